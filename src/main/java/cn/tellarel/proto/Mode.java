/*
 * Defines a wire enum with a single value, NORMAL at 0; forNumber maps 0 to it and every other
 * number to null.
 */
package cn.tellarel.proto;

import com.google.protobuf.Internal;

/**
 * Record field 25.
 */
public enum Mode implements Internal.EnumLite {
    NORMAL(0);

    private final int value;

    Mode(int value) {
        this.value = value;
    }

    public final int getNumber() {
        return value;
    }

    /**
     * Returns null for a number with no constant.
     */
    public static Mode forNumber(int value) {
        return value == 0 ? NORMAL : null;
    }
}
