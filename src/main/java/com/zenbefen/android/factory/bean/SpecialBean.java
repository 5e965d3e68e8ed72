/*
 * Holds a special topic's data, including teacher, poster, share link, counts and an array of
 * Summary items, and passes part of it between Android components as a Parcelable. writeToParcel
 * and CREATOR.createFromParcel must agree field by field in order: seven strings, the Summary
 * array, then two strings. Only those values travel; a bean rebuilt from a parcel has update_time,
 * cate_name, the ask and teacher fields, introduce, poster_img, content_count and extend_share_url
 * at null. id, imgUrl, title, outlink and brief are not declared here and come from ItemBaseBean
 * or above.
 */
package com.zenbefen.android.factory.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class SpecialBean extends ItemBaseBean implements Parcelable {
    private String update_time;
    private String cate_name;
    private String ask_name;
    private String ask_text;
    private String ask_button_bg;
    private String extend_share_url;
    private String introduce;
    private String poster_img;
    private String teacher_name;
    private String teacher_pic;
    private String teacher_id;
    private String content_count;
    /**
     * Null until set; the parcel path keeps null as null, and an empty array round-trips as an
     * empty array.
     */
    private Summary[] summary;
    private String indexpic;
    private String trsThirdId;
    private String publish_id;
    private String site_id;

    public String getUpdate_time() {
        return update_time;
    }


    public String getAsk_text() {
        return ask_text;
    }

    public void setAsk_text(String ask_text) {
        this.ask_text = ask_text;
    }

    public String getCate_name() {
        return cate_name;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public String getAsk_name() {
        return ask_name;
    }

    public void setAsk_name(String ask_name) {
        this.ask_name = ask_name;
    }

    public String getAsk_button_bg() {
        return ask_button_bg;
    }

    public void setAsk_button_bg(String ask_button_bg) {
        this.ask_button_bg = ask_button_bg;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public Summary[] getSummary() {
        return summary;
    }

    public void setSummary(Summary[] summary) {
        this.summary = summary;
    }

    /**
     * These overrides read and write the site_id and trsThirdId fields declared in this class,
     * which are the ones writeToParcel and CREATOR use.
     */
    @Override
    public String getSite_id() {
        return site_id;
    }

    @Override
    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

    @Override
    public String getTrsThirdId() {
        return trsThirdId;
    }

    @Override
    public void setTrsThirdId(String trsThirdId) {
        this.trsThirdId = trsThirdId;
    }

    public String getPublish_id() {
        return publish_id;
    }

    public void setPublish_id(String publish_id) {
        this.publish_id = publish_id;
    }

    public String getExtend_share_url() {
        return extend_share_url;
    }

    public void setExtend_share_url(String extend_share_url) {
        this.extend_share_url = extend_share_url;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    public String getPoster_img() {
        return poster_img;
    }

    public void setPoster_img(String poster_img) {
        this.poster_img = poster_img;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public String getTeacher_pic() {
        return teacher_pic;
    }

    public void setTeacher_pic(String teacher_pic) {
        this.teacher_pic = teacher_pic;
    }

    public String getContent_count() {
        return content_count;
    }

    public void setContent_count(String content_count) {
        this.content_count = content_count;
    }


    /**
     * Writes seven strings, the Summary array, then two strings; any change here needs the same
     * change at the same position in createFromParcel, or every later read picks up the wrong
     * value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.imgUrl);
        dest.writeString(this.title);
        dest.writeString(this.outlink);
        dest.writeString(this.brief);
        dest.writeString(this.site_id);
        dest.writeString(this.indexpic);
        // Passing flags 0 writes each Summary with default flags; a null array is written as a
        // null marker that readParcelableArray returns as null.
        dest.writeParcelableArray(this.summary, 0);
        dest.writeString(this.trsThirdId);
        dest.writeString(this.publish_id);
    }

    /**
     * Lets CREATOR build an empty bean and fill its fields directly, bypassing the setters.
     */
    public SpecialBean() {
    }

    /**
     * Returns 0; the values this class writes itself are strings and the Summary array.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SpecialBean> CREATOR = new Parcelable.Creator<SpecialBean>() {
        @Override
        public SpecialBean createFromParcel(Parcel source) {
            SpecialBean bean = new SpecialBean();
            bean.id = source.readString();
            bean.imgUrl = source.readString();
            bean.title = source.readString();
            bean.outlink = source.readString();
            bean.brief = source.readString();
            bean.site_id = source.readString();
            bean.indexpic = source.readString();
            // The class loader of Summary is used so app classes resolve in every process. The
            // returned array is typed Parcelable[], so it is copied into a Summary[].
            Parcelable[] parcelables = source.readParcelableArray(Summary.class.getClassLoader());
            // Arrays.copyOf with Summary[].class makes a new array of the right runtime type; for
            // example a three-element Parcelable[] becomes a three-element Summary[] holding the
            // same objects, and an element of another class would raise ArrayStoreException.
            bean.summary = parcelables == null ? null
                    : Arrays.copyOf(parcelables, parcelables.length, Summary[].class);
            bean.trsThirdId = source.readString();
            bean.publish_id = source.readString();


            return bean;
        }

        @Override
        public SpecialBean[] newArray(int size) {
            return new SpecialBean[size];
        }
    };
}
