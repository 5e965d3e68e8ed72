/*
 * Holds one news item as a mutable bean gathering ids, titles, pictures, column data, content,
 * sharing and video fields in one type. The six-argument constructor sets id, title, type, picurl,
 * line and superscript. The no-argument constructor leaves every field at its default for setters
 * to fill. Accessors read or write their field directly, without checks or copies.
 */
package com.zenbefen.android.hz24.data;

import java.util.List;

public class NewsData {

    /**
     * A boxed Integer, unlike type and newstype, so it can be null; getId then returns null, and
     * unboxing that into an int throws NullPointerException.
     */
    private Integer id;
    private String title;
    private int type;
    private String picurl;
    private String img_data;
    /**
     * This String and news_id below are separate fields with separate accessors; setting one
     * leaves the other unchanged, so callers must read whichever was filled.
     */
    private String newsid;
    /**
     * The getter returns this list itself, so changes made through it alter this object; it is
     * null until setImg_list runs.
     */
    private List<String> img_list;//图集
    /**
     * A boxed Integer like id, so a missing value reads as null rather than 0.
     */
    private Integer column_id;
    private String column_name;
    private String publish_time_format;
    private int newstype;
    private String showcontent;
    private String home_page_pic_url;

    private String news_id;   //----------新闻id
    private String brief;   //----------摘要
    private String subtitle;  //----------副标题
    private String indexpic;  //----------主页推荐
    private String is_topic;
    private String news_content;  //----------文章内容
    private int is_subject;
    /**
     * An int rather than a boolean; this class gives its values no meaning and stores whatever is
     * set.
     */
    private int need_login;  //---------需要登录
    private String sharepicurl;  //------分享
    /**
     * An int with no stated unit here; the setter stores any value, negatives included.
     */
    private int duration;
    private String source;
    private int sourceType;
    private String line;
    private String superscript;
    private String videourl;
    /**
     * A plain boolean that defaults to false; neither constructor sets it, so it stays false until
     * setCanCaculate(true) is called.
     */
    private boolean canCaculate;



    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }


    public boolean isCanCaculate() {
        return canCaculate;
    }

    public void setCanCaculate(boolean canCaculate) {
        this.canCaculate = canCaculate;
    }

    /**
     * Sets only these six fields, so every other reference field stays null, every other int 0 and
     * canCaculate false; for example, need_login and duration read 0.
     */
    public NewsData(Integer id, String title, int type, String picurl, String line, String superscript) {
        this.id = id;
        this.title = title;
        this.type = type;
        this.picurl = picurl;
        this.line=line;
        this.superscript=superscript;
    }

    /**
     * Leaves all fields at their defaults, so getId returns null and getType returns 0 until
     * setters run.
     */
    public NewsData() {

    }

    public String getSuperscript() {
        return superscript;
    }

    public void setSuperscript(String superscript) {
        this.superscript = superscript;
    }

    public String getLine() {
        return line;
    }

    public void setLine(String line) {
        this.line = line;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getNeed_login() {
        return need_login;
    }

    public void setNeed_login(int need_login) {
        this.need_login = need_login;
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

    public int getIs_subject() {
        return is_subject;
    }

    public void setIs_subject(int is_subject) {
        this.is_subject = is_subject;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

    public String getNews_id() {
        return news_id;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public List<String> getImg_list() {
        return img_list;
    }

    public void setImg_list(List<String> img_list) {
        this.img_list = img_list;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIs_topic() {
        return is_topic;
    }

    public void setIs_topic(String is_topic) {
        this.is_topic = is_topic;
    }

    public String getNews_content() {
        return news_content;
    }

    public void setNews_content(String news_content) {
        this.news_content = news_content;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getNewsid() {
        return newsid;
    }

    public void setNewsid(String newsid) {
        this.newsid = newsid;
    }

    public Integer getColumn_id() {
        return column_id;
    }

    public void setColumn_id(Integer column_id) {
        this.column_id = column_id;
    }

    public String getColumn_name() {
        return column_name;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public String getPublish_time_format() {
        return publish_time_format;
    }

    public void setPublish_time_format(String publish_time_format) {
        this.publish_time_format = publish_time_format;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getNewstype() {
        return newstype;
    }

    public void setNewstype(int newstype) {
        this.newstype = newstype;
    }

    public String getShowcontent() {
        return showcontent;
    }

    public void setShowcontent(String showcontent) {
        this.showcontent = showcontent;
    }

    public String getHome_page_pic_url() {
        return home_page_pic_url;
    }

    public void setHome_page_pic_url(String home_page_pic_url) {
        this.home_page_pic_url = home_page_pic_url;
    }

    public String getImg_data() {
        return img_data;
    }

    public void setImg_data(String img_data) {
        this.img_data = img_data;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }
}
