/*
 * Response type that adds a list of NewsData entries under the newslist key to BaseResult, with
 * the list starting as an empty ArrayList.
 */
package com.zenbefen.android.hz24.net.data;

import com.zenbefen.android.hz24.data.NewsData;

import java.util.ArrayList;
import java.util.List;

public class GetDynamicResultTest1 extends BaseResult {

//    {"code":"10001","message":"成功",
// "newslist":[{"column_aboveid":"","publishtime":"07-13 15:46","column_videoids":"","news_videoids":"0",
// "column_id":5,"news_id":90,"id":90,"title":"山东","news_index_thumb":"",
// "content":"","share_picurl":"","shorttitle":"","is_src":0,"is_share":2,"channel_source":0,"index_thumb":"",
// "column_name":"","readnum":"1","column_ids":"","news_ids":"0"},

    private List<NewsData> newslist = new ArrayList<>();

    /**
     * Returns an empty list rather than null when nothing has been set, unless setNewslist was
     * given null.
     */
    public List<NewsData> getNewslist() {
        return newslist;
    }

    /**
     * Replaces the list object entirely; the starting empty list is dropped.
     */
    public void setNewslist(List<NewsData> newslist) {
        this.newslist = newslist;
    }
}
