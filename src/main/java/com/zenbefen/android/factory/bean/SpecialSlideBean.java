/*
 * Groups three lists that come together, topic entries, slide images and content items, into one
 * Serializable holder whose getters and setters keep and return the same list references.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization writes each list and every element in it, so the element types must be
 * serializable as well.
 */
public class SpecialSlideBean implements Serializable{
    private List<SpecialBean> list;
    private List<Summary> slideImgs;
    private List<SpecialContent> curriculumContentList;

    public List<SpecialBean> getList() {
        return list;
    }

    public void setList(List<SpecialBean> list) {
        this.list = list;
    }

    public List<Summary> getSlideImgs() {
        return slideImgs;
    }

    public void setSlideImgs(List<Summary> slideImgs) {
        this.slideImgs = slideImgs;
    }

    public List<SpecialContent> getCurriculumContentList() {
        return curriculumContentList;
    }

    public void setCurriculumContentList(List<SpecialContent> curriculumContentList) {
        this.curriculumContentList = curriculumContentList;
    }
}
