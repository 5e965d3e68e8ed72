/*
 * Holds one short-video entry as 25 string fields, each with a getter and setter: ids, user and
 * creator, title and content, counts, cover and video addresses, ratioWidth and ratioHeight, a
 * content URL and update times. As a Parcelable, writeToParcel flattens the entry and CREATOR
 * rebuilds it through the Parcel constructor, which reads the strings back in the order they were
 * written. column_id, module_id and bundle_id are protected rather than private, so subclasses and
 * classes in this package can change them directly without the setters.
 */
package com.zenbefen.android.factory.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 第12套接口
 */

public class ShortVideo12Bean implements Parcelable {
    /**
     * id is kept apart from user_id and sortId; each string is set only through its own setter or
     * the Parcel constructor.
     */
    private String id;
    private String userName;
    private String user_id;
    private String creator;
    private String title;
    private String content;
    private String createTime;
    private String sortId;
    protected String column_id;
    private String columnName;
    /**
     * isPraise is a string rather than a boolean, and the counts praiseNum, commentNum, share_num
     * and click_num are strings too; callers parse them and must cope with null.
     */
    private String isPraise;
    private String praiseNum;
    private String commentNum;
    private String share_num;
    private String indexPic;
    private String videoUrl;
    private String videoIndexPic;
    /**
     * Both arrive as text; to use them as a ratio a caller parses each one and must guard against
     * a missing or zero height before dividing.
     */
    private String ratioWidth;
    private String ratioHeight;
    private String contentUrl;

    /**
     * update_time and update_time_stamp are stored independently; nothing here derives one from
     * the other.
     */
    private String update_time;
    private String update_time_stamp;
    private String click_num;
    protected String module_id;
    protected String bundle_id;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getClick_num() {
        return click_num;
    }

    public void setClick_num(String click_num) {
        this.click_num = click_num;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getUpdate_time_stamp() {
        return update_time_stamp;
    }

    public void setUpdate_time_stamp(String update_time_stamp) {
        this.update_time_stamp = update_time_stamp;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getSortId() {
        return sortId;
    }

    public void setSortId(String sortId) {
        this.sortId = sortId;
    }

    public String getColumn_id() {
        return column_id;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public String getShare_num() {
        return share_num;
    }

    public void setShare_num(String share_num) {
        this.share_num = share_num;
    }

    public String getIndexPic() {
        return indexPic;
    }

    public void setIndexPic(String indexPic) {
        this.indexPic = indexPic;
    }

    public String getVideoIndexPic() {
        return videoIndexPic;
    }

    public void setVideoIndexPic(String videoIndexPic) {
        this.videoIndexPic = videoIndexPic;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getRatioWidth() {
        return ratioWidth;
    }

    public void setRatioWidth(String ratioWidth) {
        this.ratioWidth = ratioWidth;
    }

    public String getRatioHeight() {
        return ratioHeight;
    }

    public void setRatioHeight(String ratioHeight) {
        this.ratioHeight = ratioHeight;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getBundle_id() {
        return bundle_id;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    @Override
    public int describeContents() {
        // Zero, since only strings are written and the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Writes in field declaration order, not in the order of the getters above. The Parcel
     * constructor must read in exactly this order because a parcel stores values by position.
     * Inserting a field here means inserting its matching read at the same position there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.userName);
        dest.writeString(this.user_id);
        dest.writeString(this.creator);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.createTime);
        dest.writeString(this.sortId);
        // column_id sits between sortId and columnName in both the write and the read; moving it
        // on one side only would shift the values of every field after it.
        dest.writeString(this.column_id);
        dest.writeString(this.columnName);
        dest.writeString(this.isPraise);
        dest.writeString(this.praiseNum);
        dest.writeString(this.commentNum);
        dest.writeString(this.share_num);
        dest.writeString(this.indexPic);
        dest.writeString(this.videoUrl);
        dest.writeString(this.videoIndexPic);
        dest.writeString(this.ratioWidth);
        dest.writeString(this.ratioHeight);
        dest.writeString(this.contentUrl);
        dest.writeString(this.update_time);
        dest.writeString(this.update_time_stamp);
        dest.writeString(this.click_num);
        dest.writeString(this.module_id);
        dest.writeString(this.bundle_id);
    }

    /**
     * Leaves all 25 fields null; callers fill them through the setters.
     */
    public ShortVideo12Bean() {
    }

    /**
     * CREATOR calls this to rebuild an entry. Because it is protected, a subclass constructor can
     * also call it before reading any fields of its own that follow these 25.
     */
    protected ShortVideo12Bean(Parcel in) {
        this.id = in.readString();
        this.userName = in.readString();
        this.user_id = in.readString();
        this.creator = in.readString();
        this.title = in.readString();
        this.content = in.readString();
        this.createTime = in.readString();
        this.sortId = in.readString();
        this.column_id = in.readString();
        this.columnName = in.readString();
        this.isPraise = in.readString();
        this.praiseNum = in.readString();
        this.commentNum = in.readString();
        this.share_num = in.readString();
        this.indexPic = in.readString();
        this.videoUrl = in.readString();
        this.videoIndexPic = in.readString();
        this.ratioWidth = in.readString();
        this.ratioHeight = in.readString();
        this.contentUrl = in.readString();
        this.update_time = in.readString();
        this.update_time_stamp = in.readString();
        this.click_num = in.readString();
        this.module_id = in.readString();
        this.bundle_id = in.readString();
    }

    /**
     * Android finds this public static field by the name CREATOR when unparceling, for example
     * from an Intent extra; renaming it breaks that lookup.
     */
    public static final Parcelable.Creator<ShortVideo12Bean> CREATOR = new Parcelable.Creator<ShortVideo12Bean>() {
        @Override
        public ShortVideo12Bean createFromParcel(Parcel source) {
            return new ShortVideo12Bean(source);
        }

        @Override
        public ShortVideo12Bean[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null.
            return new ShortVideo12Bean[size];
        }
    };
}
