/*
 * Accumulates a Page by writing straight into one held instance, result, whose presence bits
 * record which fields have been set. Setters and both mergeFrom forms write into result.
 * buildPartial hands that instance out and starts a fresh one, filled by merging the old one back
 * in, so later setter calls never reach a message already returned. Parsing from a stream goes
 * through Page.PARSER and ends in the same message-level merge.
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
 * Fills a Page in place; the presence bits are the message's own.
 */
public final class PageBuilder
        extends GeneratedMessageLite.Builder<Page, PageBuilder> {
    /**
     * Created by passing this builder to the Page constructor; replaced on every buildPartial and
     * clear.
     */
    private Page result = new Page(this);

    PageBuilder() {
    }

    public final PageBuilder setName(String value) {
        result.bits |= 0x1;
        result.name = value;
        return this;
    }

    public final PageBuilder setStream(StreamItemBuilder value) {
        result.bits |= 0x2;
        result.stream = value.build();
        return this;
    }

    public final Page buildPage() {
        return build();
    }

    /**
     * Set scalars overwrite, set messages merge into present ones, and streams append.
     */
    public final PageBuilder mergeFrom(Page other) {
        if (other == Page.getDefaultInstance()) return this;
        if ((other.bits & 0x1) != 0) result.name = other.name;
        if ((other.bits & 0x2) != 0) {
            // Reads result's own 0x2 bit, which the OR at the end has not yet changed, to choose
            // between merging into the present stream and taking other's as is.
            result.stream = (result.bits & 0x2) != 0
                    ? result.stream.toBuilder().mergeFrom(other.stream).buildPartial() : other.stream;
        }
        if ((other.bits & 0x4) != 0) result.code = other.code;
        if ((other.bits & 0x8) != 0) {
            result.title = (result.bits & 0x8) != 0
                    ? result.title.createBuilder().mergeSpan(other.title).buildMessage() : other.title;
        }
        if ((other.bits & 0x10) != 0) result.headJson = other.headJson;
        if ((other.bits & 0x20) != 0) result.tip = other.tip;
        // Both lists are copied into a new list that is wrapped unmodifiable, so neither result's
        // old list nor other's is altered; an empty list in other leaves result.streams untouched.
        if (!other.streams.isEmpty()) {
            List<StreamItem> list = new ArrayList<StreamItem>(result.streams);
            list.addAll(other.streams);
            result.streams = Collections.unmodifiableList(list);
        }
        // Done last so that every presence check above sees only result's bits from before this
        // merge.
        result.bits |= other.bits;
        return this;
    }

    public final Page getDefaultInstanceForType() {
        return Page.getDefaultInstance();
    }

    public final boolean isInitialized() {
        return true;
    }

    public final Page build() {
        return buildPartial();
    }

    /**
     * Hands out the message filled so far and goes on with a copy of it, so a built message never
     * changes afterwards.
     */
    public final Page buildPartial() {
        Page built = result;
        result = new Page(this);
        mergeFrom(built);
        return built;
    }

    public final PageBuilder clear() {
        result = new Page(this);
        return this;
    }

    public final PageBuilder clone() {
        return new PageBuilder().mergeFrom(buildPartial());
    }

    /**
     * On a parse error, whatever was read is still merged in before the exception is rethrown.
     */
    public final PageBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite lite)
            throws IOException {
        Page parsed = null;
        try {
            parsed = Page.PARSER.parsePartialFrom(input, lite);
        } catch (InvalidProtocolBufferException e) {
            parsed = (Page) e.getUnfinishedMessage();
            throw e;
        } finally {
            if (parsed != null) {
                // Runs in finally, so it merges both a fully parsed message and the unfinished one
                // from a failed parse; a null unfinished message merges nothing.
                mergeFrom(parsed);
            }
        }
        return this;
    }
}
