/* Stand-in for the video engine (a device and renderer that can't run here): keeps its handler, writes its log to
 * the file set, and lets a run raise the other side leaving as the engine would. */
package io.agora.rtc;

import android.content.Context;

import java.io.FileWriter;
import java.io.IOException;

public class RtcEngine {
    private final IRtcEngineEventHandler handler;
    private String logFile;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        return new RtcEngine(handler);
    }

    public int setLogFile(String filePath) {
        logFile = filePath;
        log("log file set");
        return 0;
    }

    public int enableLastmileTest() {
        log("lastmile test");
        return 0;
    }

    /** The engine's side: the other user left the channel. */
    public void userOffline(int uid, int reason) {
        log("user offline " + uid);
        handler.onUserOffline(uid, reason);
    }

    private void log(String line) {
        if (logFile == null) return;
        try (FileWriter writer = new FileWriter(logFile, true)) {
            writer.write(line + "\n");
        } catch (IOException ignored) {
        }
    }
}
