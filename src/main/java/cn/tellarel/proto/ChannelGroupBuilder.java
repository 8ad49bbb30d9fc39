/*
 * Builds ChannelGroup messages by writing straight into a private ChannelGroup through its
 * package-private fields. setInfo and addChannel change one field, while mergeFrom combines a
 * whole message. buildPartial hands out the current message and continues with a copy. clear needs
 * no initFields call, because the ChannelGroup builder constructor runs it.
 */
package cn.tellarel.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Fills a ChannelGroup in place; the presence bits are the message's own.
 */
public final class ChannelGroupBuilder
        extends GeneratedMessageLite.Builder<ChannelGroup, ChannelGroupBuilder> {
    /**
     * Created through the builder constructor, which calls initFields, so info and channels are
     * never null.
     */
    private ChannelGroup result = new ChannelGroup(this);

    ChannelGroupBuilder() {
    }

    public final ChannelGroupBuilder setInfo(ChannelInfoBuilder value) {
        result.bits |= 0x1;
        result.info = value.build();
        return this;
    }

    public final ChannelGroupBuilder addChannel(BookMeta value) {
        // Copies instead of adding in place, because the stored list is unmodifiable after a parse
        // or a merge and may be shared with a built message.
        List<BookMeta> list = new ArrayList<BookMeta>(result.channels);
        list.add(value);
        result.channels = Collections.unmodifiableList(list);
        return this;
    }

    public final ChannelGroupBuilder addChannel(BookMetaBuilder value) {
        return addChannel(value.buildBookMeta());
    }

    /**
     * A set info merges into a present one, and channels append.
     */
    public final ChannelGroupBuilder mergeFrom(ChannelGroup other) {
        if (other == ChannelGroup.getDefaultInstance()) return this;
        if ((other.bits & 0x1) != 0) {
            // result's bit is checked before the OR below, so the first info is taken whole and
            // later ones merge into it.
            result.info = (result.bits & 0x1) != 0
                    ? result.info.toBuilder().mergeFrom(other.info).buildPartial() : other.info;
        }
        if (!other.channels.isEmpty()) {
            List<BookMeta> list = new ArrayList<BookMeta>(result.channels);
            list.addAll(other.channels);
            result.channels = Collections.unmodifiableList(list);
        }
        result.bits |= other.bits;
        return this;
    }

    public final ChannelGroup getDefaultInstanceForType() {
        return ChannelGroup.getDefaultInstance();
    }

    public final boolean isInitialized() {
        return true;
    }

    public final ChannelGroup build() {
        return buildPartial();
    }

    /**
     * Hands out the message filled so far and goes on with a copy of it, so a built message never
     * changes afterwards.
     */
    public final ChannelGroup buildPartial() {
        ChannelGroup built = result;
        // A fresh ChannelGroup must replace result before the merge. Otherwise built would be
        // merged into itself, doubling its channels, e.g. 2 would become 4.
        result = new ChannelGroup(this);
        mergeFrom(built);
        return built;
    }

    public final ChannelGroupBuilder clear() {
        result = new ChannelGroup(this);
        return this;
    }

    public final ChannelGroupBuilder clone() {
        // The clone gets the message built from this builder, while this builder keeps a copy.
        return new ChannelGroupBuilder().mergeFrom(buildPartial());
    }

    /**
     * On a parse error, whatever was read is still merged in before the exception is rethrown.
     */
    public final ChannelGroupBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite lite)
            throws IOException {
        ChannelGroup parsed = null;
        try {
            parsed = ChannelGroup.PARSER.parsePartialFrom(input, lite);
        } catch (InvalidProtocolBufferException e) {
            // The parser attached its partly read ChannelGroup to the exception; the finally block
            // merges it before the rethrow.
            parsed = (ChannelGroup) e.getUnfinishedMessage();
            throw e;
        } finally {
            if (parsed != null) {
                mergeFrom(parsed);
            }
        }
        return this;
    }
}
