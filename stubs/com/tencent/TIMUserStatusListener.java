/* Stand-in for the IM service's SDK, which can't be had here: only the members the app calls. */
package com.tencent;

public interface TIMUserStatusListener {
    void onForceOffline();

    void onUserSigExpired();
}
