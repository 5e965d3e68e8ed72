/*
 * Response type that adds a list of NewsRollingBean items, newsList, to BaseResult; the field is
 * null until it is set.
 */
package com.zenbefen.android.hz24.net;

import com.zenbefen.android.hz24.data.NewsRollingBean;
import com.zenbefen.android.hz24.net.data.BaseResult;

import java.util.List;

public class TestNewsResult extends BaseResult {
    private List<NewsRollingBean> newsList;

    public List<NewsRollingBean> getNewsList() {
        return newsList;
    }

    public void setNewsList(List<NewsRollingBean> newsList) {
        this.newsList = newsList;
    }
}
