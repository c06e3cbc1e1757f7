/*
 * Receives RTC engine events and finishes the screen set with setActivity when the other user goes
 * offline; nothing happens while no screen is set.
 */
package com.brirarel.fgh.video;

import com.brirarel.fgh.ui.activity.BaseActivity;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * 声网事件, 交给当前的界面
 */
public class MessageHandler extends IRtcEngineEventHandler {

    private BaseActivity activity;

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    //对方离开
    @Override
    public void onUserOffline(int uid, int reason) {
        // Copied to a local so one reference is both checked and used; finish is posted to the UI
        // thread because this callback may come from another thread.
        final BaseActivity current = activity;
        if (current != null) {
            current.runOnUiThread(current::finish);
        }
    }
}
