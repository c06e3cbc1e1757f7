/*
 * Keeps a lazily built singleton that registers itself as TIMManager's refresh listener. Both
 * refresh callbacks have empty bodies, so refreshes reach no app code through it.
 */
package com.brirarel.fgh.IM.listener;

import com.tencent.TIMConversation;
import com.tencent.TIMManager;
import com.tencent.TIMRefreshListener;

import java.util.List;

public class MCTIMRefreshListener implements TIMRefreshListener {

    //单例实例
    private static volatile MCTIMRefreshListener instance;

    private MCTIMRefreshListener() {

        TIMManager.getInstance().setRefreshListener(this);
    }

    //获取单例
    public static MCTIMRefreshListener getInstance() {
        if (instance == null) {
            // Locks on MCTIMMessageListener's class object, the same monitor the other listener
            // singletons lock on.
            synchronized (MCTIMMessageListener.class) {
                if (instance == null) {
                    instance = new MCTIMRefreshListener();
                }
            }
        }
        return instance;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onRefreshConversation(List<TIMConversation> conversations) {
    }
}
