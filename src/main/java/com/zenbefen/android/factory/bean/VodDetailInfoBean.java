/*
 * Holds five string values for one item (id, name, brief, grade, index picture) that can only be
 * set from outside, since the class has setters and no getters; all start as null.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class VodDetailInfoBean implements Serializable {

    private String id;
    private String name;
    private String brief;
    private String grade;
    private String indexpic;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }
}
