package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Screenshots of the player screen: draws the activity's window into a PNG file and gives its
 * path to the callback (nothing is called when there is no window to draw).
 */
public class CaptureUtil {
    private final Context context;

    public interface ScreenShotCallBack {
        void screenShotSucess(String path);
    }

    private CaptureUtil(Context context) {
        this.context = context;
    }

    public static CaptureUtil getInstance(Context context) {
        return new CaptureUtil(context);
    }

    public void shot(ScreenShotCallBack callBack) {
        if (!(context instanceof Activity)) {
            return;
        }
        View view = ((Activity) context).getWindow().getDecorView();
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(context.getCacheDir(), "screenshot_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            return;
        }
        if (callBack != null) {
            callBack.screenShotSucess(file.getAbsolutePath());
        }
    }
}
