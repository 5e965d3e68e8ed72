/*
 * Measures the image cache and clears the app's caches. showUpgradeDialog offers a clear when the
 * cache reaches a configured size in megabytes, and cacheCheck clears silently above 100 MB. Both
 * measure with getCacheFileSize and clear with cacheClear. cacheClear runs a ClearCacheTask, and
 * its clearNext callback empties web view files, cookies, web storage and the reading-history
 * tables, then writes back preference values read beforehand. The isChecked preference, set from
 * the dialog's checkbox, stops showUpgradeDialog from prompting again.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.util.file.ClearCacheTask;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.util.CleanUtils;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLImageLoader;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ReflectUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.util.file.FileSizeHelper;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebStorage;
import com.tencent.smtt.sdk.WebView;

import java.io.File;

public class CacheUtil {

    /**
     * 获取图片缓存大小
     */
    static long getCacheFileSize() {
        FileSizeHelper fsh = new FileSizeHelper();
        // The path is the image cache path plus HGLImageLoader.getCacheDir(). A directory is
        // summed with getFileSize, anything else is measured with getFileSizes, and an exception
        // yields 0.
        File imageCross = new File(FilePathUtil.getImageCachePath()
                + File.separator + HGLImageLoader.getCacheDir() + File.separator);
        long size = 0;
        try {
            size = imageCross.isDirectory() ? fsh.getFileSize(imageCross) : fsh.getFileSizes(imageCross);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    public static boolean showUpgradeDialog(final Context mContext, final SharedPreferenceService mSharedPreferenceService) {
        final String cache_size = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/clearCache", "");
        // Returns false and schedules nothing when the config is 0 or empty, or when the user
        // chose not to be reminded.
        if ("0".equals(cache_size) || Util.isEmpty(cache_size) || mSharedPreferenceService.get("isChecked", false)) {
            return false;
        }
        // Measurement happens 100 ms later on the Util.getHandler handler; true is returned once
        // it is scheduled, even if the cache proves smaller and no dialog appears.
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                long size = getCacheFileSize();
                // The config value is in megabytes: 50 means 50*1024*1024 = 52,428,800 bytes, and
                // the dialog shows at or above that size.
                if (size >= (ConvertUtils.toFloat(cache_size) * 1024 * 1024)) {
                    final CustomDialog dialog = new CustomDialog(mContext);
                    dialog.setDialogCancleable(false);
                    dialog.addButton(Util.getString(R.string.app_ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!Util.hasStorage()) {
                                CustomToast.showToast(mContext, ResourceUtils.getString(R.string.no_sdcard));
                                return;
                            }
                            // Clears with a toast, then saves the checkbox state, so ticking it
                            // stops later prompts.
                            cacheClear(null, true);

                            if (dialog.getChk_no_longer_reminding() != null && dialog.getChk_no_longer_reminding().isChecked()) {
                                mSharedPreferenceService.put("isChecked", true);
                            } else {
                                mSharedPreferenceService.put("isChecked", false);
                            }
                        }
                    });
                    dialog.addButton(Util.getString(R.string.app_cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });

                    dialog.setCheckBox();
                    dialog.setTitle(String.format(ResourceUtils.getString(R.string.cache_toast), new FileSizeHelper().FormetFileSize(size)));
                    dialog.show();
                }
            }
        }, 100);
        return true;
    }

    public static void cacheCheck() {
        if (!Util.hasStorage()) {
            return;
        }
        Util.getHandler(BaseApplication.getInstance()).post(new Runnable() {
            @Override
            public void run() {
                long size = getCacheFileSize();
                // 100*1024*1024 = 104,857,600 bytes; only above this does a clear run, with no
                // toast and no text view.
                if (size > 100 * 1024 * 1024) {
                    cacheClear(null, false);
                }
            }
        });
    }

    public static void cacheClear(final TextView tv, boolean showclearToast) {
        SharedPreferenceService mSharedPreferenceService = SharedPreferenceService.getInstance(BaseApplication.getInstance());
        // These values are captured before the task starts and written back at the end of
        // clearNext, so they keep their values across the clear.
        final String version_privacy = mSharedPreferenceService.get(Constants.SP_VERSION_FOR_PRIVACY, "");
        final String SP_APP_GUIDE_NAME = mSharedPreferenceService.get(Constants.SP_APP_GUIDE_NAME, "");
        final String SP_VERSION_FOR_GUIDE = mSharedPreferenceService.get(Constants.SP_VERSION_FOR_GUIDE, "");
        final String VERSION_NAME = mSharedPreferenceService.get(Constants.VERSION_NAME, "");
        // The guide flag is stored under a key whose name is itself kept under
        // Constants.SP_APP_GUIDE_NAME; with no such name the flag reads false and is not written
        // back.
        final boolean guideData = mSharedPreferenceService.get(SP_APP_GUIDE_NAME, false);

        new ClearCacheTask(BaseApplication.getInstance(), showclearToast, new ClearCacheTask.ClearListener() {
            @Override
            public void clearNext() {
                try {
                    CleanUtils.deleteFilesInDir(BaseApplication.getInstance().getDir("appcache", Context.MODE_PRIVATE).getPath());
                    CleanUtils.deleteFilesInDir(BaseApplication.getInstance().getDir("databases", Context.MODE_PRIVATE).getPath());
                    CleanUtils.deleteFilesInDir(BaseApplication.getInstance().getDir("webview", Context.MODE_PRIVATE).getPath());
                    CleanUtils.deleteFilesInDir(BaseApplication.getInstance().getCacheDir() + "/WebView");
                    // Cookie, WebView cache and web storage clearing go through the
                    // com.tencent.smtt.sdk classes imported here, not android.webkit.
                    CookieSyncManager.createInstance(BaseApplication.getInstance());
                    CookieManager.getInstance().removeAllCookie();
                    CookieSyncManager.getInstance().sync();
                    // A WebView is built here only to call clearCache(true), which includes disk
                    // files.
                    WebView wb = new WebView(BaseApplication.getInstance());
                    wb.clearCache(true);
                    WebStorage.getInstance().deleteAllData();

                    // An exception from any step, including deleteReadData, is logged, and the
                    // steps after it, including the restores, do not run.
                    deleteReadData();

                    //恢复隐私协议版本
                    mSharedPreferenceService.put(Constants.SP_VERSION_FOR_PRIVACY, version_privacy);
                    //恢复引导页显示状态
                    if (!TextUtils.isEmpty(SP_APP_GUIDE_NAME)) {
                        mSharedPreferenceService.put(SP_APP_GUIDE_NAME, guideData);
                    }
                    //恢复引导页版本号
                    if (!TextUtils.isEmpty(SP_VERSION_FOR_GUIDE)) {
                        mSharedPreferenceService.put(Constants.SP_VERSION_FOR_GUIDE, SP_VERSION_FOR_GUIDE);
                    }
                    //恢复客户端版本号
                    if (!TextUtils.isEmpty(VERSION_NAME)) {
                        mSharedPreferenceService.put(Constants.VERSION_NAME, VERSION_NAME);
                    }
                } catch (Exception e) {
                    LogUtil.e("自动清理异常 " + e.getMessage());
                }
                // The label is reset to 0.0K regardless of what happened above.
                if (tv != null) {
                    tv.setText("0.0K");
                }
            }
        }).execute();
    }

    /**
     * 删除已读文章记录
     */
    private static void deleteReadData() throws Exception {
        // Each table class is looked up by simple name through Go2Util.getClassName and
        // ReflectUtil.getClass, and all of them are resolved before any row is deleted.
        Class DBDetailBean = ReflectUtil.getClass(Go2Util.getClassName("DBDetailBean"));
        Class ReadArticleDetailBean = ReflectUtil.getClass(Go2Util.getClassName("ReadArticleDetailBean"));
        Class ReadArticleListBean = ReflectUtil.getClass(Go2Util.getClassName("ReadArticleListBean"));
        Class ReadMagazineBean = ReflectUtil.getClass(Go2Util.getClassName("ReadMagazineBean"));
        Class DBReadedBean = ReflectUtil.getClass(Go2Util.getClassName("DBReadedBean"));
        Class TagBean = ReflectUtil.getClass(Go2Util.getClassName("TagBean"));
        Class BrowseHistoryBean = ReflectUtil.getClass(Go2Util.getClassName("BrowseHistoryBean"));

        // A null where clause removes every row of each table, browse history included.
        Util.getFinalDb().deleteByWhere(DBDetailBean, null);
        Util.getFinalDb().deleteByWhere(ReadArticleDetailBean, null);
        Util.getFinalDb().deleteByWhere(ReadArticleListBean, null);
        Util.getFinalDb().deleteByWhere(ReadMagazineBean, null);
        Util.getFinalDb().deleteByWhere(DBReadedBean, null);
        Util.getFinalDb().deleteByWhere(TagBean, null);
        Util.getFinalDb().deleteByWhere(BrowseHistoryBean, null);
    }
}
