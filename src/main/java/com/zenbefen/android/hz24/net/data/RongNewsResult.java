/*
 * Holds one page of NewsData items and a pageflg value; nothing here sets either field, they are
 * only read.
 */
package com.zenbefen.android.hz24.net.data;

import com.zenbefen.android.hz24.data.NewsData;
import java.util.List;

public class RongNewsResult extends BaseResult {
    private List<NewsData> newsList;
    private int pageflg;

    public List<NewsData> getNewsList() {
        return newsList;
    }

    public int getPageflg() {
        return pageflg;
    }
}
