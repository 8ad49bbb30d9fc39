/*
 * Holds one playlist message and converts it to and from the protobuf wire format. Its fields are
 * an owner Style, an int32 level, a list of Album entries, an int64 timestamp and a name kept as
 * String or ByteString. The stream constructor fills fields tag by tag, merging a repeated owner
 * and appending albums, and it parses each album through Album.parser. PlaylistBuilder sets the
 * fields directly after the builder constructor. Size computation and writeTo follow field numbers
 * 1 to 5, skip fields whose presence bit is clear, and write albums whenever the list is
 * non-empty.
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

public final class Playlist extends GeneratedMessageLite implements PlaylistOrBuilder {
    public static Parser<Playlist> parser = new PlaylistParser();
    private static final Playlist defaultInstance = new Playlist();
    /**
     * Presence bits: 0x1 owner, 0x2 level, 0x4 timestamp, 0x8 name. Albums have no bit.
     */
    int bitField;
    Style owner;
    int level;
    List<Album> albums;
    long timestamp;
    Object name;
    /**
     * -1 means not yet computed; once set, the value stays.
     */
    private byte memoizedIsInitialized = -1;
    private int memoizedSerializedSize = -1;

    static {
        // Static initializers run in order, so the default instance exists with null fields until
        // this block gives it empty values.
        defaultInstance.initFields();
    }

    private Playlist() {
    }

    /**
     * A tag is (field << 3) | wire type. So 10 and 42 are fields 1 and 5 as length-delimited
     * values, 16 and 32 are fields 2 and 4 as varints, and 26 is field 3. Level, timestamp and
     * name keep the last value seen.
     */
    Playlist(CodedInputStream stream, ExtensionRegistryLite lite) throws InvalidProtocolBufferException {
        initFields();
        // Local bit 0x4 marks that this parse created a mutable albums list.
        int mutable_bitField0_ = 0;
        boolean done = false;
        try {
            while (!done) {
                int tag = stream.readTag();
                switch (tag) {
                    // readTag returns 0 at end of input.
                    case 0:
                        done = true;
                        break;
                    default: {
                        // Other tags go to the base class, and a false result ends parsing early.
                        if (!parseUnknownField(stream, lite, tag)) {
                            done = true;
                        }
                        break;
                    }
                    case 10: {
                        // A repeated occurrence of the owner field is merged into the earlier one
                        StyleBuilder subBuilder = null;
                        if ((bitField & 0x00000001) == 0x00000001) {
                            // Copies the earlier owner before the field is overwritten, so the
                            // newly read Style can be merged onto that copy.
                            subBuilder = owner.toBuilderCopy();
                        }
                        owner = stream.readMessage(Style.PARSER, lite);
                        if (subBuilder != null) {
                            subBuilder.mergeStyle(owner);
                            owner = subBuilder.buildMessage();
                        }
                        bitField |= 0x00000001;
                        break;
                    }
                    case 16:
                        bitField |= 0x00000002;
                        level = stream.readInt32();
                        break;
                    case 26:
                        // The first album replaces the shared empty list, and later albums append
                        // to the same ArrayList.
                        if ((mutable_bitField0_ & 0x00000004) != 0x00000004) {
                            albums = new ArrayList<>();
                            mutable_bitField0_ |= 0x00000004;
                        }
                        albums.add(stream.readMessage(Album.parser, lite));
                        break;
                    case 32:
                        bitField |= 0x00000004;
                        timestamp = stream.readInt64();
                        break;
                    case 42:
                        bitField |= 0x00000008;
                        name = stream.readBytes();
                        break;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaching this partly filled message lets PlaylistBuilder.parseAndMerge keep what
            // was read.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this);
        } finally {
            // Freeze the list only if this parse created it
            if ((mutable_bitField0_ & 0x00000004) == 0x00000004) {
                albums = Collections.unmodifiableList(albums);
            }
            makeExtensionsImmutable();
        }
    }

    Playlist(GeneratedMessageLite.Builder builder) {
        super(builder);
    }

    public static Playlist getDefaultInstance() {
        return defaultInstance;
    }

    public static PlaylistBuilder newBuilder() {
        return new PlaylistBuilder();
    }

    /**
     * Encodes a String name as UTF-8 once and stores the ByteString back, so later calls reuse it.
     */
    private ByteString nameBytes() {
        Object ref = name;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            name = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    /**
     * Owner starts as the Style default instance rather than null, so getOwner returns a message
     * even when hasOwner is false.
     */
    private void initFields() {
        owner = Style.getDefaultInstance();
        level = 0;
        albums = Collections.emptyList();
        timestamp = 0L;
        name = "";
    }

    /**
     * Throws IndexOutOfBoundsException when i is negative or not below getAlbumsCount.
     */
    public final Album getAlbum(int i) {
        return albums.get(i);
    }

    public final boolean hasOwner() {
        return (bitField & 0x00000001) == 0x00000001;
    }

    public final Style getOwner() {
        return owner;
    }

    public final boolean hasLevel() {
        return (bitField & 0x00000002) == 0x00000002;
    }

    public final int getLevel() {
        return level;
    }

    public final List<Album> getAlbumsList() {
        return albums;
    }

    public final int getAlbumsCount() {
        return albums.size();
    }

    public final MessageLite getDefaultInstanceForType() {
        return defaultInstance;
    }

    public final Parser<Playlist> getParserForType() {
        return parser;
    }

    /**
     * Sums the tag and value sizes of present fields and caches the total. For example, level 3
     * alone is 1 tag byte plus 1 varint byte, giving 2, while a negative level takes 10 varint
     * bytes.
     */
    public final int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if ((bitField & 0x00000001) == 0x00000001) {
            size += CodedOutputStream
                    .computeMessageSize(1, owner);
        }
        if ((bitField & 0x00000002) == 0x00000002) {
            size += CodedOutputStream
                    .computeInt32Size(2, level);
        }
        // Each album adds its tag, a length prefix and its own serialized size.
        for (int i = 0; i < albums.size(); i++) {
            size += CodedOutputStream
                    .computeMessageSize(3, albums.get(i));
        }
        if ((bitField & 0x00000004) == 0x00000004) {
            size += CodedOutputStream
                    .computeInt64Size(4, timestamp);
        }
        if ((bitField & 0x00000008) == 0x00000008) {
            size += CodedOutputStream
                    .computeBytesSize(5, nameBytes());
        }
        memoizedSerializedSize = size;
        return size;
    }

    public final boolean hasTimestamp() {
        return (bitField & 0x00000004) == 0x00000004;
    }

    public final long getTimestamp() {
        return timestamp;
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

    public final boolean hasName() {
        return (bitField & 0x00000008) == 0x00000008;
    }

    public final MessageLite.Builder newBuilderForType() {
        return new PlaylistBuilder();
    }

    public final MessageLite.Builder toBuilder() {
        // mergePlaylist returns at once for the default instance, which leaves the builder empty.
        return new PlaylistBuilder().mergePlaylist(this);
    }

    protected final Object writeReplace() throws ObjectStreamException {
        return super.writeReplace();
    }

    public final void writeTo(CodedOutputStream output)
            throws IOException {
        // Computing the size first fills the memoized sizes, including those of the owner and each
        // album, before anything is written.
        getSerializedSize();
        if ((bitField & 0x00000001) == 0x00000001) {
            output.writeMessage(1, owner);
        }
        if ((bitField & 0x00000002) == 0x00000002) {
            output.writeInt32(2, level);
        }
        // Albums are written in list order, each as its own field-3 entry.
        for (int i = 0; i < albums.size(); i++) {
            output.writeMessage(3, albums.get(i));
        }
        if ((bitField & 0x00000004) == 0x00000004) {
            output.writeInt64(4, timestamp);
        }
        if ((bitField & 0x00000008) == 0x00000008) {
            output.writeBytes(5, nameBytes());
        }
    }
}
