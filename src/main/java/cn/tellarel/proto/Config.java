/*
 * Defines a message type with no fields of its own. Parsing reads and discards every field in the
 * input, and serializing writes zero bytes. PARSER makes a Config by running the stream
 * constructor, ConfigBuilder makes instances through the builder constructor, and one shared
 * default instance stands for the empty value. Since no value survives a round trip, every Config
 * carries the same content as the default.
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
 * Record field 40. Nothing reads its contents, so it has no fields: the parser skips every tag and writeTo
 * writes nothing.
 */
public final class Config extends GeneratedMessageLite {
    public static Parser<Config> PARSER = new AbstractParser<Config>() {
        public Config parsePartialFrom(CodedInputStream input, ExtensionRegistryLite lite)
                throws InvalidProtocolBufferException {
            return new Config(input, lite);
        }
    };
    private static final Config defaultInstance = new Config();

    private Config() {
    }

    /**
     * Consumes tags until the end of input or an end-group tag. parseUnknownField moves the stream
     * past each skipped field's value.
     */
    Config(CodedInputStream input, ExtensionRegistryLite lite) throws InvalidProtocolBufferException {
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
            // The partly read Config travels with the exception, so a caller that merges
            // unfinished messages can still use it.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
        } finally {
            // Runs after success and after failure alike.
            makeExtensionsImmutable();
        }
    }

    Config(GeneratedMessageLite.Builder builder) {
        super(builder);
    }

    public static Config getDefaultInstance() {
        return defaultInstance;
    }

    public final Config getDefaultInstanceForType() {
        return defaultInstance;
    }

    public final Parser<Config> getParserForType() {
        return PARSER;
    }

    public final boolean isInitialized() {
        return true;
    }

    /**
     * Zero matches writeTo, which emits nothing, so a containing message writes an empty
     * length-delimited field for it.
     */
    public final int getSerializedSize() {
        return 0;
    }

    public final void writeTo(CodedOutputStream output) {
    }

    public final ConfigBuilder newBuilderForType() {
        return new ConfigBuilder();
    }

    public final ConfigBuilder toBuilder() {
        // There is nothing to copy, so a fresh builder already matches this message.
        return new ConfigBuilder();
    }
}
