/*
 * Holds one album message and converts it to and from the protobuf wire format. Its fields are an
 * int32 number, a title and an artist kept as either String or ByteString, and a list of Page
 * tracks. The stream constructor reads tags until end of input and records each present scalar
 * field in bitField, while AlbumBuilder fills the fields directly after the builder constructor.
 * getSerializedSize and writeTo walk the same fields in field-number order, and both skip fields
 * whose presence bit is clear. Title and artist switch lazily between String and ByteString, so
 * one object may hold either form at any time.
 */
package cn.tellarel.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Album extends GeneratedMessageLite implements AlbumOrBuilder {
    public static Parser<Album> parser = new AlbumParser();
    private static final Album defaultInstance = new Album();
    /**
     * Presence bits: 0x1 number, 0x2 title, 0x4 artist. Tracks have no bit and are written
     * whenever the list is non-empty.
     */
    int bitField;
    int number;
    Object title;
    List<Page> tracks;
    Object artist;
    /**
     * -1 means not yet computed; 1 or 0 caches the answer.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * -1 means not yet computed; once set, it is never reset.
     */
    private int memoizedSerializedSize = -1;

    static {
        // The private constructor leaves every field null, so this block gives the shared default
        // instance its empty values. Static initializers run in order, so parser and
        // defaultInstance are assigned before this block runs.
        defaultInstance.initFields();
    }

    private Album() {
    }

    /**
     * Reads fields in any order. A later occurrence of number, title or artist overwrites an
     * earlier one, while each track occurrence is appended. A tag is (field << 3) | wire type, so
     * 8 is field 1 as a varint, and 18, 26 and 34 are fields 2 to 4 as length-delimited values.
     */
    Album(CodedInputStream stream, ExtensionRegistryLite lite) throws InvalidProtocolBufferException {
        initFields();
        // Local bit 0x4 marks that this parse created a mutable tracks list; it is separate from
        // bitField.
        int mutable_bitField0_ = 0;
        boolean done = false;
        try {
            while (!done) {
                int tag = stream.readTag();
                switch (tag) {
                    // readTag returns 0 at end of input, which ends the loop.
                    case 0:
                        done = true;
                        break;
                    default: {
                        // Unrecognized tags go to the base class, and a false result ends the
                        // message early.
                        if (!parseUnknownField(stream, lite, tag)) {
                            done = true;
                        }
                        break;
                    }
                    case 8:
                        bitField |= 0x00000001;
                        number = stream.readInt32();
                        break;
                    case 18:
                        bitField |= 0x00000002;
                        title = stream.readBytes();
                        break;
                    case 26:
                        // The first track replaces the shared empty list with a new ArrayList, and
                        // later tracks reuse that list.
                        if ((mutable_bitField0_ & 0x00000004) != 0x00000004) {
                            tracks = new ArrayList<>();
                            mutable_bitField0_ |= 0x00000004;
                        }
                        tracks.add(stream.readMessage(Page.PARSER, lite));
                        break;
                    case 34:
                        bitField |= 0x00000004;
                        artist = stream.readBytes();
                        break;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaching this partly filled message lets AlbumBuilder.parseAndMerge keep the fields
            // read so far.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this);
        } finally {
            // Freeze the list only if this parse created it
            if ((mutable_bitField0_ & 0x00000004) == 0x00000004) {
                tracks = Collections.unmodifiableList(tracks);
            }
            makeExtensionsImmutable();
        }
    }

    Album(GeneratedMessageLite.Builder builder) {
        super(builder);
    }

    public static Album getDefaultInstance() {
        return defaultInstance;
    }

    /**
     * Encodes a String title as UTF-8 once and stores the ByteString back, so later size and write
     * calls reuse it. For example, "Hi" becomes the two bytes 0x48 0x69.
     */
    private ByteString titleBytes() {
        Object ref = title;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            title = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    private ByteString artistBytes() {
        Object ref = artist;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            artist = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    /**
     * Gives every field its empty value before parsing, so absent fields read as 0, "" or an empty
     * list.
     */
    private void initFields() {
        number = 0;
        title = "";
        tracks = Collections.emptyList();
        artist = "";
    }

    public final boolean hasNumber() {
        return (bitField & 0x00000001) == 0x00000001;
    }

    public final int getNumber() {
        return number;
    }

    public final boolean hasTitle() {
        return (bitField & 0x00000002) == 0x00000002;
    }

    public final List<Page> getTracksList() {
        return tracks;
    }

    public final boolean hasArtist() {
        return (bitField & 0x00000004) == 0x00000004;
    }

    /**
     * Returns the artist as a String, decoding it when the field holds a ByteString read from the
     * wire.
     */
    public final String getArtist() {
        Object ref = artist;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            // Cache the decoded string only when the bytes are valid UTF-8
            if (bs.isValidUtf8()) {
                artist = s;
            }
            // Invalid bytes leave the original ByteString in place, so writeTo still emits them
            // unchanged while each call here decodes them again.
            return s;
        }
    }

    public final MessageLite getDefaultInstanceForType() {
        return defaultInstance;
    }

    public final Parser<Album> getParserForType() {
        return parser;
    }

    /**
     * Each present field adds its tag size plus its value size, and the total is cached. For
     * example, number 5 alone costs 1 tag byte plus 1 varint byte, giving 2.
     */
    public final int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if ((bitField & 0x00000001) == 0x00000001) {
            size += CodedOutputStream
                    .computeInt32Size(1, number);
        }
        if ((bitField & 0x00000002) == 0x00000002) {
            size += CodedOutputStream
                    .computeBytesSize(2, titleBytes());
        }
        // Each track adds its tag, a length prefix and its own serialized size.
        for (int i = 0; i < tracks.size(); i++) {
            size += CodedOutputStream
                    .computeMessageSize(3, tracks.get(i));
        }
        if ((bitField & 0x00000004) == 0x00000004) {
            size += CodedOutputStream
                    .computeBytesSize(4, artistBytes());
        }
        memoizedSerializedSize = size;
        return size;
    }

    /**
     * No field is required, so the first call stores 1 and every call returns true.
     */
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized != -1) return isInitialized == 1;

        memoizedIsInitialized = 1;
        return true;
    }

    public final AlbumBuilder newBuilderForType() {
        return new AlbumBuilder();
    }

    public final MessageLite.Builder toBuilder() {
        // Copies this message into a new builder through mergeAlbum. For the default instance,
        // mergeAlbum returns at once and leaves the builder empty.
        return new AlbumBuilder().mergeAlbum(this);
    }

    protected final Object writeReplace() throws ObjectStreamException {
        return super.writeReplace();
    }

    public final void writeTo(CodedOutputStream output)
            throws IOException {
        // Computing the size first fills the memoized sizes, including each track's, and converts
        // title and artist to ByteString before anything is written.
        getSerializedSize();
        if ((bitField & 0x00000001) == 0x00000001) {
            output.writeInt32(1, number);
        }
        if ((bitField & 0x00000002) == 0x00000002) {
            output.writeBytes(2, titleBytes());
        }
        // Tracks are written in list order, each as its own field-3 entry, so a reader rebuilds
        // the same order.
        for (int i = 0; i < tracks.size(); i++) {
            output.writeMessage(3, tracks.get(i));
        }
        if ((bitField & 0x00000004) == 0x00000004) {
            output.writeBytes(4, artistBytes());
        }
    }
}
