/* Stand-in for the IM service's SDK, which can't be had here: only the members the app calls. */
package com.tencent;

import java.util.List;

public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
