package cn.tellarel.proto;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Shared type for Segment and SegmentBuilder; it declares no accessors of its own.
 */
public interface SegmentOrBuilder extends MessageLiteOrBuilder {
}
