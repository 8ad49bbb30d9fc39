/*
 * Collects Playlist field values and produces immutable Playlist messages. mergePlaylist is the
 * single entry point for values, used by toBuilder, cloneBuilder and parseAndMerge, which parses a
 * stream first. buildInternal copies the values into a new Playlist and translates builder bits
 * into message bits. The albums list is shared copy-on-write, and builder bit 0x4 says whether
 * albums_ is a mutable list this builder owns.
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

public final class PlaylistBuilder extends GeneratedMessageLite.Builder implements PlaylistOrBuilder {

    /**
     * Bits: 0x1 owner, 0x2 level, 0x8 timestamp, 0x10 name. Bit 0x4 marks ownership of albums_.
     */
    private int bitField0_;
    private Style owner_ = Style.getDefaultInstance();
    private int level_;
    private List<Album> albums_ = Collections.emptyList();
    private long timestamp_;
    private Object name_ = "";

    PlaylistBuilder() {
    }

    /**
     * Parses a Playlist and merges it. On a parse error, the finally block still merges the partly
     * read message before the exception propagates.
     */
    private PlaylistBuilder parseAndMerge(CodedInputStream stream, ExtensionRegistryLite lite)
            throws IOException {
        Playlist playlist = null;
        try {
            playlist = Playlist.parser.parsePartialFrom(stream, lite);
        } catch (InvalidProtocolBufferException e) {
            // Keep whatever was read before the failure
            playlist = (Playlist) e.getUnfinishedMessage();
            throw e;
        } finally {
            if (playlist != null)
                mergePlaylist(playlist);
        }
        return this;
    }

    /**
     * Clears base-class state, then returns every field to its default and drops all bits.
     */
    private PlaylistBuilder resetFields() {
        super.clear();
        owner_ = Style.getDefaultInstance();
        bitField0_ &= ~0x00000001;
        level_ = 0;
        bitField0_ &= ~0x00000002;
        albums_ = Collections.emptyList();
        bitField0_ &= ~0x00000004;
        timestamp_ = 0L;
        bitField0_ &= ~0x00000008;
        name_ = "";
        bitField0_ &= ~0x00000010;
        return this;
    }

    /**
     * Building freezes albums_, so the clone and this builder share one unmodifiable list until
     * either of them appends.
     */
    private PlaylistBuilder cloneBuilder() {
        return new PlaylistBuilder().mergePlaylist(buildInternal());
    }

    /**
     * Timestamp moves from builder bit 0x8 to message bit 0x4, and name moves from 0x10 to 0x8.
     * For example, bitField0_ 0x1B (owner, level, timestamp, name) yields 0xF. Clearing bit 0x4
     * makes the next merge copy albums_ before appending.
     */
    private Playlist buildInternal() {
        Playlist result = new Playlist(this);
        int bitField0_ = this.bitField0_;
        int bitField = 0;
        if ((bitField0_ & 0x00000001) == 0x00000001)
            bitField |= 0x00000001;
        result.owner = owner_;
        if ((bitField0_ & 0x00000002) == 0x00000002)
            bitField |= 0x00000002;
        result.level = level_;
        // The list is handed over to the message, so it must not be modified afterwards
        if ((this.bitField0_ & 0x00000004) == 0x00000004) {
            albums_ = Collections.unmodifiableList(albums_);
            this.bitField0_ = (this.bitField0_ & ~0x00000004);
        }
        result.albums = albums_;
        if ((bitField0_ & 0x00000008) == 0x00000008)
            bitField |= 0x00000004;
        result.timestamp = timestamp_;
        if ((bitField0_ & 0x00000010) == 0x00000010)
            bitField |= 0x00000008;
        result.name = name_;
        result.bitField = bitField;
        return result;
    }

    public final PlaylistBuilder mergePlaylist(Playlist other) {
        // Nothing is set on the default instance, so merging it is skipped.
        if (other == Playlist.getDefaultInstance()) return this;
        if (other.hasOwner()) {

            // If this builder already has a set, non-default owner, the incoming owner is merged
            // into it; otherwise the incoming owner replaces it.
            if ((bitField0_ & 0x00000001) == 0x00000001 &&
                    owner_ != Style.getDefaultInstance()) {
                owner_ = Style.newBuilder(owner_).mergeStyle(other.getOwner()).buildMessage();
            } else {
                owner_ = other.getOwner();
            }

            this.bitField0_ |= 0x00000001;
        }
        if (other.hasLevel()) {
            bitField0_ |= 0x00000002;
            level_ = other.getLevel();
        }
        // An empty source list changes nothing. An empty builder list is replaced by the source
        // list without copying. Otherwise the list is copied once into an owned ArrayList and
        // extended, keeping order.
        if (!other.albums.isEmpty()) {
            if (albums_.isEmpty()) {
                albums_ = other.albums;
                bitField0_ = (bitField0_ & ~0x00000004);
            } else {
                if ((bitField0_ & 0x00000004) != 0x00000004) {
                    albums_ = new ArrayList<>(albums_);
                    bitField0_ |= 0x00000004;
                }
                albums_.addAll(other.albums);
            }

        }
        if (other.hasTimestamp()) {
            bitField0_ |= 0x00000008;
            timestamp_ = other.getTimestamp();
        }
        if (other.hasName()) {
            this.bitField0_ |= 0x00000010;
            // Copies the raw String or ByteString, so no UTF-8 decoding happens here.
            name_ = other.name;

        }

        return this;
    }

    /**
     * Builds the message and checks isInitialized before returning it; build delegates here.
     */
    public final Playlist buildChecked() {
        Playlist result = buildInternal();
        if (!result.isInitialized())
            throw newUninitializedMessageException(result);
        return result;
    }

    public final Playlist build() {
        return buildChecked();
    }

    public final Playlist buildPartial() {
        return buildInternal();
    }

    public final PlaylistBuilder clear() {
        return resetFields();
    }

    public final PlaylistBuilder clone() {
        return cloneBuilder();
    }

    public final Playlist getDefaultInstanceForType() {
        return Playlist.getDefaultInstance();
    }

    public final boolean isInitialized() {
        return true;
    }

    public final PlaylistBuilder mergeFrom(CodedInputStream input,
                                           ExtensionRegistryLite extensionRegistry) throws IOException {
        return parseAndMerge(input, extensionRegistry);
    }

    /**
     * Throws ClassCastException if other is not a Playlist.
     */
    public final PlaylistBuilder mergeFrom(GeneratedMessageLite other) {
        return mergePlaylist((Playlist) other);
    }
}
