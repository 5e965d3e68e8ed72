/*
 * Holds a reason text and its reason_id, both strings that stay null until set, with getters,
 * setters and Java serialization.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class ContributeReportBean implements Serializable {

    private String reason;
    private String reason_id;

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getReason_id() {
        return reason_id;
    }

    public void setReason_id(String reason_id) {
        this.reason_id = reason_id;
    }
}
