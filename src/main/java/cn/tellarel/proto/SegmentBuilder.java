/*
 * Collects Segment field values and produces Segment messages from them. Values arrive through
 * mergeSegment, either from an existing message or from a stream that mergeFromStream parses with
 * Segment.PARSER. buildSegment copies the values into a new Segment. The builder keeps its own
 * presence bits, where type, text, left and right use 0x1, 0x2, 0x8 and 0x10 and 0x4 marks
 * ownership of the label list, so buildSegment translates them to the message's layout. A label
 * list may be shared with messages already built, and the ownership bit decides whether it must be
 * copied before the next addAll.
 */
package cn.tellarel.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.LazyStringList;
import com.google.protobuf.MessageLite;
import com.google.protobuf.UnmodifiableLazyStringList;

public final class SegmentBuilder
  extends GeneratedMessageLite.Builder
  implements SegmentOrBuilder
{
  // Bit set of the fields that were explicitly set; bit 0x4 marks a privately owned, mutable label list.
  private int presentBits;
  /**
   * These defaults match Segment.initFields, so a fresh builder builds a message with the same
   * content as the default instance.
   */
  private SegmentType type = SegmentType.SINGLE;
  private Object text = "";
  private LazyStringList labels = LazyStringArrayList.EMPTY;
  private Span left = Span.getDefaultInstance();
  private Span right = Span.getDefaultInstance();
  
  SegmentBuilder() {}
  
  static SegmentBuilder create()
  {
    return new SegmentBuilder();
  }
  
  /**
   * Parses a complete Segment from the stream and merges it into this builder. If parsing fails,
   * the fields already read are merged before the exception propagates, so the builder reflects
   * the partial input.
   */
  private SegmentBuilder mergeFromStream(CodedInputStream paramCodedInputStream, ExtensionRegistryLite paramExtensionRegistryLite)
  {
    try
    {
      Segment localSegment = null;
      Segment localSegment1;
      try
      {
        try
        {
          localSegment1 = Segment.PARSER.parsePartialFrom(paramCodedInputStream, paramExtensionRegistryLite);
        }
        catch (InvalidProtocolBufferException localInvalidProtocolBufferException)
        {
          // Keep whatever was parsed before the failure.
          localSegment = (Segment)localInvalidProtocolBufferException.getUnfinishedMessage();
          throw localInvalidProtocolBufferException;
        }
      }
      catch (Throwable localThrowable)
      {
        if (localSegment != null) {
          mergeSegment(localSegment);
        }
        throw localThrowable;
      }
      if (localSegment1 != null) {
        mergeSegment(localSegment1);
      }
      return this;
    }
    catch (Throwable localUndeclared)
    {
      throw sneakyThrow(localUndeclared);
    }
  }
  
  /**
   * Restores every field to its default and clears its bit; for example, mask 0xFFFFFFFE clears
   * 0x1 and 0xFFFFFFEF clears 0x10. Clearing 0x4 drops ownership, because labels again refers to
   * the shared EMPTY list.
   */
  private SegmentBuilder resetFields()
  {
    super.clear();
    this.type = SegmentType.SINGLE;
    this.presentBits &= 0xFFFFFFFE;
    this.text = "";
    this.presentBits &= 0xFFFFFFFD;
    this.labels = LazyStringArrayList.EMPTY;
    this.presentBits &= 0xFFFFFFFB;
    this.left = Span.getDefaultInstance();
    this.presentBits &= 0xFFFFFFF7;
    this.right = Span.getDefaultInstance();
    this.presentBits &= 0xFFFFFFEF;
    return this;
  }
  
  /**
   * Copies by building a Segment and merging it into a new builder. The build freezes this
   * builder's label list, and the copy then shares that list.
   */
  private SegmentBuilder cloneBuilder()
  {
    return new SegmentBuilder().mergeSegment(buildSegment());
  }
  
  /**
   * Creates a Segment and copies each field into it, moving builder bits 0x8 and 0x10 to message
   * bits 0x4 and 0x8. Example: builder bits 0x1B (type, text, left, right) become message bits
   * 0x0F.
   */
  private Segment buildSegment()
  {
    Segment localSegment = new Segment(this, (byte)0);
    int i = this.presentBits;
    int j = i & 0x1;
    if ((i & 0x1) == 1) {
      j = 1;
    }
    localSegment.type = this.type;
    int k = j;
    if ((i & 0x2) == 2) {
      k = j | 0x2;
    }
    localSegment.text = this.text;
    // An owned mutable list is wrapped as unmodifiable and ownership is cleared. The message and
    // the builder then share one list, and a later addAll in mergeSegment copies it first.
    if ((this.presentBits & 0x4) == 4)
    {
      this.labels = new UnmodifiableLazyStringList(this.labels);
      this.presentBits &= 0xFFFFFFFB;
    }
    localSegment.labels = this.labels;
    int m = k;
    if ((i & 0x8) == 8) {
      m = k | 0x4;
    }
    localSegment.left = this.left;
    int n = m;
    if ((i & 0x10) == 16) {
      n = m | 0x8;
    }
    localSegment.right = this.right;
    localSegment.presentBits = n;
    return localSegment;
  }
  
  /**
   * Copies each present field of the message into this builder. type and text replace the
   * builder's values, labels are appended, and left and right are merged into an existing
   * non-default Span.
   */
  public final SegmentBuilder mergeSegment(Segment paramSegment)
  {
    if (paramSegment == Segment.getDefaultInstance()) {
      return this;
    }
    if (paramSegment.hasType())
    {
      SegmentType localSegmentType = paramSegment.getType();
      if (localSegmentType == null) {
        throw new NullPointerException();
      }
      this.presentBits |= 1;
      this.type = localSegmentType;
    }
    if (paramSegment.hasText())
    {
      this.presentBits |= 0x2;
      // Copies the raw String or ByteString without converting it.
      this.text = paramSegment.text;
    }
    if (!paramSegment.labels.isEmpty())
    {
      // An empty builder list simply takes the message's list and gives up ownership, so no copy
      // is made.
      if (this.labels.isEmpty())
      {
        this.labels = paramSegment.labels;
        this.presentBits &= 0xFFFFFFFB;
      }
      else
      {
        // A shared list is copied into a new LazyStringArrayList before appending. Example:
        // builder labels [a] and message labels [b, c] give [a, b, c].
        if ((this.presentBits & 0x4) != 4)
        {
          this.labels = new LazyStringArrayList(this.labels);
          this.presentBits |= 4;
        }
        this.labels.addAll(paramSegment.labels);
      }
    }
    if (paramSegment.hasLeft())
    {
      Span localSpan3 = paramSegment.getLeft();
      // Merges field by field only when the builder already holds a left value that is not the
      // default instance; otherwise the message's Span is taken as it is.
      if (((this.presentBits & 0x8) == 8) && (this.left != Span.getDefaultInstance())) {
        this.left = Span.newBuilder(this.left).mergeSpan(localSpan3).buildMessage();
      } else {
        this.left = localSpan3;
      }
      this.presentBits |= 8;
    }
    if (paramSegment.hasRight())
    {
      Span localSpan2 = paramSegment.getRight();
      // Same rule for right, tracked by bit 0x10.
      if (((this.presentBits & 0x10) == 16) && (this.right != Span.getDefaultInstance())) {
        this.right = Span.newBuilder(this.right).mergeSpan(localSpan2).buildMessage();
      } else {
        this.right = localSpan2;
      }
      this.presentBits |= 16;
    }
    return this;
  }
  
  public final boolean isInitialized()
  {
    return true;
  }
  
  /**
   * Builds through buildSegment, then checks the result's own isInitialized before returning it.
   */
  public final MessageLite build()
  {
    Segment localSegment = buildSegment();
    if (localSegment.isInitialized()) {
      return localSegment;
    }
    throw newUninitializedMessageException(localSegment);
  }
  
  /**
   * Builds without the initialization check.
   */
  public final MessageLite buildPartial()
  {
    return buildSegment();
  }
  
  public final Segment getDefaultInstanceForType()
  {
    return Segment.getDefaultInstance();
  }
  
  public final SegmentBuilder clear()
  {
    return resetFields();
  }
  
  public final SegmentBuilder clone()
  {
    return cloneBuilder();
  }
  
  public final SegmentBuilder mergeFrom(CodedInputStream paramCodedInputStream, ExtensionRegistryLite paramExtensionRegistryLite)
  {
    return mergeFromStream(paramCodedInputStream, paramExtensionRegistryLite);
  }
  
  /**
   * Casts to Segment; a message of any other type raises ClassCastException.
   */
  public final GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite paramGeneratedMessageLite)
  {
    return mergeSegment((Segment)paramGeneratedMessageLite);
  }
  
  // Rethrows a checked exception without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable paramThrowable) throws T
  {
    throw (T)paramThrowable;
  }
}
