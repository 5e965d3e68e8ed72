package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class PresentGiftBackBean implements Serializable {

    private int error_code;
    private String result;
    private String error_message;

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public String getResult() {
        return result;
    }

    public void setError_message(String error_message) {
        this.error_message = error_message;
    }
}
