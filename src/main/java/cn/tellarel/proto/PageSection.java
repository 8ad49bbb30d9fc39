/*
 * Holds one page section as read from the wire: an optional id string and a repeated list of
 * SectionGroup messages. The stream constructor stores the id as raw bytes and sets bit 0x1,
 * collects groups in a list created on first use and freezes it in finally. getId and idBytes
 * convert id between String and ByteString on demand, caching each form in the same field.
 * getSerializedSize and writeTo both consult bit 0x1 and walk the groups in order, so the computed
 * size matches what is written.
 */
package cn.tellarel.proto;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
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
 * One section of a detail page, such as "person" or "relates". Presence bit: id 0x1.
 */
public final class PageSection extends GeneratedMessageLite {
    public static Parser<PageSection> PARSER = new AbstractParser<PageSection>() {
        public PageSection parsePartialFrom(CodedInputStream input, ExtensionRegistryLite lite)
                throws InvalidProtocolBufferException {
            return new PageSection(input, lite);
        }
    };
    private static final PageSection defaultInstance = new PageSection();
    int bits;
    /**
     * Holds either a String or a ByteString; every reader checks which with instanceof before
     * casting.
     */
    Object id;
    List<SectionGroup> groups;
    private int memoizedSerializedSize = -1;

    static {
        defaultInstance.initFields();
    }

    private PageSection() {
    }

    PageSection(CodedInputStream input, ExtensionRegistryLite lite) throws InvalidProtocolBufferException {
        initFields();
        int mutableBits = 0;
        try {
            boolean done = false;
            while (!done) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    case 10:
                        // Tag 10 is field 1, length-delimited; if the id appears more than once,
                        // the last value read is kept.
                        bits |= 0x1;
                        id = input.readBytes();
                        break;
                    // Tag 18 is field 2, length-delimited (2 << 3 | 2); each occurrence adds one
                    // group in wire order.
                    case 18:
                        if ((mutableBits & 0x1) == 0) {
                            groups = new ArrayList<SectionGroup>();
                            mutableBits |= 0x1;
                        }
                        groups.add(input.readMessage(SectionGroup.PARSER, lite));
                        break;
                    default:
                        if (!parseUnknownField(input, lite, tag)) {
                            done = true;
                        }
                        break;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
        } finally {
            if ((mutableBits & 0x1) != 0) {
                // Frozen in finally so that even a message left unfinished by an exception exposes
                // an unmodifiable list.
                groups = Collections.unmodifiableList(groups);
            }
            makeExtensionsImmutable();
        }
    }

    PageSection(GeneratedMessageLite.Builder builder) {
        super(builder);
        initFields();
    }

    public static PageSection getDefaultInstance() {
        return defaultInstance;
    }

    private void initFields() {
        // An unset id reads back as the empty string, but bit 0x1 stays clear, so nothing is
        // written or counted for it.
        id = "";
        groups = Collections.emptyList();
    }

    /**
     * Encodes a String id to UTF-8 once and stores the bytes back into id, so later size and write
     * calls reuse them.
     */
    private ByteString idBytes() {
        Object ref = id;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            id = b;
            return b;
        }
        return (ByteString) ref;
    }

    public final String getId() {
        Object ref = id;
        if (ref instanceof String) {
            return (String) ref;
        }
        // Reached only when id still holds raw bytes, either from parsing or from idBytes.
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        // Cache the decoded string only when the bytes are valid UTF-8
        if (bs.isValidUtf8()) {
            id = s;
        }
        return s;
    }

    public final List<SectionGroup> getGroups() {
        return groups;
    }

    public final PageSection getDefaultInstanceForType() {
        return defaultInstance;
    }

    public final Parser<PageSection> getParserForType() {
        return PARSER;
    }

    public final boolean isInitialized() {
        return true;
    }

    public final int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if ((bits & 0x1) != 0) {
            // An id of "ab" costs 1 tag byte, 1 length byte and 2 data bytes, 4 in all; an empty
            // id parsed from the wire still sets the bit and costs 2.
            size += CodedOutputStream.computeBytesSize(1, idBytes());
        }
        for (int i = 0; i < groups.size(); i++) {
            size += CodedOutputStream.computeMessageSize(2, groups.get(i));
        }
        memoizedSerializedSize = size;
        return size;
    }

    public final void writeTo(CodedOutputStream output) throws IOException {
        // Fills the size caches, this one's and the nested ones', before any length prefix is
        // written.
        getSerializedSize();
        if ((bits & 0x1) != 0) {
            output.writeBytes(1, idBytes());
        }
        for (int i = 0; i < groups.size(); i++) {
            output.writeMessage(2, groups.get(i));
        }
    }

    /**
     * The app never builds a PageSection; it is only read from bytes.
     */
    public final MessageLite.Builder newBuilderForType() {
        throw new UnsupportedOperationException();
    }

    public final MessageLite.Builder toBuilder() {
        throw new UnsupportedOperationException();
    }
}
