/*
 * Kinds of admin system message by numeric code; getType widens the byte to int, scans all values
 * and returns null for any code outside 1 to 13, such as 99.
 */
package com.brirarel.fgh.enums;

/**
 * admin 消息的类型
 */
public enum SocketEnum {
    VIDEO(1), REPLY(2), REPLY_CANCEL(3), VIDEO_CANCEL(4), VIDEO_END(5), VIDEO_CHAT(6), VIDEO_GIFT(7),
    VIDEO_OVERTIME(8), CREATE_MORRA(9), MORRA_RESULT(10), FINISH_GAME(11), NEED_EVALUATE(12),
    NEED_UPDATE_USER_INFO(13);

    private final int type;

    SocketEnum(int type) {
        this.type = type;
    }

    public static SocketEnum getType(byte type) {
        for (SocketEnum value : values()) {
            if (value.type == type) return value;
        }
        return null;
    }
}
