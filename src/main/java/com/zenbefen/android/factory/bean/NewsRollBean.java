/*
 * Pairs an outLink string with a pic string in a Serializable record that has no logic beyond its
 * getters and setters.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class NewsRollBean implements Serializable {

    private String outLink;
    private String pic;

    public String getOutLink() {
        return outLink;
    }

    public void setOutLink(String outLink) {
        this.outLink = outLink;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
