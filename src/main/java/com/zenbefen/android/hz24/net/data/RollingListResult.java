/*
 * Carries the rolling list as a List of NewsRollingBean, set and returned as the same reference.
 */
package com.zenbefen.android.hz24.net.data;

import com.zenbefen.android.hz24.data.NewsRollingBean;

import java.util.List;

public class RollingListResult extends BaseResult {
/**
 * 新闻滚动集合
 */
	private List<NewsRollingBean> rollList;

	public List<NewsRollingBean> getRollList() {
		return rollList;
	}

	public void setRollList(List<NewsRollingBean> rollList) {
		this.rollList = rollList;
	}
}
