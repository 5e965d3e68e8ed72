/*
 * Builds a GET request from the fixed users/show endpoint, the uid, the app key sent as "source"
 * and the token's access_token, then runs it with OkHttp. The reply body goes to onComplete for a
 * 2xx status, and to onWeiboException for any other status or an I/O failure.
 */
package com.zenbefen.android.hz24.sina.login;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Reads a Weibo user's profile (users/show) with the sign-in token; blocking, so callers run it
 * off the main thread. The JSON reply, or the failure, goes to the listener.
 */
public class UsersAPI {

    private static final String URL_USERS_SHOW = "https://api.weibo.com/2/users/show.json";

    private final String mAppKey;
    private final Oauth2AccessToken mAccessToken;

    /**
     * The context is accepted but not kept.
     */
    public UsersAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
        mAppKey = appKey;
        mAccessToken = accessToken;
    }

    public void show(long uid, RequestListener listener) {
        // addQueryParameter percent-encodes each value. A null token object sends an empty
        // access_token, and the request still goes out.
        HttpUrl url = HttpUrl.parse(URL_USERS_SHOW).newBuilder()
                .addQueryParameter("uid", String.valueOf(uid))
                .addQueryParameter("source", mAppKey)
                .addQueryParameter("access_token", mAccessToken == null ? "" : mAccessToken.getToken())
                .build();
        try {
            // A new OkHttpClient is created for each call, so calls share no connection pool or
            // cache.
            Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
            try {
                // The body is read before the status check, so error replies also reach the
                // listener with their text.
                String body = response.body() == null ? "" : response.body().string();
                if (response.isSuccessful()) {
                    listener.onComplete(body);
                } else {
                    listener.onWeiboException(new WeiboException(body));
                }
            } finally {
                // The response is closed even if the listener throws, which releases the
                // connection.
                response.close();
            }
        } catch (IOException e) {
            // This also catches an IOException thrown while reading the body, not only a failed
            // call.
            listener.onWeiboException(new WeiboException(e.getMessage()));
        }
    }
}
