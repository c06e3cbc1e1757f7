/*
 * Chat content types by integer code; getType scans all values and returns null for an unknown
 * code.
 */
package com.brirarel.fgh.enums;

public enum ChatEnum {
    TEXT(1);

    private final int type;

    ChatEnum(int type) {
        this.type = type;
    }

    public static ChatEnum getType(int type) {
        for (ChatEnum value : values()) {
            if (value.type == type) return value;
        }
        return null;
    }
}
