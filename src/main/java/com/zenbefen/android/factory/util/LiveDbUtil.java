/*
 * Reads and removes LiveDbBean rows in a FinalDb by their content_id column. An empty id or a null
 * database makes getDataById return null and deleteById return silently. A failed query also makes
 * getDataById return null.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.LiveDbBean;

import java.util.ArrayList;

import net.tsz.afinal.db.FinalDb;

public class LiveDbUtil {

	public static ArrayList<LiveDbBean> getDataById(FinalDb fdb, String content_id) {

		if (TextUtils.isEmpty(content_id) || fdb == null) {
			return null;
		}

		ArrayList<LiveDbBean> list = new ArrayList<LiveDbBean>();
		try {
			String[] keys = new String[] { "content_id" };
			String[] values = new String[] { content_id };
			list.addAll(fdb.findAllByWhere(LiveDbBean.class, keys, values));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return list;
	}

	public static void deleteById(FinalDb fdb, String content_id) {

		if (TextUtils.isEmpty(content_id) || fdb == null) {
			return;
		}

		// The rows are looked up first, and the delete runs only when at least one matched. An
		// exception in either step is printed and swallowed, so callers never see a failure.
		try {
			ArrayList<LiveDbBean> list = new ArrayList<LiveDbBean>();
			String[] keys = new String[] { "content_id" };
			String[] values = new String[] { content_id };
			list.addAll(fdb.findAllByWhere(LiveDbBean.class, keys, values));

			if (list.size() > 0) {
				String[] deleteKeys = new String[] { "content_id" };
				String[] deleteValues = new String[] { content_id };
				fdb.deleteByWhere(LiveDbBean.class, deleteKeys, deleteValues);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
