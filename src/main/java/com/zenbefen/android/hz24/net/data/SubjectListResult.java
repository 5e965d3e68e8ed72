/*
 * A page of SubjectData entries with two int markers, pageflg and hasnext; pageflg is
 * package-private while hasnext is private, and both read 0 when unset.
 */
package com.zenbefen.android.hz24.net.data;

import java.util.List;

public class SubjectListResult extends BaseResult {
	int pageflg;
	List<SubjectData> subjectlist;
	private int hasnext;

	public int getPageflg() {
		return pageflg;
	}

	public void setPageflg(int pageflg) {
		this.pageflg = pageflg;
	}

	public List<SubjectData> getSubjectlist() {
		return subjectlist;
	}

	public void setSubjectlist(List<SubjectData> subjectlist) {
		this.subjectlist = subjectlist;
	}

	public int getHasnext() {
		return hasnext;
	}

	public void setHasnext(int hasnext) {
		this.hasnext = hasnext;
	}

}
