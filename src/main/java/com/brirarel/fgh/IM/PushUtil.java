/*
 * Posts a system notification for an incoming IM message only while no activity is resumed, titled
 * with the message's peer id and filled with the text parsed from its first custom element.
 */
package com.brirarel.fgh.IM;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.brirarel.fgh.AiAiApplication;
import com.brirarel.fgh.R;
import com.brirarel.fgh.model.chat.ChatSo;
import com.brirarel.fgh.util.AiAiUtil;
import com.tencent.TIMMessage;

/**
 * 后台时新消息的通知
 */
public class PushUtil {

    private static final String CHANNEL_ID = "message";
    private static final PushUtil instance = new PushUtil();
    private int notifyId;

    public static PushUtil getInstance() {
        return instance;
    }

    public void PushNotify(TIMMessage msg) {
        if (Foreground.get().isForeground()) return;
        Context context = AiAiApplication.getInstance();
        ChatSo chatSo = AiAiUtil.getChatSo(msg);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel with an id that already exists does not reset it, so this can run on
        // every message.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        Notification notification = new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notify)
                .setContentTitle(msg.getConversation().getPeer())
                .setContentText(chatSo == null ? null : chatSo.getContent())
                .setAutoCancel(true)
                .build();
        // Pre-increment gives each notification a new id starting at 1, so later notifications add
        // to the list instead of replacing earlier ones.
        manager.notify(++notifyId, notification);
    }
}
