/*
 * Request parameters adding only a user id to the shared action and common fields.
 */
package com.zenbefen.android.hz24.net.data;

public class CityWideEventParam extends BaseParam {
    private String userid;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
