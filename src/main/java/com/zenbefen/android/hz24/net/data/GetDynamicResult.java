/*
 * Response for a dynamic feed: an emergency block, a list of cards, a list of news items, a column
 * name, an int pageflg and a live info block. The nested types are read mostly through getters;
 * LiveInfo lets callers change its user id, title and id, and Emergency lets them change its
 * title.
 */
package com.zenbefen.android.hz24.net.data;

import com.zenbefen.android.hz24.data.NewsCardVo;
import com.zenbefen.android.hz24.data.NewsData;
import java.util.List;

public class GetDynamicResult extends BaseResult {
    private Emergency emergency;
    private List<NewsCardVo> cardlist;
    private List<NewsData> newslist;
    private String columnName;
    /**
     * An int here, while EventListResult keeps its pageflg as a string.
     */
    private int pageflg;
    private LiveInfo liveinfo;

    public Emergency getEmergency() {
        return emergency;
    }

    public List<NewsCardVo> getCardlist() {
        return cardlist;
    }

    public List<NewsData> getNewslist() {
        return newslist;
    }

    public String getColumnName() {
        return columnName;
    }

    public int getPageflg() {
        return pageflg;
    }

    public LiveInfo getLiveinfo() {
        return liveinfo;
    }

    /**
     * Live block: user id, titles, intro and picture addresses as strings, counts as ints, and a
     * long id.
     */
    public static class LiveInfo {
        private String user_id;
        private String title;
        private String intro;
        private String sharepicurl;
        private String picurl;
        private String createtime;
        private String intropicurl;
        /**
         * count, totalcount and show_count are three separate ints, each with its own getter.
         */
        private int count;
        private String line;
        private String superscript;
        /**
         * A long, unlike user_id, which is a string.
         */
        private long id;
        private int totalcount;
        private int show_count;
        /**
         * Kept as a string, not an int.
         */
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

        public String getSharepicurl() {
            return sharepicurl;
        }

        public String getPicurl() {
            return picurl;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getIntropicurl() {
            return intropicurl;
        }

        public int getCount() {
            return count;
        }

        public String getLine() {
            return line;
        }

        public String getSuperscript() {
            return superscript;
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

        public int getShow_count() {
            return show_count;
        }

        public String getIs_order() {
            return is_order;
        }
    }

    /**
     * Notice block with int type, news_id, need_login and color, and string content, name, picture
     * address, title and update date.
     */
    public static class Emergency {
        private int type;
        /**
         * An int, unlike the long id used in LiveInfo.
         */
        private int news_id;
        private String content;
        private int need_login;
        private int color;
        private String name;
        private String picurl;
        private String title;
        /**
         * A string, so any date parsing happens outside this class.
         */
        private String update_date;

        public int getType() {
            return type;
        }

        public int getNews_id() {
            return news_id;
        }

        public String getContent() {
            return content;
        }

        public int getNeed_login() {
            return need_login;
        }

        public int getColor() {
            return color;
        }

        public String getName() {
            return name;
        }

        public String getPicurl() {
            return picurl;
        }

        public String getTitle() {
            return title;
        }

        /**
         * The only setter in Emergency, letting a caller replace the title.
         */
        public void setTitle(String title) {
            this.title = title;
        }

        public String getUpdate_date() {
            return update_date;
        }
    }
}
