/*
 * Pairs a string id with a reason text in a Serializable bean with plain getters and setters.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class ReportReason implements Serializable {

    private String id;
    private String reason;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
