/*
 * Response model adding a list of DocVo entries to the common BaseResult fields.
 */
package com.zenbefen.android.hz24.bus.net.data;

import com.zenbefen.android.hz24.bus.data.DocVo;
import com.zenbefen.android.hz24.net.data.BaseResult;

import java.util.List;

/**
 * 接收文档列表
 */
public class GetDocInforResult extends BaseResult {

	private List<DocVo> docList;

	public List<DocVo> getDocList() {
		return docList;
	}

	public void setDocList(List<DocVo> docList) {
		this.docList = docList;
	}
	
}
