/*
 * Holds a message of six single fields, each with a presence bit, plus a repeated list of
 * StreamItem messages. The stream constructor reads tags into the fields. A repeated nested stream
 * or title is merged into the earlier one, and field 7 is collected into a list that is made
 * unmodifiable when parsing ends. Text fields are kept as either String or ByteString and
 * converted lazily both ways: getters decode and cache text, and the private byte helpers encode
 * and cache bytes. getSerializedSize caches the encoded length, and writeTo emits fields 1 to 7 in
 * order after filling that cache.
 */
package cn.tellarel.proto;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One source of a channel (name and stream, LiveActivity) or one title of an album (code, title,
 * head JSON, tip and streams, MediaInfos). Presence bits: name 0x1, stream 0x2, code 0x4, title 0x8,
 * headJson 0x10, tip 0x20; streams has no bit, and an empty list stands for unset.
 */
public final class Page extends GeneratedMessageLite {
    public static Parser<Page> PARSER = new AbstractParser<Page>() {
        public Page parsePartialFrom(CodedInputStream input, ExtensionRegistryLite lite)
                throws InvalidProtocolBufferException {
            return new Page(input, lite);
        }
    };
    private static final Page defaultInstance = new Page();
    /**
     * Covers fields 1 to 6 only. streams has no bit: it is written once per element, and not at
     * all when the list is empty.
     */
    int bits;
    /**
     * Either a String or a ByteString; getName and nameBytes switch it between the two forms,
     * which stand for the same text.
     */
    Object name;
    StreamItem stream;
    int code;
    Span title;
    Object headJson;
    Object tip;
    /**
     * By default this is Collections.emptyList(), which rejects add, so parsing must replace it
     * before adding the first element.
     */
    List<StreamItem> streams;
    /**
     * -1 until getSerializedSize first runs; after that, calls return the stored value unchanged.
     */
    private int memoizedSerializedSize = -1;

    static {
        // Needed because the private constructor leaves every reference field null.
        defaultInstance.initFields();
    }

    private Page() {
    }

    Page(CodedInputStream input, ExtensionRegistryLite lite) throws InvalidProtocolBufferException {
        initFields();
        // Bit 0x1 records that streams already points at a list created by this parse, so later
        // field-7 elements append to it instead of replacing it.
        int mutableBits = 0;
        try {
            boolean done = false;
            while (!done) {
                // Tags are the field number times 8 plus the wire type: 10 is field 1,
                // length-delimited; 24 is field 3, varint; and 58 = 7 × 8 + 2 is field 7,
                // length-delimited.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    case 10:
                        bits |= 0x1;
                        // Stored as bytes and decoded only when getName is called.
                        name = input.readBytes();
                        break;
                    case 18: {
                        StreamItem parsedStream = input.readMessage(StreamItem.PARSER, lite);
                        // A second stream merges into the earlier one.
                        if ((bits & 0x2) != 0) {
                            parsedStream = stream.toBuilder().mergeFrom(parsedStream).buildPartial();
                        }
                        stream = parsedStream;
                        bits |= 0x2;
                        break;
                    }
                    case 24:
                        bits |= 0x4;
                        // A repeated code overwrites the earlier one, so the last value read wins.
                        code = input.readInt32();
                        break;
                    case 34: {
                        Span parsedTitle = input.readMessage(Span.PARSER, lite);
                        // A second title merges into the earlier one.
                        if ((bits & 0x8) != 0) {
                            parsedTitle = title.createBuilder().mergeSpan(parsedTitle).buildMessage();
                        }
                        title = parsedTitle;
                        bits |= 0x8;
                        break;
                    }
                    case 42:
                        bits |= 0x10;
                        headJson = input.readBytes();
                        break;
                    case 50:
                        bits |= 0x20;
                        tip = input.readBytes();
                        break;
                    case 58:
                        if ((mutableBits & 0x1) == 0) {
                            streams = new ArrayList<StreamItem>();
                            mutableBits |= 0x1;
                        }
                        // Each occurrence adds one element, so the list keeps wire order and keeps
                        // duplicates.
                        streams.add(input.readMessage(StreamItem.PARSER, lite));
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
            // Runs even after a parse error, so the unfinished Page attached to the exception also
            // holds an unmodifiable list.
            if ((mutableBits & 0x1) != 0) {
                streams = Collections.unmodifiableList(streams);
            }
            makeExtensionsImmutable();
        }
    }

    Page(GeneratedMessageLite.Builder builder) {
        super(builder);
        // Starts from defaults with bits at 0.
        initFields();
    }

    public static Page getDefaultInstance() {
        return defaultInstance;
    }

    /**
     * Each call returns a new, separate builder.
     */
    public static PageBuilder newBuilder() {
        return new PageBuilder();
    }

    private void initFields() {
        name = "";
        stream = StreamItem.getDefaultInstance();
        code = 0;
        title = Span.getDefaultInstance();
        headJson = "";
        tip = "";
        streams = Collections.emptyList();
    }

    /**
     * Caches the UTF-8 encoding in name, so repeated size and write calls encode only once;
     * getName may later swap the text back in.
     */
    private ByteString nameBytes() {
        Object ref = name;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            name = b;
            return b;
        }
        return (ByteString) ref;
    }

    /**
     * Same encode-and-cache step as nameBytes, applied to headJson.
     */
    private ByteString headJsonBytes() {
        Object ref = headJson;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            headJson = b;
            return b;
        }
        return (ByteString) ref;
    }

    private ByteString tipBytes() {
        Object ref = tip;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            tip = b;
            return b;
        }
        return (ByteString) ref;
    }

    /**
     * A stored String is returned as it is; a ByteString is decoded on demand.
     */
    public final String getName() {
        Object ref = name;
        if (ref instanceof String) {
            return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        // Cache the decoded string only when the bytes are valid UTF-8
        if (bs.isValidUtf8()) {
            name = s;
        }
        // For invalid bytes, name keeps the ByteString. Every call then decodes again, and
        // serialization writes the original bytes back unchanged.
        return s;
    }

    public final StreamItem getStream() {
        return stream;
    }

    public final int getCode() {
        return code;
    }

    public final Span getTitle() {
        return title;
    }

    /**
     * Same lazy decoding and conditional caching as getName.
     */
    public final String getHeadJson() {
        Object ref = headJson;
        if (ref instanceof String) {
            return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        // Cache the decoded string only when the bytes are valid UTF-8
        if (bs.isValidUtf8()) {
            headJson = s;
        }
        return s;
    }

    /**
     * Same lazy decoding and conditional caching as getName.
     */
    public final String getTip() {
        Object ref = tip;
        if (ref instanceof String) {
            return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        // Cache the decoded string only when the bytes are valid UTF-8
        if (bs.isValidUtf8()) {
            tip = s;
        }
        return s;
    }

    /**
     * Returns the stored list itself: empty by default and unmodifiable after parsing.
     */
    public final List<StreamItem> getStreamsList() {
        return streams;
    }

    public final Page getDefaultInstanceForType() {
        return defaultInstance;
    }

    public final Parser<Page> getParserForType() {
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
            // Calling nameBytes here may replace a String name with its ByteString, so sizing can
            // change which form is stored.
            size += CodedOutputStream.computeBytesSize(1, nameBytes());
        }
        if ((bits & 0x2) != 0) {
            size += CodedOutputStream.computeMessageSize(2, stream);
        }
        if ((bits & 0x4) != 0) {
            // Example: code 150 costs 1 tag byte plus a 2-byte varint, 3 in all; a negative code
            // is sign-extended to a 10-byte varint, 11 in all.
            size += CodedOutputStream.computeInt32Size(3, code);
        }
        if ((bits & 0x8) != 0) {
            size += CodedOutputStream.computeMessageSize(4, title);
        }
        if ((bits & 0x10) != 0) {
            size += CodedOutputStream.computeBytesSize(5, headJsonBytes());
        }
        if ((bits & 0x20) != 0) {
            size += CodedOutputStream.computeBytesSize(6, tipBytes());
        }
        // Each element costs its own tag and length prefix; an empty list adds 0.
        for (int i = 0; i < streams.size(); i++) {
            size += CodedOutputStream.computeMessageSize(7, streams.get(i));
        }
        memoizedSerializedSize = size;
        return size;
    }

    public final void writeTo(CodedOutputStream output) throws IOException {
        // Fills the size caches, this one's and the nested ones', before any length prefix is
        // written.
        getSerializedSize();
        // Follows getSerializedSize field for field and in the same order, so the output length
        // matches the cached size.
        if ((bits & 0x1) != 0) {
            output.writeBytes(1, nameBytes());
        }
        if ((bits & 0x2) != 0) {
            output.writeMessage(2, stream);
        }
        if ((bits & 0x4) != 0) {
            output.writeInt32(3, code);
        }
        if ((bits & 0x8) != 0) {
            output.writeMessage(4, title);
        }
        if ((bits & 0x10) != 0) {
            output.writeBytes(5, headJsonBytes());
        }
        if ((bits & 0x20) != 0) {
            output.writeBytes(6, tipBytes());
        }
        // Elements go out in list order, each as a separate field-7 entry.
        for (int i = 0; i < streams.size(); i++) {
            output.writeMessage(7, streams.get(i));
        }
    }

    public final PageBuilder newBuilderForType() {
        return new PageBuilder();
    }

    public final PageBuilder toBuilder() {
        // Starts a new builder from this message's contents through PageBuilder.mergeFrom.
        return new PageBuilder().mergeFrom(this);
    }
}
