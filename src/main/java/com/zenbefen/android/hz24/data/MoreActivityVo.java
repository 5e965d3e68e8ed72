package com.zenbefen.android.hz24.data;

import com.zenbefen.android.hz24.net.data.BaseResult;
import java.util.List;

public class MoreActivityVo extends BaseResult {
    private List<ActiveListBean> activeList;
    private int pageflg;

    public List<ActiveListBean> getActiveList() {
        return activeList;
    }

    public int getPageflg() {
        return pageflg;
    }

    public void setPageflg(int pageflg) {
        this.pageflg = pageflg;
    }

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

        public void setType(int type) {
            this.type = type;
        }

        public NewsData getNews() {
            return news;
        }

        public void setNews(NewsData news) {
            this.news = news;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getIs_login() {
            return is_login;
        }

        public void setIs_login(int is_login) {
            this.is_login = is_login;
        }

        public int getIs_share() {
            return is_share;
        }

        public void setIs_share(int is_share) {
            this.is_share = is_share;
        }

        public String getShare_title() {
            return share_title;
        }

        public void setShare_title(String share_title) {
            this.share_title = share_title;
        }

        public String getShare_intro() {
            return share_intro;
        }

        public void setShare_intro(String share_intro) {
            this.share_intro = share_intro;
        }

        public String getShare_picurl() {
            return share_picurl;
        }

        public void setShare_picurl(String share_picurl) {
            this.share_picurl = share_picurl;
        }

        public String getPic_url() {
            return pic_url;
        }

        public void setPic_url(String pic_url) {
            this.pic_url = pic_url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
