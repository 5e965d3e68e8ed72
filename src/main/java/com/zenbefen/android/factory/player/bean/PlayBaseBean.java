/*
 * Serializable holder of a playable item's id, two address strings, a dates string and a list of
 * VideoRateBean entries, with plain getters and setters and no logic. Being Serializable, it can
 * travel whole in an Intent or Bundle.
 */
package com.zenbefen.android.factory.player.bean;

import com.zenbefen.android.factory.bean.VideoRateBean;
import java.io.Serializable;
import java.util.ArrayList;

public class PlayBaseBean implements Serializable {

    private String id;
    private String m3u8;
    private String url;
    private String dates;
    private ArrayList<VideoRateBean> channel_stream;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getM3u8() {
        return m3u8;
    }

    public void setM3u8(String m3u8) {
        this.m3u8 = m3u8;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDates() {
        return dates;
    }

    public void setDates(String dates) {
        this.dates = dates;
    }

    /**
     * Returns the stored list itself, so changes made through it reach this bean; null until a
     * list is set.
     */
    public ArrayList<VideoRateBean> getChannel_stream() {
        return channel_stream;
    }

    public void setChannel_stream(ArrayList<VideoRateBean> channel_stream) {
        this.channel_stream = channel_stream;
    }
}
