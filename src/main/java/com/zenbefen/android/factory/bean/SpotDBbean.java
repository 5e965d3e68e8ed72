package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class SpotDBbean implements Serializable {

    private int id;
    private String noticetype;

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
}
