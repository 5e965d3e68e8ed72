/*
 * Holds a single SubjectDetailData under the name subject, with package-private field access.
 */
package com.zenbefen.android.hz24.net.data;

public class SubjectDetailResult extends BaseResult {
	

	SubjectDetailData subject;

	public SubjectDetailData getSubject() {
		return subject;
	}

	public void setSubject(SubjectDetailData subject) {
		this.subject = subject;
	}
	
}
