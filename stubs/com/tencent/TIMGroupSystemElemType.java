/* Stand-in for the IM service's SDK, which can't be had here: only the members the app calls. */
package com.tencent;

public enum TIMGroupSystemElemType {
    TIM_GROUP_SYSTEM_KICK_OFF_FROM_GROUP_TYPE
}
