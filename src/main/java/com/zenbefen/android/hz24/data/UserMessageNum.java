/*
 * Pairs a user id with a message count. UserMessageNumDao stores msgNum under userid, and turns a
 * null userid into an empty string.
 */
package com.zenbefen.android.hz24.data;

public class UserMessageNum {
    private int msgNum;
    private String userid;

    public int getMsgNum() {
        return msgNum;
    }

    public void setMsgNum(int msgNum) {
        this.msgNum = msgNum;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
