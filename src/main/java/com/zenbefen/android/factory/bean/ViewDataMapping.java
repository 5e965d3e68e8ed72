/*
 * Holds the display values for one content item: title, source, author, times, images, counts,
 * link and content-presence flags. Every getter takes an Object argument but returns a field of
 * this instance, so calls with different arguments on the same mapping give the same value. Counts
 * such as comments, clicks, praise and picture sets are Strings, so callers must parse them before
 * doing arithmetic.
 */
package com.zenbefen.android.factory.bean;

import java.util.List;

public class ViewDataMapping {

    private String audioOnly;
    private String type;
    private String groupName;
    private String column_name;
    private String title;
    private String time;
    private String uname;
    private String author;
    private String replay;
    private String source;
    private String videoLog;
    private String video;
    private String photoLog;
    private String imgUrl;
    /**
     * img holds a single ImageData, childs a list of ImageData, and imgList a list of plain
     * Strings; each has its own getter, and none is derived from the others.
     */
    private ImageData img;
    private String indexPic;
    private List<String> imgList;
    private List<ImageData> childs;
    private String outlink;
    private String keyWords;
    private String brief;
    /**
     * read, isModule and isSlide are primitives, so they report false rather than null when never
     * assigned.
     */
    private boolean read;
    private String id;
    private boolean isModule;
    private String sign;
    private boolean isSlide;
    private String cssid;
    private String subTitle;
    private String content_fromid;
    private String play;
    /**
     * Read through getModuleid; the accessor name and the field name are spelled differently.
     */
    private String modualid;
    private String logo;
    /**
     * comment_num and click_num are returned by getCommentNum and getClickNum, whose names differ
     * from the fields.
     */
    private String comment_num;
    private String click_num;
    private String content_url;
    /**
     * Three independent String flags, each with its own getter and setter; setting one does not
     * affect the others.
     */
    private String is_have_content_video;
    private String is_have_content_tuji;
    private String is_have_content_audio;
    private String duration;
    private String publish_user;
    private String publishTimeAndSource;

    private String praise_num;
    private String tuji_num;

    /**
     * Sets nothing, so String and list fields start null and boolean fields false. Apart from the
     * setters declared here, nothing in this class assigns them.
     */
    public ViewDataMapping() {
    }

    public String getPublish_user(Object data) {
        return publish_user;
    }

    public String getSource(Object data) {
        return source;
    }

    public String getType(Object data) {
        return type;
    }

    public String getTitle(Object data) {
        return title;
    }

    public String getPlay(Object data) {
        return play;
    }

    public String getBrief(Object data) {
        return brief;
    }

    /**
     * Returns the modualid field; a rename of either name must keep this pairing.
     */
    public String getModuleid(Object data) {
        return modualid;
    }

    public String getOutlink(Object data) {
        return outlink;
    }

    public String getId(Object data) {
        return id;
    }

    public boolean getRead(Object data) {
        return read;
    }

    public String getGroupName(Object data) {
        return groupName;
    }

    public boolean isSlide(Object data) {
        return isSlide;
    }

    public ImageData getImg(Object data) {
        return img;
    }

    public List<ImageData> getChilds(Object data) {
        return childs;
    }

    public void setPublishTimeAndSource(Object data, String publishTimeAndSource) {
    }

    public String getPublishTimeAndSource(Object data) {
        return publishTimeAndSource;
    }

    public void setCssid(Object data, String cssid) {
    }

    public String getCssid(Object data) {
        return cssid;
    }

    public void setGroupName(Object data, String groupName) {
    }

    public String getAudioOnly(Object data) {
        return audioOnly;
    }

    public String getLogo(Object data) {
        return logo;
    }

    public String getTime(Object data) {
        return time;
    }

    public String getUname(Object data) {
        return uname;
    }

    public String getReplay(Object data) {
        return replay;
    }

    public String getVideoLog(Object data) {
        return videoLog;
    }

    public String getPhotoLog(Object data) {
        return photoLog;
    }

    public String getIndexPic(Object data) {
        return indexPic;
    }

    public List<String> getImgList(Object data) {
        return imgList;
    }

    public String getKeyWords(Object data) {
        return keyWords;
    }

    public String getSign(Object data) {
        return sign;
    }

    public String getSubTitle(Object data) {
        return subTitle;
    }

    /**
     * The method name is spelled getConent_fromid, while the field it returns is content_fromid.
     */
    public String getConent_fromid(Object data) {
        return content_fromid;
    }

    public String getCommentNum(Object data) {
        return comment_num;
    }

    public String getClickNum(Object data) {
        return click_num;
    }

    public String getIs_have_content_video(Object data) {
        return is_have_content_video;
    }

    public void setIs_have_content_video(String is_have_content_video) {
        this.is_have_content_video = is_have_content_video;
    }

    public String getIs_have_content_tuji(Object data) {
        return is_have_content_tuji;
    }

    public void setIs_have_content_tuji(String is_have_content_tuji) {
        this.is_have_content_tuji = is_have_content_tuji;
    }

    public String getIs_have_content_audio(Object data) {
        return is_have_content_audio;
    }

    public void setIs_have_content_audio(String is_have_content_audio) {
        this.is_have_content_audio = is_have_content_audio;
    }

    public String getColumn_name(Object data) {
        return column_name;
    }

    public String getAuthor(Object data) {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     * Pairs with setModule(boolean): the Object argument plays no part, so the result is whatever
     * setModule last stored, or false.
     */
    public boolean isModule(Object data) {
        return isModule;
    }

    public void setModule(boolean module) {
        isModule = module;
    }

    public String getVideo(Object data) {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getDuration(Object data) {
        return duration;
    }

    public String getContent_url(Object data) {
        return content_url;
    }

    public String getImgUrl(Object data) {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * Returns the raw String; an empty or non-numeric value passes through unchanged.
     */
    public String getPraise_num(Object data) {
        return praise_num;
    }

    public void setPraise_num(String praise_num) {
        this.praise_num = praise_num;
    }

    public String getTuji_num(Object data) {
        return tuji_num;
    }

    public void setTuji_num(String tuji_num) {
        this.tuji_num = tuji_num;
    }

}
