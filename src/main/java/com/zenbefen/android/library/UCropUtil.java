/*
 * Launches the uCrop crop screen with fixed options and reads its output back. startUCrop writes a
 * JPEG at quality 100 to a new file named by the current millisecond in the getPath directory, and
 * starts the crop for UCrop.REQUEST_CROP. The caller's onActivityResult then passes the Intent to
 * getUCropResult.
 */
package com.zenbefen.android.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.yalantis.ucrop.UCrop;

import java.io.File;

/**
 * 此类中的方法为静态方法，主要用来启动图片剪切界面和获取剪切结果等动作
 *
 */

public class UCropUtil {

    /**
     * Prefers the directory named by the EXTERNAL_STORAGE environment variable when it exists,
     * falls back to Environment's external directory, and creates the folder before returning it.
     */
    @Deprecated
    private static String getTempFolder() {
        // 获取SdCard下的路径
        String sdcardPath = System.getenv("EXTERNAL_STORAGE");
        File sdcardFile = new File(sdcardPath);
        String folderPath;
        // 如果标准路径存在, 则使用取标准路径
        if (sdcardFile.exists()) {
            folderPath = sdcardPath + "/exampleCloud/app/temp/";
        } else {
            // 标准路径不存在, 则使用Environment中的方法来取SdCard路径
            String dataPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            folderPath = dataPath + "/exampleCloud/app/temp/";
        }
        File folder = new File(folderPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folderPath;
    }

    /**
     * Same rule as MediaSelectorUtil.getPath: the external Android/data/<package>/cache/Cache/
     * directory when storage is mounted, otherwise the internal cache, always ending in a slash.
     */
    public static String getPath(Context context) {
        String path;
        File file;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            path = Environment.getExternalStorageDirectory() + "/Android/data/"
                    + context.getPackageName() + "/cache/Cache/";

        } else {
            path = context.getCacheDir() + "/";
        }
        file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    /**
     * 启动剪切动作
     *
     * @param activity       Activity实例对象
     * @param themeColor     剪切界面主题色样式
     * @param uri            剪切数据地址
     * @param aspectRatios   剪切比例
     * @param showEditorSize 剪切结果图片的最大尺寸
     */
    public static void startUCrop(Activity activity, int themeColor, Uri uri, int[] aspectRatios, int[] showEditorSize) {
        //配置裁剪界面参数
        int toolbarColor = themeColor;     //标题栏颜色
        int statusBarColor = toolbarColor;  //状态栏颜色
        UCrop.Options options = new UCrop.Options();
        options.setToolbarColor(toolbarColor);
        options.setStatusBarColor(statusBarColor);
        options.setHideBottomControls(true);
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setCompressionQuality(100);
        // With free-style cropping off, the crop frame keeps the ratio set by withAspectRatio.
        options.setFreeStyleCropEnabled(false);  //为true时，剪切框支持自由移动
        // 设置剪切后的图片存储地址
        Uri destinationUri = Uri.fromFile(new File(getPath(activity), System.currentTimeMillis() + ".jpg"));

        // aspectRatios and showEditorSize each need at least two entries, read as ratio x/y and
        // maximum width/height; MediaSelectorUtil passes {1, 1} and {500, 500} when they are null.
        UCrop uCrop = UCrop.of(uri, destinationUri)
                .withAspectRatio(aspectRatios[0], aspectRatios[1])     //设置剪切比例
                .withMaxResultSize(showEditorSize[0], showEditorSize[1])   //设置剪切结果图片的最大尺寸
                .withOptions(options);
        // Started from the activity, so the result reaches the activity's onActivityResult rather
        // than a Fragment's.
        uCrop.start(activity, UCrop.REQUEST_CROP);
    }

    /**
     * 获取图片剪切结果
     *
     * @param data 剪切界面返回的Intent
     * @return 剪切结果
     */
    public static Uri getUCropResult(Intent data) {
        // Pass the Intent received for UCrop.REQUEST_CROP; this yields the destination Uri chosen
        // in startUCrop.
        return UCrop.getOutput(data);
    }
}
