/*
 * Switches the app between its main configuration and a sub-app configuration. `init` reloads the
 * config through `ConfigureUtils`, and `getAppData` then fetches app data from the "app_api" URL;
 * only after that succeeds is the main activity started and the earlier multi-tab and welcome
 * screens closed. When `app_switch_style` is "1", `replacrConfig` copies the user API entries, the
 * third-party settings and selected attrs from `MultiAppsConfigureUtil.origin_config_map` into the
 * freshly loaded `ConfigureUtils.config_map` before `initVariable` runs. `resetAppConfig` returns
 * to the main module by clearing `Variable.MULTI_APP_ID` and setting `IS_MAIN_MODULE`, then
 * reloads config and data the same way. The methods share static state in `ConfigureUtils` and
 * `MultiAppsConfigureUtil`, and a failed data request ends in `showFilure`.
 */
package com.zenbefen.android.factory.util.appdata;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.interfaces.DoNextListener;
import com.zenbefen.android.factory.util.AppLanguageUtils;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ui.DialogUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 初始化数据
 */
public class MultiAppsInitDateUtil {

    /**
     * `mContext` is cast to `Activity` for the transition below, so callers must pass an
     * `Activity`.
     */
    public static void init(final Context mContext) {
        ConfigureUtils.init(mContext, new ConfigureUtils.InItCallBack() {
            @Override
            public void onFinish(String s) {
                // An empty result string means the config loaded; any non-empty string is treated
                // as a failure and shows the failure screen instead of fetching data.
                if(TextUtils.isEmpty(s)){
                    // The merge must run before `initVariable` so that variables derived from the
                    // config read the merged map.
                    if(TextUtils.equals("1",MultiAppsConfigureUtil.app_switch_style)){
                        replacrConfig();
                        ConfigureUtils.initVariable();
                    }
                    getAppData(mContext,new DoNextListener(){
                        @Override
                        public void doNext() {
                            // If the multi-tab host is the current activity, it is closed before
                            // the new main activity is launched.
                            if(BaseApplication.getInstance().getActivity() != null
                                    && TextUtils.equals(BaseApplication.getInstance().getActivity().getComponentName().getClassName(),"com.zenbefen.android.factory.main.MultiTabActivity")){
                                finishMultiActivity();
                            }

                            Intent intent=new Intent(mContext,ConfigureUtils.getMainActivity());
                            // The top activity is read before `startActivity`, so the check below
                            // looks at the screen that was showing when the data arrived.
                            Activity topActivity=BaseApplication.getInstance().getTopActivity();
                            mContext.startActivity(intent);
                            // The main module switches with no animation; a sub-app slides in from
                            // the right while the old screen fades out.
                            if(MultiAppsConfigureUtil.IS_MAIN_MODULE){
                                ((Activity)mContext).overridePendingTransition(0,0);
                            }else{
                                ((Activity)mContext).overridePendingTransition(R.anim.slide_in_right, R.anim.anim_fade_out);
                            }
                            DialogUtil.dismissProgress();
                            // Only the welcome screen is finished here; any other top activity
                            // stays in the back stack.
                            if(topActivity != null && TextUtils.equals(topActivity.getComponentName().getClassName(), "com.zenbefen.android.factory.welcome.WelcomeActivity")){
                                topActivity.finish();
                            }
                        }
                    });
                }else{
                    MultiAppsConfigureUtil.showFilure(mContext);
                }

            }
        });
    }

    /**
     * Each of the three sections has its own try block, so a JSON error skips only that section.
     * For example, if "api/userInfo" is missing, `getMultiValue` returns "", `new JSONObject("")`
     * throws, and neither `api_map` nor the "api" entry changes, while "thirdparty" and "attrs"
     * are still replaced.
     */
    private static void replacrConfig() {
        try{
            //替换用户接口
            String origin_api_info = ConfigureUtils.getMultiValue(MultiAppsConfigureUtil.origin_config_map, "api/userInfo", "");
            String origin_api_cloudHistory = ConfigureUtils.getMultiValue(MultiAppsConfigureUtil.origin_config_map, "api/cloudHistory", "");
            String origin_api_cloudCollection = ConfigureUtils.getMultiValue(MultiAppsConfigureUtil.origin_config_map, "api/cloudCollection", "");

            // The sub-app's "api" object is parsed into a copy, and the maps are reassigned only
            // after every put has succeeded, so a failure leaves them untouched.
            JSONObject api_json = new JSONObject(ConfigureUtils.getMultiValue(ConfigureUtils.config_map,"api", ""));
            api_json.put("userInfo",new JSONObject(origin_api_info));
            api_json.put("cloudHistory",new JSONObject(origin_api_cloudHistory));
            api_json.put("cloudCollection",new JSONObject(origin_api_cloudCollection));
            // `api_map` is rebuilt as well as `config_map`, so lookups through either see the
            // origin user, history and collection endpoints.
            ConfigureUtils.api_map = ConfigureUtils.toMap(api_json.toString());
            ConfigureUtils.config_map = ConfigureUtils.replaceMap(ConfigureUtils.config_map,"api", api_json.toString());
        }catch (JSONException e){
            e.printStackTrace();
        }

        //替换第三方
        String origin_share_info = ConfigureUtils.getMultiValue(MultiAppsConfigureUtil.origin_config_map, "thirdparty/CompShare", "");
        String origin_baidu_info = ConfigureUtils.getMultiValue(MultiAppsConfigureUtil.origin_config_map, "thirdparty/CompBaiduMap", "");
        String origin_baidunavi_info = ConfigureUtils.getMultiValue(MultiAppsConfigureUtil.origin_config_map, "thirdparty/CompBaiduNaviMap", "");
        try{
            JSONObject thirdparty_json = new JSONObject(ConfigureUtils.getMultiValue(ConfigureUtils.config_map,"thirdparty", ""));
            thirdparty_json.put("CompShare",new JSONObject(origin_share_info));
            thirdparty_json.put("CompBaiduMap",new JSONObject(origin_baidu_info));
            thirdparty_json.put("CompBaiduNaviMap",new JSONObject(origin_baidunavi_info));
            ConfigureUtils.config_map = ConfigureUtils.replaceMap(ConfigureUtils.config_map,"thirdparty", thirdparty_json.toString());
        }catch (JSONException e){
            e.printStackTrace();
        }

        //替换attrs字段
        String origin_share = ConfigureUtils.getMultiValue(MultiAppsConfigureUtil.origin_config_map, "attrs/shareStyle", "");
        String origin_share_plant = ConfigureUtils.getMultiValue(MultiAppsConfigureUtil.origin_config_map, "attrs/share_plant", "");
        String origin_webviewStyle = ConfigureUtils.getMultiValue(MultiAppsConfigureUtil.origin_config_map, "attrs/webViewStyle", "");
        String origin_webviewDownRefresh = ConfigureUtils.getMultiValue(MultiAppsConfigureUtil.origin_config_map, "attrs/webviewDownRefresh", "");
        String origin_webNavTextcolor = ConfigureUtils.getMultiValue(MultiAppsConfigureUtil.origin_config_map, "attrs/webNavTextcolor", "");
        String origin_userLoginType = ConfigureUtils.getMultiValue(MultiAppsConfigureUtil.origin_config_map, "attrs/userLoginType", "");
        String origin_hasInvitationCode = ConfigureUtils.getMultiValue(MultiAppsConfigureUtil.origin_config_map, "attrs/hasInvitationCode", "");
        String origin_startAppLoginFirst = ConfigureUtils.getMultiValue(MultiAppsConfigureUtil.origin_config_map, "attrs/startAppLoginFirst", "");
        String origin_zanNeedLogin = ConfigureUtils.getMultiValue(MultiAppsConfigureUtil.origin_config_map, "attrs/zanNeedLogin", "");
        String origin_showLoginRules = ConfigureUtils.getMultiValue(MultiAppsConfigureUtil.origin_config_map, "attrs/showLoginRules", "");
        String origin_hideLoginNovel = ConfigureUtils.getMultiValue(MultiAppsConfigureUtil.origin_config_map, "attrs/hideLoginNovel", "");
        String origin_jifenCenterTopStyle = ConfigureUtils.getMultiValue(MultiAppsConfigureUtil.origin_config_map, "attrs/jifenCenterTopStyle", "");
        String origin_cloudCollection = ConfigureUtils.getMultiValue(MultiAppsConfigureUtil.origin_config_map, "attrs/cloudCollection", "");
        String origin_cloudHistory = ConfigureUtils.getMultiValue(MultiAppsConfigureUtil.origin_config_map, "attrs/cloudHistory", "");
        try{
            JSONObject attrs_json = new JSONObject(ConfigureUtils.getMultiValue(ConfigureUtils.config_map,"attrs", ""));
            // "CompShare" goes into attrs as a nested object, while the other attrs are put as
            // plain strings. A key missing from the origin map therefore becomes "" and overwrites
            // the sub-app's value rather than keeping it.
            attrs_json.put("CompShare",new JSONObject(origin_share_info));
            attrs_json.put("shareStyle",origin_share);
            attrs_json.put("share_plant",origin_share_plant);
            attrs_json.put("webViewStyle",origin_webviewStyle);
            attrs_json.put("webviewDownRefresh",origin_webviewDownRefresh);
            attrs_json.put("webNavTextcolor",origin_webNavTextcolor);
            attrs_json.put("userLoginType",origin_userLoginType);
            attrs_json.put("hasInvitationCode",origin_hasInvitationCode);
            attrs_json.put("startAppLoginFirst",origin_startAppLoginFirst);
            attrs_json.put("zanNeedLogin",origin_zanNeedLogin);
            attrs_json.put("showLoginRules",origin_showLoginRules);
            attrs_json.put("hideLoginNovel",origin_hideLoginNovel);
            attrs_json.put("jifenCenterTopStyle",origin_jifenCenterTopStyle);
            attrs_json.put("cloudCollection",origin_cloudCollection);
            attrs_json.put("cloudHistory",origin_cloudHistory);
            ConfigureUtils.config_map = ConfigureUtils.replaceMap(ConfigureUtils.config_map,"attrs", attrs_json.toString());
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * The config's uuid is sent as a header when building the "app_api" URL. On success
     * `initAppData` stores the response before the listener runs, so `doNext` sees the new data;
     * the listener may be null. On error `showFilure` is shown and the listener is never called.
     */
    public static void getAppData(final Context mContext, final DoNextListener mDoNextListener){
        String uuid = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "uuid", "");
        HashMap<String,String> header=new HashMap<>();
        header.put("uuid",uuid);
        String url = ConfigureUtils.getUrl(ConfigureUtils.config_map,"app_api",header);
        LogUtil.d(url);
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String jsonStr) {
                ConfigureUtils.initAppData(jsonStr);
                if((mDoNextListener!=null)){
                    mDoNextListener.doNext();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String msg) {
                MultiAppsConfigureUtil.showFilure(mContext);
            }
        });
    }

    public static void resetAppConfig(final Context mContext) {
        Variable.MULTI_APP_ID = null;
        MultiAppsConfigureUtil.IS_MAIN_MODULE = true;

        // This flag is read from the config still loaded, before `init` reloads it; a missing
        // value defaults to "0", which is false. When it is on, the saved current app id is
        // cleared to an empty string.
        boolean isrecordApp = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/recordSwitchApp", "0"), false);
        if(isrecordApp){
            ConfigureUtils.saveCurrentAppId(mContext, "");
        }
        // The language is reapplied to the context before the config is reloaded.
        AppLanguageUtils.attachBaseContext(mContext);

        ConfigureUtils.init(mContext, new ConfigureUtils.InItCallBack() {
            @Override
            public void onFinish(String s) {
                // Unlike `init`, the result string is not examined here, so app data is requested
                // in every case.
                getAppData(mContext, new DoNextListener() {
                    @Override
                    public void doNext() {
                        // `isHomeAct` stays true only if every open activity is
                        // `MultiTabActivity`, and also when none are open. A stack of
                        // [MultiTabActivity, DetailActivity] sets it to false, so the main
                        // activity is not restarted.
                        boolean isHomeAct = true;
                        Iterator<Activity> iterator = BaseApplication.getInstance().getAllActivities().iterator();
                        while (iterator.hasNext()) {
                            Activity activity = iterator.next();
                            if(!TextUtils.equals(activity.getClass().getCanonicalName(),"com.zenbefen.android.factory.main.MultiTabActivity")) {
                                isHomeAct = false;
                                break;
                            }
                        }
                        //当有底部导航时,返回到首页
                        if(isHomeAct){
                            Class main = ConfigureUtils.getMainActivity();
                            Intent intent=new Intent();
                            intent.setClass(mContext,main);
                            mContext.startActivity(intent);
                        }
                        // The multi-tab host is finished whether or not the main activity was
                        // started above.
                        finishMultiActivity();
                    }
                });
            }
        });
    }



    /**
     * Finishes the multi-tab host if one exists. In the main module, the current activity's
     * transition is cleared so the switch is instant; this expects `getActivity()` to return a
     * current activity.
     */
    private static void finishMultiActivity(){
        if(BaseApplication.getInstance().getMultiActivity() != null){
            BaseApplication.getInstance().getMultiActivity().finish();
        }
        if(MultiAppsConfigureUtil.IS_MAIN_MODULE){
            BaseApplication.getInstance().getActivity().overridePendingTransition(0,0);
        }
    }

}
