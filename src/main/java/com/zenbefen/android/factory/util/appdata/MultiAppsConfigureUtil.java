/*
 * Fetches, caches and prepares the configuration package of one sub-app in a multi-app setup.
 * getAppUUID sends the coordinates to the locateInformation endpoint and gets back either an
 * outlink to open or an app uuid, which it passes to getAppConfigures. getAppConfigures compares
 * the MD5 of the local config.zip with the server's unique_id, then either starts init at once or
 * calls downloadConfig to fetch and unzip a new package. When app_switch_style is "1",
 * initUserCenter patches the unzipped module files with the user center, search and harvest
 * configs that getOriginConfigData stored earlier in static fields, so getOriginConfigData must
 * have finished for those patches to happen. Every failure path ends in showFilure.
 */
package com.zenbefen.android.factory.util.appdata;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.encrypt.MD5;
import com.zenbefen.android.factory.interfaces.DoNextListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.file.WriteConfigures;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.DialogUtil;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.ThreadPoolUtil;
import com.zenbefen.android.util.file.FileHelper;
import com.zenbefen.android.util.file.FileIOUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MultiAppsConfigureUtil {
    /**
     * Prefixes matched with startsWith against a module's native_ui value, so "ModSearch" also
     * matches any native_ui that begins with it.
     */
    private static final String ModUserCenter = "ModUserCenter";
    private static final String ModHarvest = "ModHarvest";
    private static final String ModSearch = "ModSearch";
    /**
     * Set to true by getAppUUID before it loads a uuid's configuration; public and mutable, so
     * other code can change it.
     */
    public static  boolean IS_MAIN_MODULE = true;
    /**
     * Disk layout: FILE_PATH + "mxu/" + package name + "/" + uuid + "/" holds config.zip, and its
     * contents are unzipped into the "config/" folder below it; getAppConfigDir rebuilds that
     * unzip path.
     */
    public static final String CONFIGZIPDIR = "config/";
    public static final String CONFIGZIPFDIR = "mxu/";
    public static final String CONFIGZIPNAME = "config.zip";

    public static Map<String , String > origin_config_map;
    /**
     * "1" (the default when the attr is missing) makes downloadConfig run initUserCenter before
     * init.
     */
    public static String  app_switch_style;
    public static String subApp_read_subAppRigntLink;
    public static String subapp_show_navRightButton;
    /**
     * Decoded module JSON set by isSpecialConfig; each stays null until getOriginConfigData has
     * seen a module of that kind, and a null value skips that patch in initUserCenter.
     */
    private static String usercenter_date , hrvest_date , search_date;
    /**
     * File names of those original modules, reused as target file names inside the unzipped
     * package folder.
     */
    private static String usercenter_name , hrvest_name , search_name;
    private static String searchOutlink;
    private static String voiceOutlink;
    private static String actionBarRightOutlink;
    private static String actionBarRightImg;

    /**
     * Shows a progress dialog and requests the app uuid for the given position. Only error_code
     * "0" counts as success. An outlink response opens mcrosite_url, a non-empty uuid keeps the
     * dialog up while getAppConfigures continues, and an empty uuid shows a toast; any other code,
     * a parse exception or a network error goes to showFilure.
     */
    public static void getAppUUID(final Context mContext , String latitude ,String longitude){
        DialogUtil.showProgress(mContext, Util.getString(R.string.base_web_loading), false);
        Map<String,String> map = new HashMap<>();
        map.put("latitude",latitude);
        map.put("longitude",longitude);
        String baseurl = ConfigureUtils.getUrl(ConfigureUtils.baseset_map, "locateInformation", map);
        DataRequestUtil.getInstance(mContext).request(baseurl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    String code = JsonUtil.parseJsonBykey(json,"error_code");
                    String messages = JsonUtil.parseJsonBykey(json,"error_message");
                    if(TextUtils.equals("0" , code)) {
                        JSONObject data = new JSONObject(JsonUtil.parseJsonBykey(json,"data"));
                        String app_uuid = data.optString("app_uuid");
                        String is_outlink = data.optString("is_outlink");
                        String mcrosite_url = data.optString("mcrosite_url");
                        // is_outlink is converted with ConvertUtils.toBoolean, and in that case
                        // the uuid is ignored even if present.
                        if (ConvertUtils.toBoolean(is_outlink)) {
                            DialogUtil.dismissProgress();
                            Go2Util.goTo(mContext, "", mcrosite_url, "", null);
                        } else {
                            if(!Util.isEmpty(app_uuid)){
                                IS_MAIN_MODULE = true;
                                MultiAppsConfigureUtil.getAppConfigures(mContext ,app_uuid);
                            }else {
                                DialogUtil.dismissProgress();
                                CustomToast.showToast(mContext,ResourceUtils.getString(R.string.no_harvest));
                            }
                        }
                        // Returning here keeps the handled success cases from falling through to
                        // showFilure below.
                        return;
                    }

                    showFilure(mContext);
                } catch (Exception e){
                    e.printStackTrace();
                    showFilure(mContext);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                showFilure(mContext);
            }
        });
    }
    /**
     *从网站取配置包
     */
    public static void getAppConfigures(final Context mContext , final String uuid) {
        // An empty uuid fails at once and sends no request.
        if (TextUtils.isEmpty(uuid)) {
            //uuid为空，不再拖配置
            showFilure(mContext);
            return;
        }
        // The dialog is shown only when no app id was saved before and none is already open;
        // coming from getAppUUID the dialog is still up, so it is not shown twice.
        if(TextUtils.isEmpty(ConfigureUtils.getLastSavedAppId(mContext)) && !DialogUtil.isShowing()) {
            DialogUtil.showProgress(mContext, Util.getString(R.string.base_web_loading), false);
        }
        // Example: package com.a and uuid 42 give FILE_PATH + "mxu/com.a/42/"; the folder is
        // created before the download needs it.
        final String configDir = Variable.FILE_PATH + CONFIGZIPFDIR + mContext.getPackageName() + "/" + uuid + "/";
        File f = new File(configDir);
        if (!f.exists()) {
            f.mkdirs();
        }
        // The switches are read before the request so the callbacks see the values of this call;
        // missing keys default to "1", "1" and "0".
        app_switch_style = ConfigureUtils.getMultiValue(origin_config_map, "attrs/app_switch_style", "1");
        subapp_show_navRightButton = ConfigureUtils.getMultiValue(origin_config_map, "attrs/subapp_show_navRightButton", "1");
        subApp_read_subAppRigntLink = ConfigureUtils.getMultiValue(origin_config_map, "attrs/subApp_read_subAppRigntLink", "0");
        final String url = "https://init-app.example/?m=clientapi&c=app&a=getAppConfigPackage&uuid=" + uuid;
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                // The response must pass ValidateHelper.isHogeValidData before any JSON parsing is
                // tried.
                if(!ValidateHelper.isHogeValidData(mContext, result, true)){
                    showFilure(mContext);
                    return;
                }
                try {
                    JSONObject json = new JSONObject(result);
                    String config_url = json.optString("download_url");
                    String unique_id = json.optString("unique_id");
                    //从网站拿到对应的配置内容并且写入本地。
                    File configzip = new File(configDir + CONFIGZIPNAME);
                    // If the MD5 of the stored zip equals unique_id, the package is unchanged and
                    // the files unzipped earlier are reused; in that case neither downloadConfig
                    // nor initUserCenter runs again.
                    if (configzip.exists()) {
                        //如果文件存在对比Md5值  Md5没变化就不动
                        String md5 = MD5.getFileMD5(configzip);
                        if (TextUtils.equals(md5, unique_id)) {
                            MultiAppsConfigureUtil.goInitApp(mContext, uuid);
                            return;
                        } else {
                            //Md5变了，就是有更新，先删除旧config包，再下载新的。
                            FileHelper.deleteFile(configzip);
                        }
                    }
                    //下载对应的config包
                    downloadConfig(mContext, uuid, configDir, config_url);
                } catch (JSONException e) {
                    e.printStackTrace();
                    showFilure(mContext);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                showFilure(mContext);
            }
        });
    }


    /**
     * Downloads the package to configDir + config.zip and unzips it into configDir + "config/",
     * which is the same folder getAppConfigDir returns once goInitApp has set MULTI_APP_ID to this
     * uuid.
     */
    private static void downloadConfig(final Context mContext, final String uuid, final String configDir, String config_url) {
        DataRequestUtil.getInstance(mContext).downLoad(config_url, configDir, CONFIGZIPNAME, new HGLNet.FileResponseListener() {
            @Override
            public void successResponse(File file) {
                String targetdir = configDir + "config/";
                try {
                    Util.upZipFile(file, targetdir, false);
                } catch (Exception e) {
                    // A failed unzip stops here, so init never runs with a half-written folder.
                    e.printStackTrace();
                    showFilure(mContext);
                    return;
                }
                // With style "1", goInitApp waits until initUserCenter has patched the files and
                // calls doNext; with any other style, init starts right away on the unpatched
                // files.
                if(TextUtils.equals("1" , app_switch_style)) {
                    initUserCenter(mContext, targetdir, new DoNextListener() {
                        @Override
                        public void doNext() {
                            MultiAppsConfigureUtil.goInitApp(mContext, uuid);
                        }
                    });
                }else {
                    MultiAppsConfigureUtil.goInitApp(mContext, uuid);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                showFilure(mContext);
            }
        }, null);
    }


    /**
     * Shared end point for every failure: it shows the no_harvest toast and closes the progress
     * dialog, whoever opened it.
     */
    public static void showFilure(Context mContext) {
        ToastUtil.showToast(mContext,ResourceUtils.getString(R.string.no_harvest));
        DialogUtil.dismissProgress();
    }
    /**
     * 执行appinit方法
     */
    private static void goInitApp(Context mContext, final String appid) {
        // MULTI_APP_ID must be set before init, because getAppConfigDir and other readers resolve
        // the config folder from it.
        Variable.MULTI_APP_ID = appid;
        MultiAppsInitDateUtil.init(mContext);
    }
    /**
     * Runs in the Runnable handed to ThreadPoolUtil.executeCachedThread, so mDoNextListener is
     * called from there and not from the caller. Each module_ file in targetdir is decoded and
     * sorted by its native_ui prefix.
     */
    private static void initUserCenter(final Context mContext,final String targetdir, final DoNextListener mDoNextListener){
        ThreadPoolUtil.executeCachedThread(new Runnable() {
            @Override
            public void run() {
                try {
                    long startTime = System.currentTimeMillis();
                    File file = new File(targetdir);
                    File[] files = file.listFiles();
                    for (File fileitem : files) {
                        String fileitemname = fileitem.getName();
                        if (fileitemname.startsWith("module_")) {
                            String fileItemDate = FileHelper.readFromSDCard(fileitem.getPath());
                            String decodeFileItemDate = ConfigureUtils.decodeJosn(fileItemDate);
                            Map<String, String> map = ConfigureUtils.toMap(decodeFileItemDate);
                            String nativeUi = ConfigureUtils.getMultiValue(map, "native_ui", "");
                            // User center case: the package module's content is replaced by the
                            // original user center config, but the package's own uniqueid and id
                            // are kept so references to the module still resolve. If a file named
                            // usercenter_name already exists, the loop breaks and later module
                            // files are not scanned.
                            if(nativeUi.startsWith(ModUserCenter) && usercenter_date != null) {
                                //找到对应的个人中心配置文件更换依然保持id和unique
                                String uniqueId = ConfigureUtils.getMultiValue(map, "uniqueid", "");
                                String id = ConfigureUtils.getMultiValue(map, "id", "");
                                try {
                                    JSONObject userObject = new JSONObject(usercenter_date);
                                    userObject.put("uniqueid",uniqueId);
                                    userObject.put("id",id);
                                    FileIOUtils.writeFileFromBytesByStream(new File(fileitem.getPath()),ConfigureUtils.encode(userObject.toString()).getBytes());
                                    File usercenterFile = new File(targetdir + usercenter_name);
                                    if(usercenterFile.exists()){
                                        break;
                                    }else {
                                        usercenterFile.createNewFile();
                                        FileIOUtils.writeFileFromBytesByStream(usercenterFile , ConfigureUtils.encode(usercenter_date.toString()).getBytes());
                                    }
                                } catch (Exception e) {
                                    e.getStackTrace();
                                }
                            }else if(nativeUi.startsWith(ModSearch)&& search_date != null){
                                Map<String,String> searchmap = ConfigureUtils.toMap(search_date);
                                String searchuniqueId = ConfigureUtils.getMultiValue(searchmap, "uniqueid", "");
                                String searchid = ConfigureUtils.getMultiValue(searchmap, "id", "");
                                String searchnativeUi = ConfigureUtils.getMultiValue(searchmap, "native_ui", "");
                                try {
                                    JSONObject jsonObject = new JSONObject(ConfigureUtils.decodeJosn(FileHelper.readFromSDCard(fileitem.getPath())));
                                    jsonObject.put("uniqueid" , searchuniqueId);
                                    jsonObject.put("id",searchid);
                                    jsonObject.put("native_ui",searchnativeUi);
                                    File searchFile = new File(targetdir + search_name);
                                    if(searchFile.exists()){
                                        // The target is deleted and recreated so the new content
                                        // fully replaces the old file.
                                        searchFile.delete();
                                    }
                                    searchFile.createNewFile();
                                    FileIOUtils.writeFileFromBytesByStream(searchFile , ConfigureUtils.encode(jsonObject.toString()).getBytes());
                                } catch (Exception e) {
                                    e.getStackTrace();
                                }
                            }
                        }
                    }
                    // After the scan, the original harvest config is written under its original
                    // file name, whatever the package held there.
                    if(hrvest_date != null){
                        File hrfile = new File(targetdir + hrvest_name);
                        if(!hrfile.exists()){
                            hrfile.createNewFile();
                        }
                        FileIOUtils.writeFileFromBytesByStream(hrfile , ConfigureUtils.encode(hrvest_date).getBytes());
                    }
                    // doNext runs only if every earlier step finished without throwing out of this
                    // try block.
                    if(mDoNextListener != null){
                        mDoNextListener.doNext();
                    }
                } catch (Exception e) {
                    // Any exception that escapes the per-module try blocks lands here, so doNext
                    // is skipped and init never starts.
                    showFilure(mContext);
                }
            }
        });
    }

    public static String getAppConfigDir(Context mContext){
        // Returns the unzip folder of the current MULTI_APP_ID, ending in "config/".
        return Variable.FILE_PATH + CONFIGZIPFDIR + mContext.getPackageName() + "/" +Variable.MULTI_APP_ID + "/"+CONFIGZIPDIR;
    }

    /**
     * 读原始配置数据中的个人中心、采集和搜索模块配置
     */
    public static void getOriginConfigData(final Context mContext){
        // Runs in a Runnable given to ThreadPoolUtil.executeCachedThread. With IS_APK_CONFIG set
        // it reads module_ files from the assets "android" folder, otherwise from
        // WriteConfigures.getConfigDir. When several files share a kind, the last one in listing
        // order wins.
        ThreadPoolUtil.executeCachedThread(new Runnable() {
            @Override
            public void run() {
                long currTime = System.currentTimeMillis();
                if (Variable.IS_APK_CONFIG) {
                    try {
                        String[] configFileList = mContext.getAssets().list("android");
                        int length = configFileList.length;
                        for (int i = 0; i < length; i++) {
                            String configFileName = configFileList[i];
                            if (configFileName.startsWith("module_")) {
                                String configFileData = FileHelper.readAssetFile(mContext, "android/" + configFileName);
                                isSpecialConfig(configFileName, configFileData);
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    File[] files = new File(WriteConfigures.getConfigDir(mContext)).listFiles();
                    int length = files.length;
                    for (int i = 0; i < length; i++) {
                        File configFile = files[i];
                        if (configFile.getName().startsWith("module_")) {
                            String configFileData = FileHelper.readFromSDCard(configFile.getPath());
                            isSpecialConfig(configFile.getName(), configFileData);
                        }
                    }
                }
                // Logs how many milliseconds the scan took.
                LogUtil.d("getOriginConfigData>>>>>>"+(System.currentTimeMillis() - currTime));
            }
        });
    }

    /**
     * Decodes the content and stores it, with its file name, under the first kind whose prefix
     * matches, checking user center, then harvest, then search. The returned flag is not used by
     * the callers here.
     */
    private static boolean isSpecialConfig(String filename , String configdate) {
        String decodeconfigdate = ConfigureUtils.decodeJosn(configdate);
        Map<String, String> map = ConfigureUtils.toMap(decodeconfigdate);
        String nativeUi = ConfigureUtils.getMultiValue(map, "native_ui", "");
        if(nativeUi.startsWith(ModUserCenter)) {
            usercenter_date = decodeconfigdate;
            usercenter_name = filename;
            return true;
        }else if(nativeUi.startsWith(ModHarvest)) {
            hrvest_date = decodeconfigdate;
            hrvest_name = filename;
            return true;
        }else if(nativeUi.startsWith(ModSearch)) {
            search_date = decodeconfigdate;
            search_name = filename;
            return true;
        }else {
            return false;
        }
    }
    /**
     * These getters return whatever the setters stored last; they are null until something is set.
     */
    public static String getSearchOutlink() {
        return searchOutlink;
    }

    public static String getVoiceOutlink() {
        return voiceOutlink;
    }
    public static String getActionBarRightOutlink() {
        return actionBarRightOutlink;
    }

    public static String getActionBarRightImg() {
        return actionBarRightImg;
    }

    /**
     * Stored only when ConfigureUtils.isMultiAppModle() is false; otherwise the call is ignored
     * and the old value stays.
     */
    public static void setSearchOutlink(String searchOutlink) {
        if(!ConfigureUtils.isMultiAppModle()) {
            MultiAppsConfigureUtil.searchOutlink = searchOutlink;
        }
    }

    /**
     * Same rule as setSearchOutlink: outside multi-app mode only.
     */
    public static void setVoiceOutlink(String voiceOutlink) {
        if(!ConfigureUtils.isMultiAppModle()) {
            MultiAppsConfigureUtil.voiceOutlink = voiceOutlink;
        }
    }

    /**
     * Unlike the outlink setters above, this one and setActionBarRightImg store their value in
     * every mode.
     */
    public static void setActionBarRightOutlink(String mactionBarRightOutlink) {
        actionBarRightOutlink = mactionBarRightOutlink;
    }

    public static void setActionBarRightImg(String mactionBarRightImg) {
        actionBarRightImg = mactionBarRightImg;
    }
}
