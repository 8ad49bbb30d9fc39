/*
 * Builds ChannelInfo messages by writing straight into one held ChannelInfo and setting that
 * message's presence bits (number 0x1, name 0x2) along with each value. Setters and both mergeFrom
 * overloads change only the held message. buildPartial hands the held message out and reseeds the
 * builder with a copy, so later calls never reach a message already returned. Stream merging first
 * parses a whole ChannelInfo and then folds it in through the message overload.
 */
package cn.tellarel.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * Fills a ChannelInfo in place; the presence bits are the message's own.
 */
public final class ChannelInfoBuilder
        extends GeneratedMessageLite.Builder<ChannelInfo, ChannelInfoBuilder> {
    /**
     * The message being filled. buildPartial, clear and clone each swap it for a new one.
     */
    private ChannelInfo result = new ChannelInfo(this);

    ChannelInfoBuilder() {
    }

    public final ChannelInfoBuilder setNumber(int value) {
        result.bits |= 0x1;
        result.number = value;
        return this;
    }

    public final ChannelInfoBuilder setName(String value) {
        result.bits |= 0x2;
        result.name = value;
        return this;
    }

    /**
     * Set fields of other overwrite this builder's.
     */
    public final ChannelInfoBuilder mergeFrom(ChannelInfo other) {
        // Merging the shared default instance does nothing; it is checked by identity, not by
        // contents.
        if (other == ChannelInfo.getDefaultInstance()) return this;
        if ((other.bits & 0x1) != 0) result.number = other.number;
        if ((other.bits & 0x2) != 0) result.name = other.name;
        // Bits are ORed in, so a field set here but unset in other stays set; for example, 0x1 |
        // 0x2 gives 0x3.
        result.bits |= other.bits;
        return this;
    }

    public final ChannelInfo getDefaultInstanceForType() {
        return ChannelInfo.getDefaultInstance();
    }

    public final boolean isInitialized() {
        return true;
    }

    public final ChannelInfo build() {
        return buildPartial();
    }

    /**
     * Hands out the message filled so far and goes on with a copy of it, so a built message never
     * changes afterwards.
     */
    public final ChannelInfo buildPartial() {
        ChannelInfo built = result;
        // mergeFrom then copies every set field of built, and its bits, into the new result.
        result = new ChannelInfo(this);
        mergeFrom(built);
        return built;
    }

    public final ChannelInfoBuilder clear() {
        result = new ChannelInfo(this);
        return this;
    }

    public final ChannelInfoBuilder clone() {
        // buildPartial also moves this builder onto a copy, so the clone and the original never
        // share a message.
        return new ChannelInfoBuilder().mergeFrom(buildPartial());
    }

    /**
     * On a parse error, whatever was read is still merged in before the exception is rethrown.
     */
    public final ChannelInfoBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite lite)
            throws IOException {
        ChannelInfo parsed = null;
        try {
            parsed = ChannelInfo.PARSER.parsePartialFrom(input, lite);
        } catch (InvalidProtocolBufferException e) {
            parsed = (ChannelInfo) e.getUnfinishedMessage();
            throw e;
        } finally {
            // parsed stays null when the parser threw a plain IOException or gave no unfinished
            // message; then nothing is merged.
            if (parsed != null) {
                mergeFrom(parsed);
            }
        }
        return this;
    }
}
