/*
 * Detail request for a live: live_id as a long and user_id as a string. Only user_id can be read
 * back.
 */
package com.zenbefen.android.hz24.net.data;

public class LiveInfoDetailParam extends BaseParam {
    private long live_id;
    private String user_id;

    public void setLive_id(long live_id) {
        this.live_id = live_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
