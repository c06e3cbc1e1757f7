/*
 * Serializable user record passed in intent extras and saved by UserDao: userId is the table key,
 * imId the IM account id, and auth the approval code.
 */
package com.brirarel.fgh.model.user;

import java.io.Serializable;

public class UserModel implements Serializable {
    private long userId;
    private String imId;
    private int auth;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getImId() {
        return imId;
    }

    public void setImId(String imId) {
        this.imId = imId;
    }

    public int getAuth() {
        return auth;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }
}
