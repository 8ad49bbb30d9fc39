/*
 * Defines a message type with no fields: parsing skips every field in the input, and serializing
 * writes zero bytes. Item uses it as field 6. When that field appears twice, Item merges the two
 * through newBuilder, which for a fieldless message still gives an empty Extras. PARSER runs the
 * stream constructor, ExtrasBuilder makes instances through the builder constructor, and a shared
 * default instance stands for the empty value.
 */
package cn.tellarel.proto;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * Record field 20 (stats) and Item field 6. Nothing reads its contents, so it has no fields: the parser skips every tag and writeTo
 * writes nothing.
 */
public final class Extras extends GeneratedMessageLite {
    public static Parser<Extras> PARSER = new AbstractParser<Extras>() {
        public Extras parsePartialFrom(CodedInputStream input, ExtensionRegistryLite lite)
                throws InvalidProtocolBufferException {
            return new Extras(input, lite);
        }
    };
    private static final Extras defaultInstance = new Extras();

    private Extras() {
    }

    /**
     * Reads tags until the end of input or an end-group tag and passes each one to
     * parseUnknownField, which moves the stream past that field's value.
     */
    Extras(CodedInputStream input, ExtensionRegistryLite lite) throws InvalidProtocolBufferException {
        try {
            boolean done = false;
            while (!done) {
                int tag = input.readTag();
                // readTag returns 0 at end of input; false means an end-group tag closed this
                // message.
                if (tag == 0 || !parseUnknownField(input, lite, tag)) {
                    done = true;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // The partly read message rides on the exception for callers that merge whatever was
            // read.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
        } finally {
            // Runs on both the normal and the exceptional path.
            makeExtensionsImmutable();
        }
    }

    Extras(GeneratedMessageLite.Builder builder) {
        super(builder);
    }

    public static Extras getDefaultInstance() {
        return defaultInstance;
    }

    /**
     * Merging the prototype copies nothing, so the result is the same as a fresh builder.
     */
    public static ExtrasBuilder newBuilder(Extras prototype) {
        return new ExtrasBuilder().mergeFrom(prototype);
    }

    public final Extras getDefaultInstanceForType() {
        return defaultInstance;
    }

    public final Parser<Extras> getParserForType() {
        return PARSER;
    }

    public final boolean isInitialized() {
        return true;
    }

    /**
     * Because nothing is written, Item's computeMessageSize(6, extras) comes to 2 bytes: one tag
     * byte and a zero length byte.
     */
    public final int getSerializedSize() {
        return 0;
    }

    public final void writeTo(CodedOutputStream output) {
    }

    public final ExtrasBuilder newBuilderForType() {
        return new ExtrasBuilder();
    }

    public final ExtrasBuilder toBuilder() {
        // Nothing to carry over, so a fresh builder already equals this message.
        return new ExtrasBuilder();
    }
}
