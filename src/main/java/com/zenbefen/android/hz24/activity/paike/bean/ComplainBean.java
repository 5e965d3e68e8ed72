/*
 * Holds one complaint text fixed at construction; select has no setter, so isSelect stays false.
 */
package com.zenbefen.android.hz24.activity.paike.bean;

public class ComplainBean {
    private String content;
    private boolean select;

    public String getContent() {
        return content;
    }

    public boolean isSelect() {
        return select;
    }

    public ComplainBean(String content) {
        this.content = content;
    }
}
