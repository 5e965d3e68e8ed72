/*
 * Holds one entry of the style-14 live room list (name, site id, status, jump link, like count,
 * creation time, room intro, cover image and title). It also defines the string codes that
 * live_status takes.
 */
package com.zenbefen.android.factory.beans;

import com.zenbefen.android.factory.bean.ImageData;

public class LiveRoomStyle14Bean {

    /**
     * Status codes are compared as strings, not ints. The code "0", meaning not live, has no
     * constant here.
     */
    public static final String LIVE_STATUS_PREVIEW = "1";
    public static final String LIVE_STATUS_LIVE = "2";
    public static final String LIVE_STATUS_REVIEW = "3";

    private String name;
    private String site_id;
    /*是否正在直播：0为未直播、1为直播预告、2为直播中、3为直播回顾*/
    private String live_status;
    /*跳转链接*/
    private String outlink;
    /*点赞量*/
    private String num;
    /**
     * getLiveRoomList does not fill created_at or extend, so they stay null unless a setter is
     * called.
     */
    private String created_at;
    /*直播间简介*/
    private String extend;
    /**
     * Set only when the item's indexpic is a parseable JSON object; otherwise null.
     */
    private ImageData indexpic;
    private String title;

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ImageData getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(ImageData indexpic) {
        this.indexpic = indexpic;
    }

    public String getLive_status() {
        return live_status;
    }

    public void setLive_status(String live_status) {
        this.live_status = live_status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
