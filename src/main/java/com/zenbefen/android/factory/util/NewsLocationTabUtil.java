/*
 * Builds the local location column tab and works out the place name shown on it. loadLocateTab
 * reads a pipe-separated column setting, fills a TagBean with id -1 and the current district name,
 * then asks the locate_column API to replace the id and name. It hands the tag to IDoNextListener
 * after success, bad data or a network error alike. getLocalColumnName derives the display name
 * from a cached district, the configured location level, a user-chosen city in shared preferences
 * and suffix and range settings, and writes the result back to Variable. getLocalStreet fetches
 * the district for Variable.LAT/LNG and stores it in districtBean, which getLocalColumnName then
 * prefers over every other rule.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.LocalDistrictBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.SharedPreferenceService;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsLocationTabUtil {
    /**
     * Static cache written by getLocalStreet and updateLocalStreet and read by getLocalDistrict
     * and getLocalColumnName; once it is set, its name short-circuits all naming rules in
     * getLocalColumnName.
     */
    private static LocalDistrictBean districtBean;
    private final static String KEY_NEED_KEEP_DISTRICT_KEYWORK = "attrs/isShowLocationArea";  //是否保留地址末尾的 “区” 字

    public static void loadLocateTab(final Context mContext, Map<String, String> module_data, Map<String, String> api_data, final IDoNextListener mIDoNextListener) {

        String locationColumnText = ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/columnLocalCity", "");
        // With no column setting the listener gets null at once and no request is made, so callers
        // must accept a null tag.
        if (TextUtils.isEmpty(locationColumnText)) {
            if (mIDoNextListener != null) {
                mIDoNextListener.doNext(null);
            }
            return;
        }

        String[] localColumnInfo = locationColumnText.split("\\|");
        final TagBean localTag = new TagBean();
        String tabName;
        String tabLocalLinkUrl = "";
        String tabLocalParams = "";
        try {
            String showProvinceAndCityLocalTab = localColumnInfo[0];
            ConvertUtils.toInt(showProvinceAndCityLocalTab, 1);
            if (TextUtils.isEmpty(tabLocalLinkUrl)) {
                tabName = localColumnInfo[1];
            } else {
                tabName = "";
            }
        } catch (Exception e) {
            tabName = "";
        }

        // The configured name only seeds LOCATION_DISTRICT_NAME when no district name is known
        // yet, so a located name is never overwritten here.
        if (TextUtils.isEmpty(Variable.LOCATION_DISTRICT_NAME)) {
            Variable.LOCATION_DISTRICT_NAME = tabName;
        }

        // The id -1 and the name stand until the server response below replaces them.
        localTag.setId("-1");
        localTag.setName(Variable.LOCATION_DISTRICT_NAME);
        localTag.setHaveSecondColumn("1");
        localTag.setIs_dy("1");
        try {
            // With exactly two parts, the index 2 read throws and the catch leaves the link unset.
            localTag.setLinkUrl("mxuinner://" + ((localColumnInfo.length > 1) ? localColumnInfo[2] : tabLocalParams));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The district name is appended to the locate_column URL as is, with no encoding.
        String local_url = ConfigureUtils.getUrl(api_data, "locate_column", null) + "&name=" + Variable.LOCATION_DISTRICT_NAME;

        DataRequestUtil.getInstance(mContext).request(local_url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String jsonData) {
                // Only the first element of the response array is read.
                if (!TextUtils.isEmpty(jsonData) && ValidateHelper.isHogeValidData(mContext, jsonData)) {
                    try {
                        JSONArray array = new JSONArray(jsonData);
                        JSONObject json = array.getJSONObject(0);
                        localTag.setId(JsonUtil.parseJsonBykey(json, "id"));
                        localTag.setName(JsonUtil.parseJsonBykey(json, "name"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The listener fires even when validation or parsing failed; the tag then keeps
                // whatever id and name were set before the failure.
                if (mIDoNextListener != null) {
                    mIDoNextListener.doNext(localTag);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String erro) {
                //发生异常，仍然需要显示旧的定位信息，用已有缓存来显示
                if (mIDoNextListener != null) {
                    // A network error still delivers the tag built from local values, so the tab
                    // can show the last known location.
                    mIDoNextListener.doNext(localTag);
                }
            }
        });
    }

    /**
     * @return 定位栏目名称
     */
    public static String getLocalColumnName() {
        return getLocalColumnName(null);
    }
    /**
     * Precedence: cached districtBean, then the level-based name or CITY_NAME, then a saved
     * user-chosen city, then the district and range filters.
     */
    public static String getLocalColumnName(Map<String, String> module_data) {
        if (districtBean != null) {
            return districtBean.getName();
        }

        String currentLocalName = getLocalActionName();
        if (TextUtils.isEmpty(currentLocalName)) {
            currentLocalName = Variable.CITY_NAME;
        }
        // Drops one trailing 市 or 省, so "苏州市" becomes "苏州".
        if (!TextUtils.isEmpty(currentLocalName) && (currentLocalName.endsWith("市") || currentLocalName.endsWith("省"))) {
            currentLocalName = currentLocalName.substring(0, currentLocalName.length() - 1);
        }

        // Unless isShowLocationChangeView is exactly "0", a city saved under LOCATION_CHANGE_CITY
        // replaces the located name, and that saved name skips the 市/省 trimming above.
        if (!TextUtils.equals("0", Variable.isShowLocationChangeView)) {
            String cacheCityName = SharedPreferenceService.getInstance(BaseApplication.getInstance()).get("LOCATION_CHANGE_CITY", "");
            if (!Util.isEmpty(cacheCityName)) {
                currentLocalName = cacheCityName;
            }
        }

        // The setting defaults to "0", so a trailing 区 is removed unless the module asks to keep
        // it.
        boolean keepDistrictKeyword = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, KEY_NEED_KEEP_DISTRICT_KEYWORK, "0"), false);
        if (!keepDistrictKeyword) {
            if (currentLocalName.endsWith("区")) {
                currentLocalName = currentLocalName.substring(0, currentLocalName.length() - 1);
            }
        }

        // When a range list is configured, a name not contained in it is replaced by CITY_NAME.
        String localRange = ConfigureUtils.getMultiValue(module_data, "attrs/showAddressForRange", "");
        if (!TextUtils.isEmpty(localRange)) {
            currentLocalName = getFilterActionName(currentLocalName, localRange);
        }
        // Both globals are refreshed on every call that reaches here; the early return for a
        // cached districtBean leaves them as they were.
        Variable.MIX8_CITY_NAME = currentLocalName;
        Variable.LOCAL_COLUMN_NAME = currentLocalName;
        return currentLocalName;
    }

    /**
     * 获取原始定位名称
     *
     * @return 地区名称
     */
    public static String getLocalActionName() {
        // The level defaults to "1" (city) and the suffix flag to "1", so the suffix is kept
        // unless it is configured off.
        String locationCondition = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/columnLocationLevel", "1");
        String isShowSuffix = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/isShowColumnLocationSuffix", "1");
        String currentLocalName;
        switch (locationCondition) {
            case "0"://显示定位所在的省份
                currentLocalName = Variable.LOCATION_PROVINCE_NAME;
                if (!ConvertUtils.toBoolean(isShowSuffix, false)) {
                    // replace removes every 省 in the name, not only a trailing one.
                    currentLocalName = currentLocalName.replace("省", "");
                }
                break;
            case "1"://显示定位所在的城市
                currentLocalName = Variable.LOCATION_CITY_NAME;
                if (!ConvertUtils.toBoolean(isShowSuffix, false)) {
                    currentLocalName = currentLocalName.replace("市", "");
                }
                break;
            case "2"://显示定位所在的区县，配置忽略区时显示所在的城市
                String strIgnoreDistrict = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/columnLocationIgnoreArea", "0");
                // In district mode with the ignore flag "1", a district containing 区 falls back to
                // the city name, which has 市 removed whatever the suffix flag says.
                if (Variable.LOCATION_DISTRICT_NAME.contains("区") && TextUtils.equals("1", strIgnoreDistrict)) {
                    currentLocalName = Variable.LOCATION_CITY_NAME;
                    currentLocalName = currentLocalName.replace("市", "");
                } else {
                    currentLocalName = Variable.LOCATION_DISTRICT_NAME;
                }
                break;
            // Any other level value falls back to CITY_NAME.
            default:
                currentLocalName = Variable.CITY_NAME;
                break;
        }
        return currentLocalName;
    }

    private static String getFilterActionName(String currentName, String localRange) {
        // This is a substring test on the raw range text, so with the range "A,B" the name "A" is
        // kept and "C" becomes CITY_NAME.
        if (localRange.contains(currentName)) {
            return currentName;
        } else {
            return Variable.CITY_NAME;
        }
    }

    public static void getLocalStreet(final Context context) {
        getLocalStreet(context, null);
    }

    /**
     * The callback is optional; the cache and the refresh event are updated either way.
     */
    public static void getLocalStreet(final Context context, final LocalStreetBack callback) {
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/local_district_list");
        // The coordinates are appended as is, so they must be set before this call.
        url += "&latitude=" + Variable.LAT + "&longitude=" + Variable.LNG;
        DataRequestUtil.getInstance(context).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String s) {
                if (ValidateHelper.isValidData(context, s)) {
                    try {
                        JSONArray array = new JSONArray(s);
                        if (array.length() > 0) {
                            JSONObject json = array.optJSONObject(0);
                            // If the first element is not an object, districtBean is left
                            // unchanged and the callback below receives the previous value, which
                            // may be null.
                            if (null != json) {
                                districtBean = new LocalDistrictBean();
                                districtBean.setSite_id(JsonUtil.parseJsonBykey(json, "site_id"));
                                districtBean.setSort_id(JsonUtil.parseJsonBykey(json, "sort_id"));
                                districtBean.setName(JsonUtil.parseJsonBykey(json, "name"));
                                districtBean.setOutlink(JsonUtil.parseJsonBykey(json, "outlink"));
                                // Posts the new name so that views showing the column title can
                                // refresh.
                                EventUtil.getInstance().post("fresh_column_name_sign", "fresh_column_name", districtBean.getName());
                            }
                            if (callback != null) {
                                callback.onReceive(districtBean);
                            }
                        } else {
                            if (callback != null) {
                                // An empty array, invalid data or a JSON error all report the
                                // fixed message "数据异常"; only a transport error passes on its own
                                // message.
                                callback.onFail("数据异常");
                            }
                        }
                    } catch (JSONException e) {
                        if (callback != null) {
                            callback.onFail("数据异常");
                        }
                        e.printStackTrace();
                    }
                } else {
                    if (callback != null) {
                        callback.onFail("数据异常");
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String s) {
                if (callback != null) {
                    callback.onFail(s);
                }
            }
        });
    }

    public interface LocalStreetBack {
        void onReceive(LocalDistrictBean localDistrictBean);

        void onFail(String msg);
    }

    /**
     * Only a bean with a non-empty site_id replaces the cache; null or an incomplete bean leaves
     * the previous one in place.
     */
    public static void updateLocalStreet(LocalDistrictBean news) {
        if (news != null && !TextUtils.isEmpty(news.getSite_id())) {
            districtBean = news;
        }
    }

    public static LocalDistrictBean getLocalDistrict() {
        return districtBean;
    }

    /**
     * Receives the built tag, or null when no location column is configured.
     */
    public interface IDoNextListener {
        void doNext(TagBean bean);
    }
}
