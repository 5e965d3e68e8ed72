/*
 * Loads an ImageData into an ImageView through ImageLoaderUtil. It falls back to a placeholder
 * resource when there is no data, when the URL is empty, or when isActivityRun reports the
 * Activity as finishing or destroyed. The loader receives the URL, the placeholder, and the
 * original and requested sizes as "width,height" strings.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;

import java.util.HashMap;

public class MXUAppUtils {


    public static void loadImage(Context mContext, ImageData imagesData, ImageView imageView, int width, int height, int default_pic) {
        // Zero means "no placeholder given" and is replaced by the loader's default loading image.
        default_pic = default_pic == 0 ? ImageLoaderUtil.loading_50 : default_pic;
        if (imagesData == null || isActivityRun(mContext)) {
            ThemeUtil.setImageResource(mContext, imageView, default_pic);
        } else {
            if (TextUtils.isEmpty(imagesData.getUrl())) {
                ThemeUtil.setImageResource(mContext, imageView, default_pic);
                return;
            }
            HashMap<String, Object> mHashMap = new HashMap<>();
            mHashMap.put(ImageLoaderUtil.IMAGE_URL, TextUtils.isEmpty(imagesData.getUrl()) ? "" : imagesData.getUrl());
            int originalWidth = 0;
            int originalHeight = 0;
            if (!TextUtils.isEmpty(imagesData.getWidth() + "")) {
                originalWidth = imagesData.getWidth();
            }
            if (!TextUtils.isEmpty(imagesData.getHeight() + "")) {
                originalHeight = imagesData.getHeight();
            }
            mHashMap.put(ImageLoaderUtil.PLEASE_HOLDER, default_pic);
            // For example, an 800x600 image requested at 200x150 passes "800,600" and "200,150".
            mHashMap.put(ImageLoaderUtil.ORIGINAL_WIDTH_HEIGHT, originalWidth + "," + originalHeight);
            mHashMap.put(ImageLoaderUtil.WIDTH_HEIGHT, width + "," + height);
            ImageLoaderUtil.loadingImg(mContext, imageView, mHashMap, null);
        }
    }

    /**
     * 判断activity是否正在结束或已销毁
     */
    private static boolean isActivityRun(Context mContext) {
        boolean isRun = false;
        if (mContext instanceof Activity) {
            // Activity.isDestroyed exists only from API 17, so older devices check isFinishing
            // instead. A non-Activity context always gives false.
            if (Build.VERSION.SDK_INT < 17) {
                isRun = ((Activity) mContext).isFinishing();
            } else {
                isRun = ((Activity) mContext).isDestroyed();
            }
        }
        return isRun;
    }

}
