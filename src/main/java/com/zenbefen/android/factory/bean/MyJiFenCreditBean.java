/*
 * Wraps a single credit1 value, kept as a string, so callers parse any number themselves.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class MyJiFenCreditBean implements Serializable {

    private String credit1;

    public String getCredit1() {
        return credit1;
    }

    public void setCredit1(String credit1) {
        this.credit1 = credit1;
    }
}
