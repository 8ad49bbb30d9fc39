/*
 * Marker type implemented by ItemBuilder; it adds nothing to MessageLiteOrBuilder.
 */
package cn.tellarel.proto;

import com.google.protobuf.MessageLiteOrBuilder;

public interface ItemOrBuilder extends MessageLiteOrBuilder {
}
