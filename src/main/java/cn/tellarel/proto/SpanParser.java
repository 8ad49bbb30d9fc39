/*
 * Parses Span messages by calling Span's stream constructor; Segment reads its left and right
 * fields through Span.PARSER.
 */
package cn.tellarel.proto;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;

final class SpanParser
  extends AbstractParser
{
  public final Object parsePartialFrom(CodedInputStream paramCodedInputStream, ExtensionRegistryLite paramExtensionRegistryLite)
  {
    return new Span(paramCodedInputStream, paramExtensionRegistryLite, (byte)0);
  }
}
