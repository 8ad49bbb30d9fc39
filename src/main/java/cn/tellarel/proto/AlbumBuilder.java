/*
 * Collects Album field values and turns them into immutable Album messages. Values arrive through
 * mergeAlbum, either from an existing message or from parseAndMerge, which parses a stream and
 * then merges the result. buildInternal copies the values into a new Album and maps builder
 * presence bits to message bits. The tracks list is shared copy-on-write between the builder and
 * the messages it builds, and builder bit 0x4 tracks which side owns it.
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

public final class AlbumBuilder extends GeneratedMessageLite.Builder implements AlbumOrBuilder {

    /**
     * Bits: 0x1 number, 0x2 title, 0x8 artist. Bit 0x4 is not a presence bit; it means tracks_ is
     * a mutable list owned by this builder.
     */
    private int bitField0_;
    private int number_;
    private Object title_ = "";
    private List<Page> tracks_ = Collections.emptyList();
    private Object artist_ = "";

    AlbumBuilder() {
    }

    /**
     * Merges a parsed Album into this builder. If parsing fails, the finally block still merges
     * the fields read before the error, then the exception propagates.
     */
    private AlbumBuilder parseAndMerge(CodedInputStream stream, ExtensionRegistryLite lite)
            throws IOException {
        Album album = null;
        try {
            album = Album.parser.parsePartialFrom(stream, lite);
        } catch (InvalidProtocolBufferException e) {
            // Keep whatever was read before the failure
            album = (Album) e.getUnfinishedMessage();
            throw e;
        } finally {
            if (album != null)
                mergeAlbum(album);
        }
        return this;
    }

    /**
     * Clears base-class state, then restores every field default and drops all bits, including
     * list ownership.
     */
    private AlbumBuilder resetFields() {
        super.clear();
        number_ = 0;
        bitField0_ &= ~0x00000001;
        title_ = "";
        bitField0_ &= ~0x00000002;
        tracks_ = Collections.emptyList();
        bitField0_ &= ~0x00000004;
        artist_ = "";
        bitField0_ &= ~0x00000008;
        return this;
    }

    /**
     * Building freezes tracks_, so the new builder and this one share one unmodifiable list until
     * either of them appends.
     */
    private AlbumBuilder cloneBuilder() {
        return new AlbumBuilder().mergeAlbum(buildInternal());
    }

    /**
     * Builder bits map to message bits, with artist moving from 0x8 to 0x4. For example,
     * bitField0_ 0xF (all fields set, list owned) yields message bitField 0x7. Clearing bit 0x4
     * after freezing makes the next merge copy the list before appending.
     */
    private Album buildInternal() {
        Album result = new Album(this);
        int bitField0_ = this.bitField0_;
        int bitField = 0;
        if ((bitField0_ & 0x00000001) == 0x00000001)
            bitField |= 0x00000001;
        result.number = number_;
        if ((bitField0_ & 0x00000002) == 0x00000002)
            bitField |= 0x00000002;
        result.title = title_;
        // The list is handed over to the message, so it must not be modified afterwards
        if ((this.bitField0_ & 0x00000004) == 0x00000004) {
            tracks_ = Collections.unmodifiableList(tracks_);
            this.bitField0_ = (this.bitField0_ & ~0x00000004);
        }
        result.tracks = tracks_;
        if ((bitField0_ & 0x00000008) == 0x00000008)
            bitField |= 0x00000004;
        result.artist = artist_;
        result.bitField = bitField;
        return result;
    }

    public final AlbumBuilder mergeAlbum(Album other) {
        // The default instance has nothing set, so merging it is skipped.
        if (other == Album.getDefaultInstance()) return this;
        if (other.hasNumber()) {
            bitField0_ |= 0x00000001;
            number_ = other.getNumber();
        }
        if (other.hasTitle()) {
            this.bitField0_ |= 0x00000002;
            // Copies the raw field, whether it holds a String or a ByteString, so no decoding
            // happens here.
            title_ = other.title;

        }
        // An empty source list changes nothing. If this builder has no tracks, it shares the
        // source list without copying. Otherwise it copies once into an ArrayList it owns and
        // appends, so 2 own tracks plus 3 merged give 5, in that order.
        if (!other.tracks.isEmpty()) {
            if (tracks_.isEmpty()) {
                tracks_ = other.tracks;
                bitField0_ = (bitField0_ & ~0x00000004);
            } else {
                if ((bitField0_ & 0x00000004) != 0x00000004) {
                    tracks_ = new ArrayList<>(tracks_);
                    bitField0_ |= 0x00000004;
                }
                tracks_.addAll(other.tracks);
            }

        }
        if (other.hasArtist()) {
            this.bitField0_ |= 0x00000008;
            artist_ = other.artist;

        }

        return this;
    }

    /**
     * Builds the message and checks it with isInitialized before returning it.
     */
    public final Album build() {
        Album result = buildInternal();
        if (!result.isInitialized())
            throw newUninitializedMessageException(result);
        return result;
    }

    public final Album buildPartial() {
        return buildInternal();
    }

    public final GeneratedMessageLite.Builder clear() {
        return resetFields();
    }

    public final GeneratedMessageLite.Builder clone() {
        return cloneBuilder();
    }

    public final Album getDefaultInstanceForType() {
        return Album.getDefaultInstance();
    }

    public final boolean isInitialized() {
        return true;
    }

    public final GeneratedMessageLite.Builder mergeFrom(CodedInputStream input,
                                                        ExtensionRegistryLite extensionRegistry) throws IOException {
        return parseAndMerge(input, extensionRegistry);
    }

    /**
     * Throws ClassCastException if other is not an Album.
     */
    public final AlbumBuilder mergeFrom(GeneratedMessageLite other) {
        return mergeAlbum((Album) other);
    }
}
