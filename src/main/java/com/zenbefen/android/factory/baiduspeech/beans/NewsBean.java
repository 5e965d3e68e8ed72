/*
 * Holds one news item, adding publication, comment, bundle, roll-list and display-flag fields to
 * those inherited from ItemBaseBean. It flattens the whole item, inherited fields included, into
 * an Android Parcel and rebuilds it from one. writeToParcel and CREATOR.createFromParcel share one
 * fixed field sequence: strings first, then four booleans stored as bytes, with the roll list
 * between the second and third. The other members are plain accessors, and those marked @Override
 * replace ItemBaseBean's versions.
 */
package com.zenbefen.android.factory.baiduspeech.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 新闻基础数据
 */
public class NewsBean extends ItemBaseBean implements Parcelable {

    /**
     * Each field declared below travels in the parcel, so adding a field means adding a write and
     * a read at the same position in both writeToParcel and createFromParcel.
     */
    private String publish_time;
    private String publish_time_stamp;
    private String publish_user;
    private String sub_title;
    private boolean isModule;
    private String isComment;
    private String bundle_id;
    private boolean isRoll;//是否为新闻滚动
    private ArrayList<NewsRollBean> rollList;//滚动列表数据
    private boolean isSlide;
    private boolean isTurn;

    public boolean isRoll() {
        return isRoll;
    }

    public void setRoll(boolean roll) {
        isRoll = roll;
    }

    public ArrayList<NewsRollBean> getRollList() {
        return rollList;
    }

    public void setRollList(ArrayList<NewsRollBean> rollList) {
        this.rollList = rollList;
    }

    public boolean isSlide() {
        return isSlide;
    }

    public void setSlide(boolean slide) {
        isSlide = slide;
    }

    public boolean isTurn() {
        return isTurn;
    }

    public void setTurn(boolean turn) {
        isTurn = turn;
    }


    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings, bytes and lists, with no file
        // descriptors that would need the CONTENTS_FILE_DESCRIPTOR flag.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Position is the only link between writer and reader, since no field names are stored. If
        // a write were inserted after keywords without a matching read, sub_title's value would be
        // read into create_user and every later field would shift by one.
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.brief);
        dest.writeString(this.module_id);
        dest.writeString(this.outlink);
        // A null list is written as a marker and read back as null, so an item without child data
        // round-trips unchanged.
        dest.writeList(this.child_datas);
        dest.writeString(this.keywords);
        dest.writeString(this.sub_title);
        dest.writeString(this.create_user);
        dest.writeString(this.comment_num);
        dest.writeString(this.click_num);
        dest.writeString(this.is_have_content_tuji);
        dest.writeString(this.is_have_content_video);
        dest.writeString(this.is_have_content_audio);
        dest.writeString(this.author);
        dest.writeString(this.video);
        dest.writeString(this.duration);
        dest.writeString(this.content_url);
        dest.writeString(this.imgUrl);
        dest.writeString(this.column_name);
        dest.writeString(this.isComment);
        dest.writeString(this.bundle_id);
        dest.writeString(this.column_id);
        dest.writeString(this.praise_num);
        dest.writeString(this.tuji_num);
        dest.writeString(this.content_id);
        dest.writeString(this.publish_time);
        dest.writeString(this.publish_time_stamp);
        dest.writeString(this.source);
        dest.writeString(this.publish_user);
        // Each boolean takes one byte, 1 for true and 0 for false, and the reader treats any
        // nonzero byte as true.
        dest.writeByte(this.isModule ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isRoll ? (byte) 1 : (byte) 0);
        // rollList sits between isRoll and isSlide, and the reader must take it from the same
        // slot.
        dest.writeList(this.rollList);
        dest.writeByte(this.isSlide ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isTurn ? (byte) 1 : (byte) 0);
    }

    /**
     * createFromParcel needs this no-argument constructor because it fills the fields directly
     * rather than through a Parcel constructor.
     */
    public NewsBean() {
    }

    public static final Creator<NewsBean> CREATOR = new Creator<NewsBean>() {
        @Override
        public NewsBean createFromParcel(Parcel source) {
            // Assigns inherited fields such as id and title directly, so those fields must stay
            // visible to this class.
            NewsBean bean = new NewsBean();
            bean.id = source.readString();
            bean.title = source.readString();
            bean.brief = source.readString();
            bean.module_id = source.readString();
            bean.outlink = source.readString();
            // Reads child_datas with String's class loader, which is enough for list elements that
            // the Parcel stores as plain strings.
            bean.child_datas = source.readArrayList(String.class.getClassLoader());
            bean.keywords = source.readString();
            bean.sub_title = source.readString();
            bean.create_user = source.readString();
            bean.comment_num = source.readString();
            bean.click_num = source.readString();
            bean.is_have_content_tuji = source.readString();
            bean.is_have_content_video = source.readString();
            bean.is_have_content_audio = source.readString();
            bean.author = source.readString();
            bean.video = source.readString();
            bean.duration = source.readString();
            bean.content_url = source.readString();
            bean.imgUrl = source.readString();
            bean.column_name = source.readString();
            bean.isComment = source.readString();
            bean.bundle_id = source.readString();
            bean.column_id = source.readString();
            bean.praise_num = source.readString();
            bean.tuji_num = source.readString();
            bean.content_id = source.readString();
            bean.publish_time = source.readString();
            bean.publish_time_stamp = source.readString();
            bean.source = source.readString();
            bean.publish_user = source.readString();
            // Bytes come back in the order isModule, isRoll, rollList, isSlide, isTurn, the same
            // order writeToParcel used.
            bean.isModule = source.readByte() != 0;
            bean.isRoll = source.readByte() != 0;
            // NewsRollBean's class loader lets readArrayList rebuild roll entries of that type.
            bean.rollList = source.readArrayList(NewsRollBean.class.getClassLoader());
            bean.isSlide = source.readByte() != 0;
            bean.isTurn = source.readByte() != 0;
            return bean;
        }

        @Override
        public NewsBean[] newArray(int size) {
            // Allocates an array of nulls, which the Parcel framework fills when it reads arrays
            // of this type.
            return new NewsBean[size];
        }
    };

    /**
     * Overrides the base accessor but returns the publish_time field declared in this class, which
     * is the one carried in the parcel.
     */
    @Override
    public String getPublish_time() {
        return publish_time;
    }

    @Override
    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getPublish_time_stamp() {
        return publish_time_stamp;
    }

    public void setPublish_time_stamp(String publish_time_stamp) {
        this.publish_time_stamp = publish_time_stamp;
    }

    /**
     * source has no declaration here, so this reads the inherited field, which the parcel carries
     * after publish_time_stamp.
     */
    @Override
    public String getSource() {
        return source;
    }

    @Override
    public void setSource(String source) {
        this.source = source;
    }

    public String getPublish_user() {
        return publish_user;
    }

    public void setPublish_user(String publish_user) {
        this.publish_user = publish_user;
    }

    @Override
    public String getColumn_name() {
        return column_name;
    }

    @Override
    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public boolean isModule() {
        return isModule;
    }

    public void setModule(boolean module) {
        isModule = module;
    }

    /**
     * isComment is kept as a String, not a boolean, both in memory and in the parcel.
     */
    public String getIsComment() {
        return isComment;
    }

    public void setIsComment(String isComment) {
        this.isComment = isComment;
    }

    @Override
    public String getBundle_id() {
        return bundle_id;
    }

    @Override
    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    @Override
    public String getTuji_num() {
        return tuji_num;
    }

    @Override
    public void setTuji_num(String tuji_num) {
        this.tuji_num = tuji_num;
    }
}
