/*
 * Base class for components that listen to the upload service. register subscribes it through
 * LocalBroadcastManager for the service's action, and unregister removes it. onReceive unpacks the
 * status, task, progress and error extras and calls the matching abstract callback, which
 * subclasses implement.
 */
package com.zenbefen.android.factory.fileupload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenbefen.android.factory.bean.SingleUploadTask;

public abstract class SingleFileUploadServiceReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            if (SingleFileUploadService.getActionBroadcast().equals(intent.getAction())) {
                // A missing STATUS extra defaults to 0, which is STATUS_TASK_START, so such an
                // intent reaches onStart. STATUS_WAINTING and unknown values match no case and are
                // ignored. All extras are read up front, and bean is null when the broadcast
                // carried no task, as with the error sent for a command that had none.
                int status = intent.getIntExtra(SingleFileUploadService.STATUS, 0);
                String error = intent.getStringExtra(SingleFileUploadService.ERROR);
                SingleUploadTask bean = (SingleUploadTask) intent.getSerializableExtra(SingleFileUploadService.DATA);
                int progress = intent.getIntExtra(SingleFileUploadService.PROGRESS, 0);
                switch (status) {
                    case SingleFileUploadService.STATUS_ERROR:
                        onError(bean, error);
                        break;
                    case SingleFileUploadService.STATUS_IN_PROGRESS:
                        onProgress(bean, progress);
                        break;
                    case SingleFileUploadService.STATUS_STOP:
                        onStop(bean);
                        break;
                    case SingleFileUploadService.STATUS_DELETE:
                        onDelete(bean);
                        break;
                    case SingleFileUploadService.STATUS_SUCCESS:
                        onSuccess(bean);
                        break;
                        case SingleFileUploadService.STATUS_COMPLETE:
                        onComplete();
                        break;
                    case SingleFileUploadService.STATUS_TASK_START:
                        onStart(bean);
                        break;
                }
            }
        }
    }

    /**
     * <p/>
     * 注册上传服务状态的广播</p>
     */
    public void register(final Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SingleFileUploadService.getActionBroadcast());
        LocalBroadcastManager.getInstance(context).registerReceiver(this, intentFilter);
    }

    /**
     * <p/>
     * 取消上传服务状态的广播注册</p>
     */
    public void unregister(final Context context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);

    }

    public abstract void onError(SingleUploadTask bean, String error);

    public abstract void onProgress(SingleUploadTask bean, int progress);

    public abstract void onStop(SingleUploadTask bean);

    public abstract void onSuccess(SingleUploadTask bean);

    public abstract void onStart(SingleUploadTask bean);

    public abstract void onDelete(SingleUploadTask bean);

    public abstract void onComplete();
}
