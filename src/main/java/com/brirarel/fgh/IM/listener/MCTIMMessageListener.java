/*
 * Routes every batch of new Tencent IM messages by conversation type. System-conversation
 * group-kick elements become a kick broadcast. Group messages and C2C messages from ordinary peers
 * are announced by broadcast and passed to this Observable's observers. C2C messages from the peer
 * "admin" are decoded as JSON signaling that drives video-call, game, review and profile events.
 * The singleton registers itself with TIMManager when built, and clear() undoes that. Call signals
 * share the static F user fields and the ROOM_ID preference, which ties invite, cancel and end
 * messages to the current room.
 */
package com.brirarel.fgh.IM.listener;

import android.content.Intent;

import com.brirarel.fgh.AiAiApplication;
import com.brirarel.fgh.Constant;
import com.brirarel.fgh.F;
import com.brirarel.fgh.IM.PushUtil;
import com.brirarel.fgh.dao.UserDao;
import com.brirarel.fgh.enums.AuthStateEnum;
import com.brirarel.fgh.enums.ChatEnum;
import com.brirarel.fgh.enums.SocketEnum;
import com.brirarel.fgh.model.SystemMsgModel;
import com.brirarel.fgh.model.chat.ChatDo;
import com.brirarel.fgh.model.chat.ChatSo;
import com.brirarel.fgh.model.chat.ChatText;
import com.brirarel.fgh.model.user.UserModel;
import com.brirarel.fgh.net.task.ActionRecordTask;
import com.brirarel.fgh.ui.activity.BaseActivity;
import com.brirarel.fgh.ui.av.AvActivity;
import com.brirarel.fgh.util.AiAiUtil;
import com.brirarel.fgh.util.JsonUtil;
import com.brirarel.fgh.util.LogUtil;
import com.brirarel.fgh.util.PropertiesUtil;
import com.brirarel.fgh.util.StringUtil;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMGroupSystemElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;

import java.util.List;
import java.util.Observable;

/**
 * Description  监听实例为单例模式
 **/

public class MCTIMMessageListener extends Observable implements TIMMessageListener {

    //单例实例
    private static volatile MCTIMMessageListener instance;

    /**
     * Registration sits in the constructor, so building the instance through getInstance is what
     * subscribes it to TIMManager.
     */
    private MCTIMMessageListener() {
        TIMManager.getInstance().addMessageListener(this);
    }

    //获取单例
    public static MCTIMMessageListener getInstance() {
        // Double-checked locking: the outer check skips the lock once built, the inner one stops
        // two threads from each constructing and registering a listener, and volatile publishes
        // the fully built object.
        if (instance == null) {
            synchronized (MCTIMMessageListener.class) {
                if (instance == null) {
                    instance = new MCTIMMessageListener();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {

        // Each message is routed by its conversation type; types other than System, C2C and Group
        // match no case and are ignored.
        for (TIMMessage msg : msgs) {
            switch (msg.getConversation().getType()) {
                case System:
                    LogUtil.d("系统消息");
                    // Only GroupSystem elements with the kick-off subtype lead to any action;
                    // other element types and subtypes are passed over.
                    for (int i = 0; i < msg.getElementCount(); i++) {
                        TIMElem elem = msg.getElement(i);
                        switch (elem.getType()) {
                            case GroupSystem:
                                TIMGroupSystemElem groupSystemElem = (TIMGroupSystemElem) elem;
                                switch (groupSystemElem.getSubtype()) {
                                    case TIM_GROUP_SYSTEM_KICK_OFF_FROM_GROUP_TYPE:
                                        // Blank group IDs are skipped; otherwise the ID travels as
                                        // a long extra, so "1024" is sent as 1024L.
                                        if (!StringUtil.isBlank(groupSystemElem.getGroupId()))
                                            AiAiApplication
                                                    .getInstance()
                                                    .sendBroadcast(new Intent(Constant.RECEIVE_GROUP_MESSAGE_KICK)
                                                            .putExtra("groupId", Long.parseLong(groupSystemElem.getGroupId())));
                                        break;
                                    default:
                                        break;
                                }
                                break;
                        }
                    }
                    break;
                case C2C:

                    // Admin messages carry signaling rather than chat: they are marked read and
                    // decoded by initAdminMsg, skipping the notification, the NEW_MESSAGE
                    // broadcast and the observers that other peers' messages get.
                    if (msg.getConversation().getPeer().equals("admin")) {
                        msg.getConversation().setReadMessage();
                        initAdminMsg(msg);
                    } else {
                        PushUtil.getInstance().PushNotify(msg);
                        AiAiApplication.getInstance().sendBroadcast(new Intent(Constant.NEW_MESSAGE));
                        // java.util.Observable.notifyObservers does nothing unless setChanged was
                        // called first, and it clears the flag afterwards, so each notification
                        // needs its own setChanged.
                        setChanged();
                        notifyObservers(msg);
                        // After observers have the whole message, each custom element is also
                        // checked for a review-result text.
                        for (int i = 0; i < msg.getElementCount(); i++) {
                            TIMElem elem = msg.getElement(i);
                            switch (elem.getType()) {
                                case Custom:
                                    // Decoding runs in steps: custom element content becomes a
                                    // ChatDo envelope, whose body is turned back into a string
                                    // with toString and parsed again as ChatSo to read the content
                                    // type.
                                    String data = AiAiUtil.getMessageContent((TIMCustomElem) elem);
                                    ChatDo chat = JsonUtil.Json2T(data, ChatDo.class);
                                    ChatSo chatSo = null;
                                    if (chat != null && chat.getBody() != null)
                                        chatSo = JsonUtil.Json2T(chat.getBody().toString(), ChatSo.class);


                                    // an unparsable custom element is skipped
                                    if (chat == null || chatSo == null)
                                        break;
                                    // An unrecognised content type gives null and the element is
                                    // skipped; TEXT is the only type acted on.
                                    ChatEnum type = ChatEnum.getType(chatSo.getContentType());
                                    if (type != null) {
                                        switch (type) {
                                            case TEXT:
                                                // The same body is parsed a third time, as ChatText,
                                                // to reach the text content.
                                                ChatText txt = JsonUtil.Json2T(chat.getBody().toString(), ChatText.class);
                                                if (txt != null) {
                                                    // The review outcome is found by substring: a text
                                                    // containing the pass phrase sets AUTH, one
                                                    // containing the fail phrase sets NOT_AUTH. Either
                                                    // way the change is saved through UserDao and
                                                    // broadcast. Nothing happens when F.user is null.
                                                    if (txt.getContent().contains("恭喜你通过了审核")) {
                                                        if (F.user != null) {
                                                            F.user.setAuth(AuthStateEnum.AUTH.getType());
                                                            UserDao.getInstance(AiAiApplication.getInstance()).saveOrUpdateUser(F.user);
                                                            AiAiApplication.getInstance().sendBroadcast(new Intent(Constant.CHANGE_MAIN));
                                                        }
                                                    } else if (txt.getContent().contains("未通过审核")) {
                                                        if (F.user != null) {
                                                            F.user.setAuth(AuthStateEnum.NOT_AUTH.getType());
                                                            UserDao.getInstance(AiAiApplication.getInstance()).saveOrUpdateUser(F.user);
                                                            AiAiApplication.getInstance().sendBroadcast(new Intent(Constant.CHANGE_MAIN_AUTH_BTN));
                                                        }
                                                    }
                                                }
                                                break;
                                        }
                                    }
                                    break;
                            }
                        }

                    }
                    break;
                // Group messages are not inspected: every one yields a RECEIVE_GROUP_MESSAGE
                // broadcast and goes to observers.
                case Group:
                    AiAiApplication.getInstance().sendBroadcast(new Intent(Constant.RECEIVE_GROUP_MESSAGE));
                    setChanged();
                    notifyObservers(msg);
                    break;
            }
        }
        // Every batch returns false, whatever it contained.
        return false;
    }

    /**
     * Each custom element is decoded in four steps: content string, ChatDo, ChatSo, then
     * SystemMsgModel from the ChatSo content. A blank or failed step skips only that element.
     * Inside the switch, break moves on to the next element, while return abandons the remaining
     * elements of this message.
     */
    private void initAdminMsg(final TIMMessage msg) {

        for (int i = 0; i < msg.getElementCount(); i++) {
            TIMElem elem = msg.getElement(i);
            if (elem.getType() == TIMElemType.Custom) {
                String data = AiAiUtil.getMessageContent((TIMCustomElem) elem);
                if (StringUtil.isBlank(data)) {
                    continue;
                }
                ChatDo chat = JsonUtil.Json2T(data, ChatDo.class);
                if (chat == null || chat.getBody() == null)
                    continue;
                ChatSo chatSo = JsonUtil.Json2T(chat.getBody().toString(), ChatSo.class);
                if (chatSo == null || chatSo.getContent() == null)
                    continue;
                SystemMsgModel systemMsgModel = JsonUtil.Json2T(chatSo.getContent(), SystemMsgModel.class);
                if (systemMsgModel == null)
                    continue;
                // The roomNum read here is compared with the ROOM_ID preference that an incoming
                // VIDEO invite stores.
                byte socketType = systemMsgModel.getSocketType();
                int roomId = systemMsgModel.getRoomNum();
                SocketEnum anEnum = SocketEnum.getType(socketType);
                if (anEnum == null)
                    continue;
                switch (anEnum) {
                    // An incoming invite caches the sender's profile JSON under their IM ID. It
                    // makes the sender user_consumed and the local user user_serve, then
                    // broadcasts SENDER_VIDEO_INVITE and records action 2. A missing user returns,
                    // skipping later elements.
                    case VIDEO:
                        if (systemMsgModel.getUser() != null) {
                            PropertiesUtil.getInstance().setString(systemMsgModel.getUser().getImId(), JsonUtil.Object2Json(systemMsgModel.getUser()));
                            F.user_consumed = systemMsgModel.getUser();
                            F.user_serve = F.user;
                            // The follow flag is cached in attenMap under the caller's user ID.
                            F.attenMap.put(F.user_consumed.getUserId(), systemMsgModel.isFollow());
                            Intent intent = new Intent(Constant.SENDER_VIDEO_INVITE);
                            intent.putExtra("User", F.user_consumed);
                            intent.putExtra("RoomNum", roomId);
                            // Storing the room number lets later REPLY_CANCEL, VIDEO_CANCEL and
                            // VIDEO_END messages be matched to this call.
                            PropertiesUtil.getInstance().setInt(PropertiesUtil.SpKey.ROOM_ID, roomId);
                            AiAiApplication.getInstance().sendBroadcast(intent);
                            new ActionRecordTask().request(F.user_consumed.getUserId(), F.user_serve.getUserId(), 2);
                            break;
                        }
                        return;
                    // A reply swaps the roles set by VIDEO: the remote user becomes user_serve and
                    // the local user user_consumed. ROOM_ID is not written here.
                    case REPLY:
                        if (systemMsgModel.getUser() != null) {
                            PropertiesUtil.getInstance().setString(systemMsgModel.getUser().getImId() + "", JsonUtil.Object2Json(systemMsgModel.getUser()));
                            F.user_serve = systemMsgModel.getUser();
                            F.user_consumed = F.user;
                            F.attenMap.put(F.user_serve.getUserId(), systemMsgModel.isFollow());
                            // The channel and recording keys are replaced only when the channel
                            // key is non-blank; otherwise the earlier values stay.
                            if (StringUtil.isNotBlank(systemMsgModel.getChannelKey())) {
                                F.Agora_VendorKey = systemMsgModel.getChannelKey();
                                F.Agora_RecordingKey = systemMsgModel.getRecordKey();
                                LogUtil.d(F.Agora_VendorKey);
                            }

                            Intent intent = new Intent(Constant.RECEIVER_AGREE_VIDEO);
                            intent.putExtra("User", F.user_serve);
                            intent.putExtra("RoomNum", roomId);
                            AiAiApplication.getInstance().sendBroadcast(intent);
                            break;
                        }
                        return;
                    case REPLY_CANCEL:
                        // The action is recorded before the room check, so it is logged even when
                        // the room does not match; both IDs are the local user's.
                        new ActionRecordTask().request(F.user.getUserId(), F.user.getUserId(), 1);
                        // ROOM_ID defaults to 0 when never set. With a stored 12, message room 12
                        // sends RECEIVER_REFUSE_VIDEO, while room 13 returns and skips later
                        // elements.
                        if (roomId == PropertiesUtil.getInstance().getInt(PropertiesUtil.SpKey.ROOM_ID, 0)) {
                            if (StringUtil.isNotBlank(systemMsgModel.getChannelKey())) {
                                F.Agora_VendorKey = systemMsgModel.getChannelKey();
                                F.Agora_RecordingKey = systemMsgModel.getRecordKey();

                            }

                            Intent intent = new Intent(Constant.RECEIVER_REFUSE_VIDEO);
                            intent.putExtra("User", F.user);
                            intent.putExtra("RoomNum", roomId);
                            AiAiApplication.getInstance().sendBroadcast(intent);
                            break;
                        }
                        return;
                    case VIDEO_CANCEL:
                        if (systemMsgModel.getUser() != null) {
                            UserModel cancelUser = systemMsgModel.getUser();
                            int localRoomId = PropertiesUtil.getInstance().getInt(PropertiesUtil.SpKey.ROOM_ID, 0);
                            if (cancelUser != null)
                                new ActionRecordTask().request(cancelUser.getUserId(), F.user.getUserId(), 3);
                            // A cancel is ignored only when both the caller and the room differ.
                            // With user_consumed 5, sender 7 and rooms 12 and 12, the room matches
                            // and the cancel proceeds. A null user_consumed always proceeds.
                            if (F.user_consumed != null && cancelUser != null && F.user_consumed.getUserId() != cancelUser.getUserId() && localRoomId != roomId) {
                                return;
                            }
                            // Resetting ROOM_ID to 0 means a later VIDEO_END or REPLY_CANCEL
                            // matches only room number 0.
                            PropertiesUtil.getInstance().setInt(PropertiesUtil.SpKey.ROOM_ID, 0);
                            Intent intent = new Intent(Constant.SENDER_REFUSE_VIDEO);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            AiAiApplication.getInstance().sendBroadcast(intent);
                            break;
                        }
                        return;
                    case VIDEO_END:
                        // Call end is matched on room number alone, and ROOM_ID is left as it is.
                        if (roomId == PropertiesUtil.getInstance().getInt(PropertiesUtil.SpKey.ROOM_ID, 0)) {
                            Intent intent = new Intent(Constant.QUIT_VIDEO);
                            intent.putExtra("User", F.user_serve);
                            intent.putExtra("RoomNum", roomId);
                            AiAiApplication.getInstance().sendBroadcast(intent);
                            break;
                        }
                        return;
                    case VIDEO_CHAT:
                        // Chat and gift messages are handed, as the whole TIM message, straight to
                        // the open AvActivity's interactionView instead of going out by broadcast.
                        // They are dropped when that activity isn't registered or is finishing.
                        if (BaseActivity.getActivity(AvActivity.class) != null && !BaseActivity.getActivity(AvActivity.class).isFinishing()) {
                            BaseActivity.getActivity(AvActivity.class).interactionView.addMessage(msg, false);
                        }
                        break;
                    case VIDEO_GIFT:
                        if (BaseActivity.getActivity(AvActivity.class) != null && !BaseActivity.getActivity(AvActivity.class).isFinishing()) {
                            BaseActivity.getActivity(AvActivity.class).interactionView.addMessage(msg, false);
                        }
                        break;
                    case VIDEO_OVERTIME:
                        // Overtime does no caller or room matching: it always clears ROOM_ID,
                        // sends the same SENDER_REFUSE_VIDEO broadcast as a cancel and records
                        // action 4.
                        if (systemMsgModel.getUser() != null) {
                            UserModel overtimeUser = systemMsgModel.getUser();
                            PropertiesUtil.getInstance().setInt(PropertiesUtil.SpKey.ROOM_ID, 0);
                            Intent intent = new Intent(Constant.SENDER_REFUSE_VIDEO);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            AiAiApplication.getInstance().sendBroadcast(intent);
                            if (overtimeUser != null)
                                new ActionRecordTask().request(overtimeUser.getUserId(), F.user.getUserId(), 4);
                            break;
                        }
                        return;
                    case CREATE_MORRA:
                        Intent intent = new Intent(Constant.CREATE_MORRA);
                        intent.putExtra("mid", systemMsgModel.getMid());
                        AiAiApplication.getInstance().sendBroadcast(intent);
                        break;
                    case MORRA_RESULT:
                        Intent resultIntent = new Intent(Constant.MORRA_RESULT);
                        // Passing SystemMsgModel as an extra compiles only because it is
                        // Serializable or Parcelable; receivers get the whole model, not just mid.
                        resultIntent.putExtra("Message", systemMsgModel);
                        resultIntent.putExtra("mid", systemMsgModel.getMid());
                        AiAiApplication.getInstance().sendBroadcast(resultIntent);
                        break;
                    case FINISH_GAME:
                        AiAiApplication.getInstance().sendBroadcast(new Intent(Constant.FINISH_GAME));
                        break;
                    case NEED_EVALUATE:
                        Intent evaluateIntent = new Intent(Constant.NEED_EVALUATE);
                        evaluateIntent.putExtra("Message", systemMsgModel);
                        AiAiApplication.getInstance().sendBroadcast(evaluateIntent);
                        break;
                    case NEED_UPDATE_USER_INFO:
                        AiAiApplication.getInstance().sendBroadcast(new Intent(Constant.NEED_UPDATE_USER_INFO));
                        break;
                    default:
                        // Null types were skipped earlier, so this is reached only for SocketEnum
                        // constants without a case here.
                        LogUtil.d("未知类型Socket");
                        break;
                }
            }
        }
    }

    /**
     * Not a TIMMessageListener callback: it lets app code push a single message to the same
     * observers, with setChanged for the same reason as above.
     */
    public void onNewMessage(TIMMessage message) {
        setChanged();
        notifyObservers(message);
    }


    /**
     * Unregisters from TIMManager and drops the singleton. The next getInstance builds and
     * registers a fresh listener, and observers added to the old instance are not carried over.
     */
    public void clear() {
        TIMManager.getInstance().removeMessageListener(this);
        instance = null;
    }
}
