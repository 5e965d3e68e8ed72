/*
 * One OkHttp client, shared by every instance and built on first use, carries all requests; each
 * instance fixes its send method when it is constructed. execute builds the request from the
 * parameters (a Map or the object's fields) and runs it synchronously. It turns any failure,
 * non-2xx status or bad JSON into null. stop may come from another thread: it cancels the call
 * stored in mCall, and a flag covers the moment before the call is stored.
 */
package com.cyterel.lib.communication.http;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends a parameter object to a URL and parses the JSON reply into the result class with Gson.
 * It blocks, so callers run it off the main thread. The method says how the parameters go:
 * 1 as a JSON body (POST), 2 as query parameters (GET), 3 as a multipart form (POST; File values
 * are sent as file parts).
 */
public class JSONAccessor {

    /**
     * Any method value other than 2 or 3 falls through to the JSON POST path in buildRequest.
     */
    private static final int METHOD_POST = 1;
    private static final int METHOD_GET = 2;
    private static final int METHOD_POST_MULTIPART = 3;

    private static final String TAG = "JSONAccessor";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType OCTET = MediaType.parse("application/octet-stream");

    private static OkHttpClient sClient;

    private final Context mContext;
    private final int mMethod;
    /** A File in a JSON body is its path (a JVM's Gson can't read java.io.File; the multipart form sends files). */
    private final Gson mGson = new GsonBuilder().registerTypeHierarchyAdapter(File.class, new JsonSerializer<File>() {
        @Override
        public JsonElement serialize(File file, java.lang.reflect.Type type, JsonSerializationContext context) {
            return new JsonPrimitive(file.getPath());
        }
    }).create();
    private boolean mJsonLog;
    /**
     * Volatile so that a stop on another thread sees the call a blocked execute stored, and
     * execute sees the flag.
     */
    private volatile Call mCall;
    private volatile boolean mStopped;

    public JSONAccessor(Context context, int method) {
        // Keeps the application context, so a long-lived accessor does not hold on to an Activity
        // passed in; a null context stays null.
        mContext = context == null ? null : context.getApplicationContext();
        mMethod = method;
    }

    /**
     * Synchronized lazy creation, so concurrent first calls still share one client and its
     * connection pool.
     */
    private static synchronized OkHttpClient client() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        return sClient;
    }

    public void enableJsonLog(boolean enable) {
        mJsonLog = enable;
    }

    /** Cancels the request under way; execute then answers null. */
    public void stop() {
        mStopped = true;
        Call call = mCall;
        if (call != null) {
            call.cancel();
        }
    }

    /** The reply parsed into resultClass, or null when the request or the parsing fails. */
    public <T> T execute(String url, Object params, Class<T> resultClass) {
        // Clearing the flag here means a stop made before this call has no effect; a stop after
        // the call is stored cancels it, and one in between is caught by the check below.
        mStopped = false;
        try {
            Request request = buildRequest(url, params);
            if (request == null) {
                return null;
            }
            Call call = client().newCall(request);
            mCall = call;
            if (mStopped) {
                call.cancel();
                return null;
            }
            // A cancel from stop during this blocking call makes it throw IOException, which is
            // answered with null below.
            Response response = call.execute();
            try {
                if (!response.isSuccessful() || response.body() == null) {
                    return null;
                }
                String body = response.body().string();
                if (mJsonLog) {
                    Log.d(TAG, "reply from " + url + ": " + body);
                }
                // Gson answers null for an empty body and throws JsonSyntaxException for malformed
                // JSON or a shape that does not fit resultClass.
                return mGson.fromJson(body, resultClass);
            } finally {
                response.close();
            }
        } catch (IOException | JsonSyntaxException | IllegalArgumentException e) {
            if (mJsonLog) {
                Log.w(TAG, "request to " + url + " failed: " + e);
            }
            return null;
        } finally {
            mCall = null;
        }
    }

    private Request buildRequest(String url, Object params) {
        if (mMethod == METHOD_GET) {
            // HttpUrl.parse answers null for a malformed or non-http(s) URL, which execute turns
            // into a null result.
            HttpUrl httpUrl = HttpUrl.parse(url);
            if (httpUrl == null) {
                return null;
            }
            HttpUrl.Builder builder = httpUrl.newBuilder();
            if (params != null) {
                for (Map.Entry<?, ?> e : toMap(params).entrySet()) {
                    // Null values are left out and the rest are sent as their String.valueOf text,
                    // e.g. {page=2, q=null} adds only page=2 to the query.
                    if (e.getValue() != null) {
                        builder.addQueryParameter(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
                    }
                }
            }
            if (mJsonLog) {
                Log.d(TAG, "GET " + builder.build());
            }
            return new Request.Builder().url(builder.build()).get().build();
        }
        RequestBody body;
        if (mMethod == METHOD_POST_MULTIPART) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            boolean any = false;
            if (params != null) {
                for (Map.Entry<?, ?> e : toMap(params).entrySet()) {
                    Object value = e.getValue();
                    String key = String.valueOf(e.getKey());
                    if (value instanceof File) {
                        File file = (File) value;
                        // The part takes the file's name as its filename and is sent as
                        // application/octet-stream whatever the content.
                        builder.addFormDataPart(key, file.getName(), RequestBody.create(OCTET, file));
                        any = true;
                    } else if (value != null) {
                        builder.addFormDataPart(key, String.valueOf(value));
                        any = true;
                    }
                }
            }
            // OkHttp refuses to build a multipart body with no parts, so an empty form body is
            // posted instead when nothing was added.
            body = any ? builder.build() : new FormBody.Builder().build();
        } else {
            // Null parameters are sent as an empty JSON object rather than an empty body.
            String json = params == null ? "{}" : mGson.toJson(params);
            if (mJsonLog) {
                Log.d(TAG, "POST " + url + ": " + json);
            }
            body = RequestBody.create(JSON, json);
        }
        return new Request.Builder().url(url).post(body).build();
    }

    @SuppressWarnings("unchecked")
    private Map<Object, Object> toMap(Object params) {
        // A Map is returned as it is, without copying; callers only read it.
        if (params instanceof Map) {
            return (Map<Object, Object>) params;
        }
        Map<Object, Object> map = new java.util.LinkedHashMap<Object, Object>();
        // Walks from the object's class up to, but not including, Object, so inherited fields are
        // sent too. The subclass is read first, so a subclass field hides a superclass field of
        // the same name, e.g. B.id wins over A.id.
        for (Class<?> c = params.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                // Static fields are not per-object data; synthetic ones, such as an inner class's
                // reference to its outer instance, are not declared parameters.
                if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) || f.isSynthetic()
                        || map.containsKey(f.getName())) {
                    continue;
                }
                try {
                    f.setAccessible(true);
                    Object v = f.get(params);
                    if (v != null) {
                        map.put(f.getName(), v);
                    }
                } catch (IllegalAccessException e) {
                    // skip the field
                }
            }
        }
        return map;
    }
}
