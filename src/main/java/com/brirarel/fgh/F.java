/*
 * Holds process-wide mutable state that other classes read and write directly: the URL prefix
 * every request task uses, the signed-in and in-call users, follow flags keyed by user id, and the
 * RTC engine keys.
 */
package com.brirarel.fgh;

import android.os.Environment;

import com.brirarel.fgh.model.user.UserModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 全局变量
 */
public class F {
    public static String PROXY_SERVER_URL;
    public static AiAiApplication APPLICATION;
    public static final String PACKAGE_ID = BuildConfig.APPLICATION_ID;
    //本地文件目录
    public static final String USER_PIC_LOCAL = Environment.getExternalStorageDirectory().getPath() + "/" + PACKAGE_ID + "/";

    //当前登录用户
    public static UserModel user;
    //视频中的消费方、服务方
    public static UserModel user_consumed;
    public static UserModel user_serve;
    //关注状态, 以用户id为键
    public static Map<Long, Boolean> attenMap = new HashMap<>();

    public static String Agora_VendorKey;
    public static String Agora_RecordingKey;
}
