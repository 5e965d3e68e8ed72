/*
 * Carries one page of PicTextComment entries with an int page flag that defaults to zero.
 */
package com.zenbefen.android.hz24.net.data;

import com.zenbefen.android.hz24.data.PicTextComment;

import java.util.ArrayList;
import java.util.List;

public class GetPicTextCommentResult extends BaseResult {
	
	private int pageflg;
	
	/**
	 * Created empty, so getList returns an empty list rather than null until a setter replaces it.
	 */
	private List<PicTextComment> list = new ArrayList<PicTextComment>();

	
	public int getPageflg() {
		return pageflg;
	}

	public void setPageflg(int pageflg) {
		this.pageflg = pageflg;
	}

	public List<PicTextComment> getList() {
		return list;
	}

	public void setList(List<PicTextComment> list) {
		this.list = list;
	}
	
	
}
