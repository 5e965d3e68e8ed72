/*
 * Carries a list of RecordNewVo history entries and an int hasNext flag that defaults to zero.
 */
package com.zenbefen.android.hz24.net.data;

import com.zenbefen.android.hz24.data.RecordNewVo;

import java.util.List;

public class GetRecordResult extends BaseResult{
	
	private int hasNext;
	
	private List<RecordNewVo> historyList ;

	/**
	 * The accessors are named HaveNext while the field is hasNext, so accessor-based mapping sees
	 * a property called haveNext.
	 */
	public int getHaveNext() {
		return hasNext;
	}

	public void setHaveNext(int hasNext) {
		this.hasNext = hasNext;
	}

	public List<RecordNewVo> getHistoryList() {
		return historyList;
	}

	public void setHistoryList(List<RecordNewVo> historyList) {
		this.historyList = historyList;
	}

	
	
}
