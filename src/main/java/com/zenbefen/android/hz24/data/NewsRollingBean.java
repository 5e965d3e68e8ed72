/*
 * Holds one record's values as plain fields, each with a getter and a setter, plus a nested
 * LiveBean object reached through getLive. No method computes, checks or converts anything: each
 * getter returns exactly the last value set. A field that was never set keeps Java's default of 0,
 * false or null. The field declarations are split around the accessors, which changes nothing in
 * Java.
 */
package com.zenbefen.android.hz24.data;

public class NewsRollingBean {
    /**
     * Held as a long, so any 64-bit number set here is kept unchanged; the class never converts it
     * to a date or compares it.
     */
    private long add_time;
    private String content;
    private String description;
    private String news_title;
    private int id;
    /**
     * is_login, is_share and is_show are plain ints, so the setters accept any value, not only 0
     * and 1.
     */
    private int is_login;
    private int is_share;
    private int is_show;
    /**
     * Stays null until setLive runs, so callers of getLive must check for null before reading any
     * LiveBean value.
     */
    private LiveBean live;
    private int news_type;

    /**
     * Accessor names keep the field's underscore spelling, as in getNews_title; renaming a field
     * or an accessor changes the property name that reflection or bean-style code would see.
     */
    public String getNews_title() {
        return news_title;
    }

    public void setNews_title(String news_title) {
        this.news_title = news_title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * These accessors sit above the share_picurl field they use; Java resolves fields declared
     * later in the class, so their position has no effect.
     */
    public String getShare_picurl() {
        return share_picurl;
    }

    public void setShare_picurl(String share_picurl) {
        this.share_picurl = share_picurl;
    }

    /**
     * The share values are independent of the other fields; nothing here fills one from another,
     * such as share_title from news_title or title.
     */
    private String share_intro;
    private int share_picid;
    private String share_picurl;
    private String share_title;
    private String share_url;
    /**
     * title and news_title are two separate fields with separate accessors, so setting one never
     * changes the other.
     */
    private String title;

    public long getAdd_time() {
        return add_time;
    }

    public void setAdd_time(long add_time) {
        this.add_time = add_time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public int getIs_show() {
        return is_show;
    }

    public void setIs_show(int is_show) {
        this.is_show = is_show;
    }

    public LiveBean getLive() {
        return live;
    }

    public void setLive(LiveBean live) {
        this.live = live;
    }

    public int getNews_type() {
        return news_type;
    }

    public void setNews_type(int news_type) {
        this.news_type = news_type;
    }

    public String getShare_intro() {
        return share_intro;
    }

    public void setShare_intro(String share_intro) {
        this.share_intro = share_intro;
    }

    public int getShare_picid() {
        return share_picid;
    }

    public void setShare_picid(int share_picid) {
        this.share_picid = share_picid;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Static, so a LiveBean can be created and filled without any NewsRollingBean; the outer class
     * only keeps a reference to one.
     */
    public static class LiveBean {

        private int count;
        /**
         * createtime is a long while start_time and end_time are Strings; no method here parses or
         * compares them, so their format is whatever the caller stores.
         */
        private long createtime;
        private String data_source;
        private String end_time;
        private int id;
        private String intro;
        /**
         * intropicid and sharepicid are Strings while picid is an int; each keeps its own type, so
         * moving a value between them needs a conversion by the caller.
         */
        private String intropicid;
        /**
         * A boolean field, so its getter is named isIsvisible rather than getIsvisible, following
         * the is-prefix convention for boolean properties.
         */
        private boolean isvisible;
        private String line;
        private String live_qukan_id;
        private int picid;
        /**
         * count, real_count, show_count, share_count and totalcount are independent ints; none is
         * derived from another here, and any one can be set without the rest.
         */
        private int real_count;
        private String replay_line;
        private String second_id;
        private int share_click;
        private int share_count;
        private String sharepicid;
        private int show_count;
        private String start_time;
        private String superscript;
        private String third_id;
        private String title;
        private int totalcount;
        private String user_id;
        private int type;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * Reads isappiont, which is declared further down; like the other int fields it is 0 until
         * set.
         */
        public int getIsappiont() {
            return isappiont;
        }

        public void setIsappiont(int isappiont) {
            this.isappiont = isappiont;
        }

        private int isappiont;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public long getCreatetime() {
            return createtime;
        }

        public void setCreatetime(long createtime) {
            this.createtime = createtime;
        }

        public String getData_source() {
            return data_source;
        }

        public void setData_source(String data_source) {
            this.data_source = data_source;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getIntropicid() {
            return intropicid;
        }

        public void setIntropicid(String intropicid) {
            this.intropicid = intropicid;
        }

        public boolean isIsvisible() {
            return isvisible;
        }

        public void setIsvisible(boolean isvisible) {
            this.isvisible = isvisible;
        }

        public String getLine() {
            return line;
        }

        public void setLine(String line) {
            this.line = line;
        }

        public String getLive_qukan_id() {
            return live_qukan_id;
        }

        public void setLive_qukan_id(String live_qukan_id) {
            this.live_qukan_id = live_qukan_id;
        }

        public int getPicid() {
            return picid;
        }

        public void setPicid(int picid) {
            this.picid = picid;
        }

        public int getReal_count() {
            return real_count;
        }

        public void setReal_count(int real_count) {
            this.real_count = real_count;
        }

        public String getReplay_line() {
            return replay_line;
        }

        public void setReplay_line(String replay_line) {
            this.replay_line = replay_line;
        }

        public String getSecond_id() {
            return second_id;
        }

        public void setSecond_id(String second_id) {
            this.second_id = second_id;
        }

        public int getShare_click() {
            return share_click;
        }

        public void setShare_click(int share_click) {
            this.share_click = share_click;
        }

        public int getShare_count() {
            return share_count;
        }

        public void setShare_count(int share_count) {
            this.share_count = share_count;
        }

        public String getSharepicid() {
            return sharepicid;
        }

        public void setSharepicid(String sharepicid) {
            this.sharepicid = sharepicid;
        }

        public int getShow_count() {
            return show_count;
        }

        public void setShow_count(int show_count) {
            this.show_count = show_count;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getSuperscript() {
            return superscript;
        }

        public void setSuperscript(String superscript) {
            this.superscript = superscript;
        }

        public String getThird_id() {
            return third_id;
        }

        public void setThird_id(String third_id) {
            this.third_id = third_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getTotalcount() {
            return totalcount;
        }

        public void setTotalcount(int totalcount) {
            this.totalcount = totalcount;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }
    }
}
