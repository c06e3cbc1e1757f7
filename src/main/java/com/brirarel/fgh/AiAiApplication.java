/*
 * Acts as the process-wide hub for app state and calls. On creation it fills the F globals,
 * registers a permission-protected receiver for login and video-invite broadcasts, starts logging,
 * analytics and IM listeners, sets up the video recorder and the Agora message handler, and resets
 * the stored room id to 0. The RtcEngine is built later through setRtcEngine with a
 * caller-supplied key and shares that one handler. A single Timer drives an optional 15-second
 * heartbeat request. getInstance returns the instance stored in onCreate, so it is null before
 * that runs.
 */
package com.brirarel.fgh;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.support.multidex.MultiDexApplication;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.brirarel.fgh.IM.Foreground;
import com.brirarel.fgh.IM.group.GroupChatDo;
import com.brirarel.fgh.IM.listener.MCTIMRefreshListener;
import com.brirarel.fgh.IM.listener.MCTIMUserStatusListener;
import com.brirarel.fgh.IM.presenter.P2PChatPresenter;
import com.brirarel.fgh.IM.presenter.P2PChatView;
import com.brirarel.fgh.net.task.AiaiBaseTask;
import com.brirarel.fgh.recorder.camera.VCamera;
import com.brirarel.fgh.recorder.camera.util.DeviceUtils;
import com.brirarel.fgh.service.BaseService;
import com.brirarel.fgh.service.ViewResult;
import com.brirarel.fgh.ui.activity.BaseActivity;
import com.brirarel.fgh.ui.activity.Calling_Woman_Activity;
import com.brirarel.fgh.ui.av.AvActivity;
import com.brirarel.fgh.util.AiAiUtil;
import com.brirarel.fgh.util.PropertiesUtil;
import com.brirarel.fgh.util.SystemUtil;
import com.brirarel.fgh.video.MessageHandler;
import com.tencent.TIMConversationType;
import com.tencent.TIMMessage;
import com.tendcloud.tenddata.TCAgent;
import com.xsj.crasheye.Crasheye;

import io.agora.rtc.RtcEngine;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class AiAiApplication extends MultiDexApplication implements P2PChatView {

    private BaseActivity curActivity;
    private BaseActivity tempcurActivity;
    boolean isInChannel;
    int channelTime;
    private RtcEngine rtcEngine;
    private MessageHandler messageHandler;
    private static final String TAG = "AppLog";
    private static AiAiApplication mInstance = null;
    private P2PChatPresenter presenter;

    @Override
    public void onCreate() {
        super.onCreate();

        // Globals and mInstance are set before the receiver is registered, because the receiver's
        // handlers call getInstance and read F values.
        F.PROXY_SERVER_URL = SystemUtil.AIAI_URL(this);
        F.APPLICATION = this;
        mInstance = this;

        IntentFilter filter = new IntentFilter();
        filter.addAction(Constant.SENDER_VIDEO_INVITE);//呼叫视频通知
        filter.addAction(Constant.SENDER_REFUSE_VIDEO);//对方取消视频
        filter.addAction(Constant.LOGIN_SUCCES);//登录成功
        filter.addAction(Constant.LOGIN_FAIL);//登录失败
        // Only senders holding this package's broadcast permission can deliver these four actions.
        registerReceiver(mBroadcastReceiver, filter, F.PACKAGE_ID + ".permission.BROADCAST", null);

        Logger.init(TAG);

        TCAgent.init(this);

        Foreground.init(this);
        MCTIMUserStatusListener.getInstance();
        MCTIMRefreshListener.getInstance();

        //录制视频
        initRecorder();

        //声网
        initAgora();

        //房间号初始化
        PropertiesUtil.getInstance().setInt(PropertiesUtil.SpKey.ROOM_ID, 0);

    }


    /**
     * 初始化声网
     */
    private void initAgora() {
        Crasheye.initWithNativeHandle(this, "YOUR_CRASHEYE_APP_KEY");
        // Every engine from setRtcEngine reuses this handler, and setEngineHandlerActivity
        // dereferences it, so both need onCreate to have run first.
        messageHandler = new MessageHandler();
        if (rtcEngine != null)
            rtcEngine.enableLastmileTest();
    }

    /**
     * Each call drops the previous engine reference and creates a fresh one for the given key. The
     * log directory is created first so the SDK log file can be written there. The log path is
     * plain string concatenation, so F.USER_PIC_LOCAL supplies its own separator.
     */
    public void setRtcEngine(String key) {
        if (rtcEngine != null)
            rtcEngine = null;
        rtcEngine = RtcEngine.create(getApplicationContext(), key, messageHandler);
        if (rtcEngine != null) {

            File dir = new File(F.USER_PIC_LOCAL);
            dir.mkdirs();

            rtcEngine.setLogFile(F.USER_PIC_LOCAL + F.PACKAGE_ID + "_SDK.txt");
        }
    }

    public RtcEngine getRtcEngine() {
        return rtcEngine;
    }

    public void setEngineHandlerActivity(BaseActivity baseEngineHandlerActivity) {
        messageHandler.setActivity(baseEngineHandlerActivity);
    }

    /**
     * Channel flag and time are plain holders; nothing in this class reads or changes them on its
     * own.
     */
    public void setIsInChannel(boolean isInChannel) {
        this.isInChannel = isInChannel;
    }

    public boolean getIsInChannel() {
        return this.isInChannel;
    }

    public void setChannelTime(int channelTime) {
        this.channelTime = channelTime;
    }

    public int getChannelTime() {
        return this.channelTime;
    }

    /**
     * The debug toast shows the room number either way; the AvActivity launch, carrying roomNum
     * under Constant.ROOM_ID, happens only when the network is connected.
     */
    public void createAndEnterRoom(BaseActivity baseActivity, int roomNum) {
        AiAiUtil.showDebugToast(baseActivity, "房间号" + roomNum);
        boolean connect = SystemUtil.isNetworkConnected(getApplicationContext());
        if (connect) {
            Intent intent = new Intent(baseActivity, AvActivity.class);
            intent.putExtra(Constant.ROOM_ID, roomNum);
            baseActivity.startActivity(intent);
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.notify_no_network), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * One timer thread lives as long as the application and runs every heartbeat schedule;
     * startHeartBeat therefore executes off the main thread.
     */
    Timer timer = new Timer();
    TimerTask task = null;
    HeartBeatTask beatTask = null;

    public static AiAiApplication getInstance() {
        return mInstance;
    }

    /**
     * Any earlier task is cancelled before the new one is scheduled, so repeated calls keep one
     * schedule: first beat after 500 ms, then every 15000 ms (1000 * 15).
     */
    public void beginHeart() {
        if (timer != null) {
            if (task != null) {
                task.cancel();
            }

            task = new TimerTask() {
                @Override
                public void run() {
                    startHeartBeat();
                }
            };
            timer.schedule(task, 500, 1000 * 15);
        }
    }

    /**
     * purge drops cancelled tasks from the timer queue, and nulling task makes isHearBeating
     * return false; the Timer itself is kept so beginHeart can reuse it.
     */
    public void endHeart() {
        if (task != null) {
            task.cancel();
            timer.purge();
            task = null;
        }
    }

    public boolean isHearBeating() {
        return task != null;
    }

    /**
     * The task object is created once and reused for every beat.
     */
    public void startHeartBeat() {
        if (beatTask == null) {
            beatTask = new HeartBeatTask(this);
        }

        beatTask.request(0);

    }

    /**
     * Both P2PChatView callbacks are empty, so presenter messages and send failures are ignored
     * here.
     */
    @Override
    public void showMessage(GroupChatDo data) {

    }

    @Override
    public void onSendMessageFail(int code, String desc, TIMMessage message) {

    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals(Constant.LOGIN_SUCCES)) {
                // A new C2C presenter for the "admin" peer is built and started on every
                // LOGIN_SUCCES broadcast.
                presenter = new P2PChatPresenter(AiAiApplication.getInstance(), "admin", TIMConversationType.C2C);
                presenter.start();
            }

            if (action.equals(Constant.SENDER_VIDEO_INVITE)) {
                // A missing "RoomNum" extra yields 0, the same value used to mean no room.
                int roomNum = intent.getIntExtra("RoomNum", 0);
                PropertiesUtil.getInstance().setInt(PropertiesUtil.SpKey.ROOM_ID, roomNum);
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
                // application context, not from an activity.
                startActivity(new Intent(AiAiApplication.getInstance(), Calling_Woman_Activity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("roomId",roomNum));
            } else if (action.equals(Constant.SENDER_REFUSE_VIDEO)) {
                Toast.makeText(mInstance, "对方取消了视频", Toast.LENGTH_SHORT).show();
                // Clearing the stored room to 0 undoes the value saved by the invite branch.
                PropertiesUtil.getInstance().setInt(PropertiesUtil.SpKey.ROOM_ID, 0);
                BaseActivity baseActivity = BaseActivity.getActivity(Calling_Woman_Activity.class);
                // The calling screen is finished only if it was found and is not already
                // finishing.
                if (baseActivity != null && !baseActivity.isFinishing()) {
                    baseActivity.finish();
                }
                BaseActivity activity = BaseActivity.getActivity(AvActivity.class);
                if (activity != null) {
                    activity.finish();
                }
            }
        }
    };

    /**
     * Posts the common parameters to BaseService.HEART_BEAT; success and failure only show debug
     * toasts, and getEntity returns null, so no response body is parsed.
     */
    class HeartBeatTask extends AiaiBaseTask {
        private AiAiApplication application;

        public HeartBeatTask(AiAiApplication application) {
            this.application = application;
        }

        @Override
        public void doAfter() {
        }

        @Override
        public void doFail(ViewResult viewResult, String msg) {
            AiAiUtil.showDebugToast(application, "心跳失败---" + msg);
        }

        @Override
        public ViewResult getEntity() {
            return null;
        }

        @Override
        public String getUrl() {
            return BaseService.HEART_BEAT;
        }

        /**
         * The int argument is not used; the call adds the shared parameters, then sends through
         * the base request(false).
         */
        public void request(int e) {
            putParam(BaseService.commonParam());
            request(false);
        }

        @Override
        public void doSuccess(ViewResult result) throws Exception {
            AiAiUtil.showDebugToast(application, "心跳一下");

        }

        @Override
        public void doLogin() {
        }

    }

    /**
     * Current and temporary activity references are plain fields set by callers; this class never
     * clears them.
     */
    public void setCurrentActivity(BaseActivity baseActivity) {
        this.curActivity = baseActivity;
    }

    public BaseActivity getCurrentActivity() {
        return this.curActivity;
    }

    public BaseActivity getTempcurActivity() {
        return tempcurActivity;
    }

    public void setTempcurActivity(BaseActivity tempcurActivity) {
        this.tempcurActivity = tempcurActivity;
    }

    /***
     *  配置VCamera Sdk设置、SD卡多媒体资料目录
     *
     */
    public void initRecorder() {

        /*** 设置视频缓存路径 */
        File dcim = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // On ZTE devices with no DCIM directory, the path swaps "/sdcard/" for "/sdcard-ext/". For
        // example, "/sdcard/DCIM" becomes "/sdcard-ext/DCIM/aiai/". If "/sdcard/" is absent, the
        // path is left unchanged.
        if (DeviceUtils.isZte()) {
            if (dcim.exists()) {
                // Concatenating the File uses its path string, so this gives "<DCIM path>/aiai/".
                VCamera.setVideoCachePath(dcim + "/aiai/");
            } else {
                VCamera.setVideoCachePath(dcim.getPath().replace("/sdcard/",
                        "/sdcard-ext/") + "/aiai/");
            }
        } else {
            VCamera.setVideoCachePath(dcim + "/aiai/");
        }

        /*** 开启log输出 */
        VCamera.setDebugMode(true);

        /*** 初始化拍摄SDK */
        VCamera.initialize(this);

    }
}
