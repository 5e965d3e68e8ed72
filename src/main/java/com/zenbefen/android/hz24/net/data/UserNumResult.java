/*
 * Collects per-user totals for help, collections, service bookings, messages, pictures and
 * comments as longs, plus an int sign-in flag, with a getter and setter each and no checks.
 */
package com.zenbefen.android.hz24.net.data;

public class UserNumResult extends BaseResult {
	/**
	 * 帮一帮总数量
	 */
	private long helpnum;
	
	/**
	 * 收藏总数量
	 */
	private long collectionnum;
	
	/**
	 * 服务预约总数量
	 */
	private long servicenum;
	
	/**
	 * 是否上报签到数据
	 */
	private int issignin;
	/**
	 * 新消息总数量
	 * 0为没有新消息
	 */
	private long messagenum;
	
	
	/**
	 * 相册总数量
	 */
	private long picnum;
	
	
	/**
	 * 评论总数量
	 */
	private long commentnum;
	/**
	 * Counts are longs with no lower bound enforced; a negative value passes through unchanged.
	 */
	public long getHelpnum() {
		return helpnum;
	}

	public void setHelpnum(long helpnum) {
		this.helpnum = helpnum;
	}

	public long getCollectionnum() {
		return collectionnum;
	}

	public void setCollectionnum(long collectionnum) {
		this.collectionnum = collectionnum;
	}

	public long getServicenum() {
		return servicenum;
	}

	public void setServicenum(long servicenum) {
		this.servicenum = servicenum;
	}

	/**
	 * issignin is the only int member; unset it reads 0, like every count here.
	 */
	public int getIssignin() {
		return issignin;
	}

	public void setIssignin(int issignin) {
		this.issignin = issignin;
	}

	public long getMessagenum() {
		return messagenum;
	}

	public void setMessagenum(long messagenum) {
		this.messagenum = messagenum;
	}

	public long getPicnum() {
		return picnum;
	}

	public void setPicnum(long picnum) {
		this.picnum = picnum;
	}

	public long getCommentnum() {
		return commentnum;
	}

	public void setCommentnum(long commentnum) {
		this.commentnum = commentnum;
	}

}
