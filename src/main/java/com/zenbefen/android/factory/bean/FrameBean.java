/*
 * Parcelable pair of a String path and an int index. writeToParcel writes the path and then the
 * index, and the protected Parcel constructor reads them in that order. The CREATOR lets Android
 * rebuild single instances and arrays.
 */
package com.zenbefen.android.factory.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class FrameBean implements Parcelable {

    private String path;
    private int index;

    /**
     * The index is stored as given, with no range check.
     */
    public FrameBean(String path, int index) {
        this.path = path;
        this.index = index;
    }

    /**
     * Leaves the path null and the index 0 until the setters are used.
     */
    public FrameBean() {
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Reads the string first and then the int, mirroring writeToParcel. Swapping the order would
     * misread both fields.
     */
    protected FrameBean(Parcel in) {
        this.path = in.readString();
        this.index = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.path);
        dest.writeInt(this.index);
    }

    public static final Creator<FrameBean> CREATOR = new Creator<FrameBean>() {
        @Override
        public FrameBean createFromParcel(Parcel source) {
            return new FrameBean(source);
        }

        @Override
        public FrameBean[] newArray(int size) {
            return new FrameBean[size];
        }
    };
}
