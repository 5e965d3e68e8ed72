/*
 * Hands Facebook sharing to a helper class loaded by name through reflection. The helper's static
 * getInstance(Activity) is called, then its goFacebookShare(IShare, Bundle) with this instance and
 * the bundle.
 */
package com.zenbefen.android.factory.utils.share;

import android.app.Activity;
import android.os.Bundle;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.util.ReflectUtil;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * facebook分享
 */
public class FaceBook extends IShare {
    public FaceBook(Activity activity) {
        super(activity);
    }

    @Override
    public String getPlatSign() {
        return SharePlatform.SHARE_FACEBOOK;
    }

    @Override
    public void auth(AuthListener authListener, boolean isgetUserInfo) {

    }

    @Override
    public String getName() {
        return getString(R.string.facebook_plat);
    }

    @Override
    public int getIcon(Map<String, Integer> iconMap) {
        return iconMap.get(SharePlatform.SHARE_FACEBOOK);
    }

    @Override
    public void send(Bundle mBundle) {
        try {
            Object klass = ReflectUtil.invokeByStaticMethod("com.zenbefen.android.factory.FaceBookUtil", "getInstance", new Class[]{Activity.class}
                    , new Object[]{mActivity});
            // getDeclaredMethod only sees methods declared on the helper's own runtime class, not
            // inherited ones.
            Method migrateMethod = klass.getClass().getDeclaredMethod("goFacebookShare", IShare.class, Bundle.class);
            migrateMethod.invoke(klass, this, mBundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
