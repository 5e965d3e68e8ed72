/*
 * Holds rclist, a list whose elements are themselves RoadInfoResult objects.
 */
package com.zenbefen.android.hz24.net.data;

import java.util.List;

public class RoadInfoListResult extends BaseResult {
	List<RoadInfoResult> rclist;

	public List<RoadInfoResult> getRclist() {
		return rclist;
	}

	public void setRclist(List<RoadInfoResult> rclist) {
		this.rclist = rclist;
	}

}
