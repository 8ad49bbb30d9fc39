/*
 * Holds one message with an enum type, a text value, a repeated list of labels and two nested Span
 * values, left and right, and converts it to and from the protocol buffer wire format.
 * SegmentParser calls the stream constructor, which reads tagged fields until the input ends.
 * SegmentBuilder creates instances through the builder constructor and then assigns each field and
 * the presence bits directly. presentBits records which of type, text, left and right were set,
 * using 0x1, 0x2, 0x4 and 0x8; labels has no bit and is written whenever it is non-empty. The
 * serialized size and the initialization status are each computed once and cached in the memo
 * fields.
 */
package cn.tellarel.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.LazyStringList;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.UnmodifiableLazyStringList;

import java.io.IOException;

public final class Segment
  extends GeneratedMessageLite
  implements SegmentOrBuilder
{
  /**
   * SegmentBuilder.mergeFromStream parses through this instance. It is declared before
   * defaultInstance, so both exist when the static block at the end of the class runs.
   */
  public static Parser<Segment> PARSER = new SegmentParser();
  /**
   * Created with the no-argument constructor, so its fields stay null until the static block calls
   * initFields. mergeSegment compares against this instance by identity and skips it.
   */
  private static final Segment defaultInstance = new Segment();
  // Bit set of the fields present in this message.
  int presentBits;
  SegmentType type;
  /**
   * Holds either a String or the raw ByteString read from the wire. getTextBytes replaces a String
   * with its UTF-8 bytes on first use.
   */
  Object text;
  /**
   * Starts as the shared LazyStringArrayList.EMPTY. The stream constructor replaces it with a
   * fresh list before the first add and wraps it as unmodifiable once reading ends.
   */
  LazyStringList labels;
  Span left;
  Span right;
  /**
   * -1 means not yet computed; isInitialized stores 1 here on its first call.
   */
  private byte memoizedIsInitialized = -1;
  /**
   * -1 means not yet computed; getSerializedSize stores the byte count here.
   */
  private int memoizedSerializedSize = -1;
  
  /**
   * Leaves every field null. Only defaultInstance is created this way, and the static block fills
   * it.
   */
  private Segment() {}
  
  public static Segment getDefaultInstance()
  {
    return defaultInstance;
  }
  
  /**
   * Starts from the defaults set by initFields and reads fields until tag 0 or until
   * parseUnknownField returns false.
   */
  private Segment(CodedInputStream paramCodedInputStream, ExtensionRegistryLite paramExtensionRegistryLite)
  {
    try
    {
      initFields();
      // i is the done flag. Bit 0x4 of j records that this parse created its own mutable label
      // list.
      int i = 0;
      int j = 0;
      while (i == 0) {
        try
        {
          try
          {
            // A tag is field number * 8 + wire type. 8 is field 1 as a varint; 18, 26, 34 and 42
            // are fields 2 to 5 as length-delimited values.
            int k = paramCodedInputStream.readTag();
            switch (k)
            {
            default: 
              // parseUnknownField skips a field it does not recognise; a false return ends the
              // loop.
              if (!parseUnknownField(paramCodedInputStream, paramExtensionRegistryLite, k)) {
                i = 1;
              }
              break;
            case 0: 
              i = 1;
              break;
            case 8: 
              // A number with no SegmentType constant gives null. The value is then dropped and
              // hasType stays false.
              SegmentType localSegmentType1 = SegmentType.forNumber(paramCodedInputStream.readEnum());
              if (localSegmentType1 != null)
              {
                this.presentBits |= 0x1;
                this.type = localSegmentType1;
              }
              break;
            case 18: 
              this.presentBits |= 0x2;
              // Keeps the raw bytes; conversion to a String is left until a caller needs it.
              this.text = paramCodedInputStream.readBytes();
              break;
            case 26: 
              // initFields left labels pointing at the shared EMPTY list, so the first label of
              // this parse needs a new list before add.
              if ((j & 0x4) != 4)
              {
                this.labels = new LazyStringArrayList();
                j |= 0x4;
              }
              this.labels.add(paramCodedInputStream.readBytes());
              break;
            case 34: 
              // If field 4 already appeared earlier in the stream, the new occurrence is merged
              // into a builder copy of the earlier Span instead of replacing it.
              SpanBuilder localSpanBuilder2 = null;
              if ((this.presentBits & 0x4) == 4) {
                localSpanBuilder2 = this.left.createBuilder();
              }
              this.left = paramCodedInputStream.readMessage(Span.PARSER, paramExtensionRegistryLite);
              if (localSpanBuilder2 != null)
              {
                localSpanBuilder2.mergeSpan(this.left);
                this.left = localSpanBuilder2.buildMessage();
              }
              this.presentBits |= 0x4;
              break;
            case 42: 
              // Same merge rule for field 5, tracked by bit 0x8.
              SpanBuilder localSpanBuilder1 = null;
              if ((this.presentBits & 0x8) == 8) {
                localSpanBuilder1 = this.right.createBuilder();
              }
              this.right = paramCodedInputStream.readMessage(Span.PARSER, paramExtensionRegistryLite);
              if (localSpanBuilder1 != null)
              {
                localSpanBuilder1.mergeSpan(this.right);
                this.right = localSpanBuilder1.buildMessage();
              }
              this.presentBits |= 0x8;
            }
          }
          catch (InvalidProtocolBufferException localInvalidProtocolBufferException)
          {
            // Attaches this partly filled message, so SegmentBuilder.mergeFromStream can keep the
            // fields read so far.
            throw localInvalidProtocolBufferException.setUnfinishedMessage(this);
          }
          catch (IOException localIOException)
          {
            // Other I/O failures are rewrapped as InvalidProtocolBufferException, with the same
            // partial message attached.
            throw new InvalidProtocolBufferException(localIOException.getMessage()).setUnfinishedMessage(this);
          }
        }
        catch (Throwable localThrowable)
        {
          // The label list is also frozen on the failure path, so the unfinished message carries
          // an unmodifiable list.
          if ((j & 0x4) == 4) {
            this.labels = new UnmodifiableLazyStringList(this.labels);
          }
          makeExtensionsImmutable();
          throw localThrowable;
        }
      }
      // Only a list that this parse created is wrapped. If no label was read, labels still refers
      // to the shared EMPTY list.
      if ((j & 0x4) == 4) {
        this.labels = new UnmodifiableLazyStringList(this.labels);
      }
      makeExtensionsImmutable();
    }
    catch (Throwable localUndeclared)
    {
      throw sneakyThrow(localUndeclared);
    }
  }
  
  /**
   * The byte argument is not used; this package-visible form lets SegmentParser reach the private
   * stream constructor.
   */
  Segment(CodedInputStream paramCodedInputStream, ExtensionRegistryLite paramExtensionRegistryLite, byte paramByte)
  {
    this(paramCodedInputStream, paramExtensionRegistryLite);
  }
  
  private Segment(GeneratedMessageLite.Builder paramBuilder)
  {
    super(paramBuilder);
  }
  
  /**
   * Same forwarding for SegmentBuilder.buildSegment, which then assigns every field of the new
   * message directly.
   */
  Segment(GeneratedMessageLite.Builder paramBuilder, byte paramByte)
  {
    this(paramBuilder);
  }
  
  /**
   * A String text is encoded as UTF-8 once and stored back into text, so later size and write
   * calls reuse the bytes.
   */
  private ByteString getTextBytes()
  {
    Object localObject = this.text;
    if ((localObject instanceof String))
    {
      ByteString localByteString = ByteString.copyFromUtf8((String)localObject);
      this.text = localByteString;
      return localByteString;
    }
    return (ByteString)localObject;
  }
  
  /**
   * Sets the wire defaults: type SINGLE, empty text, the shared empty label list and default
   * Spans. Presence bits are untouched, so the has methods still report false.
   */
  private void initFields()
  {
    this.type = SegmentType.SINGLE;
    this.text = "";
    this.labels = LazyStringArrayList.EMPTY;
    this.left = Span.getDefaultInstance();
    this.right = Span.getDefaultInstance();
  }
  
  public final boolean hasType()
  {
    return (this.presentBits & 0x1) == 1;
  }
  
  public final SegmentType getType()
  {
    return this.type;
  }
  
  public final boolean hasText()
  {
    return (this.presentBits & 0x2) == 2;
  }
  
  public final boolean hasLeft()
  {
    return (this.presentBits & 0x4) == 4;
  }
  
  public final Span getLeft()
  {
    return this.left;
  }
  
  public final boolean hasRight()
  {
    return (this.presentBits & 0x8) == 8;
  }
  
  public final Span getRight()
  {
    return this.right;
  }
  
  public final MessageLite getDefaultInstanceForType()
  {
    return defaultInstance;
  }
  
  public final Parser<Segment> getParserForType()
  {
    return PARSER;
  }
  
  /**
   * Adds the tagged size of each present field and caches the total. The first call also converts
   * text to bytes.
   */
  public final int getSerializedSize()
  {
    int i = this.memoizedSerializedSize;
    int k;
    if (i != -1) {
      return i;
    }
    int j = 0;
    if ((this.presentBits & 0x1) == 1) {
      j = 0 + CodedOutputStream.computeEnumSize(1, this.type.getNumber());
    }
    k = j;
    if ((this.presentBits & 0x2) == 2) {
      k = j + CodedOutputStream.computeBytesSize(2, getTextBytes());
    }
    int n = 0;
    int i1 = 0;
    while (n < this.labels.size())
    {
      int i3 = CodedOutputStream.computeBytesSizeNoTag(this.labels.getByteString(n));
      n++;
      i1 += i3;
    }
    // Each label costs its length-prefixed size plus one tag byte, because tag 26 fits in a single
    // byte. Example: labels "ab" and "c" give (1+2) + (1+1) + 2 = 7.
    int i2 = k + i1 + this.labels.size() * 1;
    if ((this.presentBits & 0x4) == 4) {
      i2 += CodedOutputStream.computeMessageSize(4, this.left);
    }
    if ((this.presentBits & 0x8) == 8) {
      i2 += CodedOutputStream.computeMessageSize(5, this.right);
    }
    this.memoizedSerializedSize = i2;
    return i2;
  }
  
  /**
   * Returns true on every call: the first call stores 1 in memoizedIsInitialized, and nothing in
   * this class stores any other value.
   */
  public final boolean isInitialized()
  {
    boolean bool = true;
    byte b = this.memoizedIsInitialized;
    if (b != -1)
    {
      if (b != 1) {
        bool = false;
      }
    }
    else
    {
      this.memoizedIsInitialized = 1;
      return bool;
    }
    return bool;
  }
  
  /**
   * Writes the present fields in field-number order, 1 to 5, which matches the sizes summed in
   * getSerializedSize.
   */
  public final void writeTo(CodedOutputStream paramCodedOutputStream)
    throws IOException
  {
    // The result is discarded. The call fills the size cache and converts text to bytes before any
    // output.
    getSerializedSize();
    if ((this.presentBits & 0x1) == 1) {
      paramCodedOutputStream.writeEnum(1, this.type.getNumber());
    }
    if ((this.presentBits & 0x2) == 2) {
      paramCodedOutputStream.writeBytes(2, getTextBytes());
    }
    int i = 0;
    // Labels have no presence bit, so an empty list writes nothing.
    while (i < this.labels.size())
    {
      paramCodedOutputStream.writeBytes(3, this.labels.getByteString(i));
      i++;
    }
    if ((this.presentBits & 0x4) == 4) {
      paramCodedOutputStream.writeMessage(4, this.left);
    }
    if ((this.presentBits & 0x8) == 8) {
      paramCodedOutputStream.writeMessage(5, this.right);
    }
  }
  
  public final MessageLite.Builder newBuilderForType()
  {
    return SegmentBuilder.create();
  }
  
  /**
   * Returns a new SegmentBuilder that mergeSegment has filled with this message's present fields
   * and labels.
   */
  public final MessageLite.Builder toBuilder()
  {
    return SegmentBuilder.create().mergeSegment(this);
  }
  
  protected final Object writeReplace()
    throws java.io.ObjectStreamException
  {
    return super.writeReplace();
  }
  
  // Rethrows a checked exception without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable paramThrowable) throws T
  {
    throw (T)paramThrowable;
  }
  
  /**
   * Runs after PARSER and defaultInstance are initialized and fills the default instance's null
   * fields.
   */
  static
  {
    defaultInstance.initFields();
  }
}
