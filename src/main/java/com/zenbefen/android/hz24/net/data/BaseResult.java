package com.zenbefen.android.hz24.net.data;

/**
 * 所有接口返回结果的父类 code为1表示成功
 */
public class BaseResult {

    private int code;
    private String message;
    /** 1 when the server has a further page. */
    private int havemore;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public int getHavemore() {
        return havemore;
    }
}
