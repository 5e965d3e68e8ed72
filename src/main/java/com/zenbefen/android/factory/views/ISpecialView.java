/*
 * Callback contract for a special-topic screen: success methods deliver the slide header and first
 * or further pages of SpecialContent and SpecialNewColumnBean lists, while two error methods
 * report failure of the detail or content request.
 */
package com.zenbefen.android.factory.views;

import com.zenbefen.android.factory.bean.SpecialContent;
import com.zenbefen.android.factory.bean.SpecialNewColumnBean;
import com.zenbefen.android.factory.bean.SpecialSlideBean;

import java.util.List;

public interface ISpecialView {
	
	void specialDetailError();
	void specialDetailSuccess(SpecialSlideBean specialSlideBean);
	void specialContentSuccess(List<SpecialContent> list);
	void specialContentError();
	void specialMoreContentSuceess(List<SpecialContent> list);
	void specialNewContentSuccess(List<SpecialNewColumnBean> list);
	void specialNewMoreContentSuceess(List<SpecialNewColumnBean> list);

}
