/*
 * Response with a message string and a body whose only field is a string number. The body stays
 * null if never filled.
 */
package com.zenbefen.android.hz24.net.data;

public class OrderGetResult extends BaseResult {
    private BodyBean body;
    private String msg;

    public BodyBean getBody() {
        return body;
    }

    public String getMsg() {
        return msg;
    }

    public static class BodyBean {
        private String number;

        public String getNumber() {
            return number;
        }
    }
}
