/*
 * Defines one channel group message: an optional ChannelInfo at field 1 and a repeated BookMeta
 * list at field 2. The stream constructor reads tags until the input ends or an end-group tag
 * closes the message. A repeated info merges into the earlier one, and channels collect into a
 * private list that the finally block freezes. getSerializedSize computes and caches the encoded
 * length, which writeTo fills before writing. ChannelGroupBuilder fills an instance directly
 * through the package-private fields.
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
 * A channel group: its info and its channels. Presence bit: info 0x1; channels has no bit.
 */
public final class ChannelGroup extends GeneratedMessageLite {
    public static Parser<ChannelGroup> PARSER = new AbstractParser<ChannelGroup>() {
        public ChannelGroup parsePartialFrom(CodedInputStream input, ExtensionRegistryLite lite)
                throws InvalidProtocolBufferException {
            return new ChannelGroup(input, lite);
        }
    };
    private static final ChannelGroup defaultInstance = new ChannelGroup();
    /**
     * Set by parsing and by the builder; serialisation writes info only when its bit is set.
     */
    int bits;
    ChannelInfo info;
    List<BookMeta> channels;
    /**
     * -1 means not yet computed. Once computed, the value is reused for every later call.
     */
    private int memoizedSerializedSize = -1;

    static {
        // Gives the default instance the default info and an empty list instead of null fields.
        defaultInstance.initFields();
    }

    private ChannelGroup() {
    }

    ChannelGroup(CodedInputStream input, ExtensionRegistryLite lite) throws InvalidProtocolBufferException {
        initFields();
        // Records whether channels has been replaced by a fresh ArrayList during this parse, since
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
                    // 10 is (1 << 3) | 2, that is, field 1 with a length-delimited wire type.
                    case 10: {
                        ChannelInfo parsedInfo = input.readMessage(ChannelInfo.PARSER, lite);
                        // A second info merges into the earlier one.
                        if ((bits & 0x1) != 0) {
                            parsedInfo = info.toBuilder().mergeFrom(parsedInfo).buildPartial();
                        }
                        info = parsedInfo;
                        bits |= 0x1;
                        break;
                    }
                    // 18 is (2 << 3) | 2, that is, field 2 length-delimited; each occurrence adds
                    // one BookMeta.
                    case 18:
                        if ((mutableBits & 0x1) == 0) {
                            channels = new ArrayList<BookMeta>();
                            mutableBits |= 0x1;
                        }
                        channels.add(input.readMessage(BookMeta.PARSER, lite));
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
            // The list is frozen even when parsing throws, so the unfinished message attached to
            // the exception also holds an unmodifiable list.
            if ((mutableBits & 0x1) != 0) {
                channels = Collections.unmodifiableList(channels);
            }
            makeExtensionsImmutable();
        }
    }

    ChannelGroup(GeneratedMessageLite.Builder builder) {
        super(builder);
        // Instances made by a builder start from the same defaults as parsed ones.
        initFields();
    }

    public static ChannelGroup getDefaultInstance() {
        return defaultInstance;
    }

    public static ChannelGroupBuilder newBuilder() {
        return new ChannelGroupBuilder();
    }

    private void initFields() {
        info = ChannelInfo.getDefaultInstance();
        channels = Collections.emptyList();
    }

    public final ChannelInfo getInfo() {
        return info;
    }

    public final List<BookMeta> getChannelsList() {
        return channels;
    }

    public final ChannelGroup getDefaultInstanceForType() {
        return defaultInstance;
    }

    public final Parser<ChannelGroup> getParserForType() {
        return PARSER;
    }

    public final boolean isInitialized() {
        return true;
    }

    public final int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if ((bits & 0x1) != 0) {
            // The message size counts the tag, the length prefix and the nested message's own
            // size.
            size += CodedOutputStream.computeMessageSize(1, info);
        }
        // Channels have no presence bit: each element is counted, and an empty list adds nothing.
        for (int i = 0; i < channels.size(); i++) {
            size += CodedOutputStream.computeMessageSize(2, channels.get(i));
        }
        memoizedSerializedSize = size;
        return size;
    }

    public final void writeTo(CodedOutputStream output) throws IOException {
        // Fills the size caches, this one's and the nested ones', before any length prefix is
        // written.
        getSerializedSize();
        if ((bits & 0x1) != 0) {
            output.writeMessage(1, info);
        }
        for (int i = 0; i < channels.size(); i++) {
            output.writeMessage(2, channels.get(i));
        }
    }

    public final ChannelGroupBuilder newBuilderForType() {
        return new ChannelGroupBuilder();
    }

    public final ChannelGroupBuilder toBuilder() {
        // Copies this message into a new builder through the builder's merge, so edits to the
        // builder leave this instance alone.
        return new ChannelGroupBuilder().mergeFrom(this);
    }
}
