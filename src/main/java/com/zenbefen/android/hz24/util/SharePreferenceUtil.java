/*
 * Stores and reads app settings as single keys in the private "ConfigFile" SharedPreferences: a
 * push channel id, a followed column's id and name, search history, per-column list and detail
 * positions, and the last values entered in the paike form. Each setter fetches a fresh editor
 * through getEditer, writes one key and commits it. Each getter reads straight from
 * getSharePreference and falls back to "" or 0 when the key is absent.
 */
package com.zenbefen.android.hz24.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 
 * 默认sharedpreference
 * 
 * 
 */
public class SharePreferenceUtil {

	private static SharedPreferences configData;

	/**
	 * Holds whichever editor the last setter obtained; every setter reassigns it before writing,
	 * so no call relies on an earlier call's editor.
	 */
	private static SharedPreferences.Editor editor;

	public static SharedPreferences getSharePreference(Context context) {
		// Every method goes through this file name and MODE_PRIVATE, so all keys share one file
		// that only this app can see.
		return context.getSharedPreferences("ConfigFile",
				Context.MODE_PRIVATE);
	}

	public static SharedPreferences.Editor getEditer(Context context) {
		configData = getSharePreference(context);
		return configData.edit();
	}

	/**
	 * 记录推送初始化用到的pushChannelid
	 * 
	 * @param context
	 * @param pushChannelid
	 */
	public static void setPushChannelid(Context context, String pushChannelid) {
		editor = getEditer(context);
		editor.putString("PushChannelid", pushChannelid);
		// commit() writes to disk synchronously on the calling thread and returns whether it
		// succeeded; that result is dropped here and in every other setter.
		editor.commit();
	}

	/**
	 * 获取保存的pushChannelid
	 * 
	 * @param context
	 * @return
	 */
	public static String getPushChannelid(Context context) {
		return getSharePreference(context).getString("PushChannelid", "");
	}

	/**
	 * 保存关注的栏目id
	 * 
	 * @param context
	 * @param ColumnId
	 */
	public static void saveRongColumnId(Context context, String ColumnId) {
		editor = getEditer(context);
		editor.putString("RongColumnId", ColumnId);
		editor.commit();
	}

	/**
	 * 得到关注栏目的id
	 * 
	 * @param context
	 * @return
	 */
	public static String getRongColumnId(Context context) {
		return getSharePreference(context).getString("RongColumnId", "");
	}

	/**
	 * 栏目名称
	 * 
	 * @param context
	 * @param ColumnName
	 */
	public static void saveRongColumnName(Context context, String ColumnName) {
		editor = getEditer(context);
		editor.putString("RongColumnName", ColumnName);
		editor.commit();
	}

	public static String getRongColumnName(Context context) {
		return getSharePreference(context).getString("RongColumnName", "");
	}

	/*
	 * 搜索历史
	 */
	public static void setSearchHistory(Context context, String searchHis) {
		editor = getEditer(context);
		// The history is kept as the single string given, replacing any earlier value.
		editor.putString("SearchHistory", searchHis);
		editor.commit();
	}

	public static String getSearchHistory(Context context) {
		return getSharePreference(context).getString("SearchHistory", "");
	}

	/**
	 * 保存新闻列表的position位置
	 * 
	 * @param context
	 * @param columnId
	 *            新闻列表栏目id
	 * @param position
	 *            当前列表position
	 */
	public static void saveNewsPosition(Context context, String columnId,
			int position) {
		editor = getEditer(context);
		// Uses its own key, separate from the String that saveNewsDetailPosition stores under
		// "news:" + id.
		editor.putInt("newsList:" + columnId, position);
		editor.commit();
	}

	/**
	 * 读取新闻列表position
	 * 
	 * @param context
	 * @param columnId
	 *            新闻列表栏目id
	 * @return
	 */
	public static int getNewsPosition(Context context, String columnId) {
		// Column "12" reads the key "newsList:12"; a column that was never saved returns 0, and a
		// null columnId reads "newsList:null".
		return getSharePreference(context).getInt("newsList:" + columnId, 0);
	}

	/**
	 * 保存新闻详情页position位置
	 * 
	 * @param context
	 * @param columnId
	 *            新闻列表id
	 * @param pageItem
	 *            当前内容页所在position
	 */
	public static void saveNewsDetailPosition(Context context, String columnId,
			String pageItem) {
		editor = getEditer(context);
		// The key is built per column as "news:" + columnId, so each column keeps its own detail
		// position as a string.
		editor.putString("news:" + columnId, pageItem);
		editor.commit();
	}

	/**
	 * 读取新闻详情页position位置
	 * 
	 */
	public static String getNewsDetailPosition(Context context, String columnId) {
		return getSharePreference(context).getString("news:" + columnId, "");
	}

	/**
	 * 保存是否拍客已经初始化标志
	 * 
	 */
	public static void setHasPaike(Context context, String HasPaike) {
		editor = getEditer(context);
		// The flag is stored as a String rather than a boolean, so readers compare against
		// whatever text was saved.
		editor.putString("HasPaike", HasPaike);
		editor.commit();
	}

	/**
	 * 获取是否拍客已经初始化标志
	 * 
	 */
	public static String getHasPaike(Context context) {
		return getSharePreference(context).getString("HasPaike", "");
	}

	/**
	 * 保存paikecommenbean
	 * 
	 */
	public static void setPaikeCommenBean(Context context,
			String paikeCommenBean) {
		editor = getEditer(context);
		editor.putString("PaikeCommenBean", paikeCommenBean);
		editor.commit();
	}

	/**
	 * 获取paikecommenbean
	 * 
	 */
	public static String getPaikeCommenBean(Context context) {
		return getSharePreference(context).getString("PaikeCommenBean", "");
	}

	/**
	 * 保存拍客上一次填写的内容
	 * 
	 */
	public static void setPaikeContent(Context context, String paikeContent) {
		editor = getEditer(context);
		editor.putString("PaikeContent", paikeContent);
		editor.commit();
	}

	/**
	 * 获取paikecontent
	 * 
	 */
	public static String getPaikeContent(Context context) {
		return getSharePreference(context).getString("PaikeContent", "");
	}

	/**
	 * 保存拍客上一次填写的位置
	 * 
	 */
	public static void setPaikeLocation(Context context, String paikeLocation) {
		editor = getEditer(context);
		editor.putString("PaikeLocation", paikeLocation);
		editor.commit();
	}

	/**
	 * 获取paikeLocation
	 * 
	 */
	public static String getPaikeLocation(Context context) {
		return getSharePreference(context).getString("PaikeLocation", "");
	}

	/**
	 * 保存拍客上一次选择的话题
	 * 
	 */
	public static void setPaikeTopicid(Context context, String paikeTopicid) {
		editor = getEditer(context);
		// The key literal is "setPaikeTopicid", unlike the plain names used elsewhere;
		// getPaikeTopicid reads the same literal, so both must change together or saved topics can
		// no longer be found.
		editor.putString("setPaikeTopicid", paikeTopicid);
		editor.commit();
	}

	/**
	 * 获取拍客上一次选择的话题
	 * 
	 */
	public static String getPaikeTopicid(Context context) {
		return getSharePreference(context).getString("setPaikeTopicid", "");
	}
	
}
