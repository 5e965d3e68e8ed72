/*
 * Holds a channel's name, program names and times, brief, URLs including an m3u8 string, ratio
 * width and height, a share map, a list of stream rate entries and two ad entries. The fields
 * through id have getters and setters, and from click_num on the class has only setters.
 * Serializable means Java serialization writes every field, so the map, list and ad values must
 * also be serializable at runtime.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class ComLiveInteractiveChannelBean implements Serializable {

    private String name;
    private String cur_program_name;
    /**
     * Declared as the Map interface, so serialization succeeds only if the map actually stored is
     * serializable. getShareMap hands back that same map, so changes a caller makes show up in
     * this bean.
     */
    private Map<String, String> shareMap;
    private String logo_square;
    private String content_url;
    private String brief;
    private String m3u8;
    private String save_time;
    /**
     * A string, not a boolean; this class does not interpret its value.
     */
    private String audio_only;
    /**
     * ratioWidth and ratioHeight are both 0 until set.
     */
    private int ratioWidth;
    private int ratioHeight;
    private String id;
    private String click_num;
    /**
     * Stored by reference from its setter with no copy, as are start_ad and pause_ad.
     */
    private ArrayList<VideoRateBean> channel_stream;
    private AdBean start_ad;
    private AdBean pause_ad;
    private String trsThirdId;
    private String share_url;
    private String extend_share_url;
    private String logo;
    private String cur_program_time;
    private String next_program_time;
    private String next_program_name;
    private String copywriting_credit;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCur_program_name() {
        return cur_program_name;
    }

    public void setCur_program_name(String cur_program_name) {
        this.cur_program_name = cur_program_name;
    }

    public Map<String, String> getShareMap() {
        return shareMap;
    }

    public void setShareMap(Map<String, String> shareMap) {
        this.shareMap = shareMap;
    }

    public String getLogo_square() {
        return logo_square;
    }

    public void setLogo_square(String logo_square) {
        this.logo_square = logo_square;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getM3u8() {
        return m3u8;
    }

    public void setM3u8(String m3u8) {
        this.m3u8 = m3u8;
    }

    public String getSave_time() {
        return save_time;
    }

    public void setSave_time(String save_time) {
        this.save_time = save_time;
    }

    public String getAudio_only() {
        return audio_only;
    }

    public void setAudio_only(String audio_only) {
        this.audio_only = audio_only;
    }

    public int getRatioWidth() {
        return ratioWidth;
    }

    public void setRatioWidth(int ratioWidth) {
        this.ratioWidth = ratioWidth;
    }

    public int getRatioHeight() {
        return ratioHeight;
    }

    public void setRatioHeight(int ratioHeight) {
        this.ratioHeight = ratioHeight;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Setter-only from here to the end of the class; Java serialization still writes these values.
     */
    public void setClick_num(String click_num) {
        this.click_num = click_num;
    }

    public void setChannel_stream(ArrayList<VideoRateBean> channel_stream) {
        this.channel_stream = channel_stream;
    }

    public void setStart_ad(AdBean start_ad) {
        this.start_ad = start_ad;
    }

    public void setPause_ad(AdBean pause_ad) {
        this.pause_ad = pause_ad;
    }

    public void setTrsThirdId(String trsThirdId) {
        this.trsThirdId = trsThirdId;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public void setExtend_share_url(String extend_share_url) {
        this.extend_share_url = extend_share_url;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setCur_program_time(String cur_program_time) {
        this.cur_program_time = cur_program_time;
    }

    public void setNext_program_time(String next_program_time) {
        this.next_program_time = next_program_time;
    }

    public void setNext_program_name(String next_program_name) {
        this.next_program_name = next_program_name;
    }

    public void setCopywriting_credit(String copywriting_credit) {
        this.copywriting_credit = copywriting_credit;
    }
}
