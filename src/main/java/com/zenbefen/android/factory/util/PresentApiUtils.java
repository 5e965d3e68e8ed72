/*
 * Builds present API endpoint URLs, caches the server's currency type in shared preferences,
 * tracks local balances per currency, and turns gift-list and gift-send JSON into beans. The four
 * URL getters resolve their path through ConfigureUtils on first use and keep the result in static
 * fields. getCurrenyType reads the stored coin-type response from SharedPreferenceService; when
 * none is stored it calls initCurrenyType, whose success callback writes the response under
 * KEY_CURRENCY_TYPE for later reads. getCurrenyByType and updateCostByType both map gold to
 * Variable.MEMBER_GOLD and every other type to Variable.GOLD_OR_JIFEN, so the two must keep the
 * same split.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.OrderPayBean;
import com.zenbefen.android.factory.bean.PresentBean;
import com.zenbefen.android.factory.bean.PresentGiftBackBean;
import com.zenbefen.android.factory.bean.PresentLiveListGiftBean;
import com.zenbefen.android.factory.bean.PresentPlanBean;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.SharedPreferenceService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PresentApiUtils {
    /**
     * Resolved endpoint URLs, filled lazily by the getters below; each stays null until its getter
     * first runs.
     */
    private static String  mCurrentTypeUrl,mChargePlanUrl,mPayMethodUrl,mCreateOrderUrl;
    public static final String KEY_CURRENCY_TYPE = "currency_type";
    /**
     * Constants are matched against server strings through name(), so renaming a constant changes
     * which server value matches it.
     */
    public enum CURRENCY_TYPE{
        gold, //金币
        credit1,//积分
        credit2
    }
    public static String getChargePlanUrl() {
        // TextUtils.isEmpty treats null and "" alike, so an empty resolution is not cached and is
        // retried on the next call.
        if(TextUtils.isEmpty(mChargePlanUrl)){
            mChargePlanUrl = ConfigureUtils.getUrl(ConfigureUtils.api_map,"present/recharge_package");
        }
        return mChargePlanUrl;
    }
    public static String getCurrentTypeUrl() {
        if(TextUtils.isEmpty(mCurrentTypeUrl)){
            mCurrentTypeUrl = ConfigureUtils.getUrl(ConfigureUtils.api_map,"present/coin_type");
        }
        return mCurrentTypeUrl;
    }
    public static String getPayMethodUrl() {
        if(TextUtils.isEmpty(mPayMethodUrl)){
          mPayMethodUrl = ConfigureUtils.getUrl(ConfigureUtils.api_map,"present/recharge_way");
        }
        return mPayMethodUrl;
    }

    public static String getCreateOrderUrl() {
        if(TextUtils.isEmpty(mCreateOrderUrl)){
            mCreateOrderUrl = ConfigureUtils.getUrl(ConfigureUtils.api_map,"present/create_order");
        }
        return mCreateOrderUrl;
    }
    /**
     * Shared by initCurrenyType and getCurrenyType; set from whichever context reaches it first
     * and reused after that.
     */
    private static SharedPreferenceService  sp;
    /**
     * Requests the coin-type endpoint and stores the whole raw response body, not just the
     * currency field, so readers must parse it again.
     */
    public static void initCurrenyType(final Context context, String coin_type_url) {
        DataRequestUtil.getInstance(context).request(coin_type_url,
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String json) {
                        // Only non-empty bodies are stored; an empty body leaves the preference
                        // unset, so the next getCurrenyType call requests again.
                        if(!Util.isEmpty(json)){
                           // sp is also assigned here, so the stored value goes to the same
                           // preferences that getCurrenyType reads.
                           sp = SharedPreferenceService.getInstance(context);
                            sp.put(KEY_CURRENCY_TYPE, json);
                        }
                    }
                }, new HGLNet.ErrorResponseListener() {
                    // Failures are ignored, so nothing is cached and getCurrenyType keeps
                    // returning "" and requesting until a request succeeds.
                    @Override
                    public void errorResponse(String error) {
                    }
                });
    }
    /**
     * Returns "" when nothing is cached yet, and then starts a fetch so a later call
     * can read the stored value.
     */
    public static String  getCurrenyType(final Context context, String coin_type_url){
        String currenyType = "";
        if(sp==null) sp = SharedPreferenceService.getInstance(context);
        if(sp!=null){
            //判读本地是否存过type
            String cached = sp.get(KEY_CURRENCY_TYPE, "");
            // Two stored shapes are accepted: currency_type at the top level, or nested under
            // result. For example, {"result":{"currency_type":"gold"}} yields "gold".
            if(!Util.isEmpty(cached)){
                try {
                    JSONObject object = new JSONObject(cached);
                    if(object.has(KEY_CURRENCY_TYPE)){
                        currenyType = object.getString(KEY_CURRENCY_TYPE);
                    }else{
                        JSONObject result = object.getJSONObject("result");
                        currenyType =result.getString(KEY_CURRENCY_TYPE);
                    }
                } catch (JSONException e) {
                    // Malformed JSON, or a result without currency_type, ends here and the method
                    // returns "". The stored value stays non-empty, so no new fetch is started.
                    e.printStackTrace();
                }
            }else{
                initCurrenyType(context,coin_type_url);
            }
        }else{
            // Reached only when getInstance returned null; the fetch still runs, and its callback
            // stores its result through getInstance again.
            initCurrenyType(context,coin_type_url);
        }
        return  currenyType;
    }


    /**
     * 接口如果区分类型，优先gold，然后在credit2
     * 如果有积分和金币两个以上的请在此处更改
     * @param currencyType 获取接口传过来的type
     * @return 对应类型的本地余额
     */
    public static String getCurrenyByType(String currencyType){
        // Only the exact string "gold" selects MEMBER_GOLD; credit1, credit2, "" and any unknown
        // value all fall through to GOLD_OR_JIFEN. A null currencyType throws NullPointerException
        // here.
        if(currencyType.equals(CURRENCY_TYPE.gold.name())){
            return  Variable.MEMBER_GOLD;
        }else{
            return  Variable.GOLD_OR_JIFEN;
        }
    }

    /**
     * 更新本地消耗
     * @param currencyType 获取接口传过来的type
     * @param costFee 消耗的值
     */
    public static void updateCostByType(String currencyType,int costFee){
        // Balances are kept as decimal strings. For example, MEMBER_GOLD "100" with costFee 30
        // becomes "70". No floor is applied, and a non-numeric stored balance makes parseInt throw
        // NumberFormatException.
        if(currencyType.equals(CURRENCY_TYPE.gold.name())){
             Variable.MEMBER_GOLD = String.valueOf(Integer.parseInt(Variable.MEMBER_GOLD) - costFee);
        }else{
            Variable.GOLD_OR_JIFEN = String.valueOf(Integer.parseInt(Variable.GOLD_OR_JIFEN) - costFee);
        }
    }


    /**
     * Expects a JSON array of gift objects and always returns a bean whose result list is set,
     * never null. Input that is not an array gives an empty list; if an element fails to parse,
     * the gifts before it are kept and the rest are dropped.
     */
    public static PresentLiveListGiftBean getGiftLists(String json){
        PresentLiveListGiftBean bean = new PresentLiveListGiftBean();
        JSONArray array;
        List<PresentBean> result = new ArrayList<>();
        try {
            array = new  JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                PresentBean presentBean = new PresentBean();
                // Scalar fields are copied as strings through JsonUtil.parseJsonBykey, one key
                // each.
                presentBean.setId(JsonUtil.parseJsonBykey(object, "id"));
                presentBean.setSite_id(JsonUtil.parseJsonBykey(object, "site_id"));
                presentBean.setHarvest_id(JsonUtil.parseJsonBykey(object, "harvest_id"));
                presentBean.setName(JsonUtil.parseJsonBykey(object, "name"));
                presentBean.setUser_id(JsonUtil.parseJsonBykey(object, "user_id"));
                presentBean.setStatus(JsonUtil.parseJsonBykey(object, "status"));
                presentBean.setType(JsonUtil.parseJsonBykey(object, "type"));
                presentBean.setSlug(JsonUtil.parseJsonBykey(object, "slug"));
                presentBean.setValue(JsonUtil.parseJsonBykey(object, "value"));
                presentBean.setCreate_time(JsonUtil.parseJsonBykey(object, "create_time"));
                presentBean.setUpdate_time(JsonUtil.parseJsonBykey(object, "update_time"));
                presentBean.setOrder_id(JsonUtil.parseJsonBykey(object, "order_id"));
                presentBean.setCreate_time_format(JsonUtil.parseJsonBykey(object, "create_time_format"));

                //-----icon------
                try {
                    // Each nested media object has its own try, so a malformed icon, img or avatar
                    // leaves only that field unset and the gift is still added. The string check
                    // skips the block when the key is absent or empty.
                    if (!Util.isEmpty(JsonUtil.parseJsonBykey(object, "icon"))) {
                        JSONObject icon = object.getJSONObject("icon");
                        if (icon != null) {
                            PresentBean.IconBean iconBean = new PresentBean.IconBean();
                            iconBean.setContent_id(JsonUtil.parseJsonBykey(icon, "content_id"));
                            iconBean.setMtype(JsonUtil.parseJsonBykey(icon, "mtype"));
                            iconBean.setOriginal_id(JsonUtil.parseJsonBykey(icon, "original_id"));
                            iconBean.setHost(JsonUtil.parseJsonBykey(icon, "host"));
                            iconBean.setDir(JsonUtil.parseJsonBykey(icon, "dir"));
                            iconBean.setFilepath(JsonUtil.parseJsonBykey(icon, "filepath"));
                            iconBean.setFilename(JsonUtil.parseJsonBykey(icon, "filename"));
                            // Width and height are read as ints; the other image fields stay
                            // strings.
                            iconBean.setImgwidth(JsonUtil.parseIntJsonBykey(icon, "imgwidth"));
                            iconBean.setImgheight(JsonUtil.parseIntJsonBykey(icon, "imgheight"));
                            presentBean.setIcon(iconBean);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                //--------img------------
                try {
                    if (!Util.isEmpty(JsonUtil.parseJsonBykey(object, "img"))) {
                        JSONObject img = object.getJSONObject("img");
                        if (img != null) {
                            PresentBean.ImgBean imgBean = new PresentBean.ImgBean();
                            imgBean.setContent_id(JsonUtil.parseJsonBykey(img, "content_id"));
                            imgBean.setMtype(JsonUtil.parseJsonBykey(img, "mtype"));
                            imgBean.setOriginal_id(JsonUtil.parseJsonBykey(img, "original_id"));
                            imgBean.setHost(JsonUtil.parseJsonBykey(img, "host"));
                            imgBean.setDir(JsonUtil.parseJsonBykey(img, "dir"));
                            imgBean.setFilepath(JsonUtil.parseJsonBykey(img, "filepath"));
                            imgBean.setFilename(JsonUtil.parseJsonBykey(img, "filename"));
                            imgBean.setImgwidth(JsonUtil.parseIntJsonBykey(img, "imgwidth"));
                            imgBean.setImgheight(JsonUtil.parseIntJsonBykey(img, "imgheight"));
                            presentBean.setImg(imgBean);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                //----------avatar-----------
                try {
                    // Avatars carry only the location fields host, dir, filepath and filename,
                    // with no size or content ids.
                    if (!Util.isEmpty(JsonUtil.parseJsonBykey(object, "avatar"))) {
                        JSONObject avatar = object.getJSONObject("avatar");
                        if (avatar != null) {
                            PresentBean.AvatarBean avatarBean = new PresentBean.AvatarBean();
                            avatarBean.setHost(JsonUtil.parseJsonBykey(avatar, "host"));
                            avatarBean.setDir(JsonUtil.parseJsonBykey(avatar, "dir"));
                            avatarBean.setFilepath(JsonUtil.parseJsonBykey(avatar, "filepath"));
                            avatarBean.setFilename(JsonUtil.parseJsonBykey(avatar, "filename"));
                            presentBean.setAvatar(avatarBean);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                result.add(presentBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        bean.setResult(result);
        return  bean;
    }

    /**
     * Parses the reply to a gift send. error_code and error_message are read from the top level
     * with opt calls, so missing keys give 0 and "". If result is absent or empty, setResult is
     * never called.
     */
    public static PresentGiftBackBean  PresentGiftBack(String json){
        PresentGiftBackBean bean = new PresentGiftBackBean();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(json);
            bean.setError_code(jsonObject.optInt("error_code"));
            bean.setError_message(jsonObject.optString("error_message"));
            if (!Util.isEmpty(JsonUtil.parseJsonBykey(jsonObject, "result"))) {
                // jsonObject is reassigned to the result object here, so every opt call after this
                // line reads result fields, not top-level ones.
                jsonObject = jsonObject.getJSONObject("result");

                PresentGiftBackBean.ResultBean resultBean = new PresentGiftBackBean.ResultBean();
                // opt getters do not throw: a missing or non-numeric int reads as 0 and a missing
                // string as "". A result that is not an object makes getJSONObject throw, which
                // skips the result bean but keeps the error fields already set.
                resultBean.setId(jsonObject.optInt("id"));
                resultBean.setGoods_name(jsonObject.optString("goods_name"));
                resultBean.setSite_id(jsonObject.optString("site_id"));
                resultBean.setHarvest_id(jsonObject.optInt("harvest_id"));
                resultBean.setGoods_id(jsonObject.optInt("goods_id"));

                //-----goods_icon------
                try {
                    // Each nested object is isolated as in getGiftLists, so a bad goods_icon,
                    // goods_img or avatar leaves only that field unset.
                    if (!Util.isEmpty(JsonUtil.parseJsonBykey(jsonObject, "goods_icon"))) {
                        JSONObject goods_icon = jsonObject.getJSONObject("goods_icon");
                        if (goods_icon != null) {
                            PresentGiftBackBean.ResultBean.GoodsIconBean iconBean = new PresentGiftBackBean.ResultBean.GoodsIconBean();
                            iconBean.setContent_id(JsonUtil.parseJsonBykey(goods_icon, "content_id"));
                            iconBean.setMtype(JsonUtil.parseJsonBykey(goods_icon, "mtype"));
                            iconBean.setOriginal_id(JsonUtil.parseJsonBykey(goods_icon, "original_id"));
                            iconBean.setHost(JsonUtil.parseJsonBykey(goods_icon, "host"));
                            iconBean.setDir(JsonUtil.parseJsonBykey(goods_icon, "dir"));
                            iconBean.setFilepath(JsonUtil.parseJsonBykey(goods_icon, "filepath"));
                            iconBean.setFilename(JsonUtil.parseJsonBykey(goods_icon, "filename"));
                            iconBean.setImgwidth(JsonUtil.parseIntJsonBykey(goods_icon, "imgwidth"));
                            iconBean.setImgheight(JsonUtil.parseIntJsonBykey(goods_icon, "imgheight"));
                            resultBean.setGoods_icon(iconBean);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                //--------goods_img------------
                try {
                    if (!Util.isEmpty(JsonUtil.parseJsonBykey(jsonObject, "goods_img"))) {
                        JSONObject goods_img = jsonObject.getJSONObject("goods_img");
                        if (goods_img != null) {
                            PresentGiftBackBean.ResultBean.GoodsImgBean imgBean = new PresentGiftBackBean.ResultBean.GoodsImgBean();
                            imgBean.setContent_id(JsonUtil.parseJsonBykey(goods_img, "content_id"));
                            imgBean.setMtype(JsonUtil.parseJsonBykey(goods_img, "mtype"));
                            imgBean.setOriginal_id(JsonUtil.parseJsonBykey(goods_img, "original_id"));
                            imgBean.setHost(JsonUtil.parseJsonBykey(goods_img, "host"));
                            imgBean.setDir(JsonUtil.parseJsonBykey(goods_img, "dir"));
                            imgBean.setFilepath(JsonUtil.parseJsonBykey(goods_img, "filepath"));
                            imgBean.setFilename(JsonUtil.parseJsonBykey(goods_img, "filename"));
                            imgBean.setImgwidth(JsonUtil.parseIntJsonBykey(goods_img, "imgwidth"));
                            imgBean.setImgheight(JsonUtil.parseIntJsonBykey(goods_img, "imgheight"));
                            resultBean.setGoods_img(imgBean);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                //----------avatar-----------
                try {
                    if (!Util.isEmpty(JsonUtil.parseJsonBykey(jsonObject, "avatar"))) {
                        JSONObject avatar = jsonObject.getJSONObject("avatar");
                        if (avatar != null) {
                            PresentGiftBackBean.ResultBean.AvatarBean avatarBean = new PresentGiftBackBean.ResultBean.AvatarBean();
                            avatarBean.setHost(JsonUtil.parseJsonBykey(avatar, "host"));
                            avatarBean.setDir(JsonUtil.parseJsonBykey(avatar, "dir"));
                            avatarBean.setFilepath(JsonUtil.parseJsonBykey(avatar, "filepath"));
                            avatarBean.setFilename(JsonUtil.parseJsonBykey(avatar, "filename"));
                            resultBean.setAvatar(avatarBean);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                resultBean.setGoods_slug(jsonObject.optString("goods_slug"));
                resultBean.setGoods_value(jsonObject.optString("goods_value"));
                resultBean.setGoods_num(jsonObject.optInt("goods_num"));
                resultBean.setOrigin_id(jsonObject.optInt("origin_id"));
                resultBean.setOrigin_user_id(jsonObject.optInt("origin_user_id"));
                resultBean.setOrigin_title(jsonObject.optString("origin_title"));
                resultBean.setType(jsonObject.optString("type"));
                resultBean.setSub_type(jsonObject.optInt("sub_type"));
                resultBean.setUser_id(jsonObject.optInt("user_id"));
                resultBean.setUser_name(jsonObject.optString("user_name"));
                resultBean.setMobile(jsonObject.optString("mobile"));
                // create_time is read as an int here, while getGiftLists keeps it as a string.
                resultBean.setCreate_time(jsonObject.optInt("create_time"));
                resultBean.setOutlink(jsonObject.optString("outlink"));
                resultBean.setSearch_key(jsonObject.optString("search_key"));
                // The result bean is attached only after all of its fields are filled.
                bean.setResult(resultBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    return  bean;
    }




    /**
     * Delegates to JsonUtil.getJsonList, which maps the JSON into a list of PresentPlanBean;
     * getPayMethods does the same for OrderPayBean.
     */
    public static ArrayList<PresentPlanBean> getChargePlans(String json) {
        return JsonUtil.getJsonList(json, PresentPlanBean.class);
    }

    public static ArrayList<OrderPayBean> getPayMethods(String json) {
        return JsonUtil.getJsonList(json, OrderPayBean.class);
    }
    /**
     * 获取金币类型
     */
    public static String getCurrenyType(String result) {
        // Unlike the Context overload, this reads only a top-level currency_type and neither
        // caches nor fetches. JSON that does not parse gives "".
        String currenyType = "";
        try {
            JSONObject jsonObject = new JSONObject(result);
            currenyType = JsonUtil.parseJsonBykey(jsonObject, KEY_CURRENCY_TYPE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return currenyType;
    }


}
