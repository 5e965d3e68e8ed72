/*
 * Exposes state and canTakeOut through getters only; no setters are declared.
 */
package com.zenbefen.android.hz24.net.data;

public class OrderLateResult extends BaseResult{
	
	private int state,canTakeOut;

	public int getState() {
		return state;
	}

	public int getCanTakeOut() {
		return canTakeOut;
	}
	
	
}
