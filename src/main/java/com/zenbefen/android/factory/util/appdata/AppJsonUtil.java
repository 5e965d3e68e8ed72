package com.zenbefen.android.factory.util.appdata;

import android.text.TextUtils;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.CustomAdBean;
import com.zenbefen.android.factory.bean.LauncherAdBean;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.interfaces.AdDownLoadListener;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SharedPreferenceService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reading the app's own answers: the start screen's ads, an ad's material, and the custom
 * modules of the module customization answer.
 */
public class AppJsonUtil {

    /**
     * The address of an ad's material: its "material" picture object (or text), else its
     * "ad_material".
     */
    public static String parsePullAdImpl(JSONObject dataObj) {
        if (dataObj == null) {
            return "";
        }
        JSONObject material = dataObj.optJSONObject("material");
        if (material != null) {
            return JsonUtil.getIndexPic(material);
        }
        String text = JsonUtil.parseJsonBykey(dataObj, "material");
        return !TextUtils.isEmpty(text) ? text : JsonUtil.parseJsonBykey(dataObj, "ad_material");
    }

    /**
     * The custom modules of the module customization answer (its "custom_module" list, or the
     * answer itself when it is a list); null when it has none.
     */
    public static List<ModuleBean> getCustomModuleList(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONArray array = json.trim().startsWith("[") ? new JSONArray(json)
                    : new JSONObject(json).optJSONArray("custom_module");
            return array == null ? null : JsonUtil.parseModuleList(array);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Keeps the start screen's ads of the ad answer (a list of ads, or one): Variable.adBeanList
     * and adBean (the first), its picture or video and its time, the pictures of a multi-picture
     * start (launcherAdImageList), and the same in the settings for the next start ("AD_IMG",
     * "AD_TIME", "AD_BEAN", "AD_BEAN_LIST", "LAUNCHER_AD_BEAN_LIST"). Then tells the listener.
     */
    public static void parseWelcomeAd(String response, AdDownLoadListener listener) {
        ArrayList<CustomAdBean> ads = new ArrayList<>();
        try {
            if (!TextUtils.isEmpty(response)) {
                JSONArray array = response.trim().startsWith("[") ? new JSONArray(response) : null;
                if (array == null) {
                    array = new JSONArray();
                    array.put(new JSONObject(response));
                }
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    CustomAdBean bean = item == null ? null : JsonUtil.getJsonBean(item.toString(), CustomAdBean.class);
                    if (bean == null) {
                        continue;
                    }
                    if (TextUtils.isEmpty(bean.getAd_material())) {
                        bean.setAd_material(parsePullAdImpl(item));
                    }
                    if (!TextUtils.isEmpty(bean.getAd_material())) {
                        ads.add(bean);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        SharedPreferenceService sp = SharedPreferenceService.getInstance(BaseApplication.getInstance());
        Variable.adBeanList = ads;
        Variable.adBean = ads.isEmpty() ? null : ads.get(0);
        Variable.adimg = "";
        Variable.adVideo = "";
        Variable.launcherAdImageList = new ArrayList<>();
        StringBuilder images = new StringBuilder();
        if (Variable.adBean != null) {
            CustomAdBean first = Variable.adBean;
            Variable.adtime = String.valueOf(first.getCountdownDuration() > 0 ? first.getCountdownDuration() : 3);
            if (TextUtils.equals("video", first.getMtype())) {
                Variable.adVideo = !TextUtils.isEmpty(first.getM3u8()) ? first.getM3u8() : first.getAd_material();
            } else {
                Variable.adimg = first.getAd_material();
            }
            for (CustomAdBean ad : ads) {
                if (TextUtils.equals("video", ad.getMtype())) {
                    continue;
                }
                LauncherAdBean launcherAd = new LauncherAdBean();
                launcherAd.setAdImg(ad.getAd_material());
                launcherAd.setAdTime(String.valueOf(ad.getCountdownDuration() > 0 ? ad.getCountdownDuration() : 3));
                Variable.launcherAdImageList.add(launcherAd);
                if (images.length() > 0) {
                    images.append(';');
                }
                images.append(ad.getAd_material());
            }
            sp.put("AD_BEAN", JsonUtil.getJsonFromObject(first));
            sp.put("AD_BEAN_LIST", JsonUtil.list2json(ads));
            sp.put("LAUNCHER_AD_BEAN_LIST", JsonUtil.list2json(Variable.launcherAdImageList));
        } else {
            Variable.adtime = "";
            sp.put("AD_BEAN", "");
            sp.put("AD_BEAN_LIST", "");
            sp.put("LAUNCHER_AD_BEAN_LIST", "");
        }
        sp.put("AD_IMG", images.toString());
        sp.put("AD_TIME", Variable.adtime);
        if (listener != null) {
            listener.onNext();
        }
    }
}
