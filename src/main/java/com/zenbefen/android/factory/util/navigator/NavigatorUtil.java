/*
 * Fetches a navigation definition for a configured component and hands it to a NavigatorListener,
 * serving stored data first and network data afterwards. getNavigatorData picks one of two paths
 * from the component's source_type and nav_id. In the custom path, getLastNavData and
 * savaNavDataToDb keep NavBean rows in the shared database, and getNavBeans refreshes them. The
 * other path caches raw responses per URL as DBListBean rows, uses isSameNavigator to skip
 * unchanged responses, and goes through doSuccess. Every outcome ends in handleNavData, so a
 * listener may be called twice in one request: once for cached data and once for fresh data.
 */
package com.zenbefen.android.factory.util.navigator;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.constants.Lock;
import com.zenbefen.android.factory.interfaces.NavigatorListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.navigator.bean.NavBean;
import com.zenbefen.android.factory.util.navigator.bean.NavChildBean;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NavigatorUtil {
    private static String TAG="NavigatorUtil";
    /**
     * Lazily read from the config map by getNavBeans and kept for the life of the process, so a
     * uuid that is empty in config is looked up again on each call.
     */
    private static String uuid;


    /**
     * Same as the six-argument overload with no extra query text appended to the URL.
     */
    public static void getNavigatorData(final Context mContext, Map<String, String> module_data, String default_url, final String comp_name, NavigatorListener mNavigatorListener) {
        getNavigatorData(mContext, module_data, default_url, comp_name, null, mNavigatorListener);
    }

    /**
     * Takes the custom path when source_type is "1" and nav_id is anything but "0", for example
     * source_type "1" with nav_id "12". Any other combination builds a URL and takes the
     * cached-response path. The optional params are appended only on that path, and only when
     * source_type is not "2".
     */
    public static void getNavigatorData(final Context mContext, Map<String, String> module_data, String default_url, final String comp_name, String params, final NavigatorListener mNavigatorListener) {
        String source_type = ConfigureUtils.getMultiValue(module_data, "attrs" + comp_name + "/compDataSource/source_type", "");
        final String nav_id = ConfigureUtils.getMultiValue(module_data, "attrs" + comp_name + "/compDataSource/nav_id", "");
        if (!TextUtils.equals("0", nav_id) && TextUtils.equals("1", source_type)) {//应用自定义方式
            // Stored or configured data is reported at once; if both are missing, the listener
            // gets error() here even though the refresh below may still succeed later.
            NavBean mNavBean = getLastNavData(nav_id);
            handleNavData(mContext, mNavBean, null, mNavigatorListener);
            // A refresh over the network is requested only for ids listed in Variable.NAV_IDS;
            // other ids rely on stored or configured data alone.
            if (Variable.NAV_IDS != null && Variable.NAV_IDS.contains(nav_id)) {
                getNavBeans(mContext, nav_id, new HandleDiyNavigatorListener() {
                    @Override
                    public void handleDiyNavBeans(ArrayList<NavBean> mNavBeans) {
                        if (mNavBeans == null || mNavBeans.size() == 0) {
                            if (mNavigatorListener != null) {
                                mNavigatorListener.error();
                            }
                        } else {
                            NavBean mNavBean = mNavBeans.get(0);
                            handleNavData(mContext, mNavBean, null, mNavigatorListener);
                            // getNavBeans has already stored this bean, and saving again replaces
                            // that row because savaNavDataToDb deletes by id first.
                            savaNavDataToDb(mNavBean);
                        }
                    }
                });
            }
        } else {
            String url = null;
            // Centralised mode reads the full API URL from the component attributes; otherwise the
            // URL comes from the module's "api" entry, falling back to default_url.
            if (TextUtils.equals("2", source_type)) {//应用集中方式
                url = ConfigureUtils.getMultiValue(module_data, "attrs" + comp_name + "/compDataSource/api_url", "");
            } else {
                Map<String, String> api_data;
                if (module_data != null) {
                    api_data = ConfigureUtils.toMap(module_data.get("api"));
                } else {
                    api_data = null;
                }
                url = ConfigureUtils.getUrl(api_data, default_url);
                if (!TextUtils.isEmpty(params)) {
                    url += params;
                }
            }
            // An empty URL cannot be requested or used as a cache key, so the listener is failed
            // immediately.
            if (TextUtils.isEmpty(url)) {
                if (mNavigatorListener != null) {
                    mNavigatorListener.error();
                }
                return;
            }

            // The cache row is keyed by the exact request URL, including any appended params, so
            // different params keep separate cached responses.
            final DBListBean bean = Util.find(Util.getFinalDb(), DBListBean.class, url);
            //先使用缓存数据
            if (bean != null) {
                // Cached data is delivered before the request is sent, so the UI can render
                // without waiting for the network.
                doSuccess(mContext, bean.getData(), source_type, nav_id, mNavigatorListener);
            }

            final String request_url = url;
            DataRequestUtil.getInstance(mContext).requestForNavi(url, new HGLNet.SuccessResponseListener() {
                @Override
                public void successResponse(String response) {
                    if (!ValidateHelper.isHogeValidData(mContext, response)) {
                        if (mNavigatorListener != null) {
                            mNavigatorListener.error();
                        }
                        return;
                    }
                    // When the fresh response matches the cached one, nothing is saved and the
                    // listener is not called a second time.
                    if (bean != null) {
                        boolean isSame = isSameNavigator(response, bean.getData());
                        if (isSame) {
                            return;
                        }
                    }
                    Util.save(Util.getFinalDb(), DBListBean.class, response, request_url);
                    // While the navigation lock is set, the fresh response is only saved; it
                    // reaches the listener on the next call through the cache lookup above.
                    if (!Lock.updateNaviTag.get()) {
                        LogUtil.i(TAG, "doSuccess run when requestForNavi response back");
                        doSuccess(mContext, response, source_type, nav_id, mNavigatorListener);
                    }
                }
            }, new HGLNet.ErrorResponseListener() {
                // Errors are reported only when no cached data was delivered, so a failed refresh
                // leaves the cached navigation on screen.
                @Override
                public void errorResponse(String error) {
                    //第一次获取数据时，如果出错的话，显示错误页面
                    if (bean == null) {
                        if (mNavigatorListener != null) {
                            mNavigatorListener.error();
                        }
                    }
                }
            });
        }
    }

    /**
     * In centralised mode the response is a JSON object, and the value under the nav_id key is
     * parsed into a NavBean. A parse failure ends in error(). Other modes pass the raw response
     * string through with no bean.
     */
    private static void doSuccess(Context mContext, String response, String source_type, String nav_id, NavigatorListener mNavigatorListener) {
        if (TextUtils.equals("2", source_type)) {
            try {
                String mData = JsonUtil.parseJsonBykey(new JSONObject(response), nav_id);
                NavBean mNavBean = JsonUtil.getJsonBean(mData, NavBean.class);
                handleNavData(mContext, mNavBean, mData, mNavigatorListener);
            } catch (Exception e) {
                if (mNavigatorListener != null) {
                    mNavigatorListener.error();
                }
            }
        } else {
            handleNavData(mContext, null, response, mNavigatorListener);
        }
    }

    /**
     * Compares two navigation responses tag by tag, using only id, fid, name, linkurl and the
     * indexpic URL. Each is wrapped in a TagBean and compared with TagBean.equals. Two three-tag
     * arrays that differ only in some other field count as the same.
     */
    private static boolean isSameNavigator(String nav_response, String db_response) {
        // The raw strings must have equal length, which is a cheap filter. For example, renaming a
        // tag from "News" to "Sport" keeps the length, so the tag-by-tag comparison still runs.
        if (TextUtils.isEmpty(nav_response) || TextUtils.isEmpty(db_response) || nav_response.length() != db_response.length()) {
            return false;
        }
        try {
            JSONArray nav_array = new JSONArray(nav_response);
            JSONArray db_array = new JSONArray(db_response);
            // Empty arrays never count as equal, so an empty response is always saved and
            // delivered.
            if (nav_array.length() <= 0 || db_array.length() <= 0 || nav_array.length() != db_array.length()) {
                return false;
            }
            int tag_count = nav_array.length();
            for (int i = 0; i < tag_count; i++) {
                JSONObject nav_tag_obj = nav_array.optJSONObject(i);
                JSONObject db_tag_obj = db_array.optJSONObject(i);
                if (nav_tag_obj == null) {
                    if (db_tag_obj == null) {
                        continue;
                    }
                    return false;
                }
                TagBean navTagBean = new TagBean();
                navTagBean.setId(JsonUtil.parseJsonBykey(nav_tag_obj, "id"));
                navTagBean.setFid(JsonUtil.parseJsonBykey(nav_tag_obj, "fid"));
                navTagBean.setName(JsonUtil.parseJsonBykey(nav_tag_obj, "name"));
                navTagBean.setLinkUrl(JsonUtil.parseJsonBykey(nav_tag_obj, "linkurl"));
                try {
                    JSONObject indexpicOb = nav_tag_obj.optJSONObject("indexpic");
                    // The image URL is rebuilt by joining host, dir, filepath and filename in that
                    // order. Any failure leaves it as "", so two tags that both fail still compare
                    // equal on this field.
                    String indexpic = JsonUtil.parseJsonBykey(indexpicOb, "host") + JsonUtil.parseJsonBykey(indexpicOb, "dir") + JsonUtil.parseJsonBykey(indexpicOb, "filepath") + JsonUtil.parseJsonBykey(indexpicOb, "filename");
                    navTagBean.setIndexpic(indexpic);
                } catch (Exception e) {
                    navTagBean.setIndexpic("");
                }

                TagBean dbTagBean = new TagBean();
                dbTagBean.setId(JsonUtil.parseJsonBykey(db_tag_obj, "id"));
                dbTagBean.setFid(JsonUtil.parseJsonBykey(db_tag_obj, "fid"));
                dbTagBean.setName(JsonUtil.parseJsonBykey(db_tag_obj, "name"));
                dbTagBean.setLinkUrl(JsonUtil.parseJsonBykey(db_tag_obj, "linkurl"));
                try {
                    JSONObject indexpicOb = db_tag_obj.optJSONObject("indexpic");
                    String indexpic = JsonUtil.parseJsonBykey(indexpicOb, "host") + JsonUtil.parseJsonBykey(indexpicOb, "dir") + JsonUtil.parseJsonBykey(indexpicOb, "filepath") + JsonUtil.parseJsonBykey(indexpicOb, "filename");
                    dbTagBean.setIndexpic(indexpic);
                } catch (Exception e) {
                    dbTagBean.setIndexpic("");
                }

                if (!navTagBean.equals(dbTagBean)) {
                    return false;
                }
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Input that is not a JSON array ends here and is treated as changed.
        return false;
    }

    /**
     * Returns the stored NavBean for an id, or falls back to the configured navigation data parsed
     * under the same id key. It returns null for id "0" and when both sources fail.
     */
    public static NavBean getLastNavData(String nav_id) {
        if (TextUtils.equals("0", nav_id)) {
            return null;
        }
        NavBean mNavBean = Util.getFinalDb().findById(nav_id, NavBean.class);
        if (mNavBean != null) {
            // nav_urls is kept in the database as a JSON string, db_nav_urls, and must be rebuilt
            // into a list after loading.
            mNavBean.setNav_urls(JsonUtil.getJsonList(mNavBean.getDb_nav_urls(), NavChildBean.class));
            return mNavBean;
        } else {
            //如果数据库数据为空，就用配置文件的数据
            try {
                String mData = JsonUtil.parseJsonBykey(new JSONObject(ConfigureUtils.getNavData(nav_id)), nav_id);
                mNavBean = JsonUtil.getJsonBean(mData, NavBean.class);
                return mNavBean;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Replaces any stored row with the same id. The child list is serialized into db_nav_urls
     * first, because that string is the form getLastNavData reads back.
     */
    private static void savaNavDataToDb(NavBean mNavBean) {
        if (mNavBean != null) {
            NavBean db_bean = Util.getFinalDb().findById(mNavBean.getId(), NavBean.class);
            if (db_bean != null) {
                Util.getFinalDb().delete(db_bean);
            }
            mNavBean.setDb_nav_urls(JsonUtil.getJsonFromObject(mNavBean.getNav_urls()));
            Util.getFinalDb().save(mNavBean);
        }
    }

    /**
     * Fails only when there is neither a bean nor a response string; either one alone counts as
     * success and is passed through unchanged.
     */
    private static void handleNavData(Context mContext, NavBean mNavBean, String response, NavigatorListener mNavigatorListener) {
        if (mNavBean == null && TextUtils.isEmpty(response)) {
            if (mNavigatorListener != null) {
                mNavigatorListener.error();
            }
        } else {
            if (mNavigatorListener != null) {
                mNavigatorListener.success(mNavBean, response);
            }
        }
    }

    /**
     * 获取应用定义方式的mNavBeans
     */
    public static void getNavBeans(final Context mContext, final String nav_ids, final HandleDiyNavigatorListener mHandleDiyNavigatorListener) {
        // Fetches custom navigations for one id or a comma-separated list such as "12,15". Each
        // bean found is stored, and the whole list goes to the callback; a null list means
        // validation or network failure.
        if (TextUtils.isEmpty(uuid)) {
            uuid = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "uuid", "");
        }
        // The uuid and nav_ids parameters begin with "&", so they extend the query string already
        // present in the configured navigator_api URL.
        String url = ConfigureUtils.getUrl(ConfigureUtils.config_map, "navigator_api") + "&uuid=" + uuid + "&nav_ids=" + nav_ids;
        DataRequestUtil.getInstance(mContext).requestForNavi(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // The false argument is passed to the validation helper in this path, unlike the
                // call in getNavigatorData.
                if (!ValidateHelper.isHogeValidData(mContext, response, false)) {
                    if (mHandleDiyNavigatorListener != null) {
                        mHandleDiyNavigatorListener.handleDiyNavBeans(null);
                    }
                    return;
                }
                // Ids with no parseable bean are skipped, so the list can be shorter than the ids
                // asked for, or empty. If parsing throws, the callback is never called.
                try {
                    JSONObject mJSONObject = new JSONObject(response);
                    ArrayList<NavBean> mNavBeans = new ArrayList<>();
                    if (nav_ids.contains(",")) {
                        String[] navIds = nav_ids.split(",");
                        for (String nav_id : navIds) {
                            String mData = JsonUtil.parseJsonBykey(mJSONObject, nav_id);
                            NavBean mNavBean = JsonUtil.getJsonBean(mData, NavBean.class);
                            if (mNavBean != null) {
                                savaNavDataToDb(mNavBean);
                                mNavBeans.add(mNavBean);
                            }
                        }
                    } else {
                        String mData = JsonUtil.parseJsonBykey(mJSONObject, nav_ids);
                        NavBean mNavBean = JsonUtil.getJsonBean(mData, NavBean.class);
                        if (mNavBean != null) {
                            savaNavDataToDb(mNavBean);
                            mNavBeans.add(mNavBean);
                        }
                    }
                    if (mHandleDiyNavigatorListener != null) {
                        mHandleDiyNavigatorListener.handleDiyNavBeans(mNavBeans);
                    }
                } catch (Exception e) {
                }
            }

        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (mHandleDiyNavigatorListener != null) {
                    mHandleDiyNavigatorListener.handleDiyNavBeans(null);
                }
            }
        });
    }

    /**
     * Receives the beans from getNavBeans, or null when the request or validation failed.
     */
    public interface HandleDiyNavigatorListener {
        void handleDiyNavBeans(ArrayList<NavBean> mNavBeans);
    }

}
