/*
 * Holds statistics for one video playback as plain fields with getters and setters and no
 * behaviour of its own: identity, URL, CDN and channel, live and success flags, duration, bitrate
 * settings and original source.
 */
package com.zenbefen.android.factory.bean;

/**
 * Marked deprecated, so every use compiles with a deprecation warning; the class itself still
 * works as a plain data holder.
 */
@Deprecated
public class ThirdVideoStatisticsBean{


    /**
     * videoId ： 点播视频id
     * videoName ： 点播视频名称
     * videoUrl ： 点播视频对应的URL
     * CDN ： CDN
     * Channel ： 点播视频的播出频道
     * isLive ： 是否直播
     * isSuccessful ： 是否成功
     * videoDuration ： 点播时长或待播放的总时间
     * bitrateChangeable ： 是否可切换码率
     * bitRateKbps ： 码率
     * framesPerSecond ： 帧率
     * videoOriginalName ： 视频的原始名称
     * videoTVChannel ； 视频的原始来源
     */


    private String videoId;
    private String videoName;
    private String videoUrl;
    private String cdn;
    private String channel;
    /**
     * The three boolean flags default to false and the two int fields to 0 until set, so an unset
     * value cannot be told apart from a real false or 0.
     */
    private boolean isLive;
    private boolean isSuccessful;
    /**
     * videoDuration is text while bitRateKbps and framesPerSecond are ints, so the duration has to
     * be parsed before any arithmetic with the other two.
     */
    private String videoDuration;
    private boolean bitrateChangeable;
    private int bitRateKbps;
    private int framesPerSecond;
    /**
     * videoOriginalName and videoTVChannel are separate from videoName and channel, and setting
     * one pair leaves the other pair unchanged.
     */
    private String videoOriginalName;
    private String videoTVChannel;


    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getCdn() {
        return cdn;
    }

    public void setCdn(String cdn) {
        this.cdn = cdn;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public boolean isLive() {
        return isLive;
    }

    public void setLive(boolean live) {
        isLive = live;
    }

    public boolean isSuccessful() {
        return isSuccessful;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(String videoDuration) {
        this.videoDuration = videoDuration;
    }

    public boolean isBitrateChangeable() {
        return bitrateChangeable;
    }

    public void setBitrateChangeable(boolean bitrateChangeable) {
        this.bitrateChangeable = bitrateChangeable;
    }

    public void setSuccessful(boolean successful) {
        isSuccessful = successful;
    }

    public int getBitRateKbps() {
        return bitRateKbps;
    }

    public void setBitRateKbps(int bitRateKbps) {
        this.bitRateKbps = bitRateKbps;
    }

    public int getFramesPerSecond() {
        return framesPerSecond;
    }

    public void setFramesPerSecond(int framesPerSecond) {
        this.framesPerSecond = framesPerSecond;
    }

    public String getVideoOriginalName() {
        return videoOriginalName;
    }

    public void setVideoOriginalName(String videoOriginalName) {
        this.videoOriginalName = videoOriginalName;
    }

    public String getVideoTVChannel() {
        return videoTVChannel;
    }

    public void setVideoTVChannel(String videoTVChannel) {
        this.videoTVChannel = videoTVChannel;
    }

}
