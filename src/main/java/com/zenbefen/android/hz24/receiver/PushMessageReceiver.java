/*
 * Receives JPush callbacks and turns push payloads into screens or system notifications. A custom
 * message goes from onMessage through handleCustomData. Type "14" fetches link details over the
 * network and then calls showWebNotice. Every other type goes to showNotice, which picks the
 * target activity and posts a notification with a PendingIntent. A tapped JPush notification goes
 * from onNotifyMessageOpened to notificationOpen, which uses the same messagetype switch but
 * starts the activity directly. Both paths read and write the shared AppApplication.mUserInfo and
 * check AppApplication.getCurrentActivity, so a push can change the module selection or refresh a
 * live screen that is already open.
 */
package com.zenbefen.android.hz24.receiver;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.ActivityDetailActivity;
import com.zenbefen.android.hz24.activity.BannerWebView;
import com.zenbefen.android.hz24.activity.InformationDetailActivity;
import com.zenbefen.android.hz24.activity.LiveHZActivity;
import com.zenbefen.android.hz24.activity.LoadingActivity;
import com.zenbefen.android.hz24.activity.LoginActivity;
import com.zenbefen.android.hz24.activity.LovingMomentActivity;
import com.zenbefen.android.hz24.activity.MenuActivityNew;
import com.zenbefen.android.hz24.activity.MyServicesListActivity;
import com.zenbefen.android.hz24.activity.NewsSubjectActivity;
import com.zenbefen.android.hz24.activity.OtherServicesActivity;
import com.zenbefen.android.hz24.activity.PrizePhotosActivity;
import com.zenbefen.android.hz24.activity.SameCityListActivity;
import com.zenbefen.android.hz24.activity.VidioActivity;
import com.zenbefen.android.hz24.activity.civiccenter.CivicCenterActivity;
import com.zenbefen.android.hz24.activity.civiccenter.HotQuesActivity;
import com.zenbefen.android.hz24.activity.helpanddo.HelpAndDoDetailActivity;
import com.zenbefen.android.hz24.activity.live.LivePicTextDetailActivity;
import com.zenbefen.android.hz24.activity.paike.activity.PaiKeDetailActivity;
import com.zenbefen.android.hz24.net.LinkResult;
import com.zenbefen.android.hz24.params.BaseParam;
import com.zenbefen.android.hz24.util.AES128;
import com.zenbefen.android.hz24.util.ActivityManagerUtil;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.GsonTools;
import com.zenbefen.android.hz24.util.OkhttpResultHandler;
import com.zenbefen.android.hz24.util.SharePreferenceUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 推送消息接收类
 */
public class PushMessageReceiver extends JPushMessageReceiver {
    /**
     * Log tag shared by every callback in this receiver.
     */
    private static final String TAG = "PushMessageReceiver";

    /**
     * Called when message received
     *
     * @param context       Application context
     * @param customMessage 收到的消息实体类
     */
    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        Log.e(TAG, "[onMessage] " + customMessage);
        //推送内的自定义数据
        final String message = customMessage.message;
        // Only the raw message string is passed on; the title, description and routing data are
        // all parsed from that JSON by handleCustomData.
        handleCustomData(context, message);
    }

    /**
     * Called when your user taps the notification
     *
     * @param context             Application context
     * @param notificationMessage 收到的通知实体类
     */
    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        Log.e(TAG, "[onNotifyMessageOpened] " + notificationMessage);
        try {
            //打开自定义的Activity
            JsonBean.CustomContentBean bean = GsonTools.changeGsonToBean(notificationMessage.notificationExtras, JsonBean.CustomContentBean.class);
            // If the extras parse to null, nothing opens and the tap is only logged.
            if (bean != null) {
                Log.e(TAG, "showNotice: " + bean.pushid);
                //处理业务
                notificationOpen(context, bean);
            }
        } catch (Throwable throwable) {
            // Any Throwable from parsing or routing ends here. An example is a null messagetype,
            // because a switch on a null String throws NullPointerException. The user then lands
            // on the main menu instead of nothing happening; NEW_TASK is needed because this
            // context is not an Activity.
            Intent i = new Intent(context, MenuActivityNew.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }

    /**
     * Called when your user opened the notification message action
     *
     * @param context Application context
     * @param intent  回传数据，如若使用了Action识别，从此Intent中获取
     */
    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        Log.e(TAG, "[onMultiActionClicked] 用户点击了通知栏按钮");
        Bundle bundle = intent.getExtras();
        // The extra key is the one JPush uses for a notification action button; a missing key ends
        // the method early.
        String nActionExtra = bundle.getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");
        if (nActionExtra == null) {
            Log.d(TAG, "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
            return;
        }
        // Each button value is only logged; no button starts a screen.
        if (nActionExtra.equals("my_extra1")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮一");
        } else if (nActionExtra.equals("my_extra2")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮二");
        } else if (nActionExtra.equals("my_extra3")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮三");
        } else {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮未定义");
        }
    }

    /**
     * Called when receive a notification
     *
     * @param context             Application context
     * @param notificationMessage 收到的通知实体类
     */
    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        // Arrival of a JPush-built notification needs no work here; routing happens only when the
        // notification is tapped.
        Log.e(TAG, "[onNotifyMessageArrived] " + notificationMessage);
    }

    /**
     * Called when a notification is dismissed
     *
     * @param context        Application context
     * @param notificationMessage 收到的通知实体类
     */
    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
        Log.e(TAG, "[onNotifyMessageDismiss] " + notificationMessage);
    }

    /**
     * Called when register callback
     *
     * @param context      Application context
     * @param registration 注册Id
     */
    @Override
    public void onRegister(Context context, String registration) {
        Log.e(TAG, "[onRegister] " + registration);
        // The registration id is saved before CommonUtils.uploadPush is called with just the
        // context.
        SharePreferenceUtil.setPushChannelid(context, registration);
        CommonUtils.uploadPush(context);
    }

    /**
     * Called when connected state changed
     *
     * @param context   Application context
     * @param isConnect 长连接后台连接状态
     */
    @Override
    public void onConnected(Context context, boolean isConnect) {
        // Connection state changes are only logged.
        Log.e(TAG, "[onConnected] " + isConnect);
    }

    /**
     * Called when command result callback
     *
     * @param context    Application context
     * @param cmdMessage 命令结果实体类
     */
    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        Log.e(TAG, "[onCommandResult] " + cmdMessage);
    }

    /**
     * Called when uploading tag result
     *
     * @param context     Application context
     * @param jPushMessage    提交结果实体类
     */
    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        //可以根据sequence自行区分处理逻辑，这里默认使用帮助类TagAliasOperatorHelper处理
        TagAliasOperatorHelper.getInstance().onTagOperatorResult(context, jPushMessage);
        // Each tag, alias and phone-number result goes to the TagAliasOperatorHelper singleton
        // first and then to the base class, so the helper sees the result before the default
        // handling.
        super.onTagOperatorResult(context, jPushMessage);
    }

    /**
     * Called when checking tag callback
     *
     * @param context    Application context
     * @param jPushMessage 查询结果实体类
     */
    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        // Tag check results follow the same delegate-then-super order.
        TagAliasOperatorHelper.getInstance().onCheckTagOperatorResult(context, jPushMessage);
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    /**
     * Called when uploading alias callback
     *
     * @param context  Application context
     * @param jPushMessage 提交结果实体类
     */
    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        // Alias results follow the same delegate-then-super order.
        TagAliasOperatorHelper.getInstance().onAliasOperatorResult(context, jPushMessage);
        super.onAliasOperatorResult(context, jPushMessage);
    }

    /**
     * Called when uploading phone number callback
     *
     * @param context Application context
     * @param jPushMessage 提交结果实体类
     */
    @Override
    public void onMobileNumberOperatorResult(final Context context, final JPushMessage jPushMessage) {
        // Mobile number results follow the same delegate-then-super order.
        TagAliasOperatorHelper.getInstance().onMobileNumberOperatorResult(context, jPushMessage);
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }


    /**
     * 推动通知root类 --》 Json转换Bean
     */
    static class JsonBean {

        /**
         * Gson fills these fields by name, so each field name must match its JSON key exactly, for
         * example custom_content.
         */
        private String alert;
        private String title;
        private String description;
        /**
         * Holds the routing data; when it is missing, handleCustomData shows nothing.
         */
        private CustomContentBean custom_content;

        public String getAlert() {
            return alert;
        }

        public void setAlert(String alert) {
            this.alert = alert;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public CustomContentBean getCustom_content() {
            return custom_content;
        }

        public void setCustom_content(CustomContentBean custom_content) {
            this.custom_content = custom_content;
        }

        public static class CustomContentBean {

            private String alert;
            /**
             * Routing key compared as a string: "0" to "16", plus "98" and "99" in
             * notificationOpen; any other value matches no case and opens nothing.
             */
            private String messagetype;
            /**
             * Meaning depends on messagetype. "0" means the list or home page for types 1, 2, 3
             * and 9, a URL for type 14, and a number parsed with CommonUtils.parseLong for help,
             * live and blog ids.
             */
            private String id;
            /**
             * Copied into every started intent as the "pushid" extra.
             */
            private String pushid;
            /**
             * Only used for messagetype "1", where "5" sends the item to VidioActivity instead of
             * the detail page.
             */
            private String type;
            /**
             * Parsed but not used for routing in this receiver; the login flag for links comes
             * from LinkResult instead.
             */
            private String is_login;
            private String is_share;
            private String linkId;

            public String  getAlert() {
                return alert;
            }

            public void setAlert(String alert) {
                this.alert = alert;
            }

            public String getMessagetype() {
                return messagetype;
            }

            public void setMessagetype(String messagetype) {
                this.messagetype = messagetype;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getPushid() {
                return pushid;
            }

            public void setPushid(String pushid) {
                this.pushid = pushid;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getIs_login() {
                return is_login;
            }

            public void setIs_login(String is_login) {
                this.is_login = is_login;
            }

            public String getIs_share() {
                return is_share;
            }

            public void setIs_share(String is_share) {
                this.is_share = is_share;
            }

            public String getLinkId() {
                return linkId;
            }

            public void setLinkId(String linkId) {
                this.linkId = linkId;
            }
        }
    }


    /**
     * Runs when the user taps a notification. It maps messagetype to an intent and starts it at
     * once, except types "98" and "99", which may act on the current screen instead. An unmatched
     * messagetype leaves intent null and opens nothing. A null id with a type that calls
     * getId().equals throws into the caller's catch, which opens the main menu.
     */
    public void notificationOpen(Context context, JsonBean.CustomContentBean bean) {
        Intent intent = null;
        switch (bean.getMessagetype()) {
            // The running check is made at tap time. If the app is not running, it goes through
            // LoadingActivity; otherwise it goes to MenuActivityNew with "home".
            case "0":
                // 首页动态
                if (!ActivityManagerUtil.isMyApplicationRunning(context)) {
                    // 启动app
                    intent = new Intent(context, LoadingActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } else {
                    // 打开app，进入列表
                    AppApplication.mUserInfo.setMoudleId(R.id.module_dynamic);
                    // The module choice is passed through the shared AppApplication.mUserInfo, not
                    // as an extra, and is written before the menu starts.
                    intent = new Intent(context, MenuActivityNew.class);
                    intent.putExtra("home", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                break;
            case "1":
                // 资讯
                if (bean.getId().equals("0")) {// 点击进入资讯首页
                    AppApplication.mUserInfo.setMoudleId(R.id.module_life);
                    intent = new Intent(context, MenuActivityNew.class);
                    // setFlags replaces all flags. Only CLEAR_TOP is set here, and NEW_TASK is
                    // added later at the startActivity call.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } else {
                    // A null type is mapped to "" so the inner switch cannot throw and falls to
                    // the default detail page.
                    switch (bean.getType() == null ? "" : bean.getType()) {
                        case "5":
                            intent = new Intent(context, VidioActivity.class);
                            intent.putExtra("EXTRA_COMMENT_ID", bean.getId());
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            break;
                        default:
                            // 打开app，进入详情
                            intent = new Intent(context, InformationDetailActivity.class);
                            // 资讯ID
                            intent.putExtra("EXTRA_COMMENT_ID", bean.getId());
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            break;
                    }

                }
                break;
            case "2":
                // 点赞类型   乐享时刻
                // 打开app，进入列表
                if (bean.getId().equals("0")) {
                    // An id of "0" opens the moments list; any other id is a submission id passed
                    // to PrizePhotosActivity as "lovingId".
                    intent = new Intent(context, LovingMomentActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } else {
                    intent = new Intent(context, PrizePhotosActivity.class);
                    // 投稿ID
                    intent.putExtra("lovingId", bean.getId());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                break;
            case "3":
                // 活动
                if (bean.getId().equals("0")) {// 点击进入活动首页
                    // An id of "0" opens the activity list; any other id goes to the detail page
                    // as "EXTRA_SAME_CITY_ID".
                    intent = new Intent(context, SameCityListActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } else {
                    intent = new Intent(context, ActivityDetailActivity.class);
                    intent.putExtra("EXTRA_SAME_CITY_ID", bean.getId());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                break;
            case "4":
                //我的
                AppApplication.mUserInfo.setMoudleId(R.id.module_mine);
                intent = new Intent(context, MenuActivityNew.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            case "5":
                //公民中心
                intent = new Intent(context, CivicCenterActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case "6":
                //服务
                AppApplication.mUserInfo.setMoudleId(R.id.module_service);
                intent = new Intent(context, MenuActivityNew.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            // Login is decided by an empty user id in mUserInfo. For example, a null or "" userid
            // opens LoginActivity instead of the service list.
            case "7":
                //一键极速办事
                if (TextUtils.isEmpty(AppApplication.mUserInfo.getUserid())) {
                    intent = new Intent(context, LoginActivity.class);
                } else {
                    intent = new Intent(context, MyServicesListActivity.class);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case "8":
                //更多服务
                intent = new Intent(context, OtherServicesActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case "9":
                //帮我办
                if (bean.getId().equals("0")) {
                    AppApplication.mUserInfo.setMoudleId(R.id.module_service);
                    intent = new Intent(context, MenuActivityNew.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } else {
                    intent = new Intent(context, HelpAndDoDetailActivity.class);
                    // This extra is stored as a long from CommonUtils.parseLong, unlike the String
                    // ids of other types, so the receiving activity must read it as a long.
                    intent.putExtra("help_id", CommonUtils.parseLong(bean.getId()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                break;
            case "10":
                //热问热答
                intent = new Intent(context, HotQuesActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case "11":
                //视频
                intent = new Intent(context, VidioActivity.class);
                intent.putExtra("EXTRA_COMMENT_ID", bean.getId());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case "12":
                //云直播
                intent = new Intent(context, LiveHZActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The live id is passed as a long.
                intent.putExtra("liveId", CommonUtils.parseLong(bean.getId()));
                break;
            case "13":
                //专题
                intent = new Intent(context, NewsSubjectActivity.class);
                intent.putExtra("SUBJECT_NEWS_ID", bean.getId());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case "14":
                //webView
                intent = new Intent(context, BannerWebView.class);
                // For this type the id is the page URL itself, and sharing is turned off.
                intent.putExtra("url", bean.getId()).putExtra("needShare", false);
                break;
            case "15":
                //评论的热点详情页面
                intent = new Intent(context, InformationDetailActivity.class);
                intent.putExtra("EXTRA_COMMENT_ID", bean.getId());
                // Same detail screen as type "1" but with "flag" set to true.
                intent.putExtra("flag", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case "16":
                //拍客详情页面
                intent = new Intent(context, PaiKeDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The blog id is passed as a long.
                intent.putExtra("blogId", CommonUtils.parseLong(bean.getId()));
                break;
            case "98":
                //直播详情界面
                Activity activity1 = AppApplication.getCurrentActivity();
                if (activity1 instanceof LivePicTextDetailActivity) {
                    LivePicTextDetailActivity activity = (LivePicTextDetailActivity) activity1;
                    // If the current screen is a LivePicTextDetailActivity for a different live
                    // id, intent stays null and the tap does nothing.
                    if (activity.getLiveId() == CommonUtils.parseLong(bean.getId())) {
                        activity.onRefresh();
                    }
                } else {
                    // Reached only when the current screen is not a live detail screen.
                    intent = new Intent(context, LivePicTextDetailActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("liveId", CommonUtils.parseLong(bean.getId()));
                }
                break;
            case "99":
                //云直播评论
                Activity activity = AppApplication.getCurrentActivity();
                if (activity instanceof LiveHZActivity) {
                    LiveHZActivity liveHZActivity = (LiveHZActivity) activity;
                    if (liveHZActivity.getLiveId() == CommonUtils.parseLong(bean.getId())) {
                        liveHZActivity.getComment();
                    }
                }
                break;
        }
        if (intent != null) {
            // The push id travels with every started screen under the same "pushid" key.
            intent.putExtra("pushid", bean.pushid);
            if (!bean.getMessagetype().equals("99")) {
                // NEW_TASK is added on top of the flags set in each case, because starting an
                // activity from a non-Activity context requires it. For example, the CLEAR_TOP
                // cases end up with both flags.
                context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    }


    /**
     * Entry point for custom messages. A null message is ignored. Any parse or routing exception
     * is printed and dropped, so a bad payload shows no notification.
     */
    public void handleCustomData(Context context, String message) {
        if (message != null) {
            try {
                // Parses the full root object, unlike the tap path; the title and description come
                // from the root and the routing data from custom_content.
                JsonBean root = GsonTools.changeGsonToBean(message, JsonBean.class);
                String title = root.getTitle();
                String description = root.getDescription();
                //自定义bean
                if (root.getCustom_content() != null) {
                    // A null messagetype throws at the equals check below and is caught.
                    String messagetype = root.getCustom_content().getMessagetype();
                    String id = root.getCustom_content().getId();
                    String type = root.getCustom_content().getType();
                    String pushId = root.getCustom_content().getPushid();
                    // These two getters are called but their values are not kept.
                    root.getCustom_content().getIs_login();
                    root.getCustom_content().getIs_share();
                    String linkId = root.getCustom_content().getLinkId();
                    // Type "14" needs server link data first, so its notification appears only
                    // after getLinkDetail's request succeeds; every other type posts at once.
                    if (messagetype.equals("14")) {
                        getLinkDetail(context, title, description, pushId, linkId);//选择之后弹出通知
                    } else {
                        showNotice(context, title, messagetype, description, id, type, pushId);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Chooses the target screen when the message arrives, not when it is tapped. The app-running
     * check, the login check and any setMoudleId call all happen now. An unmatched type or "99"
     * posts no notification.
     */
    private void showNotice(Context context, String title, String messagetype, String description, String id, String type, String pushId) {
        // The manager comes from the application object rather than the passed context.
        NotificationManager notificationManager = (NotificationManager) AppApplication.myAppLication.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = null;
        switch (messagetype) {
            // The app state is checked at arrival time. If the app stops before the tap, the
            // notification still targets MenuActivityNew.
            case "0":
                // 首页动态
                if (!ActivityManagerUtil.isMyApplicationRunning(context)) {
                    // 启动app
                    intent = new Intent(context, LoadingActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } else {
                    // 打开app，进入列表
                    AppApplication.mUserInfo.setMoudleId(R.id.module_dynamic);
                    intent = new Intent(context, MenuActivityNew.class);
                    intent.putExtra("home", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                break;
            case "1":
                // 资讯
                if (id.equals("0")) {// 点击进入资讯首页
                    // The module id is written immediately on arrival, before the user taps
                    // anything.
                    AppApplication.mUserInfo.setMoudleId(R.id.module_life);
                    intent = new Intent(context, MenuActivityNew.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } else {
                    switch (type == null ? "" : type) {
                        case "5":
                            intent = new Intent(context, VidioActivity.class);
                            intent.putExtra("EXTRA_COMMENT_ID", id);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            break;
                        default:
                            // 打开app，进入详情
                            intent = new Intent(context, InformationDetailActivity.class);
                            // 资讯ID
                            intent.putExtra("EXTRA_COMMENT_ID", id);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            break;
                    }

                }
                break;
            case "2":
                // 点赞类型   乐享时刻
                // 打开app，进入列表
                if (id.equals("0")) {
                    intent = new Intent(context, LovingMomentActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } else {
                    intent = new Intent(context, PrizePhotosActivity.class);
                    // 投稿ID
                    intent.putExtra("lovingId", id);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                break;
            case "3":
                // 活动
                if (id.equals("0")) {// 点击进入活动首页
                    intent = new Intent(context, SameCityListActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } else {
                    intent = new Intent(context, ActivityDetailActivity.class);
                    intent.putExtra("EXTRA_SAME_CITY_ID", id);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                break;
            case "4":
                //我的
                AppApplication.mUserInfo.setMoudleId(R.id.module_mine);
                intent = new Intent(context, MenuActivityNew.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            case "5":
                //公民中心
                intent = new Intent(context, CivicCenterActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case "6":
                //服务
                AppApplication.mUserInfo.setMoudleId(R.id.module_service);
                intent = new Intent(context, MenuActivityNew.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            case "7":
                //一键极速办事
                if (TextUtils.isEmpty(AppApplication.mUserInfo.getUserid())) {
                    // The login check happens now, so a user who logs in before tapping still gets
                    // LoginActivity.
                    intent = new Intent(context, LoginActivity.class);
                } else {
                    intent = new Intent(context, MyServicesListActivity.class);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case "8":
                //更多服务
                intent = new Intent(context, OtherServicesActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case "9":
                //帮我办
                if (id.equals("0")) {
                    AppApplication.mUserInfo.setMoudleId(R.id.module_service);
                    intent = new Intent(context, MenuActivityNew.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } else {
                    intent = new Intent(context, HelpAndDoDetailActivity.class);
                    // The id is parsed to a long here, as in the tap path.
                    intent.putExtra("help_id", CommonUtils.parseLong(id));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                break;
            case "10":
                //热问热答
                intent = new Intent(context, HotQuesActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case "11":
                //视频
                intent = new Intent(context, VidioActivity.class);
                intent.putExtra("EXTRA_COMMENT_ID", id);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case "12":
                //云直播
                intent = new Intent(context, LiveHZActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("liveId", CommonUtils.parseLong(id));
                break;
            case "13":
                //专题
                intent = new Intent(context, NewsSubjectActivity.class);
                intent.putExtra("SUBJECT_NEWS_ID", id);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case "14":
                //webView
                intent = new Intent(context, BannerWebView.class);
                // For this type the id is used as the page URL with sharing off. handleCustomData
                // sends type "14" to getLinkDetail instead, so this branch runs only when
                // showNotice is called another way.
                intent.putExtra("url", id).putExtra("needShare", false);
                break;
            case "15":
                //评论的热点详情页面
                intent = new Intent(context, InformationDetailActivity.class);
                intent.putExtra("EXTRA_COMMENT_ID", id);
                intent.putExtra("flag", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case "16":
                //拍客详情页面
                intent = new Intent(context, PaiKeDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("blogId", CommonUtils.parseLong(id));
                break;
            case "99":
                //云直播评论
                Activity activity = AppApplication.getCurrentActivity();
                if (activity instanceof LiveHZActivity) {
                    LiveHZActivity liveHZActivity = (LiveHZActivity) activity;
                    if (liveHZActivity.getLiveId() == CommonUtils.parseLong(id)) {
                        liveHZActivity.getComment();
                    }
                }
                break;
        }

        // Posts a notification only when some case built an intent.
        if (intent != null) {
            intent.putExtra("pushid", pushId);
            // The notification's id is also its PendingIntent's request code, so each notification
            // keeps its own extras even where the intents otherwise match.
            int noticeId = (int) (Math.random() * Integer.MAX_VALUE);
            // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent that matches on
            // the same request code.
            PendingIntent contentIntent = PendingIntent.getActivity(context,
                    noticeId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Auto-cancel removes the notification on tap. The sound URI points to a resource in
            // this package; on Android O and later, the channel settings control alerts instead of
            // the builder's sound.
            Notification.Builder notificationBuild = new Notification.Builder(
                    context).setAutoCancel(true)
                    .setSound(Uri.parse("android.resource://" + AppApplication.myAppLication.getPackageName() + "/2131689476"))
                    .setTicker("新的消息")
                    .setContentTitle(title)
                    .setContentText(description).setContentIntent(contentIntent)
                    .setSmallIcon(R.drawable.app_icon)
                    .setWhen(System.currentTimeMillis());
            //判断是否是8.0Android.O
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Android 26 开始使用渠道
                /**与其他通知渠道区分的id  与builder里面的id一致*/
                notificationBuild.setChannelId(context.getPackageName());
                /** 8.0的消息渠道 可单独配置该渠道的铃声、开启震动、呼吸灯等*/
                NotificationChannel notificationChannel = new NotificationChannel(context.getPackageName(), "通知", NotificationManager.IMPORTANCE_LOW);
                // The channel id is the package name, shared with showWebNotice, so both kinds of
                // notice appear under one channel.
                notificationChannel.enableVibration(false);  //是否开启震动
                notificationChannel.enableLights(true);//是否开启呼吸灯
                notificationChannel.setLightColor(Color.WHITE); //呼吸灯颜色
                notificationChannel.setShowBadge(true);//是否显示角标
                notificationChannel.setDescription("开始下载更新");
                // Creating the channel on every notice is allowed; an existing channel with the
                // same id is reused rather than duplicated.
                notificationManager.createNotificationChannel(notificationChannel);
            }
            // The same random id is used for the notification and its request code, so new notices
            // stack instead of replacing each other.
            notificationManager.notify(noticeId, notificationBuild.build());
        }

    }


    /**
     * Builds the notification for a type "14" link from the server's LinkBean. If login is
     * required and missing, the tap goes to LoginActivity with "toWeb" and the page data.
     * Otherwise it opens BannerWebView with the user id added to the URL.
     */
    private void showWebNotice(Context context, String title, LinkResult.LinkBean bean, String description, String id, String pushId) {
        NotificationManager notificationManager = (NotificationManager) AppApplication.myAppLication.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = null;
        // A null link content throws at the contains call; nothing catches it inside the network
        // callback.
        String url = bean.getLink_content();//链接
        boolean isLoin = true;
        // Only an is_login of 1 checks login. Any other value counts as logged in.
        if (bean.getIs_login() == 1) {//是否需要登陆
            isLoin = CommonUtils.checkLogin(context);
        } else isLoin = true;
        if (isLoin) {
            intent = new Intent(context, BannerWebView.class);
            // The encrypted user id is added as a query parameter. For example, "page?x=1" becomes
            // "page?x=1&userid=…" and "page" becomes "page?userid=…".
            if (url.contains("?")) {
                url += "&userid=" + AES128.encrypt(AppApplication.mUserInfo.getUserid());
            } else {
                url += "?userid=" + AES128.encrypt(AppApplication.mUserInfo.getUserid());
            }
            // The URL's extra key depends on sharing: is_share 0 uses "url", and any other value
            // uses "vedio_url_myhelp" and sets needShare to true.
            intent.putExtra(bean.getIs_share() == 0 ? "url" : "vedio_url_myhelp", url).putExtra("titleString", bean.getShare_title())
                    .putExtra("subTitleString", bean.getShare_intro())
                    .putExtra("picUrl", bean.getShare_picurl())
                    .putExtra("shareUrl", bean.getShare_url())
                    .putExtra("needShare", bean.getIs_share() != 0);
        } else {
            // The login path passes the unmodified URL, without userid, plus is_share, so the
            // login screen can rebuild the web intent.
            intent = new Intent(context, LoginActivity.class);
            intent.putExtra("toWeb", true).putExtra("is_share", bean.getIs_share()).putExtra("url", url).putExtra("titleString", bean.getShare_title())
                    .putExtra("subTitleString", bean.getShare_intro())
                    .putExtra("picUrl", bean.getShare_picurl())
                    .putExtra("shareUrl", bean.getShare_url())
                    .putExtra("needShare", bean.getIs_share() != 0);
        }
        if (intent != null) {
            // This notification setup is the same as in showNotice; it also has a random id, which
            // doubles as the request code, and the package-name channel.
            intent.putExtra("pushid", pushId);
            int noticeId = (int) (Math.random() * Integer.MAX_VALUE);
            PendingIntent contentIntent = PendingIntent.getActivity(context,
                    noticeId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification.Builder notificationBuild = new Notification.Builder(
                    context).setAutoCancel(true)
                    .setSound(Uri.parse("android.resource://" + AppApplication.myAppLication.getPackageName() + "/2131689476"))
                    .setTicker("新的消息")
                    .setContentTitle(title)
                    .setContentText(description).setContentIntent(contentIntent)
                    .setSmallIcon(R.drawable.app_icon)
                    .setWhen(System.currentTimeMillis());
            //判断是否是8.0Android.O
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Android 26 开始使用渠道
                /**与其他通知渠道区分的id  与builder里面的id一致*/
                notificationBuild.setChannelId(context.getPackageName());
                /** 8.0的消息渠道 可单独配置该渠道的铃声、开启震动、呼吸灯等*/
                NotificationChannel notificationChannel = new NotificationChannel(context.getPackageName(), "通知", NotificationManager.IMPORTANCE_LOW);
                notificationChannel.enableVibration(false);  //是否开启震动
                notificationChannel.enableLights(true);//是否开启呼吸灯
                notificationChannel.setLightColor(Color.WHITE); //呼吸灯颜色
                notificationChannel.setShowBadge(true);//是否显示角标
                notificationChannel.setDescription("开始下载更新");
                notificationManager.createNotificationChannel(notificationChannel);
            }
            // Posted only after the server lookup succeeds, so a failed lookup leaves the push
            // with no visible notification.
            notificationManager.notify(noticeId, notificationBuild.build());
        }
    }


    /**
     * Fetches the link record by linkId and shows its notification from the async callback. The
     * title and description shown still come from the push, not from the server.
     */
    public void getLinkDetail(final Context context, final String title, final String description, String pushId, final String linkId) {
        // A new Retrofit client is built on every call.
        GetLinkDetail getLinkDetail = CommonUtils.buildRetrofit("https://app-api.example/").create(GetLinkDetail.class);
        LinkParam pParam = new LinkParam();
        pParam.setId(linkId);
        // The sign is computed from pParam after its id is set, then stored on the same object
        // before getPostMap turns it into form fields.
        pParam.setSign(CommonUtils.getMapParams(pParam));
        // enqueue runs the request off the calling thread and delivers the callbacks later.
        getLinkDetail.getData(CommonUtils.getPostMap(pParam)).enqueue(new Callback<LinkResult>() {
            @Override
            public void onResponse(Call<LinkResult> call, Response<LinkResult> response) {
                // response.body() may be null on an HTTP error; the handler receives it as it is.
                OkhttpResultHandler.Handle(context, response.body(), new OkhttpResultHandler.OnHandleListener<LinkResult>() {
                    @Override
                    public void onSuccess(LinkResult result) {
                        // A null result, or a result without a link, shows nothing.
                        if (result != null && result.getLink() != null) {
                            LinkResult.LinkBean bean = result.getLink();//解析的实体类
                            showWebNotice(context, title, bean, description, linkId, pushId);
                        }
                    }

                    // Server errors are dropped without a notification.
                    @Override
                    public void onError(String errorCode, String message) {

                    }

                    @Override
                    public void onNetError() {

                    }
                });
            }

            // Transport failures are also dropped, so a failed type "14" push never shows.
            @Override
            public void onFailure(Call<LinkResult> call, Throwable t) {

            }
        });
    }

    /**
     * The Retrofit form-POST endpoint for link details; the field map comes from
     * CommonUtils.getPostMap.
     */
    private interface GetLinkDetail {
        //链接详情
        @POST("ihangzhou-web-manage/api/link/detail")
        @FormUrlEncoded
        Call<LinkResult> getData(@FieldMap Map<String, Object> options);
    }

    /**
     * Request parameters for the link lookup; only id is added on top of what BaseParam holds.
     */
    static class LinkParam extends BaseParam {
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }


}
