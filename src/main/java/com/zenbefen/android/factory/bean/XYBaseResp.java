package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * An answer of the member service: its error code (0 when done), its message and its result.
 */
public class XYBaseResp<T> implements Serializable {
    private int error_code;
    private String error_message;
    private T result;

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public String getError_message() {
        return error_message;
    }

    public void setError_message(String error_message) {
        this.error_message = error_message;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
