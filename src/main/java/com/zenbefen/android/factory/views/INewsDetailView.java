/*
 * Callback contract a news detail screen implements so a loader can push the comment count, auto
 * comments, image list, loaded page or failure, per-image load results and the template style for
 * web content.
 */
package com.zenbefen.android.factory.views;

import com.zenbefen.android.factory.bean.AutoCommentBean;
import com.zenbefen.android.factory.bean.NewsDetailBean;

import java.util.List;

import org.json.JSONObject;

public interface INewsDetailView {
	void setCommentCount(int allCount);
	void showAutoComment(List<AutoCommentBean> autoCommentBeans);
	void showAllImg(List<String> img_list);
	void showSuccessPage(JSONObject jsonObject,NewsDetailBean newsDetailBean,boolean isServerData);
	void showFailurePage();
	void loadimgSuccess(String s1,String s2);
	void loadimgFailed(String s1,String s2);
	void loadWebData(String field_template_style);
	

}
