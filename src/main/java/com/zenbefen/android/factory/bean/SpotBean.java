/*
 * Holds one spot item as a flat set of fields: text, pictures as ImageData objects or lists,
 * timing, links, flags, author and location data, and a list of SpotLiveInfo live streams. Most
 * values are Strings, including flags such as is_comment and counts such as clickCount. Only type,
 * time_status, is_open_remind, imgwidth, imgheight and collect are primitives, so they default to
 * 0 or false. No serialVersionUID is declared, so the JVM derives one from the class layout;
 * adding or removing a field changes it, and copies serialized earlier then fail to read back.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SpotBean implements Serializable {

    private String brief;
    /**
     * indexPic, avatar, videoPic and latest_avatar are ImageData objects, while poster_img,
     * picurl, configlinkpic and imgUrl are plain Strings, so read each one through its own
     * accessor and type.
     */
    private ImageData indexPic;
    /**
     * type is an int here, unlike SpotLiveInfo.type, which is a String, and this class defines no
     * values for it.
     */
    private int type;
    private String title;
    /**
     * time_status is an int with no named values here, and it is separate from the status String
     * and from status_text and status_colour.
     */
    private int time_status;
    /**
     * clickCount is a String, so summing or comparing counts needs parsing first, and a null or
     * non-numeric value must be handled.
     */
    private String clickCount;
    /**
     * start_time, end_time, create_time, update_time and report_create_time are all Strings in
     * whatever format they were given, and nothing here parses or orders them.
     */
    private String start_time;
    private String outlink;
    private String id;
    /**
     * subscribe is a nested SpotSubscribeBean that is null until set. Serializing this bean
     * serializes it too, so it must be serializable.
     */
    private SpotSubscribeBean subscribe;
    /**
     * content_url, share_url, outlink and configlink are separate link Strings, and none is built
     * from another in this class.
     */
    private String content_url;
    private String share_url;
    /**
     * top is held as a String rather than a number or boolean.
     */
    private String top;
    private ImageData avatar;
    private String create_time;
    private String username;
    private String content;
    /**
     * material, picList and picsUrlList are separate lists: the first two hold ImageData and the
     * third holds Strings. The getters return the stored list itself, so edits made through them
     * change this bean.
     */
    private ArrayList<ImageData> material;
    private ArrayList<String> picsUrlList;
    private String topic_title;
    private String style;
    private String module_id;
    /**
     * spot_live_infos holds SpotLiveInfo entries, each with its own stream addresses in a nested
     * PlayStream. It is null until set.
     */
    private ArrayList<SpotLiveInfo> spot_live_infos;
    private String configlink;
    private String configlinkpic;
    /**
     * is_comment, is_reward, is_wallet, is_device, is_reporter and is_live_detail are Strings, not
     * booleans, so a test must compare against a text value and handle null.
     */
    private String is_comment;
    private String is_reward;
    private String is_wallet;
    private String tuwenol_manage;
    /**
     * is_open_remind is an int and defaults to 0 when never set, unlike the String is_ flags,
     * which default to null.
     */
    private int is_open_remind;
    private String sid;
    /**
     * topic_prefix and topic_title are kept apart, and nothing here joins them.
     */
    private String topic_prefix;
    private String poster_img;
    private String is_device;
    private String status;
    private String end_time;
    /**
     * imgwidth and imgheight default to 0, so a ratio such as imgheight / imgwidth needs a guard
     * against a zero width. For a width of 720 and a height of 1280, int division gives 1 rather
     * than 1.777..., so cast to float first.
     */
    private int imgwidth;
    private int imgheight;
    private String picurl;
    /**
     * collect is a primitive boolean, so it reads false until set.
     */
    private boolean collect;
    /**
     * user_id, create_user and login_user_id are three separate Strings, and nothing here compares
     * them.
     */
    private String user_id;
    private String status_text;
    private String is_reporter;
    private String status_colour;
    private ImageData videoPic;
    private ArrayList<ImageData> picList;
    private String is_live_detail;
    private String report_create_time;
    /**
     * latest_avatar and latest_user_name are set separately, and neither is derived from avatar or
     * username.
     */
    private ImageData latest_avatar;
    private String latest_user_name;
    /**
     * tid, sid, site_id, module_id and id are independent String ids, and none is derived from
     * another here.
     */
    private String tid;
    private String site_id;
    private String create_user;
    private String update_time;
    /**
     * The fields from imgUrl through login_user_id have setters only, so this class has no methods
     * that read their values back.
     */
    private String imgUrl;
    private String videoUrl;
    private String audioUrl;
    /**
     * duration is a String, so no time unit is fixed here.
     */
    private String duration;
    private String timestap;
    /**
     * latitude and longitude, like timestap, are Strings, so any numeric use needs parsing with a
     * null check.
     */
    private String latitude;
    private String longitude;
    private String topic_id;
    private String des;
    private String login_user_id;

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public ImageData getIndexPic() {
        return indexPic;
    }

    public void setIndexPic(ImageData indexPic) {
        this.indexPic = indexPic;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTime_status() {
        return time_status;
    }

    public void setTime_status(int time_status) {
        this.time_status = time_status;
    }

    public String getClickCount() {
        return clickCount;
    }

    public void setClickCount(String clickCount) {
        this.clickCount = clickCount;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public SpotSubscribeBean getSubscribe() {
        return subscribe;
    }

    public void setSubscribe(SpotSubscribeBean subscribe) {
        this.subscribe = subscribe;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getTop() {
        return top;
    }

    public void setTop(String top) {
        this.top = top;
    }

    public ImageData getAvatar() {
        return avatar;
    }

    public void setAvatar(ImageData avatar) {
        this.avatar = avatar;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ArrayList<ImageData> getMaterial() {
        return material;
    }

    public void setMaterial(ArrayList<ImageData> material) {
        this.material = material;
    }

    public ArrayList<String> getPicsUrlList() {
        return picsUrlList;
    }

    public void setPicsUrlList(ArrayList<String> picsUrlList) {
        this.picsUrlList = picsUrlList;
    }

    public String getTopic_title() {
        return topic_title;
    }

    public void setTopic_title(String topic_title) {
        this.topic_title = topic_title;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public ArrayList<SpotLiveInfo> getSpot_live_infos() {
        return spot_live_infos;
    }

    public void setSpot_live_infos(ArrayList<SpotLiveInfo> spot_live_infos) {
        this.spot_live_infos = spot_live_infos;
    }

    public String getConfiglink() {
        return configlink;
    }

    public void setConfiglink(String configlink) {
        this.configlink = configlink;
    }

    public String getConfiglinkpic() {
        return configlinkpic;
    }

    public void setConfiglinkpic(String configlinkpic) {
        this.configlinkpic = configlinkpic;
    }

    public String getIs_comment() {
        return is_comment;
    }

    public void setIs_comment(String is_comment) {
        this.is_comment = is_comment;
    }

    public String getIs_reward() {
        return is_reward;
    }

    public void setIs_reward(String is_reward) {
        this.is_reward = is_reward;
    }

    public String getIs_wallet() {
        return is_wallet;
    }

    public void setIs_wallet(String is_wallet) {
        this.is_wallet = is_wallet;
    }

    public String getTuwenol_manage() {
        return tuwenol_manage;
    }

    public void setTuwenol_manage(String tuwenol_manage) {
        this.tuwenol_manage = tuwenol_manage;
    }

    public int getIs_open_remind() {
        return is_open_remind;
    }

    public void setIs_open_remind(int is_open_remind) {
        this.is_open_remind = is_open_remind;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getTopic_prefix() {
        return topic_prefix;
    }

    public void setTopic_prefix(String topic_prefix) {
        this.topic_prefix = topic_prefix;
    }

    public String getPoster_img() {
        return poster_img;
    }

    public void setPoster_img(String poster_img) {
        this.poster_img = poster_img;
    }

    public String getIs_device() {
        return is_device;
    }

    public void setIs_device(String is_device) {
        this.is_device = is_device;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public int getImgwidth() {
        return imgwidth;
    }

    public void setImgwidth(int imgwidth) {
        this.imgwidth = imgwidth;
    }

    public int getImgheight() {
        return imgheight;
    }

    public void setImgheight(int imgheight) {
        this.imgheight = imgheight;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public boolean isCollect() {
        return collect;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getStatus_text() {
        return status_text;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }

    public String getIs_reporter() {
        return is_reporter;
    }

    public void setIs_reporter(String is_reporter) {
        this.is_reporter = is_reporter;
    }

    public String getStatus_colour() {
        return status_colour;
    }

    public void setStatus_colour(String status_colour) {
        this.status_colour = status_colour;
    }

    public ImageData getVideoPic() {
        return videoPic;
    }

    public void setVideoPic(ImageData videoPic) {
        this.videoPic = videoPic;
    }

    public ArrayList<ImageData> getPicList() {
        return picList;
    }

    public void setPicList(ArrayList<ImageData> picList) {
        this.picList = picList;
    }

    public String getIs_live_detail() {
        return is_live_detail;
    }

    public void setIs_live_detail(String is_live_detail) {
        this.is_live_detail = is_live_detail;
    }

    public String getReport_create_time() {
        return report_create_time;
    }

    public void setReport_create_time(String report_create_time) {
        this.report_create_time = report_create_time;
    }

    public ImageData getLatest_avatar() {
        return latest_avatar;
    }

    public void setLatest_avatar(ImageData latest_avatar) {
        this.latest_avatar = latest_avatar;
    }

    public String getLatest_user_name() {
        return latest_user_name;
    }

    public void setLatest_user_name(String latest_user_name) {
        this.latest_user_name = latest_user_name;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getCreate_user() {
        return create_user;
    }

    public void setCreate_user(String create_user) {
        this.create_user = create_user;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setTimestap(String timestap) {
        this.timestap = timestap;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setLogin_user_id(String login_user_id) {
        this.login_user_id = login_user_id;
    }
}
