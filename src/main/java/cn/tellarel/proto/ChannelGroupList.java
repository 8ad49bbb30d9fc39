/*
 * Defines a message holding only a repeated list of ChannelGroup entries at field 1. Parsing
 * collects each field-1 entry into a fresh list and skips unknown tags. The finally block freezes
 * the list, so even a failed parse leaves an unmodifiable list on the unfinished message. Sizing
 * walks the groups once and caches the total, and writeTo writes the groups in list order.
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Every channel group, as stored under liveTagList.
 */
public final class ChannelGroupList extends GeneratedMessageLite {
    public static Parser<ChannelGroupList> PARSER = new AbstractParser<ChannelGroupList>() {
        public ChannelGroupList parsePartialFrom(CodedInputStream input, ExtensionRegistryLite lite)
                throws InvalidProtocolBufferException {
            return new ChannelGroupList(input, lite);
        }
    };
    private static final ChannelGroupList defaultInstance = new ChannelGroupList();
    /**
     * Holds the empty list set by initFields until a group is parsed or merged, so it is never
     * null. There is no presence bit because the only field is repeated.
     */
    List<ChannelGroup> groups;
    private int memoizedSerializedSize = -1;

    static {
        // Gives the shared default instance an empty list instead of null.
        defaultInstance.initFields();
    }

    private ChannelGroupList() {
    }

    ChannelGroupList(CodedInputStream input, ExtensionRegistryLite lite)
            throws InvalidProtocolBufferException {
        initFields();
        // Records whether groups has been replaced by a fresh ArrayList during this parse, since
        // the emptyList set by initFields cannot be added to.
        int mutableBits = 0;
        try {
            boolean done = false;
            while (!done) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    // 10 is (1 << 3) | 2, that is, field 1 length-delimited; each occurrence adds
                    // one group.
                    case 10:
                        if ((mutableBits & 0x1) == 0) {
                            groups = new ArrayList<ChannelGroup>();
                            mutableBits |= 0x1;
                        }
                        groups.add(input.readMessage(ChannelGroup.PARSER, lite));
                        break;
                    default:
                        // parseUnknownField returns false on an end-group tag, which ends this
                        // message.
                        if (!parseUnknownField(input, lite, tag)) {
                            done = true;
                        }
                        break;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
        } finally {
            if ((mutableBits & 0x1) != 0) {
                groups = Collections.unmodifiableList(groups);
            }
            makeExtensionsImmutable();
        }
    }

    ChannelGroupList(GeneratedMessageLite.Builder builder) {
        super(builder);
        initFields();
    }

    public static ChannelGroupList getDefaultInstance() {
        return defaultInstance;
    }

    public static ChannelGroupListBuilder newBuilder() {
        return new ChannelGroupListBuilder();
    }

    private void initFields() {
        groups = Collections.emptyList();
    }

    public final List<ChannelGroup> getGroupsList() {
        return groups;
    }

    public final ChannelGroupList getDefaultInstanceForType() {
        return defaultInstance;
    }

    public final Parser<ChannelGroupList> getParserForType() {
        return PARSER;
    }

    public final boolean isInitialized() {
        return true;
    }

    public final int getSerializedSize() {
        // -1 means not yet computed. For a list of three groups, the first call sums three message
        // sizes and later calls return the stored sum.
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        for (int i = 0; i < groups.size(); i++) {
            size += CodedOutputStream.computeMessageSize(1, groups.get(i));
        }
        memoizedSerializedSize = size;
        return size;
    }

    public final void writeTo(CodedOutputStream output) throws IOException {
        // Fills the size caches, this one's and the nested ones', before any length prefix is
        // written.
        getSerializedSize();
        for (int i = 0; i < groups.size(); i++) {
            output.writeMessage(1, groups.get(i));
        }
    }

    public final ChannelGroupListBuilder newBuilderForType() {
        return new ChannelGroupListBuilder();
    }

    /**
     * Copies this message into a new builder, so edits to the builder leave this instance alone.
     */
    public final ChannelGroupListBuilder toBuilder() {
        return new ChannelGroupListBuilder().mergeFrom(this);
    }
}
