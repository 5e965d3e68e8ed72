/*
 * Exposes app data and actions to Flutter over a method channel: it builds the user and app info
 * map, resolves image paths, forwards statistics events, and calls into native modules. It also
 * opens screens, the map-choice dialog and the float view, and counts comments. Favourites are
 * either written to and read from the local database through FavoriteUtil or, when the global
 * hgMemberBehaviorCollection flag is on, only reported as behaviour events. Most methods answer
 * synchronously; getNativeImage and getCommentCount can finish their work after they return.
 */
package com.zenbefen.android.factory.flutter.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zenbefen.android.core.GlideApp;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.comment.XYCommentUtil;
import com.zenbefen.android.factory.comment.XYCommentViewModel;
import com.zenbefen.android.factory.comment.bean.XYCommentCountParam;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.statistics.HGMemberBehaviorCollectUtils;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.floattigerview.TigerFloatViewUtil;
import com.zenbefen.android.factory.views.floatwindow.util.FloatViewUtil;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsEventType;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.file.CloseUtils;
import com.zenbefen.android.util.file.FileHelper;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
* 提供 通过MethodChannel引擎来交互项目中业务逻辑的方法 *
*/
public class MethodChannelPluginUtil {

    /**
     * Snapshots the current global Variable values into a fresh map on every call, so later login
     * or location changes are not reflected in a map already handed out.
     */
    public static Map<String, String> getBaseAppinfo() {
        Map<String, String> baseAppinfoMap = new HashMap<>();
        baseAppinfoMap.put("userTokenKey", Variable.SETTING_USER_TOKEN);
        baseAppinfoMap.put("userXYTokenKey", Variable.SETTING_XY_USER_TOKEN);
        baseAppinfoMap.put("username", Variable.SETTING_USER_NAME);
        baseAppinfoMap.put("userid", Variable.SETTING_USER_ID);
        baseAppinfoMap.put("picurl", Variable.SETTING_USER_AVATAR);
        baseAppinfoMap.put("telephone", Variable.SETTING_USER_MOBILE);
        baseAppinfoMap.put("appVersion", Util.getVersionName(BaseApplication.getInstance()));
        baseAppinfoMap.put("appName", Variable.APP_NAME);
        // The located city wins; the configured CITY_NAME is used only when LOCATION_CITY_NAME is
        // null or empty.
        baseAppinfoMap.put("city_name", TextUtils.isEmpty(Variable.LOCATION_CITY_NAME) ? Variable.CITY_NAME : Variable.LOCATION_CITY_NAME);
        return baseAppinfoMap;
    }

    /**
     * @param fileDir 调用getFilesDir方法获取的目录
     * @param url     图片名称
     * @return 图片路径，找不到时返回null
     */
    public static String getNativeImage(File fileDir, String url) {
        // 如果有皮肤名称，获取皮肤图片
        if (!TextUtils.isEmpty(ThemeUtil.getThemeName())) {
            // A non-empty themed path is returned at once, so a skin image overrides any stored,
            // drawable or asset image with the same name.
            String skinPath = ThemeUtil.getImagePath(url);
            if (!TextUtils.isEmpty(skinPath)) return skinPath;
        }
        // rootPath ends with a separator, so storagePath is the plain concatenation of the
        // directory and the image name (url), e.g. ".../files/" + "logo.png".
        String rootPath = fileDir.getAbsolutePath() + File.separator;
        String storagePath = rootPath + url;
        // 获取app存储的图片
        File file = new File(storagePath);
        // An image already copied into the files directory by an earlier call is found here and
        // reused without touching Glide or assets.
        if (file.exists()) {
            return storagePath;
        }
        // 获取drawable下的图片
        int id = ThemeUtil.getImageRid(url);
        // A non-zero id means a drawable resource with this name exists; 0 falls through to the
        // assets lookup.
        if (id != 0) {
            // Glide only downloads the resource to a cache file here; the copy into rootPath
            // happens later in onResourceReady.
            GlideApp.with(BaseApplication.getInstance())
                    .downloadOnly()
                    .dontAnimate()
                    .load(id)
                    .into(new CustomTarget<File>() {
                        @Override
                        public void onResourceReady(File resource, Transition<? super File> transition) {
                            // Copies Glide's cache file byte for byte under the image name, then
                            // deletes the cache file so only the copy in rootPath remains.
                            copyImageFile(resource, rootPath, url);
                            FileHelper.deleteFile(resource);
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                        }
                    });
            // The path is returned before the asynchronous copy has finished, so a caller reading
            // it straight away may not find the file yet.
            return storagePath;
        }
        // 获取assets下的图片
        boolean result = FileStorageHelper.copyFilesFromAssets(BaseApplication.getInstance(), url, rootPath);
        if (result) {
            return storagePath;
        }
        // null tells the caller that no theme, stored, drawable or asset image exists for this
        // name.
        return null;
    }

    /**
     * 将bitmap文件读取保存至本地
     *
     * @param bitmap   要保存的图片
     * @param filePath 本地存储路径
     * @param fileName 文件名称
     * @return 是否保存成功
     */
    private static boolean copyImageFile(Bitmap bitmap, String filePath, String fileName) {
        // flag becomes true only after compress and flush both complete without an exception.
        boolean flag = false;
        FileOutputStream os = null;
        BufferedOutputStream bus = null;
        try {
            File file = new File(filePath, fileName);
            //检测文件是否存在，不存在就创建
            if (!FileHelper.fileExist(filePath, fileName)) {
                FileHelper.createFile(filePath, fileName);
            }
            os = new FileOutputStream(file);
            bus = new BufferedOutputStream(os);
            // Always writes PNG; the PNG encoder ignores the quality hint of 80, so the image is
            // stored losslessly.
            bitmap.compress(Bitmap.CompressFormat.PNG, 80, bus);
            bus.flush();
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        } finally {
            // The buffered stream is closed before the raw stream it wraps; both closes run
            // whether or not writing failed.
            CloseUtils.closeIO(bus);
            CloseUtils.closeIO(os);
        }
        return flag;
    }

    /**
     * 将本地文件原样拷贝到指定目录
     *
     * @param inFile   当前本地文件
     * @param filePath 本地存储路径
     * @param fileName 文件名称
     * @return 是否拷贝成功
     */
    private static boolean copyImageFile(File inFile, String filePath, String fileName) {
        FileInputStream in = null;
        FileOutputStream fos = null;
        BufferedInputStream bin = null;
        BufferedOutputStream bout = null;
        File target = null;
        //本地存在
        if (inFile.exists() && !inFile.isDirectory()) {
            try {
                target = new File(filePath, fileName);
                //检测文件是否存在，不存在就创建
                if (!FileHelper.fileExist(filePath, fileName)) {
                    FileHelper.createFile(filePath, fileName);
                }
                in = new FileInputStream(inFile);
                bin = new BufferedInputStream(in);
                fos = new FileOutputStream(target);
                bout = new BufferedOutputStream(fos);
                // Copies in 8 KB chunks; read returns -1 at end of file, and each write uses only
                // the count actually read, so the last partial chunk is not padded.
                byte[] buffer = new byte[8192];
                int read = 0;
                while ((read = in.read(buffer)) != -1) {
                    bout.write(buffer, 0, read);
                }
                bout.flush();
            } catch (Exception e) {
                e.printStackTrace();
                // Any I/O failure returns false, but the finally block still closes every stream
                // that was opened.
                return false;
            } finally {
                CloseUtils.closeIO(bin);
                CloseUtils.closeIO(in);
                CloseUtils.closeIO(bout);
                CloseUtils.closeIO(fos);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Adds shared app fields to the event map, then dispatches on code to one of three report
     * calls; an unknown code does nothing after the map has been filled.
     */
    public static void sendNewsReport(Context activity, String code, String flatTag, HashMap<String, Object> data, String... platTags) {

        // A null or empty code returns before data is touched.
        if (TextUtils.isEmpty(code)) {
            return;
        }
        // The caller's map is modified in place; when data is null nothing is added and null is
        // passed on to the chosen report call.
        if (data != null) {
            data.putAll(NewsReportDataUtil.getAppInfos(activity));
            // Time is sent in whole seconds as a string, e.g. 12345678 ms becomes "12345".
            data.put("create_time", System.currentTimeMillis() / 1000 + "");
            if (data.containsKey("operate_type")) {
                // The cast requires operate_type to be a String when present; any other type
                // throws ClassCastException here.
                String operate_type = (String) data.get("operate_type");
                if (!TextUtils.isEmpty(operate_type) && operate_type.equals("feedback")) {
                    // Only the exact value "feedback" sets type to "5"; any other operate_type
                    // leaves type as supplied.
                    data.put("type", "5");
                }
            }
        }
        switch (code) {
            case "sendNewsReportWithDict": {
                HGLNewsReport.sendNewsReportWithDict(data);
            }
            break;
            case "sendNewsReportByPlat": {
                HGLNewsReport.sendNewsReportByPlat(data, platTags);
            }
            break;
            case "setExtraDatas": {
                HGLNewsReport.setExtraDatas(data);
            }
            break;
            default:
                break;
        }
    }

    public static void communitySubscribe(Context context, String attention_status, boolean hasLogin, String siteId) {
        try {
            // The target class is looked up by name at run time, so its signature (Context,
            // String, boolean, String) must match exactly or NoSuchMethodException is caught
            // below.
            Method clickAttentionActionForFlutter = Class.forName("com.zenbefen.android.factory.utils.ModCommunity3CommonUtil").getDeclaredMethod("clickAttentionActionForFlutter", Context.class, String.class, boolean.class, String.class);
            // null is passed as the receiver, so the target method must be static.
            clickAttentionActionForFlutter.invoke(null, context, attention_status, hasLogin, siteId);
        } catch (InvocationTargetException e) {
            // InvocationTargetException wraps an exception thrown inside the target method;
            // printing the target shows that real cause. All errors are swallowed and the caller
            // is not told.
            e.getTargetException().printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isFloat true shows the float view with no extra data; false closes it.
     */
    public static void setFloatViewView(Context context, boolean isFloat, VodBean vodBean) {
        if (isFloat) {
            FloatViewUtil.showFloatView(context, null);
        } else {
            FloatViewUtil.closeFloatView1(context);
        }
    }

    /**
     * Static and replaced on every getCommentCount call, so it holds the view model of the most
     * recent request's activity.
     */
    private static XYCommentViewModel mXYCommentViewModel;

    public static void getCommentCount(String dataId, String moduleId, MethodChannel.Result result) {
        // When XY members are off or there is no current activity, a total of 0 is answered.
        if (Variable.USE_XY_MEMBER && BaseApplication.getInstance().getActivity() != null) {
            //实例化组件VM
            mXYCommentViewModel = new ViewModelProvider((ViewModelStoreOwner) BaseApplication.getInstance().getActivity()).get(XYCommentViewModel.class);
            // The Flutter module id is mapped to the comment source, and the source type is then
            // derived from that source rather than from the raw module id.
            String source = XYCommentUtil.getXYModuleId(moduleId);
            String sourceType = XYCommentUtil.getRequestSourceType(source);
            XYCommentCountParam countParam = new XYCommentCountParam(sourceType, dataId, source);
            // A MutableLiveData subclass serves as the callback: overriding setValue means the
            // Flutter result is answered whenever the view model sets a value, without any
            // observer.
            mXYCommentViewModel.getCommentCount(countParam, new MutableLiveData<String>() {
                @Override
                public void setValue(String o) {
                    // Negative counts are clamped to 0, e.g. "-3" gives 0 while "12" gives 12.
                    int count = Math.max(ConvertUtils.toInt(o), 0);
                    try {
                        JSONObject resultJson = new JSONObject();
                        // total is sent as a string, so a count of 12 yields {"total":"12"},
                        // matching the literal used in the else branch.
                        resultJson.put("total", String.valueOf(count));
                        result.success(resultJson.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // Same JSON shape as the success path, so Flutter parses both answers the same way.
            result.success("{\"total\":\"0\"}");
        }
    }

    public static void goSharePic(Context context, String post_img) {
        Bundle bundle = new Bundle();
        bundle.putString("poster_img", post_img);
        // The picture is passed to the share page under the key poster_img, so the target page
        // must read that key.
        Go2Util.goTo(context, "", "share/CompFlutterSharePicture", "", bundle);
    }

    public static void showMapActionAlert(Context context, String lat, String lon, String address) {
        final String mLat = lat;
        final String mLon = lon;
        // An empty or null address falls back to a fixed destination title so both map URIs always
        // carry a name.
        final String mTitle = TextUtils.isEmpty(address) ? "目的地" : address;
        MMAlert.showAlert(context, "选择地图", new String[]{
                "百度地图", "高德地图"}, null, new MMAlert.OnAlertSelectId() {

            @Override
            public void onClick(int whichButton) {
                // Button indices follow the order of the option array: 0 is the first map app, 1
                // the second; any other index, such as a cancel, does nothing.
                switch (whichButton) {
                    case 0:// 百度地图
                        // The package must be installed; otherwise a toast asks the user to
                        // install it and no intent is sent.
                        if (Util.isAvilible(context, "com.baidu.BaiduMap")) {
                            try {
                                // Builds a driving route URI to lat,lon with mTitle as the
                                // destination name.
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/direction?destination=latlng:" + mLat + "," + mLon + "|name:" + mTitle + "&mode=driving"));
                                context.startActivity(intent);
                                // The flag is set only after startActivity succeeds, since a
                                // failing start throws before reaching it.
                                TigerFloatViewUtil.isHideTigerFloatView = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtil.showToast(context, "请先安装百度地图");
                        }
                        break;
                    case 1:// 高德地图
                        if (Util.isAvilible(context, "com.autonavi.minimap")) {
                            try {
                                // The start fields are left empty and the start name is "my
                                // location", so the map app routes from the device's current
                                // position to lat/lon.
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("androidamap://route?sourceApplication=appName&slat=&slon=&sname=我的位置&dlat=" + mLat + "&dlon=" + mLon + "&dname=" + mTitle + "&dev=0&t=2"));
                                context.startActivity(intent);
                                TigerFloatViewUtil.isHideTigerFloatView = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtil.showToast(context, "请先安装高德地图");
                        }
                        break;
                }
            }
        });
    }

    /**
     * 添加收藏项
     *
     * @param context    上下文
     * @param methodCall flutter传入的收藏数据
     */
    public static void addCollectionData(Context context, MethodCall methodCall) {
        // With behaviour collection on, the favourite is only reported to statistics and never
        // written to the local database.
        if (Variable.hgMemberBehaviorCollection) {
            reportCollectOrNot(context, methodCall, true);
            return;
        }
        FavorBean favorBean = new FavorBean();
        // Plain casts require these arguments to be String or null; pv, uv and activity_status go
        // through ConvertUtils.toString because Flutter may send them as numbers.
        favorBean.setColumn_type((String) methodCall.argument("column_type"));
        favorBean.setTitle((String) methodCall.argument("title"));
        favorBean.setModule_id((String) methodCall.argument("module_id"));
        favorBean.setPv(ConvertUtils.toString(methodCall.argument("pv")));
        favorBean.setUv(ConvertUtils.toString(methodCall.argument("uv")));
        favorBean.setMark1((String) methodCall.argument("mark"));
        favorBean.setOutlink((String) methodCall.argument("link"));
        favorBean.setStatus(ConvertUtils.toString(methodCall.argument("activity_status")));
        favorBean.setPic1((String) methodCall.argument("indexpic"));
        // hashid replaces content_id only when content_id is empty and hashid is not; otherwise
        // content_id is stored even when empty.
        if (TextUtils.isEmpty((String) methodCall.argument("content_id")) && !TextUtils.isEmpty((String) methodCall.argument("hashid"))) {
            favorBean.setContent_id((String) methodCall.argument("hashid"));
        } else {
            favorBean.setContent_id((String) methodCall.argument("content_id"));
        }
        favorBean.setContent_url((String) methodCall.argument("content_url"));
        favorBean.setBrief((String) methodCall.argument("brief"));
        FavoriteUtil.addFavor(Util.getFinalDb(), favorBean);
    }

    /**
     * 取消收藏项
     *
     * @param context    上下文
     * @param methodCall flutter传入的收藏数据
     */
    public static void cancelCollectionData(Context context, MethodCall methodCall) {
        // Mirrors addCollectionData: with behaviour collection on, only a cancel event is reported
        // and the database is untouched.
        if (Variable.hgMemberBehaviorCollection) {
            reportCollectOrNot(context, methodCall, false);
            return;
        }
        String moduleId = (String) methodCall.argument("module_id");
        String content_id = (String) methodCall.argument("content_id");
        // Falls back to hashid whenever content_id is empty, even if hashid is empty too; the
        // removal then matches on that value and moduleId.
        if (TextUtils.isEmpty(content_id)) {
            content_id = (String) methodCall.argument("hashid");
        }
        FavoriteUtil.removeFavor(Util.getFinalDb(), content_id, moduleId);
    }

    /**
     * 上传统计
     *
     * @param context    上下文
     * @param methodCall flutter传入的收藏数据
     */
    private static void reportCollectOrNot(Context context, MethodCall methodCall, boolean isAdd) {
        HashMap<String, Object> map = new HashMap<>();
        // isAdd selects between the collect and collect_cancel event types; the rest of the map is
        // identical for add and cancel.
        map.put("op_type", isAdd ? StatsEventType.collect.getValue() : StatsEventType.collect_cancel.getValue());
        // Title and module id are sent twice, under the statistics field names (data_*) and under
        // the original Flutter argument names.
        map.put("data_title", methodCall.argument("title"));
        map.put("data_module_sign", methodCall.argument("module_id"));
        map.put("column_type", methodCall.argument("column_type"));
        map.put("title", methodCall.argument("title"));
        map.put("module_id", methodCall.argument("module_id"));
        map.put("pv", ConvertUtils.toString(methodCall.argument("pv")));
        map.put("uv", ConvertUtils.toString(methodCall.argument("uv")));
        map.put("mark", methodCall.argument("mark"));
        map.put("link", methodCall.argument("link"));
        map.put("activity_status", ConvertUtils.toString(methodCall.argument("activity_status")));
        map.put("indexpic", methodCall.argument("indexpic"));
        // Uses the same content_id/hashid choice as addCollectionData, and writes the chosen id to
        // both hashid and data_content_id.
        if (TextUtils.isEmpty((String) methodCall.argument("content_id")) && !TextUtils.isEmpty((String) methodCall.argument("hashid"))) {
            map.put("hashid",methodCall.argument("hashid"));
            map.put("data_content_id",methodCall.argument("hashid"));
        } else {
            map.put("hashid",methodCall.argument("content_id"));
            map.put("data_content_id",methodCall.argument("content_id"));
        }
        map.put("content_url", methodCall.argument("content_url"));
        map.put("brief", methodCall.argument("brief"));
        // Sent with a null third argument and the single platform tag
        // "HGMemberBehaviorStatistics".
        HGMemberBehaviorCollectUtils.sendNewsReportByPlat(context, map, null, "HGMemberBehaviorStatistics");
    }

    /**
     * 读取收藏列表
     *
     * @param methodCall flutter传入的参数
     * @param result     返回收藏列表的JSON字符串
     */
    public static void readCollectionList(MethodCall methodCall, MethodChannel.Result result) {
        String columnType = (String) methodCall.argument("column_type");
        // 转义单引号，防止拼接到查询条件中出错
        String column_type = "column_type='" + (columnType == null ? null : columnType.replace("'", "''")) + "'";
        List<FavorBean> list = FavoriteUtil.getFavorListByWhere(Util.getFinalDb(), column_type);
        List<JSONObject> mJsonObject = new ArrayList<>();
        JSONArray jsonObject = new JSONArray();
        // Each stored favourite becomes one JSON object; one that fails to serialise is skipped
        // and the rest are still returned.
        for (FavorBean favor : list) {
            JSONObject favorJsonObject = new JSONObject();
            try {
                favorJsonObject.put("column_type", favor.getColumn_type());
                favorJsonObject.put("title", favor.getTitle());
                // content_id is written under both hashid and content_id, so Flutter can read the
                // id by either name.
                favorJsonObject.put("hashid", favor.getContent_id());
                favorJsonObject.put("module_id", favor.getModule_id());
                favorJsonObject.put("pv", favor.getPv());
                favorJsonObject.put("uv", favor.getUv());
                favorJsonObject.put("mark", favor.getMark1());
                favorJsonObject.put("link", favor.getOutlink());
                favorJsonObject.put("activity_status", favor.getStatus());
                favorJsonObject.put("indexpic", favor.getPic1());
                favorJsonObject.put("content_id", favor.getContent_id());
                favorJsonObject.put("content_url", favor.getContent_url());
                favorJsonObject.put("brief", favor.getBrief());
                jsonObject.put(favorJsonObject);
                mJsonObject.add(favorJsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Always answers with a JSON array string, "[]" when nothing matches.
        result.success(jsonObject.toString());
    }

}
