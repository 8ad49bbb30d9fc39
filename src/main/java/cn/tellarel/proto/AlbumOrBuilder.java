/*
 * Empty interface that both Album and AlbumBuilder implement on top of MessageLiteOrBuilder.
 */
package cn.tellarel.proto;

import com.google.protobuf.MessageLiteOrBuilder;

public interface AlbumOrBuilder extends MessageLiteOrBuilder {
}
