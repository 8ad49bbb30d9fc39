/*
 * Common type for BookMeta and BookMetaBuilder; it adds no members.
 */
package cn.tellarel.proto;

import com.google.protobuf.MessageLiteOrBuilder;

public interface BookMetaOrBuilder extends MessageLiteOrBuilder {
}
