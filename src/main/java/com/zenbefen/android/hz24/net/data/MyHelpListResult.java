/*
 * Holds the list of HelpInfo records for a help-list response; the list stays null until
 * setMyhelplist is called.
 */
package com.zenbefen.android.hz24.net.data;

import com.zenbefen.android.hz24.data.HelpInfo;

import java.util.List;

public class MyHelpListResult extends BaseResult {
	
	private List<HelpInfo> myhelplist;

	public List<HelpInfo> getMyhelplist() {
		return myhelplist;
	}

	public void setMyhelplist(List<HelpInfo> myhelplist) {
		this.myhelplist = myhelplist;
	}

}
