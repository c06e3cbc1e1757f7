/*
 * Common server answer: code 0 means success, 401 means sign-in is needed, and any other code is a
 * failure whose msg AiaiBaseTask reports; data holds the payload.
 */
package com.brirarel.fgh.service;

/**
 * 服务器的应答
 */
public class ViewResult {
    public static final int SUCCESS = 0;
    public static final int NEED_LOGIN = 401;

    private int code;
    private String msg;
    private Object data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
