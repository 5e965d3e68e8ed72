package com.zenbefen.android.hz24.activity.paike.bean;

public class ComplainBean {
    private String content;
    private boolean select;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean getSelect() {
        return select;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public ComplainBean(String content) {
        this.content = content;
    }
}
