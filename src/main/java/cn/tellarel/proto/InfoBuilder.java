/*
 * Builds Info messages, which carry no data. Merges keep nothing, and each build gives a new empty
 * Info made through the builder constructor.
 */
package cn.tellarel.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;

import java.io.IOException;

/**
 * Info has no fields, so there is nothing to hold: merging keeps nothing and every build gives an
 * empty Info.
 */
public final class InfoBuilder extends GeneratedMessageLite.Builder<Info, InfoBuilder> {

    InfoBuilder() {
    }

    public final Info getDefaultInstanceForType() {
        return Info.getDefaultInstance();
    }

    public final boolean isInitialized() {
        return true;
    }

    public final Info build() {
        return buildPartial();
    }

    public final Info buildPartial() {
        return new Info(this);
    }

    public final InfoBuilder clone() {
        return new InfoBuilder();
    }

    public final InfoBuilder mergeFrom(Info other) {
        return this;
    }

    public final InfoBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite lite)
            throws IOException {
        // The result is dropped; the call only reads past the message and lets parse errors
        // propagate.
        Info.PARSER.parsePartialFrom(input, lite);
        return this;
    }
}
