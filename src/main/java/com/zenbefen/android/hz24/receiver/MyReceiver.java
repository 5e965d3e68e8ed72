/*
 * Turns push broadcasts into app actions: a custom message's JSON is mapped into JsonBean, and
 * each message becomes a system notification whose tap opens a screen chosen by its messagetype.
 * onReceive dispatches on the intent action. A registration stores the id and uploads it, and an
 * opened notification brings up MenuActivityNew. For a custom message, type "14" goes through
 * getLinkDetail, which posts the link id and calls showWebNotice from the network callback; every
 * other type goes straight to showNotice. Both notice methods share the same notification-building
 * steps and read, and in some cases write, the user info held on AppApplication.
 */
package com.zenbefen.android.hz24.receiver;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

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
import com.zenbefen.android.hz24.net.LinkResult;
import com.zenbefen.android.hz24.params.BaseParam;
import com.zenbefen.android.hz24.util.AES128;
import com.zenbefen.android.hz24.util.ActivityManagerUtil;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.GsonTools;
import com.zenbefen.android.hz24.util.OkhttpResultHandler;
import com.zenbefen.android.hz24.util.SharePreferenceUtil;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Work runs inside onReceive, except the link lookup, which Retrofit's enqueue finishes in a
 * callback after onReceive has returned.
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every action branch reads its keys from this one extras bundle.
        Bundle bundle = intent.getExtras();
        Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
        // Starts from the TITLE extra, but a parsed message JSON overwrites it with its own title.
        String title = bundle.getString("cn.jpush.android.TITLE");
        String message = bundle.getString("cn.jpush.android.MESSAGE");
        // Defaults of "0" for messagetype, id and type remain only when there is no message,
        // mapping throws, or custom_content is absent; in that case showNotice takes its "0"
        // (home) path.
        String messagetype = "0";
        String id = "0";
        String type = "0";
        String pushid = "";
        String is_login = "";
        String is_share = "";
        String linkId = "";
        String description = "";
        if (message != null) {
            try {
                // Any exception while mapping is caught below; a field changes only if the mapping
                // call returned.
                JsonBean myJsonBean = GsonTools.changeGsonToBean(message, JsonBean.class);
                title = myJsonBean.getTitle();
                description = myJsonBean.getDescription();
                // Without custom_content only title and description are replaced; the routing
                // values keep their defaults.
                if (myJsonBean.getCustom_content() != null) {
                    messagetype = myJsonBean.getCustom_content().getMessagetype();
                    id = myJsonBean.getCustom_content().getId();
                    type = myJsonBean.getCustom_content().getType();
                    pushid = myJsonBean.getCustom_content().getPushid();
                    is_login = myJsonBean.getCustom_content().getIs_login();
                    is_share = myJsonBean.getCustom_content().getIs_share();
                    linkId = myJsonBean.getCustom_content().getLinkId();
                }
            } catch (Exception e) {
                // The failure is only printed, and the receiver goes on with whatever values are
                // set at that point.
                e.printStackTrace();
            }
        }
        Log.e(TAG, "showNotice: " + pushid);
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
            // The id is stored before uploadPush is called with the same context.
            SharePreferenceUtil.setPushChannelid(context, regId);
            CommonUtils.uploadPush(context);

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            // Type "14" needs a server lookup before anything can be shown, so it takes the async
            // path; all other types, including unknown ones, go to showNotice.
            if (messagetype.equals("14")) {
                // linkId from custom_content is passed as getLinkDetail's id parameter; the
                // custom_content id is not passed.
                getLinkDetail(context, title, description, pushid, linkId);
            } else {
                showNotice(context, title, messagetype, description, id, type, pushid);
            }

        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            // Nothing is built here; this action is only logged.
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");

        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
            Intent intent1 = new Intent(context, MenuActivityNew.class);
            // NEW_TASK is needed to start an activity from a receiver context; CLEAR_TOP drops any
            // activities above an existing MenuActivityNew.
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent1);

        }


    }


    /**
     * Maps messagetype, and for some types id and type, to a target intent, adds pushid, and posts
     * one notification under a random id. Type "99" never posts; it refreshes live comments
     * instead. An unmatched type leaves the intent null and posts nothing.
     */
    private void showNotice(Context context, String title, String messagetype, String description, String id, String type, String pushid) {
        Log.e(TAG, "showNotice: " + pushid);
        NotificationManager manager = (NotificationManager) AppApplication.myAppLication.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = null;
        // A switch on a String requires a non-null messagetype.
        switch (messagetype) {
            case "0"://首页 模块列表1
                // If ActivityManagerUtil reports the app as not running, the tap starts
                // LoadingActivity; otherwise the menu opens with home=true.
                if (!ActivityManagerUtil.isMyApplicationRunning(context)) {
                    intent = new Intent(context, LoadingActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } else {
                    // The module is written to the shared user info when the notification is
                    // built, not when it is tapped; cases "1", "4", "6" and "9" do the same.
                    AppApplication.mUserInfo.setMoudleId(R.id.module_dynamic);
                    intent = new Intent(context, MenuActivityNew.class);
                    intent.putExtra("home", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                break;
            case "1"://生活 模块列表
                // id "0" means open the list, and any other id is a detail id. For example, id
                // "123" with type "5" opens VidioActivity with EXTRA_COMMENT_ID "123".
                if (id.equals("0")) {
                    AppApplication.mUserInfo.setMoudleId(R.id.module_life);
                    intent = new Intent(context, MenuActivityNew.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } else {
                    // A null type is switched as "", so it falls to the default branch.
                    switch (type == null ? "" : type) {
                        case "5"://视频
                            intent = new Intent(context, VidioActivity.class);
                            intent.putExtra("EXTRA_COMMENT_ID", id);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            break;
                        default://普通视频或者新闻
                            intent = new Intent(context, InformationDetailActivity.class);
                            intent.putExtra("EXTRA_COMMENT_ID", id);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            break;
                    }

                }
                break;
            case "2"://爱在拐点
                if (id.equals("0")) {
                    intent = new Intent(context, LovingMomentActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } else {
                    intent = new Intent(context, PrizePhotosActivity.class);
                    intent.putExtra("lovingId", id);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                break;
            case "3"://同城
                if (id.equals("0")) {
                    intent = new Intent(context, SameCityListActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } else {
                    intent = new Intent(context, ActivityDetailActivity.class);
                    intent.putExtra("EXTRA_SAME_CITY_ID", id);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                break;
            case "4"://个人
                AppApplication.mUserInfo.setMoudleId(R.id.module_mine);
                intent = new Intent(context, MenuActivityNew.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            case "5"://市民中心
                intent = new Intent(context, CivicCenterActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case "6"://服务----模块列表6
                AppApplication.mUserInfo.setMoudleId(R.id.module_service);
                intent = new Intent(context, MenuActivityNew.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            case "7"://我的服务
                // Login is checked when the notification is posted: an empty userid sends the tap
                // to LoginActivity.
                if (TextUtils.isEmpty(AppApplication.mUserInfo.getUserid())) {
                    intent = new Intent(context, LoginActivity.class);
                } else {
                    intent = new Intent(context, MyServicesListActivity.class);
                }
                // The flag is set after the branch, so it applies to both targets.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case "8"://其他服务
                intent = new Intent(context, OtherServicesActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case "9"://帮客 详情
                if (id.equals("0")) {
                    AppApplication.mUserInfo.setMoudleId(R.id.module_service);
                    intent = new Intent(context, MenuActivityNew.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } else {
                    intent = new Intent(context, HelpAndDoDetailActivity.class);
                    // Unlike most cases, the id is sent as a long parsed by CommonUtils.parseLong
                    // rather than as a string.
                    intent.putExtra("help_id", CommonUtils.parseLong(id));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                break;
            case "10":
                intent = new Intent(context, HotQuesActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case "11":
                intent = new Intent(context, VidioActivity.class);
                intent.putExtra("EXTRA_COMMENT_ID", id);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case "12"://直播
                intent = new Intent(context, LiveHZActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The live id is also sent as a parsed long; case "99" compares against the same
                // parsed value.
                intent.putExtra("liveId", CommonUtils.parseLong(id));
                break;
            case "13"://专题
                intent = new Intent(context, NewsSubjectActivity.class);
                intent.putExtra("SUBJECT_NEWS_ID", id);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case "14"://url

                intent = new Intent(context, BannerWebView.class);
                // For this type the id field carries the URL itself, and sharing is turned off.
                intent.putExtra("url", id)
                        .putExtra("needShare", false);


                break;
            case "15"://历史新闻

                intent = new Intent(context, InformationDetailActivity.class);
                intent.putExtra("EXTRA_COMMENT_ID", id);
                // The flag extra is what sets history news apart from the default news path of
                // type "1".
                intent.putExtra("flag", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case "99"://刷新直播间评论

                // Refreshes comments only if the current activity is a LiveHZActivity; for id
                // "42", getComment runs only when its getLiveId() is 42.
                Activity activity = AppApplication.getCurrentActivity();

                if (activity instanceof LiveHZActivity) {


                    LiveHZActivity activity1 = (LiveHZActivity) activity;


                    if (activity1.getLiveId() == CommonUtils.parseLong(id)) {

                        activity1.getComment();


                    }


                }

                // Returns before pushid and notification handling, so type "99" leaves no entry in
                // the shade.
                return;
        }
        // Reached with null only when messagetype matched no case.
        if (intent == null) {
            return;
        }
        // Every tap intent carries pushid, so the opened screen can tell which push it came from.
        intent.putExtra("pushid", pushid);
        // The notification's id is also its PendingIntent's request code, so two intents that
        // differ only in extras keep their own extras, pushid included.
        int noticeId = (int) (Math.random() * Integer.MAX_VALUE);
        // FLAG_UPDATE_CURRENT replaces the extras of a matching PendingIntent that already exists
        // under the same request code.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, noticeId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder builder = new Notification.Builder(context).setAutoCancel(true)
                .setSound(Uri.parse("android.resource://" + AppApplication.myAppLication.getPackageName() + "/" + R.raw.mymsg))
                .setTicker("新的消息").setContentTitle(title)
                .setContentText(description).setContentIntent(pendingIntent).setSmallIcon(R.drawable.app_icon)
                .setWhen(System.currentTimeMillis());
        // From API 26 a notification needs a channel. The channel id is the package name, so every
        // notification from this class shares one channel. Creating it again each time is allowed;
        // the system keeps the importance from the first creation.
        if (Build.VERSION.SDK_INT >= 26) {
            builder.setChannelId(context.getPackageName());
            NotificationChannel mChannel = new NotificationChannel(context.getPackageName(), "通知", NotificationManager.IMPORTANCE_LOW);
            mChannel.enableVibration(false);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.WHITE);
            mChannel.setShowBadge(true);
            mChannel.setDescription("开始下载更新");
            manager.createNotificationChannel(mChannel);
        }
        // The random id gives each message its own entry instead of replacing the previous one.
        manager.notify(noticeId, builder.build());
    }

    /**
     * Builds the notification for a type "14" push from the server's LinkBean. If the link needs
     * login and the user is not logged in, the tap goes to LoginActivity with the raw link data;
     * otherwise it goes to BannerWebView with the userid appended.
     */
    private void showWebNotice(Context context, String title, LinkResult.LinkBean linkBean, String description, String id, String pushid) {
        NotificationManager manager = (NotificationManager) AppApplication.myAppLication.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = null;
        String url = linkBean.getLink_content();
        // Opens the web page directly when is_login is anything but 1, or when
        // CommonUtils.checkLogin reports a logged-in user.
        if (linkBean.getIs_login() != 1 || CommonUtils.checkLogin(context)) {
            intent = new Intent(context, BannerWebView.class);
            // Picks the separator by whether a query already exists: "page" becomes
            // "page?userid=…" and "page?p=1" becomes "page?p=1&userid=…". The value is the
            // AES128.encrypt output of the stored userid.
            if (url.contains("?")) {
                url += "&userid=" + AES128.encrypt(AppApplication.mUserInfo.getUserid());
            } else {
                url += "?userid=" + AES128.encrypt(AppApplication.mUserInfo.getUserid());
            }

            // is_share 0 puts the URL under "url" with needShare false; any other value puts it
            // under "vedio_url_myhelp" with needShare true.
            intent.putExtra(linkBean.getIs_share() == 0 ? "url" : "vedio_url_myhelp", url)
                    .putExtra("titleString", linkBean.getShare_title())
                    .putExtra("subTitleString", linkBean.getShare_intro())
                    .putExtra("picUrl", linkBean.getShare_picurl())
                    .putExtra("shareUrl", linkBean.getShare_url())
                    .putExtra("needShare", linkBean.getIs_share() == 0 ? false : true);
        } else {
            intent = new Intent(context, LoginActivity.class);

            // The login route passes the link content without the userid parameter, plus is_share
            // as an int, so that LoginActivity can carry on to the page.
            intent.putExtra("toWeb", true)
                    .putExtra("is_share", linkBean.getIs_share())
                    .putExtra("url", linkBean.getLink_content())
                    .putExtra("titleString", linkBean.getShare_title())
                    .putExtra("subTitleString", linkBean.getShare_intro())
                    .putExtra("picUrl", linkBean.getShare_picurl())
                    .putExtra("shareUrl", linkBean.getShare_url())
                    .putExtra("needShare", linkBean.getIs_share() == 0 ? false : true);
        }
        // From here the steps match showNotice, including the random id, the package-named channel
        // and the sound; a change to one should be mirrored in the other.
        intent.putExtra("pushid", pushid);
        int noticeId = (int) (Math.random() * Integer.MAX_VALUE);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, noticeId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder builder = new Notification.Builder(context).setAutoCancel(true)
                .setSound(Uri.parse("android.resource://" + AppApplication.myAppLication.getPackageName() + "/" + R.raw.mymsg))
                .setTicker("新的消息").setContentTitle(title)
                .setContentText(description).setContentIntent(pendingIntent).setSmallIcon(R.drawable.app_icon)
                .setWhen(System.currentTimeMillis());
        if (Build.VERSION.SDK_INT >= 26) {
            builder.setChannelId(context.getPackageName());
            NotificationChannel mChannel = new NotificationChannel(context.getPackageName(), "通知", NotificationManager.IMPORTANCE_LOW);
            mChannel.enableVibration(false);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.WHITE);
            mChannel.setShowBadge(true);
            mChannel.setDescription("开始下载更新");
            manager.createNotificationChannel(mChannel);
        }
        manager.notify(noticeId, builder.build());
    }


    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds one log line per key, choosing the getter by key: NOTIFICATION_ID as an int,
        // CONNECTION_CHANGE as a boolean, and EXTRA as a JSON object expanded into one line per
        // inner key.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Logger.i(TAG, "This message has no Extra data");
                    // An empty or missing EXTRA adds no line and moves on to the next key.
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        // Each inner entry is logged under the outer EXTRA key, in the form
                        // [innerKey - value].
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // A malformed EXTRA drops only its own lines; the remaining keys are still
                    // printed.
                    Logger.e(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return sb.toString();
    }

    /**
     * Holds the message JSON as onReceive reads it: title, description and a nested custom_content
     * object.
     */
    static class JsonBean {
        private String title;
        private String description;
        private CustomContentBean custom_content;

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

        /**
         * Routing data for one push. Every field is a String here, even is_login and is_share,
         * which LinkBean exposes as ints.
         */
        public static class CustomContentBean {
            private String messagetype;
            private String id;
            private String pushid;
            private String type;
            private String is_login;
            private String is_share;
            private String linkId;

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
     * Retrofit service that posts form-encoded fields from the map to the link detail path,
     * relative to the base URL given in getLinkDetail.
     */
    private interface GetLinkDetail {

        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/link/detail")
        Call<LinkResult> getData(@FieldMap Map<String, Object> params);
    }

    /**
     * Fetches the link for a type "14" push and posts a notification only on a successful result
     * with a link. Error and network-failure callbacks do nothing, so no notification appears in
     * those cases.
     */
    public void getLinkDetail(final Context context, final String title, final String description, final String pushid, final String id) {


        GetLinkDetail request = CommonUtils.buildRetrofit("https://api.backend.example/").create(GetLinkDetail.class);

        LinkParam param = new LinkParam();
        param.setId(id);
        // setId runs before the sign is computed, and setSign before the post map is built, so
        // each step sees the values set before it.
        param.setSign(CommonUtils.getMapParams(param));

        Call<LinkResult> call = request.getData(CommonUtils.getPostMap(param));

        call.enqueue(new Callback<LinkResult>() {
            @Override
            public void onResponse(Call<LinkResult> call, Response<LinkResult> response) {

                // The body may be null; OkhttpResultHandler decides whether onSuccess, onError or
                // onNetError is called.
                OkhttpResultHandler.Handle(context, response.body(), new OkhttpResultHandler.OnHandleListener<LinkResult>() {
                    @Override
                    public void onSuccess(LinkResult result) {
                        // A null result, or a result without a link, produces no notification.
                        if (result != null && result.getLink() != null) {
                            showWebNotice(context, title, result.getLink(), description, id, pushid);
                        }


                    }

                    @Override
                    public void onError(String msg, String code) {


                    }

                    @Override
                    public void onNetError() {


                    }
                });
            }

            @Override
            public void onFailure(Call<LinkResult> call, Throwable t) {

            }
        });


    }

    /**
     * Request parameters for the link lookup: the link id, plus the sign field set through
     * BaseParam's setSign.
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
