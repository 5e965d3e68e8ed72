/*
 * Describes one subscribable site: its site id, index picture, name and subscription flag, each a
 * String behind a plain getter and setter.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class SpotSubscribeBean implements Serializable {

    private String site_id;
    private String indexpic;
    private String name;
    /**
     * The flag is a String, not a boolean, so callers compare its text; it is null until
     * setIs_subscribe runs.
     */
    private String is_subscribe;

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIs_subscribe() {
        return is_subscribe;
    }

    public void setIs_subscribe(String is_subscribe) {
        this.is_subscribe = is_subscribe;
    }
}
