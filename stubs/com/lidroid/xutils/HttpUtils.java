// Stand-in for xUtils 2 (com.lidroid.xutils, not served): HTTP through OkHttp. download() fetches a URL
// into a file on a pool of configurable size, resuming a partial file when asked, and tells the
// callback on the main thread as it starts, progresses, succeeds, fails or is cancelled.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpUtils {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * The stub posts progress at most once every 300 ms, a fixed interval. xUtils 2 instead paces
     * onLoading calls by the callback's own rate, which is set with RequestCallBack.setRate and
     * defaults to one second.
     */
    private static final long PROGRESS_INTERVAL_MS = 300;

    private static ExecutorService executor = Executors.newFixedThreadPool(3);
    private static int poolSize = 3;

    /** The number of requests run at once (shared by every HttpUtils). */
    public HttpUtils configRequestThreadPoolSize(int threadPoolSize) {
        synchronized (HttpUtils.class) {
            if (threadPoolSize > 0 && threadPoolSize != poolSize) {
                poolSize = threadPoolSize;
                executor = Executors.newFixedThreadPool(threadPoolSize);
            }
        }
        return this;
    }

    /**
     * Downloads the URL into target. With autoResume an existing partial file is continued; with
     * autoRename the file takes the name the server gives, in the same folder.
     */
    public HttpHandler<File> download(final String url, final String target, final boolean autoResume,
                                      final boolean autoRename, final RequestCallBack<File> callBack) {
        final HttpHandler<File> handler = new HttpHandler<>(callBack);
        handler.setOnCancel(new Runnable() {
            @Override
            public void run() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) {
                            callBack.onCancelled();
                        }
                    }
                });
            }
        });
        ExecutorService pool;
        synchronized (HttpUtils.class) {
            pool = executor;
        }
        pool.execute(new Runnable() {
            @Override
            public void run() {
                runDownload(handler, url, target, autoResume, autoRename, callBack);
            }
        });
        return handler;
    }

    private static void runDownload(final HttpHandler<File> handler, String url, String target, boolean autoResume,
                                    boolean autoRename, final RequestCallBack<File> callBack) {
        if (handler.isCancelled()) {
            return;
        }
        handler.setState(HttpHandler.State.STARTED);
        post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null && !handler.isCancelled()) {
                    callBack.onStart();
                }
            }
        });
        File file = new File(target);
        long existing = autoResume && file.isFile() ? file.length() : 0;
        Request.Builder request = new Request.Builder().url(url);
        if (existing > 0) {
            request.header("Range", "bytes=" + existing + "-");
        }
        Call call = CLIENT.newCall(request.build());
        handler.setCall(call);
        try (Response response = call.execute()) {
            if (!response.isSuccessful() && response.code() != 416) {
                fail(handler, callBack, new HttpException(response.code(), response.message(), null));
                return;
            }
            boolean append = existing > 0 && response.code() == 206;
            long done = append ? existing : 0;
            if (response.code() != 416) {
                File parent = file.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                ResponseBody body = response.body();
                long length = body == null ? -1 : body.contentLength();
                final long total = length < 0 ? -1 : done + length;
                handler.setState(HttpHandler.State.LOADING);
                long lastReport = 0;
                if (body != null) {
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file, append)) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            if (handler.isCancelled()) {
                                return;
                            }
                            out.write(buffer, 0, read);
                            done += read;
                            long now = System.currentTimeMillis();
                            if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                                lastReport = now;
                                reportLoading(handler, callBack, total, done);
                            }
                        }
                    }
                }
                reportLoading(handler, callBack, total < 0 ? done : total, done);
            }
            if (autoRename) {
                String name = fileName(response.header("Content-Disposition"));
                if (name != null) {
                    File renamed = new File(file.getParentFile(), name);
                    if (file.renameTo(renamed)) {
                        file = renamed;
                    }
                }
            }
            if (handler.isCancelled()) {
                return;
            }
            handler.setState(HttpHandler.State.SUCCESS);
            final ResponseInfo<File> info = new ResponseInfo<>(file, response.code());
            post(new Runnable() {
                @Override
                public void run() {
                    if (callBack != null) {
                        callBack.onSuccess(info);
                    }
                }
            });
        } catch (IOException e) {
            if (!handler.isCancelled()) {
                fail(handler, callBack, new HttpException(0, e.getMessage(), e));
            }
        }
    }

    private static void reportLoading(final HttpHandler<File> handler, final RequestCallBack<File> callBack,
                                      final long total, final long current) {
        post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null && !handler.isCancelled()) {
                    callBack.onLoading(total, current, false);
                }
            }
        });
    }

    private static void fail(HttpHandler<File> handler, final RequestCallBack<File> callBack,
                             final HttpException error) {
        handler.setState(HttpHandler.State.FAILURE);
        post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onFailure(error, error.getMessage());
                }
            }
        });
    }

    private static String fileName(String contentDisposition) {
        if (contentDisposition == null) {
            return null;
        }
        Matcher m = Pattern.compile("filename=\"?([^\";]+)\"?").matcher(contentDisposition);
        if (!m.find()) {
            return null;
        }
        String name = new File(m.group(1).trim()).getName();
        return name.isEmpty() ? null : name;
    }

    private static void post(Runnable runnable) {
        MAIN.post(runnable);
    }
}
