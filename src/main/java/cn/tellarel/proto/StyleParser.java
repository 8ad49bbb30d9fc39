/*
 * Parses Style messages by calling Style's stream constructor; AbstractParser builds its parseFrom
 * methods on parsePartialFrom, which declares InvalidProtocolBufferException for read errors.
 */
package cn.tellarel.proto;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

final class StyleParser
  extends AbstractParser
{
  public final Object parsePartialFrom(CodedInputStream paramCodedInputStream, ExtensionRegistryLite paramExtensionRegistryLite)
    throws InvalidProtocolBufferException
  {
    return new Style(paramCodedInputStream, paramExtensionRegistryLite, (byte)0);
  }
}
