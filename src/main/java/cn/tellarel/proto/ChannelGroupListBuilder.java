/*
 * Builds ChannelGroupList messages by writing into a private ChannelGroupList. Every path, whether
 * a message merge, a stream parse or a rebuild after buildPartial, goes through mergeFrom, which
 * appends groups.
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
 * Fills a ChannelGroupList in place; the presence bits are the message's own.
 */
public final class ChannelGroupListBuilder
        extends GeneratedMessageLite.Builder<ChannelGroupList, ChannelGroupListBuilder> {
    /**
     * Created through the builder constructor, which calls initFields, so groups starts as an
     * empty list rather than null.
     */
    private ChannelGroupList result = new ChannelGroupList(this);

    ChannelGroupListBuilder() {
    }

    /**
     * The groups of other are appended.
     */
    public final ChannelGroupListBuilder mergeFrom(ChannelGroupList other) {
        // No default-instance check is needed, because an empty other adds nothing. Appending 1
        // group to 2 gives a new unmodifiable list of 3.
        if (!other.groups.isEmpty()) {
            List<ChannelGroup> list = new ArrayList<ChannelGroup>(result.groups);
            list.addAll(other.groups);
            result.groups = Collections.unmodifiableList(list);
        }
        return this;
    }

    public final ChannelGroupList getDefaultInstanceForType() {
        return ChannelGroupList.getDefaultInstance();
    }

    public final boolean isInitialized() {
        return true;
    }

    public final ChannelGroupList build() {
        return buildPartial();
    }

    /**
     * Hands out the message filled so far and goes on with a copy of it, so a built message never
     * changes afterwards.
     */
    public final ChannelGroupList buildPartial() {
        ChannelGroupList built = result;
        // A fresh message must replace result before the merge. Otherwise built would be merged
        // into itself, doubling its groups.
        result = new ChannelGroupList(this);
        mergeFrom(built);
        return built;
    }

    public final ChannelGroupListBuilder clear() {
        result = new ChannelGroupList(this);
        return this;
    }

    public final ChannelGroupListBuilder clone() {
        // The clone gets the message built from this builder, while this builder keeps a copy.
        return new ChannelGroupListBuilder().mergeFrom(buildPartial());
    }

    /**
     * On a parse error, whatever was read is still merged in before the exception is rethrown.
     */
    public final ChannelGroupListBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite lite)
            throws IOException {
        ChannelGroupList parsed = null;
        try {
            parsed = ChannelGroupList.PARSER.parsePartialFrom(input, lite);
        } catch (InvalidProtocolBufferException e) {
            // The parser attached its partly read ChannelGroupList to the exception; the finally
            // block merges it before the rethrow.
            parsed = (ChannelGroupList) e.getUnfinishedMessage();
            throw e;
        } finally {
            if (parsed != null) {
                mergeFrom(parsed);
            }
        }
        return this;
    }
}
