/*
 * Wraps a single TagInfoVo kept in a field named programmelist; it reads as null until set.
 */
package com.zenbefen.android.hz24.net.data;

import com.zenbefen.android.hz24.data.TagInfoVo;

public class GetTagInfoResult extends BaseResult{

	private TagInfoVo programmelist;

	public TagInfoVo getProgrammelist() {
		return programmelist;
	}

	public void setProgrammelist(TagInfoVo programmelist) {
		this.programmelist = programmelist;
	}
	
	
}
