/*
 * Holds one info item's values: a title, an image list, an out link, content and module ids, an
 * index and a content URL. All fields but idx and contentUrl have getters, and it is Serializable
 * for Java object serialization.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class AssistInfoBean implements Serializable {

    private String title;
    /**
     * getListImgs returns the very list that setListImgs stored, so a caller that changes it
     * changes this bean's list too.
     */
    private ArrayList<String> listImgs;
    private String outLink;
    private String contentId;
    private String moduleId;
    private int idx;
    private String contentUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<String> getListImgs() {
        return listImgs;
    }

    public void setListImgs(ArrayList<String> listImgs) {
        this.listImgs = listImgs;
    }

    public String getOutLink() {
        return outLink;
    }

    public void setOutLink(String outLink) {
        this.outLink = outLink;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }
}
