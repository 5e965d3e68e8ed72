/*
 * Request parameters for an evaluation-collect call: user_id, affairs_id, a level and an order
 * number, all Strings except level.
 */
package com.zenbefen.android.hz24.net.data;

public class MyEvaCollectParam extends BaseParam {
	String user_id;
	String affairs_id;
	/**
	 * level is a plain int, so an unset level reads 0 rather than null.
	 */
	int level;
	String order_num;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getAffairs_id() {
		return affairs_id;
	}

	public void setAffairs_id(String affairs_id) {
		this.affairs_id = affairs_id;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getOrder_num() {
		return order_num;
	}

	public void setOrder_num(String order_num) {
		this.order_num = order_num;
	}

}
