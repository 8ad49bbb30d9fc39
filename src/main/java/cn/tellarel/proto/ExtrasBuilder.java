/*
 * Gives Extras, which holds no data, a builder whose merges are no-ops and whose builds each
 * return a new empty Extras. Item's parser goes through it when an extras field appears twice.
 */
package cn.tellarel.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;

import java.io.IOException;

/**
 * Extras has no fields, so there is nothing to hold: merging keeps nothing and every build gives an
 * empty Extras.
 */
public final class ExtrasBuilder extends GeneratedMessageLite.Builder<Extras, ExtrasBuilder> {

    ExtrasBuilder() {
    }

    public final Extras getDefaultInstanceForType() {
        return Extras.getDefaultInstance();
    }

    public final boolean isInitialized() {
        return true;
    }

    public final Extras build() {
        return buildPartial();
    }

    public final Extras buildPartial() {
        return new Extras(this);
    }

    public final ExtrasBuilder clone() {
        return new ExtrasBuilder();
    }

    public final ExtrasBuilder mergeFrom(Extras other) {
        return this;
    }

    public final ExtrasBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite lite)
            throws IOException {
        // The parsed result is discarded; the call only consumes the message bytes and surfaces
        // parse errors.
        Extras.PARSER.parsePartialFrom(input, lite);
        return this;
    }

    /**
     * mergeFromExtras and buildPartialExtras behave exactly like mergeFrom and buildPartial.
     */
    public final ExtrasBuilder mergeFromExtras(Extras other) {
        return mergeFrom(other);
    }

    public final Extras buildPartialExtras() {
        return buildPartial();
    }
}
