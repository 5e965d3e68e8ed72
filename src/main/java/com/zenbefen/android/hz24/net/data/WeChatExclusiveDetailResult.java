/*
 * Holds one article record as plain fields, each with a getter and a setter; nothing here
 * validates, converts or links one field to another. creation_time, news_date, update_time and
 * wx_id are long and commentCount is int, so they read 0 until set, while every other field is a
 * String that stays null until set.
 */
package com.zenbefen.android.hz24.net.data;

public class WeChatExclusiveDetailResult {

    /**
     * The only int field; it starts at 0, so a record whose count was never set cannot be told
     * apart from one with no comments.
     */
    private int commentCount;
    private String allimage;
    private String applicationid;
    private String article_id;
    private String articletype;
    private String category_id;
    private String city;
    private String class1;
    private String class2;
    /**
     * Kept as a String although it holds a count; code that does arithmetic on it must parse it
     * and cope with null or non-numeric text.
     */
    private String contentwordscount;
    /**
     * A long, so an unset value reads 0; grabtime below is a String, so comparing the two needs a
     * conversion this class does not do.
     */
    private long creation_time;
    private String grabtime;
    private String h5url;
    /**
     * Another count held as text, like contentwordscount; it is separate from commentCount, which
     * is an int.
     */
    private String hits;
    /**
     * Text id, whereas wx_id is a long; the class keeps the two apart and never derives one from
     * the other.
     */
    private String id;
    /**
     * A width stored as text, so any layout code must parse it before use.
     */
    private String imgMaxWidth;
    private String keywords;
    /**
     * Like creation_time and update_time, a long that defaults to 0 when never set.
     */
    private long news_date;
    private String news_desc;
    private String news_image;
    private String news_intro;
    private String news_paper_name;
    private String news_title;
    private String old_versions;
    private String orderNo;
    private String originalUrl;
    private String paperID;
    /**
     * sameid, sameid1 and sameid3 are three separate strings; setting one leaves the others
     * unchanged.
     */
    private String sameid;
    private String sameid1;
    private String sameid3;
    private String share;
    private String typeName;
    private long update_time;
    /**
     * Both size fields are Strings; no unit or format is enforced here.
     */
    private String videoSize;
    private String vioceSize;
    /**
     * A long, so the value must fit in 64 bits; an unset value reads 0.
     */
    private long wx_id;

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getAllimage() {
        return allimage;
    }

    /**
     * Setters store the argument as is with no checks, so null or empty strings pass through
     * unchanged to the matching getter.
     */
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

    /**
     * The URL is neither checked nor normalized; the getter returns exactly what was set.
     */
    public void setH5url(String h5url) {
        this.h5url = h5url;
    }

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

    public long getNews_date() {
        return news_date;
    }

    public void setNews_date(long news_date) {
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

    /**
     * Like h5url, stored without any check on its form.
     */
    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public String getPaperID() {
        return paperID;
    }

    public void setPaperID(String paperID) {
        this.paperID = paperID;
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
