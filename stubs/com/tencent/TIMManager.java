/* Stand-in for the IM service's SDK, which can't be had here: only the members the app calls. */
package com.tencent;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TIMManager {
    private static final TIMManager instance = new TIMManager();
    private final List<TIMMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    private TIMRefreshListener refreshListener;
    private TIMUserStatusListener userStatusListener;

    public static TIMManager getInstance() {
        return instance;
    }

    public void addMessageListener(TIMMessageListener listener) {
        messageListeners.add(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        messageListeners.remove(listener);
    }

    public void setRefreshListener(TIMRefreshListener listener) {
        refreshListener = listener;
    }

    public void setUserStatusListener(TIMUserStatusListener listener) {
        userStatusListener = listener;
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(type, peer);
    }

    /** The service's side: hands a batch of new messages to every message listener. */
    public void deliver(TIMMessage... msgs) {
        for (TIMMessageListener listener : messageListeners) {
            listener.onNewMessages(Arrays.asList(msgs));
        }
    }

    /** The service's side: the account signed in elsewhere. */
    public void forceOffline() {
        if (userStatusListener != null) userStatusListener.onForceOffline();
    }

    /** The service's side: the user's signature expired. */
    public void expireUserSig() {
        if (userStatusListener != null) userStatusListener.onUserSigExpired();
    }
}
