/* Stand-in for the video engine's event handler (a device and renderer that can't run here). */
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {
    public void onUserOffline(int uid, int reason) {
    }
}
