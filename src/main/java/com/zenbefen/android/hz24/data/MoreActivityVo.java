/*
 * Page result extending BaseResult: a list of ActiveListBean entries and an int pageflg. Each
 * entry carries an int type, an optional NewsData, content, login and share flags, share title,
 * intro and picture, and its own picture and title.
 */
package com.zenbefen.android.hz24.data;

import com.zenbefen.android.hz24.net.data.BaseResult;
import java.util.List;

public class MoreActivityVo extends BaseResult {
    private List<ActiveListBean> activeList;
    /**
     * pageflg defaults to 0 when not filled, and nothing here checks its value.
     */
    private int pageflg;

    public List<ActiveListBean> getActiveList() {
        return activeList;
    }

    public int getPageflg() {
        return pageflg;
    }

    /**
     * Static nested and read-only, so entries exist without an outer result; unlike the other
     * holders with share fields, it has no share_url.
     */
    public static class ActiveListBean {
        private int type;
        private NewsData news;
        private String content;
        private int is_login;
        private int is_share;
        private String share_title;
        private String share_intro;
        private String share_picurl;
        private String pic_url;
        private String title;

        public int getType() {
            return type;
        }

        public NewsData getNews() {
            return news;
        }

        public String getContent() {
            return content;
        }

        public int getIs_login() {
            return is_login;
        }

        public int getIs_share() {
            return is_share;
        }

        public String getShare_title() {
            return share_title;
        }

        public String getShare_intro() {
            return share_intro;
        }

        public String getShare_picurl() {
            return share_picurl;
        }

        public String getPic_url() {
            return pic_url;
        }

        public String getTitle() {
            return title;
        }
    }
}
