/*
 * Empty interface that both Playlist and PlaylistBuilder implement on top of MessageLiteOrBuilder.
 */
package cn.tellarel.proto;

import com.google.protobuf.MessageLiteOrBuilder;

public interface PlaylistOrBuilder extends MessageLiteOrBuilder {
}
