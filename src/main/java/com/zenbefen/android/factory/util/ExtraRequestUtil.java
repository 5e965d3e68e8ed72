/*
 * Sends a form POST asynchronously through one shared OkHttpClient, adding the headers from
 * Util.getRequestHeader. Each outcome is posted to the main thread. The success listener gets the
 * body of a 2xx answer. The error listener gets the body of any other status, or the exception
 * message when the network or body read fails. If the request cannot be built, the error is
 * reported at once on the caller's thread and nothing is sent.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zenbefen.android.util.HGLNet;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Requests outside the app's API: a POST whose body is the given form text ("a=1&b=2"). The
 * answers come on the main thread.
 */
public class ExtraRequestUtil {
    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
    private static OkHttpClient client;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Synchronized so that two threads making the first call at once still create only one client.
     */
    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    public static void postWithString(Context context, String url, String body,
                                      final HGLNet.SuccessResponseListener success,
                                      final HGLNet.ErrorResponseListener error) {
        Request request;
        try {
            // A null body is sent as an empty form. A bad URL or header makes the builder throw,
            // and that lands in the catch below.
            request = new Request.Builder().url(url).post(RequestBody.create(FORM, body == null ? "" : body))
                    .headers(okhttp3.Headers.of(Util.getRequestHeader(context))).build();
        } catch (Exception e) {
            if (error != null) {
                // String.valueOf turns a null message into the text "null" rather than passing
                // null.
                error.errorResponse(String.valueOf(e.getMessage()));
            }
            return;
        }
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (error != null) {
                            error.errorResponse(String.valueOf(e.getMessage()));
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // isSuccessful is true only for status codes 200 to 299.
                final boolean ok = response.isSuccessful();
                final String text;
                try {
                    // Reads the whole body here on OkHttp's worker thread, so the main-thread
                    // runnable only handles a finished string.
                    text = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    response.close();
                    // A failed read goes through onFailure, so the error listener still gets it on
                    // the main thread.
                    onFailure(call, e);
                    return;
                }
                // Closing the response frees the connection for reuse once the text is read.
                response.close();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            if (success != null) {
                                success.successResponse(text);
                            }
                        } else if (error != null) {
                            error.errorResponse(text);
                        }
                    }
                });
            }
        });
    }
}
