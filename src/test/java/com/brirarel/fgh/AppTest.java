/*
 * Robolectric tests of application-level behavior: start-up settings, call invite and refusal
 * broadcasts, accepting a call, the RTC engine handler, the heartbeat, and how server answers
 * reach task callbacks. Tests that need the server start a local HTTP server and point
 * F.PROXY_SERVER_URL at it.
 */
package com.brirarel.fgh;

import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;

import com.brirarel.fgh.model.user.UserModel;
import com.brirarel.fgh.net.task.ActionRecordTask;
import com.brirarel.fgh.service.BaseService;
import com.brirarel.fgh.service.ViewResult;
import com.brirarel.fgh.ui.activity.BaseActivity;
import com.brirarel.fgh.ui.activity.Calling_Woman_Activity;
import com.brirarel.fgh.ui.av.AvActivity;
import com.brirarel.fgh.util.PropertiesUtil;
import com.sun.net.httpserver.HttpServer;

import apiserver.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    AiAiApplication app;

    @Before
    public void setUp() {
        app = (AiAiApplication) RuntimeEnvironment.getApplication();
    }

    static void idle() {
        // Runs queued main-looper work, such as delivered broadcasts and the main-thread callbacks
        // of AiaiBaseTask.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int roomId() {
        // The -1 default tells an absent room id apart from the 0 that start-up stores.
        return PropertiesUtil.getInstance().getInt(PropertiesUtil.SpKey.ROOM_ID, -1);
    }

    static UserModel user(long id) {
        UserModel user = new UserModel();
        user.setUserId(id);
        user.setImId("u" + id);
        return user;
    }

    /** Serves the app's requests with the server stand-in on a free loopback port. */
    static HttpServer serve() throws Exception {
        ApiServer.received.clear();
        // Port 0 lets the system pick a free port, which is read back for the URL.
        HttpServer server = ApiServer.start(0);
        // The trailing slash is needed because endpoint paths such as user/heartbeat have no
        // leading one.
        F.PROXY_SERVER_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return server;
    }

    /**
     * Polls the recorded requests until one has the given path and contains every given name=value
     * pair.
     */
    static void awaitRequest(String path, String... params) throws InterruptedException {
        // Up to 100 checks 50 ms apart, about 5 seconds, because the request is sent from a
        // background thread.
        for (int i = 0; i < 100; i++) {
            // Iterates a snapshot array rather than the live collection, which the server keeps
            // filling.
            for (String request : ApiServer.received.toArray(new String[0])) {
                // Takes the query after "path?"; e.g. "user/heartbeat?userId=7" gives [userId=7],
                // and pair order does not matter.
                List<String> got = Arrays.asList(request.substring(path.length() + 1).split("&"));
                if (request.startsWith(path + "?") && got.containsAll(Arrays.asList(params))) return;
            }
            Thread.sleep(50);
        }
        fail(path + " " + ApiServer.received);
    }

    @Test
    public void startSetsUpTheApp() {
        // Start-up must copy the aiai_url resource into F.PROXY_SERVER_URL, store room id 0 and
        // create the DCIM aiai directory.
        assertEquals(app.getString(R.string.aiai_url), F.PROXY_SERVER_URL);
        assertEquals(0, roomId());
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "aiai").isDirectory());

        // An invite broadcast with RoomNum 12 must open the calling screen with roomId 12 and save
        // 12 as the room.
        app.sendBroadcast(new Intent(Constant.SENDER_VIDEO_INVITE).putExtra("RoomNum", 12));
        idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Calling_Woman_Activity.class.getName(), started.getComponent().getClassName());
        assertEquals(12, started.getIntExtra("roomId", 0));
        assertEquals(12, roomId());
    }

    @Test
    public void refuseClosesCallingScreenAndRoom() {
        Activity calling = buildActivity(Calling_Woman_Activity.class).setup().get();
        Activity room = buildActivity(AvActivity.class).setup().get();
        // A refusal must toast, store room id 0 and finish both the calling screen and the room.
        app.sendBroadcast(new Intent(Constant.SENDER_REFUSE_VIDEO));
        idle();
        assertEquals("对方取消了视频", ShadowToast.getTextOfLatestToast());
        assertEquals(0, roomId());
        assertTrue(calling.isFinishing());
        assertTrue(room.isFinishing());
    }

    @Test
    public void acceptEntersTheRoomOnlyWithNetwork() {
        Activity calling = buildActivity(Calling_Woman_Activity.class, new Intent().putExtra("roomId", 9)).setup().get();
        // With the default network the click must start AvActivity for room 9 and close the
        // calling screen.
        calling.findViewById(R.id.btn_accept).performClick();
        Intent started = shadowOf(calling).getNextStartedActivity();
        assertEquals(AvActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(9, started.getIntExtra(Constant.ROOM_ID, 0));
        assertTrue(calling.isFinishing());

        // With no active network a second click must only toast the no-network text and start
        // nothing.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        calling.findViewById(R.id.btn_accept).performClick();
        assertEquals(app.getString(R.string.notify_no_network), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(calling).getNextStartedActivity());
    }

    @Test
    public void engineLogsAndClosesTheRoomWhenTheOtherSideLeaves() {
        // Setting the engine must also write the SDK log file under F.USER_PIC_LOCAL.
        app.setRtcEngine("key");
        assertTrue(new File(F.USER_PIC_LOCAL + F.PACKAGE_ID + "_SDK.txt").isFile());
        BaseActivity room = buildActivity(AvActivity.class).setup().get();
        app.setEngineHandlerActivity(room);
        // An offline event for uid 3 must finish the room registered with the handler.
        app.getRtcEngine().userOffline(3, 0);
        assertTrue(room.isFinishing());
    }

    @Test
    public void heartbeatPostsUntilEnded() throws Exception {
        HttpServer server = serve();
        F.user = user(7);
        // The heartbeat must report running, post userId=7 to its path, and stop reporting after
        // endHeart.
        app.beginHeart();
        assertTrue(app.isHearBeating());
        awaitRequest(BaseService.HEART_BEAT, "userId=7");
        app.endHeart();
        assertFalse(app.isHearBeating());
        server.stop(0);
    }

    @Test
    public void answersGoToSignInOrFail() throws Exception {
        HttpServer server = serve();
        // No user means no userId parameter; the test expects the heartbeat path to lead to
        // doLogin and an unknown path to doFail with the msg "unknown path".
        F.user = null;
        List<String> calls = new ArrayList<>();
        // Overrides only the URL and the sign-in and failure callbacks, recording which one ran.
        class Probe extends ActionRecordTask {
            final String url;

            Probe(String url) {
                this.url = url;
            }

            @Override
            public String getUrl() {
                return url;
            }

            @Override
            public void doFail(ViewResult viewResult, String msg) {
                calls.add("fail " + msg);
            }

            @Override
            public void doLogin() {
                calls.add("login");
            }
        }
        new Probe(BaseService.HEART_BEAT).request(1, 2, 3);
        new Probe("nowhere").request(1, 2, 3);
        // Callbacks run only when the main looper is idled, so this alternates sleeping and idling
        // until both arrive or about 5 seconds pass.
        for (int i = 0; i < 100 && calls.size() < 2; i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(calls.toString(), calls.containsAll(Arrays.asList("login", "fail unknown path")));
        server.stop(0);
    }
}
