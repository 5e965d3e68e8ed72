/*
 * Serializable holder of four strings: id, authority_name, is_selected and authority_mark. The
 * first three have getters and setters. authority_mark has only a setter.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class HarvestRoleBean implements Serializable {

    private String id;
    private String authority_name;
    /**
     * A String rather than a boolean, so callers compare its text value. A null is possible when
     * the field is unset.
     */
    private String is_selected;
    private String authority_mark;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAuthority_name() {
        return authority_name;
    }

    public void setAuthority_name(String authority_name) {
        this.authority_name = authority_name;
    }

    public String getIs_selected() {
        return is_selected;
    }

    public void setIs_selected(String is_selected) {
        this.is_selected = is_selected;
    }

    public void setAuthority_mark(String authority_mark) {
        this.authority_mark = authority_mark;
    }
}
