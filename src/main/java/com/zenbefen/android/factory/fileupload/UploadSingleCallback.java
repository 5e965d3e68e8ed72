package com.zenbefen.android.factory.fileupload;

import com.zenbefen.android.factory.bean.SingleUploadTask;

/**
 * Progress and outcome of one file upload.
 */
public interface UploadSingleCallback {
    void onProgress(SingleUploadTask task, int progress);

    void onSucess(SingleUploadTask task);

    void onError(SingleUploadTask task, String error);
}
