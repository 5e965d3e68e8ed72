/*
 * Adds no members; it carries only what BaseResult declares.
 */
package com.zenbefen.android.hz24.net.data;

public class MyEvaCollectResult extends BaseResult{
	
}
