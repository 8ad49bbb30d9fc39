/*
 * A message type with no fields of its own: parsing reads every tag and drops it through
 * parseUnknownField, the serialized form is empty, and every instance counts as initialized.
 * PARSER builds instances through the stream constructor. A parse error carries the partly read
 * instance, so a caller such as a builder can still use it. Builders come from TrackBuilder, which
 * only ever creates new empty Tracks.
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

/**
 * Record fields 41 (primary) and 42 (secondary). Nothing reads its contents, so it has no fields: the parser skips every tag and writeTo
 * writes nothing.
 */
public final class Track extends GeneratedMessageLite {
    public static Parser<Track> PARSER = new AbstractParser<Track>() {
        public Track parsePartialFrom(CodedInputStream input, ExtensionRegistryLite lite)
                throws InvalidProtocolBufferException {
            return new Track(input, lite);
        }
    };
    /**
     * Shared instance returned by both default-instance getters. It is built through the
     * no-argument constructor, so it reads no input.
     */
    private static final Track defaultInstance = new Track();

    private Track() {
    }

    Track(CodedInputStream input, ExtensionRegistryLite lite) throws InvalidProtocolBufferException {
        try {
            boolean done = false;
            while (!done) {
                int tag = input.readTag();
                // readTag returns 0 at end of input; false means an end-group tag closed this
                // message.
                if (tag == 0 || !parseUnknownField(input, lite, tag)) {
                    done = true;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaching this instance lets callers get the partial message back through
            // getUnfinishedMessage.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Other I/O failures are rethrown as InvalidProtocolBufferException, the only checked
            // exception this constructor declares, with the same partial instance attached.
            throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
        } finally {
            // Runs whether parsing ended normally or failed.
            makeExtensionsImmutable();
        }
    }

    Track(GeneratedMessageLite.Builder builder) {
        super(builder);
    }

    public static Track getDefaultInstance() {
        return defaultInstance;
    }

    public final Track getDefaultInstanceForType() {
        return defaultInstance;
    }

    public final Parser<Track> getParserForType() {
        return PARSER;
    }

    public final boolean isInitialized() {
        return true;
    }

    public final int getSerializedSize() {
        // Zero matches writeTo writing no bytes. A Track embedded in another message therefore
        // takes only its tag and a zero length.
        return 0;
    }

    public final void writeTo(CodedOutputStream output) {
    }

    public final TrackBuilder newBuilderForType() {
        return new TrackBuilder();
    }

    public final TrackBuilder toBuilder() {
        return new TrackBuilder();
    }
}
