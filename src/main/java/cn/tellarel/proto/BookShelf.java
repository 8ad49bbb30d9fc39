/*
 * Holds a list of BookMeta records plus an optional int32 total as an immutable protobuf lite
 * message. The stream constructor, reached through BookShelfParser, reads field 1 as total and
 * each field 2 as a nested BookMeta through BookMeta.PARSER. writeTo and getSerializedSize emit
 * them back in that order, and the size is cached on first computation. Presence is tracked only
 * for total, with bit 0x1; books counts as absent when empty.
 */
package cn.tellarel.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;

import java.util.List;

public final class BookShelf extends GeneratedMessageLite implements BookShelfOrBuilder {

    public static Parser<BookShelf> PARSER = new BookShelfParser();
    /**
     * Shared empty instance whose fields initFields sets in the static block.
     */
    private static final BookShelf DEFAULT_INSTANCE = new BookShelf();

    static {
        DEFAULT_INSTANCE.initFields();
    }

    private byte memoizedIsInitialized = -1;
    private int memoizedSerializedSize = -1;
    List<BookMeta> books;
    int bitField;
    int total;

    private BookShelf() {
    }

    BookShelf(CodedInputStream input,
              ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        initFields();
        // Tracks whether books has been replaced by a fresh ArrayList during this parse.
        int mutable_bitField = 0;
        try {
            boolean done = false;
            while (!done) {
                try {
                    // Tag 8 is field 1 as a varint and tag 18 is field 2 length-delimited; 0 marks
                    // end of input.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 8: {
                            bitField |= 0x00000001;
                            total = input.readInt32();
                            break;
                        }
                        case 18: {
                            if ((mutable_bitField & 0x00000002) != 0x00000002) {
                                books = new java.util.ArrayList<BookMeta>();
                                mutable_bitField = mutable_bitField | 0x00000002;
                            }
                            // Each nested book is read by BookMeta's own stream constructor. An
                            // error inside it reaches the catch below, which attaches this shelf
                            // as the unfinished message.
                            books.add(input.readMessage(BookMeta.PARSER, extensionRegistry));
                            break;
                        }
                        default: {
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(this);
                } catch (java.io.IOException e) {
                    throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
                }
            }
        } finally {
            // Runs even on failure, so an unfinished shelf also exposes a read-only books list.
            if ((mutable_bitField & 0x00000002) == 0x00000002) {
                books = java.util.Collections.unmodifiableList(books);
            }
            makeExtensionsImmutable();
        }
    }

    BookShelf(
            GeneratedMessageLite.Builder builder) {
        super(builder);
    }

    public static BookShelf getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static BookShelfBuilder newBuilder() {
        return BookShelfBuilder.create();
    }

    /**
     * The stream constructor calls this first, so fields absent from the input keep 0 and an empty
     * list.
     */
    void initFields() {
        total = 0;
        books = java.util.Collections.emptyList();
    }

    @Override
    public Parser<BookShelf> getParserForType() {
        return PARSER;
    }

    public boolean hasTotal() {
        return ((bitField & 0x00000001) == 0x00000001);
    }

    /**
     * Returns 0 both when unset and when set to 0; hasTotal distinguishes them.
     */
    public int getTotal() {
        return total;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<BookMeta> getBooksList() {
        return books;
    }

    public MessageLite getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        // No field is checked; the memo becomes 1 on the first call.
        memoizedIsInitialized = 1;
        return true;
    }

    public void writeTo(CodedOutputStream output)
            throws java.io.IOException {
        // Primes the size cache before writing; the value is discarded.
        getSerializedSize();
        if (((bitField & 0x00000001) == 0x00000001)) {
            output.writeInt32(1, total);
        }
        for (int i = 0; i < books.size(); i++) {
            output.writeMessage(2, books.get(i));
        }
    }

    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (((bitField & 0x00000001) == 0x00000001)) {
            size += CodedOutputStream
                    .computeInt32Size(1, total);
        }
        // Each book costs its tag byte, a length varint and its own serialized size, which that
        // BookMeta computes and caches.
        for (int i = 0; i < books.size(); i++) {
            size += CodedOutputStream
                    .computeMessageSize(2, books.get(i));
        }
        memoizedSerializedSize = size;
        return size;
    }

    protected Object writeReplace()
            throws java.io.ObjectStreamException {
        return super.writeReplace();
    }

    public MessageLite.Builder newBuilderForType() {
        return newBuilder();
    }

    public MessageLite.Builder toBuilder() {
        // The new builder receives this shelf's values through mergeFromBookShelf.
        return newBuilder().mergeFromBookShelf(this);
    }

}
