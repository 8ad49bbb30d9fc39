/*
 * Represents one stream entry from the wire: two strings, an int32 type and two floats, each
 * guarded by a presence bit. The stream constructor fills fields and bits as tags arrive. The
 * string getters and the private byte helpers convert name and url between String and ByteString
 * and cache the chosen form in place. getSerializedSize counts only set fields and caches the
 * total, which writeTo fills before writing the fields in number order. Unlike the read-only
 * messages beside it, it offers builders through newBuilder, newBuilderForType and toBuilder, all
 * of type StreamItemBuilder.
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

/**
 * One stream line. urlType 0 is a primary url, 1 a secondary one. Presence bits: name 0x1, url 0x2,
 * urlType 0x4, value 0x8, limit 0x10.
 */
public final class StreamItem extends GeneratedMessageLite {
    public static Parser<StreamItem> PARSER = new AbstractParser<StreamItem>() {
        public StreamItem parsePartialFrom(CodedInputStream input, ExtensionRegistryLite lite)
                throws InvalidProtocolBufferException {
            return new StreamItem(input, lite);
        }
    };
    private static final StreamItem defaultInstance = new StreamItem();
    int bits;
    /**
     * name and url each hold either a String or a ByteString, checked with instanceof at every
     * read.
     */
    Object name;
    Object url;
    int urlType;
    float value;
    float limit;
    private int memoizedSerializedSize = -1;

    static {
        defaultInstance.initFields();
    }

    private StreamItem() {
    }

    StreamItem(CodedInputStream input, ExtensionRegistryLite lite) throws InvalidProtocolBufferException {
        initFields();
        // There are no repeated fields, so nothing needs freezing in finally.
        try {
            boolean done = false;
            while (!done) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    case 10:
                        bits |= 0x1;
                        name = input.readBytes();
                        break;
                    case 18:
                        bits |= 0x2;
                        url = input.readBytes();
                        break;
                    // Tag 24 is field 3 with the varint wire type.
                    case 24:
                        bits |= 0x4;
                        urlType = input.readInt32();
                        break;
                    // Tag 37 is field 4 with the fixed 32-bit wire type (4 << 3 | 5); tag 45 below
                    // is field 5 in the same way, so both floats always take 4 bytes.
                    case 37:
                        bits |= 0x8;
                        value = input.readFloat();
                        break;
                    case 45:
                        bits |= 0x10;
                        limit = input.readFloat();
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
            makeExtensionsImmutable();
        }
    }

    StreamItem(GeneratedMessageLite.Builder builder) {
        super(builder);
        initFields();
    }

    public static StreamItem getDefaultInstance() {
        return defaultInstance;
    }

    public static StreamItemBuilder newBuilder() {
        return new StreamItemBuilder();
    }

    /**
     * Unset fields read back as the empty string, 0 or 0.0; the getters ignore bits, so a urlType
     * of 0 reads the same whether it was sent or not.
     */
    private void initFields() {
        name = "";
        url = "";
        urlType = 0;
        value = 0F;
        limit = 0F;
    }

    /**
     * Encodes name to UTF-8 once and keeps the bytes in name; urlBytes below does the same for
     * url.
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

    private ByteString urlBytes() {
        Object ref = url;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            url = b;
            return b;
        }
        return (ByteString) ref;
    }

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
        return s;
    }

    public final String getUrl() {
        Object ref = url;
        if (ref instanceof String) {
            return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        // Cache the decoded string only when the bytes are valid UTF-8
        if (bs.isValidUtf8()) {
            url = s;
        }
        return s;
    }

    public final int getUrlType() {
        return urlType;
    }

    public final float getValue() {
        return value;
    }

    public final float getLimit() {
        return limit;
    }

    public final StreamItem getDefaultInstanceForType() {
        return defaultInstance;
    }

    public final Parser<StreamItem> getParserForType() {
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
            // A name of "abc" costs 1 tag byte, 1 length byte and 3 data bytes, 5 in all.
            size += CodedOutputStream.computeBytesSize(1, nameBytes());
        }
        if ((bits & 0x2) != 0) {
            size += CodedOutputStream.computeBytesSize(2, urlBytes());
        }
        if ((bits & 0x4) != 0) {
            // A urlType of 1 costs 1 tag byte and 1 varint byte; a negative value would take 10
            // varint bytes.
            size += CodedOutputStream.computeInt32Size(3, urlType);
        }
        if ((bits & 0x8) != 0) {
            // Each float always costs 5 bytes, 1 tag byte and 4 fixed bytes, whatever its value.
            size += CodedOutputStream.computeFloatSize(4, value);
        }
        if ((bits & 0x10) != 0) {
            size += CodedOutputStream.computeFloatSize(5, limit);
        }
        memoizedSerializedSize = size;
        return size;
    }

    public final void writeTo(CodedOutputStream output) throws IOException {
        // Fills the size caches, this one's and the nested ones', before any length prefix is
        // written.
        getSerializedSize();
        if ((bits & 0x1) != 0) {
            output.writeBytes(1, nameBytes());
        }
        if ((bits & 0x2) != 0) {
            output.writeBytes(2, urlBytes());
        }
        if ((bits & 0x4) != 0) {
            output.writeInt32(3, urlType);
        }
        if ((bits & 0x8) != 0) {
            output.writeFloat(4, value);
        }
        if ((bits & 0x10) != 0) {
            output.writeFloat(5, limit);
        }
    }

    public final StreamItemBuilder newBuilderForType() {
        return new StreamItemBuilder();
    }

    public final StreamItemBuilder toBuilder() {
        // Creates a new StreamItemBuilder and passes this message to its mergeFrom; PageBuilder
        // relies on this when it merges one stream into another.
        return new StreamItemBuilder().mergeFrom(this);
    }
}
