/*
 * Parses Segment messages by running Segment's stream constructor; AbstractParser supplies the
 * parseFrom methods built on parsePartialFrom.
 */
package cn.tellarel.proto;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;

final class SegmentParser
  extends AbstractParser
{
  public final Object parsePartialFrom(CodedInputStream paramCodedInputStream, ExtensionRegistryLite paramExtensionRegistryLite)
  {
    return new Segment(paramCodedInputStream, paramExtensionRegistryLite, (byte)0);
  }
}
