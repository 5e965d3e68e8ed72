package com.zenbefen.android.hz24.net.data;

import com.zenbefen.android.hz24.adapter.rong.InformationsBean;
import java.util.List;

public class ColumnNewsResult extends BaseResult {
    private RongColumnsResult.ColumnsBean column;
    private List<IconsBean> icons;
    private List<Banner> banners;
    private List<InformationsBean> informations;
    private int haveMore;

    public RongColumnsResult.ColumnsBean getColumn() {
        return column;
    }

    public List<IconsBean> getIcons() {
        return icons;
    }

    public List<Banner> getBanners() {
        return banners;
    }

    public List<InformationsBean> getInformations() {
        return informations;
    }

    public int getHaveMore() {
        return haveMore;
    }

    public void setHaveMore(int haveMore) {
        this.haveMore = haveMore;
    }

    public static class Banner {
        private String picurl;
        private int news_type;
        private String content;
        private int is_login;
        private int is_share;
        private String share_title;
        private String share_intro;
        private String share_picurl;
        private String share_url;

        public String getPicurl() {
            return picurl;
        }

        public void setPicurl(String picurl) {
            this.picurl = picurl;
        }

        public int getNews_type() {
            return news_type;
        }

        public void setNews_type(int news_type) {
            this.news_type = news_type;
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

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }
    }

    public static class IconsBean {
        private String name;
        private int type;
        private String id;
        private String content;
        private int is_login;
        private int is_share;
        private String share_title;
        private String share_intro;
        private String share_picurl;
        private String share_url;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }
    }
}
