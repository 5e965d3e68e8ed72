/*
 * Static entry points pass host-app data and actions to a uni-app side, mostly taking JSON strings
 * and returning strings, booleans or Bundles. Read-only data comes from globals held in Variable,
 * ConfigureUtils and UniAppWgtUtil. Praise and favorite state lives in the database from
 * Util.getFinalDb. Events go through EventUtil, speech through the UniAppSpeechUtil instance, and
 * navigation and sharing through Go2Util and ShareUtils. The class keeps no state of its own.
 * isPraise, checkPraise, isFavor and removeFavor return false or "0" instead of throwing when
 * their JSON cannot be read.
 */
package com.zenbefen.android.factory.util.aidl;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.constant.UniConstants;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.FilePathUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ScreenUtil;
import com.zenbefen.android.factory.util.UniAppInitUtil;
import com.zenbefen.android.factory.util.UniAppProcessUtil;
import com.zenbefen.android.factory.util.UniAppSpeechUtil;
import com.zenbefen.android.factory.util.UniAppWgtUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.praise.CommomLocalPraiseUtil;
import com.zenbefen.android.factory.util.praise.DBPraiseBean;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.utils.share.DingTalk;
import com.zenbefen.android.factory.utils.share.IShare;
import com.zenbefen.android.factory.utils.share.QQ;
import com.zenbefen.android.factory.utils.share.QQZone;
import com.zenbefen.android.factory.utils.share.SinaWeibo;
import com.zenbefen.android.factory.utils.share.WeiXin;
import com.zenbefen.android.factory.utils.share.WeiXinMoments;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.SizeUtils;
import com.zenbefen.android.util.file.FileHelper;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class UniAppProcessMain {
    /**
     * 获取module配置
     */
    public static String getAppConfig(String key) {
        // The key "main" returns the whole configuration; any other key is looked up as module
        // data.
        if (TextUtils.equals("main", key)) {
            return ConfigureUtils.readConfig();
        } else {
            return ConfigureUtils.getModuleDataString(key);
        }
    }

    /**
     * 获取app通用信息
     */
    public static Bundle generalInfo() {
        // Values go in as strings except variable_height, variable_width and variable_desity.
        Bundle bundle = new Bundle();
        bundle.putString("userTokenKey", Variable.SETTING_USER_TOKEN);
        bundle.putString("userXYTokenKey", Variable.SETTING_XY_USER_TOKEN);
        bundle.putString("username", Variable.SETTING_USER_NAME);
        bundle.putString("userid", Variable.SETTING_USER_ID);
        bundle.putString("picurl", Variable.SETTING_USER_AVATAR);
        bundle.putString("telephone", Variable.SETTING_USER_MOBILE);
        // m2ouid joins the app name and the user id with no separator.
        bundle.putString("m2ouid", Util.getAppName() + Variable.SETTING_USER_ID);
        bundle.putString("real_name_certificate", Variable.IDENTITY_VERIFICATION_ISVERIFY);
        bundle.putString("user_identification", Variable.USER_IDENTIFICATION);
        bundle.putString("real_name", Variable.USER_REAL_NAME);
        // host and global_domain carry the same value, as do company_id and custom_appid below.
        bundle.putString("host", UniConstants.GLOBAL_DOMAINS);
        bundle.putString("app_key", Variable.APP_KEY);
        bundle.putString("app_secret", Variable.APP_SECRIET);
        bundle.putString("company_id", Variable.CUSTOMER_ID);
        bundle.putString("custom_appid", Variable.CUSTOMER_ID);
        bundle.putString("custom_appkey", Variable.CUSTOMER_KEY);
        // screenWidth is passed through SizeUtils.px2dp and then turned into text, while
        // variable_width keeps the raw Variable.WIDTH.
        bundle.putString("screenWidth", String.valueOf(SizeUtils.px2dp(Variable.WIDTH)));
        bundle.putString("global_domain", UniConstants.GLOBAL_DOMAINS);
        bundle.putString("statusBarHeight", String.valueOf(ScreenUtil.getStatusBarHeightDimen(BaseApplication.getInstance())));
        // Reads attrs/menuHeight from the config map, defaulting to 0.
        bundle.putString("tabBarHeight", String.valueOf(ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0)));
        bundle.putString("attrs", JSON.toJSONString(ConfigureUtils.attrs_map));
        bundle.putString("deviceInfo", Util.getDeviceInfo(BaseApplication.getInstance(), Variable.LAT, Variable.LNG));
        bundle.putString("api_is_plus", Variable.API_IS_PLUS);
        bundle.putString("module_api_key", Variable.MODULE_API_KEY);
        bundle.putInt("variable_height", Variable.HEIGHT);
        bundle.putInt("variable_width", Variable.WIDTH);
        bundle.putFloat("variable_desity", Variable.DESITY);
        bundle.putString("uniAppId",UniAppWgtUtil.uniAppId);
        return bundle;
    }

    //@# 是否点过赞
    public static boolean isPraise(String praiseJson) {
        try {
            JSONObject object = new JSONObject(praiseJson);
            String id = JsonUtil.parseJsonBykey(object, "content_id");
            // Without a content_id the database is not consulted; module_id is passed on even when
            // it is empty.
            if (TextUtils.isEmpty(id)) return false;
            String mudleId = JsonUtil.parseJsonBykey(object, "module_id");
            return CommomLocalPraiseUtil.isPraise(Util.getFinalDb(), id, mudleId);
        } catch (Exception e) {

        }
        return false;
    }

    //@# 当前某个内容的点赞数量
    public static String checkPraise(String praiseJson) {
        try {
            JSONObject object = new JSONObject(praiseJson);
            String id = JsonUtil.parseJsonBykey(object, "content_id");
            if (TextUtils.isEmpty(id)) return "0";
            String mudleId = JsonUtil.parseJsonBykey(object, "module_id");
            // The stored count string is returned as is. No id, no record, an empty count or any
            // exception all give "0".
            DBPraiseBean praiseBean = CommomLocalPraiseUtil.checkPraise(Util.getFinalDb(), id, mudleId);
            if (praiseBean != null && !TextUtils.isEmpty(praiseBean.getPraiseNum())) {
                return praiseBean.getPraiseNum();
            }
        } catch (Exception e) {
        }
        return "0";
    }
    //@# 点赞
    public static boolean savePraise(String praiseJson) {
        // Parsing is left to UniAppProcessUtil. A null bean means nothing is recorded; otherwise
        // the praise action runs and true is returned without checking its outcome.
        CloudStatisticsShareBean bean = UniAppProcessUtil.parsePraiseBean(praiseJson);
        if (bean == null) {
            return false;
        } else {
            CommomLocalPraiseUtil.onPraiseAction(BaseApplication.getInstance(), Util.getFinalDb(), bean);
            return true;
        }
    }

    //@# 是否收藏
    public static boolean isFavor(String favorJson) {
        boolean isFavorite = false;
        try {
            JSONObject object = new JSONObject(favorJson);
            String id = JsonUtil.parseJsonBykey(object, "content_id");
            if (TextUtils.isEmpty(id)) return false;
            String moduleId = JsonUtil.parseJsonBykey(object, "module_id");
            // An empty module_id makes the lookup use the content id alone; otherwise module_id is
            // passed as well.
            if (TextUtils.isEmpty(moduleId)) {
                isFavorite = FavoriteUtil.isFavor(Util.getFinalDb(), id);
            } else {
                isFavorite = FavoriteUtil.isFavor(Util.getFinalDb(), id, moduleId);
            }
        } catch (Exception e) {
        }
        return isFavorite;
    }

    //@# 取消收藏
    public static boolean removeFavor(String removeFavorJson) {
        // Both ids start empty, so a parse failure leaves id empty and the method returns false
        // before touching the database.
        String id = "";
        String moduleId = "";
        try {
            JSONObject object = new JSONObject(removeFavorJson);
            id = JsonUtil.parseJsonBykey(object, "content_id");
            moduleId = JsonUtil.parseJsonBykey(object, "module_id");
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(id)) return false;

        if (TextUtils.isEmpty(moduleId)) {
            FavoriteUtil.removeFavor(Util.getFinalDb(), id);
        } else {
            FavoriteUtil.removeFavor(Util.getFinalDb(), id, moduleId);
        }
        // True only reports that a removal call was made.
        return true;
    }

    //@# 收藏
    public static boolean favor(String favorJson) {
        // A null bean from the parser means the input is rejected; otherwise the favorite is added
        // and true is returned.
        FavorBean bean = UniAppProcessUtil.parseFavorBean(favorJson);
        if (bean == null) return false;
        FavoriteUtil.addFavor(Util.getFinalDb(), bean);
        return true;
    }

    //@# 发送事件
    public static void postEvent(String eventjson) {
        if (!TextUtils.isEmpty(eventjson)) {
            try {
                JSONObject object = new JSONObject(eventjson);
                String sign = JsonUtil.parseJsonBykey(object, "sign");
                String action = JsonUtil.parseJsonBykey(object, "action");
                Bundle bundle = new Bundle();
                // Each key of the nested "object" member is copied as a string, so
                // {"object":{"n":1}} puts n="1" in the bundle.
                JSONObject botton = object.optJSONObject("object");
                if (botton != null) {
                    Iterator<String> iterator = botton.keys();
                    if (iterator != null) {
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            bundle.putString(key, botton.optString(key));
                        }
                    }
                }
                // The event is posted only if sign or action is non-empty. A JSON error is printed
                // and nothing is posted.
                if (TextUtils.isEmpty(sign) && TextUtils.isEmpty(action)) return;
                EventUtil.getInstance().post(new EventBean(sign, action, bundle));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    // @# speech

    /**
     * 获取语音播报状态
     */
    public static int speechStatus() {
        return UniAppSpeechUtil.getInstance(BaseApplication.getInstance()).speechStatus();
    }

    /**
     * 语音播报
     */
    public static void speechPlay(String param) {
        // The speech instance is requested at once, and playback is posted on the handler from
        // Util.getHandler 100 ms later, so play runs after this method returns.
        UniAppSpeechUtil.getInstance(BaseApplication.getInstance());
        Util.getHandler(BaseApplication.getInstance()).postDelayed(new Runnable() {
            @Override
            public void run() {
                UniAppSpeechUtil.getInstance(BaseApplication.getInstance()).speechPlay(param);
            }
        }, 100);
    }

    /**
     * 语音播报暂停
     */
    public static void speechPause() {
        UniAppSpeechUtil.getInstance(BaseApplication.getInstance()).speechPause();
    }

    /**
     * 语音播报继续播报
     */
    public static void speechResume() {
        UniAppSpeechUtil.getInstance(BaseApplication.getInstance()).speechResume();
    }

    /**
     * 语音播报停止
     */
    public static void speechStop() {
        UniAppSpeechUtil.getInstance(BaseApplication.getInstance()).speechStop();
    }

    /**
     * 释放资源
     */
    public static void speechDestroy() {
        UniAppSpeechUtil.getInstance(BaseApplication.getInstance()).speechDestroy();
    }

    /**
     * Both paths are made canonical, which resolves ".." and symbolic links. The directory gets a
     * trailing separator, so /x/app1 does not accept /x/app10/a.png, and the directory itself does
     * not count as inside.
     */
    private static boolean isInsideDir(File file, File dir) throws IOException {
        String dirPath = dir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
        return filePath.startsWith(prefix);
    }

    public static void navigateTo(String param) {
        // The parameter goes to Go2Util.goTo as its third argument, with empty strings and null
        // for the rest.
        Go2Util.goTo(BaseApplication.getInstance(), "", param, "", null);
    }

    public static void shareTo(String param) {
        // Empty input is ignored; any parse or file error below is printed and the share is
        // dropped.
        if (TextUtils.isEmpty(param)) {
            return;
        }
        try {
            com.alibaba.fastjson.JSONObject params = com.alibaba.fastjson.JSONObject.parseObject(param);
            Bundle bundle = new Bundle();
            String imagePath = params.getString("imagePath");
            // Without imagePath the share carries the title, brief text, image URL and target URL
            // from the matching fields.
            if (TextUtils.isEmpty(imagePath)) {
                bundle.putString("title", params.getString("title"));//分享标题
                bundle.putString("content", params.getString("brief"));//分享内文
                bundle.putString("pic_url", params.getString("imageLink"));//图片URL
                bundle.putString("content_url", params.getString("contentUrl"));//点击分享后打开的链接
            } else {
                // Every "files" in the base path becomes "apps/" and "_doc/" becomes "/doc/". So a
                // base of /d/files, formattedUniAppId U and imagePath _doc/a.png give
                // /d/apps/U/doc/a.png.
                String base_path = FilePathUtil.getBaseAppPath().replace("files", "apps/");
                imagePath = imagePath.replace("_doc/", "/doc/");
                String app_path = String.format("%s%s", base_path, UniAppWgtUtil.formattedUniAppId);
                String all_path = String.format("%s%s%s", base_path, UniAppWgtUtil.formattedUniAppId, imagePath);
                File file = new File(all_path);
                // A path that resolves outside that app folder ends the share silently, before any
                // copy.
                if (!isInsideDir(file, new File(app_path))) {
                    return;
                }
                // The image is copied under its own name into UniAppInitUtil.uniImagePath. The
                // share then points at the copy as image-only, with wx_share_is_bitmap set to "1".
                String path = file.getParentFile().getAbsolutePath() + File.separator;
                String fileName = file.getName();
                FileHelper.copyFile(path, fileName, UniAppInitUtil.uniImagePath, fileName);
                bundle.putString("pic_path", UniAppInitUtil.uniImagePath + fileName);
                bundle.putString("wx_share_is_bitmap", "1");
                bundle.putBoolean("only_image", true);
            }
            // shareType is matched ignoring case. An unknown name shows a toast and shares
            // nothing, and an empty or missing one hands the bundle to Go2Util.goShareActivity
            // instead.
            String shareType = params.getString("shareType");
            Activity activity = BaseApplication.getInstance().getActivity();
            IShare iShare = null;
            if (!TextUtils.isEmpty(shareType)) {
                if (shareType.equalsIgnoreCase("Sina")) {
                    iShare = new SinaWeibo(activity);
                } else if (shareType.equalsIgnoreCase("QQZone")) {
                    iShare = new QQZone(activity);
                } else if (shareType.equalsIgnoreCase("QQFriend")) {
                    iShare = new QQ(activity);
                } else if (shareType.equalsIgnoreCase("WeiXinFriend")) {
                    iShare = new WeiXin(activity, false);
                } else if (shareType.equalsIgnoreCase("WeiXinTimeline")) {
                    iShare = new WeiXinMoments(activity, false);
                } else if (shareType.equalsIgnoreCase("DingTalk")) {
                    iShare = new DingTalk(activity, false);
                } else {
                    CustomToast.showToast(activity, "暂未支持该平台");
                }
                if (iShare != null) {
                    // iShare is reassigned above, so a copy that is never reassigned is needed for
                    // the anonymous Runnable to capture it; the share itself starts on the UI
                    // thread.
                    IShare finalISharePlat = iShare;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ShareUtils.startShare(activity, "uni", finalISharePlat, bundle, null, true);
                        }
                    });
                }
            } else {
                Go2Util.goShareActivity(activity, "uni", bundle, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
