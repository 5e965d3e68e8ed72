/*
 * Serializable record of three int values on top of BaseBean, each 0 until set.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class AssistHomeBean extends BaseBean implements Serializable {
    private int idx;
    private int part;
    private int offset;

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public int getPart() {
        return part;
    }

    public void setPart(int part) {
        this.part = part;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
