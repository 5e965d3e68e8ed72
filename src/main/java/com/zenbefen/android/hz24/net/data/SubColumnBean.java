package com.zenbefen.android.hz24.net.data;

import java.util.List;

public class SubColumnBean {
    private List<GetSubjectDetailResult.DetaillistBean> detailList;
    private int type;
    private boolean expand;
    private String name;

    public List<GetSubjectDetailResult.DetaillistBean> getDetailList() {
        return detailList;
    }

    public void setDetailList(List<GetSubjectDetailResult.DetaillistBean> detailList) {
        this.detailList = detailList;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
