/*
 * Abstract FrameLayout base for a WebView host that keeps the owning Activity and a version string
 * given at construction, while subclasses supply the three abstract operations. Shared helpers
 * write a cookie into the platform cookie store and resume WebView timers.
 */
package com.alipay.sdk.m.x;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * @describe WebView容器基类
 */
public abstract class c extends FrameLayout {

    public static final java.lang.String c_3 = "v1";
    public static final java.lang.String d_3 = "v2";
    public Activity a;
    public final java.lang.String b_7;

    public c(Activity activity, java.lang.String version) {
        super(activity);
        this.a = activity;
        this.b_7 = version;
    }

    /**
     * Returns without touching the cookie store for a null or empty cookie; otherwise it syncs,
     * stores the cookie for the url, and syncs again.
     */
    public void a(java.lang.String url, java.lang.String cookie) {
        if (TextUtils.isEmpty(cookie)) {
            return;
        }

        // createInstance must run before the getInstance call below, which otherwise throws
        // IllegalStateException.
        CookieSyncManager.createInstance(a.getApplicationContext()).sync();
        CookieManager cm = CookieManager.getInstance();
        cm.setCookie(url, cookie);
        CookieSyncManager.getInstance().sync();
    }

    public abstract void a(java.lang.String url);

    public abstract void c();

    public abstract boolean b();

    /**
     * True only when the constructor received exactly "v1".
     */
    public boolean a() {
        return c_3.equals(b_7);
    }

    /**
     * Null views are ignored and any Throwable from resumeTimers is swallowed.
     */
    public static void a(WebView webView) {
        if (webView != null) {
            try {
                webView.resumeTimers();
            } catch (Throwable ignore) {
            }
        }
    }

}
