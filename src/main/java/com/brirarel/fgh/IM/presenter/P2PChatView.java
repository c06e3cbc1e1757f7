/*
 * Screen-side callbacks: showMessage receives each matching message, and onSendMessageFail takes a
 * failure code, description and message.
 */
package com.brirarel.fgh.IM.presenter;

import com.brirarel.fgh.IM.group.GroupChatDo;
import com.tencent.TIMMessage;

public interface P2PChatView {
    void showMessage(GroupChatDo data);

    void onSendMessageFail(int code, String desc, TIMMessage message);
}
