/*
 * One news item: a long wx_id and Strings for title, paper name, image, intro, description, h5url,
 * original link, account name and grab time.
 */
package com.zenbefen.android.hz24.net.data;

/**
 * 微信独家
 */
public class WeChatExclusiveDetailBean {
	/**
	 * wx_id is a long primitive, so an item built without it reads 0.
	 */
	private long wx_id;
	private String news_title;
	private String news_paper_name;
	private String news_image;
	private String news_intro;
	private String news_desc;
	/**
	 * h5url and originalUrl are separate fields; nothing here ties or checks one against the
	 * other.
	 */
	private String h5url;

	private String originalUrl; 	//原文连接
	private String typeName; 		//公众号名称
	/**
	 * grabtime is a String; this class does no parsing, so callers needing a time value must parse
	 * it.
	 */
	private String grabtime; 		//抓取时间

	public long getWx_id() {
		return wx_id;
	}

	public void setWx_id(long wx_id) {
		this.wx_id = wx_id;
	}

	public String getNews_title() {
		return news_title;
	}

	public void setNews_title(String news_title) {
		this.news_title = news_title;
	}

	public String getNews_paper_name() {
		return news_paper_name;
	}

	public void setNews_paper_name(String news_paper_name) {
		this.news_paper_name = news_paper_name;
	}

	public String getNews_image() {
		return news_image;
	}

	public void setNews_image(String news_image) {
		this.news_image = news_image;
	}

	public String getNews_intro() {
		return news_intro;
	}

	public void setNews_intro(String news_intro) {
		this.news_intro = news_intro;
	}

	public String getNews_desc() {
		return news_desc;
	}

	public void setNews_desc(String news_desc) {
		this.news_desc = news_desc;
	}

	public String getH5url() {
		return h5url;
	}

	public void setH5url(String h5url) {
		this.h5url = h5url;
	}

	public String getOriginalUrl() {
		return originalUrl;
	}

	public void setOriginalUrl(String originalUrl) {
		this.originalUrl = originalUrl;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getGrabtime() {
		return grabtime;
	}

	public void setGrabtime(String grabtime) {
		this.grabtime = grabtime;
	}
}
