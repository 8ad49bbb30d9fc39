package cn.tellarel.proto;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Shared type for Span and SpanBuilder; it declares no accessors of its own.
 */
public interface SpanOrBuilder extends MessageLiteOrBuilder {
}
