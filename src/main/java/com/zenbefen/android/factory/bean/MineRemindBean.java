/*
 * Pairs a mark with a total, both kept as strings, so any count in total must be parsed by the
 * caller.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class MineRemindBean implements Serializable {

    private String mark;
    private String total;

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
