/*
 * Defines the two numbered values of a wire enum and maps each constant to its number and back.
 * Numbers other than 0 and 1 have no constant, so callers of forNumber must handle null.
 */
package cn.tellarel.proto;

import com.google.protobuf.Internal;

/**
 * Record field 5. LASTVIEW marks a record kept in the last-view history.
 */
public enum Kind implements Internal.EnumLite {
    INVALID(0),
    LASTVIEW(1);

    private final int value;

    Kind(int value) {
        this.value = value;
    }

    public final int getNumber() {
        return value;
    }

    /**
     * Returns null for a number with no constant.
     */
    public static Kind forNumber(int value) {
        switch (value) {
            case 0:
                return INVALID;
            case 1:
                return LASTVIEW;
            default:
                return null;
        }
    }
}
