/*
 * Represents one programme entry read from the wire: a title and two integer times, each with its
 * own presence bit. The stream constructor fills the fields and bits as tags arrive. getTitle and
 * titleBytes swap the title between String and ByteString and cache the result in the same field.
 * getSerializedSize adds up only the fields whose bits are set and caches the total, which writeTo
 * fills before writing the fields in number order. Builders are refused, so instances come from
 * PARSER or the shared default.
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

/**
 * One programme of a channel (BookMeta field 7). Times are epoch seconds. Presence bits: title 0x1,
 * startTime 0x2, endTime 0x4.
 */
public final class Program extends GeneratedMessageLite {
    public static Parser<Program> PARSER = new AbstractParser<Program>() {
        public Program parsePartialFrom(CodedInputStream input, ExtensionRegistryLite lite)
                throws InvalidProtocolBufferException {
            return new Program(input, lite);
        }
    };
    private static final Program defaultInstance = new Program();
    int bits;
    /**
     * Either a String or a ByteString, decided at each read with instanceof.
     */
    Object title;
    int startTime;
    int endTime;
    private int memoizedSerializedSize = -1;

    static {
        defaultInstance.initFields();
    }

    private Program() {
    }

    Program(CodedInputStream input, ExtensionRegistryLite lite) throws InvalidProtocolBufferException {
        initFields();
        // There are no repeated fields here, so there is no list to freeze and finally only calls
        // makeExtensionsImmutable.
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
                        title = input.readBytes();
                        break;
                    // Tag 16 is field 2 with the varint wire type (2 << 3 | 0); tag 24 below is
                    // field 3 in the same way.
                    case 16:
                        bits |= 0x2;
                        // Read as a signed 32-bit value; if the field repeats, the last value read
                        // is kept.
                        startTime = input.readInt32();
                        break;
                    case 24:
                        bits |= 0x4;
                        endTime = input.readInt32();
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

    Program(GeneratedMessageLite.Builder builder) {
        super(builder);
        initFields();
    }

    public static Program getDefaultInstance() {
        return defaultInstance;
    }

    /**
     * Unset times read back as 0 and an unset title as the empty string; the getters do not
     * consult bits, so a 0 may be either unset or sent explicitly.
     */
    private void initFields() {
        title = "";
        startTime = 0;
        endTime = 0;
    }

    /**
     * Converts a String title to UTF-8 bytes once and stores them in title, so later size and
     * write calls reuse them.
     */
    private ByteString titleBytes() {
        Object ref = title;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            title = b;
            return b;
        }
        return (ByteString) ref;
    }

    public final String getTitle() {
        Object ref = title;
        if (ref instanceof String) {
            return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        // Cache the decoded string only when the bytes are valid UTF-8
        if (bs.isValidUtf8()) {
            title = s;
        }
        return s;
    }

    public final int getStartTime() {
        return startTime;
    }

    public final int getEndTime() {
        return endTime;
    }

    public final Program getDefaultInstanceForType() {
        return defaultInstance;
    }

    public final Parser<Program> getParserForType() {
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
            size += CodedOutputStream.computeBytesSize(1, titleBytes());
        }
        if ((bits & 0x2) != 0) {
            // A startTime of 300 takes 2 varint bytes plus the 1-byte tag, 3 in all; a negative
            // value is sign-extended to 10 varint bytes, 11 in all.
            size += CodedOutputStream.computeInt32Size(2, startTime);
        }
        if ((bits & 0x4) != 0) {
            size += CodedOutputStream.computeInt32Size(3, endTime);
        }
        memoizedSerializedSize = size;
        return size;
    }

    public final void writeTo(CodedOutputStream output) throws IOException {
        // Fills the size caches, this one's and the nested ones', before any length prefix is
        // written.
        getSerializedSize();
        if ((bits & 0x1) != 0) {
            output.writeBytes(1, titleBytes());
        }
        if ((bits & 0x2) != 0) {
            output.writeInt32(2, startTime);
        }
        if ((bits & 0x4) != 0) {
            output.writeInt32(3, endTime);
        }
    }

    /**
     * The app never builds a Program; it is only read from bytes.
     */
    public final MessageLite.Builder newBuilderForType() {
        throw new UnsupportedOperationException();
    }

    public final MessageLite.Builder toBuilder() {
        throw new UnsupportedOperationException();
    }
}
