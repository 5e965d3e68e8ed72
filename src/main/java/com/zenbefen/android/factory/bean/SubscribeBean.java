/*
 * Holds one subscribable source: identity, text, images, subscription and membership flags,
 * counters, links, an app identifier and a type id, plus a boolean selection flag. Every other
 * field is a String, including flags and counts, and the accessors store and return values without
 * parsing or validation. The class implements neither Serializable nor Parcelable, so it cannot be
 * placed in an Intent extra as it stands.
 */
package com.zenbefen.android.factory.bean;

public class SubscribeBean {
    /**
     * Flags such as is_subscribe, is_member and has_member are strings, so callers compare text
     * rather than test booleans; an unset flag is null and matches no literal.
     */
    private String id, name, brief, indexpic, background, is_subscribe, is_member, has_member;
    private String site_id, sort_id, publish_time, content_url;
    /**
     * Counts are strings too; to use one as a number it must be parsed, for example with
     * Integer.parseInt, which throws NumberFormatException on null, empty or non-numeric text, so
     * callers must guard the parse.
     */
    private String fans_num, article_num, article_click_num, article_praise_num;
    /**
     * outlink and is_outlink are separate fields, and the setter for one never touches the other,
     * so keeping them consistent is up to the caller.
     */
    private String area_name, outlink, is_outlink, mcrosite_url, app_uuid, type_id, title;

    /**
     * The only non-String field; it starts false for each new instance and changes only through
     * setSelected.
     */
    private boolean isSelected;

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getSort_id() {
        return sort_id;
    }

    public void setSort_id(String sort_id) {
        this.sort_id = sort_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getIs_subscribe() {
        return is_subscribe;
    }

    public void setIs_subscribe(String is_subscribe) {
        this.is_subscribe = is_subscribe;
    }

    public String getIs_member() {
        return is_member;
    }

    public void setIs_member(String is_member) {
        this.is_member = is_member;
    }

    public String getHas_member() {
        return has_member;
    }

    public void setHas_member(String has_member) {
        this.has_member = has_member;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getFans_num() {
        return fans_num;
    }

    public void setFans_num(String fans_num) {
        this.fans_num = fans_num;
    }

    public String getArticle_num() {
        return article_num;
    }

    public void setArticle_num(String article_num) {
        this.article_num = article_num;
    }

    public String getArticle_click_num() {
        return article_click_num;
    }

    public void setArticle_click_num(String article_click_num) {
        this.article_click_num = article_click_num;
    }

    public String getArticle_praise_num() {
        return article_praise_num;
    }

    public void setArticle_praise_num(String article_praise_num) {
        this.article_praise_num = article_praise_num;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getIs_outlink() {
        return is_outlink;
    }

    public void setIs_outlink(String is_outlink) {
        this.is_outlink = is_outlink;
    }

    public String getMcrosite_url() {
        return mcrosite_url;
    }

    public void setMcrosite_url(String mcrosite_url) {
        this.mcrosite_url = mcrosite_url;
    }

    public String getApp_uuid() {
        return app_uuid;
    }

    public void setApp_uuid(String app_uuid) {
        this.app_uuid = app_uuid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
