/*
 * Holds one news entry as read-only fields: a top-level type, a title, a picture, a time text,
 * content, two int flags and four share texts, plus four nested holders (News, Live, Wxnews and
 * Subject) for kind-specific details. Nothing in the class assigns a field, so every value comes
 * from outside its own code. An unset reference reads as null and an unset number reads as 0. The
 * class does not link a type value to which nested holder is filled.
 */
package com.zenbefen.android.hz24.adapter.rong;

/**
 * A news item of the district media page: a plain news item, a live show, a WeChat article or a
 * subject, with its share texts.
 */
public class InformationsBean {
    /**
     * The kind of entry as a raw int; the class gives its values no meaning.
     */
    private int type;
    private String title;
    private String pic_url;
    private String publish_time_format;
    private String content;
    /**
     * is_login and is_share are returned as plain ints and are never turned into booleans.
     */
    private int is_login;
    private int is_share;
    private String share_title;
    private String share_intro;
    private String share_picurl;
    private String share_url;
    /**
     * Each of these four holders may be null when the entry has no such part, so check it before
     * reading through it.
     */
    private News news;
    private Live live;
    private Wxnews wxnews;
    private Subject subject;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getPublish_time_format() {
        return publish_time_format;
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

    public String getShare_url() {
        return share_url;
    }

    public News getNews() {
        return news;
    }

    public Live getLive() {
        return live;
    }

    public Wxnews getWxnews() {
        return wxnews;
    }

    public Subject getSubject() {
        return subject;
    }

    public static class News {
        private String publish_time_format;
        private String indexpic;
        private int type;
        /**
         * news_id, like the ids in Live and Subject, is a long, so values beyond the int range are
         * kept whole.
         */
        private long news_id;
        private int duration;

        public int getType() {
            return type;
        }

        public long getNews_id() {
            return news_id;
        }

        public int getDuration() {
            return duration;
        }

        public String getPublish_time_format() {
            return publish_time_format;
        }

        public String getIndexpic() {
            return indexpic;
        }
    }

    public static class Live {
        private String publish_time_format;
        private long id;
        private int status;
        private String superscript;

        public long getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }

        public String getSuperscript() {
            return superscript;
        }

        public String getPublish_time_format() {
            return publish_time_format;
        }
    }

    /**
     * Unlike the other holders, this one carries its own title and picture, and a grabtime string
     * takes the place of publish_time_format.
     */
    public static class Wxnews {
        private String grabtime;
        private String news_image;
        private String news_title;

        public String getGrabtime() {
            return grabtime;
        }

        public String getNews_image() {
            return news_image;
        }

        public String getNews_title() {
            return news_title;
        }
    }

    public static class Subject {
        private String publish_time_format;
        private long id;

        public long getId() {
            return id;
        }

        public String getPublish_time_format() {
            return publish_time_format;
        }
    }
}
