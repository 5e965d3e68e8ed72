/*
 * Holds one district entry as four strings (a name, a site id, an outlink and a sort id), each
 * stored exactly as given with no parsing or checks.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class LocalDistrictBean implements Serializable {

    private String name;
    private String site_id;
    private String outlink;
    /**
     * The sort id is text, so ordering entries by it compares characters unless the caller parses
     * it first.
     */
    private String sort_id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public void setSort_id(String sort_id) {
        this.sort_id = sort_id;
    }
}
