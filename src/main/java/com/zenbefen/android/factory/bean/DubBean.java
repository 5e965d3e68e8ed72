/*
 * Parcelable holder for an audio path, a start and end time as longs, and two int ids.
 * writeToParcel flattens the fields in a fixed order, and the protected Parcel constructor reads
 * them back in that same order. The static CREATOR is what Android uses to rebuild instances,
 * singly or as arrays.
 */
package com.zenbefen.android.factory.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DubBean implements Parcelable {

    private String audioPath;
    private long startTime;
    private long endTime;
    private int sectionId;
    private int itemId;

    /**
     * Stores the values as given. No check is made that endTime is at least startTime or that
     * audioPath is non-null.
     */
    public DubBean(String audioPath, long startTime, long endTime, int sectionId, int itemId) {
        this.audioPath = audioPath;
        this.startTime = startTime;
        this.endTime = endTime;
        this.sectionId = sectionId;
        this.itemId = itemId;
    }

    /**
     * A bean built this way has a null audioPath and zero for every number until the setters are
     * called.
     */
    public DubBean() {
    }

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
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

    /**
     * The read order must match writeToParcel exactly: string, long, long, int, int. Reading out
     * of order would shift every later field onto the wrong bytes.
     */
    protected DubBean(Parcel in) {
        this.audioPath = in.readString();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.sectionId = in.readInt();
        this.itemId = in.readInt();
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field needs a write here and a read at the same position in the Parcel
        // constructor.
        dest.writeString(this.audioPath);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeInt(this.sectionId);
        dest.writeInt(this.itemId);
    }

    /**
     * Android locates this public static field by name when unparcelling. newArray only allocates
     * an array of nulls.
     */
    public static final Creator<DubBean> CREATOR = new Creator<DubBean>() {
        @Override
        public DubBean createFromParcel(Parcel source) {
            return new DubBean(source);
        }

        @Override
        public DubBean[] newArray(int size) {
            return new DubBean[size];
        }
    };
}
