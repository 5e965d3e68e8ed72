/*
 * Request parameters for a video call. Every field is optional and keeps its default, 0 for the
 * ints and null for the strings, unless its setter is called.
 */
package com.zenbefen.android.hz24.net.data;

public class GetVideoParam extends BaseParam {
    private int page;
    /**
     * liveid and liveId are distinct fields, as are userid and userId. Setting one spelling leaves
     * the other at null.
     */
    private String liveid;
    private String liveId;
    private String userid;
    private int rzj_id;
    private int id;
    private String userId;

    public void setPage(int page) {
        this.page = page;
    }

    public void setLiveid(String liveid) {
        this.liveid = liveid;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setRzj_id(int rzj_id) {
        this.rzj_id = rzj_id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
