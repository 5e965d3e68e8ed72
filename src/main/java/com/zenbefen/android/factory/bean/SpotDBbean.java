/*
 * Holds a notice record keyed by an int id, with a notice type and a user id as Strings; id reads
 * 0 when never set.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class SpotDBbean implements Serializable {

    private int id;
    private String noticetype;
    private String user_id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNoticetype() {
        return noticetype;
    }

    public void setNoticetype(String noticetype) {
        this.noticetype = noticetype;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
