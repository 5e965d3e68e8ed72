/*
 * Fetches a URL with one shared OkHttp client and streams the body into a file under saveDir,
 * named from the URL's last path segment. download() queues the call. The callback then either
 * reports failure or copies the body in 8 KB chunks, sending percentages and then success, or
 * failure on any IOException. A URL that OkHttp refuses is reported at once on the caller's
 * thread, not on a worker thread.
 */
package com.zenbefen.android.hz24.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a file into a folder (named after the last part of its URL), reporting progress;
 * the callbacks come on OkHttp's worker thread.
 */
public class DownloadUtil {

    public interface OnDownloadListener {
        void onDownloadSuccess();

        void onDownloading(int progress);

        void onDownloadFailed();
    }

    /**
     * Created lazily by get(), which is synchronized so two threads cannot each build one.
     */
    private static DownloadUtil sInstance;

    private final OkHttpClient mClient = new OkHttpClient();

    public static synchronized DownloadUtil get() {
        if (sInstance == null) {
            sInstance = new DownloadUtil();
        }
        return sInstance;
    }

    private DownloadUtil() {
    }

    public void download(final String url, final String saveDir, final OnDownloadListener listener) {
        Request request;
        try {
            // A malformed or null URL makes the builder throw, and that becomes onDownloadFailed
            // before any call is queued.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException | NullPointerException e) {
            listener.onDownloadFailed();
            return;
        }
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                InputStream in = null;
                FileOutputStream out = null;
                try {
                    // An HTTP error status counts as failure. The return still runs the finally
                    // block, so the response is closed.
                    if (!response.isSuccessful() || response.body() == null) {
                        listener.onDownloadFailed();
                        return;
                    }
                    File dir = new File(saveDir);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    // The file is opened without append, so an earlier file of the same name is
                    // overwritten.
                    File file = new File(dir, getNameFromUrl(url));
                    long total = response.body().contentLength();
                    in = response.body().byteStream();
                    out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    long sum = 0;
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        sum += len;
                        // contentLength is -1 when the server sends no length, and then no
                        // progress is reported. Long arithmetic avoids overflow: 4096 of 8192
                        // bytes gives 50.
                        if (total > 0) {
                            listener.onDownloading((int) (sum * 100 / total));
                        }
                    }
                    out.flush();
                    listener.onDownloadSuccess();
                } catch (IOException e) {
                    listener.onDownloadFailed();
                } finally {
                    try {
                        if (in != null) {
                            in.close();
                        }
                        if (out != null) {
                            out.close();
                        }
                    } catch (IOException e) {
                        // nothing to do
                    }
                    response.close();
                }
            }
        });
    }

    private static String getNameFromUrl(String url) {
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        return name.length() == 0 ? "download" : name;
    }
}
