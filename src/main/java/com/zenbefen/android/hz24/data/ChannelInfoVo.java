/*
 * Holds one channel: live stream address, url, display name, logo, ids, live time, type and a list
 * of NewVideoInfoVo items. Most fields are read-only, but choose, channel_id and url have setters,
 * so callers can mark a channel as chosen or replace its id and address after it is filled.
 */
package com.zenbefen.android.hz24.data;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable lets a whole channel, list included, be written as one object stream; this fails at
 * run time if the list holds elements that are not serializable.
 */
public class ChannelInfoVo implements Serializable {
    private String live_url;
    private List<NewVideoInfoVo> list;
    private int type;
    /**
     * False by default; setChoose is the only writer in this class.
     */
    private boolean choose;
    private String name;
    private String logo_url;
    private int channel_id;
    private String live_time;
    private String id;
    private String url;

    public String getLive_url() {
        return live_url;
    }

    public List<NewVideoInfoVo> getList() {
        return list;
    }

    public int getType() {
        return type;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public String getName() {
        return name;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public int getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(int channel_id) {
        this.channel_id = channel_id;
    }

    public String getLive_time() {
        return live_time;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
