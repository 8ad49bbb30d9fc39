/*
 * Builds Record messages, mostly by merging. mergeFrom copies each field of another Record whose
 * presence bit is set, then ORs both bit words into result. A few setters write one field and its
 * bit directly. build, clear, clone and the stream merge follow one pattern: result is handed out
 * on build and rebuilt as a copy, and a parse error still merges whatever was read.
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
 * Builder of Record. It fills a Record in place, so the presence bits are in Record's layout
 * (bitField0_ and bitField1_), and its setters carry Record's field names.
 */
public final class BoxConfigBuilder extends GeneratedMessageLite.Builder<Record, BoxConfigBuilder>
        implements RecordOrBuilder {
    /**
     * The Record under construction. clear and buildPartial replace it, and it is never null after
     * the constructor.
     */
    private Record result;

    private BoxConfigBuilder() {
        clear();
    }

    static BoxConfigBuilder newBuilder() {
        return new BoxConfigBuilder();
    }

    /**
     * When present is false, the incoming Style replaces the current one outright. Otherwise it is
     * merged on top of mine through a Style builder seeded with mine.
     */
    private static Style mergeStyle(boolean present, Style mine, Style other) {
        return present ? Style.newBuilder(mine).mergeStyle(other).buildMessage() : other;
    }

    /**
     * Returns mine itself when other is empty. Otherwise it returns a new unmodifiable list
     * holding mine's items then other's, e.g. [a, b] plus [c] gives [a, b, c]; neither input list
     * is changed.
     */
    private static <T> List<T> append(List<T> mine, List<T> other) {
        if (other.isEmpty()) return mine;
        List<T> list = new ArrayList<T>(mine);
        list.addAll(other);
        return Collections.unmodifiableList(list);
    }

    public final BoxConfigBuilder setHeight(int value) {
        // Each setter sets the field's presence bit as well as its value; without the bit,
        // mergeFrom would not copy the field.
        result.bitField0_ |= 0x00000800;
        result.height_ = value;
        return this;
    }

    public final BoxConfigBuilder setRank(int value) {
        result.bitField0_ |= 0x00020000;
        result.rank_ = value;
        return this;
    }

    public final BoxConfigBuilder setDescription(String value) {
        result.bitField0_ |= 0x01000000;
        result.description_ = value;
        return this;
    }

    public final BoxConfigBuilder setOffsetMs(int value) {
        result.bitField0_ |= 0x00200000;
        result.offsetMs_ = value;
        return this;
    }

    public final BoxConfigBuilder setDuration(int value) {
        result.bitField0_ |= 0x00100000;
        result.duration_ = value;
        return this;
    }

    public final BoxConfigBuilder setKind(Kind value) {
        result.bitField0_ |= 0x00000010;
        result.kind_ = value;
        return this;
    }

    public final BoxConfigBuilder setSignature(String value) {
        result.bitField0_ |= 0x08000000;
        result.signature_ = value;
        return this;
    }

    public final BoxConfigBuilder setDepth(int value) {
        result.bitField0_ |= 0x00001000;
        result.depth_ = value;
        return this;
    }

    public final BoxConfigBuilder setChannels(int value) {
        // channels keeps its bit in the second word, bitField1_, unlike the setters above.
        result.bitField1_ |= 0x00000200;
        result.channels_ = value;
        return this;
    }

    /**
     * Reads the stored value whether or not the height bit is set.
     */
    public final int getHeight() {
        return result.height_;
    }

    /**
     * Copies every set field of other: scalars overwrite, lists append and Style fields merge into
     * present ones. Extras, Info, Config, Track and Audio have no fields, so taking other's value is
     * their merge.
     */
    public final BoxConfigBuilder mergeFrom(Record other) {
        // The shared default instance is skipped by identity.
        if (other == Record.getDefaultInstance()) return this;
        if ((other.bitField0_ & 0x00000001) != 0) result.ratio_ = other.ratio_;
        if ((other.bitField0_ & 0x00000002) != 0) result.volume_ = other.volume_;
        if ((other.bitField0_ & 0x00000004) != 0) result.title_ = other.title_;
        // Style fields test result's own bit before the bit words are ORed in at the end. So the
        // first header to arrive is taken whole, and later ones merge into it.
        if ((other.bitField0_ & 0x00000008) != 0) {
            result.header_ = mergeStyle((result.bitField0_ & 0x00000008) != 0, result.header_, other.header_);
        }
        if ((other.bitField0_ & 0x00000010) != 0) result.kind_ = other.kind_;
        if ((other.bitField0_ & 0x00000020) != 0) result.priority_ = other.priority_;
        if ((other.bitField0_ & 0x00000040) != 0) result.subtitle_ = other.subtitle_;
        if ((other.bitField0_ & 0x00000080) != 0) result.author_ = other.author_;
        if ((other.bitField0_ & 0x00000100) != 0) result.summary_ = other.summary_;
        if ((other.bitField0_ & 0x00000200) != 0) result.keyword_ = other.keyword_;
        if ((other.bitField0_ & 0x00000400) != 0) result.width_ = other.width_;
        if ((other.bitField0_ & 0x00000800) != 0) result.height_ = other.height_;
        if ((other.bitField0_ & 0x00001000) != 0) result.depth_ = other.depth_;
        if ((other.bitField0_ & 0x00002000) != 0) result.quality_ = other.quality_;
        if ((other.bitField0_ & 0x00004000) != 0) result.url_ = other.url_;
        if ((other.bitField0_ & 0x00008000) != 0) result.coverUrl_ = other.coverUrl_;
        if ((other.bitField0_ & 0x00010000) != 0) {
            result.detail_ = mergeStyle((result.bitField0_ & 0x00010000) != 0, result.detail_, other.detail_);
        }
        if ((other.bitField0_ & 0x00020000) != 0) result.rank_ = other.rank_;
        if ((other.bitField0_ & 0x00040000) != 0) result.stats_ = other.stats_;
        if ((other.bitField0_ & 0x00080000) != 0) result.count_ = other.count_;
        if ((other.bitField0_ & 0x00100000) != 0) result.duration_ = other.duration_;
        if ((other.bitField0_ & 0x00200000) != 0) result.offsetMs_ = other.offsetMs_;
        if ((other.bitField0_ & 0x00400000) != 0) {
            result.meta_ = mergeStyle((result.bitField0_ & 0x00400000) != 0, result.meta_, other.meta_);
        }
        if ((other.bitField0_ & 0x00800000) != 0) result.mode_ = other.mode_;
        if ((other.bitField0_ & 0x01000000) != 0) result.description_ = other.description_;
        if ((other.bitField0_ & 0x02000000) != 0) result.version_ = other.version_;
        if ((other.bitField0_ & 0x04000000) != 0) result.payload_ = other.payload_;
        if ((other.bitField0_ & 0x08000000) != 0) result.signature_ = other.signature_;
        if ((other.bitField0_ & 0x10000000) != 0) result.flags_ = other.flags_;
        if ((other.bitField0_ & 0x20000000) != 0) result.hash_ = other.hash_;
        if ((other.bitField0_ & 0x40000000) != 0) {
            result.cover_ = mergeStyle((result.bitField0_ & 0x40000000) != 0, result.cover_, other.cover_);
        }
        // 0x80000000 is the int sign bit, so the masked value is negative when set; testing with
        // != 0 rather than > 0 keeps the check correct.
        if ((other.bitField0_ & 0x80000000) != 0) result.level_ = other.level_;
        // Lists carry no presence bit and are always appended, e.g. 2 segments here plus 1 in
        // other gives 3.
        result.segments_ = append(result.segments_, other.segments_);
        if ((other.bitField1_ & 0x00000001) != 0) {
            result.preview_ = mergeStyle((result.bitField1_ & 0x00000001) != 0, result.preview_, other.preview_);
        }
        if ((other.bitField1_ & 0x00000002) != 0) result.frames_ = other.frames_;
        if ((other.bitField1_ & 0x00000004) != 0) result.index_ = other.index_;
        if ((other.bitField1_ & 0x00000008) != 0) result.info_ = other.info_;
        if ((other.bitField1_ & 0x00000010) != 0) result.status_ = other.status_;
        if ((other.bitField1_ & 0x00000020) != 0) result.config_ = other.config_;
        if ((other.bitField1_ & 0x00000040) != 0) result.primary_ = other.primary_;
        if ((other.bitField1_ & 0x00000080) != 0) result.secondary_ = other.secondary_;
        if ((other.bitField1_ & 0x00000100) != 0) result.audio_ = other.audio_;
        if ((other.bitField1_ & 0x00000200) != 0) result.channels_ = other.channels_;
        if ((other.bitField1_ & 0x00000400) != 0) result.gainDb_ = other.gainDb_;
        if ((other.bitField1_ & 0x00000800) != 0) result.peak_ = other.peak_;
        if ((other.bitField1_ & 0x00001000) != 0) result.tagline_ = other.tagline_;
        result.sections_ = append(result.sections_, other.sections_);
        // The bit words are ORed only after every field is copied, because the Style merges above
        // must see result's bits as they were before this merge.
        result.bitField0_ |= other.bitField0_;
        result.bitField1_ |= other.bitField1_;
        return this;
    }

    public final Record getDefaultInstanceForType() {
        return Record.getDefaultInstance();
    }

    public final boolean isInitialized() {
        return true;
    }

    public final Record build() {
        return buildPartial();
    }

    /**
     * Hands out the record filled so far and goes on with a copy of it, so a built record never
     * changes afterwards.
     */
    public final Record buildPartial() {
        Record built = result;
        // clear must run before the merge, so built is copied into a new Record instead of into
        // itself, which would double its lists.
        clear();
        mergeFrom(built);
        return built;
    }

    public final BoxConfigBuilder clear() {
        result = new Record(this);
        result.initFields();
        return this;
    }

    public final BoxConfigBuilder clone() {
        // The clone gets the record built from this builder, while this builder keeps a copy.
        return new BoxConfigBuilder().mergeFrom(buildPartial());
    }

    /**
     * On a parse error, whatever was read is still merged in before the exception is rethrown.
     */
    public final BoxConfigBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite lite)
            throws IOException {
        Record parsed = null;
        try {
            parsed = Record.PARSER.parsePartialFrom(input, lite);
        } catch (InvalidProtocolBufferException e) {
            // The parser attached its partly read Record to the exception; the finally block
            // merges it before the rethrow.
            parsed = (Record) e.getUnfinishedMessage();
            throw e;
        } finally {
            if (parsed != null) {
                mergeFrom(parsed);
            }
        }
        return this;
    }
}
