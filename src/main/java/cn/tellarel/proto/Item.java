/*
 * Holds a message of five scalar fields and one nested Extras, each tracked by a presence bit in
 * bits; only fields whose bit is set are sized and written. The stream constructor fills fields
 * and bits from the wire. getSerializedSize computes and caches the encoded length, and writeTo
 * first fills that cache and then emits fields in number order. label and tag are kept as either a
 * String or a ByteString and turned into bytes on demand.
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
 * Record field 36. ItemBuilder fills it with the same presence bits: left 0x1, top 0x2, label 0x4,
 * tag 0x8, bottom 0x10, extras 0x20.
 */
public final class Item extends GeneratedMessageLite implements ItemOrBuilder {
    public static Parser<Item> PARSER = new AbstractParser<Item>() {
        public Item parsePartialFrom(CodedInputStream input, ExtensionRegistryLite lite)
                throws InvalidProtocolBufferException {
            return new Item(input, lite);
        }
    };
    private static final Item defaultInstance = new Item();
    /**
     * A field is serialized only when its bit is set, even when its value equals the default.
     */
    int bits;
    float left;
    float top;
    /**
     * Holds a String until labelBytes replaces it with its UTF-8 ByteString; parsing stores a
     * ByteString directly.
     */
    Object label;
    Object tag;
    float bottom;
    Extras extras;
    /**
     * -1 means not yet computed. The first getSerializedSize stores the result, which assumes the
     * fields do not change afterwards.
     */
    private int memoizedSerializedSize = -1;

    static {
        // The private constructor leaves label, tag and extras null, so the default instance gets
        // its field values here.
        defaultInstance.initFields();
    }

    private Item() {
    }

    Item(CodedInputStream input, ExtensionRegistryLite lite) throws InvalidProtocolBufferException {
        // Defaults go in first, so a field absent from the input reads as zero, empty or the
        // default Extras.
        initFields();
        try {
            boolean done = false;
            while (!done) {
                // A wire tag is the field number times 8 plus the wire type. So 13 is field 1 with
                // type 5 (32-bit), 26 is field 3 with type 2 (length-delimited), and 50 is field
                // 6, also length-delimited.
                int wireTag = input.readTag();
                switch (wireTag) {
                    case 0:
                        done = true;
                        break;
                    case 13:
                        bits |= 0x1;
                        // A repeated scalar field just overwrites, so the last occurrence wins.
                        left = input.readFloat();
                        break;
                    case 21:
                        bits |= 0x2;
                        top = input.readFloat();
                        break;
                    case 26:
                        bits |= 0x4;
                        // Kept as raw bytes; no UTF-8 check is made at this point.
                        label = input.readBytes();
                        break;
                    case 34:
                        bits |= 0x8;
                        tag = input.readBytes();
                        break;
                    case 45:
                        bits |= 0x10;
                        bottom = input.readFloat();
                        break;
                    case 50: {
                        Extras parsedExtras = input.readMessage(Extras.PARSER, lite);
                        // A second extras merges into the earlier one.
                        if ((bits & 0x20) != 0) {
                            parsedExtras = Extras.newBuilder(extras).mergeFrom(parsedExtras).buildPartial();
                        }
                        extras = parsedExtras;
                        bits |= 0x20;
                        break;
                    }
                    default:
                        // Any other tag is skipped as an unknown field; a false return means an
                        // end-group tag, which closes this message.
                        if (!parseUnknownField(input, lite, wireTag)) {
                            done = true;
                        }
                        break;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Whatever was read so far is attached to the exception.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
        } finally {
            makeExtensionsImmutable();
        }
    }

    /**
     * Leaves bits at 0 and every field at its default. The byte parameter is not read.
     */
    Item(GeneratedMessageLite.Builder builder, byte unused) {
        super(builder);
        initFields();
    }

    public static Item getDefaultInstance() {
        return defaultInstance;
    }

    private void initFields() {
        left = 0F;
        top = 0F;
        label = "";
        tag = "";
        bottom = 0F;
        extras = Extras.getDefaultInstance();
    }

    /**
     * Encodes once and caches the result. The String is replaced by its ByteString, so later size
     * and write calls reuse the same bytes.
     */
    private ByteString labelBytes() {
        Object ref = label;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            label = b;
            return b;
        }
        return (ByteString) ref;
    }

    private ByteString tagBytes() {
        Object ref = tag;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            tag = b;
            return b;
        }
        return (ByteString) ref;
    }

    public final boolean hasLeft() {
        return (bits & 0x1) != 0;
    }

    public final float getLeft() {
        return left;
    }

    public final boolean hasTop() {
        return (bits & 0x2) != 0;
    }

    public final float getTop() {
        return top;
    }

    public final boolean hasLabel() {
        return (bits & 0x4) != 0;
    }

    public final boolean hasTag() {
        return (bits & 0x8) != 0;
    }

    public final boolean hasBottom() {
        return (bits & 0x10) != 0;
    }

    public final float getBottom() {
        return bottom;
    }

    public final boolean hasExtras() {
        return (bits & 0x20) != 0;
    }

    public final Extras getExtras() {
        return extras;
    }

    public final Item getDefaultInstanceForType() {
        return defaultInstance;
    }

    public final Parser<Item> getParserForType() {
        return PARSER;
    }

    public final boolean isInitialized() {
        return true;
    }

    public final int getSerializedSize() {
        // Example: with only left and a label of "ab" set, the size is 5 (one tag byte plus four
        // float bytes) plus 4 (tag byte, length byte, two bytes), which is 9.
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if ((bits & 0x1) != 0) {
            size += CodedOutputStream.computeFloatSize(1, left);
        }
        if ((bits & 0x2) != 0) {
            size += CodedOutputStream.computeFloatSize(2, top);
        }
        if ((bits & 0x4) != 0) {
            size += CodedOutputStream.computeBytesSize(3, labelBytes());
        }
        if ((bits & 0x8) != 0) {
            size += CodedOutputStream.computeBytesSize(4, tagBytes());
        }
        if ((bits & 0x10) != 0) {
            size += CodedOutputStream.computeFloatSize(5, bottom);
        }
        if ((bits & 0x20) != 0) {
            // Even an empty Extras costs 2 bytes here: its tag and a zero length.
            size += CodedOutputStream.computeMessageSize(6, extras);
        }
        memoizedSerializedSize = size;
        return size;
    }

    public final void writeTo(CodedOutputStream output) throws IOException {
        // Fills the size caches, this one's and the nested ones', before any length prefix is
        // written.
        getSerializedSize();
        // Uses the same presence checks and order as getSerializedSize, so the bytes written match
        // the cached size.
        if ((bits & 0x1) != 0) {
            output.writeFloat(1, left);
        }
        if ((bits & 0x2) != 0) {
            output.writeFloat(2, top);
        }
        if ((bits & 0x4) != 0) {
            output.writeBytes(3, labelBytes());
        }
        if ((bits & 0x8) != 0) {
            output.writeBytes(4, tagBytes());
        }
        if ((bits & 0x10) != 0) {
            output.writeFloat(5, bottom);
        }
        if ((bits & 0x20) != 0) {
            output.writeMessage(6, extras);
        }
    }

    public final ItemBuilder newBuilderForType() {
        return new ItemBuilder();
    }

    public final ItemBuilder toBuilder() {
        // Starts a new builder from this message's contents through mergeFromItem.
        return new ItemBuilder().mergeFromItem(this);
    }
}
