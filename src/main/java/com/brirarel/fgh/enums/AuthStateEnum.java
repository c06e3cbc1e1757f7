/*
 * Approval states mapped to integer codes, matching the 0 or 1 auth values ImTest reads back.
 */
package com.brirarel.fgh.enums;

/**
 * 审核状态
 */
public enum AuthStateEnum {
    NOT_AUTH(0), AUTH(1);

    private final int type;

    AuthStateEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
