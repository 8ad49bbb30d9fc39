/*
 * Fills a Span in place and hands out finished instances, replacing its held result each time one
 * is built. clear creates a fresh Span tied to this builder and runs its initFields. buildPartial
 * gives out the current instance and refills a fresh one through mergeSpan. Both mergeFrom forms
 * also end in mergeSpan, which copies only the fields that other marks present.
 */
package cn.tellarel.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * Fills a Span in place; the presence bits are the message's own: style 0x1, text 0x2, count 0x4.
 */
public final class SpanBuilder extends GeneratedMessageLite.Builder<Span, SpanBuilder>
        implements SpanOrBuilder {
    /**
     * Never null after construction, since the constructor calls clear.
     */
    private Span result;

    private SpanBuilder() {
        clear();
    }

    static SpanBuilder create() {
        return new SpanBuilder();
    }

    /**
     * A set style merges into a present one; a set text or count overwrites.
     */
    public final SpanBuilder mergeSpan(Span other) {
        if (other == Span.getDefaultInstance()) return this;
        if (other.hasStyle()) {
            // result.presentBits is read before the OR below, so a style present only in other is
            // taken as is rather than merged.
            result.style = (result.presentBits & 0x1) != 0
                    ? Style.newBuilder(result.style).mergeStyle(other.style).buildMessage() : other.style;
        }
        if (other.hasText()) result.text = other.text;
        if (other.hasCount()) result.count = other.count;
        result.presentBits |= other.presentBits;
        return this;
    }

    public final Span buildMessage() {
        return buildPartial();
    }

    public final Span getDefaultInstanceForType() {
        return Span.getDefaultInstance();
    }

    public final boolean isInitialized() {
        return true;
    }

    public final Span build() {
        return buildPartial();
    }

    /**
     * Hands out the message filled so far and goes on with a copy of it, so a built message never
     * changes afterwards.
     */
    public final Span buildPartial() {
        Span built = result;
        clear();
        mergeSpan(built);
        return built;
    }

    public final SpanBuilder clear() {
        result = new Span(this, (byte) 0);
        result.initFields();
        return this;
    }

    public final SpanBuilder clone() {
        // buildPartial leaves this builder working on a copy, and the new builder merges the built
        // message, so the two builders no longer share a Span.
        return new SpanBuilder().mergeSpan(buildPartial());
    }

    public final SpanBuilder mergeFrom(Span other) {
        return mergeSpan(other);
    }

    /**
     * On a parse error, whatever was read is still merged in before the exception is rethrown.
     */
    public final SpanBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite lite)
            throws IOException {
        Span parsed = null;
        try {
            parsed = Span.PARSER.parsePartialFrom(input, lite);
        } catch (InvalidProtocolBufferException e) {
            parsed = (Span) e.getUnfinishedMessage();
            throw e;
        } finally {
            // Runs in finally, so both a full parse and the unfinished message from a failed one
            // are merged; a null message merges nothing.
            if (parsed != null) {
                mergeSpan(parsed);
            }
        }
        return this;
    }
}
