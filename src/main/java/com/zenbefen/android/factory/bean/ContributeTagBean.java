/*
 * Holds a tag's name, dataId, is_file, word_num, clew_title, brief, limit_size, limit_size_clew
 * and py, all as strings. Each field has a getter and a setter except py, which has only a setter.
 * Serializable lets Java serialization write every field.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class ContributeTagBean implements Serializable {

    private String name;
    private String dataId;
    /**
     * A string, not a boolean; no value is interpreted here.
     */
    private String is_file;
    /**
     * word_num and limit_size are strings, so the caller must parse any numeric limit and decide
     * what an empty or null value means.
     */
    private String word_num;
    private String clew_title;
    private String brief;
    private String limit_size;
    private String limit_size_clew;
    private String py;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public String getIs_file() {
        return is_file;
    }

    public void setIs_file(String is_file) {
        this.is_file = is_file;
    }

    public String getWord_num() {
        return word_num;
    }

    public void setWord_num(String word_num) {
        this.word_num = word_num;
    }

    public String getClew_title() {
        return clew_title;
    }

    public void setClew_title(String clew_title) {
        this.clew_title = clew_title;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getLimit_size() {
        return limit_size;
    }

    public void setLimit_size(String limit_size) {
        this.limit_size = limit_size;
    }

    public String getLimit_size_clew() {
        return limit_size_clew;
    }

    public void setLimit_size_clew(String limit_size_clew) {
        this.limit_size_clew = limit_size_clew;
    }

    public void setPy(String py) {
        this.py = py;
    }
}
