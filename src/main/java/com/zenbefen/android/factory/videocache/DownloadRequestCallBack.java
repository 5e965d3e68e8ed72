/*
 * Passes each stage of an xUtils request (start, progress, success, failure and cancel) to a
 * list-row holder by calling refresh. The user tag must be a WeakReference to a
 * BaseDownloadHolder. If the tag is null or the holder has been collected, each event does
 * nothing.
 */
package com.zenbefen.android.factory.videocache;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.lang.ref.WeakReference;

public class DownloadRequestCallBack<T> extends RequestCallBack<T> {

    private void refreshListItem() {
        if (userTag == null) return;
        // A tag of any other type fails here with ClassCastException.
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
    public void onSuccess(ResponseInfo<T> responseInfo) {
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
