/*
 * Models a subject detail response as one SubjectBean header plus a list of DetaillistBean rows.
 * Each row holds its own title, picture and share fields and may also carry a nested WxNews block,
 * a nested NewsBean block, or neither. The only derived logic is getModulType, which folds a row's
 * parentType and news_type into one of three TYPE_ constants, and getPublish_time_format in
 * NewsBean, which turns null into an empty string. Everything else is stored and returned
 * unchanged, so unset objects and Strings read as null and unset numbers as zero.
 */
package com.zenbefen.android.hz24.net.data;

import java.util.List;

public class GetSubjectDetailResult extends BaseResult {

    /**
     * Null until set; callers must check it before reading any header value.
     */
    private SubjectBean subject;
    /**
     * No default list is created, so an unset detaillist reads back as null rather than empty.
     */
    private List<DetaillistBean> detaillist;

    public SubjectBean getSubject() {
        return subject;
    }

    public void setSubject(SubjectBean subject) {
        this.subject = subject;
    }

    public List<DetaillistBean> getDetaillist() {
        return detaillist;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getDetaillist.
     */
    public void setDetaillist(List<DetaillistBean> detaillist) {
        this.detaillist = detaillist;
    }

    /**
     * Flat holder for the subject header; every field is a primitive or String with a plain getter
     * and setter, so unset ints and longs read as 0 and Strings as null.
     */
    public static class SubjectBean {

        private int id;
        private String title;
        /**
         * Kept as one String; nothing here splits or parses it, so any structure inside it is left
         * to the reader.
         */
        private String news_ids;
        /**
         * picid and picurl are stored independently; nothing keeps the id and the URL consistent
         * with each other.
         */
        private int picid;
        private String picurl;
        /**
         * Has an id but no matching URL field in this class.
         */
        private int list_picid;
        /**
         * The share_ fields form their own group; share_picid and share_picurl are independent
         * just like picid and picurl.
         */
        private String share_title;
        private String share_intro;
        private int share_picid;
        private String share_picurl;
        /**
         * is_share, is_showtime and isvisible are plain ints, not booleans; this class gives no
         * meaning to any value, and an absent value reads as 0, the same as an explicit zero.
         */
        private int is_share;
        private int is_showtime;
        private String share_url;
        /**
         * createtime and sorttime are longs with no conversion or ordering logic applied here.
         */
        private long createtime;
        private int isvisible;
        private long sorttime;
        /**
         * This type is never compared with the DetaillistBean TYPE_ constants anywhere in the
         * class.
         */
        private int type;

        /**
         * The accessors below follow a different order from the field declarations; each one only
         * reads or writes its namesake field.
         */
        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public long getCreatetime() {
            return createtime;
        }

        public void setCreatetime(long createtime) {
            this.createtime = createtime;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getIs_share() {
            return is_share;
        }

        public void setIs_share(int is_share) {
            this.is_share = is_share;
        }

        public int getIs_showtime() {
            return is_showtime;
        }

        public void setIs_showtime(int is_showtime) {
            this.is_showtime = is_showtime;
        }

        public int getIsvisible() {
            return isvisible;
        }

        public void setIsvisible(int isvisible) {
            this.isvisible = isvisible;
        }

        public int getList_picid() {
            return list_picid;
        }

        public void setList_picid(int list_picid) {
            this.list_picid = list_picid;
        }

        public String getNews_ids() {
            return news_ids;
        }

        public void setNews_ids(String news_ids) {
            this.news_ids = news_ids;
        }

        public int getPicid() {
            return picid;
        }

        public void setPicid(int picid) {
            this.picid = picid;
        }

        public String getPicurl() {
            return picurl;
        }

        public void setPicurl(String picurl) {
            this.picurl = picurl;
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

        public String getShare_picurl() {
            return share_picurl;
        }

        public void setShare_picurl(String share_picurl) {
            this.share_picurl = share_picurl;
        }

        public String getShare_title() {
            return share_title;
        }

        public void setShare_title(String share_title) {
            this.share_title = share_title;
        }

        public long getSorttime() {
            return sorttime;
        }

        public void setSorttime(long sorttime) {
            this.sorttime = sorttime;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * One row of the subject detail list. Besides its plain fields it holds two nested blocks,
     * wx_news and news, either of which may be null, and a parentType that getModulType reads
     * alongside news_type.
     */
    public static class DetaillistBean {

        /**
         * Row kinds that getModulType returns: parentType is compared against TYPE_BANNER, while
         * news_type is compared against TYPE_NEWS, the literal 2 and TYPE_VIDEO.
         */
        public static final int TYPE_NEWS = 1;
        public static final int TYPE_BANNER = 2;
        public static final int TYPE_VIDEO=3;
        /**
         * Declared with value 4, but getModulType never returns it; a news_type of 4 falls through
         * to TYPE_NEWS.
         */
        public static final int TYPE_NEWS_BIGPIC = 4;

        /**
         * addtime and sorttime are longs; this class does no sorting or formatting with them.
         */
        private long addtime;
        /**
         * This content belongs to the row; NewsBean has its own content field, and the two are not
         * linked.
         */
        private String content;
        private int id;
        /**
         * Drives getModulType for non-banner rows: 1 and 2 map to TYPE_NEWS, 3 maps to TYPE_VIDEO,
         * and any other value maps to TYPE_NEWS.
         */
        private int news_type;
        /**
         * pic_id and pic_url are stored independently, as are share_picid and share_pic_url.
         */
        private int pic_id;
        private String pic_url;
        private String share_intro;
        private String share_pic_url;
        private String share_title;
        private String share_url;
        private long sorttime;
        private int subject_id;
        private String title;
        /**
         * A separate field from news_type and parentType; getModulType does not read it.
         */
        private int type;
        /**
         * wx_news and news stay null when not set, and their getters return them directly, so
         * callers must check for null before reading into them.
         */
        private WxNews wx_news;
        private NewsBean news;
        /**
         * is_login and is_share are plain ints that default to 0; no check here uses them.
         */
        private int is_login;
        private int is_share;
        private int share_picid;

        /**
         * Derives the display kind in two steps: a parentType equal to TYPE_BANNER wins over
         * everything, otherwise news_type decides. Examples: parentType 2 with news_type 3 gives
         * 2; parentType 0 with news_type 2 gives 1; parentType 0 with news_type 3 gives 3;
         * parentType 0 with news_type 4 or 0 gives 1. Only 1, 2 or 3 can be returned.
         */
        public int getModulType() {
            // Checked first, so a banner row is never reported as news or video even when its
            // news_type is 1 or 3.
            if (getParentType() == TYPE_BANNER) {
                return TYPE_BANNER;
            } else {
                // The literal 2 is compared with news_type, not parentType, so a news_type of 2 is
                // handled the same as TYPE_NEWS rather than as a banner.
                if (getNews_type() == TYPE_NEWS || getNews_type() == 2) {
                    return TYPE_NEWS;
                } else if (getNews_type() == TYPE_VIDEO) {
                    return TYPE_VIDEO;
                }
            }
            // Fallback for unlisted news_type values.
            return TYPE_NEWS;
        }

        /**
         * Declared after getModulType but read by it; it has only a plain setter, so it stays 0
         * until setParentType is called, and 0 never matches TYPE_BANNER.
         */
        private int parentType;

        public int getParentType() {
            return parentType;
        }

        /**
         * Setting 2 makes getModulType return TYPE_BANNER whatever news_type holds; any other
         * value hands the decision to news_type.
         */
        public void setParentType(int parentType) {
            this.parentType = parentType;
        }

        public int getNews_type() {
            return news_type;
        }

        /**
         * Changing this alters what getModulType returns for every row whose parentType is not
         * TYPE_BANNER.
         */
        public void setNews_type(int news_type) {
            this.news_type = news_type;
        }

        /**
         * Returns null when no nested block was set.
         */
        public WxNews getWx_news() {
            return wx_news;
        }

        public void setWx_news(WxNews wx_news) {
            this.wx_news = wx_news;
        }

        /**
         * Stored and returned as given; it is not built from the other share_ fields.
         */
        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public long getAddtime() {
            return addtime;
        }

        public void setAddtime(long addtime) {
            this.addtime = addtime;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        /**
         * This id is an int, while WxNews.id is a String; they are separate fields with no link
         * between them.
         */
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

        /**
         * Returns null when no nested news block was set.
         */
        public NewsBean getNews() {
            return news;
        }

        public void setNews(NewsBean news) {
            this.news = news;
        }

        public String getPic_url() {
            return pic_url;
        }

        public void setPic_url(String pic_url) {
            this.pic_url = pic_url;
        }

        public String getShare_intro() {
            return share_intro;
        }

        public void setShare_intro(String share_intro) {
            this.share_intro = share_intro;
        }

        public String getShare_title() {
            return share_title;
        }

        public void setShare_title(String share_title) {
            this.share_title = share_title;
        }

        public long getSorttime() {
            return sorttime;
        }

        public void setSorttime(long sorttime) {
            this.sorttime = sorttime;
        }

        public int getSubject_id() {
            return subject_id;
        }

        public void setSubject_id(int subject_id) {
            this.subject_id = subject_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Returns the raw type field, which can differ from the value of getModulType.
         */
        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getPic_id() {
            return pic_id;
        }

        public void setPic_id(int pic_id) {
            this.pic_id = pic_id;
        }

        public String getShare_pic_url() {
            return share_pic_url;
        }

        public void setShare_pic_url(String share_pic_url) {
            this.share_pic_url = share_pic_url;
        }

        public int getShare_picid() {
            return share_picid;
        }

        public void setShare_picid(int share_picid) {
            this.share_picid = share_picid;
        }

        /**
         * Flat holder for a nested article block. Almost every field is a String, including ones
         * such as hits, papercount, contentwordscount, grabtime and news_date; only creation_time,
         * update_time and wx_id are longs. No parsing is done, so any numeric use means the caller
         * has to convert the text and handle null or malformed values.
         */
        public static class WxNews {

            /**
             * Kept as a single String; nothing here splits it into separate entries.
             */
            private String allimage;
            private String applicationid;
            private String article_id;
            private String articletype;
            private String category_id;
            private String city;
            private String class1;
            private String class2;
            private String contentwordscount;
            /**
             * creation_time and update_time are longs that read as 0 when unset.
             */
            private long creation_time;
            private String grabtime;
            private String h5url;
            /**
             * Held as text, not as a number.
             */
            private String hits;
            /**
             * A String id, independent of the int id on the row and of wx_id.
             */
            private String id;
            private String imgMaxWidth;
            private String keywords;
            private String news_date;
            private String news_desc;
            private String news_image;
            private String news_intro;
            private String news_paper_name;
            private String news_title;
            private String old_versions;
            private String orderNo;
            private String originalUrl;
            private String paperID;
            private String papercount;
            private String pinyin;
            private String sameid;
            private String sameid1;
            private String sameid3;
            private String share;
            private String typeName;
            private long update_time;
            private String videoSize;
            /**
             * Spelled vioceSize, and its accessors use the same spelling, so any mapping by name
             * must match it exactly.
             */
            private String vioceSize;
            /**
             * A long, unlike the String id field above.
             */
            private long wx_id;

            public String getAllimage() {
                return allimage;
            }

            public void setAllimage(String allimage) {
                this.allimage = allimage;
            }

            public String getApplicationid() {
                return applicationid;
            }

            public void setApplicationid(String applicationid) {
                this.applicationid = applicationid;
            }

            public String getArticle_id() {
                return article_id;
            }

            public void setArticle_id(String article_id) {
                this.article_id = article_id;
            }

            public String getArticletype() {
                return articletype;
            }

            public void setArticletype(String articletype) {
                this.articletype = articletype;
            }

            public String getCategory_id() {
                return category_id;
            }

            public void setCategory_id(String category_id) {
                this.category_id = category_id;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public String getClass1() {
                return class1;
            }

            public void setClass1(String class1) {
                this.class1 = class1;
            }

            public String getClass2() {
                return class2;
            }

            public void setClass2(String class2) {
                this.class2 = class2;
            }

            public String getContentwordscount() {
                return contentwordscount;
            }

            public void setContentwordscount(String contentwordscount) {
                this.contentwordscount = contentwordscount;
            }

            public long getCreation_time() {
                return creation_time;
            }

            public void setCreation_time(long creation_time) {
                this.creation_time = creation_time;
            }

            public String getGrabtime() {
                return grabtime;
            }

            public void setGrabtime(String grabtime) {
                this.grabtime = grabtime;
            }

            public String getH5url() {
                return h5url;
            }

            public void setH5url(String h5url) {
                this.h5url = h5url;
            }

            /**
             * Returns the raw text, or null when unset; turning it into a count is left to the
             * caller.
             */
            public String getHits() {
                return hits;
            }

            public void setHits(String hits) {
                this.hits = hits;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getImgMaxWidth() {
                return imgMaxWidth;
            }

            public void setImgMaxWidth(String imgMaxWidth) {
                this.imgMaxWidth = imgMaxWidth;
            }

            public String getKeywords() {
                return keywords;
            }

            public void setKeywords(String keywords) {
                this.keywords = keywords;
            }

            public String getNews_date() {
                return news_date;
            }

            public void setNews_date(String news_date) {
                this.news_date = news_date;
            }

            public String getNews_desc() {
                return news_desc;
            }

            public void setNews_desc(String news_desc) {
                this.news_desc = news_desc;
            }

            public String getNews_image() {
                return news_image;
            }

            public void setNews_image(String news_image) {
                this.news_image = news_image;
            }

            public String getNews_intro() {
                return news_intro;
            }

            public void setNews_intro(String news_intro) {
                this.news_intro = news_intro;
            }

            public String getNews_paper_name() {
                return news_paper_name;
            }

            public void setNews_paper_name(String news_paper_name) {
                this.news_paper_name = news_paper_name;
            }

            public String getNews_title() {
                return news_title;
            }

            public void setNews_title(String news_title) {
                this.news_title = news_title;
            }

            public String getOld_versions() {
                return old_versions;
            }

            public void setOld_versions(String old_versions) {
                this.old_versions = old_versions;
            }

            public String getOrderNo() {
                return orderNo;
            }

            public void setOrderNo(String orderNo) {
                this.orderNo = orderNo;
            }

            public String getOriginalUrl() {
                return originalUrl;
            }

            public void setOriginalUrl(String originalUrl) {
                this.originalUrl = originalUrl;
            }

            public String getPaperID() {
                return paperID;
            }

            public void setPaperID(String paperID) {
                this.paperID = paperID;
            }

            public String getPapercount() {
                return papercount;
            }

            public void setPapercount(String papercount) {
                this.papercount = papercount;
            }

            public String getPinyin() {
                return pinyin;
            }

            public void setPinyin(String pinyin) {
                this.pinyin = pinyin;
            }

            public String getSameid() {
                return sameid;
            }

            public void setSameid(String sameid) {
                this.sameid = sameid;
            }

            public String getSameid1() {
                return sameid1;
            }

            public void setSameid1(String sameid1) {
                this.sameid1 = sameid1;
            }

            public String getSameid3() {
                return sameid3;
            }

            public void setSameid3(String sameid3) {
                this.sameid3 = sameid3;
            }

            public String getShare() {
                return share;
            }

            public void setShare(String share) {
                this.share = share;
            }

            public String getTypeName() {
                return typeName;
            }

            public void setTypeName(String typeName) {
                this.typeName = typeName;
            }

            public long getUpdate_time() {
                return update_time;
            }

            public void setUpdate_time(long update_time) {
                this.update_time = update_time;
            }

            public String getVideoSize() {
                return videoSize;
            }

            public void setVideoSize(String videoSize) {
                this.videoSize = videoSize;
            }

            public String getVioceSize() {
                return vioceSize;
            }

            public void setVioceSize(String vioceSize) {
                this.vioceSize = vioceSize;
            }

            public long getWx_id() {
                return wx_id;
            }

            public void setWx_id(long wx_id) {
                this.wx_id = wx_id;
            }
        }

        /**
         * Flat holder for the nested news block, mixing int ids and counters with String content
         * and media fields; getPublish_time_format is the only accessor that changes a value on
         * the way out.
         */
        public static class NewsBean {

            private String brief;
            /**
             * childs_data_str, img_data, material_str and relative_news are Strings kept unparsed,
             * so any structure inside them is decoded elsewhere.
             */
            private String childs_data_str;
            /**
             * column_id is an int while f_cloumn_id is a String; neither is derived from the
             * other.
             */
            private int column_id;
            private String content;
            private String content_id;
            private String content_url;
            private String duration;
            private String f_cloumn_id;
            /**
             * id and news_id are separate ints; nothing here keeps them equal.
             */
            private int id;
            private String img_data;
            private String indexpic;
            private int is_randomnews;
            private int is_subject;
            private String material_str;
            private String material_video;
            private String material_video_img;
            private int news_id;
            private String publish_time_format;
            private String publish_user;
            /**
             * pv, share_click_count and share_count are ints that default to 0 and are never
             * incremented here.
             */
            private int pv;
            private String relative_news;
            private int share_click_count;
            private int share_count;
            private String source;
            private String subtitle;
            private String title;
            /**
             * top is a plain int, not a boolean; no ordering uses it in this class.
             */
            private int top;
            private int type;
            private String videourl;
            private int vote_id;

            public String getBrief() {
                return brief;
            }

            public void setBrief(String brief) {
                this.brief = brief;
            }

            public String getChilds_data_str() {
                return childs_data_str;
            }

            public void setChilds_data_str(String childs_data_str) {
                this.childs_data_str = childs_data_str;
            }

            public int getColumn_id() {
                return column_id;
            }

            public void setColumn_id(int column_id) {
                this.column_id = column_id;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getContent_id() {
                return content_id;
            }

            public void setContent_id(String content_id) {
                this.content_id = content_id;
            }

            public String getContent_url() {
                return content_url;
            }

            public void setContent_url(String content_url) {
                this.content_url = content_url;
            }

            public String getDuration() {
                return duration;
            }

            public void setDuration(String duration) {
                this.duration = duration;
            }

            public String getF_cloumn_id() {
                return f_cloumn_id;
            }

            public void setF_cloumn_id(String f_cloumn_id) {
                this.f_cloumn_id = f_cloumn_id;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getImg_data() {
                return img_data;
            }

            public void setImg_data(String img_data) {
                this.img_data = img_data;
            }

            public String getIndexpic() {
                return indexpic;
            }

            public void setIndexpic(String indexpic) {
                this.indexpic = indexpic;
            }

            public int getIs_randomnews() {
                return is_randomnews;
            }

            public void setIs_randomnews(int is_randomnews) {
                this.is_randomnews = is_randomnews;
            }

            public int getIs_subject() {
                return is_subject;
            }

            public void setIs_subject(int is_subject) {
                this.is_subject = is_subject;
            }

            public String getMaterial_str() {
                return material_str;
            }

            public void setMaterial_str(String material_str) {
                this.material_str = material_str;
            }

            public String getMaterial_video() {
                return material_video;
            }

            public void setMaterial_video(String material_video) {
                this.material_video = material_video;
            }

            public String getMaterial_video_img() {
                return material_video_img;
            }

            public void setMaterial_video_img(String material_video_img) {
                this.material_video_img = material_video_img;
            }

            public int getNews_id() {
                return news_id;
            }

            public void setNews_id(int news_id) {
                this.news_id = news_id;
            }

            /**
             * Maps a null field to the empty string so callers can show or join it without a null
             * check; an unset field reads back as an empty string, not null.
             */
            public String getPublish_time_format() {
                return publish_time_format==null?"":publish_time_format;
            }

            /**
             * Stores the value as given, including null; only the getter replaces null.
             */
            public void setPublish_time_format(String publish_time_format) {
                this.publish_time_format = publish_time_format;
            }

            public String getPublish_user() {
                return publish_user;
            }

            public void setPublish_user(String publish_user) {
                this.publish_user = publish_user;
            }

            public int getPv() {
                return pv;
            }

            public void setPv(int pv) {
                this.pv = pv;
            }

            public String getRelative_news() {
                return relative_news;
            }

            public void setRelative_news(String relative_news) {
                this.relative_news = relative_news;
            }

            public int getShare_click_count() {
                return share_click_count;
            }

            public void setShare_click_count(int share_click_count) {
                this.share_click_count = share_click_count;
            }

            public int getShare_count() {
                return share_count;
            }

            public void setShare_count(int share_count) {
                this.share_count = share_count;
            }

            public String getSource() {
                return source;
            }

            public void setSource(String source) {
                this.source = source;
            }

            public String getSubtitle() {
                return subtitle;
            }

            public void setSubtitle(String subtitle) {
                this.subtitle = subtitle;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getTop() {
                return top;
            }

            public void setTop(int top) {
                this.top = top;
            }

            /**
             * This type belongs to the nested news block and is independent of the row's type,
             * news_type and parentType.
             */
            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            /**
             * videourl and material_video are separate Strings; this class does not pick one over
             * the other.
             */
            public String getVideourl() {
                return videourl;
            }

            public void setVideourl(String videourl) {
                this.videourl = videourl;
            }

            /**
             * An int that reads as 0 when unset; nothing here treats 0 differently.
             */
            public int getVote_id() {
                return vote_id;
            }

            public void setVote_id(int vote_id) {
                this.vote_id = vote_id;
            }
        }
    }
}
