/*
 * Keeps one process-wide DownloadManager in a static field, next to an Android service.
 * getDownloadManager starts the service if it is not running and builds the manager on its first
 * call only. onDestroy and stopService both halt all downloads and then back up the download list.
 */
package com.zenbefen.android.factory.videocache;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.zenbefen.android.factory.videocache.util.VideoCacheUtil;

import net.tsz.afinal.db.FinalDb;

public class DownloadService extends Service {
    private static DownloadManager DOWNLOAD_MANAGER;
    /**
     * Overwritten on every getDownloadManager call.
     */
    static int applogo;
    public static DownloadManager getDownloadManager(Context ctx,FinalDb dbDao,int type_applogo) {
        applogo =  type_applogo;
    	if(!VideoCacheUtil.isServiceRunning(ctx, DownloadService.class.getName())){
    		ctx.startService(new Intent(ctx, DownloadService.class));
    	}
        if (DOWNLOAD_MANAGER == null) {
            DOWNLOAD_MANAGER = new DownloadManager(dbDao,ctx);
        }
        return DOWNLOAD_MANAGER;
    }

    public DownloadService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public void onDestroy() {
        if (DOWNLOAD_MANAGER != null) {
            DOWNLOAD_MANAGER.stopAllDownload();
            DOWNLOAD_MANAGER.backupDownloadInfoList();
        }
        super.onDestroy();
    }

    /**
     * Acts on the manager only; it does not stop the service itself.
     */
    public static void stopService()
    {
        if (DOWNLOAD_MANAGER != null) {
            DOWNLOAD_MANAGER.stopAllDownload();
            DOWNLOAD_MANAGER.backupDownloadInfoList();
        }
    }
}
