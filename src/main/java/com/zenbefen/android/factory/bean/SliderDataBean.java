/*
 * Holds one slide item's display data: text, image, site and column identifiers, counters, ad
 * styling and tracking values, a live or video status, and a free-form response object. The class
 * only stores values through getters and setters; no method derives, checks or converts anything,
 * so callers read every field exactly as it was set. It implements Serializable, so Java object
 * serialization writes every field, including the nested indexPic and response objects.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class SliderDataBean implements Serializable{
    private String title;
    private String brief;
    private String id;
    /**
     * The image is held as an ImageData object alongside imgUrl, a plain string; the two are set
     * independently and nothing here keeps them in step.
     */
    private ImageData indexPic;
    private String imgUrl;
    private String publish_time;
    private String site_id;
    private String bundle_id;
    private String column_id;
    private String column_name;
    /**
     * Counters such as clickNum, num_comment and num_picture, and also adv_duration, are stored as
     * strings, so any arithmetic on them needs parsing by the caller, who must also handle null or
     * non-numeric text.
     */
    private String clickNum;
    private String title_color;
    private String slide_bakcolor;
    private String num_comment;
    private String num_picture;
    private String adv_duration;
    /**
     * The two tracker strings are kept as given with no validation; empty or null values are
     * stored unchanged.
     */
    private String clktracker;
    private String imptracker;
    private String ad_id;
    /**
     * adPosition is the only numeric field among the ad values and is 0 when never set.
     */
    private int adPosition;
    private String module_id;
    private String content_id;      //自定义扩展字段，内容id
    private String content_fromid;  //自定义扩展字段，内容来源模块id
    private String outlink;
    private String ad_text;
    /**
     * Ad styling values (font size, colours, corner) are strings, not numbers or colour ints, so
     * any consumer must convert them before use.
     */
    private String ad_textFontSize;
    private String ad_bgColor;
    private String ad_textColor;
    private String ad_bgCorner;
    private String video_status_text;
    private String subTitle;
    /**
     * Typed as Object, so it can hold any value; if it is non-null when the bean is serialized,
     * its class must be serializable too, or writing the bean throws NotSerializableException.
     */
    private Object response;
    /**
     * Starts at -1 rather than 0, so a bean whose status was never set can be told apart from one
     * explicitly set to 0.
     */
    private int video_status = -1;
    /**
     * is_live is a string, not a boolean, and is returned exactly as stored.
     */
    private String is_live;

    private boolean isAd;  //分别是 开屏广告、版块封面广告
    private boolean isCDSPAd;  //此广告属于网约车广告

    public int getVideo_status() {
        return video_status;
    }

    public void setVideo_status(int video_status) {
        this.video_status = video_status;
    }

    public String getVideo_status_text() {
        return video_status_text;
    }

    public void setVideo_status_text(String video_status_text) {
        this.video_status_text = video_status_text;
    }

    public String getNum_comment() {
        return num_comment;
    }

    public void setNum_comment(String num_comment) {
        this.num_comment = num_comment;
    }

    public String getNum_picture() {
        return num_picture;
    }

    public void setNum_picture(String num_picture) {
        this.num_picture = num_picture;
    }

    public String getAdv_duration() {
        return adv_duration;
    }

    public void setAdv_duration(String adv_duration) {
        this.adv_duration = adv_duration;
    }

    public String getImptracker() {
        return imptracker;
    }

    public void setImptracker(String imptracker) {
        this.imptracker = imptracker;
    }

    public String getClktracker() {
        return clktracker;
    }

    public void setClktracker(String clktracker) {
        this.clktracker = clktracker;
    }

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public int getAdPosition() {
        return adPosition;
    }

    public void setAdPosition(int adPosition) {
        this.adPosition = adPosition;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getContent_fromid() {
        return content_fromid;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    /**
     * The accessor pairs isAd/setAd and isCDSPAd/setCDSPAd give JavaBeans property names ad and
     * CDSPAd, which differ from the field names isAd and isCDSPAd; code that binds by property
     * name has to use the former.
     */
    public boolean isAd() {
        return isAd;
    }

    public void setAd(boolean ad) {
        isAd = ad;
    }

    public String getAd_text() {
        return ad_text;
    }

    public void setAd_text(String ad_text) {
        this.ad_text = ad_text;
    }

    public String getAd_textFontSize() {
        return ad_textFontSize;
    }

    public void setAd_textFontSize(String ad_textFontSize) {
        this.ad_textFontSize = ad_textFontSize;
    }

    public String getAd_bgColor() {
        return ad_bgColor;
    }

    public void setAd_bgColor(String ad_bgColor) {
        this.ad_bgColor = ad_bgColor;
    }

    public String getAd_textColor() {
        return ad_textColor;
    }

    public void setAd_textColor(String ad_textColor) {
        this.ad_textColor = ad_textColor;
    }

    public String getAd_bgCorner() {
        return ad_bgCorner;
    }

    public void setAd_bgCorner(String ad_bgCorner) {
        this.ad_bgCorner = ad_bgCorner;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ImageData getIndexPic() {
        return indexPic;
    }

    public void setIndexPic(ImageData indexPic) {
        this.indexPic = indexPic;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public Object getResponse() {
        return response;
    }

    public void setResponse(Object response) {
        this.response = response;
    }

    public String getIs_live() {
        return is_live;
    }

    public void setIs_live(String is_live) {
        this.is_live = is_live;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public boolean isCDSPAd() {
        return isCDSPAd;
    }

    public void setCDSPAd(boolean CDSPAd) {
        isCDSPAd = CDSPAd;
    }

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getBundle_id() {
        return bundle_id;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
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

    public String getClickNum() {
        return clickNum;
    }

    public void setClickNum(String clickNum) {
        this.clickNum = clickNum;
    }

    public String getTitle_color() {
        return title_color;
    }

    public void setTitle_color(String title_color) {
        this.title_color = title_color;
    }

    public String getSlide_bakcolor() {
        return slide_bakcolor;
    }

    public void setSlide_bakcolor(String slide_bakcolor) {
        this.slide_bakcolor = slide_bakcolor;
    }
}
