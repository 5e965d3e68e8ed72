/*
 * Downloads an APK through DataRequestUtil and starts the system installer or uninstaller with
 * view and delete intents. download saves under the name taken from the URL and reports the result
 * with toasts. downloadAndInstall writes to a .tmp file first, renames it to .apk on success and
 * launches the installer. The static isLoading flag, set from progress callbacks, makes
 * downloadAndInstall return early while an earlier download is still under 100 percent.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenbefen.android.factory.compweb.R;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;

import java.io.File;

public class HandlerWebAppUtil {
    /**
     * Shared across all calls. It is true while a downloadAndInstall progress is below 100 and is
     * cleared at 100 or on error.
     */
    static boolean isLoading;

    /**
     * 安装应用程序.
     *
     * @param downLoadPath .apk的下载路径
     */
    public static void InstallApp(Context mContext, String downLoadPath) {
        // Points the view intent at the file with the package-archive MIME type, so the system
        // package installer handles it.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(
                Uri.fromFile(new File(downLoadPath)),
                "application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }

    /**
     * 卸载程序.
     *
     * @param packageName 包名
     */
    public static void uninstallApp(Context mContext, String packageName) {
        // A package: URI with ACTION_DELETE opens the system prompt to remove that package.
        Uri uri = Uri.parse("package:" + packageName);
        mContext.startActivity(new Intent(Intent.ACTION_DELETE, uri));
    }

    /**
     * 从url中获取apk的名称.
     *
     * @param url apk地址
     * @return apk名称
     */
    public static String getApkName(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        int start = url.lastIndexOf("/") + 1;
        int end = url.lastIndexOf(".");
        if (end < start) {
            end = url.length();
        }
        return url.substring(start, end);

    }

    public static String download(final Context mContext, String url, String downLoadDir) {

        final String apkName = getApkName(url);
        // Joined with no separator, so downLoadDir must end with one.
        final String filePath = downLoadDir + apkName;
        File file = new File(downLoadDir);
        if (!file.exists()) {
            file = new File(downLoadDir);
            file.mkdirs();
        }

        // Checks for the name with no extension, which is the same name the download below writes.
        // If that file exists, the method returns at once without downloading.
        if (new File(filePath).exists()) {
            Toast.makeText(mContext, R.string.web_file_exist,
                    Toast.LENGTH_LONG).show();
            return filePath;
        }

        HGLNet.FileResponseListener listener = new HGLNet.FileResponseListener() {

            @Override
            public void successResponse(File file) {
                Toast.makeText(mContext, R.string.web_download_success,
                        Toast.LENGTH_SHORT).show();

            }
        };

        HGLNet.ErrorResponseListener errorResponseListener = new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String strMsg) {
                Toast.makeText(mContext, R.string.web_download_fail, Toast.LENGTH_SHORT)
                        .show();
                LogUtil.e("strMsg:" + strMsg);

            }
        };

        DataRequestUtil.getInstance(mContext).downLoad(url, downLoadDir, apkName, listener, errorResponseListener, null);

        // Returned right after the request is handed off, before the file is complete.
        return filePath;
    }

    public static void downloadAndInstall(final Context mContext, String url, String downLoadDir) {

        if (TextUtils.isEmpty(downLoadDir)) {
            // An empty or null directory falls back to /sdcard/.
            downLoadDir = "/sdcard/";
        }
        final String apkName = getApkName(url);
        final String filepath = downLoadDir + apkName;
        File file = new File(downLoadDir);
        if (!file.exists()) {
            file = new File(downLoadDir);
            file.mkdirs();
        }

        // Checked after the directory is created, so a call made during a download still creates
        // the directory before returning.
        if (isLoading) {
            return;
        }

        // Removes a partial file left by an earlier run, so the download starts from scratch.
        File tmpFile = new File(filepath + ".tmp");
        if (tmpFile.exists()) {
            tmpFile.delete();
        }

        // An existing .apk skips the download and goes straight to the installer.
        if (new File(filepath + ".apk").exists()) {
            Toast.makeText(mContext, R.string.web_file_exist,
                    Toast.LENGTH_LONG).show();
            InstallApp(mContext, filepath + ".apk");
            return;
        }

        HGLNet.FileResponseListener listener = new HGLNet.FileResponseListener() {

            @Override
            public void successResponse(File file) {
                File finalFile = new File(filepath + ".apk");
                // Renames the finished .tmp to the final .apk name, so the existence check above
                // finds it next time.
                file.renameTo(finalFile);
                Toast.makeText(mContext, R.string.web_download_success,
                        Toast.LENGTH_SHORT).show();
                InstallApp(mContext, filepath + ".apk");

            }
        };

        HGLNet.ErrorResponseListener errorResponseListener = new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String strMsg) {
                Toast.makeText(mContext, R.string.web_download_fail, Toast.LENGTH_SHORT)
                        .show();
                isLoading = false;
                LogUtil.e("strMsg:" + strMsg);

            }
        };

        HGLNet.ProgressResponseListener prl = new HGLNet.ProgressResponseListener() {
            @Override
            public void progressResponse(int progress) {
                // isLoading becomes true only on the first progress report, not when the request
                // is handed off.
                if (progress < 100) {
                    isLoading = true;
                } else {
                    isLoading = false;
                }

            }
        };

        DataRequestUtil.getInstance(mContext).downLoad(url, downLoadDir, apkName + ".tmp", listener, errorResponseListener, prl);

    }
}
