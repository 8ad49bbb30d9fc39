/*
 * Holds the repeated sections of a page as read from the wire and can write them back out. The
 * stream constructor, reached through PARSER, reads field 1 entries one PageSection at a time and
 * freezes the list whether parsing finishes or fails. getSerializedSize computes and caches the
 * byte count that writeTo relies on. Building and toBuilder are refused, so instances come only
 * from parsing or the shared default.
 */
package cn.tellarel.proto;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The sections of a detail page.
 */
public final class PageData extends GeneratedMessageLite {
    public static Parser<PageData> PARSER = new AbstractParser<PageData>() {
        public PageData parsePartialFrom(CodedInputStream input, ExtensionRegistryLite lite)
                throws InvalidProtocolBufferException {
            return new PageData(input, lite);
        }
    };
    private static final PageData defaultInstance = new PageData();
    List<PageSection> sections;
    /**
     * -1 means not yet computed; nothing in this class resets it once it is set.
     */
    private int memoizedSerializedSize = -1;

    static {
        // Runs after the instance exists so the default's sections is the empty list, not null.
        defaultInstance.initFields();
    }

    private PageData() {
    }

    PageData(CodedInputStream input, ExtensionRegistryLite lite) throws InvalidProtocolBufferException {
        initFields();
        int mutableBits = 0;
        try {
            boolean done = false;
            while (!done) {
                int tag = input.readTag();
                switch (tag) {
                    // Tag 0 means the input holds no more bytes for this message.
                    case 0:
                        done = true;
                        break;
                    // Tag 10 is field 1 with the length-delimited wire type (1 << 3 | 2).
                    case 10:
                        // The list is allocated only for the first section, so a message without
                        // sections keeps the shared empty list from initFields.
                        if ((mutableBits & 0x1) == 0) {
                            sections = new ArrayList<PageSection>();
                            mutableBits |= 0x1;
                        }
                        sections.add(input.readMessage(PageSection.PARSER, lite));
                        break;
                    default:
                        // Unknown fields are skipped; a false return ends the loop just as end of
                        // input does.
                        if (!parseUnknownField(input, lite, tag)) {
                            done = true;
                        }
                        break;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Other I/O errors are rewrapped so callers see a single exception type that still
            // carries the partly read message.
            throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
        } finally {
            if ((mutableBits & 0x1) != 0) {
                // Runs even on failure, so the unfinished message handed out through the exception
                // also has an unmodifiable list.
                sections = Collections.unmodifiableList(sections);
            }
            makeExtensionsImmutable();
        }
    }

    PageData(GeneratedMessageLite.Builder builder) {
        super(builder);
        initFields();
    }

    public static PageData getDefaultInstance() {
        return defaultInstance;
    }

    private void initFields() {
        sections = Collections.emptyList();
    }

    public final List<PageSection> getSections() {
        return sections;
    }

    public final PageData getDefaultInstanceForType() {
        return defaultInstance;
    }

    public final Parser<PageData> getParserForType() {
        return PARSER;
    }

    public final boolean isInitialized() {
        return true;
    }

    public final int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        for (int i = 0; i < sections.size(); i++) {
            // Each entry costs its tag, its length varint and its own size: a section of 5 bytes
            // adds 1 + 1 + 5 = 7.
            size += CodedOutputStream.computeMessageSize(1, sections.get(i));
        }
        memoizedSerializedSize = size;
        return size;
    }

    public final void writeTo(CodedOutputStream output) throws IOException {
        // Fills the size caches, this one's and the nested ones', before any length prefix is
        // written.
        getSerializedSize();
        for (int i = 0; i < sections.size(); i++) {
            output.writeMessage(1, sections.get(i));
        }
    }

    /**
     * The app never builds a PageData; it is only read from bytes.
     */
    public final MessageLite.Builder newBuilderForType() {
        throw new UnsupportedOperationException();
    }

    public final MessageLite.Builder toBuilder() {
        throw new UnsupportedOperationException();
    }
}
