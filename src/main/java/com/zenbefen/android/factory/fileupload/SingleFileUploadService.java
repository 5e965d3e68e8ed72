/*
 * Runs a queue of file uploads as an Android service, keeping each task as a SingleUploadTask
 * database row whose uploadStatu value drives scheduling. Callers send intents through startUpload
 * or stopUpload. onStartCommand saves, starts, pauses or deletes the task, and with maxTask at 1
 * at most one row is meant to be in status 1. uploadFile hands the task to a SingleM2OFileUpload
 * kept in m2oUploadTaskMap; its callbacks write progress, chunk and status back to the row, send
 * local broadcasts, and call handleNextTask to start the oldest waiting row. The stopped flag, set
 * by the stop action and by onDestroy, keeps handleNextTask from starting anything further.
 */
package com.zenbefen.android.factory.fileupload;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenbefen.android.core.dialog.DialogUtil;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.SingleUploadTask;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.NetworkUtils;
import com.zenbefen.android.util.ResourceUtils;
import com.lzy.okserver.task.XExecutor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SingleFileUploadService extends Service implements XExecutor.OnAllTaskEndListener {

    /**
     * Extra key under which startUpload puts the serialized task and onStartCommand reads it back.
     */
    protected static final String UPLOADTASK = "uploadtask";
    //状态广播
    public static final int STATUS_WAINTING = -1;
    /**
     * Values of the STATUS broadcast extra, which SingleFileUploadServiceReceiver switches on.
     * STATUS_WAINTING is only passed to handleNextTask and is never broadcast. These are separate
     * from the uploadStatu values stored on tasks, where this code uses 0 for waiting, 1 for
     * uploading, 2 for stopped and 3 for failed.
     */
    public static final int STATUS_TASK_START = 0;
    public static final int STATUS_IN_PROGRESS = 1;
    public static final int STATUS_STOP = 2;
    public static final int STATUS_SUCCESS = 3;
    public static final int STATUS_ERROR = 4;
    public static final int STATUS_DELETE = 5;
    public static final int STATUS_COMPLETE = 6;
    public static final String STATUS = "status";
    public static final String DATA = "data";
    public static final String PROGRESS = "progress";
    public static final String ERROR = "error";
    /**
     * Action shared by every broadcast and by the receiver's filter; getActionBroadcast returns
     * it.
     */
    public static final String BROADCAST_ACTION = "com.zenbefen.android.factory.single_upload.broadcast";
    /**
     * Action that startUpload sets. onStartCommand only tests for StopUpload, so any other action,
     * this one included, takes the add, resume, pause or delete path.
     */
    private static final String M2O_UPLOAD_TYPE = "M2O_UPLOAD_TYPE";
    public static final String StopUpload = "StopUpload";
    /**
     * Limit on rows in status 1 before new work has to wait. At 1, a task arriving while another
     * uploads is only saved, and handleNextTask starts it later if its status is 0.
     */
    private int maxTask = 1;
    /**
     * Set by the stop action and onDestroy and cleared by any other start command; while it is
     * true, handleNextTask returns without starting a task.
     */
    private boolean stopped = false;

    /**
     * Upload runners keyed by task id, so that pause, delete and onDestroy can cancel the request
     * of a running task.
     */
    private HashMap<String, SingleM2OFileUpload> m2oUploadTaskMap = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is skipped entirely.
        if (intent != null) {
            // Stop action: every row in status 1 is moved to 2, so a later start resumes it
            // instead of counting it as running, and then the service stops itself. onDestroy
            // cancels the live requests.
            if (intent.getAction().equals(StopUpload)) {
                Variable.IsSingleUploading = false;
                stopped = true;
                List<SingleUploadTask> running = Util.getFinalDb().findAllByWhere(SingleUploadTask.class, "uploadStatu=1");
                if (running != null) {
                    for (SingleUploadTask task : running) {
                        task.setUploadStatu(2);
                        Util.getFinalDb().update(task);
                    }
                }
                stopSelf();
            } else {
                Variable.IsSingleUploading = true;
                stopped = false;
                // The uploadStatu carried in the intent acts as the command. An unknown id is
                // saved and queued; for a known id, 0 resumes, 2 pauses and 4 deletes.
                SingleUploadTask uploadTask = (SingleUploadTask) intent.getSerializableExtra(UPLOADTASK);
                //查询一下数据库中有没在上传的文件 因为多任务 需要知道在上传的文件任务
                List models = Util.getFinalDb().findAllByWhere(SingleUploadTask.class, "uploadStatu=1");
                LogUtil.d("upload", "查询正在上传状态的任务");
                SingleUploadTask model = null;
                try {
                    // The lookup by id separates new tasks from known ones, while the count of
                    // status-1 rows read above decides whether the task can start now. Example:
                    // with one upload running, models.size() is 1, which is not below maxTask 1,
                    // so a new task is only saved.
                    model = Util.getFinalDb().findById(uploadTask.getTaskid(), SingleUploadTask.class);
                    //不在任务列表中 说明是新的任务
                    if (model == null) {
                        Util.getFinalDb().save(uploadTask);
                        LogUtil.d("upload", "处理新的任务 直接加到任务队列中");
                        //没有正在上传的文件 当前消息处理的就是这个
                        if (models == null || (models != null && models.size() < maxTask)) {
                            LogUtil.d("upload", "此时没有正在上传的文件 可以直接上传");
                            uploadFile(uploadTask);
                        }
                    } else {
                        //已有的任务
                        LogUtil.d("upload", "处理列表中已有的任务");
                        //从错误和暂停转回上传
                        if (uploadTask.getUploadStatu() == 0) {
                            LogUtil.d("upload", "重新开始上传任务");
                            // Another upload is running, so the stored row is set to 0 and waits.
                            // handleNextTask picks it up by create_time when the running upload
                            // ends.
                            if (models != null && models.size() >= maxTask) {
                                LogUtil.d("upload", "此时有正在上传的文件 更新状态 等待上传");
                                model.setUploadStatu(0);
                                Util.getFinalDb().update(model);
                            } else {
                                LogUtil.d("upload", "此时没有正在上传的文件 直接上传");
                                // Resumes from the chunk carried in the intent's task object.
                                uploadFile(uploadTask);
                            }
                            //暂停 多任务上传
                        } else if (uploadTask.getUploadStatu() == 2) {
                            LogUtil.d("upload", "暂停上传任务");
                            // Pausing the running task cancels its request, records status 2,
                            // broadcasts STATUS_STOP and lets the next waiting task start. Pausing
                            // a task that was not running only records status 2.
                            if (model.getUploadStatu() == 1) {
                                SingleM2OFileUpload singleM2OFileUpload = m2oUploadTaskMap.get(uploadTask.getTaskid());
                                if (singleM2OFileUpload != null) {
                                    singleM2OFileUpload.stopService();
                                    m2oUploadTaskMap.remove(uploadTask.getTaskid());
                                }
                                model.setUploadStatu(2);
                                Util.getFinalDb().update(model);
                                this.broadcastStop(model);
                                this.handleNextTask(STATUS_STOP);
                            } else {
                                model.setUploadStatu(2);
                                Util.getFinalDb().update(model);
                                this.handleNextTask(STATUS_WAINTING);
                            }

                        } else if (uploadTask.getUploadStatu() == 4) {
                            LogUtil.d("upload", "删除上传任务");
                            // The row is removed before a running request is cancelled.
                            // handleNextTask runs only when the deleted task was the one in status
                            // 1.
                            broadcastDelete(uploadTask);
                            Util.getFinalDb().deleteById(SingleUploadTask.class, uploadTask.getTaskid());
                            if (model.getUploadStatu() == 1) {
                                LogUtil.d("upload", "停止上传任务");
                                //如果在列表中 则停止它
                                SingleM2OFileUpload singleM2OFileUpload = m2oUploadTaskMap.get(uploadTask.getTaskid());
                                if (singleM2OFileUpload != null) {
                                    singleM2OFileUpload.stopService();
                                    m2oUploadTaskMap.remove(uploadTask.getTaskid());
                                }
                                this.handleNextTask(STATUS_DELETE);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception while handling the command, including a missing task extra, is
                    // broadcast as STATUS_ERROR with the ERROR key string as its message.
                    this.broadcastError(uploadTask, ERROR);
                }
            }

        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Hands one task to the service only when the network is connected. Otherwise it dismisses the
     * progress dialog and shows the network error toast instead of queuing anything. Exceptions
     * are only printed.
     */
    public static void startUpload(Context context, SingleUploadTask object) {
        try {
            if (NetworkUtils.isConnected()) {
                Intent intent = new Intent(context, SingleFileUploadService.class);
                intent.setAction(SingleFileUploadService.getM2OUpload());
                intent.putExtra(SingleFileUploadService.UPLOADTASK, object);
                BaseApplication.getInstance().startService(intent);
            } else {
                DialogUtil.dismissProgress();
                CustomToast.showToast(context, ResourceUtils.getString(R.string.network_error_tip));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //停止上传服务 不是删除任务
    public static void stopUpload(Context context) {
        try {
            // Sends the stop action only if the service is already running, so this never starts
            // the service just to stop it.
            if (Util.isServiceRunning("com.zenbefen.android.factory.fileupload.SingleFileUploadService")) {
                Intent intent = new Intent(context, SingleFileUploadService.class);
                intent.setAction(SingleFileUploadService.StopUpload);
                BaseApplication.getInstance().startService(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //上传文件   这里加上进度 成功 失败的回调，发出广播
    public void uploadFile(final SingleUploadTask bundle) {
        // Marks the task as uploading (status 1) in both the database row and the passed object
        // before starting, so the status-1 counts in onStartCommand and handleNextTask see it as
        // running. A failed database update is only logged.
        try {
            SingleUploadTask model = Util.getFinalDb().findById(bundle.getTaskid(), SingleUploadTask.class);
            //将上传任务的状态更新为正在上传
            if (model != null) {
                model.setUploadStatu(1);
                Util.getFinalDb().update(model);
            }
        } catch (Exception e) {
            LogUtil.d("upload", "更新数据库中任务状态错误：" + e);
        }

        bundle.setUploadStatu(1);
        //开始
        broadcastProgress(bundle, 0);
        final SingleM2OFileUpload m2oFileUpload;
        // Reuses the runner already mapped to this task id or creates a new one. The runner is put
        // into the map after upLoadFile has been called.
        if (m2oUploadTaskMap.get(bundle.getTaskid()) == null) {
            m2oFileUpload = new SingleM2OFileUpload();
            m2oUploadTaskMap.remove(bundle.getTaskid());
        } else {
            m2oFileUpload = m2oUploadTaskMap.get(bundle.getTaskid());
        }

        broadcastStart(bundle);
        m2oFileUpload.upLoadFile(getApplicationContext(), bundle, new UploadSingleCallback() {
            @Override
            public void onProgress(final SingleUploadTask b, int progress) {
                // Progress is acted on only while the task object is in status 1, and at most once
                // per 100 ms: if update_time was set less than 100 ms ago, the call returns early.
                if (b.getUploadStatu() == 1) {
                    if (b.getUpdate_time() != 0 && System.currentTimeMillis() - b.getUpdate_time() < 100) {
                        return;
                    } else {
                        b.setUpdate_time(System.currentTimeMillis());
                    }
                    // For chunked files the per-request percentage is scaled to the whole file.
                    // Finished chunks count chunk/chunks*100 and the current chunk adds
                    // progress/chunks. Example: with chunks 4, chunk 2 and progress 50, the result
                    // is 50 + 12 = 62.
                    if (b.getChunks() > 1) {
                        int temp = (int) ((double) b.getChunk() * 1 / b.getChunks() * 100);
                        progress = temp + (progress / b.getChunks());
                    }

                    bundle.setProgress(progress);
                    b.setProgress(progress);
                    broadcastProgress(b, progress);
                    //更新数据库中的任务进度
                    SingleUploadTask model = Util.getFinalDb().findById(b.getTaskid(), SingleUploadTask.class);
                    if (model != null) {
                        model.setChunk(b.getChunk());
                        model.setProgress(progress);
                        model.setUpdate_time(System.currentTimeMillis());
                        Util.getFinalDb().update(model);
                    }
                }
            }

            @Override
            public void onSucess(final SingleUploadTask b) {
                // The row is deleted before handleNextTask runs, because that method's completion
                // check needs the table to be empty before it broadcasts STATUS_COMPLETE.
                LogUtil.d("upload", "文件上传成功");
                //成功后直接删除任务
                Util.getFinalDb().deleteById(SingleUploadTask.class, b.getTaskid());
                //任务结束，处理下一个任务
                handleNextTask(STATUS_SUCCESS);
                broadcastSuccess(b);
            }

            @Override
            public void onError(final SingleUploadTask b, String error) {
                LogUtil.d("upload", "文件上传失败：" + error);
                //失败 要记录 为了下次 还能接着上传
                SingleUploadTask model = Util.getFinalDb().findById(b.getTaskid(), SingleUploadTask.class);
                // A row still in status 1 is marked failed (3) and reported as an error. Any other
                // status, such as 2 after a pause, is reported as a stop. The chunk is saved in
                // both cases so a retry resumes there. If the row is gone, nothing is written or
                // broadcast, but handleNextTask still runs.
                if (model != null) {
                    if (model.getUploadStatu() == 1) {
                        model.setUploadStatu(3);
                        broadcastError(b, error);
                    } else {
                        model.setUploadStatu(2);
                        broadcastStop(b);
                    }
                    model.setChunk(b.getChunk());
                    Util.getFinalDb().update(model);
                }
                handleNextTask(STATUS_ERROR);
            }
        });

        m2oUploadTaskMap.put(bundle.getTaskid(), m2oFileUpload);

    }

    //没有正在上传的任务时 取出最早的等待任务开始上传
    private void handleNextTask(int statu) {
        // Returns at once after a stop, so no waiting task is started.
        if (stopped) {
            return;
        }
        List<SingleUploadTask> record = Util.getFinalDb().findAllByWhere(SingleUploadTask.class, "uploadStatu=1");
        // Starts the oldest status-0 row by create_time only when fewer than maxTask rows are
        // uploading.
        if (record == null || (record != null && record.size() < maxTask)) {
            List<SingleUploadTask> all = Util.getFinalDb().findAllByWhere(SingleUploadTask.class, "uploadStatu=0", "create_time", "ASC");
            if (all != null && all.size() > 0) {
                uploadFile(all.get(0));
            } else {
                // When nothing is waiting, STATUS_COMPLETE is sent only after a success and only
                // if no task rows remain at all. Stopped or failed rows left in the table
                // therefore suppress it.
                if (statu == STATUS_SUCCESS) { //上传成功时会调用handleTask 所以在这里判断上传结束
                    List<SingleUploadTask> mlistTask = Util.getFinalDb().findAll(SingleUploadTask.class);
                    if(mlistTask == null || mlistTask.size() == 0){
                        broadcastComplete();
                    }
                }
            }
        }
    }

    private void broadcastStart(SingleUploadTask bundle) {
        // Every broadcast goes through LocalBroadcastManager, so only receivers registered in this
        // process, such as SingleFileUploadServiceReceiver.register, get it.
        Intent intent = new Intent(getActionBroadcast());
        intent.setPackage(Variable.PACKAGE_NAME);
        intent.putExtra(STATUS, STATUS_TASK_START);
        intent.putExtra(DATA, bundle);
        LocalBroadcastManager.getInstance(SingleFileUploadService.this).sendBroadcast(intent);
    }

    private void broadcastProgress(SingleUploadTask bundle, int progress) {
        Intent intent = new Intent(getActionBroadcast());
        intent.setPackage(Variable.PACKAGE_NAME);
        intent.putExtra(STATUS, STATUS_IN_PROGRESS);
        intent.putExtra(DATA, bundle);
        intent.putExtra(PROGRESS, progress);
        LocalBroadcastManager.getInstance(SingleFileUploadService.this).sendBroadcast(intent);
    }

    private void broadcastError(SingleUploadTask bean, String des) {
        // An error keeps the foreground notification through stopForeground(false). Stop, delete,
        // success and complete remove it through updateSuccess.
        updateNotificationError();
        Intent intent = new Intent(getActionBroadcast());
        intent.setPackage(Variable.PACKAGE_NAME);
        intent.setAction(getActionBroadcast());
        intent.putExtra(DATA, bean);
        intent.putExtra(STATUS, STATUS_ERROR);
        intent.putExtra(ERROR, des);
        LocalBroadcastManager.getInstance(SingleFileUploadService.this).sendBroadcast(intent);
    }

    private void broadcastStop(SingleUploadTask bean) {
        updateSuccess();
        Intent intent = new Intent(getActionBroadcast());
        intent.setPackage(Variable.PACKAGE_NAME);
        intent.setAction(getActionBroadcast());
        intent.putExtra(DATA, bean);
        intent.putExtra(STATUS, STATUS_STOP);
        LocalBroadcastManager.getInstance(SingleFileUploadService.this).sendBroadcast(intent);
    }

    private void broadcastDelete(SingleUploadTask bean) {
        updateSuccess();
        Intent intent = new Intent(getActionBroadcast());
        intent.setPackage(Variable.PACKAGE_NAME);
        intent.setAction(getActionBroadcast());
        intent.putExtra(DATA, bean);
        intent.putExtra(STATUS, STATUS_DELETE);
        LocalBroadcastManager.getInstance(SingleFileUploadService.this).sendBroadcast(intent);
    }

    private void broadcastSuccess(SingleUploadTask bean) {
        updateSuccess();
        Intent intent = new Intent(getActionBroadcast());
        intent.setPackage(Variable.PACKAGE_NAME);
        intent.setAction(getActionBroadcast());
        intent.putExtra(DATA, bean);
        intent.putExtra(STATUS, STATUS_SUCCESS);
        LocalBroadcastManager.getInstance(SingleFileUploadService.this).sendBroadcast(intent);
    }

    private void broadcastComplete() {
        updateSuccess();
        Intent intent = new Intent(getActionBroadcast());
        intent.setPackage(Variable.PACKAGE_NAME);
        intent.setAction(getActionBroadcast());
        intent.putExtra(STATUS, STATUS_COMPLETE);
        LocalBroadcastManager.getInstance(SingleFileUploadService.this).sendBroadcast(intent);
    }


    private void updateNotificationError() {
        stopForeground(false);
    }
    private void updateSuccess() {
        stopForeground(true);
    }

    /**
     * Required by XExecutor.OnAllTaskEndListener; nothing here reacts to it.
     */
    @Override
    public void onAllTaskEnd() {

    }

    @Override
    public void onDestroy() {
        // Marks uploading as over and blocks scheduling. It then cancels and drops every runner,
        // removing entries through the iterator so the map is not modified during the loop, and
        // finally removes the foreground notification. Database rows are left as they are.
        Variable.IsSingleUploading = false;
        stopped = true;
        Iterator<Map.Entry<String, SingleM2OFileUpload>> entries = m2oUploadTaskMap.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<String, SingleM2OFileUpload> m2oFileUploadEntry = entries.next();
            m2oFileUploadEntry.getValue().stopService();
            entries.remove();
        }
        stopForeground(true);
        super.onDestroy();
    }

    public static String getActionBroadcast() {
        return BROADCAST_ACTION;
    }

    public static String getM2OUpload() {
        return M2O_UPLOAD_TYPE;
    }

}
