/*
 * Holds a list of SearchClassifyBean entries for a classify response; the list reference is stored
 * and returned unchanged, null if never set.
 */
package com.zenbefen.android.hz24.net.data;

import com.zenbefen.android.hz24.data.SearchClassifyBean;

import java.util.List;

public class SearchClassifyResult extends BaseResult {

	private List<SearchClassifyBean> classifyList;

	public List<SearchClassifyBean> getClassifyList() {
		return classifyList;
	}

	public void setClassifyList(List<SearchClassifyBean> classifyList) {
		this.classifyList = classifyList;
	}
	
}
