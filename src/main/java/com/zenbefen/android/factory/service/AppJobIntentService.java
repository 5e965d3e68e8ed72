package com.zenbefen.android.factory.service;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.zenbefen.android.util.LogUtil;

/**
 * The launch work of new systems, run as a job instead of the background service.
 */
public class AppJobIntentService extends JobIntentService {

    public static void enqueueWork(Context context, Intent work, int jobId) {
        enqueueWork(context, AppJobIntentService.class, jobId, work);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        LogUtil.i("AppJobIntentService", "launch work done");
    }
}
