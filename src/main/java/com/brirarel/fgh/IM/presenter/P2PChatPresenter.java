/*
 * Forwards messages from the shared message listener to a one-to-one chat view, keeping only those
 * whose conversation type and peer match the conversation opened in the constructor; start must be
 * called before anything is forwarded.
 */
package com.brirarel.fgh.IM.presenter;

import com.brirarel.fgh.IM.group.GroupChatDo;
import com.brirarel.fgh.IM.listener.MCTIMMessageListener;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;

import java.util.Observable;
import java.util.Observer;

/**
 * 单聊: 把会话的新消息交给界面
 */
public class P2PChatPresenter implements Observer {

    private final P2PChatView view;
    private final TIMConversation conversation;

    public P2PChatPresenter(P2PChatView view, String peer, TIMConversationType type) {
        this.view = view;
        this.conversation = TIMManager.getInstance().getConversation(type, peer);
    }

    public void start() {
        MCTIMMessageListener.getInstance().addObserver(this);
    }

    @Override
    public void update(Observable observable, Object data) {
        if (data instanceof TIMMessage) {
            TIMMessage msg = (TIMMessage) data;
            // Both type and peer must match, so a group chat and a one-to-one chat with the same
            // peer id stay apart.
            if (msg.getConversation().getType() == conversation.getType()
                    && msg.getConversation().getPeer().equals(conversation.getPeer())) {
                view.showMessage(new GroupChatDo(msg));
            }
        }
    }
}
