/*
 * Uploads text fields and files as a multipart POST through one lazily created OkHttp client with
 * 120-second timeouts, wrapped in an RxJava 1 Observable. Nothing is sent until the Observable is
 * subscribed. Each subscription then builds and enqueues its own request and emits the response
 * body text once before completing. The type argument selects which file part, if any, is attached
 * next to the form fields.
 */
package com.zenbefen.android.hz24.util;

import com.zenbefen.android.hz24.photopick.util.ImageItem;
import com.lidroid.xutils.util.MimeTypeUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import rx.Observable;
import rx.Subscriber;

public class NewsBrokeOkhttpClientUtil {

    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
    private static OkHttpClient mOkHttpClient;
    /**
     * synchronized makes concurrent first calls create only one client; every later upload shares
     * it and its connection pool.
     */
    public synchronized static OkHttpClient getOkHttpClientInstance() {
        if (mOkHttpClient == null) {
            mOkHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(120, TimeUnit.SECONDS)
                    .readTimeout(120, TimeUnit.SECONDS)
                    .writeTimeout(120, TimeUnit.SECONDS)
                    .build();
        }
        return mOkHttpClient;
    }


    /**
     * 提供文件流
     *
     * @param reqUrl
     * @param type   1图片 2视频 3头像(portrait)
     * @return
     */
    public static Observable<String> sendMultipart(String reqUrl, int type, final Map<String, String> params, final File videoFile, final List<ImageItem> files) {
        // The OnSubscribe body runs once per subscriber, so subscribing twice sends the upload
        // twice.
        return Observable.create(new Observable.OnSubscribe<String>() {

            @Override
            public void call(Subscriber<? super String> subscriber) {
                MultipartBody.Builder builder = new MultipartBody.Builder();
                builder.setType(MultipartBody.FORM);
                if (params != null) {
                    // Each map entry becomes a plain text form field.
                    for (String key : params.keySet()) {
                        builder.addFormDataPart(key, params.get(key));
                    }
                }
                if (type == 1) {
                    if (files != null) {
                        // Photos are sent as indexed parts "photos[0]", "photos[1]", and so on,
                        // each with the full local path as its file name.
                        for (int i = 0; i < files.size(); i++) {
                            ImageItem file = files.get(i);
                            String filePath = file.getImagePath();
                            String contentType = MimeTypeUtils.getMimeType(filePath);
                            builder.addFormDataPart(
                                    "photos[" + i + "]", filePath, RequestBody.create(MediaType.parse(contentType), new File(filePath)));
                        }
                    }
                } else if (type == 2) {
                    if (videoFile != null) {
                        String contentType = MimeTypeUtils.getMimeType(videoFile.getPath());
                        builder.addFormDataPart("videofile", videoFile.getName(), RequestBody.create(MediaType.parse(contentType), videoFile));
                    }
                } else if (type == 3) {
                    if (videoFile != null) {
                        String contentType = MimeTypeUtils.getMimeType(videoFile.getPath());
                        builder.addFormDataPart("portrait", videoFile.getName(), RequestBody.create(MediaType.parse(contentType), videoFile));
                    }
                }

                RequestBody requestBody = builder.build();
                Request.Builder request = new Request.Builder();
                request.url(reqUrl);
                request.post(requestBody);

                Request build = request.build();
                okhttp3.Call call = getOkHttpClientInstance().newCall(build);
                // enqueue runs the call on OkHttp's background threads, so subscriber callbacks
                // arrive there unless the caller switches threads.
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        subscriber.onError(e);
                        subscriber.onCompleted();
                        call.cancel();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String result;
                        try {
                            // string() reads the whole body into memory; no status check is made,
                            // so a non-2xx body is also emitted through onNext.
                            result = response.body().string();
                        } catch (IOException e) {
                            subscriber.onError(e);
                            return;
                        }
                        subscriber.onNext(result);
                        subscriber.onCompleted();
                        call.cancel();
                    }
                });
            }
        });


    }
}
