/*
 * Holds a list of LotteryInfo records; the list is stored and returned as the same reference, with
 * no null check.
 */
package com.zenbefen.android.hz24.net.data;

import com.zenbefen.android.hz24.data.LotteryInfo;

import java.util.List;

public class PublishedLotteryResult extends BaseResult {

	private List<LotteryInfo> lotterylist;

	public List<LotteryInfo> getLotterylist() {
		return lotterylist;
	}

	public void setLotterylist(List<LotteryInfo> lotterylist) {
		this.lotterylist = lotterylist;
	}

}
