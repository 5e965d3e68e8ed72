package com.zenbefen.android.factory.comment.bean;

import java.io.Serializable;

public class XYCommentListResult implements Serializable {

    private String oldBeans;
    private String page_info;

    public String getOldBeans() {
        return oldBeans;
    }

    public String getPage_info() {
        return page_info;
    }
}
