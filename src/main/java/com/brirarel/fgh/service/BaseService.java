/*
 * Server endpoint paths, appended to F.PROXY_SERVER_URL, and the parameters every request carries:
 * the signed-in user's id, left out when no user is signed in.
 */
package com.brirarel.fgh.service;

import com.brirarel.fgh.F;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务器接口
 */
public class BaseService {
    //心跳
    public static final String HEART_BEAT = "user/heartbeat";
    //行为记录
    public static final String ACTION_RECORD = "user/actionRecord";

    /**
     * 每个请求都带的参数
     */
    public static Map<String, Object> commonParam() {
        Map<String, Object> params = new HashMap<>();
        if (F.user != null) {
            params.put("userId", F.user.getUserId());
        }
        return params;
    }
}
