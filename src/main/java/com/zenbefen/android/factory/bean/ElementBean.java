/*
 * Describes one element: position offsets, type and edit settings, a source and text together with
 * their modified values, and a global flag. It can be passed as an Android Parcel or through Java
 * serialization. JSON mapping links the key "default" to the field defaultX for both fastjson and
 * Gson, because default is a Java keyword. writeToParcel and the private Parcel constructor must
 * handle fields in the same order, and CREATOR relies on that order to rebuild instances.
 */
package com.zenbefen.android.factory.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ElementBean implements Parcelable,Serializable {
    /**
     * A fixed value keeps Java-serialized instances readable after compatible field changes.
     * Changing it breaks reading of earlier serialized data.
     */
    private static final long serialVersionUID = 7895189785580901052L;
    private String id;
    @JSONField(name = "default")
    @SerializedName("default")
    private String defaultX;
    private float dx;//左边距
    private float dy;//上边距
    private String type;
    private int edit;
    private int direct;
    private int max_num;
    private float scale;
    private float wid_h;
    private String src;
    private int duration;
    private String px;
    private String modText;//修改后的文字
    private String modSrc;//修改后的图片地址
    private boolean isGlobal = false;


    /**
     * Leaves every field at its default, giving JSON libraries and callers an empty instance to
     * fill through setters or fields.
     */
    public ElementBean() {
    }

    /**
     * Reads values back in exactly the order writeToParcel wrote them. A Parcel carries no field
     * names, so reading out of order would, for example, put the dx float into dy and shift every
     * later value. The isGlobal byte comes last, and any non-zero byte reads as true.
     */
    private ElementBean(Parcel in) {
        this.id = in.readString();
        this.defaultX = in.readString();
        this.dx = in.readFloat();
        this.dy = in.readFloat();
        this.type = in.readString();
        this.edit = in.readInt();
        this.direct = in.readInt();
        this.max_num = in.readInt();
        this.scale = in.readFloat();
        this.wid_h = in.readFloat();
        this.src = in.readString();
        this.duration = in.readInt();
        this.px = in.readString();
        this.modText = in.readString();
        this.modSrc = in.readString();
        this.isGlobal = in.readByte() != 0;
    }

    /**
     * Android uses CREATOR to rebuild ElementBean objects from a Parcel and to allocate typed
     * arrays. It is the only path to the private constructor.
     */
    public static final Creator<ElementBean> CREATOR = new Creator<ElementBean>() {
        @Override
        public ElementBean createFromParcel(Parcel in) {
            return new ElementBean(in);
        }

        @Override
        public ElementBean[] newArray(int size) {
            return new ElementBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.defaultX);
        dest.writeFloat(this.dx);
        dest.writeFloat(this.dy);
        dest.writeString(this.type);
        dest.writeInt(this.edit);
        dest.writeInt(this.direct);
        dest.writeInt(this.max_num);
        dest.writeFloat(this.scale);
        dest.writeFloat(this.wid_h);
        dest.writeString(this.src);
        dest.writeInt(this.duration);
        dest.writeString(this.px);
        dest.writeString(this.modText);
        dest.writeString(this.modSrc);
        dest.writeByte(this.isGlobal ? (byte) 1 : (byte) 0);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDefaultX() {
        return defaultX;
    }

    public void setDefaultX(String defaultX) {
        this.defaultX = defaultX;
    }

    public float getDx() {
        return dx;
    }

    public void setDx(float dx) {
        this.dx = dx;
    }

    public float getDy() {
        return dy;
    }

    public void setDy(float dy) {
        this.dy = dy;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getEdit() {
        return edit;
    }

    public void setEdit(int edit) {
        this.edit = edit;
    }

    public int getDirect() {
        return direct;
    }

    public void setDirect(int direct) {
        this.direct = direct;
    }

    public int getMax_num() {
        return max_num;
    }

    public void setMax_num(int max_num) {
        this.max_num = max_num;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getWid_h() {
        return wid_h;
    }

    public void setWid_h(float wid_h) {
        this.wid_h = wid_h;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getModText() {
        return modText;
    }

    /**
     * modText and modSrc are stored next to defaultX and src without any fallback in this class. A
     * reader must choose between the original and the modified value itself.
     */
    public void setModText(String modText) {
        this.modText = modText;
    }

    public String getModSrc() {
        return modSrc;
    }

    public void setModSrc(String modSrc) {
        this.modSrc = modSrc;
    }

    public boolean isGlobal() {
        return isGlobal;
    }

    public void setGlobal(boolean global) {
        isGlobal = global;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getPx() {
        return px;
    }

    public void setPx(String px) {
        this.px = px;
    }

}
