/*
 * Collects the eight fields of a Style, seven floats and a label, and builds Style messages from
 * them. mergeStyle copies present fields from an existing Style, mergeFromStream parses one with
 * Style.PARSER and merges it, and buildMessage writes every value and the presence bits straight
 * into a new Style. Span's stream constructor merges a repeated style field through this builder.
 * The builder's bit layout matches the message's, so bits are copied position for position.
 */
package cn.tellarel.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;

public final class StyleBuilder
  extends GeneratedMessageLite.Builder
  implements StyleOrBuilder
{
  // Bit set of the fields that were explicitly set.
  private int presentBits;
  /**
   * Bits in presentBits, lowest first: left 0x1, top 0x2, label 0x4, right 0x8, bottom 0x10,
   * width 0x20, height 0x40, scale 0x80.
   */
  private float left;
  private float top;
  /**
   * Holds a String or a ByteString copied unconverted from a Style.
   */
  private Object label = "";
  private float right;
  private float bottom;
  private float width;
  private float height;
  private float scale;
  
  StyleBuilder() {}
  
  static StyleBuilder create()
  {
    return new StyleBuilder();
  }
  
  /**
   * Parses a Style from the stream and merges it. On failure, the partly read Style is merged
   * before the exception propagates.
   */
  private StyleBuilder mergeFromStream(CodedInputStream paramCodedInputStream, ExtensionRegistryLite paramExtensionRegistryLite)
  {
    try
    {
      Style localStyle = null;
      Style localStyle1;
      try
      {
        try
        {
          localStyle1 = Style.PARSER.parsePartialFrom(paramCodedInputStream, paramExtensionRegistryLite);
        }
        catch (InvalidProtocolBufferException localInvalidProtocolBufferException)
        {
          // Keep whatever was parsed before the failure.
          localStyle = (Style)localInvalidProtocolBufferException.getUnfinishedMessage();
          throw localInvalidProtocolBufferException;
        }
      }
      catch (Throwable localThrowable)
      {
        if (localStyle != null) {
          mergeStyle(localStyle);
        }
        throw localThrowable;
      }
      if (localStyle1 != null) {
        mergeStyle(localStyle1);
      }
      return this;
    }
    catch (Throwable localUndeclared)
    {
      throw sneakyThrow(localUndeclared);
    }
  }
  
  /**
   * Zeroes every float, sets label to the empty string and clears each of the eight bits, 0x1
   * through 0x80.
   */
  private StyleBuilder resetFields()
  {
    super.clear();
    this.left = 0.0F;
    this.presentBits &= 0xFFFFFFFE;
    this.top = 0.0F;
    this.presentBits &= 0xFFFFFFFD;
    this.label = "";
    this.presentBits &= 0xFFFFFFFB;
    this.right = 0.0F;
    this.presentBits &= 0xFFFFFFF7;
    this.bottom = 0.0F;
    this.presentBits &= 0xFFFFFFEF;
    this.width = 0.0F;
    this.presentBits &= 0xFFFFFFDF;
    this.height = 0.0F;
    this.presentBits &= 0xFFFFFFBF;
    this.scale = 0.0F;
    this.presentBits &= 0xFFFFFF7F;
    return this;
  }
  
  /**
   * Copies by building a Style and merging it into a fresh builder.
   */
  private StyleBuilder cloneBuilder()
  {
    return new StyleBuilder().mergeStyle(buildMessage());
  }
  
  /**
   * Overwrites each field the Style has set and sets its bit; fields the Style lacks keep the
   * builder's values. The default instance is skipped by identity. Example: a builder with left 2
   * and width 5, merged with a Style holding only width 8, ends with left 2 and width 8.
   */
  public final StyleBuilder mergeStyle(Style paramStyle)
  {
    if (paramStyle == Style.getDefaultInstance()) {
      return this;
    }
    if (paramStyle.hasLeft())
    {
      float value = paramStyle.getLeft();
      this.presentBits |= 1;
      this.left = value;
    }
    if (paramStyle.hasTop())
    {
      float value = paramStyle.getTop();
      this.presentBits |= 0x2;
      this.top = value;
    }
    if (paramStyle.hasLabel())
    {
      this.presentBits |= 0x4;
      // Reads the raw label field rather than a getter, so no String or ByteString conversion
      // happens.
      this.label = paramStyle.label;
    }
    if (paramStyle.hasRight())
    {
      float value = paramStyle.getRight();
      this.presentBits |= 0x8;
      this.right = value;
    }
    if (paramStyle.hasBottom())
    {
      float value = paramStyle.getBottom();
      this.presentBits |= 0x10;
      this.bottom = value;
    }
    if (paramStyle.hasWidth())
    {
      float value = paramStyle.getWidth();
      this.presentBits |= 0x20;
      this.width = value;
    }
    if (paramStyle.hasHeight())
    {
      float value = paramStyle.getHeight();
      this.presentBits |= 0x40;
      this.height = value;
    }
    if (paramStyle.hasScale())
    {
      float value = paramStyle.getScale();
      this.presentBits |= 0x80;
      this.scale = value;
    }
    return this;
  }
  
  /**
   * Copies all eight values into a new Style, absent ones included, and gives the Style the same
   * bit positions. Example: bits 0x85 mark left, label and scale as present.
   */
  public final Style buildMessage()
  {
    Style localStyle = new Style(this, (byte)0);
    int i = this.presentBits;
    int j = i & 0x1;
    if ((i & 0x1) == 1) {
      j = 1;
    }
    localStyle.left = this.left;
    int k = j;
    if ((i & 0x2) == 2) {
      k = j | 0x2;
    }
    localStyle.top = this.top;
    int m = k;
    if ((i & 0x4) == 4) {
      m = k | 0x4;
    }
    localStyle.label = this.label;
    int n = m;
    if ((i & 0x8) == 8) {
      n = m | 0x8;
    }
    localStyle.right = this.right;
    int i1 = n;
    if ((i & 0x10) == 16) {
      i1 = n | 0x10;
    }
    localStyle.bottom = this.bottom;
    int i2 = i1;
    if ((i & 0x20) == 32) {
      i2 = i1 | 0x20;
    }
    localStyle.width = this.width;
    int i3 = i2;
    if ((i & 0x40) == 64) {
      i3 = i2 | 0x40;
    }
    localStyle.height = this.height;
    int i4 = i3;
    if ((i & 0x80) == 128) {
      i4 = i3 | 0x80;
    }
    localStyle.scale = this.scale;
    localStyle.bits = i4;
    return localStyle;
  }
  
  public final boolean isInitialized()
  {
    return true;
  }
  
  /**
   * Builds, then checks the Style's own isInitialized before returning it.
   */
  public final MessageLite build()
  {
    Style localStyle = buildMessage();
    if (localStyle.isInitialized()) {
      return localStyle;
    }
    throw newUninitializedMessageException(localStyle);
  }
  
  public final MessageLite buildPartial()
  {
    return buildMessage();
  }
  
  public final Style getDefaultInstanceForType()
  {
    return Style.getDefaultInstance();
  }
  
  public final StyleBuilder clear()
  {
    return resetFields();
  }
  
  public final StyleBuilder clone()
  {
    return cloneBuilder();
  }
  
  public final StyleBuilder mergeFrom(CodedInputStream paramCodedInputStream, ExtensionRegistryLite paramExtensionRegistryLite)
  {
    return mergeFromStream(paramCodedInputStream, paramExtensionRegistryLite);
  }
  
  /**
   * Casts to Style; a message of any other type raises ClassCastException.
   */
  public final GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite paramGeneratedMessageLite)
  {
    return mergeStyle((Style)paramGeneratedMessageLite);
  }
  
  // Rethrows a checked exception without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable paramThrowable) throws T
  {
    throw (T)paramThrowable;
  }
}
