/*
 * Holds what the player and its lists need about one playable item: display text and images,
 * playback window strings, live, audio and playability flags, danmaku addresses, channel and
 * column ids, alternative-angle beans, and tracking context. Every field is a plain value behind a
 * getter and setter, with no validation or conversion. Time values stay as the strings that were
 * set. These fields add to whatever PlayBaseBean holds.
 */
package com.zenbefen.android.factory.player.bean;

import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.statistics.util.EventTrackNameUtil;

import java.util.List;

public class PlayBean extends PlayBaseBean {
    private String title;
    private String img;
    private String bundle_id;
    /**
     * Two distinct fields differ in name only by case: is_audio is a boolean and Is_audio is a
     * String, and nothing keeps them in step.
     */
    private boolean is_audio;
    private String Is_audio;
    private String theme;
    private String display;
    private String zhi_play;
    /**
     * start_time, end_time and stime are kept as strings; nothing here parses or checks them.
     */
    private String start_time;
    private String end_time;
    private String stime;
    private String duration;
    /**
     * isCanplay and isLive are false until a setter is called.
     */
    private boolean isCanplay;
    private boolean isLive;
    private String sendDanmu;
    private String danmu;
    /**
     * channel_id and channel_name are set independently; only channel_id appears in toString.
     */
    private String channel_id;
    private String channel_name;
    private String publishtime;
    private String source;
    private String name;
    /**
     * Other PlayBeans nested under this one; toString prints each of them through its own
     * toString.
     */
    private List<PlayBean> visualAngles;
    private String angle;
    private ImageData pic;
    private boolean isChanel;
    private String columnName;
    /**
     * Starts at -1 rather than 0, so reading -1 means no value was set, unless -1 itself was set.
     */
    private int statitsIsLive = -1;
    private String column_id;
    private boolean isVertical;

    private long seekTime;//拖动时，seek的时间
    /**
     * VisualAngleAdapter sets this to true on a bean just before handing it to the player when an
     * angle row is tapped.
     */
    private boolean avoidStatits;
    private String startTimeStamp;
    /**
     * Page tag and module id carry event-tracking context; they are reached only through their
     * accessors and are left out of toString.
     */
    private EventTrackNameUtil.EventTrackPageTag mPageTag;
    private String mModuleId;

    public String getBundle_id() {
        return bundle_id;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    public String getAngle() {
        return angle;
    }

    public void setAngle(String angle) {
        this.angle = angle;
    }

    /**
     * 获取视频来源
     */
    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * 获取主持人
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * 获取视频栏目
     */
    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    /**
     * 获取视频标题
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 获取视频封面
     */
    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    /**
     * 获取视频类别
     */
    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    /**
     * 获取视频的操作
     */
    public String getZhi_play() {
        return zhi_play;
    }

    public void setZhi_play(String zhi_play) {
        this.zhi_play = zhi_play;
    }

    /**
     * 获取视频类回放的开始时间
     */
    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    /**
     * 获取视频类回放的结束时间
     */
    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    /**
     * 获取视频类回放的当前时间
     */
    public String getStime() {
        return stime;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public boolean isCanplay() {
        return isCanplay;
    }

    public void setCanplay(boolean canplay) {
        isCanplay = canplay;
    }

    public boolean isLive() {
        return isLive;
    }

    public void setLive(boolean live) {
        isLive = live;
    }


    /**
     * 发送弹幕的接口地址
     */
    public String getSendDanmu() {
        return sendDanmu;
    }

    public void setSendDanmu(String sendDanmu) {
        this.sendDanmu = sendDanmu;
    }

    /**
     * 请求弹幕的接口地址
     */
    public String getDanmu() {
        return danmu;
    }

    public void setDanmu(String danmu) {
        this.danmu = danmu;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    /**
     * Returns the boolean is_audio field; getIs_audio below returns the separate String field.
     */
    public boolean is_audio() {
        return is_audio;
    }

    /**
     * setIs_audio is overloaded: a boolean argument writes is_audio here, and a String argument
     * writes Is_audio below.
     */
    public void setIs_audio(boolean is_audio) {
        this.is_audio = is_audio;
    }

    public String getPublishtime() {
        return publishtime;
    }

    public void setPublishtime(String publishtime) {
        this.publishtime = publishtime;
    }

    /**
     * Returns the String Is_audio, which can still be null while is_audio() is true.
     */
    public String getIs_audio() {
        return Is_audio;
    }

    public void setIs_audio(String is_audio) {
        Is_audio = is_audio;
    }

    public ImageData getPic() {
        return pic;
    }

    public void setPic(ImageData pic) {
        this.pic = pic;
    }

    public List<PlayBean> getVisualAngles() {
        return visualAngles;
    }

    /**
     * The list reference is stored as given, so later changes to that list show through
     * getVisualAngles.
     */
    public void setVisualAngles(List<PlayBean> visualAngles) {
        this.visualAngles = visualAngles;
    }

    public boolean isChanel() {
        return isChanel;
    }

    public void setChanel(boolean chanel) {
        isChanel = chanel;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getColumn_id() {
        return column_id;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public boolean isAvoidStatits() {
        return avoidStatits;
    }

    public void setAvoidStatits(boolean avoidStatits) {
        this.avoidStatits = avoidStatits;
    }

    public int getStatitsIsLive() {
        return statitsIsLive;
    }

    public void setStatitsIsLive(int statitsIsLive) {
        this.statitsIsLive = statitsIsLive;
    }

    public boolean isVertical() {
        return isVertical;
    }

    public void setVertical(boolean vertical) {
        isVertical = vertical;
    }

    public long getSeekTime() {
        return seekTime;
    }

    public void setSeekTime(long seekTime) {
        this.seekTime = seekTime;
    }

    public String getStartTimeStamp() {
        return startTimeStamp;
    }

    public void setStartTimeStamp(String startTimeStamp) {
        this.startTimeStamp = startTimeStamp;
    }

    public String getModuleId() {
        return mModuleId;
    }

    public void setModuleId(String moduleId) {
        mModuleId = moduleId;
    }

    public EventTrackNameUtil.EventTrackPageTag getPageTag() {
        return mPageTag;
    }

    public void setPageTag(EventTrackNameUtil.EventTrackPageTag pageTag) {
        mPageTag = pageTag;
    }

    /**
     * Prints 22 fields. bundle_id, channel_name, isChanel, columnName, statitsIsLive, column_id,
     * isVertical, seekTime, avoidStatits, startTimeStamp, the page tag, the module id and all
     * PlayBaseBean fields are left out. Null values print as null.
     */
    @Override
    public String toString() {
        return "PlayBean{" +
                "title='" + title + '\'' +
                ", img='" + img + '\'' +
                ", is_audio=" + is_audio +
                ", Is_audio='" + Is_audio + '\'' +
                ", theme='" + theme + '\'' +
                ", display='" + display + '\'' +
                ", zhi_play='" + zhi_play + '\'' +
                ", start_time='" + start_time + '\'' +
                ", end_time='" + end_time + '\'' +
                ", stime='" + stime + '\'' +
                ", duration='" + duration + '\'' +
                ", isCanplay=" + isCanplay +
                ", isLive=" + isLive +
                ", sendDanmu='" + sendDanmu + '\'' +
                ", danmu='" + danmu + '\'' +
                ", channel_id='" + channel_id + '\'' +
                ", publishtime='" + publishtime + '\'' +
                ", source='" + source + '\'' +
                ", name='" + name + '\'' +
                ", visualAngles=" + visualAngles +
                ", angle='" + angle + '\'' +
                ", pic=" + pic +
                '}';
    }
}
