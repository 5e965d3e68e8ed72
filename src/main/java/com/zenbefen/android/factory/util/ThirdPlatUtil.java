/*
 * Drives third-party sign-in through Weibo, QQ and WeChat and hands the resulting profile and
 * tokens to one IThirdPlat listener. Each flow starts from a public entry (getSinaData, getQQData,
 * or bindOfWeixin followed by getCode with an authorization code). It fetches profile data over
 * HTTP on a background thread, fills a ThirdBean with the tokens and ends in onBindAction, which
 * picks a callBack overload by whether setUserBean supplied a UserBean. getInstance caches one
 * instance in a static field and rebuilds it when the given activity is no longer running; destory
 * clears it. The host screen must forward its activity results to onActivityResultAction so the
 * Weibo and QQ SDKs can finish authorizing.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.ThirdBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.comploginbase.R;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.hz24.sina.login.AccessTokenKeeper;
import com.zenbefen.android.factory.variable.ThirdPlatVariable;
import com.zenbefen.android.lib.HGQQLogin;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.ThreadPoolUtil;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;
import java.util.concurrent.Future;

import org.json.JSONObject;

public class ThirdPlatUtil {

    /**
     * Handle of the latest Weibo profile fetch, kept so destory can hand it back to
     * ThreadPoolUtil; each new fetch overwrites it.
     */
    private Future<String> future;

    /**
     * Receiver of a finished sign-in. The String overload gets the platform tag ("sina", "qq" or
     * "weixin") and is used when no UserBean was set; the UserBean overload gets the bean from
     * setUserBean in place of the tag. In both, code is the platform user id (uid or openid).
     */
    public interface IThirdPlat {
        void callBack(String name, String avator, String type, String code, ThirdBean thirdBean);
        void callBack(String name, String avator, UserBean bean, String code, ThirdBean thirdBean);
    }

    /**
     * Optional bean from setUserBean; when non-null, onBindAction calls the UserBean overload of
     * callBack.
     */
    private UserBean bean;
    /**
     * Time in ms of the last isLoginCall check; starting at -1 makes the first check never count
     * as a repeat.
     */
    private long lastLoginCall = -1;
    private ThirdPlatUtil(IThirdPlat listener) {
        this.listener = listener;
    }
    /**
     * Builds the shared instance, with its QQ helper, when none exists or when Util.isActivityRun
     * reports mContext as not running. Either way the listener is replaced by the given one, so
     * only the latest caller receives callbacks.
     */
    public static ThirdPlatUtil getInstance(Activity mContext, IThirdPlat listener) {
        if (!Util.isActivityRun(mContext)) {
            platUtil = null;
        }

        if (platUtil == null) {
            platUtil = new ThirdPlatUtil(listener);
            platUtil.initPlat(mContext);
        }
        platUtil.listener = listener;
        return platUtil;
    }

    public void setIThreadPlat(IThirdPlat listener) {
        this.listener = listener;
    }

    /**
     * Shared instance, reset by getInstance for a stopped activity and by destory.
     */
    private static ThirdPlatUtil platUtil;
    private IThirdPlat listener;

    /**
     * Weibo SDK handle, created on the first getSinaData; until then onActivityResultAction skips
     * Weibo.
     */
    protected IWBAPI mWBAPI;
    /**
     * WeChat SDK handle created by getmWApi; destory unregisters and clears it.
     */
    protected IWXAPI mWApi;


    /**
     * Only QQ is prepared up front; the Weibo and WeChat handles are created on first use.
     */
    protected void initPlat(Context mContext) {
        getQQInstance(mContext);
    }

    public void setUserBean(UserBean bean) {
        this.bean = bean;
    }

    /*****************************
     * 微博第三方登录
     ***************************/

    public void getSinaData(Activity activity) {
        // Registers with the Weibo SDK once, with the app key, redirect URL and permission list,
        // then starts authorization. The outcome reaches AuthDialogListener once
        // onActivityResultAction forwards the result.
        if (mWBAPI == null) {
            AuthInfo mAuthInfo = new AuthInfo(activity, ThirdPlatVariable.SINA_SUNSUMER_KEY, ThirdPlatVariable.SINA_REDIRECT_URL,
                    "get_user_info,get_simple_userinfo,get_user_profile,get_app_friends,add_share,add_topic,list_album,upload_pic,add_album,set_user_face,get_vip_info,get_vip_rich_info,get_intimate_friends_weibo,match_nick_tips_weibo");
            mWBAPI = WBAPIFactory.createWBAPI(activity);
            mWBAPI.registerApp(activity, mAuthInfo);
        }
        mWBAPI.authorize(activity, new AuthDialogListener());
    }

    private void getUserInfoOfSina(final String token, final String uid,
                                   final String expires_in, final String refresh_token) {
        // Runs on ThreadPoolUtil's cached pool and reads the Weibo profile for uid with the token.
        // An empty response gives no callback, and exceptions are only printed, so the listener
        // hears nothing on failure.
        future = ThreadPoolUtil.executeCachedThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String url = "https://api.weibo.com/2/users/show.json?uid=" + uid
                            + "&access_token=" + token;
                    String json = Util.loadUrl(url);
                    if (!TextUtils.isEmpty(json)) {
                        // The parsed UserBean is local and only supplies the name and avatar; it
                        // does not replace the bean field.
                        UserBean bean = JsonUtil.getSettingBean(json);

                        ThirdBean third = new ThirdBean();
                        third.setAccess_token(token);
                        third.setOpenid(uid);
                        third.setExpires_in(expires_in);
                        third.setRefresh_token(refresh_token);

                        onBindAction(bean.getSina_name(), bean.getSina_avatar_url(), "sina", uid, third);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // qq第三方登录

    private HGQQLogin hgqqLogin;

    /**
     * Builds the QQ helper with the app id on first call; later calls reuse it and ignore
     * mContext.
     */
    public HGQQLogin getQQInstance(Context mContext) {
        if (hgqqLogin == null) {
            hgqqLogin = new HGQQLogin(mContext);
            hgqqLogin.init(ThirdPlatVariable.TENCENT_ZONE_APP_ID);
        }
        return hgqqLogin;
    }

    /**
     * Starts QQ login from an activity. A result arriving within 500 ms of the previous
     * isLoginCall check is dropped; otherwise the unionid is looked up.
     */
    public void getQQData(final Activity mContext) {
        HGQQLogin hgqqLogin = getQQInstance(mContext);
        hgqqLogin.goLogin(new HGQQLogin.QQLoginListener() {
            @Override
            public void loginCallBack(Bundle bundle) {
                if(isLoginCall()){
                    return;
                }
                getQQUnionid(bundle);
            }
        }).login(mContext);
    }

    /**
     * Same flow as the activity version, but login is started through the Fragment.
     */
    public void getQQData(final Context mContext, Fragment fragment) {
        HGQQLogin hgqqLogin = getQQInstance(mContext);
        hgqqLogin.goLogin(new HGQQLogin.QQLoginListener() {
            @Override
            public void loginCallBack(Bundle bundle) {
                if(isLoginCall()){
                    return;
                }
                getQQUnionid(bundle);
            }
        }).login(fragment);
    }

    /**
     * On a new thread, asks the QQ OpenID endpoint for the unionid of the bundle's token, then
     * reports the login. The bundle must carry access_token, openid, expires_in, nickname and
     * figureurl_qq_2.
     */
    public void getQQUnionid(final Bundle bundle) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                String key = "1";  //获取unionid(1) 不获取unionid(不带值)
                String url = "https://graph.qq.com/oauth2.0/me?access_token=" + bundle.getString("access_token") + "&unionid=" + key;
                try {
                    String json = Util.loadUrl(url);
                    if (!TextUtils.isEmpty(json)) {
                        // Cuts the reply down to its outermost braces. For example, in x({"a":1});
                        // firstIndex is 2 and lastIndex is 8+1=9, giving {"a":1}. A body starting
                        // with { at index 0 is left as is.
                        int firstIndex = json.indexOf("{");
                        int lastIndex = json.lastIndexOf("}") + 1;
                        if(firstIndex > 0 && lastIndex > 0){
                            json = json.substring(firstIndex, lastIndex);
                        }
                        JSONObject obj = new JSONObject(json);
                        String unionid = obj.optString("unionid");
                        onBindActionForQQ(unionid);
                    }
                } catch (Exception e) {
                    // A failed request or parse still completes the login, only with an empty
                    // unionid.
                    onBindActionForQQ("");
                }
            }

            // The refresh token is always empty for QQ, and the openid doubles as the code
            // argument.
            private void onBindActionForQQ(String unionid) {
                ThirdBean third = new ThirdBean();
                third.setAccess_token(bundle.getString("access_token"));
                third.setOpenid(bundle.getString("openid"));
                third.setExpires_in(bundle.getString("expires_in"));
                third.setRefresh_token("");
                third.setUnionid(unionid);
                onBindAction(bundle.getString("nickname"), bundle.getString("figureurl_qq_2"), "qq", bundle.getString("openid"), third);
            }
        }).start();
    }

    /**
     * Creates the WeChat API once from the application context rather than the caller, then
     * registers the app id. The false argument turns off signature checking.
     */
    private IWXAPI getmWApi(Context mContext) {
        if (mWApi == null) {
            // 通过WXAPIFactory工厂，获取IWXAPI的实例
            mWApi = WXAPIFactory.createWXAPI(mContext.getApplicationContext(),
                    ThirdPlatVariable.WEIXIN_APP_ID, false);

            // 将应用的appId注册到微信
            mWApi.registerApp(ThirdPlatVariable.WEIXIN_APP_ID);
        }
        return mWApi;
    }

    /**
     * Sends a snsapi_userinfo authorization request with a fixed state string and does not wait
     * for a reply. The flow here goes on only when the resulting code is passed to getCode.
     * Without WeChat, only a toast is shown.
     */
    public void bindOfWeixin(Context mContext) {
        if (isWeChatAppInstalled(mContext)) {
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            getmWApi(mContext).sendReq(req);
        } else {
            CustomToast.showToast(mContext, "您尚未安装微信或者安装的微信版本不支持", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Uses the SDK check first. If that says no, it scans installed packages for com.tencent.mm,
     * ignoring case; a null list counts as not installed.
     */
    public boolean isWeChatAppInstalled(Context mContext) {
        boolean installed = getmWApi(mContext).isWXAppInstalled();
        if (installed) {
            return true;
        }
        // 如果没有安装微信或者开启失败
        final PackageManager pManager = mContext.getPackageManager();
        final List<PackageInfo> appList = pManager
                .getInstalledPackages(0);
        if (appList != null) {
            for (int i = 0; i < appList.size(); i++) {
                if (appList.get(i).packageName
                        .equalsIgnoreCase("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    public void getCode(final String code) {
        // Shares the 500 ms debounce with the QQ callbacks. For example, calls at t=1000 and
        // t=1300 let only the first through.
        if(isLoginCall()){
            return;
        }
        // Exchanges the code for tokens on a new thread, then chains into getWXUserInfo on another
        // thread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + ThirdPlatVariable.WEIXIN_APP_ID +
                        "&secret=" + ThirdPlatVariable.WEIXIN_SECRET +
                        "&code=" + code +
                        "&grant_type=authorization_code";
                try {
                    String json = Util.loadUrl(url);
                    if (!TextUtils.isEmpty(json)) {
                        JSONObject obj = new JSONObject(json);

                        // Any body containing the text errcode is treated as an error. Its errmsg
                        // is shown as a type 101 toast and no callback follows.
                        if (json.contains("errcode")) {
                            showToast(JsonUtil.parseJsonBykey(obj, "errmsg") + "!", 101);
                        } else {
                            String access_token = JsonUtil.parseJsonBykey(obj, "access_token");
                            String openid = JsonUtil.parseJsonBykey(obj, "openid");
                            String expires_in = JsonUtil.parseJsonBykey(obj, "expires_in");
                            String refresh_token = JsonUtil.parseJsonBykey(obj, "refresh_token");
                            String unionid = JsonUtil.parseJsonBykey(obj, "unionid");

                            getWXUserInfo(access_token, openid, expires_in, refresh_token, unionid);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Second WeChat step: fetches the nickname and avatar for the openid and reports them as
     * "weixin" with the tokens from getCode. Exceptions are only printed.
     */
    private void getWXUserInfo(final String accessToken, final String openId, final String expires_in,
                               final String refresh_token, final String unionid) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + accessToken +
                        "&openid=" + openId;
                try {
                    String json = Util.loadUrl(url);
                    if (!TextUtils.isEmpty(json)) {
                        JSONObject obj = new JSONObject(json);
                        if (json.contains("errcode")) {
                            showToast(JsonUtil.parseJsonBykey(obj, "errmsg") + "!", 101);
                        } else {
                            String nickname = JsonUtil.parseJsonBykey(obj, "nickname");
                            String headimgurl = JsonUtil.parseJsonBykey(obj, "headimgurl");
                            ThirdBean third = new ThirdBean();
                            third.setAccess_token(accessToken);
                            third.setOpenid(openId);
                            third.setExpires_in(expires_in);
                            third.setRefresh_token(refresh_token);
                            third.setUnionid(unionid);

                            onBindAction(nickname, headimgurl, "weixin", openId, third);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Shared end of every flow. It runs on the background thread that fetched the data, so
     * listener code runs on that thread too. Nothing happens when no listener is set.
     */
    private void onBindAction(String nickname, String headimgurl, String type, String code, ThirdBean thirdBean) {
        if (listener != null) {
            if (bean == null) {
                listener.callBack(nickname, headimgurl, type, code, thirdBean);
            } else {
                listener.callBack(nickname, headimgurl, bean, code, thirdBean);
            }
        }
    }

    /**
     * Logs out the QQ session for the app id; the cached hgqqLogin is kept.
     */
    public void unBindQQ(Context mContext) {
        HGQQLogin.logout(mContext, ThirdPlatVariable.TENCENT_ZONE_APP_ID);
    }

    public void unBindSina(Context mContext) {
        AccessTokenKeeper.clear(mContext);
    }

    public void unBindTencent(Context mContext) {
        com.tencent.weibo.sdk.android.api.util.Util.clearSharePersistent(mContext);
    }

    /**
     * Handles the Weibo authorization outcome. Success passes token, uid, expiry time as a string
     * and refresh token to getUserInfoOfSina; error and cancel only show toasts, of type 101 and
     * 0.
     */
    class AuthDialogListener implements WbAuthListener {

        @Override
        public void onComplete(Oauth2AccessToken token) {
            getUserInfoOfSina(token.getAccessToken(), token.getUid(),
                    String.valueOf(token.getExpiresTime()), token.getRefreshToken());
        }

        @Override
        public void onError(UiError uiError) {
            showToast(Util.getString(R.string.auth_failed), 101);
        }

        @Override
        public void onCancel() {
            showToast(Util.getString(R.string.cancle_auth), 0);
        }
    }

    /**
     * Shows through the application instance, not an activity, so background threads can call it;
     * type goes to CustomToast unchanged.
     */
    public void showToast(String msg, int type) {
        CustomToast.showToast(BaseApplication.getInstance(), msg, Toast.LENGTH_SHORT, type);
    }

    /**
     * Returns true when under 500 ms have passed since the previous check. Every call stores the
     * current time, whether it passes or not, so calls arriving 400 ms apart keep being rejected
     * after the first.
     */
    private boolean isLoginCall() {
        long cur = System.currentTimeMillis();
        boolean isFastDoubleClick = (cur - lastLoginCall) < 500;
        lastLoginCall = cur;
        return isFastDoubleClick;
    }

    /**
     * Forwards an activity result to the Weibo SDK, once it exists, and to the QQ helper. context
     * must be an Activity for the cast.
     */
    public void onActivityResultAction(Context context, int requestCode, int resultCode, Intent data) {
        if(mWBAPI != null) {
            mWBAPI.authorizeCallback((Activity) context, requestCode, resultCode, data);
        }

        HGQQLogin hgqqLogin = getQQInstance(context);
        hgqqLogin.onActivityResultAction(requestCode, resultCode, data);
    }

    /**
     * Activity overload of the same forwarding, without the cast.
     */
    public void onActivityResultAction(Activity activity, int requestCode, int resultCode, Intent data) {
        if(mWBAPI != null) {
            mWBAPI.authorizeCallback(activity, requestCode, resultCode, data);
        }

        HGQQLogin hgqqLogin = getQQInstance(activity);
        hgqqLogin.onActivityResultAction(requestCode, resultCode, data);
    }

    /**
     * Unregisters WeChat, releases the pending Weibo fetch and drops the shared instance, so the
     * next getInstance builds a fresh one.
     */
    public void destory(){
        if(mWApi != null){
            mWApi.unregisterApp();
            mWApi = null;
        }
        if (future != null){
            ThreadPoolUtil.releaseThreadPool(future);
        }
        if (platUtil != null){
            platUtil = null;
        }
    }
}
