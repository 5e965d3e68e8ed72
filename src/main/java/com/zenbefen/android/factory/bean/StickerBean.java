/*
 * Records one sticker placed on a timeline: its image path, section and item indices, start and
 * end times, and its scale, rotation, anchor point and translation. It implements Parcelable so an
 * instance can be passed between Android components; the Parcel constructor reads fields in
 * exactly the order writeToParcel writes them, and CREATOR is the entry point the platform uses to
 * rebuild instances. Besides the full constructor, a no-argument constructor leaves every number
 * at 0 and path null for the setters to fill.
 */
package com.zenbefen.android.factory.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class StickerBean implements Parcelable {

    private String path;
    private int sectionId;
    private int itemId;
    private long startTime;
    private long endTime;
    /**
     * scale and rotation are stored separately from realScale and realRotation; nothing in this
     * class derives one pair from the other, so setting one leaves the other unchanged.
     */
    private float scale;
    private float rotation;
    private int pointX;
    private int pointY;
    private float realScale;
    private float realRotation;
    private float translateX;
    private float translateY;

    /**
     * Arguments go straight into the fields in the order given. With 13 parameters of mixed int,
     * long and float type, swapping two of the same type (pointX and pointY, say) still compiles.
     */
    public StickerBean(String path, int sectionId, int itemId, long startTime, long endTime, float scale, float rotation, int pointX, int pointY, float realScale, float realRotation, float translateX, float translateY) {
        this.path = path;
        this.sectionId = sectionId;
        this.itemId = itemId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.scale = scale;
        this.rotation = rotation;
        this.pointX = pointX;
        this.pointY = pointY;
        this.realScale = realScale;
        this.realRotation = realRotation;
        this.translateX = translateX;
        this.translateY = translateY;
    }

    public StickerBean() {
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getSectionId() {
        return sectionId;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public int getPointX() {
        return pointX;
    }

    public void setPointX(int pointX) {
        this.pointX = pointX;
    }

    public int getPointY() {
        return pointY;
    }

    public void setPointY(int pointY) {
        this.pointY = pointY;
    }

    public float getRealScale() {
        return realScale;
    }

    public void setRealScale(float realScale) {
        this.realScale = realScale;
    }

    public float getRealRotation() {
        return realRotation;
    }

    public void setRealRotation(float realRotation) {
        this.realRotation = realRotation;
    }

    public float getTranslateX() {
        return translateX;
    }

    public void setTranslateX(float translateX) {
        this.translateX = translateX;
    }

    public float getTranslateY() {
        return translateY;
    }

    public void setTranslateY(float translateY) {
        this.translateY = translateY;
    }

    /**
     * Reads must mirror writeToParcel exactly: one String, two ints, two longs, two floats, two
     * ints, then four floats. Reading a float where an int was written, or skipping one, misreads
     * every later field without raising an error.
     */
    protected StickerBean(Parcel in) {
        this.path = in.readString();
        this.sectionId = in.readInt();
        this.itemId = in.readInt();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.scale = in.readFloat();
        this.rotation = in.readFloat();
        this.pointX = in.readInt();
        this.pointY = in.readInt();
        this.realScale = in.readFloat();
        this.realRotation = in.readFloat();
        this.translateX = in.readFloat();
        this.translateY = in.readFloat();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any new field must be written here and read at the matching position in the Parcel
        // constructor, or the two sides fall out of step.
        dest.writeString(this.path);
        dest.writeInt(this.sectionId);
        dest.writeInt(this.itemId);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeFloat(this.scale);
        dest.writeFloat(this.rotation);
        dest.writeInt(this.pointX);
        dest.writeInt(this.pointY);
        dest.writeFloat(this.realScale);
        dest.writeFloat(this.realRotation);
        dest.writeFloat(this.translateX);
        dest.writeFloat(this.translateY);
    }

    public static final Creator<StickerBean> CREATOR = new Creator<StickerBean>() {
        @Override
        public StickerBean createFromParcel(Parcel source) {
            return new StickerBean(source);
        }

        @Override
        public StickerBean[] newArray(int size) {
            return new StickerBean[size];
        }
    };
}
