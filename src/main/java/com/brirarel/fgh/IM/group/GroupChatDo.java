/*
 * Wraps a single IM message as the item the chat view displays.
 */
package com.brirarel.fgh.IM.group;

import com.tencent.TIMMessage;

public class GroupChatDo {
    private final TIMMessage message;

    public GroupChatDo(TIMMessage message) {
        this.message = message;
    }

    public TIMMessage getMessage() {
        return message;
    }
}
