/*
 * Chat payload inside ChatDo's body: contentType holds a ChatEnum code, 1 for text, and content
 * holds the text or a nested JSON system message.
 */
package com.brirarel.fgh.model.chat;

public class ChatSo {
    private int contentType;
    private String content;

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
