/*
 * Builder for Track. Track carries no data, so the builder keeps no state, and each build creates
 * a new Track from this builder.
 */
package cn.tellarel.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;

import java.io.IOException;

/**
 * Track has no fields, so there is nothing to hold: merging keeps nothing and every build gives an
 * empty Track.
 */
public final class TrackBuilder extends GeneratedMessageLite.Builder<Track, TrackBuilder> {

    TrackBuilder() {
    }

    public final Track getDefaultInstanceForType() {
        return Track.getDefaultInstance();
    }

    public final boolean isInitialized() {
        return true;
    }

    public final Track build() {
        return buildPartial();
    }

    public final Track buildPartial() {
        return new Track(this);
    }

    public final TrackBuilder clone() {
        return new TrackBuilder();
    }

    public final TrackBuilder mergeFrom(Track other) {
        return this;
    }

    public final TrackBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite lite)
            throws IOException {
        // The parser still consumes the input, but its result is dropped because there is nothing
        // to merge.
        Track.PARSER.parsePartialFrom(input, lite);
        return this;
    }
}
