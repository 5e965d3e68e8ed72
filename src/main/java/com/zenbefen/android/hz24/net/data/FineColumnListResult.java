/*
 * Response type that adds a page of FineColumnBean items and an int hasnext value to BaseResult.
 */
package com.zenbefen.android.hz24.net.data;

import java.util.List;

public class FineColumnListResult extends BaseResult {

	/**
	 * An int rather than a boolean; when unset it reads 0.
	 */
	private int hasnext;

	private List<FineColumnBean> subNewsList;

	public int getHasnext() {
		return hasnext;
	}

	public void setHasnext(int hasnext) {
		this.hasnext = hasnext;
	}

	public List<FineColumnBean> getSubNewsList() {
		return subNewsList;
	}

	public void setSubNewsList(List<FineColumnBean> subNewsList) {
		this.subNewsList = subNewsList;
	}
}
