/*
 * Works the same way as the generic callback, but only for requests whose result is a File. On
 * each start, loading, success, failure or cancel event, it looks up the BaseDownloadHolder held
 * weakly in the user tag and refreshes it if it still exists.
 */
package com.zenbefen.android.factory.videocache;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.lang.ref.WeakReference;

public class FinishDownloadRequestCallBack extends RequestCallBack<File> {

    private void refreshListItem() {
        // With no tag there is no row to update, so the event is dropped.
        if (userTag == null) return;
        WeakReference<BaseDownloadHolder> tag = (WeakReference<BaseDownloadHolder>) userTag;
        BaseDownloadHolder holder = tag.get();
        if (holder != null) {
            holder.refresh();
        }
    }

    @Override
    public void onStart() {
        refreshListItem();
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        refreshListItem();
    }

    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {
        refreshListItem();
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        refreshListItem();
    }

    @Override
    public void onCancelled() {
        refreshListItem();
    }

    @Override
    public void setUserTag(Object userTag) {
        super.setUserTag(userTag);
    }
}
