/*
 * JSON envelope of a custom element; body is parsed a second time into a ChatSo.
 */
package com.brirarel.fgh.model.chat;

/**
 * 自定义消息: {"body": ChatSo}
 */
public class ChatDo {
    private Object body;

    public Object getBody() {
        return body;
    }

    public void setBody(Object body) {
        this.body = body;
    }
}
