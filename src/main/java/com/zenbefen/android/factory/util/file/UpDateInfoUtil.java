/*
 * Checks a remote version service for a newer build and walks the user through upgrading.
 * checkUpdate sends a GET or a POST, depending on configuration. sussess validates the reply,
 * parses it into an AppUpdateBean, and picks one of three dialogs from configuration flags. Dialog
 * buttons open the app market, open a browser, or call downloadAPK, which saves the file into a
 * per-package folder and passes it to Util.checkIsAndroidO. Static fields carry state between
 * calls: isDownloading blocks new checks during a download, isRejected plus a stored version
 * suppresses repeat prompts, and apkPath and isForeced expose the last download.
 */
package com.zenbefen.android.factory.util.file;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.zenbefen.android.core.dialog.MMProgress;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.AppUpdateBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.DialogUtil;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SharedPreferenceService;

import java.io.File;
import java.util.HashMap;

public class UpDateInfoUtil {

    /**
     * Progress dialog of the running download; both download listeners cancel and null it, so
     * later progress callbacks skip it.
     */
    private static ProgressDialog progressDialog;
    private static final String UPDATEAPKDIR = "updateapk/";
    private static final String apkName = ".apk";
    /**
     * Set only when a download succeeds, so getFileApkPath returns "" before any download and null
     * after reset().
     */
    private static String apkPath = "";
    /**
     * In-memory half of the rejection check; the field starts false, so after a process restart
     * isRejected() returns false even though the declined version is still stored.
     */
    private static boolean isRejected = false;
    /**
     * Set true just before the download starts and back to false in both the success and error
     * listeners.
     */
    private static boolean isDownloading = false;
    /**
     * Set only in downloadAPK, and only once the URL is known to end in ".apk".
     */
    private static boolean isForeced = false;//当前是否为强制更新
    private static final String REJECTED_UPDATE_VERSION = "rejected_update_version";
    public static int INSTALL_PERMISS_CODE = 1001;
    /**
     * Preferences key for a locally saved APK path; removeLocalFileApkPath clears it by writing ""
     * rather than removing the key.
     */
    private static String LOCAL_FILE_PATH = "LOCAL_FILE_PATH";

    /**
     * Clears only the in-memory state; the declined version stays in preferences, but with
     * isRejected false it is ignored until the user declines again.
     */
    public static void reset() {
        isRejected = false;
        isDownloading = false;
        isForeced = false;
        apkPath = null;
    }

    /**
     * @param mContext
     * @param checkReject   是否检查仅提示过一次不再提醒
     * @param checkCallback APP更新检查逻辑完后，回调给调用者
     */
    public static void checkUpdate(Context mContext, boolean checkReject, OnUpdateCheckCallback checkCallback) {
        // Passes isShowEmpty as false, so no toast appears when there is no update.
        checkUpdate(mContext, checkReject, checkCallback, false);
    }

    public static void checkUpdate(Context mContext, OnUpdateCheckCallback checkCallback, boolean isShowEmpty) {
        // Passes checkReject as false, so a version the user declined earlier is still offered.
        checkUpdate(mContext, false, checkCallback, isShowEmpty);
    }

    /**
     * @param mContext
     * @param checkReject   是否检查仅提示过一次不再提醒
     * @param checkCallback APP更新检查逻辑完后，回调给调用者
     * @param isShowEmpty   没有更新时，是否提示用户
     */
    public static void checkUpdate(final Context mContext, final boolean checkReject, final OnUpdateCheckCallback checkCallback,
                                   final boolean isShowEmpty) {

        // While a download runs, the check returns at once and the callback is never invoked.
        if (isDownloading) {
            return;
        }

        // uuid falls back to "1" when the configuration lacks it.
        final String uuid = ConfigureUtils.getSingleValue(ConfigureUtils.config_map, "uuid", "1");
        String version_api = ConfigureUtils.getSingleValue(ConfigureUtils.config_map, "version_api", "");

        // With no configured version_api, a GET URL built through ConfigureUtils.getUrl carries
        // the package name, client type and uuid; otherwise the same three values are POSTed to
        // the configured endpoint.
        if (TextUtils.isEmpty(version_api)) {
            String url = ConfigureUtils.getUrl("http://update.service.example?m=version&c=version&bundle_id=" + mContext.getPackageName() + "&client_type=android&uuid=" + uuid, true, true);
            DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
                @Override
                public void successResponse(String json) {
                    sussess(json, mContext, checkReject, checkCallback, isShowEmpty);
                }
            }, new HGLNet.ErrorResponseListener() {
                @Override
                public void errorResponse(String error) {
                    // A network failure reaches the caller as nextAction(false), the same signal
                    // as "no update".
                    if (null != checkCallback) {
                        checkCallback.nextAction(false);
                    }
                }
            });

        } else {
            HashMap<String, Object> params = new HashMap<>();
            params.put("bundle_id", mContext.getPackageName());
            params.put("client_type", "android");
            params.put("uuid", uuid);
            DataRequestUtil.getInstance(mContext).post(version_api,
                    new HGLNet.SuccessResponseListener() {
                        @Override
                        public void successResponse(String json) {
                            sussess(json, mContext, checkReject, checkCallback, isShowEmpty);
                        }
                    },
                    new HGLNet.ErrorResponseListener() {
                        @Override
                        public void errorResponse(String error) {
                            if (null != checkCallback) {
                                checkCallback.nextAction(false);
                            }
                        }
                    }, params);
        }
    }

    /**
     * An invalid reply, or a bean with no download address, ends with nextAction(false), plus a
     * "no update" toast when isShowEmpty is set. A declined version is skipped when checkReject is
     * set. Otherwise the configuration flags choose the dialog, and its buttons invoke the
     * callback later.
     */
    private static void sussess(String json, Context mContext, boolean checkReject, OnUpdateCheckCallback checkCallback, boolean isShowEmpty) {

        if (!ValidateHelper.isHogeValidData(mContext, json, false)) {
            if (isShowEmpty) {
                CustomToast.showToast(mContext, ResourceUtils.getString(R.string.umeng_update_no_update), Toast.LENGTH_SHORT);
            }
            if (null != checkCallback) {
                checkCallback.nextAction(false);
            }
            return;
        }
        AppUpdateBean bean = JsonUtil.getJsonBean(json, AppUpdateBean.class);

        // Both flags come from the app configuration, not from the server reply, and only the
        // exact string "1" enables them.
        final String isForce = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/isforceUpdate", "0");
        final String isChangChengVersionUpdateTips = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/isChangChengVersionUpdateTips", "0");

        if (bean == null || TextUtils.isEmpty(bean.getDownload_addr())) {
            if (isShowEmpty) {
                CustomToast.showToast(mContext, ResourceUtils.getString(R.string.umeng_update_no_update), Toast.LENGTH_SHORT);
            }
            if (null != checkCallback) {
                checkCallback.nextAction(false);
            }
            return;
        }

        // 如果该版本更新信息仅提醒一次的，且用户已经选择不再提醒，则不用提醒
        if (checkReject && isRejected(mContext, bean)) {
            if (null != checkCallback) {
                checkCallback.nextAction(false);
            }
            return;
        }
        // Precedence: if both flags are "1", showUpDataDialog is used. If only isforceUpdate is
        // "1", updateAppDirectly is used. If neither is "1", showUpgradeDialog is used.
        if (TextUtils.equals("1", isChangChengVersionUpdateTips)) {
            showUpDataDialog(mContext, bean, checkCallback);
        } else {
            if ("1".equals(isForce)) {
                updateAppDirectly(mContext, bean, checkCallback);
            } else {
                showUpgradeDialog(mContext, bean, checkCallback);
            }
        }
    }

    /**
     * 通过浏览器下载新app
     *
     * @param mContext
     * @param bean
     */
    private static void showUpgradeDialog(final Context mContext, final AppUpdateBean bean, final OnUpdateCheckCallback checkCallback) {
        // The server's force flag is separate from the configuration's isforceUpdate; when it is
        // true, either button ends the process.
        final boolean isForece = ConvertUtils.toBoolean(bean.getForce_update());
        final String upUrl = bean.getDownload_addr();

        CustomDialog dialog = new CustomDialog(mContext);
        // The dialog cannot be dismissed, so the user must pick one of the two buttons.
        dialog.setDialogCancleable(false);
        dialog.addButton(Util.getString(R.string.update_now), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shouldJumpToMarket(upUrl)) {
                    Go2Util.goToMarket(mContext, mContext.getPackageName());
                } else if (!TextUtils.isEmpty(upUrl) && (upUrl.startsWith("http://") || upUrl.startsWith("https://"))) {
                    Util.openBrowser(mContext, upUrl);
                } else {
                    ToastUtil.showToast(mContext, "下载链接无效！");
                }
                if (null != checkCallback) {
                    checkCallback.nextAction(true);
                }
                if (isForece) {
                    // The context is cast to Activity here, so a forced update requires the caller
                    // to have passed an Activity.
                    BaseApplication.getInstance().killProcess((Activity) mContext);
                }
            }
        });
        dialog.addButton(Util.getString(R.string.update_no), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the declined version before the callback, which receives isForece as its
                // isNeedCancleTask argument.
                onRejectClick(mContext, bean);
                if (null != checkCallback) {
                    checkCallback.nextAction(isForece);
                }
                if (isForece) {
                    BaseApplication.getInstance().killProcess((Activity) mContext);
                }
            }
        });
        String title = bean.getTitle();
        String version = bean.getVersion();
        // For example, title "New" with version "2.1" gives "New v:2.1"; an empty title falls back
        // to app_tip with no version shown.
        dialog.setTitle(TextUtils.isEmpty(title) ? Util.getString(R.string.app_tip) : (title + " v:" + version));
        dialog.setMessage(bean.getContent());
        dialog.show();
    }

    /**
     * 自动下载
     *
     * @param mContext
     * @param bean
     */
    private static void showUpDataDialog(final Context mContext, final AppUpdateBean bean, final OnUpdateCheckCallback checkCallback) {
        final boolean isForece = ConvertUtils.toBoolean(bean.getForce_update());
        final String version = bean.getVersion();
        final String upUrl = bean.getDownload_addr();
        // The confirm listener reports true before starting the market jump or the download. The
        // cancel listener mirrors the decline button of the other dialogs.
        DialogUtil.updateAppDialog(mContext, false, version, bean.getTitle(), bean.getContent(), new DialogUtil.OnDialogClickListener() {
            @Override
            public void onClick() {
                if (null != checkCallback) {
                    checkCallback.nextAction(true);
                }
                if (shouldJumpToMarket(upUrl)) {
                    Go2Util.goToMarket(mContext, mContext.getPackageName());
                } else {
                    downloadAPK(mContext, version, isForece, upUrl);
                }
            }
        }, new DialogUtil.OnDialogCancleListener() {
            @Override
            public void cancel() {
                onRejectClick(mContext, bean);
                if (null != checkCallback) {
                    checkCallback.nextAction(isForece);
                }
                if (isForece) {
                    BaseApplication.getInstance().killProcess((Activity) mContext);
                }
            }
        });
    }


    /**
     * For example, package "com.a.b", server version "2.1" and installed version code 15 give
     * "com.a.b2.115"; downloadAPK then appends ".apk".
     */
    private static String getfilename(Context mContext, String version) {
        return mContext.getPackageName() + version + Util.getVersionCode(mContext);
    }

    /**
     * Works like showUpgradeDialog, except that "update now" downloads the APK in-app instead of
     * opening a browser, and confirming does not end the process immediately.
     */
    private static void updateAppDirectly(final Context mContext, final AppUpdateBean bean, final OnUpdateCheckCallback checkCallback) {
        final boolean isForece = ConvertUtils.toBoolean(bean.getForce_update());
        final String version = bean.getVersion();
        final String upUrl = bean.getDownload_addr();
        CustomDialog dialog = new CustomDialog(mContext);
        dialog.setDialogCancleable(false);
        dialog.addButton(Util.getString(R.string.update_now), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != checkCallback) {
                    checkCallback.nextAction(true);
                }
                if (shouldJumpToMarket(upUrl)) {
                    Go2Util.goToMarket(mContext, mContext.getPackageName());
                } else {
                    downloadAPK(mContext, version, isForece, upUrl);
                }
            }
        });
        dialog.addButton(Util.getString(R.string.update_no), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRejectClick(mContext, bean);
                if (null != checkCallback) {
                    checkCallback.nextAction(isForece);
                }
                if (isForece) {
                    BaseApplication.getInstance().killProcess((Activity) mContext);
                }
            }
        });
        String title = bean.getTitle();
        dialog.setTitle(TextUtils.isEmpty(title) ? Util.getString(R.string.app_tip) : (title + " v:" + version));
        dialog.setMessage(bean.getContent());
        dialog.show();
    }

    /**
     * A forced update is never treated as rejected. Otherwise the in-memory flag must be set and
     * the stored version must equal the offered one, so a newer server version prompts again.
     */
    private static boolean isRejected(Context mContext, AppUpdateBean bean) {
        // 强制更新，不检查是否被拒绝过
        if (ConvertUtils.toBoolean(bean.getForce_update())) {
            return false;
        }
        SharedPreferenceService preference = SharedPreferenceService.getInstance(mContext);
        String version = preference.get(REJECTED_UPDATE_VERSION, "");
        return isRejected && TextUtils.equals(version, bean.getVersion());
    }

    private static void onRejectClick(Context mContext, AppUpdateBean bean) {
        isRejected = true;
        SharedPreferenceService preference = SharedPreferenceService.getInstance(mContext);
        preference.put(REJECTED_UPDATE_VERSION, bean.getVersion());
    }

    /**
     * Files are deleted directly, and directories are emptied depth-first and then deleted; a path
     * that is neither a file nor a directory, such as one that does not exist, is left untouched.
     */
    public static void deleteFile(File file) {
        if (file.isFile()) {
            file.delete();
            return;
        }

        if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            // File.listFiles returns null on an I/O error, and that case is handled like an empty
            // directory.
            if (childFiles == null || childFiles.length == 0) {
                file.delete();
                return;
            }
            for (File childFile : childFiles) {
                deleteFile(childFile);
            }
            file.delete();
        }
    }

    public static String getFileApkPath() {
        return apkPath;
    }

    public static void putLocalFileApkPath(Context context, String path) {
        SharedPreferenceService.getInstance(context).put(LOCAL_FILE_PATH, path);
    }

    public static String getLocalFileApkPath(Context context) {
        return SharedPreferenceService.getInstance(context).get(LOCAL_FILE_PATH, "");
    }

    public static void removeLocalFileApkPath(Context context) {
        SharedPreferenceService.getInstance(context).put(LOCAL_FILE_PATH, "");
    }

    /**
     * True only after downloadAPK accepted an ".apk" URL with the force flag set, until reset()
     * runs.
     */
    public static boolean getForce() {
        return isForeced;
    }

    private static void downloadAPK(final Context mContext, final String version, final boolean isForece, final String upUrl) {
        // A URL that does not end in ".apk" is handed to the browser instead of being downloaded
        // here.
        if (!upUrl.endsWith(apkName)) {
            if (isForece)  //强制更新，但下载地址非apk应结束进程
            {
                Util.openBrowser(mContext, upUrl);
                BaseApplication.getInstance().killProcess((Activity) mContext);
                return;
            } else {
                Util.openBrowser(mContext, upUrl);
                return;
            }
        }
        isForeced = isForece;   //只有确定是可以下载的apk的时候才能设置为强制更新
        // The target is Variable.FILE_PATH + "updateapk/<package>/"; the folder is wiped and
        // recreated first, so only the new APK remains in it.
        String path = Variable.FILE_PATH + UPDATEAPKDIR + mContext.getPackageName() + "/";
        String fileName = getfilename(mContext, version) + apkName;
        File dir = new File(path);
        if (dir.exists()) {
            deleteFile(dir);
            dir.mkdirs();
        } else {
            dir.mkdirs();
        }

        // The dialog is shown non-cancelable and is stored in the static field so the listeners
        // below can update and close it.
        progressDialog = MMProgress.showProgressDlg(mContext, null, "有版本更新，请稍后...", false);
        isDownloading = true;

        DataRequestUtil.getInstance(mContext).downLoad(upUrl, path, fileName, new HGLNet.FileResponseListener() {
            @Override
            public void successResponse(File file) {
                isDownloading = false;
                if (null != progressDialog) {
                    progressDialog.cancel();
                    progressDialog = null;
                }
                // The path is stored for getFileApkPath before the file is handed to
                // Util.checkIsAndroidO.
                apkPath = file.getPath();
                Util.checkIsAndroidO(mContext, file.getPath());
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                isDownloading = false;
                if (null != progressDialog) {
                    progressDialog.cancel();
                    progressDialog = null;
                }
                Toast.makeText(mContext, "下载失败...", Toast.LENGTH_SHORT).show();
                // When force is set, a failed download ends the process instead of returning to
                // the app.
                if (isForece) {
                    BaseApplication.getInstance().killProcess((Activity) mContext);
                }
            }
        }, new HGLNet.ProgressResponseListener() {//进度条
            @Override
            public void progressResponse(int progress) {
                if (null != progressDialog) {
                    progressDialog.setProgress(progress);
                }
            }
        }, new HGLNet.TotalFileResponseListener() {
            @Override
            public void totalFileResponse(long max, long size, int percent) {
                if (null != progressDialog) {
                    // The cast applies to size before the divisions, so the maximum is the file
                    // size in whole MiB; for example, 52,428,800 bytes gives 50.
                    progressDialog.setMax((int) size / 1024 / 1024);
                }
            }
        });

    }

    private static boolean shouldJumpToMarket(String upUrl) {
        return (!TextUtils.isEmpty(upUrl) && upUrl.startsWith("market://"));
    }

    /**
     * Receives true when the user accepted an update. Receives false for no update, a failed check
     * or a skipped rejected version. On decline it receives the server force flag.
     */
    public interface OnUpdateCheckCallback {
        void nextAction(boolean isNeedCancleTask);
    }

}
