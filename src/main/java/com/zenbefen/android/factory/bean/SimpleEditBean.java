/*
 * Carries one video clip's editing state (source and converted paths, duration, start and end
 * ticks, rotation, conversion callback values and a float cut range) and moves it between Android
 * components as a Parcelable. writeToParcel and the private Parcel constructor, reached through
 * CREATOR, must list the fields in the same order and with the same types, because a Parcel holds
 * no field names; demuxer goes first on both sides. The public constructors fill only path and
 * timing fields, so the rest stay at 0 or null until their setters run.
 */
package com.zenbefen.android.factory.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SimpleEditBean implements Parcelable{
    private String videoPath;//视频原始地址
    private String thumbPath;//视频转码后的路径
    private int videoDuration;//视频转码后的时长
    private int startTick;//视频的开始播放时间
    private int endTick;//视频的结束时间
    private int rotateAngle;//视频选中后旋转的角度
    private int transferId;//转码后回调的ID值
    private int transferIndex;//转码后回调选中的标记
    private int demuxer;//转码视频失败后的成功时，返回的标记值
    /**
     * The cut range has no constructor argument; it is set only through its setters and stays 0.0f
     * until then.
     */
    private float cutRangeStart;
    private float cutRangeEnd;
    public SimpleEditBean() {
    }

    public SimpleEditBean(String videoPath) {
        this.videoPath = videoPath;
    }

    /**
     * Fills the six clip fields; transferId, transferIndex, demuxer and the cut range are left at
     * 0.
     */
    public SimpleEditBean(String videoPath, String thumbPath, int videoDuration, int startTick, int endTick, int rotateAngle) {
        this.videoPath = videoPath;
        this.thumbPath = thumbPath;
        this.videoDuration = videoDuration;
        this.startTick = startTick;
        this.endTick = endTick;
        this.rotateAngle = rotateAngle;
    }


    /**
     * Reads values back in exactly the order writeToParcel wrote them: one int, two strings, six
     * ints, two floats. Adding a field means inserting the matching read and write at the same
     * position in both methods, or every later read picks up the wrong value.
     */
    private SimpleEditBean(Parcel in) {
        demuxer = in.readInt();
        videoPath = in.readString();
        thumbPath = in.readString();
        videoDuration = in.readInt();
        startTick = in.readInt();
        endTick = in.readInt();
        rotateAngle = in.readInt();
        transferId = in.readInt();
        transferIndex = in.readInt();
        cutRangeStart = in.readFloat();
        cutRangeEnd = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(demuxer);
        dest.writeString(videoPath);
        dest.writeString(thumbPath);
        dest.writeInt(videoDuration);
        dest.writeInt(startTick);
        dest.writeInt(endTick);
        dest.writeInt(rotateAngle);
        dest.writeInt(transferId);
        dest.writeInt(transferIndex);
        dest.writeFloat(cutRangeStart);
        dest.writeFloat(cutRangeEnd);
    }

    /**
     * Returns 0 because the parcel carries only ints, floats and strings, with no file
     * descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by name when unparceling; newArray serves creation of typed
     * arrays of this bean.
     */
    public static final Creator<SimpleEditBean> CREATOR = new Creator<SimpleEditBean>() {
        @Override
        public SimpleEditBean createFromParcel(Parcel source) {
            return new SimpleEditBean(source);
        }

        @Override
        public SimpleEditBean[] newArray(int size) {
            return new SimpleEditBean[size];
        }
    };

    public float getCutRangeStart() {
        return cutRangeStart;
    }

    public void setCutRangeStart(float cutRangeStart) {
        this.cutRangeStart = cutRangeStart;
    }

    public float getCutRangeEnd() {
        return cutRangeEnd;
    }

    public void setCutRangeEnd(float cutRangeEnd) {
        this.cutRangeEnd = cutRangeEnd;
    }

    public int getTransferId() {
        return transferId;
    }

    public void setTransferId(int transferId) {
        this.transferId = transferId;
    }

    public int getTransferIndex() {
        return transferIndex;
    }

    public void setTransferIndex(int transferIndex) {
        this.transferIndex = transferIndex;
    }

    public int getDemuxer() {
        return demuxer;
    }

    public void setDemuxer(int demuxer) {
        this.demuxer = demuxer;
    }

    public int getRotateAngle() {
        return rotateAngle;
    }

    public void setRotateAngle(int rotateAngle) {
        this.rotateAngle = rotateAngle;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public int getStartTick() {
        return startTick;
    }

    public void setStartTick(int startTick) {
        this.startTick = startTick;
    }

    public int getEndTick() {
        return endTick;
    }

    public void setEndTick(int endTick) {
        this.endTick = endTick;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }
}
