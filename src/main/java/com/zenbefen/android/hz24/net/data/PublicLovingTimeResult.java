/*
 * Wraps a single FavTimeInfo value for a response.
 */
package com.zenbefen.android.hz24.net.data;

import com.zenbefen.android.hz24.data.FavTimeInfo;

public class PublicLovingTimeResult extends BaseResult {
	
	/**
	 * The field is named like its type; Java resolves that name by context.
	 */
	private FavTimeInfo FavTimeInfo;

	public FavTimeInfo getFavTimeInfo() {
		return FavTimeInfo;
	}

	public void setFavTimeInfo(FavTimeInfo favTimeInfo) {
		FavTimeInfo = favTimeInfo;
	}

}
