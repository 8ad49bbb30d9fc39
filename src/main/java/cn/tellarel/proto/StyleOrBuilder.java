/*
 * StyleBuilder implements this type; it declares no methods beyond MessageLiteOrBuilder.
 */
package cn.tellarel.proto;

import com.google.protobuf.MessageLiteOrBuilder;

public abstract interface StyleOrBuilder
  extends MessageLiteOrBuilder
{}
