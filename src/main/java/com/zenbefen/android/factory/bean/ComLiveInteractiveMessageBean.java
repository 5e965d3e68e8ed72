/*
 * Holds a message and its reply as strings: sender name, avatar and time, message text, audio URL
 * and duration, an image list, video URL and picture, the reply's user, time, text and media,
 * praise state and count, session id, and location values. Fields through session_id have getters
 * and setters. tag_url, send_uid, longitude, latitude and location have only setters in the class.
 * Serializable lets Java serialization write every field, the image list included.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ComLiveInteractiveMessageBean implements Serializable {

    /**
     * Kept as a string rather than a boolean; no value is interpreted here.
     */
    private String is_my;
    private String send_uavatar;
    private String send_uname;
    private String send_time;
    private String message;
    private String id;
    private String audio_url;
    /**
     * The duration is a string, and this class fixes neither its unit nor its format.
     */
    private String audio_duration;
    /**
     * The only list field. getImgs returns the stored ArrayList itself, so a caller adding or
     * removing items changes this bean, and the field is null when never set.
     */
    private ArrayList<String> imgs;
    private String video_url;
    private String video_pic_url;
    private String reply_uid;
    private String reply_uname;
    private String reply_time;
    private String reply_message;
    /**
     * Unlike imgs, the reply's images, audios and videos are each a single string, and this class
     * does no splitting of them.
     */
    private String reply_imgs;
    private String reply_audios;
    private String reply_videos;
    private String reply_video_img_url;
    /**
     * isPraise and praise_num are both strings with no link kept between them, so toggling praise
     * and updating the count are separate setter calls.
     */
    private String isPraise;
    private String praise_num;
    private String session_id;
    private String tag_url;
    private String send_uid;
    /**
     * Longitude and latitude are strings; no numeric form or range is checked.
     */
    private String longitude;
    private String latitude;
    private String location;

    public String getIs_my() {
        return is_my;
    }

    public void setIs_my(String is_my) {
        this.is_my = is_my;
    }

    public String getSend_uavatar() {
        return send_uavatar;
    }

    public void setSend_uavatar(String send_uavatar) {
        this.send_uavatar = send_uavatar;
    }

    public String getSend_uname() {
        return send_uname;
    }

    public void setSend_uname(String send_uname) {
        this.send_uname = send_uname;
    }

    public String getSend_time() {
        return send_time;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public String getAudio_duration() {
        return audio_duration;
    }

    public void setAudio_duration(String audio_duration) {
        this.audio_duration = audio_duration;
    }

    public ArrayList<String> getImgs() {
        return imgs;
    }

    public void setImgs(ArrayList<String> imgs) {
        this.imgs = imgs;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getVideo_pic_url() {
        return video_pic_url;
    }

    public void setVideo_pic_url(String video_pic_url) {
        this.video_pic_url = video_pic_url;
    }

    public String getReply_uid() {
        return reply_uid;
    }

    public void setReply_uid(String reply_uid) {
        this.reply_uid = reply_uid;
    }

    public String getReply_uname() {
        return reply_uname;
    }

    public void setReply_uname(String reply_uname) {
        this.reply_uname = reply_uname;
    }

    public String getReply_time() {
        return reply_time;
    }

    public void setReply_time(String reply_time) {
        this.reply_time = reply_time;
    }

    public String getReply_message() {
        return reply_message;
    }

    public void setReply_message(String reply_message) {
        this.reply_message = reply_message;
    }

    public String getReply_imgs() {
        return reply_imgs;
    }

    public void setReply_imgs(String reply_imgs) {
        this.reply_imgs = reply_imgs;
    }

    public String getReply_audios() {
        return reply_audios;
    }

    public void setReply_audios(String reply_audios) {
        this.reply_audios = reply_audios;
    }

    public String getReply_videos() {
        return reply_videos;
    }

    public void setReply_videos(String reply_videos) {
        this.reply_videos = reply_videos;
    }

    public String getReply_video_img_url() {
        return reply_video_img_url;
    }

    public void setReply_video_img_url(String reply_video_img_url) {
        this.reply_video_img_url = reply_video_img_url;
    }

    public String getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }

    public String getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(String praise_num) {
        this.praise_num = praise_num;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    /**
     * Setter-only from here to the end of the class; these values are stored as given and written
     * by Java serialization.
     */
    public void setTag_url(String tag_url) {
        this.tag_url = tag_url;
    }

    public void setSend_uid(String send_uid) {
        this.send_uid = send_uid;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
