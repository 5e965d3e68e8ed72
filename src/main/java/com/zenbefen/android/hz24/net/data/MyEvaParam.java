/*
 * Parameters for submitting an evaluation: order and affair ids as longs, plus user id, level,
 * order number and the written content.
 */
package com.zenbefen.android.hz24.net.data;

public class MyEvaParam extends BaseParam{
	long order_id;
	long affairs_id;
	String user_id;
	int level;
	String order_num;
	String content;
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getOrder_id() {
		return order_id;
	}

	public void setOrder_id(long order_id) {
		this.order_id = order_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	/**
	 * These accessors are named Affair_id but read and write the field affairs_id.
	 */
	public long getAffair_id() {
		return affairs_id;
	}

	public void setAffair_id(long affairs_id) {
		this.affairs_id = affairs_id;
	}

	/**
	 * The Oeder_num accessors read and write the field order_num.
	 */
	public String getOeder_num() {
		return order_num;
	}

	public void setOeder_num(String order_num) {
		this.order_num = order_num;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}
}
