package com.brirarel.fgh.util;

import com.alibaba.fastjson.JSON;

public class JsonUtil {

    /**
     * @return null when json is not JSON of that class
     */
    public static <T> T Json2T(String json, Class<T> clazz) {
        try {
            return JSON.parseObject(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String Object2Json(Object object) {
        return JSON.toJSONString(object);
    }
}
