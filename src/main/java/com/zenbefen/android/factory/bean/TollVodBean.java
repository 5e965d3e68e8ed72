/*
 * Describes one paid video-on-demand item as seventeen String fields, covering identity, title,
 * timing, prices, an open flag, images, link, module and source ids, validity and several further
 * ids, each with a plain getter and setter.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * renaming a field changes that value, and objects serialized earlier then no longer deserialize.
 */
public class TollVodBean implements Serializable {

    /**
     * fee and pre_fee are strings, so any price arithmetic needs parsing, for example with new
     * BigDecimal on the text, which throws on null or non-numeric input. duration and
     * validity_period are likewise stored as unparsed text.
     */
    private String id, title, create_time, duration, fee, is_open, logo,pre_fee,index_pic,outlink,module_id,content_fromid,validity_period,content_rid
            ,oid,app_uniqueid,mod_uniqueid;

    public String getContent_rid() {
        return content_rid;
    }

    public void setContent_rid(String content_rid) {
        this.content_rid = content_rid;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getContent_fromid() {
        return content_fromid;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    public String getValidity_period() {
        return validity_period;
    }

    public void setValidity_period(String validity_period) {
        this.validity_period = validity_period;
    }

    public String getIndex_pic() {
        return index_pic;
    }

    public void setIndex_pic(String index_pic) {
        this.index_pic = index_pic;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    /**
     * is_open is a String flag, so checks compare text; while unset it is null.
     */
    public String getIs_open() {
        return is_open;
    }

    public void setIs_open(String is_open) {
        this.is_open = is_open;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getPre_fee() {
        return pre_fee;
    }

    public void setPre_fee(String pre_fee) {
        this.pre_fee = pre_fee;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getApp_uniqueid() {
        return app_uniqueid;
    }

    public void setApp_uniqueid(String app_uniqueid) {
        this.app_uniqueid = app_uniqueid;
    }

    public String getMod_uniqueid() {
        return mod_uniqueid;
    }

    public void setMod_uniqueid(String mod_uniqueid) {
        this.mod_uniqueid = mod_uniqueid;
    }
}
