/*
 * Holds the shared string keys for broadcast actions and intent extras, plus one int code. Almost
 * every key is PACKAGE followed by a suffix, so all the keys share one namespace. Senders and
 * receivers must use the same constant for a match.
 */
package com.brirarel.fgh;

public class Constant {

    /**
     * Prefix for every string key below; changing it changes every action and extra name at once.
     */
    public static final String PACKAGE = "com.lgkd.xspzb";

    /**
     * Intent extra key that carries the room number into AvActivity.
     */
    public static final String ROOM_ID = PACKAGE +".ROOM_ID";

    public static final String EXTRA_BUNDLE = PACKAGE + ".EXTRA_BUNDLE";

    public static final String RECHARGE_SUCCESS = PACKAGE + ".RECHARGE_SUCCESS";

    public static final String FORCEOFFLINE = PACKAGE + ".FORCEOFFLINE";

    /**
     * The only numeric constant; it is not built from the prefix.
     */
    public static final int VIDEO_CLOSE=1000;

    public static final String NEED_EVALUATE = PACKAGE + ".NEED_EVALUATE";

    public static final String REFRESH_MAIN_GIRL = PACKAGE + ".REFRESH_MAIN_GIRL";
    public static final String REFRESH_USERINFO = PACKAGE + ".REFRESH_USERINFO";

    public static final String FREEZE = PACKAGE+".FREEZE";

    /**
     * These two join the prefix with no dot, so their values differ in shape from the rest;
     * compare through the constants, not hand-built strings.
     */
    public static final String CONNECT_SUCC = PACKAGE+"CONNECT_SUCC";
    public static final String CONNECT_FAIL = PACKAGE+"CONNECT_FAIL";

    public static final String NEW_MESSAGE = PACKAGE + ".NEW_MESSAGE";

    public static final String WEALTH_REFRESH = PACKAGE + ".WEALTH_REFRESH";

    public static final String AV_CHAT_GET = PACKAGE + ".AV_CHAT_GET";

    public static final String AV_CHAT_SUCCESS = PACKAGE + ".AV_CHAT_SUCCESS";

    public static final String NEED_UPDATE_USER_INFO = PACKAGE + ".NEED_UPDATE_USER_INFO";
    public static final String NOTIFICATION = PACKAGE + ".NOTIFICATION";
    public static final String RECEIVE_GROUP_MESSAGE = PACKAGE + ".RECEIVE_GROUP_MESSAGE";
    public static final String RECEIVE_GROUP_MESSAGE_KICK = PACKAGE + ".RECEIVE_GROUP_MESSAGE_KICK";

    public static final String CHANGE_MAIN_AUTH_BTN = PACKAGE + ".CHANGE_MAIN_AUTH_BTN";
    public static final String COIN_UNENOUGH = PACKAGE + ".COIN_UNENOUGH";

    public static final String USERSIGEXPIRED = PACKAGE+".USERSIGEXPIRED";
    public static final String CREATE_MORRA=PACKAGE+".CREATE_MORRA";
    public static final String MORRA_RESULT=PACKAGE+".MORRA_RESULT";
    public static final String AV_CHAT_GIFT_GET = PACKAGE + ".AV_CHAT_GIFT_GET";
    public static final String FINISH_GAME=PACKAGE+".FINISH_GAME";


    /**
     * This and the next three are the actions the application's receiver registers for.
     */
    public static final String LOGIN_SUCCES = PACKAGE + ".LOGIN_SUCCES";
    public static final String LOGIN_FAIL = PACKAGE + ".LOGIN_FAIL";
    public static final String SENDER_VIDEO_INVITE = PACKAGE + ".SENDER_VIDEO_INVITE";  //呼叫视频
    public static final String SENDER_REFUSE_VIDEO = PACKAGE + ".SENDER_REFUSE_VIDEO";  //发起方取消
    /**
     * Agree, refuse and hang-up actions are not registered by the application's receiver.
     */
    public static final String RECEIVER_AGREE_VIDEO = PACKAGE + ".RECEIVER_AGREE_VIDEO";  //接受方同意
    public static final String RECEIVER_REFUSE_VIDEO = PACKAGE + ".RECEIVER_REFUSE_VIDEO";  //接受方拒绝
    public static final String QUIT_VIDEO = PACKAGE + ".QUIT_VIDEO";  //挂断

    //切换主页
    public static final String CHANGE_MAIN=PACKAGE +".CHANGE_MAIN";
}
