/*
 * Creates, clears and reads a PersistentCookieJar through reflection, looking its classes up by
 * name at run time. getCookieJar builds the jar from a SetCookieCache and a
 * SharedPrefsCookiePersistor made with the context. clearCookie calls clearSession and clear on
 * such a jar. getCookieCatch reads the cache field of the jar installed on OkGo's OkHttp client.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.util.LogUtil;
import com.lzy.okgo.OkGo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import okhttp3.CookieJar;

public class HogeCookieUtil {

    public static CookieJar getCookieJar(Context context) {
        CookieJar cookieJar = null;
        // If any class is missing or a constructor throws, the message is logged and null is
        // returned.
        try {
            Object cache = Class.forName("com.franmontiel.persistentcookiejar.cache.SetCookieCache").newInstance();
            Object persistor = Class.forName("com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor")
                    .getConstructor(new Class[]{Context.class}).newInstance(new Object[]{context});
            cookieJar = (CookieJar) Class.forName("com.franmontiel.persistentcookiejar.PersistentCookieJar")
                    .getConstructor(new Class[]{Class.forName("com.franmontiel.persistentcookiejar.cache.CookieCache"),
                            Class.forName("com.franmontiel.persistentcookiejar.persistence.CookiePersistor")})
                    .newInstance(new Object[]{cache, persistor});
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
        return cookieJar;
    }

    public static void clearCookie(Object cookieJar) {
        if (cookieJar == null) {
            return;
        }
        try {
            Class<?> cj = Class.forName("com.franmontiel.persistentcookiejar.PersistentCookieJar");
            Method clearSession = cj.getMethod("clearSession");
            // Calls clearSession first, then clear. Any reflection failure is silently ignored,
            // including a jar of another class.
            clearSession.invoke(cookieJar);
            Method clear = cj.getMethod("clear");
            clear.invoke(cookieJar);
        } catch (Exception e) {
        }
    }

    public static Iterable getCookieCatch() {
        CookieJar cookieJar = OkGo.getInstance().getOkHttpClient().cookieJar();
        Iterable cache = null;
        Field f = null;
        try {
            Class<?> c = Class.forName("com.franmontiel.persistentcookiejar.PersistentCookieJar");
            // Reads the private cache field, which is why setAccessible is needed. If OkGo's jar
            // is not a PersistentCookieJar, the get call throws and null is returned.
            f = c.getDeclaredField("cache");
            f.setAccessible(true);
            cache = (Iterable) f.get(cookieJar);
            return cache;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(e.toString());
        }
        return null;
    }

}
