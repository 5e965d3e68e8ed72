package com.zenbefen.android.hz24.activity.fragment.home;

import com.zenbefen.android.hz24.data.NewsRollingBean;

/**
 * A column of the home page's tab bar: its id, name and kind; a link column carries its news item.
 */
public class HListBean {
    private int id;
    private String name;
    private int type;
    private NewsRollingBean newsInfo;
    private boolean select;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public NewsRollingBean getNewsInfo() {
        return newsInfo;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
