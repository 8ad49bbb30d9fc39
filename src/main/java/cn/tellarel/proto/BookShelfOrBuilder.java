package cn.tellarel.proto;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Shared type for BookShelf and BookShelfBuilder; it declares no accessors of its own.
 */
public interface BookShelfOrBuilder extends MessageLiteOrBuilder {
}
