/*
 * Holds one message with a nested Style, a text value and an int32 count, and reads and writes it
 * in the protocol buffer wire format. SpanParser calls the stream constructor. SpanBuilder,
 * reached through newBuilder, createBuilder and toBuilder, creates instances through the builder
 * constructor. presentBits marks style, text and count with 0x1, 0x2 and 0x4. text is kept as a
 * String or a ByteString and is converted lazily into whichever form a caller asks for.
 * getSerializedSize caches its result, and writeTo calls it before writing.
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

public final class Span
  extends GeneratedMessageLite
  implements SpanOrBuilder
{
  public static Parser<Span> PARSER = new SpanParser();
  /**
   * Its fields stay null until the static block at the end of the class calls initFields.
   */
  private static final Span defaultInstance = new Span();
  // Bit set of the fields present in this message.
  int presentBits;
  Style style;
  /**
   * Holds a String or the raw ByteString. getTextBytes and getText each replace it with the form
   * they produce, getText only for valid UTF-8.
   */
  Object text;
  int count;
  private byte memoizedIsInitialized = -1;
  private int memoizedSerializedSize = -1;
  
  private Span() {}
  
  public static Span getDefaultInstance()
  {
    return defaultInstance;
  }
  
  /**
   * Starts from the defaults set by initFields and reads tagged fields until tag 0 or until
   * parseUnknownField returns false.
   */
  private Span(CodedInputStream paramCodedInputStream, ExtensionRegistryLite paramExtensionRegistryLite)
  {
    try
    {
      initFields();
      boolean bool = false;
      while (!bool) {
        try
        {
          try
          {
            // Tag 10 is field 1 length-delimited, 18 is field 2 length-delimited and 24 is field 3
            // as a varint (number * 8 + wire type).
            int j = paramCodedInputStream.readTag();
            switch (j)
            {
            default: 
              if (!parseUnknownField(paramCodedInputStream, paramExtensionRegistryLite, j)) {
                bool = true;
              }
              break;
            case 0: 
              bool = true;
              break;
            case 10: 
              // A repeated occurrence of field 1 is merged into a builder copy of the earlier
              // Style instead of replacing it.
              StyleBuilder localStyleBuilder = null;
              if ((this.presentBits & 0x1) == 1) {
                localStyleBuilder = this.style.toBuilderCopy();
              }
              this.style = paramCodedInputStream.readMessage(Style.PARSER, paramExtensionRegistryLite);
              if (localStyleBuilder != null)
              {
                localStyleBuilder.mergeStyle(this.style);
                this.style = localStyleBuilder.buildMessage();
              }
              this.presentBits |= 0x1;
              break;
            case 18: 
              this.presentBits |= 0x2;
              this.text = paramCodedInputStream.readBytes();
              break;
            case 24: 
              this.presentBits |= 0x4;
              // Reads a varint; a negative count takes ten bytes on the wire.
              this.count = paramCodedInputStream.readInt32();
            }
          }
          catch (InvalidProtocolBufferException localInvalidProtocolBufferException)
          {
            // Attaches the fields read so far to the exception.
            throw localInvalidProtocolBufferException.setUnfinishedMessage(this);
          }
          catch (IOException localIOException)
          {
            throw new InvalidProtocolBufferException(localIOException.getMessage()).setUnfinishedMessage(this);
          }
        }
        catch (Throwable localThrowable)
        {
          // makeExtensionsImmutable runs on both the failure path and the normal path.
          makeExtensionsImmutable();
          throw localThrowable;
        }
      }
      makeExtensionsImmutable();
    }
    catch (Throwable localUndeclared)
    {
      throw sneakyThrow(localUndeclared);
    }
  }
  
  Span(CodedInputStream paramCodedInputStream, ExtensionRegistryLite paramExtensionRegistryLite, byte paramByte)
  {
    this(paramCodedInputStream, paramExtensionRegistryLite);
  }
  
  private Span(GeneratedMessageLite.Builder paramBuilder)
  {
    super(paramBuilder);
  }
  
  Span(GeneratedMessageLite.Builder paramBuilder, byte paramByte)
  {
    this(paramBuilder);
  }
  
  /**
   * Returns a new SpanBuilder that already holds paramSpan's present fields.
   * SegmentBuilder.mergeSegment uses it to merge two Spans.
   */
  public static SpanBuilder newBuilder(Span paramSpan)
  {
    return SpanBuilder.create().mergeSpan(paramSpan);
  }
  
  /**
   * A String text is encoded as UTF-8 once and stored back, so the size and write calls reuse the
   * bytes.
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
   * Sets the default Style, empty text and count 0. Presence bits are not touched.
   */
  void initFields()
  {
    this.style = Style.getDefaultInstance();
    this.text = "";
    this.count = 0;
  }
  
  public final boolean hasStyle()
  {
    return (this.presentBits & 0x1) == 1;
  }
  
  public final Style getStyle()
  {
    return this.style;
  }
  
  public final boolean hasText()
  {
    return (this.presentBits & 0x2) == 2;
  }
  
  /**
   * Decodes a ByteString text as UTF-8. The String is cached only when the bytes are valid UTF-8,
   * so malformed input keeps its original bytes for getTextBytes and writeTo.
   */
  public final String getText()
  {
    Object localObject = this.text;
    if ((localObject instanceof String)) {
      return (String)localObject;
    }
    ByteString localByteString = (ByteString)localObject;
    String str = localByteString.toStringUtf8();
    if (localByteString.isValidUtf8()) {
      this.text = str;
    }
    return str;
  }
  
  public final boolean hasCount()
  {
    return (this.presentBits & 0x4) == 4;
  }
  
  public final int getCount()
  {
    return this.count;
  }
  
  public final MessageLite getDefaultInstanceForType()
  {
    return defaultInstance;
  }
  
  public final Parser<Span> getParserForType()
  {
    return PARSER;
  }
  
  /**
   * Adds the tagged size of each present field and caches the total. Example: with only count 5
   * present, one tag byte plus one value byte gives 2.
   */
  public final int getSerializedSize()
  {
    int i = this.memoizedSerializedSize;
    if (i != -1) {
      return i;
    }
    int j = 0;
    if ((this.presentBits & 0x1) == 1) {
      j = 0 + CodedOutputStream.computeMessageSize(1, this.style);
    }
    if ((this.presentBits & 0x2) == 2) {
      j += CodedOutputStream.computeBytesSize(2, getTextBytes());
    }
    if ((this.presentBits & 0x4) == 4) {
      j += CodedOutputStream.computeInt32Size(3, this.count);
    }
    this.memoizedSerializedSize = j;
    return j;
  }
  
  /**
   * Returns true on every call: the memo is set to 1 on first use, and nothing here sets another
   * value.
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
  
  public final void writeTo(CodedOutputStream paramCodedOutputStream)
    throws IOException
  {
    // The result is unused. The call fills the size cache and the byte form of text before
    // writing.
    getSerializedSize();
    if ((this.presentBits & 0x1) == 1) {
      paramCodedOutputStream.writeMessage(1, this.style);
    }
    if ((this.presentBits & 0x2) == 2) {
      paramCodedOutputStream.writeBytes(2, getTextBytes());
    }
    if ((this.presentBits & 0x4) == 4) {
      paramCodedOutputStream.writeInt32(3, this.count);
    }
  }
  
  /**
   * Returns a new SpanBuilder holding this message's present fields. Segment's stream constructor
   * uses it to merge a repeated left or right occurrence.
   */
  public final SpanBuilder createBuilder()
  {
    return SpanBuilder.create().mergeSpan(this);
  }
  
  public final MessageLite.Builder newBuilderForType()
  {
    return SpanBuilder.create();
  }
  
  public final MessageLite.Builder toBuilder()
  {
    return createBuilder();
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
   * Runs after PARSER and defaultInstance exist and fills the default instance's null fields.
   */
  static
  {
    defaultInstance.initFields();
  }
}
