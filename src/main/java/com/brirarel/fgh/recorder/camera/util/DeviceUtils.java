/*
 * Reports whether the manufacturer and model text contains a fixed marker; lower-casing with
 * Locale.ROOT keeps the device language from changing the match.
 */
package com.brirarel.fgh.recorder.camera.util;

import android.os.Build;

import java.util.Locale;

public class DeviceUtils {

    public static boolean isZte() {
        return (Build.MANUFACTURER + " " + Build.MODEL).toLowerCase(Locale.ROOT).contains("zte");
    }
}
