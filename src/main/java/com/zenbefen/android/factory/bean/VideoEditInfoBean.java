/*
 * Serializable holder for seven String values, one per edit kind named by its field. Each getter
 * and setter reads or writes one field with no parsing or checks.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class VideoEditInfoBean implements Serializable {

    /**
     * Fields start with a capital letter, and setters assign them without this. because the
     * lower-case parameter names do not shadow them. Renaming a parameter to match its field would
     * turn the assignment into a self-assignment that leaves the field unchanged.
     */
    private String SimpleEditBean;
    private String CaptionTransBean;
    private String WaterMarkBean;
    private String DubBean;
    private String StickerBean;
    private String PipBean;
    private String FrameBean;

    public String getSimpleEditBean() {
        return SimpleEditBean;
    }

    public void setSimpleEditBean(String simpleEditBean) {
        SimpleEditBean = simpleEditBean;
    }

    public String getCaptionTransBean() {
        return CaptionTransBean;
    }

    public void setCaptionTransBean(String captionTransBean) {
        CaptionTransBean = captionTransBean;
    }

    public String getWaterMarkBean() {
        return WaterMarkBean;
    }

    public void setWaterMarkBean(String waterMarkBean) {
        WaterMarkBean = waterMarkBean;
    }

    public String getDubBean() {
        return DubBean;
    }

    public void setDubBean(String dubBean) {
        DubBean = dubBean;
    }

    public String getStickerBean() {
        return StickerBean;
    }

    public void setStickerBean(String stickerBean) {
        StickerBean = stickerBean;
    }

    public String getPipBean() {
        return PipBean;
    }

    public void setPipBean(String pipBean) {
        PipBean = pipBean;
    }

    public String getFrameBean() {
        return FrameBean;
    }

    public void setFrameBean(String frameBean) {
        FrameBean = frameBean;
    }
}
