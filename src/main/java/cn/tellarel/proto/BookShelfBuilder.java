/*
 * Builds BookShelf messages by mutating one private BookShelf held in result. All content arrives
 * through mergeFromBookShelf, whether from a message or from a parsed stream. clear swaps in a
 * fresh, initialised message. buildPartial hands out the current one and rebuilds a copy, so later
 * merges never touch a message already returned.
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
 * Fills a BookShelf in place; the presence bit is the message's own: total 0x1.
 */
public final class BookShelfBuilder extends GeneratedMessageLite.Builder<BookShelf, BookShelfBuilder>
        implements BookShelfOrBuilder {
    /**
     * Never null after construction, because the constructor calls clear.
     */
    private BookShelf result;

    private BookShelfBuilder() {
        clear();
    }

    static BookShelfBuilder create() {
        return new BookShelfBuilder();
    }

    /**
     * A set total overwrites, and books append.
     */
    public final BookShelfBuilder mergeFromBookShelf(BookShelf other) {
        // The shared default instance is skipped by identity.
        if (other == BookShelf.getDefaultInstance()) return this;
        if (other.hasTotal()) result.total = other.total;
        if (!other.books.isEmpty()) {
            // Builds a new list instead of adding in place, and wraps it unmodifiable, so a list
            // shared with a built message is never changed. For example, 2 books merged with 3
            // gives a new 5-element list in that order.
            List<BookMeta> list = new ArrayList<BookMeta>(result.books);
            list.addAll(other.books);
            result.books = Collections.unmodifiableList(list);
        }
        // OR-ing marks total as present once either side had it; bits already set stay set.
        result.bitField |= other.bitField;
        return this;
    }

    public final BookShelf getDefaultInstanceForType() {
        return BookShelf.getDefaultInstance();
    }

    public final boolean isInitialized() {
        return true;
    }

    public final BookShelf build() {
        return buildPartial();
    }

    /**
     * Hands out the message filled so far and goes on with a copy of it, so a built message never
     * changes afterwards.
     */
    public final BookShelf buildPartial() {
        BookShelf built = result;
        // clear must come first: it points result at a new message, so the merge copies built into
        // it rather than into itself, which would double the books.
        clear();
        mergeFromBookShelf(built);
        return built;
    }

    public final BookShelfBuilder clear() {
        result = new BookShelf(this);
        result.initFields();
        return this;
    }

    public final BookShelfBuilder clone() {
        // The clone receives the message built from this builder, while this builder carries on
        // with its own copy.
        return new BookShelfBuilder().mergeFromBookShelf(buildPartial());
    }

    public final BookShelfBuilder mergeFrom(BookShelf other) {
        return mergeFromBookShelf(other);
    }

    /**
     * On a parse error, whatever was read is still merged in before the exception is rethrown.
     */
    public final BookShelfBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite lite)
            throws IOException {
        BookShelf parsed = null;
        try {
            parsed = BookShelf.PARSER.parsePartialFrom(input, lite);
        } catch (InvalidProtocolBufferException e) {
            // The parser attached its partly read BookShelf to the exception; the finally block
            // merges it before the rethrow.
            parsed = (BookShelf) e.getUnfinishedMessage();
            throw e;
        } finally {
            if (parsed != null) {
                mergeFromBookShelf(parsed);
            }
        }
        return this;
    }
}
