/*
 * Carries one error_message string, read and written through an unchecked getter and setter; it
 * starts as null.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class XYBaseRespDefault implements Serializable {

    private String error_message;

    public String getError_message() {
        return error_message;
    }

    public void setError_message(String error_message) {
        this.error_message = error_message;
    }
}
