/*
 * Vote parameters: userid and vote_id as ints plus a vote_feedback String; unset ids read 0,
 * indistinguishable from an id of 0.
 */
package com.zenbefen.android.hz24.net.data;

public class VoteParams extends BaseParam {
	private int userid;
	private int vote_id;
	private String vote_feedback;

	public int getUserid() {
		return userid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public int getVote_id() {
		return vote_id;
	}

	public void setVote_id(int vote_id) {
		this.vote_id = vote_id;
	}

	public String getVote_feedback() {
		return vote_feedback;
	}

	public void setVote_feedback(String vote_feedback) {
		this.vote_feedback = vote_feedback;
	}

}
