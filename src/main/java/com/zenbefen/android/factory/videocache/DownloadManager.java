/*
 * Downloads videos for offline playback as an m3u8 playlist followed by its .ts segments, and
 * tracks the tasks in four in-memory lists that the constructor fills from the stored records. At
 * most maxDownloadThread tasks sit in listInQueue. Extra tasks go to listInWait, and the oldest of
 * them starts when a running task succeeds, fails, or is stopped while it holds a slot. download
 * fetches one file per call, and its onSuccess handler calls download again for the next segment,
 * so a whole task runs as a chain of single requests on one HttpUtils. ManagerCallBack copies each
 * request's state into the DownloadInfo, the database, DataChanger and a shared progress
 * notification, then forwards to the caller's callback.
 */
package com.zenbefen.android.factory.videocache;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.zenbefen.android.download.R;
import com.zenbefen.android.factory.videocache.util.VideoCacheDialog;
import com.zenbefen.android.factory.videocache.util.VideoCacheSharedPreferenceService;
import com.zenbefen.android.factory.videocache.util.VideoCacheUtil;
import com.zenbefen.android.inter.LoadingImageListener;
import com.zenbefen.android.util.HGLImageLoader;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.db.FinalDb;

/**
 * 说明：下载管理
 */

public class DownloadManager {
    private Context mContext;

    private DownloadDBHelper mDownloadDbHelper;
    /**
     * refreshDownloadFinishList replaces this list object, so references obtained earlier through
     * getDownloadFinishList stop seeing updates.
     */
    private List<DownloadInfo> downloadFinishList = new ArrayList<>(); //下载完成列表
    /**
     * Holds every task that has not reached SUCCESS, whether running, waiting or stopped; a task
     * leaves it only through ManagerCallBack.onSuccess or removeDownload.
     */
    private List<DownloadInfo> downloadingInfos = new ArrayList<>(); //所有正在下载数据
    /**
     * Tasks holding a download slot; each start path compares its size with maxDownloadThread
     * before adding.
     */
    private List<DownloadInfo> listInQueue = new ArrayList<>();//下载队列（正在下载)
    /**
     * First in, first out: every promotion takes index 0, and addList keeps entries unique under
     * DownloadInfo.equals.
     */
    private List<DownloadInfo> listInWait = new ArrayList<>();//等待下载
    /**
     * Read when a start is decided and when each HttpUtils is created, so a change affects only
     * later starts.
     */
    private int maxDownloadThread = 1;//开启 线程个数
    /**
     * Created on the first added task or constructor resume; showCustomProgressNotify posts
     * nothing while it is null.
     */
    private NotificationCompat.Builder mBuilder;
    /**
     * One RemoteViews serves all tasks; each update overwrites its name, progress, state text and
     * image.
     */
    private RemoteViews mRemoteViews;
    private NotificationManager mNotificationManager;
    /**
     * Stored as 1 once the user ticks the radio button in the mobile-network dialog; from then on
     * the dialog is skipped.
     */
    private static final String VIDEO_CACHE_NET_TIP = "video_cache_net_tip";
    /**
     * 1 means download without Wi-Fi, 0 means park the task; read only when the tip flag is 1.
     */
    private static final String VIDEO_CACHE_NET_STATE = "video_cache_net_state";

    /**
     * Receives the outcome of checkNetState: true starts the download now, false parks it on the
     * wait list.
     */
    interface DownloadCallBack {
        void dialogCallBack(boolean isCache);
    }

    /**
     * Stored records with SUCCESS go to the finished list and all others to the downloading list.
     * LOADING or WAITING records are resumed with the Wi-Fi check, so off Wi-Fi they stay listed
     * but are not queued. CANCELLED records go through stopDownload.
     */
    DownloadManager(FinalDb finalDb, Context context) {
        mContext = context;
        mDownloadDbHelper = DownloadDBHelper.getInstance(finalDb, mContext);
        downloadFinishList = new ArrayList<DownloadInfo>();
        downloadingInfos = new ArrayList<>();
        List<DownloadInfo> downlloadList = DownloadDBHelper.getInstance(finalDb, mContext).getListOfDownloadFinish();
        if (downlloadList != null) {
            for (DownloadInfo info : downlloadList) {
                HttpHandler.State state = info.getState();
                // A record read back from the database may carry only the integer state, so the
                // enum is rebuilt from getState_int.
                if (state == null) {
                    state = HttpHandler.State.valueOf(info.getState_int());
                }
                if (state == HttpHandler.State.SUCCESS) {
                    downloadFinishList.add(info);
                } else {
                    downloadingInfos.add(info);
                    if (state == HttpHandler.State.LOADING || state == HttpHandler.State.WAITING) {
                        resumeDownload(info, new DownloadRequestCallBack(), true);

                        if (mBuilder == null) {
                            mBuilder = createNotificationBuilder(info);
                        }

                    } else if (state == HttpHandler.State.CANCELLED) {
                        stopDownload(info);
                    }
                }
            }
        }
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        }
    }

    /**
     * Only SUCCESS records are kept, and each is inserted at index 0, so they come out in reverse
     * of the stored order: records A, B, C become C, B, A. The downloading list is not touched.
     */
    public void refreshDownloadFinishList() {
        downloadFinishList = new ArrayList<DownloadInfo>();
        List<DownloadInfo> downlloadList = mDownloadDbHelper.getListOfDownloadFinish();
        if (downlloadList != null) {
            for (DownloadInfo info : downlloadList) {
                HttpHandler.State state = info.getState();
                if (state == null) {
                    state = HttpHandler.State.valueOf(info.getState_int());
                }
                if (state == HttpHandler.State.SUCCESS) {
                    downloadFinishList.add(0, info);
                }
            }
        }
    }

    public int getDownloadFinishInfosCount() {
        return downloadFinishList.size();
    }

    /**
     * Positions follow downloadFinishList order, which refreshDownloadFinishList reverses; an
     * index outside the list throws IndexOutOfBoundsException.
     */
    public DownloadInfo getDownloadFinishInfos(int index) {
        return downloadFinishList.get(index);
    }


    public int getDownloadingInfosCount() {
        return downloadingInfos.size();
    }

    /**
     * Positions index downloadingInfos, the same list that stopDownload(int) and
     * resumeDownload(int) use.
     */
    public DownloadInfo getDownloadingInfos(int index) {
        return downloadingInfos.get(index);
    }

    /**
     * 添加一个下载
     */
    public synchronized void addNewDownload(Context context, final DownloadInfo downloadInfo, final DownloadRequestCallBack<File> callback) {
        // A new HttpUtils sized to maxDownloadThread is created per call and reused by the whole
        // segment chain of this task.
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configRequestThreadPoolSize(maxDownloadThread);
        // The task joins the downloading list before any check and without a duplicate test, so
        // adding the same task twice lists it twice; only the wait list removes duplicates.
        downloadingInfos.add(downloadInfo);
        Toast.makeText(mContext, VideoCacheUtil.getString(mContext, R.string.add_my_download_file), Toast.LENGTH_SHORT).show();
        // A full queue parks the task as WAITING without asking about the network. Otherwise the
        // start may wait on a dialog, and then the queue add runs in a click handler outside this
        // synchronized method.
        if (listInQueue.size() >= maxDownloadThread) {
            addList(listInWait, downloadInfo);
            downloadInfo.setState(HttpHandler.State.WAITING);
            DownloadDBHelper.save(downloadInfo);
        } else {
            checkNetState(context, new DownloadCallBack() {
                @Override
                public void dialogCallBack(boolean isCache) {
                    if (isCache) {
                        final String url = downloadInfo.getDownloadUrl();
                        listInQueue.add(downloadInfo);
                        download(httpUtils, url, callback, downloadInfo);
                    } else {
                        addList(listInWait, downloadInfo);
                        downloadInfo.setState(HttpHandler.State.WAITING);
                        DownloadDBHelper.save(downloadInfo);
                    }
                }
            });


        }
        if (mBuilder == null) {
            mBuilder = createNotificationBuilder(downloadInfo);
        }
    }

    private void checkNetState(Context context, final DownloadCallBack listener) {
        // On Wi-Fi the listener is answered at once and no preference is read.
        if (VideoCacheUtil.isWifiActive(context)) {
            listener.dialogCallBack(true);
            return;
        }
        final VideoCacheSharedPreferenceService mSharedPreferenceService = VideoCacheSharedPreferenceService.getInstance(mContext);
        // The tip flag defaults to 0, so the dialog is shown until one of its buttons is pressed
        // with the radio button ticked.
        if (mSharedPreferenceService.get(VIDEO_CACHE_NET_TIP, 0) == 1) {
            boolean isAutoDown = mSharedPreferenceService.get(VIDEO_CACHE_NET_STATE, 0) == 1;
            listener.dialogCallBack(isAutoDown);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.cache_dialog_layout, null);
            final VideoCacheDialog dialog = new VideoCacheDialog(context, view);

            final RadioButton radioButton = (RadioButton) view.findViewById(R.id.radio_btn);
            TextView cancleLabel = (TextView) view.findViewById(R.id.cancle_label);
            TextView okLabel = (TextView) view.findViewById(R.id.ok_label);

            // Cancel stores the choice as 0 when ticked and reports false, which parks the task on
            // the wait list.
            cancleLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoCacheDialog.dissmissDialog(dialog.getDialog());
                    if (radioButton.isChecked()) {
                        mSharedPreferenceService.put(VIDEO_CACHE_NET_TIP, 1);
                        mSharedPreferenceService.put(VIDEO_CACHE_NET_STATE, 0);
                    }
                    if (listener != null) {
                        listener.dialogCallBack(false);
                    }
                }
            });

            // OK stores the choice as 1 when ticked and reports true, which starts the task.
            okLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoCacheDialog.dissmissDialog(dialog.getDialog());
                    if (radioButton.isChecked()) {
                        mSharedPreferenceService.put(VIDEO_CACHE_NET_TIP, 1);
                        mSharedPreferenceService.put(VIDEO_CACHE_NET_STATE, 1);
                    }
                    if (listener != null) {
                        listener.dialogCallBack(true);
                    }
                }
            });

            dialog.showOfView();
        }
    }

    /**
     * is or not add dowload task in list
     *
     * @param list         local list
     * @return contains value is false , no contains is true
     */
    private boolean isAddList(List<DownloadInfo> list, DownloadInfo downloadInfo) {
        // Returns false as soon as any element equals the task under DownloadInfo.equals, and true
        // for an empty list.
        for (DownloadInfo info : list) {
            if (info.equals(downloadInfo)) {
                return false;
            }
        }
        return true;
    }

    /**
     * If download list not contains the download task
     * than addList
     *
     * @param list         local list
     */
    private boolean addList(List<DownloadInfo> list, DownloadInfo downloadInfo) {
        // With the ArrayList fields used here, a new entry returns true and a duplicate returns
        // false without being added.
        if (isAddList(list, downloadInfo)) {
            return list.add(downloadInfo);
        }
        return false;
    }

    /**
     * download
     */
    public void download(HttpUtils httpUtils, String downloadUrl, RequestCallBack<File> callback, final DownloadInfo downloadInfo) {
        // The downloadUrl argument is used only while finishNum is 0 and for the emptiness check.
        // Once finishNum is above 0, the request URL comes from the segment list at finishNum - 1,
        // whatever URL the caller passed. File names are appended to the save path without a
        // separator.
        final String fileSavePath = downloadInfo.getFileSavePath();
        // Example: save path /v/ with finishNum 0 targets /v/m3u8File.m3u8, and with finishNum 3
        // it targets /v/3.ts.
        String target = downloadInfo.getFinishNum() == 0 ? fileSavePath + "m3u8File.m3u8" : fileSavePath + downloadInfo.getFinishNum() + ".ts";
        String ss = downloadUrl;
        if (downloadInfo.getFinishNum() > 0) {//判断当前下载到那一个子视频
            if (downloadInfo.getVideoList() != null && downloadInfo.getVideoList().size() > 0) {//判断子视频list是为空
                // The finish count is beyond the segment count, so nothing is downloaded
                // and no handler is set.
                if (downloadInfo.getFinishNum() > downloadInfo.getVideoList().size()) {
                    return;
                }
                // With a segment list in memory, the segment URL is taken at index finishNum - 1,
                // the same index the onSuccess chain uses.
                ss = downloadInfo.getVideoList().get(downloadInfo.getFinishNum() - 1);
            } else {
                // When the segment list is not in memory, as with a record loaded from the
                // database, it is rebuilt from the saved playlist file.
                File file = new File(downloadInfo.getFileSavePath() + "m3u8File.m3u8");
                if (file.exists() && file.length() > 0) {
                    downloadInfo.setVideoList(VideoCacheUtil.parseStringFromFile(file));
                    ss = downloadInfo.getVideoList().get(downloadInfo.getFinishNum() - 1);
                } else {
                    // There is no usable playlist on disk, so the count is reset and the playlist
                    // URL is fetched again. The target path is set back to the playlist file.
                    downloadInfo.setFinishNum(0);
                    target = fileSavePath + "m3u8File.m3u8";
                    ss = downloadUrl;
                }
            }
        }
        final String dowloadUrl = ss;
        // The check tests the caller's URL, not the chosen one. On empty it returns before any
        // state change, with no new handler and the task still in whatever list the caller put it
        // in.
        if (TextUtils.isEmpty(downloadUrl)) {
            return;
        }
        // The state is set before the request and saved below, so the stored record shows LOADING
        // while the chain runs.
        downloadInfo.setState(HttpHandler.State.LOADING);
        downloadInfo.setHasExist(1);
        // ManagerCallBack captures the segment list as it is at this moment. For the playlist
        // request it may be null, and then onLoading reports nothing until a segment request
        // starts.
        HttpHandler<File> handler = httpUtils.download(dowloadUrl, target, downloadInfo.isAutoResume(), downloadInfo.isAutoRename(), new ManagerCallBack(downloadInfo, callback, downloadInfo.getVideoList()) {
            // Replaces ManagerCallBack's success handling for each file. Earlier files only
            // advance finishNum and request the next file on the same HttpUtils. The base
            // onSuccess runs only after the last segment.
            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                File m3u8File = responseInfo.result;
                int num = downloadInfo.getFinishNum();
                // finishNum 0 means this response is the playlist. It is parsed, and the first
                // segment (index 0) is stored as 1.ts with finishNum set to 1. An empty playlist
                // frees the queue slot and starts the oldest waiting task.
                if (num == 0) {
                    if (m3u8File != null && m3u8File.length() > 0) {
                        num++;
                        downloadInfo.setVideoList(VideoCacheUtil.parseStringFromFile(m3u8File));
                        if (downloadInfo.getVideoList() != null && downloadInfo.getVideoList().size() > 0) {
                            downloadInfo.setFinishNum(num);
                            download(httpUtils, downloadInfo.getVideoList().get(0), callback, downloadInfo);
                            return;
                        }
                    }
                    // Reached when the playlist is empty or parses to no entries. The slot passes
                    // to the next waiting task, but the base success handling is skipped, so this
                    // task stays in the downloading list with finishNum 0.
                    startNextWaiting(downloadInfo, httpUtils, callback);
                } else {
                    // point the finished segment in the playlist at the local copy
                    VideoCacheUtil.modifyM3u8File(
                            downloadInfo.getFileSavePath() + "m3u8File.m3u8",
                            downloadInfo.getVideoList().get(num - 1),
                            "http://localhost:12345/" + num + ".ts"
                    );
                    // Every list entry is fetched on this chain. With 5 entries, segments
                    // are saved as 1.ts to 5.ts, and the task finishes after finishNum reaches 5.
                    if (num < downloadInfo.getVideoList().size()) {
                        num++;
                        downloadInfo.setFinishNum(num);
                        download(httpUtils, downloadInfo.getVideoList().get(num - 1), callback, downloadInfo);
                    } else {
                        super.onSuccess(responseInfo);
                        startNextWaiting(downloadInfo, httpUtils, callback);
                    }

                }
            }
        });
        // stopDownload, removeDownload and the callbacks read or cancel the request through this
        // stored handler, and each download call replaces it with the current file's handler.
        downloadInfo.setHandler(handler);
        DownloadDBHelper.save(downloadInfo);
    }

    /**
     * The queue slot of the finished task is freed first, and then the oldest waiting task is
     * started on the same HttpUtils and callback.
     */
    private void startNextWaiting(DownloadInfo finished, HttpUtils httpUtils, RequestCallBack<File> callback) {
        listInQueue.remove(finished);
        if (!listInWait.isEmpty()) {
            // The oldest entry is started from its own stored URL. download then uses its
            // finishNum, so a task that was interrupted at a segment continues from that segment.
            DownloadInfo haveInfo = listInWait.get(0);
            listInQueue.add(haveInfo);
            listInWait.remove(haveInfo);
            download(httpUtils, haveInfo.getDownloadUrl(), callback, haveInfo);
        }
    }

    /**
     * new Notification
     */
    private NotificationCompat.Builder createNotificationBuilder(DownloadInfo downloadInfo) {
        // The builder holds only shared settings; the task name and progress are written into the
        // RemoteViews on each update.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);
        builder.setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setOngoing(false)
                .setContentIntent(getPendingIntent())
                .setSmallIcon(DownloadService.applogo);
        return builder;
    }

    /**
     * new PendingIntent
     */
    private PendingIntent getPendingIntent() {
        Intent intent = new Intent();
        // An implicit intent whose action is the package name plus .videocache, so a tap opens the
        // activity that declares that action.
        intent.setAction(mContext.getPackageName() + ".videocache");
        return PendingIntent.getActivity(mContext, 0, intent, 0);
    }

    /**
     * 继续下载(开始下载)
     *
     * @param callback 回调
     */
    public void resumeDownload(int position, final RequestCallBack<File> callback, boolean isNetState) {
        // An index outside the downloading list throws IndexOutOfBoundsException.
        final DownloadInfo downloadInfo = downloadingInfos.get(position);
        resumeDownload(downloadInfo, callback, isNetState);
    }

    /**
     * 继续下载(开始下载)
     *
     * @param downloadInfo 下载信息
     * @param callback     回调
     */
    public synchronized void resumeDownload(final DownloadInfo downloadInfo, final RequestCallBack<File> callback, boolean isNetState) {
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configRequestThreadPoolSize(maxDownloadThread);
        // The slot check comes first, so a full queue parks the task as WAITING even when it would
        // fail the Wi-Fi check.
        if (listInQueue.size() < maxDownloadThread) {
            // With isNetState true and no Wi-Fi nothing happens: the task is neither queued nor
            // waiting and keeps its saved state. With false the network is not checked.
            if (isNetState) {
                if (VideoCacheUtil.isWifiActive(mContext)) {
                    listInQueue.add(downloadInfo);
                    download(httpUtils, downloadInfo.getDownloadUrl(), callback, downloadInfo);
                }
            } else {
                listInQueue.add(downloadInfo);
                download(httpUtils, downloadInfo.getDownloadUrl(), callback, downloadInfo);
            }
        } else {
            addList(listInWait, downloadInfo);
            downloadInfo.setState(HttpHandler.State.WAITING);
            mDownloadDbHelper.saveOrUpdate(downloadInfo);
        }
    }

    /**
     * 刷新 数据 下载数据
     */
    public synchronized void resumeAllDownload() {
        // Each downloading task gets a new create_time and is resumed without the Wi-Fi check.
        // With maxDownloadThread 1 and idle tasks A, B, C, A starts and B and C wait.
        for (DownloadInfo downloadInfo : downloadingInfos) {
            downloadInfo.setCreate_time("" + System.currentTimeMillis());
            final DownloadInfo info = downloadInfo;
            resumeDownload(info, new DownloadRequestCallBack(), false);
        }
    }

    /**
     * 删除下载
     */
    public void removeDownload(int position) {
        // The position indexes the finished list, unlike stopDownload(int) and
        // resumeDownload(int), which index the downloading list.
        DownloadInfo downloadInfo = downloadFinishList.get(position);
        removeDownload(downloadInfo);
    }

    /**
     * Cancels the running request and removes the task from the finished list, the downloading
     * list, the database and the notification. It is stopped first, which also drops its queue
     * and wait-list entries.
     */
    public synchronized void removeDownload(DownloadInfo downloadInfo) {
        stopDownload(downloadInfo);
        HttpHandler<File> handler = downloadInfo.getHandler();
        // The isCancelled test skips a handler that stopDownload has already cancelled.
        if (handler != null && !handler.isCancelled()) {
            handler.cancel();
        }
        downloadFinishList.remove(downloadInfo);
        downloadingInfos.remove(downloadInfo);
        mDownloadDbHelper.delete(downloadInfo);
        // The notification id is the video id, the same id setCustomProgressNotifyData posts
        // under.
        mNotificationManager.cancel(downloadInfo.getVideo_id());
        DataChanger.getInstance().notifyDownloadDataChange();
    }

    /**
     * 停止下载
     */
    public synchronized void stopDownload(int position) {
        // The position indexes the downloading list.
        DownloadInfo downloadInfo = downloadingInfos.get(position);
        stopDownload(downloadInfo);
    }

    /**
     * 停止下载
     */
    public synchronized void stopDownload(DownloadInfo downloadInfo) {
        HttpHandler<File> handler = downloadInfo.getHandler();

        // The flag records whether the task held a slot before removal, and that decides whether a
        // waiting task is promoted below.
        boolean heldSlot = listInQueue.remove(downloadInfo);
        listInWait.remove(downloadInfo);

        if (handler != null && !handler.isCancelled()) {
            handler.cancel();
        }
        // A stop promotes the oldest waiting task only when the stopped task held a
        // slot.
        if (heldSlot && !listInWait.isEmpty()) {
            DownloadInfo haveDownloadInfo = listInWait.get(0);
            listInQueue.add(haveDownloadInfo);
            listInWait.remove(haveDownloadInfo);
            // The promoted task gets a new HttpUtils and a new DownloadRequestCallBack, not the
            // callback it was first added with.
            HttpUtils httpUtils = new HttpUtils();
            httpUtils.configRequestThreadPoolSize(maxDownloadThread);
            download(httpUtils, haveDownloadInfo.getDownloadUrl(), new DownloadRequestCallBack<File>(), haveDownloadInfo);
        }

    }

    /**
     * stop All download
     */
    public synchronized void stopAllDownload() {
        // The stop order follows the downloading list. Example: with queue [A], wait [B, C] and
        // list order A, B, C, stopping A starts B, stopping B starts C, and stopping C leaves
        // nothing running. With order C, B, A, no waiting task is started.
        for (DownloadInfo downloadInfo : downloadingInfos) {
            stopDownload(downloadInfo);
        }
    }

    /**
     * backup download info list
     */
    public synchronized void backupDownloadInfoList() {
        // Each handler's live state is copied into its record before both lists are written.
        // Records without a handler keep the state they already had.
        for (DownloadInfo downloadInfo : downloadingInfos) {
            HttpHandler<File> handler = downloadInfo.getHandler();
            if (handler != null) {
                downloadInfo.setState(handler.getState());
            }
        }

        for (DownloadInfo downloadInfo : downloadFinishList) {
            HttpHandler<File> handler = downloadInfo.getHandler();
            if (handler != null) {
                downloadInfo.setState(handler.getState());
            }
        }
        mDownloadDbHelper.saveOrUpdateAll(downloadingInfos);
        mDownloadDbHelper.saveOrUpdateAll(downloadFinishList);
    }

    public int getMaxDownloadThread() {
        return maxDownloadThread;
    }

    /**
     * Lowering the limit stops nothing; running tasks continue and the new limit applies only to
     * later starts.
     */
    public void setMaxDownloadThread(int maxDownloadThread) {
        this.maxDownloadThread = maxDownloadThread;
    }

    /**
     * Wraps the caller's callback for one request. Each event first updates the task's state,
     * database row, DataChanger listeners and notification, then forwards to baseCallBack when it
     * is not null.
     */
    public class ManagerCallBack extends RequestCallBack<File> {
        private RequestCallBack<File> baseCallBack;
        private DownloadInfo downloadInfo;
        /**
         * Segment list captured at construction; when it is null or empty, onLoading reports no
         * progress.
         */
        private List<String> videosList;

        public RequestCallBack<File> getBaseCallBack() {
            return baseCallBack;
        }

        public void setBaseCallBack(RequestCallBack<File> baseCallBack) {
            this.baseCallBack = baseCallBack;
        }

        private ManagerCallBack(DownloadInfo downloadInfo, RequestCallBack<File> baseCallBack, List<String> videosList) {
            this.baseCallBack = baseCallBack;
            this.downloadInfo = downloadInfo;
            this.videosList = videosList;
        }

        /**
         * This constructor leaves videosList null, so requests built with it never report progress
         * from onLoading.
         */
        private ManagerCallBack(DownloadInfo downloadInfo, RequestCallBack<File> baseCallBack) {
            this.baseCallBack = baseCallBack;
            this.downloadInfo = downloadInfo;
        }

        @Override
        public Object getUserTag() {
            // Without a base callback there is nowhere to keep a tag, so the getter returns null
            // and the setter does nothing.
            if (baseCallBack == null)
                return null;
            return baseCallBack.getUserTag();
        }

        @Override
        public void setUserTag(Object userTag) {
            if (baseCallBack == null)
                return;
            baseCallBack.setUserTag(userTag);
        }

        @Override
        public void onStart() {
            // Only the playlist request, at finishNum 0, reports a start, so a task announces its
            // start once. Segment requests, including a resume that begins at a segment, pass
            // through silently.
            if (downloadInfo.getFinishNum() == 0) {
                HttpHandler<File> handler = downloadInfo.getHandler();
                if (handler != null) {
                    downloadInfo.setState(handler.getState());
                }
                DataChanger.getInstance().notifyDownloadDataChange();
                showCustomProgressNotify(downloadInfo);
                mDownloadDbHelper.saveOrUpdate(downloadInfo);
                if (baseCallBack != null)
                    baseCallBack.onStart();
            }
        }

        @Override
        public void onCancelled() {
            // Unlike onFailure, a cancel does not free the queue slot here, because stopDownload
            // updates the queue itself.
            HttpHandler<File> handler = downloadInfo.getHandler();
            if (handler != null) {
                downloadInfo.setState(handler.getState());
            }
            DataChanger.getInstance().notifyDownloadDataChange();
            showCustomProgressNotify(downloadInfo);
            mDownloadDbHelper.saveOrUpdate(downloadInfo);
            if (baseCallBack != null)
                baseCallBack.onCancelled();
        }

        @Override
        public synchronized void onLoading(long total, long current, boolean isUploading) {
            if (downloadInfo.getFinishNum() != 0 && videosList != null && !videosList.isEmpty()) {
                // each segment takes an equal share of the overall progress
                float itemPercent = (float) (100.0 / videosList.size());
                // Each segment takes 100 / n percent. With 4 segments, finishNum 3 (two segments
                // done) and a segment half done, the progress is 2*25 + 0.5*25 = 62.
                int progress = (int) ((downloadInfo.getFinishNum() - 1) * itemPercent + current * 1.0 / total * itemPercent);
                long itemTotalSize = total;
                // The rate is sampled about once a second as the bytes received since the last
                // sample. When current drops because a new segment started, the rate is the rest
                // of the old segment plus the new bytes. Example: stored total 500, stored
                // complete 400 and current 150 give 100 + 150 = 250.
                if (System.currentTimeMillis() - downloadInfo.getLast_time() > 1000) {
                    downloadInfo.setLast_time(System.currentTimeMillis());
                    long speed = current - downloadInfo.getItemCompleteSize();
                    if (speed > 0) {
                        downloadInfo.setDownload_rate(speed);
                    } else {
                        downloadInfo.setDownload_rate((downloadInfo.getItemTotalSize() + current - downloadInfo.getItemCompleteSize()));
                    }
                    downloadInfo.setItemTotalSize(itemTotalSize);
                    downloadInfo.setItemCompleteSize(current);
                }
                // Each call where current equals total adds that segment's size to fileLength, so
                // the task's total size grows segment by segment.
                if (total == current) {
                    long currentAllDownloadSize = downloadInfo.getFileLength();
                    downloadInfo.setFileLength(currentAllDownloadSize + total);
                }

                HttpHandler<File> handler = downloadInfo.getHandler();
                if (handler != null) {
                    downloadInfo.setState(handler.getState());
                }
                downloadInfo.setProgress(progress);
                DataChanger.getInstance().notifyDownloadDataChange();
                showCustomProgressNotify(downloadInfo);

                if (baseCallBack != null) {
                    baseCallBack.onLoading(total, current, isUploading);
                }
            }

        }

        @Override
        public void onSuccess(ResponseInfo<File> responseInfo) {
            downloadInfo.setProgress(100);
            downloadInfo.setDownload_rate(0);
            HttpHandler<File> handler = downloadInfo.getHandler();
            if (handler != null) {
                ManagerCallBack callBack = (ManagerCallBack) handler.getRequestCallBack();
                downloadInfo.setProgress(100);
                downloadInfo.setState(handler.getState());
                downloadingInfos.remove(downloadInfo);
                downloadFinishList.add(downloadInfo);
            }
            DataChanger.getInstance().notifyDownloadDataChange();
            showCustomProgressNotify(downloadInfo);
            mDownloadDbHelper.saveOrUpdate(downloadInfo);
            if (baseCallBack != null)
                baseCallBack.onSuccess(responseInfo);
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            // finishNum is left unchanged, so a later resume restarts at the failed segment.
            HttpHandler<File> handler = downloadInfo.getHandler();
            if (handler != null) {
                downloadInfo.setState(handler.getState());
            }
            DataChanger.getInstance().notifyDownloadDataChange();
            showCustomProgressNotify(downloadInfo);
            mDownloadDbHelper.saveOrUpdate(downloadInfo);
            if (baseCallBack != null)
                baseCallBack.onFailure(error, msg);
            // The failed task frees its slot, and the oldest waiting task starts with a new
            // HttpUtils and DownloadRequestCallBack, the same way stopDownload promotes.
            listInQueue.remove(downloadInfo);
            if (!listInWait.isEmpty()) {
                DownloadInfo haveDownloadInfo = listInWait.get(0);
                listInQueue.add(haveDownloadInfo);
                listInWait.remove(haveDownloadInfo);
                HttpUtils httpUtils = new HttpUtils();
                httpUtils.configRequestThreadPoolSize(maxDownloadThread);
                download(httpUtils, haveDownloadInfo.getDownloadUrl(), new DownloadRequestCallBack<File>(), haveDownloadInfo);
            }
        }
    }

    /**
     * show notification
     *
     * @param downloadInfo data
     */
    private void showCustomProgressNotify(final DownloadInfo downloadInfo) {
        // No notification is posted until mBuilder exists; it is created on the first added task
        // or constructor resume.
        if (mBuilder == null)
            return;
        if (mRemoteViews == null) {
            mRemoteViews = new RemoteViews(mContext.getPackageName(), R.layout.notification_item);
            mRemoteViews.setImageViewResource(R.id.notification_item_image, DownloadService.applogo);
        }
        // The image loads asynchronously, so the notification may be updated after this method
        // returns. On failure the view keeps its previous image, which is the app logo or the last
        // loaded bitmap.
        HGLImageLoader.loadingImg(mContext, downloadInfo.getIndexpic(), new LoadingImageListener() {
            @Override
            public <T> void onResourceReady(T resource) {
                mRemoteViews.setImageViewBitmap(R.id.notification_item_image, (Bitmap) resource);
                setCustomProgressNotifyData(downloadInfo);
            }

            @Override
            public void onLoadFailed() {
                setCustomProgressNotifyData(downloadInfo);
            }
        });
    }

    /**
     * setCustomProgressNotifyData
     *
     * @param downloadInfo data
     */
    private void setCustomProgressNotifyData(DownloadInfo downloadInfo) {
        mRemoteViews.setTextViewText(R.id.notification_item_name, downloadInfo.getFileName());
        int progress = downloadInfo.getProgress();
        // At 100 the finished text is written into the shared views, but the task's notification
        // is cancelled instead of posted, so a finished task's notification disappears.
        if (progress >= 100) {
            mRemoteViews.setProgressBar(R.id.notification_item_progress, 100, 100, false);
            mRemoteViews.setTextViewText(R.id.notification_item_state,
                    VideoCacheUtil.getString(mContext, R.string.download_finish));
            mNotificationManager.cancel(downloadInfo.getVideo_id());
        } else {
            mRemoteViews.setTextViewText(R.id.notification_item_state,
                    VideoCacheUtil.getString(mContext, R.string.progress) + "：" + progress + "%");
            mRemoteViews.setProgressBar(R.id.notification_item_progress, 100, progress, false);
            mRemoteViews.setViewVisibility(R.id.notification_item_progress, View.VISIBLE);
            mBuilder.setContentIntent(getPendingIntent());

            HttpHandler.State state = downloadInfo.getState();
            if (state == null) {
                state = HttpHandler.State.valueOf(downloadInfo.getState_int());
            }

            // A CANCELLED state replaces the progress text with the stop label, while the bar
            // keeps the last progress value.
            if (state == HttpHandler.State.CANCELLED) {
                mRemoteViews.setTextViewText(R.id.notification_item_state, VideoCacheUtil.getString(mContext, R.string.stop));
            }
            Notification notification = mBuilder.build();
            // Posting under the video id keeps one notification per task; each update replaces
            // that task's previous one.
            notification.contentView = mRemoteViews;
            mNotificationManager.notify(downloadInfo.getVideo_id(), notification);
        }


    }

    /**
     * The live internal lists are returned, so callers see, and can change, the manager's state
     * directly.
     */
    public List<DownloadInfo> getDownloadQueue() {
        return listInQueue;
    }

    public List<DownloadInfo> getWaitQueue() {
        return listInWait;
    }

    public List<DownloadInfo> getDownloadFinishList() {
        return downloadFinishList;
    }

    public List<DownloadInfo> getDownloadingInfos() {
        return downloadingInfos;
    }


    /**
     * @return DownloadInfo
     */
    public DownloadInfo getDownloadInfoByVideoUrl(String url) {
        // Reads the database on every call instead of the in-memory lists, and returns the first
        // record whose download URL equals url, whatever its state. A null url throws
        // NullPointerException.
        List<DownloadInfo> downlloadList = mDownloadDbHelper.getListOfDownloadFinish();
        if (downlloadList != null) {
            for (DownloadInfo info : downlloadList) {
                if (url.equals(info.getDownloadUrl())) {
                    return info;
                }
            }
        }
        return null;
    }


}
