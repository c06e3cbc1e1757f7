/* Stand-in for Crasheye crash reporting, which can't be had here: does nothing. */
package com.xsj.crasheye;

import android.content.Context;

public class Crasheye {
    public static void initWithNativeHandle(Context context, String appKey) {
    }
}
