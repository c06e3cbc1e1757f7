/*
 * Message helpers: read a custom element's bytes as UTF-8 text, unwrap a message's first custom
 * element through ChatDo into a ChatSo, and show toasts only in debug builds.
 */
package com.brirarel.fgh.util;

import android.content.Context;
import android.widget.Toast;

import com.brirarel.fgh.BuildConfig;
import com.brirarel.fgh.model.chat.ChatDo;
import com.brirarel.fgh.model.chat.ChatSo;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElemType;
import com.tencent.TIMMessage;

import java.nio.charset.StandardCharsets;

public class AiAiUtil {

    public static String getMessageContent(TIMCustomElem elem) {
        return elem.getData() == null ? null : new String(elem.getData(), StandardCharsets.UTF_8);
    }

    /**
     * @return the ChatSo of the message's first custom element, or null
     */
    public static ChatSo getChatSo(TIMMessage msg) {
        // Only the first custom element is read; later ones are ignored even when the first yields
        // null.
        for (int i = 0; i < msg.getElementCount(); i++) {
            if (msg.getElement(i).getType() == TIMElemType.Custom) {
                ChatDo chat = JsonUtil.Json2T(getMessageContent((TIMCustomElem) msg.getElement(i)), ChatDo.class);
                // body comes back as a parsed JSON object, so toString turns it into JSON text for
                // the second parse; e.g. {"body":{"contentType":1,"content":"hi"}} gives a ChatSo
                // with content "hi".
                return chat == null || chat.getBody() == null ? null : JsonUtil.Json2T(chat.getBody().toString(), ChatSo.class);
            }
        }
        return null;
    }

    public static void showDebugToast(Context context, String msg) {
        if (BuildConfig.DEBUG) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
