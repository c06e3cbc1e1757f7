/*
 * Text view that appends the room chat and gift text carried by admin messages, one line per
 * message.
 */
package com.brirarel.fgh.ui.av;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.brirarel.fgh.model.SystemMsgModel;
import com.brirarel.fgh.model.chat.ChatSo;
import com.brirarel.fgh.util.AiAiUtil;
import com.brirarel.fgh.util.JsonUtil;
import com.tencent.TIMMessage;

/**
 * 房间里的聊天和礼物
 */
public class InteractionView extends TextView {

    public InteractionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addMessage(TIMMessage msg, boolean isSelf) {
        ChatSo chatSo = AiAiUtil.getChatSo(msg);
        // The chat content is itself JSON of a SystemMsgModel; a message with no custom element or
        // unparsable content adds nothing, and isSelf does not change the result.
        SystemMsgModel model = chatSo == null ? null : JsonUtil.Json2T(chatSo.getContent(), SystemMsgModel.class);
        if (model != null && model.getContent() != null) {
            append(model.getContent() + "\n");
        }
    }
}
