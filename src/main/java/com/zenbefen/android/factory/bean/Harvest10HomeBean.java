/*
 * Holds the sections of one home-screen response as five lists: slides, sorts, a content list, a
 * hot list and a subscribe ranking. fastjson fills each list from the JSON key named in its
 * JSONField annotation. Every list starts empty, so a bean made with the no-argument constructor
 * returns empty lists, not null, for sections it never received. The slide, list and hot sections
 * share Harvest10ItemBean.
 */
package com.zenbefen.android.factory.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class Harvest10HomeBean  {
    /**
     * The JSON key differs from the field name, so renaming the field leaves parsing unchanged,
     * while editing the name value changes which key is read.
     */
    @JSONField(name = "slide")
    private ArrayList<Harvest10ItemBean> slideList = new ArrayList<>();
    @JSONField(name = "sort")
    private ArrayList<Harvest10SortBean> sortList = new ArrayList<>();
    @JSONField(name = "list")
    private ArrayList<Harvest10ItemBean> contentList = new ArrayList<>();
    @JSONField(name = "hot")
    private ArrayList<Harvest10ItemBean> hotContentList = new ArrayList<>();
    @JSONField(name = "subscribe_rank")
    private ArrayList<Harvest10SubscribeBean> hotSubscribeList = new ArrayList<>();

    /**
     * Keeps the empty-list defaults from the field initializers.
     */
    public Harvest10HomeBean() {
    }

    /**
     * Stores each argument as given; passing null for a list replaces its empty default with null,
     * so the matching getter then returns null.
     */
    public Harvest10HomeBean(ArrayList<Harvest10ItemBean> slideList, ArrayList<Harvest10SortBean> sortList, ArrayList<Harvest10ItemBean> contentList, ArrayList<Harvest10ItemBean> hotContentList, ArrayList<Harvest10SubscribeBean> hotSubscribeList) {
        this.slideList = slideList;
        this.sortList = sortList;
        this.contentList = contentList;
        this.hotContentList = hotContentList;
        this.hotSubscribeList = hotSubscribeList;
    }

    public ArrayList<Harvest10ItemBean> getSlideList() {
        return slideList;
    }

    public void setSlideList(ArrayList<Harvest10ItemBean> slideList) {
        this.slideList = slideList;
    }

    public ArrayList<Harvest10SortBean> getSortList() {
        return sortList;
    }

    public void setSortList(ArrayList<Harvest10SortBean> sortList) {
        this.sortList = sortList;
    }

    public ArrayList<Harvest10ItemBean> getContentList() {
        return contentList;
    }

    public void setContentList(ArrayList<Harvest10ItemBean> contentList) {
        this.contentList = contentList;
    }

    public ArrayList<Harvest10ItemBean> getHotContentList() {
        return hotContentList;
    }

    public void setHotContentList(ArrayList<Harvest10ItemBean> hotContentList) {
        this.hotContentList = hotContentList;
    }

    public ArrayList<Harvest10SubscribeBean> getHotSubscribeList() {
        return hotSubscribeList;
    }

    public void setHotSubscribeList(ArrayList<Harvest10SubscribeBean> hotSubscribeList) {
        this.hotSubscribeList = hotSubscribeList;
    }
}
