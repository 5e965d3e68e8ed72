/*
 * Carries the paths, ids, timing and placement values of one media item and moves them between
 * Android components as a Parcelable. writeToParcel writes the fourteen fields in one fixed order,
 * and the Parcel constructor, reached through CREATOR, reads them back in that same order, so the
 * two sequences must change together. The full constructor and the setters fill the same fields;
 * the empty constructor leaves them at Java defaults.
 */
package com.zenbefen.android.factory.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PipBean implements Parcelable {

    private String mediaPath;
    private String thumbPath;
    private int sectionId;
    private int itemId;
    private boolean image;
    private long startTime;
    private long endTime;
    private long duration;
    private float scale;
    private int pointX;
    private int pointY;
    private float realScale;
    private float translateX;
    private float translateY;

    /**
     * Assigns each field from its argument and checks nothing, so a duration that differs from
     * endTime minus startTime is kept as given.
     */
    public PipBean(String mediaPath, String thumbPath, int sectionId, int itemId, boolean image, long startTime, long endTime, long duration, float scale, int pointX, int pointY, float realScale, float translateX, float translateY) {
        this.mediaPath = mediaPath;
        this.thumbPath = thumbPath;
        this.sectionId = sectionId;
        this.itemId = itemId;
        this.image = image;
        this.startTime = startTime;
        this.endTime = endTime;
        this.duration = duration;
        this.scale = scale;
        this.pointX = pointX;
        this.pointY = pointY;
        this.realScale = realScale;
        this.translateX = translateX;
        this.translateY = translateY;
    }

    /**
     * Leaves every field at its Java default (null paths, zero numbers, image false) for callers
     * that fill the object through setters.
     */
    public PipBean() {
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public void setMediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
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

    public boolean isImage() {
        return image;
    }

    public void setImage(boolean image) {
        this.image = image;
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

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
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
     * Reads the values strictly in the order writeToParcel wrote them; a Parcel carries no field
     * names, so swapping two int reads would swap sectionId and itemId, and moving a long read
     * past an int read would shift every read after it.
     */
    protected PipBean(Parcel in) {
        this.mediaPath = in.readString();
        this.thumbPath = in.readString();
        this.sectionId = in.readInt();
        this.itemId = in.readInt();
        this.image = in.readByte() != 0;
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.duration = in.readLong();
        this.scale = in.readFloat();
        this.pointX = in.readInt();
        this.pointY = in.readInt();
        this.realScale = in.readFloat();
        this.translateX = in.readFloat();
        this.translateY = in.readFloat();
    }

    /**
     * Returns 0 because no field is a file descriptor, which is the only case these content flags
     * describe.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in declaration order and ignores flags; a field added here must be read at
     * the same position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mediaPath);
        dest.writeString(this.thumbPath);
        dest.writeInt(this.sectionId);
        dest.writeInt(this.itemId);
        // The boolean goes out as one byte, 1 for true and 0 for false, which the Parcel
        // constructor turns back with a non-zero test.
        dest.writeByte(this.image ? (byte) 1 : (byte) 0);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeLong(this.duration);
        dest.writeFloat(this.scale);
        dest.writeInt(this.pointX);
        dest.writeInt(this.pointY);
        dest.writeFloat(this.realScale);
        dest.writeFloat(this.translateX);
        dest.writeFloat(this.translateY);
    }

    /**
     * Android looks this field up by the exact name CREATOR when it rebuilds the object from a
     * Parcel, so it must stay public, static and named as is.
     */
    public static final Creator<PipBean> CREATOR = new Creator<PipBean>() {
        @Override
        public PipBean createFromParcel(Parcel source) {
            return new PipBean(source);
        }

        @Override
        public PipBean[] newArray(int size) {
            // Returns an array of the given size with every slot null, for reading a whole PipBean
            // array from a Parcel.
            return new PipBean[size];
        }
    };
}
