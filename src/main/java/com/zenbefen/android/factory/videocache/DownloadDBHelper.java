/*
 * Stores and queries download records through an afinal FinalDb and deletes their files from disk.
 * getInstance builds one shared instance and puts the FinalDb in a static field that the static
 * save method also reads, so getInstance must run before save. Single saves match rows by md5_url,
 * batch saves match by _id, and existence checks match by video_id.
 */
package com.zenbefen.android.factory.videocache;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.videocache.util.VideoCacheUtil;
import com.lidroid.xutils.http.HttpHandler;

import java.io.File;
import java.util.List;

import net.tsz.afinal.db.FinalDb;

public class DownloadDBHelper {
	private static FinalDb db;
	private Context mContext;
	private static DownloadDBHelper mInstance;

	/**
	 * The first call fixes both the database and the context. Arguments passed on any later call
	 * are ignored.
	 */
	public static DownloadDBHelper getInstance(FinalDb dbDao, Context mContext) {
		if (mInstance == null) {
			mInstance = new DownloadDBHelper(dbDao, mContext);
		}
		return mInstance;
	}

	private DownloadDBHelper(FinalDb dbDao, Context mContext) {
		this.mContext = mContext;
		DownloadDBHelper.db = dbDao;
	}

	public void delete(DownloadInfo entry) {
		db.delete(entry);
		File file = new File(entry.getFileSavePath());
		deleteDir(file);
	}

	/**
	 * Deletes children depth-first because File.delete removes only empty directories. The first
	 * child that fails stops the walk and returns false, and the remaining entries stay on disk.
	 */
	private static boolean deleteDir(File dir) {
		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}
		return dir.delete();
	}

	public void saveOrUpdate(DownloadInfo entry) {
		String md5_url = entry.getMd5_url();
		List<DownloadInfo> dbList = db.findAllByWhere(DownloadInfo.class,
				"md5_url='" + quote(md5_url) + "'");
		if (dbList == null || dbList.size() == 0) {
			db.save(entry);
		} else {
			db.update(entry);
		}
	}

	/**
	 * Uses the same lookup as saveOrUpdate. A new entry is inserted with saveBindId, which binds
	 * the generated row id back onto the entry.
	 */
	public static void save(DownloadInfo entry) {
		String md5_url = entry.getMd5_url();
		List<DownloadInfo> dbList = db.findAllByWhere(DownloadInfo.class,
				"md5_url='" + quote(md5_url) + "'");
		if (dbList == null || dbList.size() == 0) {
			db.saveBindId(entry);
		} else {
			db.update(entry);
		}
	}

	/**
	 * Doubles single quotes so the value stays one SQL string literal: a'b becomes a''b.
	 */
	private static String quote(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	public void saveOrUpdateAll(List<DownloadInfo> list) {
		for (DownloadInfo entry : list) {
			// Unlike the single-entry saves, batch entries are matched by _id rather than by
			// md5_url.
			int _id = entry.get_id();
			List<DownloadInfo> dbList = db.findAllByWhere(DownloadInfo.class,
					"_id=" + _id);
			// A null or empty result leads to save; an existing row is updated.
			if (dbList != null && dbList.size() > 0) {
				db.update(entry);
			} else {
				db.save(entry);
			}
		}
	}

	public List<DownloadInfo> getListOfDownloading() {
		return db.findAllByWhere(DownloadInfo.class, null);
	}

	/**
	 * Returns every row, oldest create_time first. Where a loaded object has no state enum, it is
	 * rebuilt from state_int.
	 */
	public List<DownloadInfo> getListOfDownloadFinish() {
		List<DownloadInfo> list = db.findAllByWhere(DownloadInfo.class, null,
				"create_time", "asc");
		for (DownloadInfo info : list) {
			if (info.getState() == null){
				info.setState(HttpHandler.State.valueOf(info.getState_int()));
			}
				
		}
		return list;
	}

	/**
	 * Parses videoId as an int so that only a number goes into the query. For example, " 42 "
	 * queries video_id=42, while an empty string or "abc" returns false without any query.
	 */
	public boolean isHaveDownload(String videoId) {
		if (TextUtils.isEmpty(videoId)) {
			return false;
		}
		int id;
		try {
			id = Integer.parseInt(videoId.trim());
		} catch (NumberFormatException e) {
			return false;
		}
		List<DownloadInfo> list = db.findAllByWhere(DownloadInfo.class,
				"video_id=" + id);
		if (list == null || list.size() == 0) {
			return false;
		}
		return true;
	}

	public void updateWatchTime(String url, long watched_time, Context ctx,
			String appId) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		// strip the local proxy prefix and playlist name to get the md5 key
		url = url.replace("/m3u8File.m3u8", "");
		String originMD5 = url.replace(
				"http://localhost:12345" + VideoCacheUtil.getPath(ctx, appId), "");
		List<DownloadInfo> list = db.findAllByWhere(DownloadInfo.class,
				"md5_url='" + originMD5.replace("'", "''") + "'");
		if (list != null && list.size() > 0) {
			DownloadInfo info = list.get(0);
			info.setWatched_time(watched_time);
			db.update(info);
		}
	}

}
