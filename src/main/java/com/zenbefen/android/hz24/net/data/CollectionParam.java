/*
 * Request parameters with a collect id, an integer type and a user id.
 */
package com.zenbefen.android.hz24.net.data;

public class CollectionParam extends BaseParam {
    private String collectid;
    /**
     * A primitive int, so it is 0 until setType is called.
     */
    private int type;
    private String userid;

    public void setCollectid(String collectid) {
        this.collectid = collectid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
