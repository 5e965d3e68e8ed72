/*
 * Holds one entry in a MyJiFenBean list: title, remark, operation time, a credit1 amount, a
 * PicBean icon, a nested MyJiFenCreditBean, a status code and a dateline. All values are stored as
 * given.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class MyJiFenItemBean implements Serializable {

    private String remark;
    private String operationTime;
    /**
     * credit1 exists both here and inside jiFenCreditBean as separate fields, so setting one
     * leaves the other unchanged.
     */
    private String credit1;
    private String title;
    private PicBean icon;
    private MyJiFenCreditBean jiFenCreditBean;
    /**
     * Primitive int, so it is 0 until setStatus runs.
     */
    private int status;
    /**
     * Separate from the group dateline in MyJiFenBean; nothing here keeps the two equal.
     */
    private String dateline;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getOperationTime() {
        return operationTime;
    }

    public void setOperationTime(String operationTime) {
        this.operationTime = operationTime;
    }

    public String getCredit1() {
        return credit1;
    }

    public void setCredit1(String credit1) {
        this.credit1 = credit1;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public PicBean getIcon() {
        return icon;
    }

    public void setIcon(PicBean icon) {
        this.icon = icon;
    }

    public MyJiFenCreditBean getJiFenCreditBean() {
        return jiFenCreditBean;
    }

    public void setJiFenCreditBean(MyJiFenCreditBean jiFenCreditBean) {
        this.jiFenCreditBean = jiFenCreditBean;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }
}
