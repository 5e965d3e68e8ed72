package com.zenbefen.android.factory.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.zenbefen.android.factory.constants.ShareVariable;
import com.zenbefen.android.util.bitmap.BitmapCompressUtil;

import java.io.File;

/**
 * Helpers of the share screens.
 */
public class ShareCommonUtil {

    public static int toDip(float value) {
        return (int) (value * android.content.res.Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * The app's name as shares show it ("来自…").
     */
    public static String getShareClientName() {
        return "来自" + ShareVariable.APP_NAME;
    }

    /**
     * Saves the drawable resource as a picture in the app's cache for a share that needs a file.
     */
    public static void saveResToPath(Context context, int resId, BitmapCompressUtil.ISaveImageListener listener) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        String path = context.getCacheDir() + File.separator + "share_" + resId + ".png";
        BitmapCompressUtil.saveBitmapToSD(path, bitmap, listener);
    }
}
