/*
 * Carries one video list item between Android components: text metadata, ints for position and
 * frame size, a vertical flag and three nested beans, filled by setters and read back by getters.
 * writeToParcel and the Parcel constructor are a pair that must handle the fields in exactly the
 * same order, and CREATOR is how Android reaches that constructor. The progress int and the View
 * reference exist only in memory and are not parceled, so both are lost on any parcel round trip.
 */
package com.zenbefen.android.factory.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public class ListVideoBean implements Parcelable {
    private String url;
    private int position;

    /**
     * Returns the in-memory progress value. A bean rebuilt from a Parcel always returns 0 here,
     * because writeToParcel never writes this field.
     */
    public int getPlayPogress() {
        return playPogress;
    }

    public void setPlayPogress(int playPogress) {
        this.playPogress = playPogress;
    }

    private int playPogress;

    public View getMonitorView() {
        return monitorView;
    }

    public void setMonitorView(View monitorView) {
        this.monitorView = monitorView;
    }

    /**
     * Holds a View reference that is not written to the Parcel, so a bean rebuilt through CREATOR
     * has null here. While this bean holds the View, that View stays reachable.
     */
    private View monitorView;

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    /**
     * Both size fields default to 0 and are parceled as plain ints right after position. No range
     * is checked on set.
     */
    private int videoWidth;
    private int videoHeight;

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    private String content_url;

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    private String brief;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    private String site_id;
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private String columnName;
    private String videoId;
    private String id;
    private String content_fromid;
    private String column_id;
    private String bundle_id;
    private String currentPercent;
    private String periocal;
    private String module_id;
    private String outlink;
    private String publish_time;
    private String author;
    private String is_audio;
    private String img_url;

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent_fromid() {
        return content_fromid;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    public String getColumn_id() {
        return column_id;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public String getBundle_id() {
        return bundle_id;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    public String getCurrentPercent() {
        return currentPercent;
    }

    public void setCurrentPercent(String currentPercent) {
        this.currentPercent = currentPercent;
    }

    public String getPeriocal() {
        return periocal;
    }

    public void setPeriocal(String periocal) {
        this.periocal = periocal;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public IndexPicBean getIndexPicBean() {
        return indexPicBean;
    }

    public void setIndexPicBean(IndexPicBean indexPicBean) {
        this.indexPicBean = indexPicBean;
    }

    private IndexPicBean indexPicBean;

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getIs_audio() {
        return is_audio;
    }

    public void setIs_audio(String is_audio) {
        this.is_audio = is_audio;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public boolean getIsVertical() {
        return isVertical;
    }

    public void setIsVertical(boolean isVertical) {
        this.isVertical = isVertical;
    }

    private boolean isVertical;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    private String status;

    public ItemBaseBean getItemBaseBean() {
        return itemBaseBean;
    }

    public void setItemBaseBean(ItemBaseBean itemBaseBean) {
        this.itemBaseBean = itemBaseBean;
    }

    private ItemBaseBean itemBaseBean;
    private CloudStatisticsShareBean statisticsShareBean;

    public CloudStatisticsShareBean getStatisticsShareBean() {
        return statisticsShareBean;
    }

    public void setStatisticsShareBean(CloudStatisticsShareBean statisticsShareBean) {
        this.statisticsShareBean = statisticsShareBean;
    }

    public String getIs_svideo() {
        return is_svideo;
    }

    public void setIs_svideo(String is_svideo) {
        this.is_svideo = is_svideo;
    }

    private String is_svideo;

    /**
     * Leaves every String and nested bean null, every int 0 and isVertical false. The Parcel
     * constructor is the only other way to build one.
     */
    public ListVideoBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeInt(this.position);
        dest.writeInt(this.videoWidth);
        dest.writeInt(this.videoHeight);
        dest.writeString(this.site_id);
        dest.writeString(this.title);
        dest.writeString(this.columnName);
        dest.writeString(this.videoId);
        dest.writeString(this.id);
        dest.writeString(this.content_fromid);
        dest.writeString(this.column_id);
        dest.writeString(this.bundle_id);
        dest.writeString(this.is_svideo);
        dest.writeString(this.currentPercent);
        dest.writeString(this.periocal);
        dest.writeString(this.module_id);
        // writeSerializable takes a Serializable, so IndexPicBean, ItemBaseBean and
        // CloudStatisticsShareBean must implement it. Each is written as a serialized copy, so the
        // reader gets a new object rather than the sender's instance, and a null field comes back
        // null.
        dest.writeSerializable(this.indexPicBean);
        dest.writeString(this.outlink);
        dest.writeString(this.publish_time);
        dest.writeString(this.author);
        dest.writeString(this.brief);
        dest.writeString(this.content_url);
        // The flag is stored as a byte, 1 for true and 0 for false; the reader treats any nonzero
        // byte as true.
        dest.writeByte(this.isVertical ? (byte) 1 : (byte) 0);
        dest.writeString(this.status);
        dest.writeSerializable(this.itemBaseBean);
        dest.writeSerializable(this.statisticsShareBean);
        dest.writeString(this.is_audio);
        dest.writeString(this.img_url);
    }

    /**
     * Outside its package and subclasses, this constructor is reached only through CREATOR. The
     * Parcel must be positioned at data written by writeToParcel, because the reads consume it in
     * that exact sequence.
     */
    protected ListVideoBean(Parcel in) {
        this.url = in.readString();
        this.position = in.readInt();
        this.videoWidth = in.readInt();
        this.videoHeight = in.readInt();
        this.site_id = in.readString();
        this.title = in.readString();
        this.columnName = in.readString();
        this.videoId = in.readString();
        this.id = in.readString();
        this.content_fromid = in.readString();
        this.column_id = in.readString();
        this.bundle_id = in.readString();
        this.is_svideo = in.readString();
        this.currentPercent = in.readString();
        this.periocal = in.readString();
        this.module_id = in.readString();
        // The cast assumes this slot holds an IndexPicBean; any other serialized type here throws
        // ClassCastException.
        this.indexPicBean = ( IndexPicBean ) in.readSerializable();
        this.outlink = in.readString();
        this.publish_time = in.readString();
        this.author = in.readString();
        this.brief = in.readString();
        this.content_url = in.readString();
        this.isVertical = in.readByte() != 0;
        this.status = in.readString();
        this.itemBaseBean = ( ItemBaseBean ) in.readSerializable();
        this.statisticsShareBean = ( CloudStatisticsShareBean ) in.readSerializable();
        this.is_audio = in.readString();
        this.img_url = in.readString();
    }

    /**
     * Android looks up this public static field by the exact name CREATOR when unparceling, for
     * example from an Intent extra or a Bundle, so renaming it breaks reconstruction.
     */
    public static final Parcelable.Creator< ListVideoBean > CREATOR = new Parcelable.Creator< ListVideoBean >() {
        @Override
        public ListVideoBean createFromParcel(Parcel source) {
            return new ListVideoBean( source );
        }

        @Override
        public ListVideoBean[] newArray(int size) {
            // Returns an array of the requested size with every slot null; the framework fills it
            // when reading a typed array of these beans.
            return new ListVideoBean[ size ];
        }
    };
}
