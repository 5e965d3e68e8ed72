package com.zenbefen.android.factory.comp.model;

import java.io.Serializable;

public class RedPacketInfo implements Serializable {

    private RedPacketInfo.Prize prize;
    private String msg;

    public RedPacketInfo.Prize getPrize() {
        return prize;
    }

    public String getMsg() {
        return msg;
    }
}
