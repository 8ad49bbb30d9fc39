/*
 * Accumulates BookMeta field values and produces BookMeta messages. Its own bitField mixes
 * presence bits (0x1 title, 0x2 count, 0x4 author, 0x10 cover, 0x80 description) with flags 0x8,
 * 0x20 and 0x40. Those flags mark the pages, codes and tags lists as private mutable copies. Lists
 * adopted from a merged message, or handed to a built message, are shared read-only and copied
 * before the next append, so later edits never reach an earlier result. buildPartial0 translates
 * the presence bits into the message's layout and copies every value across.
 */
package cn.tellarel.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BookMetaBuilder extends GeneratedMessageLite.Builder implements BookMetaOrBuilder {

    private int bitField;
    private Object title = "";
    private int count;
    private Object author = "";
    private List<Page> pages = Collections.emptyList();
    private Style cover = Style.getDefaultInstance();
    private List<Integer> codes = Collections.emptyList();
    private List<Program> tags = Collections.emptyList();
    private Object description = "";

    BookMetaBuilder() {
    }

    static BookMetaBuilder create() {
        return new BookMetaBuilder();
    }

    public BookMeta getDefaultInstanceForType() {
        return BookMeta.getDefaultInstance();
    }

    /**
     * Building freezes this builder's lists as a side effect, so after cloning both builders share
     * them read-only and each copies on its next append.
     */
    private BookMetaBuilder cloneBuilder() {
        return new BookMetaBuilder().mergeFromBookMeta(buildPartial0());
    }

    /**
     * Clears every value and its bit, leaving bitField at 0. Lists return to the shared empty list
     * rather than being emptied in place, so built messages holding the old lists keep their
     * contents.
     */
    private BookMetaBuilder reset() {
        super.clear();
        title = "";
        bitField = (bitField & ~0x00000001);
        count = 0;
        bitField = (bitField & ~0x00000002);
        author = "";
        bitField = (bitField & ~0x00000004);
        pages = java.util.Collections.emptyList();
        bitField = (bitField & ~0x00000008);
        cover = Style.getDefaultInstance();
        bitField = (bitField & ~0x00000010);
        codes = java.util.Collections.emptyList();
        bitField = (bitField & ~0x00000020);
        tags = java.util.Collections.emptyList();
        bitField = (bitField & ~0x00000040);
        description = "";
        bitField = (bitField & ~0x00000080);
        return this;
    }

    public BookMetaBuilder clone() {
        return cloneBuilder();
    }

    // Builder bits and message bits differ: the builder also tracks which lists are mutable.
    private BookMeta buildPartial0() {
        BookMeta result = new BookMeta(this);
        // For example, builder bits 0x93 (title, count, cover, description) become message bits
        // 0x1B.
        int from = bitField;
        int to = 0;
        if (((from & 0x00000001) == 0x00000001)) {
            to |= 0x00000001;
        }
        // Values are copied whether or not their bit is set; an unset title carries its default
        // while hasTitle on the result is false.
        result.title = title;
        if (((from & 0x00000002) == 0x00000002)) {
            to |= 0x00000002;
        }
        result.count = count;
        if (((from & 0x00000004) == 0x00000004)) {
            to |= 0x00000004;
        }
        result.author = author;
        // Wraps a privately owned list read-only and drops its mutable flag, so a later append
        // through ensurePagesIsMutable copies the list instead of altering the built message.
        if (((bitField & 0x00000008) == 0x00000008)) {
            pages = java.util.Collections.unmodifiableList(pages);
            bitField = (bitField & ~0x00000008);
        }
        result.pages = pages;
        if (((from & 0x00000010) == 0x00000010)) {
            to |= 0x00000008;
        }
        result.cover = cover;
        if (((bitField & 0x00000020) == 0x00000020)) {
            codes = java.util.Collections.unmodifiableList(codes);
            bitField = (bitField & ~0x00000020);
        }
        result.codes = codes;
        if (((bitField & 0x00000040) == 0x00000040)) {
            tags = java.util.Collections.unmodifiableList(tags);
            bitField = (bitField & ~0x00000040);
        }
        result.tags = tags;
        if (((from & 0x00000080) == 0x00000080)) {
            to |= 0x00000010;
        }
        result.description = description;
        result.bitField = to;
        return result;
    }

    public boolean isInitialized() {
        return true;
    }

    public BookMetaBuilder mergeFrom(GeneratedMessageLite other) {
        return mergeFromBookMeta((BookMeta) other);
    }

    public BookMetaBuilder mergeFrom(CodedInputStream input,
                                     ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        BookMeta parsedMessage = null;
        try {
            parsedMessage = BookMeta.PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
            // The partly read message attached by the BookMeta stream constructor is still merged
            // in the finally block before the exception propagates.
            parsedMessage = (BookMeta) e.getUnfinishedMessage();
            throw e;
        } finally {
            if (parsedMessage != null) {
                mergeFromBookMeta(parsedMessage);
            }
        }
        return this;
    }

    public BookMetaBuilder setCount(int value) {
        // Sets the bit even for 0, so the built message reports hasCount and writes the zero.
        bitField |= 0x00000002;
        count = value;
        return this;
    }

    public BookMetaBuilder mergeFromBookMeta(BookMeta other) {
        // Merging the shared empty instance would change nothing, so it returns at once.
        if (other == BookMeta.getDefaultInstance()) {
            return this;
        }
        if (other.hasTitle()) {
            bitField |= 0x00000001;
            // Copies the stored form, String or ByteString, without converting it.
            title = other.title;
        }
        if (other.hasCount()) {
            setCount(other.getCount());
        }
        if (other.hasAuthor()) {
            bitField |= 0x00000004;
            author = other.author;
        }
        if (!other.pages.isEmpty()) {
            // An empty builder list adopts the other list by reference and clears its mutable
            // flag, so the next append copies it first. Otherwise the pages are appended to a
            // private copy.
            if (pages.isEmpty()) {
                pages = other.pages;
                bitField = (bitField & ~0x00000008);
            } else {
                ensurePagesIsMutable();
                pages.addAll(other.pages);
            }
        }
        if (other.hasCover()) {
            // With a cover already set and not the default instance, the incoming cover is merged
            // through a Style builder seeded from the current one. Otherwise it replaces the
            // current cover.
            if (((bitField & 0x00000010) == 0x00000010) &&
                    cover != Style.getDefaultInstance()) {
                cover = Style.newBuilder(cover).mergeStyle(other.getCover()).buildMessage();
            } else {
                cover = other.getCover();
            }
            bitField |= 0x00000010;
        }
        if (!other.codes.isEmpty()) {
            if (codes.isEmpty()) {
                codes = other.codes;
                bitField = (bitField & ~0x00000020);
            } else {
                ensureCodesIsMutable();
                codes.addAll(other.codes);
            }
        }
        if (!other.tags.isEmpty()) {
            if (tags.isEmpty()) {
                tags = other.tags;
                bitField = (bitField & ~0x00000040);
            } else {
                // Same copy-on-write step as ensurePagesIsMutable, written inline for tags.
                if ((bitField & 0x00000040) != 0x00000040) {
                    tags = new ArrayList<>(tags);
                    bitField |= 0x00000040;
                }
                tags.addAll(other.tags);
            }
        }
        if (other.hasDescription()) {
            bitField |= 0x00000080;
            description = other.description;
        }
        return this;
    }

    public BookMetaBuilder setAuthor(String value) {
        // A null argument throws before any state changes.
        if (value == null) {
            throw new NullPointerException();
        }
        bitField |= 0x00000004;
        author = value;
        return this;
    }

    private void ensurePagesIsMutable() {
        // Copies at most once per ownership: the flag then stays set until buildPartial0 or an
        // adopting merge clears it.
        if (!((bitField & 0x00000008) == 0x00000008)) {
            pages = new java.util.ArrayList(pages);
            bitField |= 0x00000008;
        }
    }

    private void ensureCodesIsMutable() {
        if (!((bitField & 0x00000020) == 0x00000020)) {
            codes = new java.util.ArrayList(codes);
            bitField |= 0x00000020;
        }
    }

    public BookMetaBuilder addDefaultCode() {
        // Makes the list private before appending a fixed value.
        ensureCodesIsMutable();
        codes.add(Integer.valueOf(1001));
        return this;
    }

    public BookMetaBuilder addPages(PageBuilder p) {
        ensurePagesIsMutable();
        pages.add(p.buildPage());
        return this;
    }

    public MessageLite buildPartial() {
        return buildPartial0();
    }

    public BookMeta buildBookMeta() {
        BookMeta result = buildPartial0();
        // Throws the library's uninitialized-message exception when the result reports false;
        // BookMeta.isInitialized as shown returns true.
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
        }
        return result;
    }

    /**
     * Returns the same message as buildBookMeta, typed as MessageLite.
     */
    public MessageLite build() {
        return buildBookMeta();
    }

    public BookMetaBuilder clear() {
        return reset();
    }
}
