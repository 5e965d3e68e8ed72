/*
 * Request parameters with an item id and a user id, both strings that can be set and read back.
 */
package com.zenbefen.android.hz24.net.data;

public class FavtimeDetailParam extends BaseParam {
    private String id;
    private String userid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
