/*
 * Robolectric tests of how the signed-in app handles IM traffic. System messages from the admin
 * account become broadcasts, saved room ids, follow flags, RTC keys and action records. Peer
 * messages reach observers, notifications and the user table. Group, kick and status events become
 * broadcasts, and the presenter filters messages by conversation.
 */
package com.brirarel.fgh;

import static com.brirarel.fgh.AppTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.alibaba.fastjson.JSON;
import com.brirarel.fgh.IM.group.GroupChatDo;
import com.brirarel.fgh.IM.listener.MCTIMMessageListener;
import com.brirarel.fgh.IM.presenter.P2PChatPresenter;
import com.brirarel.fgh.IM.presenter.P2PChatView;
import com.brirarel.fgh.model.user.UserModel;
import com.brirarel.fgh.service.BaseService;
import com.brirarel.fgh.ui.av.AvActivity;
import com.brirarel.fgh.util.PropertiesUtil;
import com.sun.net.httpserver.HttpServer;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMGroupSystemElem;
import com.tencent.TIMGroupSystemElemType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observer;

@RunWith(RobolectricTestRunner.class)
public class ImTest {
    AiAiApplication app;

    /**
     * Each test starts signed in as user 7, with the login-success broadcast already handled on
     * the main looper.
     */
    @Before
    public void login() {
        app = (AiAiApplication) RuntimeEnvironment.getApplication();
        F.user = user(7);
        app.sendBroadcast(new Intent(Constant.LOGIN_SUCCES));
        idle();
    }

    static TIMMessage msg(TIMConversationType type, String peer, String data) {
        // Each message carries one custom element whose bytes are the given text in UTF-8, which
        // is what AiAiUtil reads.
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(data.getBytes(StandardCharsets.UTF_8));
        return new TIMMessage(TIMManager.getInstance().getConversation(type, peer), elem);
    }

    /** A custom element's data: the JSON of ChatDo, whose body is a ChatSo of type TEXT. */
    static String chat(String content) {
        // Builds nested JSON, e.g. chat("hi") gives {"body":{"contentType":1,"content":"hi"}}; key
        // order may differ.
        return JSON.toJSONString(Map.of("body", Map.of("contentType", 1, "content", content)));
    }

    /** The IM service delivers a message from "admin" carrying a SystemMsgModel of these fields. */
    static void admin(Object... fields) {
        Map<Object, Object> model = new HashMap<>();
        // Fields alternate name and value, e.g. ("socketType", 1, "roomNum", 12) gives
        // {socketType=1, roomNum=12}; an odd count throws.
        for (int i = 0; i < fields.length; i += 2) model.put(fields[i], fields[i + 1]);
        // The SystemMsgModel JSON goes inside ChatSo's content, which goes inside ChatDo's body,
        // in a one-to-one message from peer admin.
        TIMManager.getInstance().deliver(msg(TIMConversationType.C2C, "admin", chat(JSON.toJSONString(model))));
    }

    Intent sent(String action) {
        Intent found = null;
        // Scans every recorded broadcast and keeps the last one with the action, or null if there
        // is none.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) found = intent;
        }
        return found;
    }

    @Test
    public void videoInviteAfterLogin() throws Exception {
        HttpServer server = serve();
        // Type 1 is an invite: expect the broadcast with room and user, saved room 12, follow flag
        // true for user 3, an action record from 3 to 7 of type 2, and, after idling, the calling
        // screen for room 12.
        admin("socketType", 1, "roomNum", 12, "follow", true, "user", Map.of("userId", 3, "imId", "u3"));
        Intent invite = sent(Constant.SENDER_VIDEO_INVITE);
        assertEquals(12, invite.getIntExtra("RoomNum", 0));
        assertEquals(3, ((UserModel) invite.getSerializableExtra("User")).getUserId());
        assertEquals(12, roomId());
        assertTrue(F.attenMap.get(3L));
        awaitRequest(BaseService.ACTION_RECORD, "fromId=3", "toId=7", "type=2");
        idle();
        assertEquals(12, shadowOf(app).getNextStartedActivity().getIntExtra("roomId", 0));
        server.stop(0);
    }

    @Test
    public void replyKeepsTheEngineKeys() {
        // Type 2 is a reply: expect the agree broadcast, with both keys copied into F.
        admin("socketType", 2, "roomNum", 12, "channelKey", "ck", "recordKey", "rk", "user", Map.of("userId", 4));
        Intent agree = sent(Constant.RECEIVER_AGREE_VIDEO);
        assertEquals(12, agree.getIntExtra("RoomNum", 0));
        assertEquals(4, ((UserModel) agree.getSerializableExtra("User")).getUserId());
        assertEquals("ck", F.Agora_VendorKey);
        assertEquals("rk", F.Agora_RecordingKey);
    }

    @Test
    public void refuseAndEndOnlyForTheCurrentRoom() {
        PropertiesUtil.getInstance().setInt(PropertiesUtil.SpKey.ROOM_ID, 12);
        // Types 3 (refuse) and 5 (end) for room 13 must do nothing while room 12 is saved; the
        // same types for room 12 must broadcast.
        admin("socketType", 3, "roomNum", 13);
        admin("socketType", 5, "roomNum", 13);
        assertNull(sent(Constant.RECEIVER_REFUSE_VIDEO));
        assertNull(sent(Constant.QUIT_VIDEO));
        admin("socketType", 3, "roomNum", 12);
        admin("socketType", 5, "roomNum", 12);
        assertEquals(12, sent(Constant.RECEIVER_REFUSE_VIDEO).getIntExtra("RoomNum", 0));
        assertEquals(12, sent(Constant.QUIT_VIDEO).getIntExtra("RoomNum", 0));
    }

    @Test
    public void cancelAndOvertimeEndTheCall() throws Exception {
        HttpServer server = serve();
        for (int type : new int[]{4, 8}) {
            // The room and the broadcast record are reset each round, so the second type is
            // checked on its own.
            PropertiesUtil.getInstance().setInt(PropertiesUtil.SpKey.ROOM_ID, 12);
            shadowOf(app).clearBroadcastIntents();
            admin("socketType", type, "roomNum", 12, "user", Map.of("userId", 3));
            assertNotNull(sent(Constant.SENDER_REFUSE_VIDEO));
            assertEquals(0, roomId());
            // Type 4 (cancel) must record action type 3 and type 8 (overtime) action type 4, both
            // from user 3.
            awaitRequest(BaseService.ACTION_RECORD, "fromId=3", "type=" + (type == 4 ? 3 : 4));
        }
        server.stop(0);
    }

    @Test
    public void gameMessageCarriesItsIdAndUnknownTypeSendsNothing() {
        // Type 9 must pass mid 55 in the create-game broadcast; type 99 matches no SocketEnum and
        // must send nothing.
        admin("socketType", 9, "mid", 55);
        assertEquals(55, sent(Constant.CREATE_MORRA).getLongExtra("mid", 0));
        shadowOf(app).clearBroadcastIntents();
        admin("socketType", 99);
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }

    @Test
    public void chatInTheRoomShowsItsText() {
        AvActivity room = buildActivity(AvActivity.class).setup().get();
        // Type 6 text must be appended, with a newline, to the open room's view.
        admin("socketType", 6, "content", "hi");
        assertEquals("hi\n", room.interactionView.getText().toString());
    }

    int savedAuth() {
        // The user table must hold exactly one row, because saving the same user id replaces it;
        // the query returns that row's auth.
        try (Cursor c = app.openOrCreateDatabase("aiai.db", 0, null).rawQuery("SELECT auth FROM user", null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void reviewResultFromAPeer() {
        List<Object> seen = new ArrayList<>();
        Observer observer = (o, data) -> seen.add(data);
        // The observer is removed right after delivery, so seen holds only what that one delivery
        // produced.
        MCTIMMessageListener.getInstance().addObserver(observer);
        // A peer message saying approval passed: expect it passed to observers, new-message and
        // main-page broadcasts, auth saved as 1, and a notification titled u3 that carries the
        // text.
        TIMMessage passed = msg(TIMConversationType.C2C, "u3", chat("恭喜你通过了审核"));
        TIMManager.getInstance().deliver(passed);
        MCTIMMessageListener.getInstance().deleteObserver(observer);
        assertEquals(List.of(passed), seen);
        assertNotNull(sent(Constant.NEW_MESSAGE));
        assertNotNull(sent(Constant.CHANGE_MAIN));
        assertEquals(1, savedAuth());
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("u3", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("恭喜你通过了审核", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // A not-passed message must broadcast the auth-button change and save auth 0 in the same
        // row.
        TIMManager.getInstance().deliver(msg(TIMConversationType.C2C, "u3", chat("未通过审核")));
        assertNotNull(sent(Constant.CHANGE_MAIN_AUTH_BTN));
        assertEquals(0, savedAuth());
    }

    @Test
    public void unparsableMessageDoesNotStopTheBatch() {
        // Plain text and an empty object come first in one batch; the passing message after them
        // must still be handled.
        TIMManager.getInstance().deliver(msg(TIMConversationType.C2C, "u3", "not json"), msg(TIMConversationType.C2C, "u3", "{}"),
                msg(TIMConversationType.C2C, "u3", chat("恭喜你通过了审核")));
        assertNotNull(sent(Constant.CHANGE_MAIN));
    }

    @Test
    public void clearedListenerNoLongerHandlesMessages() {
        // Exactly one new-message broadcast is expected, so the cleared listener must not handle
        // the message alongside the one getInstance returns next.
        MCTIMMessageListener.getInstance().clear();
        MCTIMMessageListener.getInstance();
        TIMManager.getInstance().deliver(msg(TIMConversationType.C2C, "u3", "x"));
        assertEquals(1, shadowOf(app).getBroadcastIntents().stream().filter(i -> Constant.NEW_MESSAGE.equals(i.getAction())).count());
    }

    @Test
    public void groupMessageAndKick() {
        // A group message and a kick element for group "42" arrive in one delivery; the kick
        // broadcast must carry 42 as a long.
        TIMManager.getInstance().deliver(msg(TIMConversationType.Group, "g1", chat("hi")),
                new TIMMessage(TIMManager.getInstance().getConversation(TIMConversationType.System, ""),
                        new TIMGroupSystemElem(TIMGroupSystemElemType.TIM_GROUP_SYSTEM_KICK_OFF_FROM_GROUP_TYPE, "42")));
        assertNotNull(sent(Constant.RECEIVE_GROUP_MESSAGE));
        assertEquals(42L, sent(Constant.RECEIVE_GROUP_MESSAGE_KICK).getLongExtra("groupId", 0));
    }

    @Test
    public void userStatusEvents() {
        // Forced offline and an expired user signature must each send their own broadcast.
        TIMManager.getInstance().forceOffline();
        TIMManager.getInstance().expireUserSig();
        assertNotNull(sent(Constant.FORCEOFFLINE));
        assertNotNull(sent(Constant.USERSIGEXPIRED));
    }

    @Test
    public void newMessageOfItsConversationReachesThePresentersView() {
        List<GroupChatDo> shown = new ArrayList<>();
        new P2PChatPresenter(new P2PChatView() {
            @Override
            public void showMessage(GroupChatDo data) {
                shown.add(data);
            }

            @Override
            public void onSendMessageFail(int code, String desc, TIMMessage message) {
            }
        }, "admin", TIMConversationType.C2C).start();
        TIMMessage message = msg(TIMConversationType.C2C, "admin", "x");
        // Calls onNewMessage directly; only the message from admin must reach the view, wrapping
        // the same object.
        MCTIMMessageListener.getInstance().onNewMessage(message);
        MCTIMMessageListener.getInstance().onNewMessage(msg(TIMConversationType.C2C, "u3", "x"));
        assertEquals(1, shown.size());
        assertSame(message, shown.get(0).getMessage());
    }
}
