/*
 * Sends HTTP calls through one lazily built OkHttp client. Each request gets the headers in a map
 * shared by every instance plus its own headers, and the caller's Context as its tag, so cancel
 * can find it later. GET, POST, PUT and DELETE all go through enqueue. It times each call, hands a
 * ReportBean to the optional report callback, and posts the body text to the success or error
 * listener on the main thread depending on the status code. Downloads stream the body to a file on
 * the OkHttp thread, post progress as they go, then post the file. Request bodies are form-encoded
 * unless a value is a File or a list starting with a File, in which case they are multipart.
 */
package com.zenbefen.android.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zenbefen.android.report.MonitorReport;
import com.zenbefen.android.report.ReportBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The modules' HTTP requests over OkHttp: GET, POST (form or multipart when a value is a File),
 * PUT, DELETE and file downloads. Answers come back on the main thread.
 */
public class HGLNet {

    /**
     * Gets the body text of a 2xx answer, on the main thread.
     */
    public interface SuccessResponseListener {
        void successResponse(String response);
    }

    /**
     * Gets the failure text: an exception message, the body of a non-2xx answer, its status code
     * when that body is empty, or "invalid url: " plus the URL.
     */
    public interface ErrorResponseListener {
        void errorResponse(String error);
    }

    /**
     * Like SuccessResponseListener, plus the URL the call was made to.
     */
    public interface SuccessResponseWithParamsListener {
        void successResponse(String response, String url);
    }

    public interface ErrorResponseWithParamsListener {
        void errorResponse(String error, String url);
    }

    public interface FileResponseListener {
        void successResponse(File file);
    }

    /**
     * Percent from 0 to 100; downloads report each change, the post and put methods only 100 at
     * the end.
     */
    public interface ProgressResponseListener {
        void progressResponse(int progress);
    }

    /**
     * max is the content length in bytes, size the bytes written so far, and percent their ratio
     * times 100.
     */
    public interface TotalFileResponseListener {
        void totalFileResponse(long max, long size, int percent);
    }

    /**
     * Built on first use by client() and shared by every instance; per-call timeouts derive from
     * it.
     */
    private static OkHttpClient sClient;
    /**
     * Headers added to every request of every instance; access is guarded by synchronizing on the
     * map itself.
     */
    private static final Map<String, String> sCommonHeaders = new HashMap<>();
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    protected Context mContext;
    /**
     * Optional; while it is null no call is reported.
     */
    private MonitorReport.ReportCallback mReportCallback;

    public HGLNet(Context context) {
        this.mContext = context;
    }

    /**
     * Synchronized so that concurrent first calls build only one client, with 15 s connect and 30
     * s read and write timeouts.
     */
    protected static synchronized OkHttpClient client() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return sClient;
    }

    /**
     * A positive timeout gives a derived client with that connect and read timeout, e.g. 5000
     * gives 5 s each while write stays 30 s; newBuilder shares the base client's dispatcher, so
     * cancel still sees these calls. Zero or negative uses the shared client.
     */
    private static OkHttpClient client(int timeOutMillis) {
        if (timeOutMillis <= 0) {
            return client();
        }
        return client().newBuilder()
                .connectTimeout(timeOutMillis, TimeUnit.MILLISECONDS)
                .readTimeout(timeOutMillis, TimeUnit.MILLISECONDS)
                .build();
    }

    /**
     * putAll replaces the value of a key already present, so the last value set for a header name
     * is the one sent.
     */
    public void addCommonConfig(Context context, Map<String, String> headers) {
        if (headers != null) {
            synchronized (sCommonHeaders) {
                sCommonHeaders.putAll(headers);
            }
        }
    }

    public void setReportCallback(MonitorReport.ReportCallback callback) {
        this.mReportCallback = callback;
    }

    /**
     * Common headers go first and per-request ones after; header() replaces a name already set, so
     * a per-request header wins over a common one of the same name. Entries with a null key or
     * value are skipped.
     */
    private Request.Builder builder(Object tag, String url, Map<String, String> headers) {
        Request.Builder b = new Request.Builder().url(url).tag(tag);
        synchronized (sCommonHeaders) {
            for (Map.Entry<String, String> e : sCommonHeaders.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    b.header(e.getKey(), e.getValue());
                }
            }
        }
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    b.header(e.getKey(), e.getValue());
                }
            }
        }
        return b;
    }

    private static boolean validUrl(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"));
    }

    private static RequestBody body(HashMap<String, Object> params) {
        boolean multipart = false;
        if (params != null) {
            for (Object v : params.values()) {
                // Only the first element of a list is checked, so a list counts as files when it
                // starts with one.
                if (v instanceof File || v instanceof List && !((List<?>) v).isEmpty() && ((List<?>) v).get(0) instanceof File) {
                    multipart = true;
                    break;
                }
            }
        }
        // params is non-null here, since multipart can only be set inside the null check.
        if (multipart) {
            MultipartBody.Builder mb = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, Object> e : params.entrySet()) {
                Object v = e.getValue();
                if (v instanceof File) {
                    File f = (File) v;
                    // A file goes as a part with its file name and the generic octet-stream type.
                    mb.addFormDataPart(e.getKey(), f.getName(),
                            RequestBody.create(MediaType.parse("application/octet-stream"), f));
                } else if (v instanceof List && !((List<?>) v).isEmpty() && ((List<?>) v).get(0) instanceof File) {
                    for (Object one : (List<?>) v) { // a list of files: each a part of the key
                        mb.addFormDataPart(e.getKey(), ((File) one).getName(),
                                RequestBody.create(MediaType.parse("application/octet-stream"), (File) one));
                    }
                } else if (v != null) {
                    // Other non-null values go as text parts through String.valueOf; null values
                    // are dropped.
                    mb.addFormDataPart(e.getKey(), String.valueOf(v));
                }
            }
            return mb.build();
        }
        // With no file value, or with null params, the body is a url-encoded form, empty for null
        // params; e.g. {a=1} encodes as a=1.
        FormBody.Builder fb = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    fb.add(e.getKey(), String.valueOf(e.getValue()));
                }
            }
        }
        return fb.build();
    }

    private void report(String url, long start, int status) {
        // The field is read once, so the check and the call use the same callback.
        final MonitorReport.ReportCallback cb = mReportCallback;
        if (cb == null) {
            return;
        }
        ReportBean bean = new ReportBean();
        bean.setUrl(url);
        // requestTime is the start in whole seconds and elapsedTime the milliseconds until now;
        // status 0 marks a transport failure.
        bean.setRequestTime(String.valueOf(start / 1000));
        bean.setResponseStatus(String.valueOf(status));
        bean.setElapsedTime(String.valueOf(System.currentTimeMillis() - start));
        try {
            // Resolves the host's address with a blocking lookup on the OkHttp callback thread;
            // any failure, such as a bad host or no network, leaves the IP empty.
            bean.setResolveIp(InetAddress.getByName(android.net.Uri.parse(url).getHost()).getHostAddress());
        } catch (Exception e) {
            bean.setResolveIp("");
        }
        cb.report(bean);
    }

    private void enqueue(OkHttpClient client, final Request request, final SuccessResponseListener success,
                         final ErrorResponseListener error) {
        // The URL and start time are captured before enqueueing, so the elapsed time covers
        // queueing plus the whole call.
        final String url = request.url().toString();
        final long start = System.currentTimeMillis();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Reported even for canceled calls; only the listener is skipped for them.
                report(url, start, 0);
                if (call.isCanceled()) {
                    return;
                }
                // Some IOExceptions have no message; toString then still gives the class name.
                final String msg = e.getMessage() == null ? e.toString() : e.getMessage();
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (error != null) {
                            error.errorResponse(msg);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                ResponseBody rb = response.body();
                final String text;
                try {
                    // The body is read fully on the OkHttp thread before the response is closed
                    // and the text posted. A read error closes the response and takes the failure
                    // path, reported with status 0.
                    text = rb == null ? "" : rb.string();
                } catch (IOException e) {
                    response.close();
                    onFailure(call, e);
                    return;
                }
                response.close();
                // Reported with the HTTP status before the listener runs.
                report(url, start, code);
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only 2xx goes to success; e.g. a 404 with an empty body reaches the
                        // error listener as "404", and one with a body as that body's text.
                        if (code >= 200 && code < 300) {
                            if (success != null) {
                                success.successResponse(text);
                            }
                        } else if (error != null) {
                            error.errorResponse(TextUtils.isEmpty(text) ? String.valueOf(code) : text);
                        }
                    }
                });
            }
        });
    }

    /**
     * Posts the message to the main thread, so URL errors also arrive asynchronously; with a null
     * listener nothing is posted.
     */
    private static void fail(final ErrorResponseListener error, final String msg) {
        if (error == null) {
            return;
        }
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                error.errorResponse(msg);
            }
        });
    }

    public void request(Context context, String url, int timeOutMillis, Map<String, String> requestHeader,
                        SuccessResponseListener success, ErrorResponseListener error) {
        if (!validUrl(url)) {
            fail(error, "invalid url: " + url);
            return;
        }
        // The context becomes the tag, so cancel(context) can stop this call.
        enqueue(client(timeOutMillis), builder(context, url, requestHeader).get().build(), success, error);
    }

    /**
     * Wraps the listeners to add the URL; null listeners are checked inside the wrappers.
     */
    public void request(Context context, final String url, int timeOutMillis, Map<String, String> requestHeader,
                        final SuccessResponseWithParamsListener success, final ErrorResponseWithParamsListener error) {
        request(context, url, timeOutMillis, requestHeader, new SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (success != null) {
                    success.successResponse(response, url);
                }
            }
        }, new ErrorResponseListener() {
            @Override
            public void errorResponse(String msg) {
                if (error != null) {
                    error.errorResponse(msg, url);
                }
            }
        });
    }

    public void postRequest(Context context, final String url, int timeOutMillis, Map<String, String> requestHeader,
                            final SuccessResponseWithParamsListener success, final ErrorResponseWithParamsListener error,
                            HashMap<String, Object> params) {
        // Here an invalid URL calls the error listener at once on the calling thread rather than
        // posting it.
        if (!validUrl(url)) {
            if (error != null) {
                error.errorResponse("invalid url: " + url, url);
            }
            return;
        }
        enqueue(client(timeOutMillis), builder(context, url, requestHeader).post(body(params)).build(),
                new SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        if (success != null) {
                            success.successResponse(response, url);
                        }
                    }
                }, new ErrorResponseListener() {
                    @Override
                    public void errorResponse(String msg) {
                        if (error != null) {
                            error.errorResponse(msg, url);
                        }
                    }
                });
    }

    /**
     * Uses the shared client's default timeouts; progress hears only 100, right before success,
     * and nothing on error.
     */
    public void postWithProgress(Context context, String url, Map<String, String> requestHeader,
                                 SuccessResponseListener success, ErrorResponseListener error,
                                 ProgressResponseListener progress, HashMap<String, Object> params) {
        if (!validUrl(url)) {
            fail(error, "invalid url: " + url);
            return;
        }
        enqueue(client(), builder(context, url, requestHeader).post(body(params)).build(), progressDone(success, progress), error);
    }

    public void putWithProgress(Context context, String url, Map<String, String> requestHeader,
                                SuccessResponseListener success, ErrorResponseListener error,
                                ProgressResponseListener progress, HashMap<String, Object> params) {
        if (!validUrl(url)) {
            fail(error, "invalid url: " + url);
            return;
        }
        enqueue(client(), builder(context, url, requestHeader).put(body(params)).build(), progressDone(success, progress), error);
    }

    /**
     * Sends DELETE with no body, using the default timeouts.
     */
    public void deleteRequest(Context context, String url, Map<String, String> requestHeader,
                              SuccessResponseListener success, ErrorResponseListener error) {
        if (!validUrl(url)) {
            fail(error, "invalid url: " + url);
            return;
        }
        enqueue(client(), builder(context, url, requestHeader).delete().build(), success, error);
    }

    /**
     * Wraps success so progress hears 100 first; both run on the main thread inside the posted
     * runnable.
     */
    private static SuccessResponseListener progressDone(final SuccessResponseListener success,
                                                        final ProgressResponseListener progress) {
        return new SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (progress != null) {
                    progress.progressResponse(100);
                }
                if (success != null) {
                    success.successResponse(response);
                }
            }
        };
    }

    /**
     * Does not go through enqueue, so downloads are never passed to the report callback; uses the
     * default timeouts.
     */
    public void downLoad(Context context, String url, final String fileFolder, final String fileName,
                         Map<String, String> requestHeader, final FileResponseListener fileListener,
                         final ErrorResponseListener error, final ProgressResponseListener progress,
                         final TotalFileResponseListener total) {
        if (!validUrl(url)) {
            fail(error, "invalid url: " + url);
            return;
        }
        client().newCall(builder(context, url, requestHeader).get().build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A canceled download ends with no listener call.
                if (!call.isCanceled()) {
                    fail(error, String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody rb = response.body();
                // A non-2xx answer, or one with no body, gives its status code as the error text,
                // e.g. "500".
                if (!response.isSuccessful() || rb == null) {
                    response.close();
                    fail(error, String.valueOf(response.code()));
                    return;
                }
                // Creates the folder if it is missing; an existing file of the same name is
                // overwritten.
                File dir = new File(fileFolder);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                final File file = new File(dir, fileName);
                // contentLength is -1 when the server sends no length; then no progress is posted
                // and only the final file arrives.
                final long max = rb.contentLength();
                long size = 0;
                int lastPercent = -1;
                try (InputStream in = rb.byteStream(); FileOutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        size += n;
                        if (max > 0) {
                            // Integer division, e.g. 8192 of 16384 bytes gives 50. Posting only
                            // when the value changes keeps it to at most 101 posts.
                            final int percent = (int) (size * 100 / max);
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                // size keeps changing, so the runnable gets a final copy of its
                                // current value.
                                final long cur = size;
                                sMainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (progress != null) {
                                            progress.progressResponse(percent);
                                        }
                                        if (total != null) {
                                            total.totalFileResponse(max, cur, percent);
                                        }
                                    }
                                });
                            }
                        }
                    }
                } catch (IOException e) {
                    // On a read or write error only the error listener runs and the partly written
                    // file stays on disk; finally still closes the response.
                    fail(error, String.valueOf(e.getMessage()));
                    return;
                } finally {
                    response.close();
                }
                // Reached only after the whole body is written and both streams are closed.
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (fileListener != null) {
                            fileListener.successResponse(file);
                        }
                    }
                });
            }
        });
    }

    /**
     * Cancels the calls started with the given tag (the Context passed to the request).
     */
    public void cancel(Object tag) {
        if (tag == null) {
            return;
        }
        // Tags are compared with equals, so passing the Context used for the requests cancels
        // them; canceled calls reach onFailure, which skips the listeners.
        for (Call call : client().dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        // Running calls are checked as well, since the queued list only holds calls still waiting
        // for the dispatcher.
        for (Call call : client().dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
