/*
 * Defines a message holding a channel group's number (int32, field 1) and name (string, field 2),
 * each with a presence bit. The name is stored as an Object that is either a String or raw
 * ByteString bytes. Parsing stores bytes, getName decodes and may cache a String, and nameBytes
 * turns a String back into bytes for sizing and writing. getSerializedSize caches its result, and
 * writeTo calls it first.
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
 * Number and name of a channel group. Presence bits: number 0x1, name 0x2.
 */
public final class ChannelInfo extends GeneratedMessageLite {
    public static Parser<ChannelInfo> PARSER = new AbstractParser<ChannelInfo>() {
        public ChannelInfo parsePartialFrom(CodedInputStream input, ExtensionRegistryLite lite)
                throws InvalidProtocolBufferException {
            return new ChannelInfo(input, lite);
        }
    };
    private static final ChannelInfo defaultInstance = new ChannelInfo();
    int bits;
    int number;
    /**
     * Holds either a String or a ByteString, and the accessors swap between the two forms on
     * demand.
     */
    Object name;
    private int memoizedSerializedSize = -1;

    static {
        defaultInstance.initFields();
    }

    private ChannelInfo() {
    }

    ChannelInfo(CodedInputStream input, ExtensionRegistryLite lite) throws InvalidProtocolBufferException {
        initFields();
        try {
            boolean done = false;
            while (!done) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    // 8 is (1 << 3) | 0, that is, field 1 as a varint; if the field repeats, the
                    // last value read wins.
                    case 8:
                        bits |= 0x1;
                        number = input.readInt32();
                        break;
                    // 18 is (2 << 3) | 2, that is, field 2 length-delimited. The bytes are stored
                    // without a UTF-8 check.
                    case 18:
                        bits |= 0x2;
                        name = input.readBytes();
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

    ChannelInfo(GeneratedMessageLite.Builder builder) {
        super(builder);
        initFields();
    }

    public static ChannelInfo getDefaultInstance() {
        return defaultInstance;
    }

    public static ChannelInfoBuilder newBuilder() {
        return new ChannelInfoBuilder();
    }

    private void initFields() {
        number = 0;
        // Defaulting to the empty string means getName never returns null for an unset name.
        name = "";
    }

    /**
     * Replaces a String with its UTF-8 bytes, so sizing and writing encode the name only once.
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

    public final int getNumber() {
        return number;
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

    public final ChannelInfo getDefaultInstanceForType() {
        return defaultInstance;
    }

    public final Parser<ChannelInfo> getParserForType() {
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
            // int32 values go out as varints, so number 5 takes 2 bytes with its tag, while a
            // negative number takes 11.
            size += CodedOutputStream.computeInt32Size(1, number);
        }
        if ((bits & 0x2) != 0) {
            // The bytes are computed here and cached in name, so writeTo reuses them.
            size += CodedOutputStream.computeBytesSize(2, nameBytes());
        }
        memoizedSerializedSize = size;
        return size;
    }

    public final void writeTo(CodedOutputStream output) throws IOException {
        // Fills the size caches, this one's and the nested ones', before any length prefix is
        // written.
        getSerializedSize();
        if ((bits & 0x1) != 0) {
            output.writeInt32(1, number);
        }
        if ((bits & 0x2) != 0) {
            output.writeBytes(2, nameBytes());
        }
    }

    public final ChannelInfoBuilder newBuilderForType() {
        return new ChannelInfoBuilder();
    }

    public final ChannelInfoBuilder toBuilder() {
        // Copies this message into a new builder, so edits to the builder leave this instance
        // alone.
        return new ChannelInfoBuilder().mergeFrom(this);
    }
}
