/*
 * Serializable body of a system message from the admin account, parsed from a chat element's
 * content; ImTest shows that socketType picks the SocketEnum kind and decides which other fields
 * matter.
 */
package com.brirarel.fgh.model;

import com.brirarel.fgh.model.user.UserModel;

import java.io.Serializable;

/**
 * admin 发来的系统消息
 */
public class SystemMsgModel implements Serializable {
    /**
     * A byte so it can be passed straight to SocketEnum.getType.
     */
    private byte socketType;
    /**
     * ImTest shows refuse and end messages act only when this equals the saved room id.
     */
    private int roomNum;
    private UserModel user;
    private boolean follow;
    /**
     * ImTest expects this and recordKey to be copied into F's RTC key fields when a reply arrives.
     */
    private String channelKey;
    private String recordKey;
    /**
     * Id carried by game messages; ImTest expects it as the mid extra of the create-game
     * broadcast.
     */
    private long mid;
    //房间内聊天、礼物的文字
    private String content;

    public byte getSocketType() {
        return socketType;
    }

    public void setSocketType(byte socketType) {
        this.socketType = socketType;
    }

    public int getRoomNum() {
        return roomNum;
    }

    public void setRoomNum(int roomNum) {
        this.roomNum = roomNum;
    }

    public UserModel getUser() {
        return user;
    }

    public void setUser(UserModel user) {
        this.user = user;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public String getChannelKey() {
        return channelKey;
    }

    public void setChannelKey(String channelKey) {
        this.channelKey = channelKey;
    }

    public String getRecordKey() {
        return recordKey;
    }

    public void setRecordKey(String recordKey) {
        this.recordKey = recordKey;
    }

    public long getMid() {
        return mid;
    }

    public void setMid(long mid) {
        this.mid = mid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
