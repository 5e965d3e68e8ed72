/*
 * Calls DownloadService.getDownloadManager only when some record in DownloadDBHelper's
 * finished-downloads list is still in the LOADING or WAITING state. It passes on the same context,
 * database and request code it was given.
 */
package com.zenbefen.android.factory.videocache.util;

import android.content.Context;

import com.zenbefen.android.factory.videocache.DownloadDBHelper;
import com.zenbefen.android.factory.videocache.DownloadInfo;
import com.zenbefen.android.factory.videocache.DownloadService;
import com.lidroid.xutils.http.HttpHandler;

import java.util.List;

import net.tsz.afinal.db.FinalDb;

public class DownLoadUtil {

    public static void checkDownload(Context context, FinalDb db, int requestcode) {
        DownloadDBHelper downloadDBHelper = DownloadDBHelper.getInstance(db, context);
        List<DownloadInfo> finish_list = downloadDBHelper.getListOfDownloadFinish();
        // A null or empty list means there is nothing to check, so the service is not touched.
        if (finish_list == null || finish_list.size() <= 0)
            return;
        boolean isdown = false;
        for (DownloadInfo info : finish_list) {
            HttpHandler.State state = info.getState();
            if (state == HttpHandler.State.LOADING || state == HttpHandler.State.WAITING) {
                isdown = true;
                break;
            }
        }
        if (isdown) {
            DownloadService.getDownloadManager(context, db, requestcode);
        }
    }
}
