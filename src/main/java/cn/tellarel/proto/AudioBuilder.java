/*
 * Builds Audio messages through the protobuf-lite builder API. Because the message is empty, every
 * build path ends in a new Audio made from this builder.
 */
package cn.tellarel.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;

import java.io.IOException;

/**
 * Audio has no fields, so there is nothing to hold: merging keeps nothing and every build gives an
 * empty Audio.
 */
public final class AudioBuilder extends GeneratedMessageLite.Builder<Audio, AudioBuilder> {

    AudioBuilder() {
    }

    public final Audio getDefaultInstanceForType() {
        return Audio.getDefaultInstance();
    }

    public final boolean isInitialized() {
        return true;
    }

    public final Audio build() {
        return buildPartial();
    }

    public final Audio buildPartial() {
        return new Audio(this);
    }

    public final AudioBuilder clone() {
        // A new builder equals this one, because the builder holds no state.
        return new AudioBuilder();
    }

    public final AudioBuilder mergeFrom(Audio other) {
        return this;
    }

    public final AudioBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite lite)
            throws IOException {
        // The parsed message is dropped, but parsing still moves the input past it and still
        // throws on malformed data.
        Audio.PARSER.parsePartialFrom(input, lite);
        return this;
    }
}
