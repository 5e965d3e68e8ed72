/*
 * Fetches a mini-program's package metadata, downloads its .wgt file under WGT_SAVE_PATH into a
 * debug or release folder, checks its MD5, and can then hand it to UniAppInitUtil to start.
 * getUniAppHosts resolves the domain into UniConstants.GLOBAL_DOMAINS. getWgtPackageInfo reads the
 * shared statics uniAppId, debugQueryKV and debugOrReleaseDir, so they must be set before it is
 * called. Per-app icon, name, md5 and version are cached in SPUtils under keys of the form
 * "<appId>_<field>". downloadApp is a silent variant that refreshes the release package without
 * opening it.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.UniBaseBean;
import com.zenbefen.android.factory.bean.UniInfoBean;
import com.zenbefen.android.factory.constant.UniConstants;
import com.zenbefen.android.factory.modunimp.R;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.SPUtils;
import com.zenbefen.android.util.json.CoreJsonUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

import org.apache.commons.codec.binary.Hex;
import org.json.JSONException;
import org.json.JSONObject;

public class UniAppWgtUtil {
    public static final String TAG = "uniapp";
    /**
     * getWgtPackageInfo reads this field again inside its response callback. Changing it while a
     * request is in flight therefore changes which app's cache keys and package the callback uses.
     */
    public static String uniAppId;
    //小程序的路由地址
    public static String redirectPath;
    //小程序的启动参数
    public static String arguments;
    //是否是debug模式
    public static String debug;
    //wgt文件所在的debug或release目录
    public static String debugOrReleaseDir;
    //快捷调试拼接的键值对
    public static String debugQueryKV;
    public static String formattedUniAppId;

    public static String getFormatAppName(String appId) {
        // Example: an appId of "abc" gives "__UNI__abc".
        return String.format("__UNI__%s", appId);
    }

    /**
     * The trailing slash lets getWgtPath and downloadWgt append the debug or release subfolder
     * directly.
     */
    public static final String WGT_SAVE_PATH = String.format("%s/uniapp/", FilePathUtil.getBaseAppPath());

    public static void getUniAppHosts(Context context, final OnSuccessListener onSuccessListener) {
        // On a 200 code with a non-empty result, that host becomes the global domain. Otherwise
        // the configured global_domain is used. The listener is called in both branches, but not
        // when parsing throws or the request fails, because no error listener is passed.
        DataRequestUtil.getInstance(context).request(String.format("%s?application_key=", UniConstants.getHosts()), 0
                , Util.getXYAppHeaders(true), new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String result) {
                        try {
                            JSONObject object = new JSONObject(result);
                            int error_code = JsonUtil.parseIntJsonBykey(object, "error_code");
                            String error_message = JsonUtil.parseJsonBykey(object, "error_message");
                            String host_url = JsonUtil.parseJsonBykey(object, "result");
                            if (error_code == 200 && !TextUtils.isEmpty(host_url)) {
                                UniConstants.GLOBAL_DOMAINS = host_url;
                            }else {
                                UniConstants.GLOBAL_DOMAINS = ConfigureUtils.getMultiValue(ConfigureUtils.config_map
                                        ,"global_domain","");
                            }
                            if (onSuccessListener != null){
                                onSuccessListener.doSuccess("");
                            }
                        }catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, null);
    }

    public interface OnSuccessListener {
        void doSuccess(String data);
    }

    public interface OnErrorListener {
        void doError(String data);
    }

    /**
     * 获取wgt版本数据
     * 然后下载wgt文件
     *
     */
    public static void getWgtPackageInfo(Context context, boolean update, final OnErrorListener errorListener) {
        // A destroyed Activity is swapped for the application context, so the request and the
        // follow-up download do not run on a dead Activity.
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            context = BaseApplication.getInstance();
        }
        final Context finalMContext = context;
        String wgtUrl = String.format("%s?application_key=%s%s", UniConstants.getAppInfo(), uniAppId, debugQueryKV);
        if (update) {
            // In update mode, the version stored after the last verified download is sent to the
            // check-update endpoint. Example: app "abc", stored "1.2" and an empty debugQueryKV
            // give "<checkUpdate>?application_key=abc&version=1.2", and getUrlWithParams then adds
            // the uni_version parameter.
            String app_version = SPUtils.getInstance().getString(String.format("%s_%s", uniAppId, "app_version"));
            wgtUrl = String.format("%s?application_key=%s&version=%s%s", UniConstants.getCheckUpdate(),
                    uniAppId, app_version, debugQueryKV);
        }
        wgtUrl = getUrlWithParams(wgtUrl);
        LogUtil.d(TAG, "是否是更新小程序下载包>>>>>>" + update);
        LogUtil.d(TAG, "获取小程序下载包信息getWgtPackageInfo>>>>>>" + wgtUrl);
        DataRequestUtil.getInstance(context).request(wgtUrl, 0, Util.getXYAppHeaders(true),
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String result) {
                        UniBaseBean<UniInfoBean> bean = CoreJsonUtil.getJsonByTypeReference(result,
                                new TypeReference<UniBaseBean<UniInfoBean>>(){});
                        // A null bean means the response could not be parsed into the expected
                        // type, so the generic host parse error message is reported.
                        if (bean == null) {
                            if (errorListener != null) {
                                errorListener.doError(Util.getString(R.string.host_parse_error));
                            }
                            return;
                        }
                        if (bean.getError_code() != 200 || bean.getResult() == null) {
                            if (errorListener != null) {
                                // The server's error_message is preferred, and the generic parse
                                // error text is used when that message is empty.
                                errorListener.doError(TextUtils.isEmpty(bean.getError_message()) ? Util.getString(R.string.host_parse_error) : bean.getError_message());
                            }
                        } else {
                            String version = bean.getResult().getVersion();
                            String downloadUrl = bean.getResult().getUrl();
                            String app_icon = bean.getResult().getIcon();
                            String app_name = bean.getResult().getName();
                            String md5 = bean.getResult().getMd5_file();
                            // The md5 is cached before the download starts because downloadWgt's
                            // callback reads app_md5 to verify the file it receives.
                            SPUtils.getInstance().put(String.format("%s_%s", uniAppId,
                                    "app_icon"), app_icon);
                            SPUtils.getInstance().put(String.format("%s_%s", uniAppId,
                                    "app_name"), app_name);
                            SPUtils.getInstance().put(String.format("%s_%s", uniAppId,
                                    "app_md5"), md5);
                            // openUniapp is true here, so the package is started only after a
                            // verified download. The target folder comes from the shared
                            // debugOrReleaseDir.
                            downloadWgt(finalMContext, uniAppId, downloadUrl, version, debugOrReleaseDir, true, errorListener);
                        }
                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String msg) {
                        if (errorListener != null) {
                            errorListener.doError(msg);
                        }
                    }
                });
    }

    /**
     * The parameter is appended with "&", so the URL must already contain a query string.
     */
    public static String getUrlWithParams(String url) {
        url += "&uni_version=" + UniConstants.UNI_VERSION;
        return url;
    }

    public static String getWgtPath(String mAppId,String WGT_TYPE){
        // Example: ("__UNI__abc", "release/") gives WGT_SAVE_PATH + "release/__UNI__abc.wgt", the
        // same path downloadWgt writes to. WGT_TYPE must end with a slash.
        return String.format("%s%s%s.wgt", WGT_SAVE_PATH, WGT_TYPE, mAppId);
    }
    /**
     * 下载wgt文件
     */
    private static void downloadWgt(Context context, String appID, String wgtUrl, final String version
            , final String WGT_TYPE, final boolean openUniapp, final OnErrorListener errorListener) {
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            context = BaseApplication.getInstance();
        }
        final String uniAppId = appID;
        final Context finalMContext = context;
        LogUtil.d(TAG, "downloadWgt>>>>>>开始下载:" + wgtUrl);
        // The file name uses the formatted id, e.g. "__UNI__abc.wgt", inside the WGT_TYPE
        // subfolder.
        final String savePathName = String.format("%s.wgt", getFormatAppName(appID));
        final String savePath = String.format("%s%s", WGT_SAVE_PATH, WGT_TYPE);
        DataRequestUtil.getInstance(finalMContext).downLoad(wgtUrl, savePath, savePathName, new HGLNet.FileResponseListener() {
            @Override
            public void successResponse(File file) {
                // The expected md5 is read when the download finishes, so it reflects the latest
                // value cached by the caller.
                String app_md5 = SPUtils.getInstance().getString(String.format("%s_%s", uniAppId, "app_md5"));
                // 没有保存md5时不做校验
                boolean isMd5 = Util.isEmpty(app_md5) || TextUtils.equals(app_md5, getMD5(file));
                if (file == null || !file.exists() || isMd5 == false) {
                    if (errorListener != null) {
                        errorListener.doError("文件下载出错");
                    }
                    return;
                }
                // The version is saved only after a verified download, so later update checks
                // compare against the last good package.
                SPUtils.getInstance().put(String.format("%s_%s", uniAppId, "app_version"), version);
                LogUtil.d(TAG, "downloadWgt>>>>>>下载完成");
                if (openUniapp) {
                    LogUtil.d(TAG, "downloadWgt>>>>>>打开小程序");
                    // The same error listener is passed on, so failures while releasing or
                    // starting the package are reported to the original caller.
                    UniAppInitUtil.releaseWgtAndStart(finalMContext, errorListener);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String s) {
                if (errorListener != null) {
                    errorListener.doError(s);
                }
            }
        },null);
    }
    /**
     * Hashes the file in 8 KB chunks and returns the 32-character lowercase hex MD5 digest. Any
     * failure, including a missing or null file, returns null. The stream is closed in finally in
     * every case.
     */
    public static String getMD5(File file){
        FileInputStream fileInputStream = null;
        try {
            MessageDigest MD5 = MessageDigest.getInstance("MD5");
            fileInputStream = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int length;
            while ((length = fileInputStream.read(buffer)) != -1) {
                MD5.update(buffer, 0, length);
            }
            return new String(Hex.encodeHex(MD5.digest()));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (fileInputStream != null)
                    fileInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    public static void downloadApp(String appId){
        if (appId.startsWith("hooapp://")) {
            Uri uri = Uri.parse(appId);
            String uniAppId = uri.getAuthority();
            appId = uniAppId;
        }
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        final String uniAppid = appId;
        String wgtUrl = String.format("%s?application_key=%s", UniConstants.getAppInfo(), uniAppid);
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(wgtUrl, 0, Util.getXYAppHeaders(true),
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String result) {
                        UniBaseBean<UniInfoBean> bean = CoreJsonUtil.getJsonByTypeReference(result,
                                new TypeReference<UniBaseBean<UniInfoBean>>(){});
                        // This path runs in the background with no error listener, so parse
                        // failures, error codes and network errors all end silently.
                        if (bean == null)
                            return;
                        if (bean.getError_code() != 200 || bean.getResult() == null) {
                            return;
                        } else {
                            String version = bean.getResult().getVersion();
                            String downloadUrl = bean.getResult().getUrl();
                            String app_icon = bean.getResult().getIcon();
                            String app_name = bean.getResult().getName();
                            String md5 = bean.getResult().getMd5_file();
                            String app_md5 = SPUtils.getInstance().getString(String.format("%s_%s", uniAppid, "app_md5"));
                            // When the server md5 differs from the cached one, the metadata is
                            // refreshed and the package is downloaded to release/. It is not
                            // opened afterwards.
                            if (!(TextUtils.equals(app_md5, md5))) {
                                SPUtils.getInstance().put(String.format("%s_%s", uniAppid,
                                        "app_icon"), app_icon);
                                SPUtils.getInstance().put(String.format("%s_%s", uniAppid,
                                        "app_name"), app_name);
                                SPUtils.getInstance().put(String.format("%s_%s", uniAppid,
                                        "app_md5"), md5);
                                downloadWgt(BaseApplication.getInstance(), uniAppid, downloadUrl, version,
                                        "release/", false, null);
                            } else {
                                // Builds the same release path that downloadWgt writes, so the
                                // check inspects the package already on disk.
                                String savePathName = getFormatAppName(uniAppid);
                                String savePath = getWgtPath(savePathName, "release/");
                                File file = new File(savePath);
                                // If the file exists and its hash matches, nothing is done. If the
                                // file is missing or corrupted, it is downloaded again even though
                                // the cached md5 already matched.
                                if (file.exists() && TextUtils.equals(md5, getMD5(file))) {
                                    LogUtil.d(TAG, "小程序" + uniAppid + "无需更新");
                                    return;
                                } else {
                                    SPUtils.getInstance().put(String.format("%s_%s", uniAppid,
                                            "app_icon"), app_icon);
                                    SPUtils.getInstance().put(String.format("%s_%s", uniAppid,
                                            "app_name"), app_name);
                                    SPUtils.getInstance().put(String.format("%s_%s", uniAppid,
                                            "app_md5"), md5);
                                    downloadWgt(BaseApplication.getInstance(), uniAppid, downloadUrl, version,
                                            "release/", false, null);
                                }
                            }
                        }
                    }
                }, null);
    }

}
