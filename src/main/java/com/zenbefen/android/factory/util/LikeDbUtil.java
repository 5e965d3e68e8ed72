/*
 * Keeps local like records as LikeBean rows in a FinalDb table. saveSupportDate inserts a row
 * stamped with the current time and the global user token. getFooterLikeDate and deleteLikeDate
 * then find or remove rows by the userId and postId pair.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.LikeBean;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;

import net.tsz.afinal.db.FinalDb;

public class LikeDbUtil {

	// 保存点赞数据库
	public static void saveSupportDate(FinalDb fdb, String newsId, String url, String userId) {
		LikeBean item = new LikeBean();
		item.setSavetime(System.currentTimeMillis() + "");
		item.setSign(newsId);
		item.setUserId(userId);
		// The url goes into postId, which is the column the lookup and delete match on. newsId
		// only goes into sign, so later queries must pass the same url string.
		item.setPostId(url);
		item.setAccess_token(Variable.SETTING_USER_TOKEN);
		fdb.save(item);
	}

	/**
	 * Returns null, not an empty list, when the post key is empty, the user is missing or "0", or
	 * the query throws. Otherwise it returns a list of matches that may be empty.
	 */
	public static ArrayList<LikeBean> getFooterLikeDate(FinalDb db, String user_id, String bean) {

		if (TextUtils.isEmpty(bean)) {
			return null;
		}
		if (TextUtils.isEmpty(user_id) || user_id.equals("0")) {
			return null;
		}

		ArrayList<LikeBean> list = new ArrayList<LikeBean>();
		try {
			// Keys and values are paired by index, so both arrays must keep the same order.
			String[] keys = new String[] { "userId", "postId" };
			String[] values = new String[] { user_id, bean };
			list.addAll(db.findAllByWhere(LikeBean.class, keys, values));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return list;
	}

	/** 删除存储的点赞记录 */
	public static void deleteLikeDate(FinalDb fdb, String user_id, String bean) {

		if (TextUtils.isEmpty(bean)) {
			return;
		}
		if (TextUtils.isEmpty(user_id) || user_id.equals("0")) {
			return;
		}

		try {
			String[] keys = new String[] { "userId", "postId" };
			String[] values = new String[] { user_id, bean };
			fdb.deleteByWhere(LikeBean.class, keys, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
