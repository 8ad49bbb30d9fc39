/*
 * Defines an empty protobuf-lite message. Parsing passes every tag to parseUnknownField until the
 * input ends or an end-group tag closes the message, and serialising produces zero bytes. PARSER
 * is the entry point for reading, and the default instance is shared by all callers. Both builder
 * methods return a fresh AudioBuilder, whose build wraps itself in a new Audio.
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
 * Record field 43. Nothing reads its contents, so it has no fields: the parser skips every tag and writeTo
 * writes nothing.
 */
public final class Audio extends GeneratedMessageLite {
    /**
     * The parser that readers of this message use, including AudioBuilder's stream merge.
     */
    public static Parser<Audio> PARSER = new AbstractParser<Audio>() {
        public Audio parsePartialFrom(CodedInputStream input, ExtensionRegistryLite lite)
                throws InvalidProtocolBufferException {
            return new Audio(input, lite);
        }
    };
    private static final Audio defaultInstance = new Audio();

    private Audio() {
    }

    Audio(CodedInputStream input, ExtensionRegistryLite lite) throws InvalidProtocolBufferException {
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
            // Attaching the half-built instance lets a caller recover it from the exception.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Other I/O failures are rewrapped, so callers only have to handle
            // InvalidProtocolBufferException.
            throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
        } finally {
            // Runs on every exit path, whether parsing succeeded or threw.
            makeExtensionsImmutable();
        }
    }

    Audio(GeneratedMessageLite.Builder builder) {
        super(builder);
    }

    public static Audio getDefaultInstance() {
        return defaultInstance;
    }

    public final Audio getDefaultInstanceForType() {
        return defaultInstance;
    }

    public final Parser<Audio> getParserForType() {
        return PARSER;
    }

    public final boolean isInitialized() {
        return true;
    }

    /**
     * Zero matches writeTo emitting nothing, so an Audio nested in another message encodes as its
     * tag plus a zero length.
     */
    public final int getSerializedSize() {
        return 0;
    }

    public final void writeTo(CodedOutputStream output) {
    }

    public final AudioBuilder newBuilderForType() {
        return new AudioBuilder();
    }

    /**
     * A new builder is returned rather than a copy, since there is no state to carry over.
     */
    public final AudioBuilder toBuilder() {
        return new AudioBuilder();
    }
}
