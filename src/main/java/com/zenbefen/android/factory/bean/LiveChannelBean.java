/*
 * Holds the data for one live channel: text fields for identity, images, stream address, program
 * schedule, popularity counts and sharing, plus two int ratio values, an ad bean, a share bean and
 * a list of stream entries. All values are set and read through plain getters and setters with no
 * checks, and toString prints every field declared here on one line. Because the class is
 * Serializable, the whole object graph travels with it, including nested beans and list elements.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializing an instance also serializes adbean, shareBean and every element of channel_stream,
 * so each non-null one must itself be Serializable, or writeObject throws
 * NotSerializableException. No serialVersionUID is declared, so the runtime derives one from the
 * class structure, and changing the fields makes earlier serialized copies unreadable.
 */
public class LiveChannelBean extends BaseBean implements Serializable {

    //基本信息
    private String id, name, snap, logo, logo_square, m3u8, save_time, audio_only, content_url, share_url;
    //节目单
    private String cur_program_time, cur_program_name, next_program_time, next_program_name;
    //文案鉴权
    private String copywriting_credit;
    //广告
    private AdBaseBean adbean;

    //竖屏：视频尺寸信息
    private int ratioWidth, ratioHeight;
    /**
     * A second group of identifiers kept apart from id and name. is_collect is a String, so
     * callers compare its text instead of testing a boolean.
     */
    private String channel_id, channel_name, listfid, user_id, is_collect;
    //直播热度
    private String watch_num, click_num;
    private String brief;
    private String background;

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getId() {
        return id;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSnap() {
        return snap;
    }

    public void setSnap(String snap) {
        this.snap = snap;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getLogo_square() {
        return logo_square;
    }

    public void setLogo_square(String logo_square) {
        this.logo_square = logo_square;
    }

    public String getM3u8() {
        return m3u8;
    }

    public void setM3u8(String m3u8) {
        this.m3u8 = m3u8;
    }

    /**
     * Both ratio fields are ints that stay 0 when never set, so code that divides by either one
     * must handle zero first.
     */
    public int getRatioWidth() {
        return ratioWidth;
    }

    public void setRatioWidth(int ratioWidth) {
        this.ratioWidth = ratioWidth;
    }

    public int getRatioHeight() {
        return ratioHeight;
    }

    public void setRatioHeight(int ratioHeight) {
        this.ratioHeight = ratioHeight;
    }

    public String getSave_time() {
        return save_time;
    }

    public void setSave_time(String save_time) {
        this.save_time = save_time;
    }

    public String getAudio_only() {
        return audio_only;
    }

    public void setAudio_only(String audio_only) {
        this.audio_only = audio_only;
    }

    public String getCur_program_time() {
        return cur_program_time;
    }

    public void setCur_program_time(String cur_program_time) {
        this.cur_program_time = cur_program_time;
    }

    public String getCur_program_name() {
        return cur_program_name;
    }

    public void setCur_program_name(String cur_program_name) {
        this.cur_program_name = cur_program_name;
    }

    public String getNext_program_time() {
        return next_program_time;
    }

    public void setNext_program_time(String next_program_time) {
        this.next_program_time = next_program_time;
    }

    public String getNext_program_name() {
        return next_program_name;
    }

    public void setNext_program_name(String next_program_name) {
        this.next_program_name = next_program_name;
    }

    public String getCopywriting_credit() {
        return copywriting_credit;
    }

    public void setCopywriting_credit(String copywriting_credit) {
        this.copywriting_credit = copywriting_credit;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes entries changes
     * this bean. It is null until the setter runs.
     */
    public ArrayList< VideoRateBean > getChannel_stream() {
        return channel_stream;
    }

    /**
     * Keeps the caller's list by reference, so later changes the caller makes to that list show up
     * here as well.
     */
    public void setChannel_stream(ArrayList< VideoRateBean > channel_stream) {
        this.channel_stream = channel_stream;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public AdBaseBean getAdbean() {
        return adbean;
    }

    public void setAdbean(AdBaseBean adbean) {
        this.adbean = adbean;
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

    public String getListfid() {
        return listfid;
    }

    public void setListfid(String listfid) {
        this.listfid = listfid;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(String is_collect) {
        this.is_collect = is_collect;
    }

    /**
     * Counts are kept as Strings, so any numeric use needs parsing, and the caller must handle
     * null or non-numeric text.
     */
    public String getWatch_num() {
        return watch_num;
    }

    public void setWatch_num(String watch_num) {
        this.watch_num = watch_num;
    }

    public String getClick_num() {
        return click_num;
    }

    public void setClick_num(String click_num) {
        this.click_num = click_num;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    /**
     * The ShareBean object and the share_url string are set independently, and nothing here keeps
     * them in step.
     */
    public ShareBean getShareBean() {
        return shareBean;
    }

    public void setShareBean(ShareBean shareBean) {
        this.shareBean = shareBean;
    }

    private ShareBean shareBean;
    /**
     * 播放地址列表
     */
    private ArrayList< VideoRateBean > channel_stream;

    /**
     * Builds one line from all 29 fields declared in this class, with Strings in single quotes. A
     * null String prints as 'null': for example, id 7 with no name gives LiveChannelBean{id='7',
     * name='null', ... . Nested beans and the list print through their own toString, and
     * super.toString() is not called.
     */
    @Override
    public String toString() {
        return "LiveChannelBean{" + "id='" + id + '\'' + ", name='" + name + '\'' + ", snap='" + snap + '\'' + ", brief='" + brief + '\'' + ", logo='" + logo + '\'' + ", logo_square='" + logo_square + '\'' + ", m3u8='" + m3u8 + '\'' + ", ratioWidth=" + ratioWidth + ", ratioHeight=" + ratioHeight + ", save_time='" + save_time + '\'' + ", audio_only='" + audio_only + '\'' + ", content_url='" + content_url + '\'' + ", cur_program_time='" + cur_program_time + '\'' + ", cur_program_name='" + cur_program_name + '\'' + ", next_program_time='" + next_program_time + '\'' + ", next_program_name='" + next_program_name + '\'' + ", copywriting_credit='" + copywriting_credit + '\'' + ", channel_stream=" + channel_stream + ", adbean=" + adbean + ", share_url='" + share_url + '\'' + ", channel_id='" + channel_id + '\'' + ", channel_name='" + channel_name + '\'' + ", listfid='" + listfid + '\'' + ", user_id='" + user_id + '\'' + ", is_collect='" + is_collect + '\'' + ", watch_num='" + watch_num + '\'' + ", click_num='" + click_num + '\'' + ", shareBean=" + shareBean + ", background='" + background + '\'' + '}';
    }
}
