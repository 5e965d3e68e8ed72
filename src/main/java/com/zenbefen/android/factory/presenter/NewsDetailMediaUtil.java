/*
 * Downloads news-detail images into local storage one at a time and reports each result through
 * INewsDetailDisplayImgListener. setImageUrls resets the queue, and startLoadImage processes the
 * entry at index. Each success, failure or skip calls startLoadImage again, which walks the list
 * until index passes its size. Files are named with EncodeUtils.md5 of the URL, and any existing
 * non-empty file counts as already loaded. startLoadSingleImage fetches one URL outside the queue.
 */
package com.zenbefen.android.factory.presenter;

import android.text.TextUtils;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.StorageUtils;
import com.zenbefen.android.util.security.EncodeUtils;

import java.io.File;
import java.util.ArrayList;

public class NewsDetailMediaUtil {

    private ArrayList<String> imgUrls;
    /**
     * Position of the next URL to process; it is shared by every callback in the chain and is
     * reset only by setImageUrls.
     */
    private int index;
    /**
     * Read once when the instance is created; getCacheFileName builds src_link from the same
     * StorageUtils path.
     */
    protected String path = StorageUtils.getPath(BaseApplication.getInstance());

    public void setImageUrls(ArrayList<String> imgUrls) {
        this.index = 0;
        this.imgUrls = imgUrls;
    }

    public void startLoadImage(INewsDetailDisplayImgListener listener) {
        // Stops once index reaches the list size; for a 3-item list, calls with index 0, 1 and 2
        // proceed, and the fourth call does nothing.
        if (imgUrls != null && imgUrls.size() > 0 && imgUrls.size() > index) {
            downLoadImage(imgUrls.get(index), path, false, listener);
        }
    }
    private void downLoadImage(final String url, String path, final boolean isFShow, final INewsDetailDisplayImgListener listener) {
        // An empty URL returns before index is advanced and before any callback, so the chain
        // stops at that entry.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The index is advanced before any callback runs, so the recursive startLoadImage call
        // picks up the next URL.
        index++;
        final String filename = EncodeUtils.md5(url);
        File fpath = new File(path);
        if (!fpath.exists()) {
            fpath.mkdirs();
        }
        File ffile = new File(path, filename);
        // A cached non-empty file counts as success without a network call. The chain continues
        // only inside the listener check, so with a null listener only the first URL is processed.
        if (ffile.exists() && ffile.length() > 0) {
            if (listener != null) {
                listener.loadimgSuccess(url, filename);
                startLoadImage(listener);
            }
            return;
        }
        // Downloads only on Wi-Fi, or when NO_WIFI_NO_PIC is off, or when isFShow forces it; the
        // queue always passes false for isFShow.
        if (Util.isWifiActive(BaseApplication.getInstance()) || !Variable.NO_WIFI_NO_PIC || isFShow) {
            DataRequestUtil.getInstance(BaseApplication.getInstance()).downLoad(url, path, filename, new HGLNet.FileResponseListener() {
                @Override
                public void successResponse(File response) {
                    if (listener != null) {
                        listener.loadimgSuccess(url, filename);
                        startLoadImage(listener);
                    }
                }
            }, new HGLNet.ErrorResponseListener() {
                @Override
                public void errorResponse(String msg) {
                    if (listener != null) {
                        listener.loadimgFailed(url, filename);
                        startLoadImage(listener);
                    }
                }
            }, null);
        } else {
            // On mobile data with NO_WIFI_NO_PIC on, each image is reported as failed and skipped,
            // so the page keeps its placeholders.
            if (listener != null) {
                listener.loadimgFailed(url, filename);
                startLoadImage(listener);
            }
        }
    }

    public void startLoadSingleImage(final String url, final INewsDetailDisplayImgListener listener) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final String filename = EncodeUtils.md5(url);
        File fpath = new File(path);
        if (!fpath.exists()) {
            fpath.mkdirs();
        }
        File ffile = new File(path, filename);
        // The network callbacks here do not advance the queue; only this cache-hit path calls
        // startLoadImage.
        if (ffile.exists() && ffile.length() > 0) {
            if (listener != null) {
                listener.loadimgSuccess(url, filename);
                startLoadImage(listener);
            }
            return;
        }
        DataRequestUtil.getInstance(BaseApplication.getInstance()).downLoad(url, path, filename, new HGLNet.FileResponseListener() {
            @Override
            public void successResponse(File response) {
                if (listener != null) {
                    listener.loadimgSuccess(url, filename);
                }
            }
        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String msg) {
                if (listener != null) {
                    listener.loadimgFailed(url, filename);
                }
            }
        }, null);
    }

    public interface INewsDetailDisplayImgListener {

        void loadimgFailed(String pic_url, String name);

        void loadimgSuccess(String pic_url, String name);

    }

}
