/* Stand-in for TalkingData analytics, which can't be had here: does nothing. */
package com.tendcloud.tenddata;

import android.content.Context;

public class TCAgent {
    public static void init(Context context) {
    }
}
