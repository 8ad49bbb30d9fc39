/*
 * Provides the builder side of Config, which holds no state. Every merge is a no-op, and every
 * build returns a new empty Config made through the Config builder constructor.
 */
package cn.tellarel.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;

import java.io.IOException;

/**
 * Config has no fields, so there is nothing to hold: merging keeps nothing and every build gives an
 * empty Config.
 */
public final class ConfigBuilder extends GeneratedMessageLite.Builder<Config, ConfigBuilder> {

    ConfigBuilder() {
    }

    public final Config getDefaultInstanceForType() {
        return Config.getDefaultInstance();
    }

    public final boolean isInitialized() {
        return true;
    }

    public final Config build() {
        return buildPartial();
    }

    public final Config buildPartial() {
        return new Config(this);
    }

    public final ConfigBuilder clone() {
        return new ConfigBuilder();
    }

    public final ConfigBuilder mergeFrom(Config other) {
        return this;
    }

    public final ConfigBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite lite)
            throws IOException {
        // The parsed result is dropped. The call still moves input past the message and lets parse
        // errors propagate.
        Config.PARSER.parsePartialFrom(input, lite);
        return this;
    }
}
