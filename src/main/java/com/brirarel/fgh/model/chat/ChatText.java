/*
 * Plain holder for a text message's content.
 */
package com.brirarel.fgh.model.chat;

public class ChatText {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
