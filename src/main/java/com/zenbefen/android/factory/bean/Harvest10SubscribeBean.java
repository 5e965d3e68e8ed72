/*
 * Describes one entry of the subscribe ranking in the home response: a site, name, count, image,
 * outlink and subscription flag. site_id and is_subscribe reach their camelCase fields through
 * JSONField, and the other fields match their keys directly.
 */
package com.zenbefen.android.factory.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class Harvest10SubscribeBean {

    @JSONField(name = "site_id")
    private int siteId;
    private String name;
    /**
     * An int count, so a missing key reads as 0.
     */
    private int num;
    private Harvest10IndexPic indexpic;
    private String outlink;
    /**
     * Kept as the raw int from is_subscribe and returned unchanged by the getter; a missing key
     * reads as 0, so callers decide what each value means.
     */
    @JSONField(name = "is_subscribe")
    private int isSubscribe;

    public Harvest10SubscribeBean() {
    }

    /**
     * Stores each argument unchanged; nothing limits isSubscribe to any range.
     */
    public Harvest10SubscribeBean(int siteId, String name, int num, Harvest10IndexPic indexpic, String outlink, int isSubscribe) {
        this.siteId = siteId;
        this.name = name;
        this.num = num;
        this.indexpic = indexpic;
        this.outlink = outlink;
        this.isSubscribe = isSubscribe;
    }

    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public Harvest10IndexPic getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(Harvest10IndexPic indexpic) {
        this.indexpic = indexpic;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public int getIsSubscribe() {
        return isSubscribe;
    }

    public void setIsSubscribe(int isSubscribe) {
        this.isSubscribe = isSubscribe;
    }
}
