/*
 * Holds three programme strings and a list of ProgrammeList values, each with a getter and setter
 * that pass the value through unchanged.
 */
package com.zenbefen.android.hz24.data;

import java.util.List;

public class TagInfoVo {

    private String programme_id;
    private String programme_pic_url;

    public String getProgramme_id() {
        return programme_id;
    }

    public void setProgramme_id(String programme_id) {
        this.programme_id = programme_id;
    }

    public String getProgramme_pic_url() {
        return programme_pic_url;
    }

    public void setProgramme_pic_url(String programme_pic_url) {
        this.programme_pic_url = programme_pic_url;
    }

    public String getProgramme_name() {
        return programme_name;
    }

    public void setProgramme_name(String programme_name) {
        this.programme_name = programme_name;
    }

    public List<ProgrammeList> getProgramme_list() {
        return programme_list;
    }

    public void setProgramme_list(List<ProgrammeList> programme_list) {
        this.programme_list = programme_list;
    }

    private String programme_name;

    /**
     * Null until setProgramme_list runs; the setter keeps the caller's list itself, so later
     * changes to that list appear here too.
     */
    private List<ProgrammeList> programme_list;

}
