/*
 * Holds one news entry as a mutable bean whose field names keep their underscores, and whose
 * accessors repeat them, so getNews_id pairs with news_id. Every getter returns its field as
 * stored and every setter replaces it without checks. Nothing here parses, trims or validates, so
 * ids, times and nested data all stay as raw strings for callers to interpret.
 */
package com.zenbefen.android.hz24.data;

public class ColletNewVo {
    /**
     * Kept as a String, not a number, so ids with leading zeros or non-digit characters keep their
     * exact form, and comparisons must use equals.
     */
    private String news_id;
    private String title;
    private String source;
    private String brief;
    private String subtitle;
    private String content_url;
    private String indexpic;
    /**
     * An int holds counts up to 2,147,483,647, while pv below is a long so it can go past that.
     */
    private int comment_num;
    private String column_id;
    private String column_name;
    /**
     * An int rather than a boolean, so callers decide which values count as set; any int is
     * accepted.
     */
    private int is_randomnews;
    private long pv;
    /**
     * Both this and pushtime stay as text; no date parsing happens here, so their format is
     * whatever the setter received.
     */
    private String publish_time_format;
    private int type;
    private String pushtime;
    private String content;
    /**
     * This and material_str hold nested content as single strings; decoding them into objects is
     * left to the code that reads them.
     */
    private String childs_data_str;
    private String material_str;

    public String getPushtime() {
        return pushtime;
    }

    public void setPushtime(String pushtime) {
        this.pushtime = pushtime;
    }

    public String getNews_id() {
        return news_id;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

    public String getChilds_data_str() {
        return childs_data_str;
    }

    public void setChilds_data_str(String childs_data_str) {
        this.childs_data_str = childs_data_str;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMaterial_str() {
        return material_str;
    }

    public void setMaterial_str(String material_str) {
        this.material_str = material_str;
    }

    public long getPv() {
        return pv;
    }

    public void setPv(long pv) {
        this.pv = pv;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getComment_num() {
        return comment_num;
    }

    public void setComment_num(int comment_num) {
        this.comment_num = comment_num;
    }

    public int getIs_randomnews() {
        return is_randomnews;
    }

    public void setIs_randomnews(int is_randomnews) {
        this.is_randomnews = is_randomnews;
    }

    public String getColumn_id() {
        return column_id;
    }

    public void setColumn_id(String column_id) {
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

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }
}
