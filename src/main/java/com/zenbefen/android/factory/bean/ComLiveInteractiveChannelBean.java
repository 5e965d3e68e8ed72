package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ComLiveInteractiveChannelBean implements Serializable {

    private String name;
    private String cur_program_name;
    private String shareMap;
    private String logo_square;
    private String content_url;
    private String brief;
    private String m3u8;
    private String save_time;
    private String audio_only;
    private int ratioWidth;
    private int ratioHeight;
    private String id;
    private String click_num;
    private ArrayList<VideoRateBean> channel_stream;
    private AdBean start_ad;
    private AdBean pause_ad;

    public String getName() {
        return name;
    }

    public String getCur_program_name() {
        return cur_program_name;
    }

    public String getShareMap() {
        return shareMap;
    }

    public String getLogo_square() {
        return logo_square;
    }

    public String getContent_url() {
        return content_url;
    }

    public String getBrief() {
        return brief;
    }

    public String getM3u8() {
        return m3u8;
    }

    public String getSave_time() {
        return save_time;
    }

    public String getAudio_only() {
        return audio_only;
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
}
