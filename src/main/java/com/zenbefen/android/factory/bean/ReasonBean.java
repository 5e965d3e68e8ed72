/*
 * Wraps a single reason string in a Serializable bean with a getter and setter.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class ReasonBean implements Serializable {

    private String reason;

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
