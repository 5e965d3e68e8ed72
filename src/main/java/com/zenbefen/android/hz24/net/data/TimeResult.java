/*
 * Pairs a list of AffairsOrderTimeVo entries with a systemtime String.
 */
package com.zenbefen.android.hz24.net.data;

import com.zenbefen.android.hz24.data.AffairsOrderTimeVo;

import java.util.List;

public class TimeResult extends BaseResult {
	private List<AffairsOrderTimeVo> list;
	
	/**
	 * systemtime is a String, so any time arithmetic needs it parsed outside this class.
	 */
	private String systemtime;

	public List<AffairsOrderTimeVo>getList() {
		return list;
	}

	public void setList(List<AffairsOrderTimeVo>list) {
		this.list = list;
	}

	public String getSystemtime() {
		return systemtime;
	}

	public void setSystemtime(String systemtime) {
		this.systemtime = systemtime;
	}

}
