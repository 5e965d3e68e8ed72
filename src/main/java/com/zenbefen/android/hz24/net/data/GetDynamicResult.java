package com.zenbefen.android.hz24.net.data;

import com.zenbefen.android.hz24.data.NewsCardVo;
import com.zenbefen.android.hz24.data.NewsData;
import java.util.List;

public class GetDynamicResult extends BaseResult {
    private Emergency emergency;
    private List<NewsCardVo> cardlist;
    private List<NewsData> newslist;
    private String columnName;
    private int pageflg;
    private LiveInfo liveinfo;

    public Emergency getEmergency() {
        return emergency;
    }

    public List<NewsCardVo> getCardlist() {
        return cardlist;
    }

    public void setCardlist(List<NewsCardVo> cardlist) {
        this.cardlist = cardlist;
    }

    public List<NewsData> getNewslist() {
        return newslist;
    }

    public void setNewslist(List<NewsData> newslist) {
        this.newslist = newslist;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public int getPageflg() {
        return pageflg;
    }

    public void setPageflg(int pageflg) {
        this.pageflg = pageflg;
    }

    public LiveInfo getLiveinfo() {
        return liveinfo;
    }

    public void setLiveinfo(LiveInfo liveinfo) {
        this.liveinfo = liveinfo;
    }

    public static class LiveInfo {
        private String user_id;
        private String title;
        private String intro;
        private String sharepicurl;
        private String picurl;
        private String createtime;
        private String intropicurl;
        private int count;
        private String line;
        private String superscript;
        private long id;
        private int totalcount;
        private int show_count;
        private String is_order;

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getSharepicurl() {
            return sharepicurl;
        }

        public void setSharepicurl(String sharepicurl) {
            this.sharepicurl = sharepicurl;
        }

        public String getPicurl() {
            return picurl;
        }

        public void setPicurl(String picurl) {
            this.picurl = picurl;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getIntropicurl() {
            return intropicurl;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getLine() {
            return line;
        }

        public void setLine(String line) {
            this.line = line;
        }

        public String getSuperscript() {
            return superscript;
        }

        public void setSuperscript(String superscript) {
            this.superscript = superscript;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public int getTotalcount() {
            return totalcount;
        }

        public void setTotalcount(int totalcount) {
            this.totalcount = totalcount;
        }

        public int getShow_count() {
            return show_count;
        }

        public void setShow_count(int show_count) {
            this.show_count = show_count;
        }

        public String getIs_order() {
            return is_order;
        }
    }

    public static class Emergency {
        private int type;
        private int news_id;
        private String content;
        private int need_login;
        private int color;
        private String name;
        private String picurl;
        private String title;
        private String update_date;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getNews_id() {
            return news_id;
        }

        public void setNews_id(int news_id) {
            this.news_id = news_id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getNeed_login() {
            return need_login;
        }

        public void setNeed_login(int need_login) {
            this.need_login = need_login;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPicurl() {
            return picurl;
        }

        public void setPicurl(String picurl) {
            this.picurl = picurl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUpdate_date() {
            return update_date;
        }
    }
}
