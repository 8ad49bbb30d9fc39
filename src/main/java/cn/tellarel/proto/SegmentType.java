/*
 * Maps the single wire number 0 to SINGLE and back; forNumber returns SINGLE only for 0, so every
 * other number yields null.
 */
package cn.tellarel.proto;

import com.google.protobuf.Internal;

/**
 * Segment field 1.
 */
public enum SegmentType implements Internal.EnumLite {
    SINGLE(0);

    private final int value;

    SegmentType(int value) {
        this.value = value;
    }

    public final int getNumber() {
        return value;
    }

    /**
     * Returns null for a number with no constant.
     */
    public static SegmentType forNumber(int value) {
        return value == 0 ? SINGLE : null;
    }
}
