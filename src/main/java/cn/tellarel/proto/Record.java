/*
 * Holds one protobuf-lite record of 47 numbered fields and converts it to and from the wire
 * format. The parsing constructor reads tags from a CodedInputStream, stores each value and sets a
 * presence bit in bitField0_ or bitField1_. getSerializedSize and writeTo later walk the same bits
 * in field-number order, so a singular field is written only when its bit is set, while the two
 * repeated lists are written element by element. Text fields are held as either a String or its
 * UTF-8 ByteString and switched lazily: the public getters decode and cache a String, and the
 * private byte getters encode and cache bytes. The serialized size is memoized, and writeTo
 * computes it before writing anything.
 */
package cn.tellarel.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Instances come from the parsing constructor, the builder constructor or the shared default
 * instance. Besides the field values, each carries a memoized size, a memoized initialization
 * result and text fields whose stored form changes as they are read or serialized.
 */
public final class Record extends GeneratedMessageLite implements RecordOrBuilder {
  /**
   * Reads fields until readTag returns 0 or parseUnknownField returns false. Each tag is (field
   * number << 3) | wire type, so 13 is field 1 as a 32-bit float (wire type 5), 26 is field 3
   * length-delimited (wire type 2) and 48 is field 6 as a varint (wire type 0). When a scalar or
   * text field appears more than once, the later value overwrites the earlier one.
   */
  Record(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    // These locals record whether each repeated list has been swapped for a fresh ArrayList, and
    // they are separate from the presence bits. Bit 0x00008000 here has nothing to do with
    // coverUrl's bit in bitField0_, and 0x00000008 in mutable_bitField1_ has nothing to do with
    // info's bit in bitField1_.
    int mutable_bitField0_ = 0;
    int mutable_bitField1_ = 0;
    // Must run before any read, so that every field missing from the input still holds its
    // default: an empty string, a default sub-message, zero, INVALID, NORMAL or an empty list.
    initFields();
    try {
      boolean done = false;
      while (!done) {
        // readTag returns 0 at the end of the input, and case 0 ends the loop on that value.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          default: {
            // Any tag without its own case is handed to parseUnknownField, and a false return
            // stops parsing. The default label is written first, but Java matches cases by value,
            // so its position changes nothing.
            if (!parseUnknownField(input, extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
          case 13: {
            // The bit is set before the read. If readFloat throws, the bit is already set while
            // ratio_ still holds 0 from initFields, and the partial message attached to the
            // exception shows it that way.
            bitField0_ |= 0x00000001;
            ratio_ = input.readFloat();
            break;
          }
          case 21: {
            bitField0_ |= 0x00000002;
            volume_ = input.readFloat();
            break;
          }
          case 26: {
            bitField0_ |= 0x00000004;
            title_ = input.readBytes();
            break;
          }
          case 34: {
            // If header was already seen, the earlier value is turned into a builder, the new
            // occurrence is parsed on its own and passed to mergeStyle, and the builder's result
            // replaces the field. On the first occurrence, the parsed message is stored as it is.
            StyleBuilder subBuilder = null;
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
              subBuilder = header_.toBuilderCopy();
            }
            header_ = input.readMessage(Style.PARSER, extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeStyle(header_);
              header_ = subBuilder.buildMessage();
            }
            bitField0_ |= 0x00000008;
            break;
          }
          case 40: {
            // The raw number is always consumed, so the stream moves past the field even when
            // forNumber finds no constant. In that case the presence bit stays clear and getKind
            // returns whatever initFields or an earlier occurrence left.
            int rawValue = input.readEnum();
            Kind value = Kind.forNumber(rawValue);
            // Unknown enum values are skipped.
            if (value != null) {
              bitField0_ |= 0x00000010;
              kind_ = value;
            }
            break;
          }
          case 48: {
            bitField0_ |= 0x00000020;
            priority_ = input.readInt32();
            break;
          }
          case 58: {
            bitField0_ |= 0x00000040;
            subtitle_ = input.readBytes();
            break;
          }
          case 66: {
            bitField0_ |= 0x00000080;
            author_ = input.readBytes();
            break;
          }
          case 74: {
            bitField0_ |= 0x00000100;
            summary_ = input.readBytes();
            break;
          }
          case 82: {
            bitField0_ |= 0x00000200;
            keyword_ = input.readBytes();
            break;
          }
          case 88: {
            bitField0_ |= 0x00000400;
            width_ = input.readInt32();
            break;
          }
          case 96: {
            bitField0_ |= 0x00000800;
            height_ = input.readInt32();
            break;
          }
          case 104: {
            bitField0_ |= 0x00001000;
            depth_ = input.readInt32();
            break;
          }
          case 112: {
            bitField0_ |= 0x00002000;
            quality_ = input.readInt32();
            break;
          }
          case 122: {
            bitField0_ |= 0x00004000;
            url_ = input.readBytes();
            break;
          }
          case 130: {
            // initFields leaves the shared immutable empty list here, so the first element must
            // replace it with an ArrayList. Later elements are appended, so list order matches
            // input order.
            if (!((mutable_bitField0_ & 0x00008000) == 0x00008000)) {
              segments_ = new ArrayList<Segment>();
              mutable_bitField0_ |= 0x00008000;
            }
            segments_.add(input.readMessage(Segment.PARSER, extensionRegistry));
            break;
          }
          case 138: {
            bitField0_ |= 0x00008000;
            coverUrl_ = input.readBytes();
            break;
          }
          case 146: {
            StyleBuilder subBuilder = null;
            if (((bitField0_ & 0x00010000) == 0x00010000)) {
              subBuilder = detail_.toBuilderCopy();
            }
            detail_ = input.readMessage(Style.PARSER, extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeStyle(detail_);
              detail_ = subBuilder.buildMessage();
            }
            bitField0_ |= 0x00010000;
            break;
          }
          case 152: {
            bitField0_ |= 0x00020000;
            rank_ = input.readInt32();
            break;
          }
          case 162: {
            ExtrasBuilder subBuilder = null;
            if (((bitField0_ & 0x00040000) == 0x00040000)) {
              // Unlike the Style fields, these message types merge via toBuilder/mergeFrom and
              // finish with buildPartial. In protobuf, buildPartial does not check required
              // fields.
              subBuilder = stats_.toBuilder();
            }
            // The new occurrence is always parsed in full first. It is merged into the earlier
            // value only when the presence bit showed one existed.
            stats_ = input.readMessage(Extras.PARSER, extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom(stats_);
              stats_ = subBuilder.buildPartial();
            }
            bitField0_ |= 0x00040000;
            break;
          }
          case 168: {
            bitField0_ |= 0x00080000;
            count_ = input.readInt32();
            break;
          }
          case 176: {
            bitField0_ |= 0x00100000;
            duration_ = input.readInt32();
            break;
          }
          case 184: {
            bitField0_ |= 0x00200000;
            offsetMs_ = input.readInt32();
            break;
          }
          case 194: {
            StyleBuilder subBuilder = null;
            // Same merge-on-repeat handling as header, applied to field 24.
            if (((bitField0_ & 0x00400000) == 0x00400000)) {
              subBuilder = meta_.toBuilderCopy();
            }
            meta_ = input.readMessage(Style.PARSER, extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeStyle(meta_);
              meta_ = subBuilder.buildMessage();
            }
            bitField0_ |= 0x00400000;
            break;
          }
          case 200: {
            // Same handling as kind: an unknown number is consumed but leaves mode_ and its bit
            // unchanged.
            int rawValue = input.readEnum();
            Mode value = Mode.forNumber(rawValue);
            // Unknown enum values are skipped.
            if (value != null) {
              bitField0_ |= 0x00800000;
              mode_ = value;
            }
            break;
          }
          case 210: {
            bitField0_ |= 0x01000000;
            description_ = input.readBytes();
            break;
          }
          case 216: {
            bitField0_ |= 0x02000000;
            version_ = input.readInt32();
            break;
          }
          case 226: {
            bitField0_ |= 0x04000000;
            // payload_ is typed ByteString, so the bytes are stored as read and never converted to
            // a String.
            payload_ = input.readBytes();
            break;
          }
          case 234: {
            bitField0_ |= 0x08000000;
            signature_ = input.readBytes();
            break;
          }
          case 240: {
            bitField0_ |= 0x10000000;
            flags_ = input.readInt32();
            break;
          }
          case 250: {
            bitField0_ |= 0x20000000;
            hash_ = input.readBytes();
            break;
          }
          case 258: {
            StyleBuilder subBuilder = null;
            if (((bitField0_ & 0x40000000) == 0x40000000)) {
              subBuilder = cover_.toBuilderCopy();
            }
            cover_ = input.readMessage(Style.PARSER, extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeStyle(cover_);
              cover_ = subBuilder.buildMessage();
            }
            bitField0_ |= 0x40000000;
            break;
          }
          case 264: {
            // 0x80000000 is the int sign bit, so the has-check compares two equal negative ints
            // and the equality test still holds.
            bitField0_ |= 0x80000000;
            level_ = input.readInt32();
            break;
          }
          case 274: {
            StyleBuilder subBuilder = null;
            // Presence bits for fields above 33 start again at 0x00000001, this time in
            // bitField1_.
            if (((bitField1_ & 0x00000001) == 0x00000001)) {
              subBuilder = preview_.toBuilderCopy();
            }
            preview_ = input.readMessage(Style.PARSER, extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeStyle(preview_);
              preview_ = subBuilder.buildMessage();
            }
            bitField1_ |= 0x00000001;
            break;
          }
          case 280: {
            bitField1_ |= 0x00000002;
            frames_ = input.readInt32();
            break;
          }
          case 290: {
            // Same lazy allocation as segments, tracked by its own bit in mutable_bitField1_.
            if (!((mutable_bitField1_ & 0x00000008) == 0x00000008)) {
              sections_ = new ArrayList<Item>();
              mutable_bitField1_ |= 0x00000008;
            }
            sections_.add(input.readMessage(Item.PARSER, extensionRegistry));
            break;
          }
          case 296: {
            bitField1_ |= 0x00000004;
            index_ = input.readInt32();
            break;
          }
          case 306: {
            InfoBuilder subBuilder = null;
            // 0x00000008 in bitField1_ is info's presence bit. The sections list uses the same
            // value only in the separate local mutable_bitField1_.
            if (((bitField1_ & 0x00000008) == 0x00000008)) {
              subBuilder = info_.toBuilder();
            }
            info_ = input.readMessage(Info.PARSER, extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom(info_);
              info_ = subBuilder.buildPartial();
            }
            bitField1_ |= 0x00000008;
            break;
          }
          case 312: {
            bitField1_ |= 0x00000010;
            status_ = input.readInt32();
            break;
          }
          case 322: {
            ConfigBuilder subBuilder = null;
            if (((bitField1_ & 0x00000020) == 0x00000020)) {
              subBuilder = config_.toBuilder();
            }
            config_ = input.readMessage(Config.PARSER, extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom(config_);
              config_ = subBuilder.buildPartial();
            }
            bitField1_ |= 0x00000020;
            break;
          }
          case 330: {
            TrackBuilder subBuilder = null;
            if (((bitField1_ & 0x00000040) == 0x00000040)) {
              subBuilder = primary_.toBuilder();
            }
            primary_ = input.readMessage(Track.PARSER, extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom(primary_);
              primary_ = subBuilder.buildPartial();
            }
            bitField1_ |= 0x00000040;
            break;
          }
          case 338: {
            TrackBuilder subBuilder = null;
            if (((bitField1_ & 0x00000080) == 0x00000080)) {
              subBuilder = secondary_.toBuilder();
            }
            secondary_ = input.readMessage(Track.PARSER, extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom(secondary_);
              secondary_ = subBuilder.buildPartial();
            }
            bitField1_ |= 0x00000080;
            break;
          }
          case 346: {
            AudioBuilder subBuilder = null;
            if (((bitField1_ & 0x00000100) == 0x00000100)) {
              subBuilder = audio_.toBuilder();
            }
            audio_ = input.readMessage(Audio.PARSER, extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom(audio_);
              audio_ = subBuilder.buildPartial();
            }
            bitField1_ |= 0x00000100;
            break;
          }
          case 352: {
            bitField1_ |= 0x00000200;
            channels_ = input.readInt32();
            break;
          }
          case 365: {
            // Tag 365 is field 45 with wire type 5: 45 << 3 = 360, plus 5.
            bitField1_ |= 0x00000400;
            gainDb_ = input.readFloat();
            break;
          }
          case 373: {
            bitField1_ |= 0x00000800;
            peak_ = input.readFloat();
            break;
          }
          // Tag 378 is field 47 length-delimited: 47 << 3 = 376, plus 2. It is the highest field
          // number handled.
          case 378: {
            bitField1_ |= 0x00001000;
            tagline_ = input.readBytes();
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // Attaching this object lets a caller recover the fields parsed before the failure from the
      // exception.
      throw e.setUnfinishedMessage(this);
    } catch (IOException e) {
      // Other I/O failures are rewrapped, so the constructor only ever throws
      // InvalidProtocolBufferException, and they carry the same partial message.
      throw new InvalidProtocolBufferException(
          e.getMessage()).setUnfinishedMessage(this);
    } finally {
      // Runs on success and on failure alike, so an allocated list is always wrapped as
      // unmodifiable before the object is handed out. A list that was never allocated stays the
      // empty list from initFields.
      if (((mutable_bitField0_ & 0x00008000) == 0x00008000)) {
        segments_ = Collections.unmodifiableList(segments_);
      }
      if (((mutable_bitField1_ & 0x00000008) == 0x00000008)) {
        sections_ = Collections.unmodifiableList(sections_);
      }
      // Called on every exit path, as the last step of construction.
      makeExtensionsImmutable();
    }
  }
/**
 * Parser instance returned by getParserForType.
 */
public static Parser<Record> PARSER =
      new RecordParser();

  /**
   * Presence bits for fields 1 to 33, in field-number order, skipping the segments list (field
   * 16): 0x00000001 is ratio, 0x00004000 is url, 0x00008000 is coverUrl and 0x80000000 is level.
   */
  int bitField0_;
  /**
   * Presence bits for fields 34 to 47, skipping the sections list (field 36): 0x00000001 is
   * preview, 0x00000004 is index and 0x00001000 is tagline.
   */
  int bitField1_;
  float ratio_;
  float volume_;
  /**
   * Declared Object because it holds either a String or the ByteString of its UTF-8 bytes. The
   * accessors swap one form for the other, and the same holds for the other text fields typed
   * Object.
   */
  Object title_;
  Style header_;
  Kind kind_;
  int priority_;
  Object subtitle_;
  Object author_;
  Object summary_;
  Object keyword_;
  int width_;
  int height_;
  int depth_;
  int quality_;
  Object url_;
  //Segments
  List<Segment> segments_;
  Object coverUrl_;
  Style detail_;
  int rank_;
  Extras stats_;
  int count_;
  int duration_;
  int offsetMs_;
  Style meta_;
  Mode mode_;
  Object description_;
  int version_;
  /**
   * This bytes field is kept only as a ByteString, unlike the text fields.
   */
  ByteString payload_;
  Object signature_;
  int flags_;
  Object hash_;
  Style cover_;
  int level_;
  Style preview_;
  int frames_;
  /**
   * Repeated field 36. If any element was parsed, the list is made unmodifiable when parsing ends.
   */
  List<Item> sections_;
  int index_;
  Info info_;
  int status_;
  Config config_;
  Track primary_;
  Track secondary_;
  Audio audio_;
  int channels_;
  float gainDb_;
  float peak_;
  Object tagline_;
    /**
     * -1 means not yet computed. isInitialized stores 1 for true.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * Stays -1 until getSerializedSize first runs. After that, the method returns this value
     * without recounting.
     */
    private int memoizedSerializedSize = -1;

  /**
   * Each has method tests a single presence bit. The matching getter returns the stored value,
   * which is the initFields default when the bit is clear, so the two must be read together to
   * tell absent from zero.
   */
  public boolean hasKind() {
    return ((bitField0_ & 0x00000010) == 0x00000010);
  }

  /**
   * Returns INVALID when field 5 was absent or carried an unknown number.
   */
  public Kind getKind() {
    return kind_;
  }

  public Style getHeader() {
    return header_;
  }

  public boolean hasHeader() {
    return ((bitField0_ & 0x00000008) == 0x00000008);
  }

  public boolean hasSubtitleSet() {
    return ((bitField0_ & 0x00000040) == 0x00000040);
  }

  public boolean hasPriority() {
    return ((bitField0_ & 0x00000020) == 0x00000020);
  }

  public int getPriority() {
    return priority_;
  }

  public boolean hasDuration() {
    return ((bitField0_ & 0x00100000) == 0x00100000);
  }

  public int getDuration() {
    return duration_;
  }

  public boolean hasAuthorSet() {
    return ((bitField0_ & 0x00000080) == 0x00000080);
  }

  public boolean hasSummarySet() {
    return ((bitField0_ & 0x00000100) == 0x00000100);
  }

  /**
   * On first call, decodes the stored bytes and replaces them with the String only when they are
   * valid UTF-8. Invalid bytes decode with replacement characters and are decoded again on every
   * call, so the original bytes stay in place for writeTo.
   */
  public String getSummary() {
    Object ref = summary_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = (ByteString) ref;
      String s = bs.toStringUtf8();
      if (bs.isValidUtf8()) {
        summary_ = s;
      }
      return s;
    }
  }

  public boolean hasHeight() {
    return ((bitField0_ & 0x00000800) == 0x00000800);
  }

  public int getHeight() {
    return height_;
  }

  public boolean hasWidthSet() {
    return ((bitField0_ & 0x00000400) == 0x00000400);
  }

  public boolean hasDepthSet() {
    return ((bitField0_ & 0x00001000) == 0x00001000);
  }

  public int getDepth() {
    return depth_;
  }

  public int getWidth() {
    return width_;
  }

  public boolean hasQuality() {
    return ((bitField0_ & 0x00002000) == 0x00002000);
  }

  public int getQuality() {
    return quality_;
  }

  public boolean hasUrl() {
    return ((bitField0_ & 0x00004000) == 0x00004000);
  }

  /**
   * Reads url_ (field 15) with the same decode-and-cache rule as getSummary.
   */
  public String getPath() {
    Object ref = url_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = (ByteString) ref;
      String s = bs.toStringUtf8();
      if (bs.isValidUtf8()) {
        url_ = s;
      }
      return s;
    }
  }

  public boolean hasCoverUrl() {
    return ((bitField0_ & 0x00008000) == 0x00008000);
  }

  public boolean hasDetail() {
    return ((bitField0_ & 0x00010000) == 0x00010000);
  }

  public Style getDetail() {
    return detail_;
  }

  /**
   * Same decode-and-cache rule as getSummary, applied to field 7.
   */
  public String getSubtitle() {
    Object ref = subtitle_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = (ByteString) ref;
      String s = bs.toStringUtf8();
      if (bs.isValidUtf8()) {
        subtitle_ = s;
      }
      return s;
    }
  }

  public boolean hasCount() {
    return ((bitField0_ & 0x00080000) == 0x00080000);
  }

  public int getCount() {
    return count_;
  }

  /**
   * Same decode-and-cache rule as getSummary, applied to field 8.
   */
  public String getAuthor() {
    Object ref = author_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = (ByteString) ref;
      String s = bs.toStringUtf8();
      if (bs.isValidUtf8()) {
        author_ = s;
      }
      return s;
    }
  }

  public boolean hasKeyword() {
    return ((bitField0_ & 0x00000200) == 0x00000200);
  }

  public String getKeyword() {
    Object ref = keyword_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = (ByteString) ref;
      String s = bs.toStringUtf8();
      if (bs.isValidUtf8()) {
        keyword_ = s;
      }
      return s;
    }
  }

  public boolean hasRank() {
    return ((bitField0_ & 0x00020000) == 0x00020000);
  }

  public int getRank() {
    return rank_;
  }

  public boolean hasStats() {
    return ((bitField0_ & 0x00040000) == 0x00040000);
  }

  public Extras getStats() {
    return stats_;
  }

  public boolean hasOffsetMs() {
    return ((bitField0_ & 0x00200000) == 0x00200000);
  }

  public int getOffsetMs() {
    return offsetMs_;
  }

  public boolean hasMeta() {
    return ((bitField0_ & 0x00400000) == 0x00400000);
  }

  public Style getMeta() {
    return meta_;
  }

  public boolean hasMode() {
    return ((bitField0_ & 0x00800000) == 0x00800000);
  }

  public Mode getMode() {
    return mode_;
  }

  public boolean hasDescription() {
    return ((bitField0_ & 0x01000000) == 0x01000000);
  }

  /**
   * Same decode-and-cache rule, applied to field 26.
   */
  public String getDescription() {
    Object ref = description_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = (ByteString) ref;
      String s = bs.toStringUtf8();
      if (bs.isValidUtf8()) {
        description_ = s;
      }
      return s;
    }
  }

  public boolean hasVersion() {
    return ((bitField0_ & 0x02000000) == 0x02000000);
  }

  public int getVersion() {
    return version_;
  }

  public boolean hasPayload() {
    return ((bitField0_ & 0x04000000) == 0x04000000);
  }

  /**
   * Returns the stored bytes directly, with no decoding step.
   */
  public ByteString getPayload() {
    return payload_;
  }

  public boolean hasSignature() {
    return ((bitField0_ & 0x08000000) == 0x08000000);
  }

  /**
   * Same decode-and-cache rule, applied to field 29.
   */
  public String getSignature() {
    Object ref = signature_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = (ByteString) ref;
      String s = bs.toStringUtf8();
      if (bs.isValidUtf8()) {
        signature_ = s;
      }
      return s;
    }
  }

  public boolean hasFlags() {
    return ((bitField0_ & 0x10000000) == 0x10000000);
  }

  public int getFlags() {
    return flags_;
  }

  public boolean hasHash() {
    return ((bitField0_ & 0x20000000) == 0x20000000);
  }

  public boolean hasCover() {
    return ((bitField0_ & 0x40000000) == 0x40000000);
  }

  public Style getCover() {
    return cover_;
  }

  public boolean hasLevel() {
    // Tests the sign bit 0x80000000, as explained at the parser's case 264.
    return ((bitField0_ & 0x80000000) == 0x80000000);
  }

  public int getLevel() {
    return level_;
  }

  public boolean hasPreview() {
    // Reads from bitField1_, the second presence word.
    return ((bitField1_ & 0x00000001) == 0x00000001);
  }

  public Style getPreview() {
    return preview_;
  }

  public boolean hasFrames() {
    return ((bitField1_ & 0x00000002) == 0x00000002);
  }

  public int getFrames() {
    return frames_;
  }

  public boolean hasIndex() {
    return ((bitField1_ & 0x00000004) == 0x00000004);
  }

  public int getIndex() {
    return index_;
  }

  public boolean hasInfo() {
    return ((bitField1_ & 0x00000008) == 0x00000008);
  }

  public Info getInfo() {
    return info_;
  }

  public boolean hasStatus() {
    return ((bitField1_ & 0x00000010) == 0x00000010);
  }

  public int getStatus() {
    return status_;
  }

  public boolean hasConfig() {
    return ((bitField1_ & 0x00000020) == 0x00000020);
  }

  public Config getConfig() {
    return config_;
  }

  public boolean hasPrimary() {
    return ((bitField1_ & 0x00000040) == 0x00000040);
  }

  public Track getPrimary() {
    return primary_;
  }

  public boolean hasSecondary() {
    return ((bitField1_ & 0x00000080) == 0x00000080);
  }

  public Track getSecondary() {
    return secondary_;
  }

  public boolean hasAudio() {
    return ((bitField1_ & 0x00000100) == 0x00000100);
  }

  public Audio getAudio() {
    return audio_;
  }

  public boolean hasChannels() {
    return ((bitField1_ & 0x00000200) == 0x00000200);
  }

  public int getChannels() {
    return channels_;
  }

  public boolean hasGainDb() {
    return ((bitField1_ & 0x00000400) == 0x00000400);
  }

  public float getGainDb() {
    return gainDb_;
  }

  public boolean hasPeak() {
    return ((bitField1_ & 0x00000800) == 0x00000800);
  }

  public float getPeak() {
    return peak_;
  }

  public boolean hasTagline() {
    return ((bitField1_ & 0x00001000) == 0x00001000);
  }

  public boolean hasRatio() {
    return ((bitField0_ & 0x00000001) == 0x00000001);
  }

  public float getRatio() {
    return ratio_;
  }

  public boolean hasVolume() {
    return ((bitField0_ & 0x00000002) == 0x00000002);
  }

  public float getVolume() {
    return volume_;
  }

  public boolean hasTitle() {
    return ((bitField0_ & 0x00000004) == 0x00000004);
  }

  /**
   * Reads title_ (field 3) with the same decode-and-cache rule as getSummary.
   */
  public String getName() {
    Object ref = title_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = (ByteString) ref;
      String s = bs.toStringUtf8();
      if (bs.isValidUtf8()) {
        title_ = s;
      }
      return s;
    }
  }

  /**
   * Builds the default instance below. Its fields are filled by initFields in the static block,
   * not here.
   */
  private Record() {
  }

  Record(GeneratedMessageLite.Builder builder) {
    // Passes the builder to GeneratedMessageLite. initFields is not called, so at this point the
    // fields hold Java defaults: null references and zeros.
    super(builder);

  }

  /**
   * Created with every presence bit clear. After the static block, every getter on it returns an
   * empty string, zero, a default sub-message, INVALID, NORMAL or an empty list.
   */
  private static final Record defaultInstance = new Record();

  static {
    defaultInstance.initFields();
  }
  
  public static Record getDefaultInstance() {
    return defaultInstance;
  }

  @Override
  public MessageLite getDefaultInstanceForType() {
    return defaultInstance;
  }

  @Override
  public Parser<Record> getParserForType() {
    return PARSER;
  }

  // String fields hold either a String or its UTF-8 ByteString; these return
  // the bytes and cache them.
  private ByteString getTitleBytes() {
    // Encodes a String with UTF-8 and stores the bytes in its place. getSerializedSize and writeTo
    // both call these methods, so the second call reuses the cached ByteString and the counted and
    // written lengths agree.
    Object ref = title_;
    if (ref instanceof String) {
      ByteString b = ByteString.copyFromUtf8((String) ref);
      title_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  private ByteString getSubtitleBytes() {
    Object ref = subtitle_;
    if (ref instanceof String) {
      ByteString b = ByteString.copyFromUtf8((String) ref);
      subtitle_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  private ByteString getAuthorBytes() {
    Object ref = author_;
    if (ref instanceof String) {
      ByteString b = ByteString.copyFromUtf8((String) ref);
      author_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  private ByteString getSummaryBytes() {
    Object ref = summary_;
    if (ref instanceof String) {
      ByteString b = ByteString.copyFromUtf8((String) ref);
      summary_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  private ByteString getKeywordBytes() {
    Object ref = keyword_;
    if (ref instanceof String) {
      ByteString b = ByteString.copyFromUtf8((String) ref);
      keyword_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  private ByteString getUrlBytes() {
    Object ref = url_;
    if (ref instanceof String) {
      ByteString b = ByteString.copyFromUtf8((String) ref);
      url_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  private ByteString getCoverUrlBytes() {
    Object ref = coverUrl_;
    if (ref instanceof String) {
      ByteString b = ByteString.copyFromUtf8((String) ref);
      coverUrl_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  private ByteString getDescriptionBytes() {
    Object ref = description_;
    if (ref instanceof String) {
      ByteString b = ByteString.copyFromUtf8((String) ref);
      description_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  private ByteString getSignatureBytes() {
    Object ref = signature_;
    if (ref instanceof String) {
      ByteString b = ByteString.copyFromUtf8((String) ref);
      signature_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  private ByteString getHashBytes() {
    // hash_ is filled by readBytes in the parser, so after parsing it is already a ByteString and
    // this returns it unchanged.
    Object ref = hash_;
    if (ref instanceof String) {
      ByteString b = ByteString.copyFromUtf8((String) ref);
      hash_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  private ByteString getTaglineBytes() {
    Object ref = tagline_;
    if (ref instanceof String) {
      ByteString b = ByteString.copyFromUtf8((String) ref);
      tagline_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

    void initFields() {
        // Sets every field to its default. The parsing constructor calls it first, and the default
        // instance's static block calls it too.
        ratio_ = 0F;
    volume_ = 0F;
    title_ = "";
    header_ = Style.getDefaultInstance();
    // INVALID and NORMAL are the enum defaults, used when the field is absent or held an unknown
    // number.
    kind_ = Kind.INVALID;
    priority_ = 0;
    subtitle_ = "";
    author_ = "";
    summary_ = "";
    keyword_ = "";
    width_ = 0;
    height_ = 0;
    depth_ = 0;
    quality_ = 0;
    url_ = "";
    // Collections.emptyList() is immutable, which is why the parser swaps in an ArrayList before
    // its first add.
    segments_ = Collections.emptyList();
    coverUrl_ = "";
    detail_ = Style.getDefaultInstance();
    rank_ = 0;
    stats_ = Extras.getDefaultInstance();
    count_ = 0;
    duration_ = 0;
    offsetMs_ = 0;
    meta_ = Style.getDefaultInstance();
    mode_ = Mode.NORMAL;
    description_ = "";
    version_ = 0;
    payload_ = ByteString.EMPTY;
    signature_ = "";
    flags_ = 0;
    hash_ = "";
    cover_ = Style.getDefaultInstance();
    level_ = 0;
    preview_ = Style.getDefaultInstance();
    frames_ = 0;
    sections_ = Collections.emptyList();
    index_ = 0;
    info_ = Info.getDefaultInstance();
    status_ = 0;
    config_ = Config.getDefaultInstance();
    primary_ = Track.getDefaultInstance();
    secondary_ = Track.getDefaultInstance();
    audio_ = Audio.getDefaultInstance();
    channels_ = 0;
    gainDb_ = 0F;
    peak_ = 0F;
    tagline_ = "";
    }

    @Override
    public final boolean isInitialized() {
        // No required fields are checked. The first call caches 1, and every call returns true.
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized != -1) {
            return isInitialized == 1;
        }

        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public final int getSerializedSize() {
        int size = memoizedSerializedSize;
        // Returns the cached size after the first computation, including the call that writeTo
        // makes before writing.
        if (size != -1) {
            return size;
        }

        size = 0;
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            // Example: a float under field 1 costs a 1-byte tag plus 4 fixed bytes, 5 in all.
            size += com.google.protobuf.CodedOutputStream
              .computeFloatSize(1, ratio_);
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            size += com.google.protobuf.CodedOutputStream
              .computeFloatSize(2, volume_);
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
            // A bytes field costs tag + length varint + data. A 3-byte ASCII title under field 3
            // gives 1 + 1 + 3 = 5. The call also caches the encoded bytes in title_.
            size += com.google.protobuf.CodedOutputStream
              .computeBytesSize(3, getTitleBytes());
        }
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
            size += com.google.protobuf.CodedOutputStream
              .computeMessageSize(4, header_);
        }
        if (((bitField0_ & 0x00000010) == 0x00000010)) {
            // Enums are sized by their wire number, encoded as a varint.
            size += com.google.protobuf.CodedOutputStream
              .computeEnumSize(5, kind_.getNumber());
        }
        if (((bitField0_ & 0x00000020) == 0x00000020)) {
            size += com.google.protobuf.CodedOutputStream
              .computeInt32Size(6, priority_);
        }
        if (((bitField0_ & 0x00000040) == 0x00000040)) {
            size += com.google.protobuf.CodedOutputStream
              .computeBytesSize(7, getSubtitleBytes());
        }
        if (((bitField0_ & 0x00000080) == 0x00000080)) {
            size += com.google.protobuf.CodedOutputStream
              .computeBytesSize(8, getAuthorBytes());
        }
        if (((bitField0_ & 0x00000100) == 0x00000100)) {
            size += com.google.protobuf.CodedOutputStream
              .computeBytesSize(9, getSummaryBytes());
        }
        if (((bitField0_ & 0x00000200) == 0x00000200)) {
            size += com.google.protobuf.CodedOutputStream
              .computeBytesSize(10, getKeywordBytes());
        }
        if (((bitField0_ & 0x00000400) == 0x00000400)) {
            size += com.google.protobuf.CodedOutputStream
              .computeInt32Size(11, width_);
        }
        if (((bitField0_ & 0x00000800) == 0x00000800)) {
            size += com.google.protobuf.CodedOutputStream
              .computeInt32Size(12, height_);
        }
        if (((bitField0_ & 0x00001000) == 0x00001000)) {
            size += com.google.protobuf.CodedOutputStream
              .computeInt32Size(13, depth_);
        }
        if (((bitField0_ & 0x00002000) == 0x00002000)) {
            size += com.google.protobuf.CodedOutputStream
              .computeInt32Size(14, quality_);
        }
        if (((bitField0_ & 0x00004000) == 0x00004000)) {
            size += com.google.protobuf.CodedOutputStream
              .computeBytesSize(15, getUrlBytes());
        }
        // Elements are counted without any presence bit. An empty list adds nothing, and each
        // element adds its tag, its length prefix and its own serialized size.
        for (int i = 0; i < segments_.size(); i++) {
            size += com.google.protobuf.CodedOutputStream
              .computeMessageSize(16, segments_.get(i));
        }
        if (((bitField0_ & 0x00008000) == 0x00008000)) {
            size += com.google.protobuf.CodedOutputStream
              .computeBytesSize(17, getCoverUrlBytes());
        }
        if (((bitField0_ & 0x00010000) == 0x00010000)) {
            size += com.google.protobuf.CodedOutputStream
              .computeMessageSize(18, detail_);
        }
        if (((bitField0_ & 0x00020000) == 0x00020000)) {
            size += com.google.protobuf.CodedOutputStream
              .computeInt32Size(19, rank_);
        }
        if (((bitField0_ & 0x00040000) == 0x00040000)) {
            size += com.google.protobuf.CodedOutputStream
              .computeMessageSize(20, stats_);
        }
        if (((bitField0_ & 0x00080000) == 0x00080000)) {
            size += com.google.protobuf.CodedOutputStream
              .computeInt32Size(21, count_);
        }
        if (((bitField0_ & 0x00100000) == 0x00100000)) {
            size += com.google.protobuf.CodedOutputStream
              .computeInt32Size(22, duration_);
        }
        if (((bitField0_ & 0x00200000) == 0x00200000)) {
            size += com.google.protobuf.CodedOutputStream
              .computeInt32Size(23, offsetMs_);
        }
        if (((bitField0_ & 0x00400000) == 0x00400000)) {
            size += com.google.protobuf.CodedOutputStream
              .computeMessageSize(24, meta_);
        }
        if (((bitField0_ & 0x00800000) == 0x00800000)) {
            size += com.google.protobuf.CodedOutputStream
              .computeEnumSize(25, mode_.getNumber());
        }
        if (((bitField0_ & 0x01000000) == 0x01000000)) {
            size += com.google.protobuf.CodedOutputStream
              .computeBytesSize(26, getDescriptionBytes());
        }
        if (((bitField0_ & 0x02000000) == 0x02000000)) {
            size += com.google.protobuf.CodedOutputStream
              .computeInt32Size(27, version_);
        }
        if (((bitField0_ & 0x04000000) == 0x04000000)) {
            size += com.google.protobuf.CodedOutputStream
              .computeBytesSize(28, payload_);
        }
        if (((bitField0_ & 0x08000000) == 0x08000000)) {
            size += com.google.protobuf.CodedOutputStream
              .computeBytesSize(29, getSignatureBytes());
        }
        if (((bitField0_ & 0x10000000) == 0x10000000)) {
            size += com.google.protobuf.CodedOutputStream
              .computeInt32Size(30, flags_);
        }
        if (((bitField0_ & 0x20000000) == 0x20000000)) {
            size += com.google.protobuf.CodedOutputStream
              .computeBytesSize(31, getHashBytes());
        }
        if (((bitField0_ & 0x40000000) == 0x40000000)) {
            size += com.google.protobuf.CodedOutputStream
              .computeMessageSize(32, cover_);
        }
        if (((bitField0_ & 0x80000000) == 0x80000000)) {
            // Field numbers 16 and above need a 2-byte tag. Field 33's tag is 264, so level_ = 5
            // costs 2 + 1 = 3 bytes, while a negative int32 always takes 10 value bytes.
            size += com.google.protobuf.CodedOutputStream
              .computeInt32Size(33, level_);
        }
        if (((bitField1_ & 0x00000001) == 0x00000001)) {
            size += com.google.protobuf.CodedOutputStream
              .computeMessageSize(34, preview_);
        }
        if (((bitField1_ & 0x00000002) == 0x00000002)) {
            size += com.google.protobuf.CodedOutputStream
              .computeInt32Size(35, frames_);
        }
        for (int i = 0; i < sections_.size(); i++) {
            size += com.google.protobuf.CodedOutputStream
              .computeMessageSize(36, sections_.get(i));
        }
        if (((bitField1_ & 0x00000004) == 0x00000004)) {
            size += com.google.protobuf.CodedOutputStream
              .computeInt32Size(37, index_);
        }
        if (((bitField1_ & 0x00000008) == 0x00000008)) {
            size += com.google.protobuf.CodedOutputStream
              .computeMessageSize(38, info_);
        }
        if (((bitField1_ & 0x00000010) == 0x00000010)) {
            size += com.google.protobuf.CodedOutputStream
              .computeInt32Size(39, status_);
        }
        if (((bitField1_ & 0x00000020) == 0x00000020)) {
            size += com.google.protobuf.CodedOutputStream
              .computeMessageSize(40, config_);
        }
        if (((bitField1_ & 0x00000040) == 0x00000040)) {
            size += com.google.protobuf.CodedOutputStream
              .computeMessageSize(41, primary_);
        }
        if (((bitField1_ & 0x00000080) == 0x00000080)) {
            size += com.google.protobuf.CodedOutputStream
              .computeMessageSize(42, secondary_);
        }
        if (((bitField1_ & 0x00000100) == 0x00000100)) {
            size += com.google.protobuf.CodedOutputStream
              .computeMessageSize(43, audio_);
        }
        if (((bitField1_ & 0x00000200) == 0x00000200)) {
            size += com.google.protobuf.CodedOutputStream
              .computeInt32Size(44, channels_);
        }
        if (((bitField1_ & 0x00000400) == 0x00000400)) {
            size += com.google.protobuf.CodedOutputStream
              .computeFloatSize(45, gainDb_);
        }
        if (((bitField1_ & 0x00000800) == 0x00000800)) {
            size += com.google.protobuf.CodedOutputStream
              .computeFloatSize(46, peak_);
        }
        if (((bitField1_ & 0x00001000) == 0x00001000)) {
            size += com.google.protobuf.CodedOutputStream
              .computeBytesSize(47, getTaglineBytes());
        }
        // Stored so later calls skip the recount. The cached value assumes the fields are not
        // changed afterwards.
        memoizedSerializedSize = size;
        return size;
    }

  /**
   * Returns a new BoxConfigBuilder from its own static factory.
   */
  public static BoxConfigBuilder newBuilder() { return BoxConfigBuilder.newBuilder(); }

  /**
   * Leaves Java serialization handling to GeneratedMessageLite.
   */
  @Override
  protected Object writeReplace()
      throws java.io.ObjectStreamException {
    return super.writeReplace();
  }

  @Override
  public void writeTo(com.google.protobuf.CodedOutputStream output)
      throws IOException {
    // Computes and caches this message's size before any output. writeMessage writes each nested
    // message's length before its bytes, so sizes are needed up front. The returned value itself
    // is not used here.
    getSerializedSize();
    // Fields are written in ascending field-number order with the same presence checks as
    // getSerializedSize, so the bytes written match the memoized size.
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      output.writeFloat(1, ratio_);
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      output.writeFloat(2, volume_);
    }
    if (((bitField0_ & 0x00000004) == 0x00000004)) {
      // The byte getters may replace a cached String with its ByteString here, so later text
      // getters decode again.
      output.writeBytes(3, getTitleBytes());
    }
    if (((bitField0_ & 0x00000008) == 0x00000008)) {
      output.writeMessage(4, header_);
    }
    if (((bitField0_ & 0x00000010) == 0x00000010)) {
      output.writeEnum(5, kind_.getNumber());
    }
    if (((bitField0_ & 0x00000020) == 0x00000020)) {
      output.writeInt32(6, priority_);
    }
    if (((bitField0_ & 0x00000040) == 0x00000040)) {
      output.writeBytes(7, getSubtitleBytes());
    }
    if (((bitField0_ & 0x00000080) == 0x00000080)) {
      output.writeBytes(8, getAuthorBytes());
    }
    if (((bitField0_ & 0x00000100) == 0x00000100)) {
      output.writeBytes(9, getSummaryBytes());
    }
    if (((bitField0_ & 0x00000200) == 0x00000200)) {
      output.writeBytes(10, getKeywordBytes());
    }
    if (((bitField0_ & 0x00000400) == 0x00000400)) {
      output.writeInt32(11, width_);
    }
    if (((bitField0_ & 0x00000800) == 0x00000800)) {
      output.writeInt32(12, height_);
    }
    if (((bitField0_ & 0x00001000) == 0x00001000)) {
      output.writeInt32(13, depth_);
    }
    if (((bitField0_ & 0x00002000) == 0x00002000)) {
      output.writeInt32(14, quality_);
    }
    if (((bitField0_ & 0x00004000) == 0x00004000)) {
      output.writeBytes(15, getUrlBytes());
    }
    // Segments (field 16) are written between url (15) and coverUrl (17) to keep numeric order,
    // with no presence check, once per element.
    for (int i = 0; i < segments_.size(); i++) {
      output.writeMessage(16, segments_.get(i));
    }
    if (((bitField0_ & 0x00008000) == 0x00008000)) {
      output.writeBytes(17, getCoverUrlBytes());
    }
    if (((bitField0_ & 0x00010000) == 0x00010000)) {
      output.writeMessage(18, detail_);
    }
    if (((bitField0_ & 0x00020000) == 0x00020000)) {
      output.writeInt32(19, rank_);
    }
    if (((bitField0_ & 0x00040000) == 0x00040000)) {
      output.writeMessage(20, stats_);
    }
    if (((bitField0_ & 0x00080000) == 0x00080000)) {
      output.writeInt32(21, count_);
    }
    if (((bitField0_ & 0x00100000) == 0x00100000)) {
      output.writeInt32(22, duration_);
    }
    if (((bitField0_ & 0x00200000) == 0x00200000)) {
      output.writeInt32(23, offsetMs_);
    }
    if (((bitField0_ & 0x00400000) == 0x00400000)) {
      output.writeMessage(24, meta_);
    }
    if (((bitField0_ & 0x00800000) == 0x00800000)) {
      output.writeEnum(25, mode_.getNumber());
    }
    if (((bitField0_ & 0x01000000) == 0x01000000)) {
      output.writeBytes(26, getDescriptionBytes());
    }
    if (((bitField0_ & 0x02000000) == 0x02000000)) {
      output.writeInt32(27, version_);
    }
    if (((bitField0_ & 0x04000000) == 0x04000000)) {
      // Written from payload_ directly, with no String conversion.
      output.writeBytes(28, payload_);
    }
    if (((bitField0_ & 0x08000000) == 0x08000000)) {
      output.writeBytes(29, getSignatureBytes());
    }
    if (((bitField0_ & 0x10000000) == 0x10000000)) {
      output.writeInt32(30, flags_);
    }
    if (((bitField0_ & 0x20000000) == 0x20000000)) {
      output.writeBytes(31, getHashBytes());
    }
    if (((bitField0_ & 0x40000000) == 0x40000000)) {
      output.writeMessage(32, cover_);
    }
    // Same sign-bit test as hasLevel.
    if (((bitField0_ & 0x80000000) == 0x80000000)) {
      output.writeInt32(33, level_);
    }
    if (((bitField1_ & 0x00000001) == 0x00000001)) {
      output.writeMessage(34, preview_);
    }
    if (((bitField1_ & 0x00000002) == 0x00000002)) {
      output.writeInt32(35, frames_);
    }
    // Sections (field 36) come between frames (35) and index (37), once per element in list order.
    for (int i = 0; i < sections_.size(); i++) {
      output.writeMessage(36, sections_.get(i));
    }
    if (((bitField1_ & 0x00000004) == 0x00000004)) {
      output.writeInt32(37, index_);
    }
    if (((bitField1_ & 0x00000008) == 0x00000008)) {
      output.writeMessage(38, info_);
    }
    if (((bitField1_ & 0x00000010) == 0x00000010)) {
      output.writeInt32(39, status_);
    }
    if (((bitField1_ & 0x00000020) == 0x00000020)) {
      output.writeMessage(40, config_);
    }
    if (((bitField1_ & 0x00000040) == 0x00000040)) {
      output.writeMessage(41, primary_);
    }
    if (((bitField1_ & 0x00000080) == 0x00000080)) {
      output.writeMessage(42, secondary_);
    }
    if (((bitField1_ & 0x00000100) == 0x00000100)) {
      output.writeMessage(43, audio_);
    }
    if (((bitField1_ & 0x00000200) == 0x00000200)) {
      output.writeInt32(44, channels_);
    }
    if (((bitField1_ & 0x00000400) == 0x00000400)) {
      output.writeFloat(45, gainDb_);
    }
    if (((bitField1_ & 0x00000800) == 0x00000800)) {
      output.writeFloat(46, peak_);
    }
    if (((bitField1_ & 0x00001000) == 0x00001000)) {
      // Tagline, field 47, is the last field written, matching the last case in the parser.
      output.writeBytes(47, getTaglineBytes());
    }
  }

  /**
   * Returns the same kind of builder as the static newBuilder.
   */
  @Override
  public MessageLite.Builder newBuilderForType() { return newBuilder(); }

  /**
   * Returns a new builder filled from this message through mergeFrom.
   */
  @Override
  public MessageLite.Builder toBuilder() { return BoxConfigBuilder.newBuilder().mergeFrom(this); }


}
