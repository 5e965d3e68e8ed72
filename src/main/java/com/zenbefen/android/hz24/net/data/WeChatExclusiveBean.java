/*
 * A page of WeChatExclusiveDetailBean items plus haveMore, an int flag returned as given; it
 * extends BaseResult while its items do not.
 */
package com.zenbefen.android.hz24.net.data;

import java.util.List;

/**
 * 微信独家
 */
public class WeChatExclusiveBean extends BaseResult{
	private int haveMore;
	private List<WeChatExclusiveDetailBean> wxnews;

	public int getHaveMore() {
		return haveMore;
	}

	public void setHaveMore(int haveMore) {
		this.haveMore = haveMore;
	}

	public List<WeChatExclusiveDetailBean> getWxnews() {
		return wxnews;
	}

	public void setWxnews(List<WeChatExclusiveDetailBean> wxnews) {
		this.wxnews = wxnews;
	}
}
