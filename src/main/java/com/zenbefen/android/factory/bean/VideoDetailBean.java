/*
 * Extends NewsDetailBean with video-specific data: share and praise counts, tag and type strings,
 * a clarity value, a list of VideoRateBean streams, and two playback-state fields recording
 * whether this item is playing and a saved position. Every accessor reads or writes a single field
 * directly.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;

public class VideoDetailBean extends NewsDetailBean {
	private String share_num;
	private String _extend_vtype;
	private String _extend_tag_lt;
	private String _extend_tag_rb;
	private String clarity;
	private String praise_count;
	/**
	 * getChannel_stream and setChannel_stream override the parent's methods and use this field, so
	 * calls made through a NewsDetailBean reference to a VideoDetailBean read and write this list.
	 */
	private ArrayList<VideoRateBean> channel_stream;
	private boolean isCurrentPlay;//是否正在播放
	/**
	 * Together with isCurrentPlay, this holds playback state rather than display data; the two
	 * fields start as false and 0 until set.
	 */
	private int lastProgramePosition;//记录的一个位置点
	private String _ext_total;
	private String css_type_title;

	public String getPraise_count() {
		return praise_count;
	}

	public void setPraise_count(String praise_count) {
		this.praise_count = praise_count;
	}

	public String getShare_num() {
		return share_num;
	}

	public void setShare_num(String share_num) {
		this.share_num = share_num;
	}

	public String get_extend_vtype() {
		return _extend_vtype;
	}

	public void set_extend_vtype(String _extend_vtype) {
		this._extend_vtype = _extend_vtype;
	}

	public String get_extend_tag_lt() {
		return _extend_tag_lt;
	}

	public void set_extend_tag_lt(String _extend_tag_lt) {
		this._extend_tag_lt = _extend_tag_lt;
	}

	public String get_extend_tag_rb() {
		return _extend_tag_rb;
	}

	public void set_extend_tag_rb(String _extend_tag_rb) {
		this._extend_tag_rb = _extend_tag_rb;
	}

	public boolean isCurrentPlay() {
		return isCurrentPlay;
	}

	public void setCurrentPlay(boolean currentPlay) {
		isCurrentPlay = currentPlay;
	}

	public String get_ext_total() {
		return _ext_total;
	}

	public void set_ext_total(String _ext_total) {
		this._ext_total = _ext_total;
	}

	public String getCss_type_title() {
		return css_type_title;
	}

	public void setCss_type_title(String css_type_title) {
		this.css_type_title = css_type_title;
	}

	public int getLastProgramePosition() {
		return lastProgramePosition;
	}

	public void setLastProgramePosition(int lastProgramePosition) {
		this.lastProgramePosition = lastProgramePosition;
	}

	@Override
	public ArrayList<VideoRateBean> getChannel_stream() {
		return channel_stream;
	}

	@Override
	public void setChannel_stream(ArrayList<VideoRateBean> channel_stream) {
		this.channel_stream = channel_stream;
	}

    public String getClarity() {
        return clarity;
    }

    public void setClarity(String clarity) {
        this.clarity = clarity;
    }
}
