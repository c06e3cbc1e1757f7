/* Stand-in for the IM service's SDK, which can't be had here: only the members the app calls. */
package com.tencent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TIMMessage {
    private final TIMConversation conversation;
    private final List<TIMElem> elems;

    /** The service's side: a message of a conversation with its elements. */
    public TIMMessage(TIMConversation conversation, TIMElem... elems) {
        this.conversation = conversation;
        this.elems = new ArrayList<>(Arrays.asList(elems));
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public long getElementCount() {
        return elems.size();
    }

    public TIMElem getElement(int i) {
        return elems.get(i);
    }
}
