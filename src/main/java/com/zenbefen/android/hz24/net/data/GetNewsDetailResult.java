/*
 * Pairs a VideoNewsData item with a separate showcontent string from the same response; neither is
 * derived from the other, and both read as null until set.
 */
package com.zenbefen.android.hz24.net.data;

import com.zenbefen.android.hz24.data.VideoNewsData;

public class GetNewsDetailResult extends BaseResult{
	
	private VideoNewsData newsdetail;
	
	private String showcontent;

	public VideoNewsData getNewsdetail() {
		return newsdetail;
	}

	public void setNewsdetail(VideoNewsData newsdetail) {
		this.newsdetail = newsdetail;
	}

	public String getShowcontent() {
		return showcontent;
	}

	public void setShowcontent(String showcontent) {
		this.showcontent = showcontent;
	}
	
}
