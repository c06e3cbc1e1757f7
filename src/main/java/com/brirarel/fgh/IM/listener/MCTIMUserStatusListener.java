/*
 * Turns Tencent IM account-state callbacks into app-wide broadcasts. The singleton registers
 * itself as TIMManager's user-status listener on the first getInstance call. After that, a forced
 * offline sends FORCEOFFLINE and an expired user signature sends USERSIGEXPIRED, and the
 * broadcasts' receivers react to them.
 */
package com.brirarel.fgh.IM.listener;

import android.content.Intent;

import com.brirarel.fgh.AiAiApplication;
import com.brirarel.fgh.Constant;
import com.tencent.TIMManager;
import com.tencent.TIMUserStatusListener;

public class MCTIMUserStatusListener implements TIMUserStatusListener {

    //单例实例
    private static volatile MCTIMUserStatusListener instance;

    private MCTIMUserStatusListener() {
        TIMManager.getInstance().setUserStatusListener(this);
    }

    //获取单例
    public static MCTIMUserStatusListener getInstance() {
        if (instance == null) {
            // Shares MCTIMMessageListener's class object as its lock, like the refresh listener
            // does.
            synchronized (MCTIMMessageListener.class) {
                if (instance == null) {
                    instance = new MCTIMUserStatusListener();
                }
            }
        }
        return instance;
    }


    @Override
    public void onForceOffline() {
        //处理顶号下线
        AiAiApplication.getInstance().sendBroadcast(new Intent(Constant.FORCEOFFLINE));
    }

    @Override
    public void onUserSigExpired() {
        //处理签名过期
        AiAiApplication.getInstance().sendBroadcast(new Intent(Constant.USERSIGEXPIRED));
    }
}
