/*
 * Packs the current login, device, host and credential values into JSON strings for the
 * mini-program side, and turns JSON it sends back into favourite and praise beans. The getters
 * read global static fields at call time, so their output follows whatever state those fields hold
 * at that moment. The two parse methods use org.json rather than fastjson, and they return null
 * instead of throwing when the input cannot be parsed.
 */
package com.zenbefen.android.factory.util;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.bean.IndexPicBean;
import com.zenbefen.android.factory.constant.UniConstants;
import com.zenbefen.android.factory.util.aidl.UniAppProcessUni;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;

public class UniAppProcessUtil {


    /**
     * 获取用户信息
     */
    public static String getUserInfo(){
        // Values are copied from the static fields when this runs, so a call made before login
        // fills them serialises whatever those fields hold then.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("customer_id", Variable.CUSTOMER_ID);//客户id
        jsonObject.put("userTokenKey",Variable.SETTING_USER_TOKEN);
        jsonObject.put("userXYTokenKey", Variable.SETTING_XY_USER_TOKEN);
        jsonObject.put("username",Variable.SETTING_USER_NAME);
        jsonObject.put("userid",Variable.SETTING_USER_ID);
        jsonObject.put("picurl",Variable.SETTING_USER_AVATAR);
        jsonObject.put("telephone",Variable.SETTING_USER_MOBILE);
        // This value comes from the shared static on UniAppProcessUni, not from Variable like the
        // other keys, so it depends on that class having set it first.
        jsonObject.put("m2ouid",UniAppProcessUni.m2oUid);// m2o关联用户的id
        jsonObject.put("real_name_certificate",Variable.IDENTITY_VERIFICATION_ISVERIFY );//是否实名认证
        jsonObject.put("user_identification",Variable.USER_IDENTIFICATION );//实名认证状态
        jsonObject.put("real_name",Variable.USER_REAL_NAME );//真实姓名
        return jsonObject.toString();
    }
    /**
     * 获取app基础信息
     */
    public static String getAppSystemInfo(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("deviceInfo",UniAppProcessUni.deviceInfo);
            // The WeChat app id is read from the loaded config map at this path, with "" passed as
            // the fallback value.
            jsonObject.put("wx_appid", ConfigureUtils.getMultiValue(ConfigureUtils.config_map,"thirdparty/CompShare/weixin_key",""));

        } catch (JSONException  e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    /**
     * 获取app域名相关信息
     */
    public static String  getHostInfo(){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("host", UniConstants.GLOBAL_DOMAINS);
        jsonObject.put("app_key",Variable.APP_KEY);
        jsonObject.put("app_secret",Variable.APP_SECRIET);
        jsonObject.put("company_id",Variable.CUSTOMER_ID);
        return jsonObject.toString();
    }

    /**
     * 获取网络请求头部信息
     */
    public static String  getHttpHeader(){
        JSONObject jsonObject = new JSONObject();
        // Builds the same four keys from the same fields as getHostInfo, so the two results always
        // match.
        jsonObject.put("host", UniConstants.GLOBAL_DOMAINS);
        jsonObject.put("app_key",Variable.APP_KEY);
        jsonObject.put("app_secret",Variable.APP_SECRIET);
        jsonObject.put("company_id",Variable.CUSTOMER_ID);
        return jsonObject.toString();
    }

    /**
     * 解析收藏数据
     */
    public static FavorBean parseFavorBean(String data){
        try {
            // The org.json constructor throws a checked JSONException on malformed text, which is
            // caught below, and the method then returns null.
            org.json.JSONObject jsonObject = new org.json.JSONObject(data);
            FavorBean favorBean = new FavorBean();
            // Each timestamp is the current epoch time in milliseconds, written as a decimal
            // string. They come from separate clock reads, so they can differ by a millisecond.
            favorBean.setCreate_time("" + System.currentTimeMillis());
            favorBean.setUpdate_time("" + System.currentTimeMillis());
            favorBean.setSave_time("" + System.currentTimeMillis());

            favorBean.setTitle(JsonUtil.parseJsonBykey(jsonObject,"title"));
            favorBean.setContent_id(JsonUtil.parseJsonBykey(jsonObject,"content_id"));
            favorBean.setApp_uniqueid(JsonUtil.parseJsonBykey(jsonObject,"app_uniqueid"));
            favorBean.setMod_uniqueid(JsonUtil.parseJsonBykey(jsonObject,"mod_uniqueid"));
            // One index_pic string feeds both the IndexPicBean and pic1, so both carry the same
            // picture value.
            String index_pic = JsonUtil.parseJsonBykey(jsonObject,"index_pic");
            IndexPicBean indexPicBean = new IndexPicBean(index_pic);
            favorBean.setIndexpic(indexPicBean);
            favorBean.setPic1(index_pic);
            // optJSONObject yields null when "extra" is missing or is not an object, and module_id
            // and outlink are then left unset.
            org.json.JSONObject jsonExtra = jsonObject.optJSONObject("extra");
            if (jsonExtra != null){
                favorBean.setModule_id(JsonUtil.parseJsonBykey(jsonExtra,"module_id"));
                favorBean.setOutlink(JsonUtil.parseJsonBykey(jsonExtra,"outLink"));
            }
            return favorBean;
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解析点赞数据
     */
    public static CloudStatisticsShareBean parsePraiseBean(String data){
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(data);
            CloudStatisticsShareBean shareBean = new CloudStatisticsShareBean();
            // The incoming content_id is stored as the bean's id. The broad catch below means any
            // failure here, not only a parse error, gives null.
            shareBean.setId(JsonUtil.parseJsonBykey(jsonObject,"content_id"));
            shareBean.setModule_id(JsonUtil.parseJsonBykey(jsonObject,"module_id"));
            shareBean.setPraise_num(JsonUtil.parseJsonBykey(jsonObject,"praise_num"));
            return shareBean;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
