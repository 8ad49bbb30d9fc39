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
 * Record field 38. Nothing reads its contents, so it has no fields: the parser skips every tag and writeTo
 * writes nothing.
 */
public final class Info extends GeneratedMessageLite {
    public static Parser<Info> PARSER = new AbstractParser<Info>() {
        public Info parsePartialFrom(CodedInputStream input, ExtensionRegistryLite lite)
                throws InvalidProtocolBufferException {
            return new Info(input, lite);
        }
    };
    private static final Info defaultInstance = new Info();

    private Info() {
    }

    /**
     * Defines a fieldless message type: every field found while parsing is skipped, and the
     * serialized form is empty. PARSER creates instances by running the stream constructor,
     * InfoBuilder creates them through the builder constructor, and the single default instance
     * represents the empty value. Since nothing is kept, any valid input parses to a message whose
     * content equals the default.
     */
    Info(CodedInputStream input, ExtensionRegistryLite lite) throws InvalidProtocolBufferException {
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
            // Attaches the partly read Info, so a caller that merges unfinished messages can still
            // use it.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Other IO failures are rewrapped with the same text, so callers only see
            // InvalidProtocolBufferException.
            throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
        } finally {
            // Runs whether parsing finished or failed.
            makeExtensionsImmutable();
        }
    }

    Info(GeneratedMessageLite.Builder builder) {
        super(builder);
    }

    public static Info getDefaultInstance() {
        return defaultInstance;
    }

    public final Info getDefaultInstanceForType() {
        return defaultInstance;
    }

    public final Parser<Info> getParserForType() {
        return PARSER;
    }

    public final boolean isInitialized() {
        return true;
    }

    public final int getSerializedSize() {
        return 0;
    }

    public final void writeTo(CodedOutputStream output) {
    }

    public final InfoBuilder newBuilderForType() {
        return new InfoBuilder();
    }

    public final InfoBuilder toBuilder() {
        // There is no state to copy, so a new builder already matches.
        return new InfoBuilder();
    }
}
