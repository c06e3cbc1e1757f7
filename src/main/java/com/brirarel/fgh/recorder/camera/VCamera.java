/*
 * Static settings for video capture: set the cache path and debug flag first, then initialize
 * creates the cache directory and, in debug mode, logs "made" when mkdirs created it and "kept"
 * otherwise.
 */
package com.brirarel.fgh.recorder.camera;

import android.content.Context;
import android.util.Log;

import java.io.File;

/**
 * 拍摄SDK的设置
 */
public class VCamera {

    private static String videoCachePath;
    private static boolean debugMode;

    public static void setVideoCachePath(String path) {
        videoCachePath = path;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void initialize(Context context) {
        boolean made = new File(videoCachePath).mkdirs();
        if (debugMode) Log.d("VCamera", videoCachePath + (made ? " made" : " kept"));
    }
}
