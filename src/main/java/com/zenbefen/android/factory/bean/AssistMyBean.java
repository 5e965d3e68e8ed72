/*
 * Holds one item's values as plain fields with accessors and no logic, and is Serializable so an
 * instance, its image list included, can go through Java object serialization. The des, time,
 * state, assistId and total fields have getters and setters, while title, idx and listImgs have
 * only setters.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class AssistMyBean implements Serializable {

    private String des;
    private String time;
    private String state;
    private String assistId;
    private int total;
    private String title;
    private int idx;
    /**
     * setListImgs keeps the list passed in, not a copy, and the list is null until set.
     */
    private ArrayList<String> listImgs;

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getAssistId() {
        return assistId;
    }

    public void setAssistId(String assistId) {
        this.assistId = assistId;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public void setListImgs(ArrayList<String> listImgs) {
        this.listImgs = listImgs;
    }
}
