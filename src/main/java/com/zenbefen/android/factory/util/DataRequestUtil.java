/*
 * Wraps the HGLNet networking base for the app and keeps one instance per Context through
 * getInstance. The many request, post, put, delete and download overloads fill in defaults
 * (timeout 0, headers from Util) and then hand off to HGLNet with the instance's context. The xx
 * and socket variants use other header sets and pass each successful body through ValidateHelper
 * before the caller sees it. getHttpParams and the privacy helpers build common query parameters
 * from the global Variable fields. The monitor-report part registers a callback that turns each
 * ReportBean into a MonitorReportBean and saves it on a background thread.
 */
package com.zenbefen.android.factory.util;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.compbaseui.BuildConfig;
import com.zenbefen.android.factory.monitorreport.MonitorReportBean;
import com.zenbefen.android.factory.monitorreport.MonitorReportService;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.report.MonitorReport;
import com.zenbefen.android.report.ReportBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds no transport of its own: every public call ends in an HGLNet method, given the inherited
 * mContext and a header map.
 */
public class DataRequestUtil extends HGLNet {
    /**
     * The Context goes to HGLNet; the instance methods below pass the inherited mContext on to
     * HGLNet calls.
     */
    public DataRequestUtil(Context mContext) {
        super(mContext);
    }

    /**
     * Keys are weak, and values are wrapped in WeakReference because a WeakHashMap value that
     * strongly held its key would keep that key reachable, so the entry could never be dropped.
     */
    public static WeakHashMap<Context, WeakReference<DataRequestUtil>> mDataRequestUtilMap = new WeakHashMap<>();
    /** The application's instance, which keeps the monitor report callback for the app's life. */
    private static DataRequestUtil sApplicationInstance;

    /**
     * One instance is kept per Context. An instance holds its Context, so the WeakHashMap holds it
     * weakly: the entry goes once its Context is garbage-collected, and this cache does not keep
     * Activities alive. The method is synchronized so two callers cannot both miss and create two
     * instances for the same Context.
     */
    public static synchronized DataRequestUtil getInstance(Context context) {
        // The reference may be missing, or present but cleared because nothing else held the
        // instance; both cases give null here, and a new instance replaces the entry.
        WeakReference<DataRequestUtil> ref = mDataRequestUtilMap.get(context);
        DataRequestUtil data = ref == null ? null : ref.get();
        if (data == null) {
            data = new DataRequestUtil(context);
            mDataRequestUtilMap.put(context, new WeakReference<>(data));
            // Only an Application-context instance is also kept in a strong static field, so its
            // weak reference is not cleared while the class is loaded.
            if (context instanceof Application) {
                sApplicationInstance = data;
            }
        }
        return data;
    }

    /**
     * Registers the shared User-Agent header from getHttpHeaders with HGLNet against the
     * application object rather than this instance's Context.
     */
    public void addCommonConfigers(){
        //添加配置
        addCommonConfig(BaseApplication.getInstance(),getHttpHeaders());
    }

    /**
     * Behaves exactly as the three-argument request; it adds no navigation-specific handling.
     */
    public void requestForNavi(String url, final SuccessResponseListener successResponseListener, final ErrorResponseListener errorResponseListener) {
        request(url,successResponseListener,errorResponseListener);
    }

    /**
     * Start of the GET chain: this overload sets the timeout to 0, the next adds
     * Util.getRequestHeader(mContext), and the last passes mContext to HGLNet.
     */
    public void request(String url, SuccessResponseListener successResponseListener, ErrorResponseListener errorResponseListener) {
        request(url,0,successResponseListener,errorResponseListener);
    }

    public void request(String url, int timeOutMillis, SuccessResponseListener successResponseListener, ErrorResponseListener errorResponseListener) {
        request(url, timeOutMillis,Util.getRequestHeader(mContext), successResponseListener,errorResponseListener);
    }

    public void request(String url, int timeOutMillis, Map<String,String> requestHeader ,SuccessResponseListener successResponseListener, ErrorResponseListener errorResponseListener) {
        request(mContext, url, timeOutMillis, requestHeader, successResponseListener,errorResponseListener);
    }

    /**
     * The cast changes only the static type; generics are erased, so no check happens at run time
     * and the same map object is passed on.
     */
    @SuppressWarnings("unchecked")
    public void post(String url, SuccessResponseListener successResponseListener, ErrorResponseListener errorResponseListener, HashMap<String, ?> params) {
        post(url,0,successResponseListener, errorResponseListener, (HashMap<String, Object>) params);
    }

    /**
     * Same path as the plain-listener overload, but the WithParams listener types select a
     * different HGLNet overload.
     */
    public void request(String url, int timeOutMillis, Map<String,String> requestHeader , SuccessResponseWithParamsListener successResponseListener, ErrorResponseWithParamsListener errorResponseListener) {
        request(mContext, url, timeOutMillis, requestHeader, successResponseListener,errorResponseListener);
    }

    public void post(String url, int timeOutMillis, Map<String,String> requestHeader , SuccessResponseWithParamsListener successResponseListener, ErrorResponseWithParamsListener errorResponseListener, HashMap<String, Object> params) {
        postRequest(mContext, url, timeOutMillis, requestHeader, successResponseListener,errorResponseListener, params);
    }

    /**
     * Routes a plain post through the progress chain with a null progress listener, so every post
     * overload ends in HGLNet.postWithProgress.
     */
    public void post(String url, int timeOutMillis, SuccessResponseListener successResponseListener, ErrorResponseListener errorResponseListener, HashMap<String, Object> params) {
        postWithProgress(url,successResponseListener,errorResponseListener,null, params);
    }

    public void post(String url, int timeOutMillis, Map<String,String> requestHeader ,SuccessResponseListener successResponseListener, ErrorResponseListener errorResponseListener, HashMap<String, Object> params) {
        postWithProgress(url,timeOutMillis,requestHeader,successResponseListener,errorResponseListener,null, params);
    }

    /**
     * Start of the progress chain: this overload sets the timeout to 0, the next adds the default
     * request headers, and the last passes mContext to HGLNet.
     */
    public void postWithProgress(String url, SuccessResponseListener successResponseListener, ErrorResponseListener errorResponseListener, ProgressResponseListener progressResponseListener ,HashMap<String, Object> params) {
        postWithProgress(url,0,successResponseListener,errorResponseListener,progressResponseListener,params);
    }

    public void postWithProgress(String url, int timeOutMillis, SuccessResponseListener successResponseListener, ErrorResponseListener errorResponseListener, ProgressResponseListener progressResponseListener, HashMap<String, Object> params) {
        postWithProgress(url,0,Util.getRequestHeader(mContext),successResponseListener,errorResponseListener,progressResponseListener,params);
    }

    public void postWithProgress(String url, int timeOutMillis, Map<String,String> requestHeader, SuccessResponseListener successResponseListener, ErrorResponseListener errorResponseListener, ProgressResponseListener progressResponseListener, HashMap<String, Object> params) {
        postWithProgress(mContext,url,requestHeader,successResponseListener, errorResponseListener,progressResponseListener,params);
    }

    /**
     * Same as the full download overload with no total-file listener.
     */
    public void downLoad(String url,String fileFolder,String fileName,FileResponseListener fileResponseListener, ErrorResponseListener errorResponseListener, ProgressResponseListener progressResponseListener){
        downLoad(url,fileFolder,fileName,fileResponseListener,errorResponseListener,progressResponseListener,null);
    }

    /**
     * Downloads use the default headers plus the Hoge download marker pair, put into the map
     * before HGLNet receives it.
     */
    public void downLoad(String url,String fileFolder,String fileName,FileResponseListener fileResponseListener, ErrorResponseListener errorResponseListener, ProgressResponseListener progressResponseListener, TotalFileResponseListener totalFileResponseListener){
        Map<String,String> requestHeader = Util.getRequestHeader(mContext);
        requestHeader.put(HOGE_DOWNLOAD_KEY,HOGE_DOWNLOAD_VALUE);
        downLoad(mContext,url,fileFolder,fileName,requestHeader,fileResponseListener,errorResponseListener,progressResponseListener,totalFileResponseListener);
    }

    /**
     * DELETE has no timeout or custom-header overload; it always uses the default request headers.
     */
    public void delete(String url ,SuccessResponseListener successResponseListener, ErrorResponseListener errorResponseListener){
        deleteRequest(mContext,url,Util.getRequestHeader(mContext),successResponseListener, errorResponseListener);
    }

    /**
     * Start of the PUT chain, which ends in HGLNet.putWithProgress with the default headers and a
     * null progress listener unless one is given.
     */
    public void put(String url ,SuccessResponseListener successResponseListener, ErrorResponseListener errorResponseListener, HashMap<String, Object> params){
        put(url,0,successResponseListener,errorResponseListener,params);
    }

    public void put(String url ,int timeOutMillis,SuccessResponseListener successResponseListener, ErrorResponseListener errorResponseListener, HashMap<String, Object> params){
        putWithProgress(url,0,successResponseListener,errorResponseListener,null,params);
    }

    public void putWithProgress(String url, SuccessResponseListener successResponseListener, ErrorResponseListener errorResponseListener, ProgressResponseListener progressResponseListener ,HashMap<String, Object> params) {
        putWithProgress(url,0,successResponseListener,errorResponseListener,progressResponseListener,params);
    }

    public void putWithProgress(String url ,int timeOutMillis,SuccessResponseListener successResponseListener, ErrorResponseListener errorResponseListener, ProgressResponseListener progressResponseListener, HashMap<String, Object> params){
        putWithProgress(mContext,url,Util.getRequestHeader(mContext),successResponseListener,errorResponseListener,progressResponseListener,params);
    }

    /**
     * xx请求
     *
     * @param url
     * @param successResponseListener
     * @param errorResponseListener
     */
    public void xxrequest(String url, final SuccessResponseListener successResponseListener, final ErrorResponseListener errorResponseListener) {
        // Uses the xx header set instead of the default headers. The wrapper hands the caller
        // ValidateHelper.getXXValidData(mContext, content) in place of the raw body. If a caller
        // listener is null, its result is dropped.
        request(url, 0,Util.getXXRequestHeaders(),new SuccessResponseListener() {
            @Override
            public void successResponse(String content) {
                if (successResponseListener != null) {
                    successResponseListener.successResponse(ValidateHelper.getXXValidData(mContext, content));
                }
            }
        }, new ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (errorResponseListener != null) {
                    errorResponseListener.errorResponse(error);
                }
            }
        });
    }

    /**
     * xx post请求
     *
     * @param url
     * @param successResponseListener
     * @param errorResponseListener
     * @param params
     */
    public void xxpost(String url, final SuccessResponseListener successResponseListener, final ErrorResponseListener errorResponseListener, HashMap<String, Object> params) {
        // POST counterpart of xxrequest: the xx headers, timeout 0, and the same ValidateHelper
        // step on success before the caller's listener runs.
        post(url,0, Util.getXXRequestHeaders(), new SuccessResponseListener() {
            @Override
            public void successResponse(String content) {
                if (successResponseListener != null) {
                    successResponseListener.successResponse(ValidateHelper.getXXValidData(mContext, content));
                }
            }
        }, new ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (errorResponseListener != null) {
                    errorResponseListener.errorResponse(error);
                }
            }
        }, params);
    }

    /**
     * 使用socket请求头发起请求
     *
     * @param url
     * @param successResponseListener
     * @param errorResponseListener
     */
    public void getSocketRequestHeaders(String url, final SuccessResponseListener successResponseListener, final ErrorResponseListener errorResponseListener) {
        // Sends a GET with the socket header set. Despite the method name, it returns nothing; the
        // response reaches the caller through the listeners after the same ValidateHelper step as
        // xxrequest.
        request(url, 0,Util.getSocketRequestHeaders(),new SuccessResponseListener() {
            @Override
            public void successResponse(String content) {
                if (successResponseListener != null) {
                    successResponseListener.successResponse(ValidateHelper.getXXValidData(mContext, content));
                }
            }
        }, new ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (errorResponseListener != null) {
                    errorResponseListener.errorResponse(error);
                }
            }
        });
    }

    private static boolean needLogin(String content) {
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        try {
            JSONObject obj = new JSONObject(content);
            int code = ConvertUtils.toInt(JsonUtil.parseJsonBykey(obj, "code"));
            JsonUtil.parseJsonBykey(obj, "msg");
            if (code == 300) {
                return true;
            }
        } catch (Exception ex) {
        }
        return false;
    }

    private static String replaceSpecial(String content) {
        return content.replace("[]", "null").replace("{}", "null");
    }

    public Map<String, String> getHttpParams() {
        return getHttpParams(true);
    }

    public Map<String, String> getHttpParams(boolean is_contain_access_token) {
        return getHttpParams(is_contain_access_token, true);
    }

    /**
     * Builds a new map on each call, so callers may change it freely. The first flag adds the
     * token and member fields; the second adds the privacy location fields, which are also gated
     * by Variable.OPEN_PRIVACY_UPLOAD.
     */
    public Map<String, String> getHttpParams(boolean is_contain_access_token, boolean needPrivacyParams) {
        Map<String, String> map = new HashMap<>();
        map.put("phone_models", Build.MODEL);
        map.put("system_version", Build.VERSION.RELEASE);
        map.put("appid", Variable.ANDROID_ID);
        map.put("appkey", Variable.ANDROID_KEY);
        map.put("package_name", Variable.PACKAGE_NAME);
        //设备deviceToken
        map.put("device_token", Util.getDeviceToken(BaseApplication.getInstance()));
        // An empty version name or the placeholder "0.0.0" falls back to the version read from the
        // package through Util.getVersionName.
        if (!TextUtils.isEmpty(Variable.APP_VERSION_NAME) && !TextUtils.equals(Variable.APP_VERSION_NAME, "0.0.0")) {
            map.put("version", Variable.APP_VERSION_NAME);
            map.put("app_version", Variable.APP_VERSION_NAME);
        } else {
            map.put("version", Util.getVersionName(mContext));
            map.put("app_version", Util.getVersionName(mContext));
        }
        if (!TextUtils.isEmpty(Variable.TUISONG_INSTALLATIONID)) {
            map.put("client_id_android", Variable.TUISONG_INSTALLATIONID);
        }

        if (is_contain_access_token) {
            if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                // Only spaces are escaped; for example, a token "ab cd" is sent as "ab%20cd".
                map.put("access_token", Variable.SETTING_USER_TOKEN.replaceAll(" ", "%20"));
            }
            // All three member fields depend on the user ID alone; member_name is put even when
            // the user name is empty.
            if (!TextUtils.isEmpty(Variable.SETTING_USER_ID)) {
                map.put("_member_id", Variable.SETTING_USER_ID);
                map.put("member_id", Variable.SETTING_USER_ID);
                map.put("member_name", Variable.SETTING_USER_NAME);
            }
        }

        // Fills the global MIX8_CITY_NAME, first from the located city and then from the chosen
        // city, without adding it to this map. It runs before the privacy merge because
        // getPrivacyInfoMap sends this field as location_city.
        if (TextUtils.isEmpty(Variable.MIX8_CITY_NAME)) {
            Variable.MIX8_CITY_NAME = Variable.LOCATION_CITY_NAME;
            if (TextUtils.isEmpty(Variable.MIX8_CITY_NAME)) {
                Variable.MIX8_CITY_NAME = Variable.CITY_NAME;
            }
        }

        if (!TextUtils.isEmpty(Variable.APP_LANGUAGE)) {
            map.put("language", Variable.APP_LANGUAGE);
        }

        String themeName = ThemeUtil.getThemeName();
        if (!TextUtils.isEmpty(themeName)) {
            map.put("app_theme", themeName);
        }

        //增加隐私授权相关信息
        if (Variable.OPEN_PRIVACY_UPLOAD && needPrivacyParams) {
            // putAll overwrites any key already in the map; the privacy keys do not clash with
            // those set above.
            HashMap<String, String> pravacyInfoMap = getPrivacyInfoMap();
            map.putAll(pravacyInfoMap);
        }

        //客户端类型 android
        map.put("client_type", "android");
        // Debug builds also send the customer credentials and is_web=1.
        if (BuildConfig.DEBUG_MODE) {
            map.put("custom_appid", Variable.CUSTOMER_ID);
            map.put("custom_appkey", Variable.CUSTOMER_KEY);
            map.put("is_web", "1");
        }
        return map;
    }

    /**
     * 获取手机隐私信息
     *
     * @return
     */
    public static String getPrivacyInfo() {
        // Returns an empty string when privacy upload is off. Otherwise each entry becomes
        // "&key=value", with the leading "&" ready to append to a URL that already has a query.
        // For example, {locating_city=X} gives "&locating_city=X". HashMap order is unspecified,
        // values are appended unencoded, and a null value appears as the text "null".
        if (!Variable.OPEN_PRIVACY_UPLOAD) {
            return "";
        }
        HashMap<String, String> pravacyInfoMap = getPrivacyInfoMap();
        StringBuilder builder = new StringBuilder();
        builder.append("");
        if (pravacyInfoMap != null && pravacyInfoMap.size() > 0) {
            Iterator iterator = pravacyInfoMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry<String, String>) iterator.next();
                String param = (String) entry.getKey();
                String paramValue = (String) entry.getValue();
                builder.append("&");
                builder.append(param);
                builder.append("=");
                builder.append(paramValue);
            }
        }
        return builder.toString();
    }

    /**
     * 移除url中隐私授权信息
     */
    public static String removePrivacyInfo(String url, ArrayList<String> removePrivacyInfoList) {
        // Acts only on a URL with both "?" and "&" and a non-empty removal list; any other input
        // is returned unchanged.
        if (!TextUtils.isEmpty(url) && url.contains("?") && url.contains("&") && removePrivacyInfoList != null && removePrivacyInfoList.size() != 0) {
            String[] tempStr = url.split("\\?");
            String origentUrl = tempStr[0];
            String paramsStr = tempStr[1];
            if (TextUtils.isEmpty(paramsStr)) {
                return url;
            }
            // Splits the query into pairs; a repeated name keeps its last value, and the original
            // pair order is lost because a HashMap holds them.
            String[] paramsArray = paramsStr.split("&");
            String param;
            String paramValue;
            Map<String, String> paramMap = new HashMap<>();
            //拆分参数
            for (String paramsItem : paramsArray) {
                int pos = paramsItem.indexOf("=");
                if (pos > 0 && pos < paramsItem.length() - 1) {
                    param = paramsItem.substring(0, pos);
                    paramValue = paramsItem.substring(pos + 1);
                    if (removePrivacyInfoList.contains(param)) {
                        continue;
                    }
                    //重新添加新的参数
                    paramMap.put(param, paramValue);
                }
            }
            //重新组装参数获取新的URL
            url = ConfigureUtils.getUrl(origentUrl, paramMap);
        }
        return url;
    }

    /**
     * 获取隐私授权相关信息
     */
    public static HashMap<String, String> getPrivacyInfoMap() {
        // Without a located city, only locating_city, taken from the chosen city, is set. With
        // one, the province, city and district are sent both as separate keys and as a JSON object
        // in locating_params, with keys province, city and county. location_city is always added
        // from MIX8_CITY_NAME, which getHttpParams fills in.
        HashMap<String, String> pravacyInfoMap = new HashMap<>();
        if (TextUtils.isEmpty(Variable.LOCATION_CITY_NAME)) {
            pravacyInfoMap.put("locating_city", Variable.CITY_NAME);
        } else {
            pravacyInfoMap.put("locating_province", Variable.LOCATION_PROVINCE_NAME);
            pravacyInfoMap.put("locating_city", Variable.LOCATION_CITY_NAME);
            pravacyInfoMap.put("locating_district", Variable.LOCATION_DISTRICT_NAME);
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("province", Variable.LOCATION_PROVINCE_NAME);
                jsonObject.put("city", Variable.LOCATION_CITY_NAME);
                jsonObject.put("county", Variable.LOCATION_DISTRICT_NAME);
                pravacyInfoMap.put("locating_params", jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        pravacyInfoMap.put("location_city", Variable.MIX8_CITY_NAME);
        return pravacyInfoMap;
    }

    /**
     * Only User-Agent is set here; addCommonConfigers registers this map with HGLNet.
     */
    public Map<String, String> getHttpHeaders() {
        Map<String, String> map = new HashMap<>();
        map.put("User-Agent", Util.getRequestUserAgent());
        return map;
    }

    /**
     * Header pair that downLoad adds to the default headers on every download request.
     */
    public static final String HOGE_DOWNLOAD_KEY = "Hoge-Download-Key";
    public static final String HOGE_DOWNLOAD_VALUE = "Hoge_Download_Value";

    /*******************监播***********************************/
    public void saveReportDataIntoDb(final ReportBean reportBean){
        // Runs the save on a cached pool thread, so the database write and the device lookups in
        // saveToDb do not run on the thread that delivered the report.
        ThreadPoolUtil.executeCachedThread(new Runnable() {
            @Override
            public void run() {
                saveToDb(reportBean);
            }
        });
    }
    private void saveToDb(ReportBean reportBean){
        String url = reportBean.getUrl();
        // Requests to the monitor report URL are not recorded, so sending reports does not create
        // records of itself; a report with a null URL is dropped as well.
        if(url == null || url.contains(MonitorReportService.MONITOR_REPORT_URL)) return;
        MonitorReportBean bean = new MonitorReportBean();
        // Device, app, user and location fields are read when the task runs, not when the request
        // was made.
        bean.setDevice_token(Util.getDeviceToken(BaseApplication.getInstance()));
        bean.setCustomer_id(Variable.CUSTOMER_ID);
        bean.setApp_id(Variable.APP_ID);
        bean.setSystem("Android " + Build.VERSION.RELEASE);
        bean.setTypes(Build.MODEL);
        bean.setProgram_type("Android");
        bean.setProgram_version(Variable.APP_VERSION_NAME);
        bean.setProgram_name(Variable.APP_NAME);
        bean.setUgps_type(1);
        bean.setLng(Variable.LNG);
        bean.setLat(Variable.LAT);
        bean.setIp(Util.GetNetIp());
        bean.setNetwork(Util.getNetName(BaseApplication.getInstance()));
        bean.setDns(Util.getDns(BaseApplication.getInstance()));
        bean.setClassname(BaseApplication.getInstance().getTopActivity().getLocalClassName());
        bean.setMember_id(Variable.SETTING_USER_ID);

        // Only these fields come from the request itself, as measured in the ReportBean.
        bean.setUrl(url);
        bean.setRequest_time(reportBean.getRequestTime());
        bean.setResolveip(reportBean.getResolveIp());
        bean.setResponse_status(reportBean.getResponseStatus());
        bean.setElapsed_time(reportBean.getElapsedTime());

        Util.getFinalDb().save(bean);
    }

    public void initMonitorReport(){
        // Registers the callback with HGLNet; each ReportBean it receives is queued through
        // saveReportDataIntoDb.
        setReportCallback(new MonitorReport.ReportCallback() {
            @Override
            public void report(ReportBean reportBean) {
                saveReportDataIntoDb(reportBean);
            }
        });
    }

    @Override
    public void cancel(Object mContext) {
        super.cancel(mContext);
        if(mContext != null && mDataRequestUtilMap.containsKey(mContext)){
            mDataRequestUtilMap.remove(mContext);
        }
    }
}
