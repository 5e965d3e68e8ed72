package com.zenbefen.android.hz24.data;

public class UserMessageNum {
    private int msgNum;

    public int getMsgNum() {
        return msgNum;
    }

    public void setMsgNum(int msgNum) {
        this.msgNum = msgNum;
    }
}
