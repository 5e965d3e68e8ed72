/*
 * Carries one special-topic item on top of the fields inherited from ItemBaseBean, adding
 * topic-column, host and timestamp data, and turns it into an Android Parcel and back.
 * writeToParcel and CREATOR.createFromParcel work as a pair: the writer emits twenty values in a
 * fixed sequence and the reader takes them back in the same sequence, so the two lists must always
 * be edited together. The getters and setters only store and return values, with no checks or
 * conversion.
 */
package com.zenbefen.android.factory.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SpecialContent extends ItemBaseBean implements Parcelable {


    private String create_time_stamp;// "create_time_stamp":"时间戳",
    private String publish_time_stamp;// "publish_time_stamp":"时间戳",
    private String teacher_pic;// 老师头像（咨询）
    private String teacher_name;// 主持人名字（咨询或听课笔记）
    private String teacher_id;// 主持人id（咨询或听课笔记）
    private String columnId;//专题栏目Id（专题）
    private String specialContentColumn;// 内容所在栏目（专题）
    private String column_num;// 栏目数（专题）
    private String special_column_url;// 专题封面图（专题）
    /**
     * Defaults to false for a new instance; in a parcel it is carried as a single byte.
     */
    private boolean isLastItem;// 是否是最后一个的变量;
    /**
     * Unlike the String counts in this class, this is an int, so it defaults to 0 and is parcelled
     * with writeInt and readInt.
     */
    private int list_num;// 当前子专题栏目里面的search_url所对应的新闻总数 （专题）
    private String topic_column_id;// 当前子专题所在专题id

    public String getCreate_time_stamp() {
        return create_time_stamp;
    }

    public void setCreate_time_stamp(String create_time_stamp) {
        this.create_time_stamp = create_time_stamp;
    }

    public String getPublish_time_stamp() {
        return publish_time_stamp;
    }

    public void setPublish_time_stamp(String publish_time_stamp) {
        this.publish_time_stamp = publish_time_stamp;
    }

    public String getTeacher_pic() {
        return teacher_pic;
    }

    public void setTeacher_pic(String teacher_pic) {
        this.teacher_pic = teacher_pic;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public String getSpecialContentColumn() {
        return specialContentColumn;
    }

    public void setSpecialContentColumn(String specialContentColumn) {
        this.specialContentColumn = specialContentColumn;
    }

    public String getColumn_num() {
        return column_num;
    }

    public void setColumn_num(String column_num) {
        this.column_num = column_num;
    }

    public String getSpecial_column_url() {
        return special_column_url;
    }

    public void setSpecial_column_url(String special_column_url) {
        this.special_column_url = special_column_url;
    }

    public boolean isLastItem() {
        return isLastItem;
    }

    public void setLastItem(boolean lastItem) {
        isLastItem = lastItem;
    }

    public int getList_num() {
        return list_num;
    }

    public void setList_num(int list_num) {
        this.list_num = list_num;
    }

    public String getTopic_column_id() {
        return topic_column_id;
    }

    public void setTopic_column_id(String topic_column_id) {
        this.topic_column_id = topic_column_id;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.imgUrl);
        dest.writeString(this.title);
        dest.writeString(this.outlink);
        dest.writeString(this.brief);
        dest.writeString(this.module_id);
        dest.writeString(this.columnId);
        dest.writeList(this.child_datas);
        dest.writeString(this.content_fromid);
        dest.writeString(this.cssid);
        dest.writeString(this.comment_num);
        dest.writeString(this.click_num);
        dest.writeString(this.publish_time);
        dest.writeString(this.column_num);
        dest.writeString(this.tuji_num);
        dest.writeString(this.special_column_url);
        // Encodes the boolean as 1 or 0, and the reader treats any non-zero byte as true.
        dest.writeByte(this.isLastItem ? (byte) 1 : (byte) 0);
        dest.writeInt(this.list_num);
        dest.writeString(this.topic_column_id);
        dest.writeString(this.trsThirdId);
    }

    /**
     * createFromParcel starts from this empty instance and then assigns each field in parcel
     * order.
     */
    public SpecialContent() {
    }

    /**
     * Android finds this public static field named CREATOR to rebuild instances from a Parcel;
     * newArray lets the platform allocate typed arrays, for example size 3 gives three null slots.
     */
    public static final Creator<SpecialContent> CREATOR = new Creator<SpecialContent>() {
        @Override
        public SpecialContent createFromParcel(Parcel source) {
            SpecialContent specialContent = new SpecialContent();
            specialContent.id = source.readString();
            specialContent.imgUrl = source.readString();
            specialContent.title = source.readString();
            specialContent.outlink = source.readString();
            specialContent.brief = source.readString();
            specialContent.module_id = source.readString();
            specialContent.columnId = source.readString();
            // readArrayList returns a new ArrayList and uses the class loader of String to resolve
            // element classes stored in the parcel.
            specialContent.child_datas = source.readArrayList(String.class.getClassLoader());
            specialContent.content_fromid = source.readString();
            specialContent.cssid = source.readString();
            specialContent.comment_num = source.readString();
            specialContent.click_num = source.readString();
            specialContent.publish_time = source.readString();
            specialContent.column_num= source.readString();
            specialContent.tuji_num = source.readString();
            specialContent.special_column_url = source.readString();
            specialContent.isLastItem = source.readByte() != 0;
            specialContent.list_num = source.readInt();
            specialContent.topic_column_id = source.readString();
            specialContent.trsThirdId = source.readString();
            return specialContent;
        }

        @Override
        public SpecialContent[] newArray(int size) {
            return new SpecialContent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
