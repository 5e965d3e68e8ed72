/*
 * Carries one caption's settings between Android components: an image path, section and item ids,
 * text colour, text and font path, a start and end time, and placement values such as scale,
 * rotation, point, real scale, translation, style index and colour index. Values go in through the
 * full constructor or the setters. writeToParcel flattens them, and CREATOR rebuilds them through
 * the Parcel constructor, so those two must keep the same field order and types. getJsonPath
 * derives a second path from imagePath.
 */
package com.zenbefen.android.factory.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CaptionTransBean implements Parcelable {

    /**
     * Input to getJsonPath, and it may be null; a null path or one not ending in "s.png" makes
     * getJsonPath return an empty string, never null.
     */
    private String imagePath;
    private int sectionId;
    private int itemId;
    private int textColor;
    private String textContent;
    private String fontPath;
    /**
     * startTime and endTime are longs carried by writeLong and readLong; nothing here orders one
     * against the other.
     */
    private long startTime;
    private long endTime;
    private float scale;
    private float rotation;
    private int pointX;
    private int pointY;
    private float realScale;
    private float translateX;
    private float translateY;
    private int styleIndex;
    private int colorIndex;

    /**
     * Sets all seventeen fields in declaration order, which is also the parcel order. Adding a
     * field means changing this constructor, the Parcel constructor and writeToParcel together.
     */
    public CaptionTransBean(String imagePath, int sectionId, int itemId, int textColor, String textContent, String fontPath, long startTime, long endTime, float scale, float rotation, int pointX, int pointY, float realScale, float translateX, float translateY, int styleIndex, int colorIndex) {
        this.imagePath = imagePath;
        this.sectionId = sectionId;
        this.itemId = itemId;
        this.textColor = textColor;
        this.textContent = textContent;
        this.fontPath = fontPath;
        this.startTime = startTime;
        this.endTime = endTime;
        this.scale = scale;
        this.rotation = rotation;
        this.pointX = pointX;
        this.pointY = pointY;
        this.realScale = realScale;
        this.translateX = translateX;
        this.translateY = translateY;
        this.styleIndex = styleIndex;
        this.colorIndex = colorIndex;
    }

    /**
     * Leaves strings null and numbers zero until the setters fill them.
     */
    public CaptionTransBean() {
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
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

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public String getFontPath() {
        return fontPath;
    }

    public void setFontPath(String fontPath) {
        this.fontPath = fontPath;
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

    public int getStyleIndex() {
        return styleIndex;
    }

    public void setStyleIndex(int styleIndex) {
        this.styleIndex = styleIndex;
    }

    public int getColorIndex() {
        return colorIndex;
    }

    public void setColorIndex(int colorIndex) {
        this.colorIndex = colorIndex;
    }

    /**
     * The caption's layout file sits beside its image: "names.png" gives "name.json".
     */
    public String getJsonPath() {
        // The null check comes before endsWith so a null path returns "" instead of throwing.
        // replace swaps every literal "s.png" in the path, so "/c/caps.png" gives "/c/cap.json",
        // while "/c/cap.jpg" gives "".
        return imagePath != null && imagePath.endsWith("s.png") ? imagePath.replace("s.png", ".json") : "";
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A Parcel carries no field
     * names, so a mismatch in order or type shifts every later value.
     */
    protected CaptionTransBean(Parcel in) {
        this.imagePath = in.readString();
        this.sectionId = in.readInt();
        this.itemId = in.readInt();
        this.textColor = in.readInt();
        this.textContent = in.readString();
        this.fontPath = in.readString();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.scale = in.readFloat();
        this.rotation = in.readFloat();
        this.pointX = in.readInt();
        this.pointY = in.readInt();
        this.realScale = in.readFloat();
        this.translateX = in.readFloat();
        this.translateY = in.readFloat();
        this.styleIndex = in.readInt();
        this.colorIndex = in.readInt();
    }

    @Override
    public int describeContents() {
        // 0 declares that the flattened data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract with the Parcel constructor; writeString accepts null,
        // and readString gives it back as null.
        dest.writeString(this.imagePath);
        dest.writeInt(this.sectionId);
        dest.writeInt(this.itemId);
        dest.writeInt(this.textColor);
        dest.writeString(this.textContent);
        dest.writeString(this.fontPath);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeFloat(this.scale);
        dest.writeFloat(this.rotation);
        dest.writeInt(this.pointX);
        dest.writeInt(this.pointY);
        dest.writeFloat(this.realScale);
        dest.writeFloat(this.translateX);
        dest.writeFloat(this.translateY);
        dest.writeInt(this.styleIndex);
        dest.writeInt(this.colorIndex);
    }

    /**
     * Android looks up this public static CREATOR field to rebuild instances from a Parcel.
     * createFromParcel delegates to the Parcel constructor, and newArray returns an array of nulls
     * of the given size.
     */
    public static final Creator<CaptionTransBean> CREATOR = new Creator<CaptionTransBean>() {
        @Override
        public CaptionTransBean createFromParcel(Parcel source) {
            return new CaptionTransBean(source);
        }

        @Override
        public CaptionTransBean[] newArray(int size) {
            return new CaptionTransBean[size];
        }
    };
}
