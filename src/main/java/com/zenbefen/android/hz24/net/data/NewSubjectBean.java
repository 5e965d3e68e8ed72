/*
 * One subject entry: ids, titles, picture and share data, and two long time values, held as
 * private fields with a getter and setter each and no logic. It does not extend BaseResult; it is
 * the element type that NewSubjectListResult lists.
 */
package com.zenbefen.android.hz24.net.data;

public class NewSubjectBean {
	/**
	 * createtime and sorttime are longs; this class does not convert or compare them, and both
	 * read 0 when unset.
	 */
	private long createtime;
	private int id;
	/**
	 * is_share and is_showtime are int flags with no range check; an unset flag reads 0.
	 */
	private int is_share;
	private int is_showtime;
	/**
	 * news_ids and top_ids are plain Strings; this class does no parsing into separate ids.
	 */
	private String news_ids;
	private String pic_url;
	private int picid;
	private String publish_time_format;
	private String share_intro;
	/**
	 * The share picture is kept both as an int id and as a URL string, and nothing here keeps the
	 * two in step.
	 */
	private int share_picid;
	private String share_picurl;
	private String share_title;
	private long sorttime;
	private String title;
	private String top_ids;
	public long getCreatetime() {
		return createtime;
	}
	public void setCreatetime(long createtime) {
		this.createtime = createtime;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getIs_share() {
		return is_share;
	}
	public void setIs_share(int is_share) {
		this.is_share = is_share;
	}
	public int getIs_showtime() {
		return is_showtime;
	}
	public void setIs_showtime(int is_showtime) {
		this.is_showtime = is_showtime;
	}
	public String getNews_ids() {
		return news_ids;
	}
	public void setNews_ids(String news_ids) {
		this.news_ids = news_ids;
	}
	public String getPic_url() {
		return pic_url;
	}
	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}
	public int getPicid() {
		return picid;
	}
	public void setPicid(int picid) {
		this.picid = picid;
	}
	public String getPublish_time_format() {
		return publish_time_format;
	}
	public void setPublish_time_format(String publish_time_format) {
		this.publish_time_format = publish_time_format;
	}
	public String getShare_intro() {
		return share_intro;
	}
	public void setShare_intro(String share_intro) {
		this.share_intro = share_intro;
	}
	public int getShare_picid() {
		return share_picid;
	}
	public void setShare_picid(int share_picid) {
		this.share_picid = share_picid;
	}
	public String getShare_picurl() {
		return share_picurl;
	}
	public void setShare_picurl(String share_picurl) {
		this.share_picurl = share_picurl;
	}
	public String getShare_title() {
		return share_title;
	}
	public void setShare_title(String share_title) {
		this.share_title = share_title;
	}
	public long getSorttime() {
		return sorttime;
	}
	public void setSorttime(long sorttime) {
		this.sorttime = sorttime;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTop_ids() {
		return top_ids;
	}
	public void setTop_ids(String top_ids) {
		this.top_ids = top_ids;
	}
	
	
	
	
}
