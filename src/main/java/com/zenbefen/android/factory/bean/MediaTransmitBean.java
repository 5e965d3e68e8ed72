/*
 * Describes one media item to hand between Android components: its file path, thumbnail path,
 * whether it is an image, pixel size and duration. An instance is built through the full
 * constructor or rebuilt from a Parcel. It has getters but no setters, so its values stay as
 * constructed. writeToParcel and the Parcel constructor must use the same fields in the same
 * order, because a Parcel stores values without names.
 */
package com.zenbefen.android.factory.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaTransmitBean implements Parcelable {

    private String mediaPath;
    private String thumbPath;
    private boolean image;
    private int width;
    private int height;
    private long duration;

    public MediaTransmitBean(String mediaPath, String thumbPath, boolean image, int width, int height, long duration) {
        this.mediaPath = mediaPath;
        this.thumbPath = thumbPath;
        this.image = image;
        this.width = width;
        this.height = height;
        this.duration = duration;
    }

    /**
     * Leaves both paths null, image false, and sizes and duration zero; with no setters, such an
     * instance keeps these values.
     */
    public MediaTransmitBean() {
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public boolean isImage() {
        return image;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public long getDuration() {
        return duration;
    }

    protected MediaTransmitBean(Parcel in) {
        this.mediaPath = in.readString();
        this.thumbPath = in.readString();
        // The boolean travels as one byte: writeToParcel writes 1 for true and 0 for false, and
        // any non-zero byte reads back as true.
        this.image = in.readByte() != 0;
        this.width = in.readInt();
        this.height = in.readInt();
        this.duration = in.readLong();
    }

    @Override
    public int describeContents() {
        // Zero reports no special contents, such as file descriptors, in the flattened data.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor exactly: string, string, byte, int, int, long. A
        // new field has to go in at the same position in both places.
        dest.writeString(this.mediaPath);
        dest.writeString(this.thumbPath);
        dest.writeByte(this.image ? (byte) 1 : (byte) 0);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeLong(this.duration);
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild instances;
     * createFromParcel delegates to the Parcel constructor.
     */
    public static final Creator<MediaTransmitBean> CREATOR = new Creator<MediaTransmitBean>() {
        @Override
        public MediaTransmitBean createFromParcel(Parcel source) {
            return new MediaTransmitBean(source);
        }

        @Override
        public MediaTransmitBean[] newArray(int size) {
            return new MediaTransmitBean[size];
        }
    };
}
