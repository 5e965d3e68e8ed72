/*
 * Carries one liked content record as plain fields, each with a getter and a setter and, apart
 * from getTitle, no logic between them. Counts, times and most identifiers are strings; only id
 * and content_count are ints. Nothing ties fields together, so setting one never updates another.
 * It implements Serializable with no serialVersionUID, so Java derives the id from the class's
 * shape; adding, removing or retyping a field changes that id, and instances written before the
 * change then fail to read back.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 点赞bean
 */
public class FavorBean implements Serializable {

    /**
     * These four fields are public and also have accessors at the end of the class; both paths
     * reach the same field, so a value set one way is seen the other way.
     */
    public String pv, uv, status, column_type;

    private String app_uniqueid;
    private String mod_uniqueid;
    private String brief;
    private String data_id;

    private String title;
    private String content_url;
    /**
     * id is an int, so an unset value reads as 0, while module_id, content_id and data_id are
     * strings and read as null when unset.
     */
    private int id;
    private String module_id;
    private String content_id;
    private String create_time;
    private String update_time;
    private String source;
    /**
     * comment_count and comment_num are separate fields with their own accessors; neither setter
     * touches the other, so code reading one never sees a value stored in the other.
     */
    private String comment_count;// 评论数量
    private String child_num;
    private String comment_num;
    private String endTime;
    /**
     * content_count is an int and defaults to 0, unlike the string counts around it.
     */
    private int content_count;
    private String member_id;

    private String save_time;
    private String mark1, mark2;
    private String file_duration;
    private String user_name;
    private String introduce;
    /**
     * indexpic holds one image, while pics holds a list of them; the getters return the stored
     * references, so a caller's changes to them show up in this bean.
     */
    private IndexPicBean indexpic;
    private String pic1 ;
    private String pic2 ;
    private String pic3 ;
    private String favor_count ;// 点赞field
    private String outlink; // 链接
    private String m3u8; // 视频播放链接
    private ArrayList<IndexPicBean> pics;
    private ExtraBean extra;

    /**
     * Kept as a string like the other counts, so callers must parse it before doing arithmetic.
     */
    private String tuji_Count; // 图集数量

    public String getTuji_Count() {
        return tuji_Count;
    }

    public void setTuji_Count(String tuji_Count) {
        this.tuji_Count = tuji_Count;
    }

    public ArrayList<IndexPicBean> getPics() {
        return pics;
    }

    public void setPics(ArrayList<IndexPicBean> pics) {
        this.pics = pics;
    }

    public String getApp_uniqueid() {
        return app_uniqueid;
    }

    public void setApp_uniqueid(String app_uniqueid) {
        this.app_uniqueid = app_uniqueid;
    }

    public ExtraBean getExtra() {
        return extra;
    }

    public void setExtra(ExtraBean extra) {
        this.extra = extra;
    }

    public String getChild_num() {
        return child_num;
    }

    public void setChild_num(String child_num) {
        this.child_num = child_num;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getMod_uniqueid() {
        return mod_uniqueid;
    }

    public void setMod_uniqueid(String mod_uniqueid) {
        this.mod_uniqueid = mod_uniqueid;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public IndexPicBean getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(IndexPicBean indexpic) {
        this.indexpic = indexpic;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    /**
     * This getter never returns null: an unset title comes back as "", so callers can use the
     * result directly; a title of "News" comes back unchanged.
     */
    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSave_time() {
        return save_time;
    }

    public void setSave_time(String save_time) {
        this.save_time = save_time;
    }

    public String getMark1() {
        return mark1;
    }

    public void setMark1(String mark1) {
        this.mark1 = mark1;
    }

    public String getMark2() {
        return mark2;
    }

    public void setMark2(String mark2) {
        this.mark2 = mark2;
    }

    public String getData_id() {
        return data_id;
    }

    public void setData_id(String data_id) {
        this.data_id = data_id;
    }

    public String getPic1() {
        return pic1;
    }

    public void setPic1(String pic1) {
        this.pic1 = pic1;
    }

    public String getPic2() {
        return pic2;
    }

    public void setPic2(String pic2) {
        this.pic2 = pic2;
    }

    public String getPic3() {
        return pic3;
    }

    public void setPic3(String pic3) {
        this.pic3 = pic3;
    }

    public String getFavor_count() {
        return favor_count;
    }

    public void setFavor_count(String favor_count) {
        this.favor_count = favor_count;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getFile_duration() {
        return file_duration;
    }

    public void setFile_duration(String file_duration) {
        this.file_duration = file_duration;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getM3u8() {
        return m3u8;
    }

    public void setM3u8(String m3u8) {
        this.m3u8 = m3u8;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getIntroduce() {
        return introduce;
    }

    /**
     * The parameter name differs from the field, so the assignment needs no this prefix; it still
     * writes the introduce field.
     */
    public void setIntroduce(String mIntroduce) {
        introduce = mIntroduce;
    }

    public int getContent_count() {
        return content_count;
    }

    public void setContent_count(int content_count) {
        this.content_count = content_count;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    /**
     * These accessors serve the public fields declared at the top and add nothing beyond direct
     * field access.
     */
    public String getColumn_type() {
        return column_type;
    }

    public void setColumn_type(String column_type) {
        this.column_type = column_type;
    }

    public String getPv() {
        return pv;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    public String getUv() {
        return uv;
    }

    public void setUv(String uv) {
        this.uv = uv;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
