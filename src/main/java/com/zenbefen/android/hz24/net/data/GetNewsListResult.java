package com.zenbefen.android.hz24.net.data;

import com.zenbefen.android.hz24.data.NewsData;
import java.util.List;

public class GetNewsListResult extends BaseResult {
    private List<NewsData> newsList;
    private int pageflg;

    public List<NewsData> getNewsList() {
        return newsList;
    }

    public void setNewsList(List<NewsData> newsList) {
        this.newsList = newsList;
    }

    public int getPageflg() {
        return pageflg;
    }

    public void setPageflg(int pageflg) {
        this.pageflg = pageflg;
    }
}
