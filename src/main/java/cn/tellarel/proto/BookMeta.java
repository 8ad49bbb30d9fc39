/*
 * Holds one book record as an immutable protobuf lite message and converts it to and from the wire
 * format. A constructor that reads a CodedInputStream, reached through BookMetaParser, fills the
 * package-private fields and sets presence bits. BookMetaBuilder instead assigns those same fields
 * directly after calling the builder constructor. writeTo and getSerializedSize walk the fields in
 * field-number order. They emit scalars and the cover only when their presence bit is set, and
 * repeated fields whenever they hold elements. Text fields hold either a String or a ByteString,
 * are converted lazily, and cache the converted form back into the field.
 */
package cn.tellarel.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;

import java.util.List;

public final class BookMeta extends GeneratedMessageLite implements BookMetaOrBuilder {

    /**
     * Shared parser; every parse through it runs the stream constructor below.
     */
    public static Parser<BookMeta> PARSER = new BookMetaParser();
    /**
     * Shared empty instance. Static initialization runs PARSER, then this private constructor,
     * then the block below, so its fields are set by initFields rather than left null.
     */
    private static final BookMeta DEFAULT_INSTANCE = new BookMeta();

    static {
        DEFAULT_INSTANCE.initFields();
    }

    /**
     * -1 means not yet computed; isInitialized stores 1 here on its first call.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * -1 means not computed. getSerializedSize caches its total here on first use and never clears
     * it, so the fields must not change after the first size or write call.
     */
    private int memoizedSerializedSize = -1;
    /**
     * Presence bits: 0x1 title, 0x2 count, 0x4 author, 0x8 cover, 0x10 description. The repeated
     * fields have no bit; an empty list stands for absence.
     */
    int bitField;
    /**
     * title, author and description each hold either a String or a ByteString; the getters and the
     * *Bytes helpers swap the stored form as needed.
     */
    Object title;
    int count;
    Object author;
    List<Page> pages;
    Style cover;
    /**
     * The parser accepts these values either one per tag or packed, but writeTo always emits one
     * tag per value.
     */
    List<Integer> codes;
    List<Program> tags;
    Object description;

    private BookMeta() {
    }

    /**
     * Reads fields until end of input or until the unknown-field handler refuses a tag.
     * mutable_bitField records which lists this call has replaced with fresh ArrayLists, kept
     * apart from the presence bits.
     */
    BookMeta(CodedInputStream input,
             ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        initFields();
        int mutable_bitField = 0;
        try {
            boolean done = false;
            while (!done) {
                try {
                    // A tag is the field number shifted left three bits plus the wire type. For
                    // example 10 is field 1 with type 2 (length-delimited), 16 is field 2 with
                    // type 0 (varint), and so on up to 66 for field 8. Zero signals end of input.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 10: {
                            // A repeated occurrence overwrites the earlier title; the raw bytes
                            // are kept and decoded only when getTitle is called.
                            bitField |= 0x00000001;
                            title = input.readBytes();
                            break;
                        }
                        case 16: {
                            bitField |= 0x00000002;
                            count = input.readInt32();
                            break;
                        }
                        case 26: {
                            bitField |= 0x00000004;
                            author = input.readBytes();
                            break;
                        }
                        case 34: {
                            // The first page replaces the shared empty list with a new ArrayList;
                            // later pages append to it.
                            if ((mutable_bitField & 0x00000008) != 0x00000008) {
                                pages = new java.util.ArrayList<Page>();
                                mutable_bitField = mutable_bitField | 0x00000008;
                            }
                            pages.add(input.readMessage(Page.PARSER, extensionRegistry));
                            break;
                        }
                        case 42: {
                            StyleBuilder subBuilder = null;
                            // If field 5 already appeared, a builder copied from the earlier cover
                            // receives the new one through mergeStyle, and its built result
                            // replaces cover. Otherwise the new value simply replaces it.
                            if (((bitField & 0x00000008) == 0x00000008)) {
                                subBuilder = cover.toBuilderCopy();
                            }
                            cover = input.readMessage(Style.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeStyle(cover);
                                cover = subBuilder.buildMessage();
                            }
                            bitField |= 0x00000008;
                            break;
                        }
                        // Tag 48 is field 6 as a single varint, one value per tag.
                        case 48: {
                            if ((mutable_bitField & 0x00000020) != 0x00000020) {
                                codes = new java.util.ArrayList<Integer>();
                                mutable_bitField = mutable_bitField | 0x00000020;
                            }
                            codes.add(input.readInt32());
                            break;
                        }
                        // Tag 50 is field 6 packed: a length prefix followed by varints. pushLimit
                        // confines reads to that length so the loop stops at the block end. For
                        // example, length 3 with bytes 01 02 03 adds 1, 2 and 3. An empty block
                        // leaves the list untouched.
                        case 50: {
                            int length = input.readRawVarint32();
                            int limit = input.pushLimit(length);
                            if ((mutable_bitField & 0x00000020) != 0x00000020 && (input.getBytesUntilLimit() > 0)) {
                                codes = new java.util.ArrayList<Integer>();
                                mutable_bitField = mutable_bitField | 0x00000020;
                            }
                            while (input.getBytesUntilLimit() > 0) {
                                codes.add(input.readInt32());
                            }
                            // Restores the outer limit so parsing continues with the rest of the
                            // message.
                            input.popLimit(limit);
                            break;
                        }
                        case 58: {
                            if ((mutable_bitField & 0x00000040) != 0x00000040) {
                                tags = new java.util.ArrayList<Program>();
                                mutable_bitField = mutable_bitField | 0x00000040;
                            }
                            tags.add(input.readMessage(Program.PARSER, extensionRegistry));
                            break;
                        }
                        case 66: {
                            bitField |= 0x00000010;
                            description = input.readBytes();
                            break;
                        }
                        default: {
                            // Unrecognized tags are handed to the library; a false return ends the
                            // loop.
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                done = true;
                            }

                            break;
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    // Attaches this partly filled message, so callers such as
                    // BookMetaBuilder.mergeFrom can still use what was read.
                    throw e.setUnfinishedMessage(this);
                } catch (java.io.IOException e) {
                    // Wraps other I/O failures the same way, so callers see a single exception
                    // type.
                    throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
                }
            }
        } finally {
            // Runs even on failure, so both finished and unfinished messages expose only read-only
            // lists. Lists never filled stay the shared empty ones.
            if ((mutable_bitField & 0x00000008) == 0x00000008) {
                pages = java.util.Collections.unmodifiableList(pages);
            }
            if ((mutable_bitField & 0x00000020) == 0x00000020) {
                codes = java.util.Collections.unmodifiableList(codes);
            }
            if ((mutable_bitField & 0x00000040) == 0x00000040) {
                tags = java.util.Collections.unmodifiableList(tags);
            }
            makeExtensionsImmutable();
        }
    }

    /**
     * BookMetaBuilder.buildPartial0 calls this and then assigns every field directly.
     */
    BookMeta(
            GeneratedMessageLite.Builder builder) {
        super(builder);
    }

    public static BookMeta getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static BookMetaBuilder newBuilder() {
        return BookMetaBuilder.create();
    }

    /**
     * Encodes a String title to UTF-8 once and stores the ByteString back, so repeated size and
     * write calls reuse it.
     */
    private ByteString getTitleBytes() {
        Object ref = title;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            title = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    /**
     * Same caching as getTitleBytes, for author.
     */
    private ByteString getAuthorBytes() {
        Object ref = author;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            author = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    /**
     * Same caching as getTitleBytes, for description.
     */
    private ByteString getDescriptionBytes() {
        Object ref = description;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            description = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    /**
     * Defaults: empty strings, 0, immutable empty lists and the default Style. With no bits set,
     * none of these is serialized.
     */
    private void initFields() {
        title = "";
        count = 0;
        author = "";
        pages = java.util.Collections.emptyList();
        cover = Style.getDefaultInstance();
        codes = java.util.Collections.emptyList();
        tags = java.util.Collections.emptyList();
        description = "";
    }

    @Override
    public Parser<BookMeta> getParserForType() {
        return PARSER;
    }

    public Page getPage(int index) {
        return pages.get(index);
    }

    public boolean hasTitle() {
        return ((bitField & 0x00000001) == 0x00000001);
    }

    public String getTitle() {
        Object ref = title;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            // Decodes stored bytes on demand. The String is cached only when the bytes are valid
            // UTF-8, so invalid input keeps its original bytes for re-serialization while each
            // call still returns a decoded String.
            String s = ((ByteString) ref).toStringUtf8();
            if (((ByteString) ref).isValidUtf8()) {
                title = s;
            }
            return s;
        }
    }

    public boolean hasCount() {
        return ((bitField & 0x00000002) == 0x00000002);
    }

    /**
     * Returns 0 both when count is unset and when it was set to 0; hasCount tells the two apart.
     */
    public int getCount() {
        return count;
    }

    public boolean hasAuthor() {
        return ((bitField & 0x00000004) == 0x00000004);
    }

    public String getAuthor() {
        Object ref = author;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            String s = ((ByteString) ref).toStringUtf8();
            if (((ByteString) ref).isValidUtf8()) {
                author = s;
            }
            return s;
        }
    }

    public int getPagesCount() {
        return pages.size();
    }

    public boolean hasCover() {
        return ((bitField & 0x00000008) == 0x00000008);
    }

    /**
     * Never null: returns the default Style when no cover is set.
     */
    public Style getCover() {
        return cover;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<Integer> getCodesList() {
        return codes;
    }

    public int getTagsCount() {
        return tags.size();
    }

    public Program getTag(int index) {
        return tags.get(index);
    }

    public boolean hasDescription() {
        return ((bitField & 0x00000010) == 0x00000010);
    }

    public MessageLite getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    /**
     * No field is checked: the first call stores 1 and every later call returns true from the
     * memo.
     */
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        memoizedIsInitialized = 1;
        return true;
    }

    public void writeTo(CodedOutputStream output)
            throws java.io.IOException {
        // Computes and caches the total size before writing anything; the returned value is not
        // used here.
        getSerializedSize();
        if (((bitField & 0x00000001) == 0x00000001)) {
            output.writeBytes(1, getTitleBytes());
        }
        if (((bitField & 0x00000002) == 0x00000002)) {
            output.writeInt32(2, count);
        }
        if (((bitField & 0x00000004) == 0x00000004)) {
            output.writeBytes(3, getAuthorBytes());
        }
        // Repeated fields are written whenever they hold elements, one tag per element; an empty
        // list writes nothing.
        for (int i = 0; i < pages.size(); i++) {
            output.writeMessage(4, pages.get(i));
        }
        if (((bitField & 0x00000008) == 0x00000008)) {
            output.writeMessage(5, cover);
        }
        for (int i = 0; i < codes.size(); i++) {
            output.writeInt32(6, codes.get(i));
        }
        for (int i = 0; i < tags.size(); i++) {
            output.writeMessage(7, tags.get(i));
        }
        if (((bitField & 0x00000010) == 0x00000010)) {
            output.writeBytes(8, getDescriptionBytes());
        }
    }

    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (((bitField & 0x00000001) == 0x00000001)) {
            size += CodedOutputStream
                    .computeBytesSize(1, getTitleBytes());
        }
        if (((bitField & 0x00000002) == 0x00000002)) {
            size += CodedOutputStream
                    .computeInt32Size(2, count);
        }
        if (((bitField & 0x00000004) == 0x00000004)) {
            size += CodedOutputStream
                    .computeBytesSize(3, getAuthorBytes());
        }
        for (int i = 0; i < pages.size(); i++) {
            size += CodedOutputStream
                    .computeMessageSize(4, pages.get(i));
        }
        if (((bitField & 0x00000008) == 0x00000008)) {
            size += CodedOutputStream
                    .computeMessageSize(5, cover);
        }
        {
            // Field 6 is counted unpacked, matching writeTo: each value's varint size plus one tag
            // byte, since tag 48 fits in a single byte. For codes [1, 300] that is 1+2 data bytes
            // plus 2 tag bytes, 5 in all.
            int dataSize = 0;
            for (int i = 0; i < codes.size(); i++) {
                dataSize += CodedOutputStream
                        .computeInt32SizeNoTag(codes.get(i));
            }
            size += dataSize;
            size += 1 * codes.size();
        }
        for (int i = 0; i < tags.size(); i++) {
            size += CodedOutputStream
                    .computeMessageSize(7, tags.get(i));
        }
        if (((bitField & 0x00000010) == 0x00000010)) {
            size += CodedOutputStream
                    .computeBytesSize(8, getDescriptionBytes());
        }
        memoizedSerializedSize = size;
        return size;
    }

    protected Object writeReplace()
            throws java.io.ObjectStreamException {
        // Defers Java serialization to the library's replacement object.
        return super.writeReplace();
    }

    public MessageLite.Builder newBuilderForType() {
        return newBuilder();
    }

    public MessageLite.Builder toBuilder() {
        // The new builder shares this message's lists until it first appends to one, when
        // ensurePagesIsMutable or ensureCodesIsMutable copies it.
        return newBuilder().mergeFromBookMeta(this);
    }

}
