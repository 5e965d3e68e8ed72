/*
 * Describes a column with a name, an int type and a list of GetSubjectDetailResult.DetaillistBean
 * entries, plus an expand flag. Only expand can be changed; the other values are read-only.
 */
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

    public int getType() {
        return type;
    }

    public boolean isExpand() {
        return expand;
    }

    /**
     * A boolean field starts as false, so a new instance has expand false until this is called.
     */
    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public String getName() {
        return name;
    }
}
