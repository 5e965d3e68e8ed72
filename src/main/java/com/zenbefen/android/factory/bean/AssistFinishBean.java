/*
 * Holds one finished item's values as plain fields with accessors and no logic, and Serializable
 * lets an instance, its image list included, go through Java object serialization. The
 * description, time, assistId, title and total fields have getters and setters, while idx, state
 * and listImgs have only setters.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class AssistFinishBean implements Serializable {

    private String description;
    private String time;
    private String assistId;
    private String title;
    private int total;
    private int idx;
    private String state;
    /**
     * setListImgs stores the list it is given, not a copy, so later changes to that list show here
     * too; ArrayList is itself Serializable.
     */
    private ArrayList<String> listImgs;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAssistId() {
        return assistId;
    }

    public void setAssistId(String assistId) {
        this.assistId = assistId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setListImgs(ArrayList<String> listImgs) {
        this.listImgs = listImgs;
    }
}
