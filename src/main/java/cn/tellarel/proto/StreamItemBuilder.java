/*
 * Builds StreamItem messages by writing straight into one StreamItem that the builder owns. Its
 * bits field records which of five fields are set: 0x1 name, 0x2 url, 0x4 urlType, 0x8 value and
 * 0x10 limit. setUrl and both mergeFrom overloads change that instance. buildPartial hands the
 * instance out and carries on with a fresh copy, so later calls never touch a message already
 * returned. Stream input is parsed by StreamItem.PARSER and then goes through the message merge.
 */
package cn.tellarel.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * Fills a StreamItem in place; the presence bits are the message's own.
 */
public final class StreamItemBuilder
        extends GeneratedMessageLite.Builder<StreamItem, StreamItemBuilder> {
    /**
     * The one instance that every setter and merge writes into. buildPartial swaps it out, so it
     * is never shared with a message already returned.
     */
    private StreamItem result = new StreamItem(this);

    StreamItemBuilder() {
    }

    public final StreamItemBuilder setUrl(String value) {
        // mergeFrom tests bit 0x2 to decide whether to copy url, so the bit has to be set along
        // with the value.
        result.bits |= 0x2;
        result.url = value;
        return this;
    }

    /**
     * Set fields of other overwrite this builder's.
     */
    public final StreamItemBuilder mergeFrom(StreamItem other) {
        // Merging the default instance would change nothing, so it returns early; the test is by
        // identity, not by content.
        if (other == StreamItem.getDefaultInstance()) return this;
        if ((other.bits & 0x1) != 0) result.name = other.name;
        if ((other.bits & 0x2) != 0) result.url = other.url;
        if ((other.bits & 0x4) != 0) result.urlType = other.urlType;
        if ((other.bits & 0x8) != 0) result.value = other.value;
        if ((other.bits & 0x10) != 0) result.limit = other.limit;
        // OR keeps the bits already set here, so a field set on either side stays marked; for
        // example 0x3 merged with 0x12 gives 0x13.
        result.bits |= other.bits;
        return this;
    }

    public final StreamItem getDefaultInstanceForType() {
        return StreamItem.getDefaultInstance();
    }

    public final boolean isInitialized() {
        return true;
    }

    public final StreamItem build() {
        return buildPartial();
    }

    /**
     * Hands out the message filled so far and goes on with a copy of it, so a built message never
     * changes afterwards.
     */
    public final StreamItem buildPartial() {
        StreamItem built = result;
        // The fresh instance starts with no bits. Merging built back in gives it the same fields
        // and bits, so the builder goes on from where it was.
        result = new StreamItem(this);
        mergeFrom(built);
        return built;
    }

    public final StreamItemBuilder clear() {
        result = new StreamItem(this);
        return this;
    }

    public final StreamItemBuilder clone() {
        // buildPartial hands out the current result and keeps a copy here. The new builder then
        // gets its own copy by merging that message.
        return new StreamItemBuilder().mergeFrom(buildPartial());
    }

    /**
     * On a parse error, whatever was read is still merged in before the exception is rethrown.
     */
    public final StreamItemBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite lite)
            throws IOException {
        StreamItem parsed = null;
        try {
            parsed = StreamItem.PARSER.parsePartialFrom(input, lite);
        } catch (InvalidProtocolBufferException e) {
            // The partly parsed message is taken before rethrowing, and the finally block merges
            // it. When even that is null, nothing is merged.
            parsed = (StreamItem) e.getUnfinishedMessage();
            throw e;
        } finally {
            if (parsed != null) {
                mergeFrom(parsed);
            }
        }
        return this;
    }
}
