/*
 * Bridges calls from Flutter pages to native Android code. The constructor binds this handler to
 * the "flutter.io/native_channel_method" MethodChannel on the given engine. onMethodCall then
 * branches on the method name and covers calendar bookings, audio and listen-news playback,
 * subscriptions, browse history, cached responses, praise records, network requests, sharing, ads
 * and navigation. Most branches read arguments from the MethodCall, call a utility class, and
 * answer through result.success, usually with a JSON string. Several branches only post events or
 * start screens and never answer, and any unknown name gets notImplemented. Across calls the
 * instance keeps mVodBean from playAudio, plus the view pager and scroll listener that the host
 * sets through the setters.
 */
package com.zenbefen.android.factory.flutter.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.BrowseHistoryBean;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.CustomAdBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.comp.compgoogleadmodel.R;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.flutter.FlutterUtil;
import com.zenbefen.android.factory.flutter.utils.MethodChannelPluginUtil;
import com.zenbefen.android.factory.interfaces.ChannelDataCallback;
import com.zenbefen.android.factory.interfaces.DoNextListener;
import com.zenbefen.android.factory.listeners.IColumnScrollChangedListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.teenagermode.TeenagerModeUtils;
import com.zenbefen.android.factory.ui.theme.util.ListUtils;
import com.zenbefen.android.factory.ui.theme.util.MapUtils;
import com.zenbefen.android.factory.ui.views.viewpager.MyViewPager;
import com.zenbefen.android.factory.util.AppointmentUtil;
import com.zenbefen.android.factory.util.BrowseHistoryDBUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.NewsReadManager;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.fusion.SubscribeActionUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.permission.Permission;
import com.zenbefen.android.factory.util.praise.CommomLocalPraiseUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.ui.CustomAdUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.floatwindow.util.FloatViewUtil;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.util.ThreadPoolUtil;
import com.zenbefen.android.util.rom.PermissionUtil;

import io.flutter.embedding.android.CareFlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Description: 本地和混合栈之间通讯的方式</p>
 *
 */
public class MethodChannelPlugin implements MethodChannel.MethodCallHandler {
    /**
     * Host context used for every utility call. Many branches cast it to Activity, so those
     * branches need an Activity here.
     */
    private Context mContext;
    private String router;
    /**
     * Folder under FlutterUtil.APP_IMAGE_PATH that getNativeImage resolves image names into. The
     * constructor creates it when it is missing.
     */
    private File imageDir;

    //viewpager的实例化对象
    private MyViewPager viewPager;

    /**
     * Last audio item built by playAudio from a call with a non-empty url. A later playAudio call
     * that only opens or closes the float window reuses it, and it is null until the first such
     * call arrives.
     */
    private VodBean mVodBean;

    /**
     * Receives the header alpha sent by scrollOffsetWithAlpha. While it is null those calls are
     * ignored.
     */
    protected IColumnScrollChangedListener columnScrollChangedListener;

    /**
     * Creating the instance is what binds the channel handler, so the returned plugin must be
     * kept. The caller needs it for setViewPager and setColumnScrollChangedListener. The router
     * value is always empty here.
     */
    public static MethodChannelPlugin register(Context context, FlutterEngine flutterEngine) {
        return new MethodChannelPlugin(context,"", flutterEngine);
    }

    /**
     * Setup order: bind this handler to the named channel, then register the generated Flutter
     * plugins, then make sure the image folder exists.
     */
    private MethodChannelPlugin(Context mContext, String router, FlutterEngine flutterEngine) {
        this.mContext = mContext;
        this.router = router;

        // The channel name must match the name used on the Dart side exactly, or no call reaches
        // onMethodCall.
        new MethodChannel(flutterEngine.getDartExecutor(), "flutter.io/native_channel_method").setMethodCallHandler(this);
        //一种方式注册自定义插件唯一
        try {
            // GeneratedPluginRegistrant is looked up by reflection, so this class compiles without
            // the generated class. Any lookup or invoke failure is swallowed, and the other
            // Flutter plugins then stay unregistered without any log.
            Class generatedPluginRegistrant = Class.forName("io.flutter.plugins.GeneratedPluginRegistrant");
            Method registrationMethod = generatedPluginRegistrant.getMethod("registerWith" , FlutterEngine.class);
            registrationMethod.invoke(null, flutterEngine);
        }catch (Exception e){
        }

        //图片文件夹
        imageDir = new File(FlutterUtil.APP_IMAGE_PATH);
        // mkdirs also creates missing parent folders. Its boolean result is not checked, so
        // getNativeImage may later work against a folder that does not exist.
        if (!imageDir.exists()){
            imageDir.mkdirs();
        }

    }

    /**
     * Must be called before Flutter sends setViewPagerScroll. Until then that call still answers
     * true but changes nothing.
     */
    public void setViewPager(MyViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /**
     * Flutter sends scroll alpha values through scrollOffsetWithAlpha; while this listener is
     * unset those values are dropped.
     */
    public void setColumnScrollChangedListener(IColumnScrollChangedListener columnScrollChangedListener) {
        this.columnScrollChangedListener = columnScrollChangedListener;
    }

    /**
     * Flutter delivers channel calls on the platform (main) thread. Every branch breaks or
     * returns, so there is no fall-through. Branches that never call result leave the Dart future
     * pending, so Dart code expecting an answer must only use methods that send one.
     */
    @Override
    public void onMethodCall(final MethodCall call, final MethodChannel.Result result) {
        switch (call.method) {
            // Read-only check of whether the appointment described by the arguments is already in
            // the calendar. Without calendar permission it answers "{}" instead of a status map.
            case "checkAppCalendarWithInfo":
                //检查日历添加事件
                if (PermissionUtil.checkPermission(mContext, Permission.Group.CALENDAR)){
                    FavorBean appointBean = FlutterUtil.getAppointBean(call);
                    boolean isOrder = AppointmentUtil.isOrder(mContext, appointBean);

                    // The reply is a JSON object with a boolean flutter_is_order and a readable
                    // status text, for example
                    // {"flutter_is_order":true,"flutter_order_message":"已预约"}.
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("flutter_is_order", isOrder);
                    map.put("flutter_order_message", isOrder ? "已预约" : "未预约");

                    result.success(new Gson().toJson(map));
                }else {
                    result.success("{}");
                }

                break;
            // Adds or removes a calendar appointment. Login comes first, then the calendar
            // permission, and the answer is sent from the permission callback.
            case "appCalendarWithInfo":
                //日历添加事件
                if (!MemberManager.isUserLogin()){
                    // Returning here without calling result opens the login screen but leaves the
                    // Dart call unanswered.
                    Go2Util.goLoginActivity(mContext, "");
                    return;
                }
                // Request code 9 is passed to FlutterUtil.requestPermission together with the
                // calendar permission group.
                int requestCode = 9;
                FlutterUtil.requestPermission(requestCode, Permission.Group.CALENDAR, new PermissionUtil.IPermissionCallBack() {
                    @Override
                    public void permissionsGranted() {
                        // flutter_is_order carries the state the caller currently shows: true asks
                        // for a cancel, while false or missing asks for a booking. A non-boolean
                        // value would throw ClassCastException on the cast.
                        boolean is_cancel = false;
                        if (call.argument("flutter_is_order") != null) {
                            is_cancel = (boolean) call.argument("flutter_is_order");
                        }
                        boolean isOrder = false;
                        FavorBean appointBean = FlutterUtil.getAppointBean(call);
                        isOrder = AppointmentUtil.isOrder(mContext, appointBean);
                        // The reply starts from the appointment data taken from the call, so it
                        // echoes those fields plus the two status keys. A null map is replaced so
                        // the puts below cannot fail.
                        HashMap<String, Object> map = FlutterUtil.getAppointData(call);
                        if (map == null) {
                            map = new HashMap<>();
                        }
                        // Four cases. Cancel of a booked item calls cancelOrder and reports
                        // !canceled. Cancel of an unbooked item reports false. Booking an item
                        // that is already booked reports true. Booking an unbooked item calls
                        // setOrder. Example: is_cancel true, isOrder true, cancelOrder returns
                        // true, so flutter_is_order becomes false with the cancel-success text.
                        if (is_cancel) {//取消
                            if (isOrder) {
                                boolean canceled = AppointmentUtil.cancelOrder(mContext, appointBean.getModule_id(), appointBean);
                                map.put("flutter_is_order", !canceled);
                                map.put("flutter_order_message", canceled ? "取消成功" : "取消失败");
                            } else {
                                map.put("flutter_is_order", false);
                                map.put("flutter_order_message", "已取消");
                            }
                        } else {
                            if (isOrder) {
                                map.put("flutter_is_order", true);
                                map.put("flutter_order_message", "已预约");
                            } else {
                                boolean success = AppointmentUtil.setOrder(mContext, appointBean.getModule_id(), appointBean);
                                map.put("flutter_is_order", success);
                                map.put("flutter_order_message", success ? "预约成功" : "预约失败");
                            }
                        }
                        result.success(new Gson().toJson(map));
                    }

                    @Override
                    public void permissionsDenied() {
                        // A denied permission always answers not booked, with a message asking the
                        // user to allow calendar access in settings.
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("flutter_is_order", false);
                        map.put("flutter_order_message", "不允许使用日历,请在设置中允许此App使用日历");

                        result.success(new Gson().toJson(map));
                    }
                });
                break;

            // Drives audio playback and the floating audio window. A non-empty url records the
            // item; then the call either toggles the window or starts AudioService. No result is
            // sent.
            case "playAudio":
                String state = (String) call.argument("state");
                String url = (String) call.argument("url");

                //音频播放
                String theme = (String) call.argument("theme");//主题
                String id = (String) call.argument("id");
                String channel_id = (String) call.argument("channel_id");
                String indexpic;
                String host = (String) call.argument("host");
                String dir = (String) call.argument("dir");
                String filepath = (String) call.argument("filepath");
                String filename = (String) call.argument("filename");
                indexpic = host + dir + filepath + filename;

                // Only a call with a url replaces mVodBean and saves the item to the music
                // database. Calls without a url keep the previous item.
                if (!TextUtils.isEmpty(url)){
                    mVodBean = new VodBean();
                    mVodBean.setId(id);
                    mVodBean.setTitle(theme);
                    mVodBean.setIndexpic(indexpic);
                    FloatViewUtil.saveMusic2DBTask(mContext, mVodBean, null, null, true);
                }

                // Pausing clears the static OPENSHOWQUICKENTRY flag in FloatViewUtil.
                if (TextUtils.equals(state, "pause")) {
                    FloatViewUtil.OPENSHOWQUICKENTRY = false;
                }
                String showAudioWindow = (String) call.argument("showAudioWindow");
                // When showAudioWindow is present the call only shows the float window (value
                // "open") or hides it (any other value), and AudioService is not started.
                // Otherwise the service is started, and only when both state and url are
                // non-empty.
                if (!TextUtils.isEmpty(showAudioWindow)){
                    MethodChannelPluginUtil.setFloatViewView(mContext, TextUtils.equals(showAudioWindow, "open"), mVodBean);
                }else {
                    if (!TextUtils.isEmpty(state) && !TextUtils.isEmpty(url)){
                        Intent intent = new Intent(mContext, AudioService.class);
                        // AudioService.MODE is static and is set before startService.
                        AudioService.MODE = "audio";
                        intent.putExtra("state", state);
                        intent.putExtra("url", url);
                        mContext.startService(intent);
                    }
                }

                break;

            // listen_state drives read-aloud news. "0" does nothing, "1" and "2" start the read
            // service and then set the content to read, and "3" closes the service. Other values
            // are ignored, and no result is sent in any case.
            case "goListenNew":
                //听新闻点击播放按钮
                String sign = (String) call.argument("sign");
                String listen_state = (String) call.argument("listen_state");
                if (TextUtils.equals(listen_state, "0")) {
                    //隐藏播放按钮
                } else if (TextUtils.equals(listen_state, "1") || TextUtils.equals(listen_state, "2")) {
                    //显示播放按钮
                    String styleInfo = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/readNewsStyle", "0");//对应配置文件
                    int listenNewsStyle = ConvertUtils.toInt(styleInfo);
                    //只播内容
                    String onlyContentInfo = ConfigureUtils.getMultiValue(ConfigureUtils.config_map,"attrs/isOnlyReadContent", "0");
                    boolean onlyContent = ConvertUtils.toBoolean(onlyContentInfo);
                    //启动听新闻
                    NewsReadManager.initReadNewsService(mContext, sign, listenNewsStyle, false, onlyContent);

                    //听新闻管理类，点击朗读时的逻辑处理
                    ThreadPoolUtil.executeScheduledThread(new Runnable() {
                        @Override
                        public void run() {
                            ((Activity)mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String newsId = (String) call.argument("id");
                                    String newsColumnId = (String) call.argument("column_id");
                                    ItemBaseBean newsBean = new ItemBaseBean();
                                    newsBean.setId(newsId);
                                    newsBean.setColumn_id(newsColumnId);

                                    TextView text = new TextView(mContext);
                                    ImageView img = new ImageView(mContext);
                                    //判断listen_state=1时，播放，2时暂停/停止，3时隐藏
                                    String showStr = TextUtils.equals(listen_state, "1") ? NewsReadManager.getListenText() : NewsReadManager.getPauseText();
                                    Util.setText(text, showStr);
                                    NewsReadManager.setReadContent(mContext, sign, newsBean, text, img);
                                }
                            });
                        }
                    }, 500);//延迟执行
                } else if (TextUtils.equals(listen_state, "3")) {
                    //关闭听新闻服务
                    NewsReadManager.closeService(mContext);
                }
                break;
            // Community subscribe toggle. isSubscribe is the current state parsed with toBoolean,
            // and the negation is sent, so a subscribed item gets unsubscribed. An empty sign
            // skips the call, and no result is sent.
            case "communitySubscribe":
                //网站订阅取消订阅
                String communitySign = (String) call.argument("sign");
                if(!TextUtils.isEmpty(communitySign)){
                    String communitySubscribeId = (String) call.argument("subscribeId");
                    String communitySubscribeState = (String) call.argument("isSubscribe");
                    boolean subscribeCurrentState = ConvertUtils.toBoolean(communitySubscribeState);
                    MethodChannelPluginUtil.communitySubscribe(mContext, communitySign, !subscribeCurrentState, communitySubscribeId);
                }
                break;
            // Opens the subscribe flow with a bundle. Unlike communitySubscribe, isSubscribe
            // counts as subscribed only when it equals "1", so "true" is treated as not
            // subscribed. The caller's class name and subscribeNeedSendEvent=true go along in the
            // bundle.
            case "goSubscribe":
                //网站订阅取消订阅
                String subscribeSign = (String)call.argument("sign");
                Bundle subscribeBundle = new Bundle();
                subscribeBundle.putString("sign", subscribeSign);
                subscribeBundle.putString("className", mContext.getClass().getName());
                subscribeBundle.putString("id", (String)call.argument("subscribeId"));
                subscribeBundle.putString("name", (String)call.argument("subscribeName"));
                String subscribeState = (String)call.argument("isSubscribe");
                boolean subscribeCurrentState = TextUtils.equals(subscribeState,"1");
                subscribeBundle.putBoolean("isSubsbried", subscribeCurrentState);
                subscribeBundle.putBoolean("subscribeNeedSendEvent",true);
                SubscribeActionUtil.goSubscribe(mContext,subscribeBundle,null);
                break;
            // MethodChannelPluginUtil.getCommentCount answers the result itself. If id or moduleId
            // is empty, nothing is answered.
            case "getCommentCount":
                //获取评论数
                String countId = (String)call.argument("id");
                String moduleId = (String)call.argument("moduleId");
                if(!TextUtils.isEmpty(countId) && !TextUtils.isEmpty(moduleId)){
                    MethodChannelPluginUtil.getCommentCount(countId, moduleId, result);
                }
                break;
            // Saves one browse-history row built from the call arguments. Any exception in either
            // step is logged and swallowed, and no result is sent.
            case "addBrowsingHistory":
                //添加浏览记录
                String picStr;
                try {
                    HashMap<String, Object> imgMap = call.argument("indexpic");
                    // A call either passes indexpic as a map of host, dir, filepath and filename,
                    // or passes a ready path as image. If either read throws, for example because
                    // indexpic is not a map, the picture becomes "".
                    if(imgMap == null){//部分调用需要指定路径
                        picStr = (String) call.argument("image");
                    }else{//兼容全部调用
                        picStr = (String) imgMap.get("host") + (String) imgMap.get("dir") + (String) imgMap.get("filepath") + (String) imgMap.get("filename");
                    }
                } catch (Exception e) {
                    LogUtil.e("hoge", e.toString());
                    e.printStackTrace();
                    picStr = "";
                }
                try {
                    // Prefixing "" turns a missing argument into the text "null", which is why the
                    // check below also compares against "null". The same prefix on the fields
                    // passed to save stores a literal "null" for each missing one.
                    String content_id = "" + call.argument("content_id");
                    String module_id = "" + call.argument("module_id");
                    FinalDb db = Util.getFinalDb();
                    // When content_id is missing, id is used as the content id, and an empty id is
                    // used when that is absent too.
                    if(TextUtils.isEmpty(content_id) || TextUtils.equals("null",content_id)){
                        if(call.hasArgument("id")){
                            content_id = "" + call.argument("id");
                        } else {
                            content_id = "";
                        }
                    }
                    // The link saved is outlink when that is non-empty and link otherwise. The id
                    // argument is passed again as its own field.
                    BrowseHistoryDBUtil.save(db
                            , content_id
                            , call.hasArgument("id") ? ""+call.argument("id") : ""
                            , "" + call.argument("content_fromid")
                            , picStr
                            , TextUtils.isEmpty((String)call.argument("outlink")) ? (String)call.argument("link") : (String)call.argument("outlink")
                            , module_id
                            , "" + call.argument("title")
                            , "" + call.argument("publish_time")
                            , "" + call.argument("content_url")
                            , "" + call.argument("is_have_content_tuji")
                            , "" + call.argument("is_have_content_video")
                            ,  "" + call.argument("is_audio"));
                } catch (Exception e) {
                    LogUtil.e("hoge", e.toString());
                    e.printStackTrace();
                }
                break;
            // Answers a JSON object mapping each stored content_id to "1", so Dart can test "has
            // this item been read" by key lookup. Duplicate ids collapse into one key, and an
            // empty history gives "{}".
            case "readBrowsingHistory":
                //读取浏览记录
                List<BrowseHistoryBean> list = BrowseHistoryDBUtil.getList(Util.getFinalDb());
                Map<String, String> historyMap = new HashMap<>();
                if (list != null && list.size() > 0) {
                    for (BrowseHistoryBean browseHistoryBean : list) {
                        historyMap.put(browseHistoryBean.getContent_id(), "1");
                    }

                }

                result.success(new Gson().toJson(historyMap));
                break;
            // Only type "getHealthData" is handled. The answer goes out as an event, so result is
            // never called here.
            case "shouldGetHealthData":
                String type = (String) call.argument("type");
                if (TextUtils.equals(type, "getHealthData")) {
                    SharedPreferences sp = mContext.getSharedPreferences("today_step_share_prefs", Context.MODE_PRIVATE);
                    //当前步数
                    int curr_step = (int) sp.getFloat("curr_step", 0);
                    // The step length is taken as 0.65 metres, so km = 0.65 * steps / 1000. For
                    // 10000 steps that is 6.5, sent as "6.50". The stored step count is a float
                    // and is truncated to an int first.
                    float stepSize = (float) 0.65;
                    //当前里程（公里）
                    float curr_km = (stepSize * curr_step) / 1000;

                    Bundle healthDataBundle = new Bundle();
                    healthDataBundle.putString("steps", "" + curr_step);
                    healthDataBundle.putString("km", "" + String.format("%.2f", curr_km));

                    // The health data goes back through the event bus, not through result.
                    EventUtil.getInstance().post("to_flutter_health_data", healthDataBundle);
                }
                break;
                //积分签到逻辑处理
            case "userSignIn":
                // onJifenSignAction never uses result, so userSignIn is never answered.
                onJifenSignAction("sign", result);
                break;
            // urls must be a JSON array string, parsed with fastjson. position must be present,
            // because unboxing a null into int throws NullPointerException.
            case "goImageViewer":
                //普通图片浏览器查看
                String urlStr = (String) call.argument("urls");
                int position = (int) call.argument("position");

                List<String> urlList = JSON.parseArray(urlStr, String.class);
                String[] images = urlList.toArray(new String[urlList.size()]);
                // An empty list returns without opening the viewer and without answering.
                if (images == null || images.length == 0) {
                    return;
                }
                Bundle imgBundle = new Bundle();
                imgBundle.putStringArray("urls", images);
                imgBundle.putInt("position", position);
                imgBundle.putBoolean("noWifiShowPic", true);
                // Opens the image viewer route built by Go2Util.join, with noWifiShowPic forced to
                // true.
                Go2Util.goTo(mContext, Go2Util.join("image", "ImageViewer", null), null, null, imgBundle);
                break;
            // The removal is done in MethodChannelPluginUtil, and no result is sent.
            case "cancelCollectionData":
                //取消收藏
                MethodChannelPluginUtil.cancelCollectionData(mContext, call);
                break;
            // Caches a response under its url key. Only ArrayList data is converted to JSON and
            // saved; maps or strings are skipped, and the call still answers true.
            case "storageRequestData":
                //缓存接口返回的数据
                String storageUrl = (String) call.argument("url");
                Object data = call.argument("data");

                if (data instanceof ArrayList) {
                    Util.save(Util.getFinalDb(), DBListBean.class, JsonUtil.list2json((ArrayList) data), storageUrl);
                }
                result.success(true);
                break;
            // Reads back what storageRequestData saved for the same url. It answers null when
            // nothing is stored.
            case "obtainRequestData":
                String obtainUrl = (String) call.argument("url");

                DBListBean bean = Util.find(Util.getFinalDb(), DBListBean.class, obtainUrl);
                String responseData = bean != null ? bean.getData() : null;
                result.success(responseData);
                break;
            // Answers with whatever CommomLocalPraiseUtil.checkPraise returns for the local
            // database.
            case "goToObtainPraise":
                //获取点赞状态
                result.success(CommomLocalPraiseUtil.checkPraise(Util.getFinalDb()));
                break;
            // Removes the local praise record for content_id and module_id. No result is sent.
            case "cancelPraiseData":
                //存储取消点赞
                String contentId = (String) call.argument("content_id");
                String cancleModuleId = (String) call.argument("module_id");
                CommomLocalPraiseUtil.canclePraiseAction(Util.getFinalDb(), contentId, cancleModuleId);
                break;
            // Shares a screenshot poster only when poster_img is non-empty. No result is sent.
            case "pictureShareTo":
                //截图之后分享
                String poster_img = (String)call.argument("poster_img");
                if (!TextUtils.isEmpty(poster_img)) {
                    MethodChannelPluginUtil.goSharePic(mContext, poster_img);
                }
                break;
            // Flutter names are renamed for the comment screen: id becomes cmid, bundle_id becomes
            // app_uniqueid, and module_id becomes mod_uniqueid. module_sign picks the comment
            // module, and no result is sent.
            case "goToComment":
                //查看评论/发评论
                Bundle bundle = new Bundle();
                bundle.putString("cmid",(String)call.argument("id"));
                bundle.putString("app_uniqueid",(String)call.argument("bundle_id"));
                bundle.putString("mod_uniqueid",(String)call.argument("module_id"));
                bundle.putString("content_id",(String)call.argument("content_id"));
                bundle.putString("column_id", (String)call.argument("column_id"));
                String module_sign = (String) call.argument("module_sign");
                Go2Util.goToComment(mContext, module_sign, false, bundle);
                break;
            // zanNeedLogin defaults to "1", so praising needs a login unless the config turns it
            // off. When login is required, goToPraise runs only from onLoginSuccess, and if the
            // user never logs in the call stays unanswered.
            case "goToStorePraise":
                //存储当前点赞信息
                boolean attrZanNeedLoign = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/zanNeedLogin","1"));
                if(!MemberManager.isUserLogin() && attrZanNeedLoign){
                    LoginUtil.getInstance(mContext).goLogin(null, new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context context) {
                            goToPraise(context, call, result);
                        }
                    });
                }else{
                    goToPraise(mContext, call, result);
                }
                break;
            // Sign "main" returns the whole configuration; any other sign returns that module's
            // configuration string, which may be null.
            case "getConfigInfo":
                String sign1 = (String) call.argument("sign");
                String configResult = null;
                if(TextUtils.equals("main", sign1)){
                    configResult = ConfigureUtils.readConfig();//读取总配置
                } else {
                    configResult = ConfigureUtils.getModuleDataString(sign1);//读取子配置
                }
                result.success(configResult);
                break;
            // Answers one of three maps as JSON: request params, request headers, or the headers
            // from DataRequestUtil for "getUserAgent". An unknown type is never answered.
            case "getRequestInfo":
                //获取请求信息
                String infoType = (String) call.argument("type");
                if (TextUtils.equals(infoType, "getHttpParams")) {//请求参数
                    Map<String, String> httpParams = DataRequestUtil.getInstance(BaseApplication.getInstance()).getHttpParams();
                    result.success(JsonUtil.map2json(httpParams));
                } else if (TextUtils.equals(infoType, "getHttpHeaders")) {//请求头
                    Map<String, String> httpHeaders = Util.getRequestHeader(BaseApplication.getInstance());
                    result.success(JsonUtil.map2json(httpHeaders));
                } else if (TextUtils.equals(infoType, "getUserAgent")) {//UA
                    Map<String, String> ua = DataRequestUtil.getInstance(BaseApplication.getInstance()).getHttpHeaders();
                    result.success(JsonUtil.map2json(ua));
                }
                break;
            // Wraps a Flutter event for native listeners as {eventName: "eventbus2flutter", event,
            // data}. data is objects.obj when objects is present. The map is posted under
            // ACTION_EVENT_BUS_TO_FLUTTER, and no result is sent.
            case "eventbus2Native":
                HashMap<String, Object> objects = (HashMap<String, Object>) call.argument("objects");
                Map map = new HashMap();
                map.put("eventName", "eventbus2flutter");
                map.put("event", call.argument("event"));
                if(objects != null){
                    map.put("data", objects.get("obj"));
                }
                EventUtil.getInstance().post("", Constants.ACTION_EVENT_BUS_TO_FLUTTER, map);
                break;
            // Answers the base app info map as a JSON string.
            case "getBaseAppinfo":
                Map<String, String> appInfo = MethodChannelPluginUtil.getBaseAppinfo();
                result.success(new Gson().toJson(appInfo));
                break;
            // In a CareFlutterActivity, back goes through exitApp with the exit-confirmation text.
            // In any other screen the activity just finishes. Both casts need mContext to be an
            // Activity.
            case "backToApp":
                //返回按钮点击事件， 关闭当前页面， 也可以是返回上一页
                if (mContext instanceof CareFlutterActivity) {
                    BaseApplication.getInstance().exitApp((Activity) mContext, mContext.getString(R.string.confirm_exit_system));
                } else {
                    ((Activity) mContext).finish();
                }
                result.success(true);

                break;
            // Opens the lock-screen route with isLockScreenStatus=1. No result is sent.
            case "backToLockScreen":
                Go2Util.goTo(mContext, "sign/LockScreen?isLockScreenStatus=1","","",null);
                break;
            // Starts the configured main activity from mContext with no extra flags. No result is
            // sent.
            case "backToRootApp":
                Intent intent = new Intent();
                intent.setClass(mContext, ConfigureUtils.getMainActivity());
                mContext.startActivity(intent);
                break;
            // Saving is done in MethodChannelPluginUtil, and no result is sent.
            case "addCollectionData":
                MethodChannelPluginUtil.addCollectionData(mContext, call);
                break;
            // Answers a JSON object of only the subscription keys whose value is TRUE. When no
            // user token exists it answers "{}".
            case "readSubscribeDict":
                String userId = MemberManager.getUserToken();
                if(!TextUtils.isEmpty(userId)){
                    HashMap<String, Object> subMap = new HashMap<>();
                    Set<String> subKeySet = SubscribeActionUtil.subscribeMap.keySet();
                    for(String key : subKeySet){
                        Boolean isThisSubKey = SubscribeActionUtil.subscribeMap.get(key);
                        if (Boolean.TRUE.equals(isThisSubKey)) {
                            subMap.put(key, isThisSubKey);
                        }
                    }
                    result.success(JsonUtil.map2json(subMap));
                }else{
                    result.success("{}");
                }
                break;
            // After the token request finishes, the reply reads the static
            // Variable.SETTING_XY_USER_TOKEN whether or not isSuccess is true. The value sent is
            // therefore whatever that field holds at that moment.
            case "getXYToken":
                MemberManager.getXYToken(mContext, new ChannelDataCallback() {
                    @Override
                    public void dataCallback(boolean isSuccess, Object object) {
                        Map<String, String> xyMap = new HashMap<>();
                        xyMap.put("userXYTokenKey", Variable.SETTING_XY_USER_TOKEN);
                        result.success(new Gson().toJson(xyMap));
                    }
                });

                break;
            // Proxies a network request for Flutter. The url is resolved by ConfigureUtils.getUrl,
            // and caller headers are merged over the default headers, so caller values win on
            // equal keys. Errors are still sent through result.success as {"Error": text}. A type
            // other than get, post or put is never answered.
            case "getAppFactoryNetData":
                String requestMethed = (String) call.argument("type");
                String factoryUrl = ConfigureUtils.getUrl((String) call.argument("url"));
                HashMap<String, String> headers = call.argument("headers");

                Map<String, String> headersMap = Util.getRequestHeader(mContext);
                if (!MapUtils.isEmpty(headers)) {
                    headersMap.putAll(headers);
                }
                if (TextUtils.equals("get", requestMethed)) {//get
                    DataRequestUtil.getInstance(mContext).request(factoryUrl, 0, headersMap, new HGLNet.SuccessResponseListener() {
                        @Override
                        public void successResponse(String response) {
                            result.success(response);
                        }
                    }, new HGLNet.ErrorResponseListener() {
                        @Override
                        public void errorResponse(String errorInfo) {
                            Map<String, String> errorMap = new HashMap<>();
                            // The network-error text replaces errorInfo only when the device is
                            // offline and errorInfo is empty. In every other case errorInfo is
                            // passed through as is.
                            errorMap.put("Error", !Util.isConnected() && Util.isEmpty(errorInfo) ? "网络异常" : errorInfo);

                            result.success(new Gson().toJson(errorMap));
                        }
                    });
                } else if (TextUtils.equals("post", requestMethed)) {//post
                    // post bodies come from the params argument and are passed after the
                    // listeners, together with the merged headers.
                    HashMap<String, Object> postParams = call.argument("params");
                    DataRequestUtil.getInstance(mContext).post(factoryUrl, 0, headersMap, new HGLNet.SuccessResponseListener() {
                        @Override
                        public void successResponse(String response) {
                            result.success(response);
                        }
                    }, new HGLNet.ErrorResponseListener() {
                        @Override
                        public void errorResponse(String errorInfo) {
                            Map<String, String> errorMap = new HashMap<>();
                            errorMap.put("Error", !Util.isConnected() && Util.isEmpty(errorInfo) ? "网络异常" : errorInfo);

                            result.success(new Gson().toJson(errorMap));
                        }
                    }, postParams);
                }else if(TextUtils.equals("put", requestMethed)) {
                    // The put call receives the params but not headersMap, so merged headers are
                    // not sent on put.
                    HashMap<String, Object> putParams = call.argument("params");
                    DataRequestUtil.getInstance(mContext).put(factoryUrl, 0, new HGLNet.SuccessResponseListener() {
                        @Override
                        public void successResponse(String response) {
                            result.success(response);
                        }
                    }, new HGLNet.ErrorResponseListener() {
                        @Override
                        public void errorResponse(String errorInfo) {
                            Map<String, String> errorMap = new HashMap<>();
                            errorMap.put("Error", !Util.isConnected() && Util.isEmpty(errorInfo) ? "网络异常" : errorInfo);

                            result.success(new Gson().toJson(errorMap));
                        }
                    }, putParams);
                }
                break;
            // Answers the absolute resource folder path, or "" when the folder does not exist.
            case "getAppResourcePath":
                File resoucePathFile = new File(FlutterUtil.APP_RESOURCE_PATH);
                String resourceFilePath = "";

                if (resoucePathFile.exists()) {
                    resourceFilePath = resoucePathFile.getAbsolutePath();
                }

                result.success(resourceFilePath);
                break;
            // The argument keys are read exactly as spelled here ("CoordainateX", "CoordainateY"),
            // so the Dart side must send the same spelling. No result is sent.
            case "mapNavigation":
                //地图导航调用
                String startX = (String) call.argument("CoordainateX");
                String address = (String) call.argument("address");
                String startY = (String) call.argument("CoordainateY");

                MethodChannelPluginUtil.showMapActionAlert(mContext, startX, startY, address);
                break;
            // The notice count is stored per user under ALL_MESSAGE_COUNT plus the user id.
            // Without a user id it answers {"allNoticeCount":"0"}.
            case "obtainUserActionData":

                JSONObject jsonObject = new JSONObject();
                try {
                    String allMessageCount = "0";
                    if (!TextUtils.isEmpty(Variable.SETTING_USER_ID)) {
                        allMessageCount = SharedPreferenceService.getInstance(BaseApplication.getInstance()).get(Constants.ALL_MESSAGE_COUNT + Variable.SETTING_USER_ID, "0");
                    }
                    jsonObject.put("allNoticeCount", allMessageCount);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                result.success(jsonObject.toString());
                break;
            // Writes the count under the same per-user key that obtainUserActionData reads. With
            // an empty user id the key is the bare prefix, and no result is sent.
            case "storageUserActionData":
                String allNoticeCount = (String) call.argument("allNoticeCount");
                String messageCountKey = Constants.ALL_MESSAGE_COUNT + Variable.SETTING_USER_ID;

                SharedPreferenceService.getInstance(BaseApplication.getInstance()).put(messageCountKey, allNoticeCount);

                break;

            // The image path is resolved immediately, but the answer is posted 150 ms later on the
            // main handler.
            case "getNativeImage":
                //将图片存入本地
                String imageName = (String) call.argument("name");
                final String imagePath = MethodChannelPluginUtil.getNativeImage(imageDir, imageName);
                Util.getHandler(BaseApplication.getInstance()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        result.success(imagePath);
                    }
                }, 150);

                break;
            // Forwards the data string unchanged to native listeners through EventUtil. No result
            // is sent.
            case "updateNativeUi":
                //通过flutter层，更新native层的数据
                String uiData = call.argument("data");
                EventUtil.getInstance().post(Constants.SIGN_UPDATE_NATIVE_UI,Constants.ACTION_UPDATE_NATIVE_UI,uiData);
                break;
            // Fetches a pop-up ad for the module named by sign and shows it on mContext as an
            // Activity. An empty sign does nothing, and no result is sent.
            case "openWindowAD":
                // 打开应用时的开窗广告
                String windowSign = (String) call.argument("sign");
                String windowColumnId = (String) call.argument("column_id");

                if (!TextUtils.isEmpty(windowSign)) {
                    Map<String, String> config = ConfigureUtils.getModuleData(windowSign);
                    Map<String, String> apiMap = config != null ? ConfigureUtils.toMap(config.get("api")) : null;

                    // The adc URL comes from the module's api map. When a column id is present,
                    // "&colid=<id>" is appended as text, for example "...?a=1" becomes
                    // "...?a=1&colid=12".
                    String openAppAD = ConfigureUtils.getUrl(apiMap, "adc");
                    if(!TextUtils.isEmpty(windowColumnId)){
                        openAppAD = openAppAD+"&colid="+windowColumnId;
                    }
                    CustomAdUtil.getAdBean(openAppAD, 2, new DoNextListener() {
                        @Override
                        public void doNext(final Object obj) {
                            // The popup appears only when the returned ad has non-empty material.
                            // A click on it sends an ad-action statistics report built from the
                            // ad's title and outlink.
                            if (obj != null) {
                                final CustomAdBean customAdBean = (CustomAdBean) obj;
                                if (customAdBean != null && !TextUtils.isEmpty(customAdBean.getAd_material())) {
                                    CustomAdUtil.showPopupAd((Activity) mContext, ConfigureUtils.getMultiValue(config, "attrs/adPopupStyle", "1"), customAdBean.getAd_material(), customAdBean.getAd_outlink(), customAdBean.getCountdownDuration(), new OnClickEffectiveListener() {
                                        @Override
                                        public void onClickEffective(View v) {
                                            HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getAdActionParams(mContext, "广告", customAdBean.getAd_title(), customAdBean.getAd_outlink()));
                                        }
                                    });
                                }
                            }
                        }
                    });
                }

                break;
            // state is the text "true" or "false" turned into a boolean by ConvertUtils.toBoolean.
            // Without a view pager only the answer true is sent.
            case "setViewPagerScroll":
                //设置首页viewpager是否可以横向滚动： state false禁止滚动   true允许滚动
                String viewPagerScrollState = (String) call.argument("state");
                if(viewPager != null){
                    viewPager.setCanScroll(ConvertUtils.toBoolean(viewPagerScrollState));
                    //延迟20毫秒重新设置当前页，刷新滑动状态
                    Util.getHandler(mContext).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            viewPager.setCurrentItem(viewPager.getCurrentItem(), false);
                        }
                    }, 20);
                }

                result.success(true);
                break;
            // alpha arrives as a string and goes through Float.parseFloat. A missing value throws
            // NullPointerException and a non-number throws NumberFormatException, though only
            // while a listener is set. No result is sent.
            case "scrollOffsetWithAlpha":
                //flutter页面滑动距离传给native
                String alphaStr = (String) call.argument("alpha");
                if(columnScrollChangedListener != null){
                    columnScrollChangedListener.setBackgroundAlpha(Float.parseFloat(alphaStr));
                }
                break;
            // Opens the outlink with extra bundle entries taken from the data argument.
            // event_from_type "2" is put after those entries, so it overrides any key of the same
            // name in data.
            case "goLink":
                //点击外部 outlink
                String hfLink = (String) call.argument("outlink");
                Bundle param = new Bundle();
                parseExtraData(call, param);
                param.putString("event_from_type", "2");
                Go2Util.goTo(mContext, "", hfLink, "", param);
                result.success(true);
                break;
            // Passes the isOpen text straight to TeenagerModeUtils. No result is sent.
            case "openYoungsters":
                String isOpenYoungsters = (String) call.argument("isOpen");
                TeenagerModeUtils.openYoungsters(mContext, isOpenYoungsters);
                break;
            // overridePendingTransition after finish() sets the exit animation used for this
            // close. Enter is 0 (none) and exit is the top-out animation.
            case "revealBackToApp":
                //关闭当前页面并执行退出动画
                if (mContext instanceof Activity) {
                    Activity activity = (Activity) mContext;
                    activity.finish();
                    activity.overridePendingTransition(0, R.anim.video_anim_top_out);
                }
                result.success(true);
                break;
            // Builds the share bundle. An empty contentUrl falls back to
            // Variable.SHARE_URL_DEFAULT. A poster image also sets share_from_news "1".
            // showCopyLink defaults to true when missing, and no result is sent.
            case "shareTo":
                //分享
                String shareTitle = (String) call.argument("title");
                String shareBrief = (String) call.argument("brief");
                String shareContentUrl = (String) call.argument("contentUrl");
                if (TextUtils.isEmpty(shareContentUrl)) {
                    shareContentUrl = Variable.SHARE_URL_DEFAULT;
                }
                String shareImageLink = (String) call.argument("imageLink");

                Bundle shareBundle = new Bundle();
                shareBundle.putString("title", shareTitle);
                shareBundle.putString("content", shareBrief);
                shareBundle.putString("content_url", shareContentUrl);
                shareBundle.putString("pic_url", shareImageLink);
                String sharePoster_img = (String) call.argument("poster_img");
                if (!TextUtils.isEmpty(sharePoster_img)) {
                    shareBundle.putString("share_from_news", "1");
                    shareBundle.putString("poster_img", sharePoster_img);
                }

                String shareBundleId = (String) call.argument("bundle_id");
                // The key "modle_id" is read and written with exactly this spelling, so both the
                // Dart side and the share screen use it.
                String shareModuleId = (String) call.argument("modle_id");
                String shareColumnId = (String) call.argument("column_id");
                String shareColumnName = (String) call.argument("column_name");
                String shareContentfromId = (String) call.argument("content_fromid");
                String shareContentId = (String) call.argument("content_id");
                String shareContentType = (String) call.argument("content_type");
                String showCopyLink = (String) call.argument("showCopyLink");//是否需要复制链接，默认为true
                shareBundle.putString("bundle_id", shareBundleId);
                shareBundle.putString("modle_id", shareModuleId);
                shareBundle.putString("column_id", shareColumnId);
                shareBundle.putString("column_name", shareColumnName);
                shareBundle.putString("content_fromid", shareContentfromId);
                shareBundle.putString("content_id", shareContentId);
                shareBundle.putString("content_type", shareContentType);
                shareBundle.putBoolean("showCopyLink", ConvertUtils.toBoolean(showCopyLink,true));
                Go2Util.goShareActivity(mContext, "", shareBundle, null);
                break;
            // platTags must be a JSON array string. When it parses to an empty list, a zero-length
            // array is passed instead. No result is sent.
            case "sendNewsReport":
                //发送数据统计
                String webviewTitle = (String) call.argument("methodName");
                String webviewUrl = (String) call.argument("page");
                HashMap<String, Object> webviewParams = (HashMap<String, Object>) call.argument("params");

                String _webviewList = (String) call.argument("platTags");
                List<String> webviewTagsList = JSON.parseArray(_webviewList, String.class);
                String[] webviewTags = new String[0];
                if (!ListUtils.isEmpty(webviewTagsList)) {
                    webviewTags = webviewTagsList.toArray(new String[webviewTagsList.size()]);
                }
                MethodChannelPluginUtil.sendNewsReport(mContext, webviewTitle, webviewUrl, webviewParams, webviewTags);
                break;
            // Full screen posts 2 to both the main tab bar (hide) and the list container named by
            // sign_of_listcontainer (enter full screen). Leaving full screen posts 1 to both. No
            // result is sent.
            case"setListVideoFullScreen":
                String listVideoFullScreenState = (String) call.argument("state");
                String signOfListContainer = (String) call.argument("sign_of_listcontainer");
                if(ConvertUtils.toBoolean(listVideoFullScreenState)){
                    //隐藏底部tab栏
                    EventUtil.getInstance().post("hide_main_tab_sign", "hide_main_tab_action", 2);
                    //通知列表视频进入全屏
                    EventUtil.getInstance().post(signOfListContainer, "video_play_action", 2);
                }else{
                    EventUtil.getInstance().post("hide_main_tab_sign", "hide_main_tab_action", 1);
                    EventUtil.getInstance().post(signOfListContainer, "video_play_action", 1);
                }
                break;
            // Any method name not listed above is answered with notImplemented.
            default:
                result.notImplemented();
                break;
        }
    }

    /**
     * 跳转积分签到个人中心的时候，如果未登录，跳转登录页
     */
    private void onJifenSignAction(String signStr, final MethodChannel.Result result) {
        // With no signCustomLink configured for the module, check-in runs through
        // UserSettingUtil.goCheckIn(0), with no login check here. With a link configured, a
        // logged-out user is sent to login and a logged-in user opens the link.
        String jifenSignLink = ConfigureUtils.getMultiValue(ConfigureUtils.getModuleData(signStr), "attrs/signCustomLink", "");
        if(TextUtils.isEmpty(jifenSignLink)){
            try {
                // UserSettingUtil is loaded by reflection, so this class does not depend on it at
                // compile time. A missing class or method, or any failure inside goCheckIn, is
                // only logged.
                Class c = Class.forName("com.zenbefen.android.factory.util.UserSettingUtil");
                Object o = c.getConstructor(new Class[]{Context.class, FinalDb.class, SharedPreferenceService.class, String.class}).newInstance(new Object[]{mContext, Util.getFinalDb(), SharedPreferenceService.getInstance(mContext), signStr});
                c.getMethod("goCheckIn", new Class[]{int.class}).invoke(o, new Object[]{0});
            } catch (Exception e) {
                LogUtil.e("StatisticsJiceAccess", e.getMessage());
            }
        }else{
            if (!MemberManager.isUserLogin()) {
                Go2Util.goLoginActivity(mContext, signStr);
                return;
            }
            Go2Util.goTo(mContext, "", jifenSignLink, "", null);
        }

    }

    /**
     * 点赞逻辑处理
     * @param context
     * @param call
     * @param result
     */
    private void goToPraise(Context context, MethodCall call, MethodChannel.Result result){
        //点赞
        CloudStatisticsShareBean shareBean = new CloudStatisticsShareBean();
        // The praise record takes id, module, count and title from the call arguments. Each value
        // is cast to String, so a non-string argument throws inside this try.
        try {
            shareBean.setId((String) call.argument("content_id"));
            shareBean.setModule_id((String) call.argument("module_id"));
            shareBean.setPraise_num((String) call.argument("praise_num"));
            shareBean.setTitle((String) call.argument("title"));
        } catch (Exception e) {
            e.printStackTrace();
            result.success("{\"storePraiseResult\":\"0\"}");
        }
        // The praise is stored locally with the built bean, and the reply
        // {"storePraiseResult":"1"} is then sent.
        CommomLocalPraiseUtil.onPraiseAction(context, Util.getFinalDb(), shareBean);
        result.success("{\"storePraiseResult\":\"1\"}");
    }

    /**
     * 解析data参数中的额外数据
     * @param call
     * @param param
     */
    private void parseExtraData(MethodCall call, Bundle param) {
        // Does nothing when data is absent or empty. Only a data string that starts with "{" is
        // parsed as a JSON object.
        if(!call.hasArgument("data") || TextUtils.isEmpty((String) call.argument("data"))) {
            return;
        }
        String string = (String) call.argument("data");
        // Each top-level key is copied into the bundle as a string by JsonUtil.parseJsonBykey,
        // e.g. {"a":"1","b":2} gives a="1" and b as text. Arrays and plain strings are ignored. A
        // JSONException during parsing leaves the bundle unchanged.
        if( string.startsWith("{")){
            try {
                JSONObject jsonObject = new JSONObject(string);

                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    param.putString(key, JsonUtil.parseJsonBykey(jsonObject, key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
