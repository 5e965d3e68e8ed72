/*
 * Shows a centred, non-cancelable dialog that hosts a bridge web view. The view loads
 * openRedPacketsLink from module configuration with a goods id appended. Page scripts can call
 * registered handlers to get user info, request headers or device info, or to start a login; the
 * first two answer only while the loaded page shares the configured link's scheme and host. A
 * successful login reloads the stored url. The construct, show and dismiss cycle matches the other
 * popups: dismiss() nulls the dialog, and show() then rebuilds the web view and its handlers.
 */
package com.zenbefen.android.factory.popupwindos;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.baidu.location.BDLocation;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modspotstyle14.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.jswebview.BridgeHandler;
import com.zenbefen.android.factory.views.jswebview.BridgeWebView;
import com.zenbefen.android.factory.views.jswebview.CallBackFunction;
import com.zenbefen.android.factory.views.jswebview.HogeBridgeWebViewClient;
import com.zenbefen.android.library.baidumap.bean.CurrentLocationListener;
import com.zenbefen.android.library.baidumap.util.LocationUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.SizeUtils;

import java.util.HashMap;
import java.util.Map;

public class ModSpotStyle14getReWardWXDialog {
    private Dialog dialog;
    private View childView;
    private Context mContext;
    private ImageView reward_close;
    private String sign, url;
    private String openRedPacketsLink;
    private WallterCircleWebview mWebView;
    /**
     * Pixel size of the web card. initView computes it, and initPop also uses width as the dialog
     * width.
     */
    private int width, height;

    public ModSpotStyle14getReWardWXDialog(Context mContext, String sign) {
        this.mContext = mContext;
        this.sign = sign;
        openRedPacketsLink = ConfigureUtils.getMultiValue(ConfigureUtils.getModuleData(sign), "attrs/openRedPacketsLink", "");
        initView();
        initPop();
    }

    private void initView() {

        // The card is 100 dp narrower than Variable.WIDTH and keeps a 270:440 ratio. Multiplying
        // before dividing limits truncation: for example, a width of 500 px gives 220000 / 270 =
        // 814 px.
        width = Variable.WIDTH - SizeUtils.dp2px(100);
        height = width * 440 / 270;
        childView = LayoutInflater.from(mContext).inflate(R.layout.spot14_get_reward_wx_dialog_layout,
                null);
        mWebView = (WallterCircleWebview) childView.findViewById(R.id.reward_webview);
        mWebView.getLayoutParams().height = height;
        mWebView.setRadius(SizeUtils.dp2px(10));
        reward_close = (ImageView) childView.findViewById(R.id.reward_close);
        reward_close.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                dismiss();
            }
        });
        setWebViewSetting();
    }


    private void setWebViewSetting() {
        String defaultUserAgent = mWebView.getSettings().getUserAgentString();
        // Appends Util.getUserAgent() to the web view's own default agent string, separated by a
        // space.
        mWebView.getSettings().setUserAgentString(defaultUserAgent + " " + Util.getUserAgent());
        WebSettings settings = mWebView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setDomStorageEnabled(true);
        // With no cache, every load, including the reload after login, goes to the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setJavaScriptEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setSavePassword(false);
        // The guard is needed because setMixedContentMode exists only from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebView.setBridgeWebViewClient(new HogeBridgeWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url, boolean bLoadSuper) {
                // The checks run in order. The custom scheme checked first is consumed without
                // loading. Then URLs containing _ddtarget=push are passed to Go2Util.goTo and kept
                // out of the web view.
                if (url.startsWith("bytedance://")) {
                    return true;
                }
                if (url.contains("_ddtarget=push")) {
                    Go2Util.goTo(mContext, null, url, null, null);
                    return true;
                }
                // With a hit-test type other than UNKNOWN_TYPE, the base client decides. With
                // UNKNOWN_TYPE, a URL starting with http (which includes https) returns
                // bLoadSuper, and any other URL is consumed by returning true. A null result also
                // returns bLoadSuper.
                WebView.HitTestResult mresult = mWebView.getHitTestResult();
                if (mresult != null) {
                    if (mresult.getType() != WebView.HitTestResult.UNKNOWN_TYPE) {
                        if (url.contains("_ddtarget=push")) {
                            Go2Util.goTo(mContext, null, url, null, null);
                            return true;
                        }
                        return super.shouldOverrideUrlLoading(view, url, bLoadSuper);
                    } else {
                        if (url.startsWith("http")) {
                            return bLoadSuper | false;
                        } else {
                            return true;
                        }
                    }
                }
                return bLoadSuper;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });

        registerHandler(mWebView);
    }

    private void initPop() {
        dialog = new Dialog(mContext, R.style.MyDialogStyle);
        dialog.setContentView(childView);
        // Not cancelable, so the back key does not close the dialog. reward_close goes through
        // dismiss(), which clears the field.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = width;
        window.setAttributes(wl);
    }

    public void show(String goods_id) {
        // Without a configured link, a toast is shown and nothing is built or loaded.
        if (TextUtils.isEmpty(openRedPacketsLink)) {
            CustomToast.showToast(mContext, "无红包链接");
            return;
        }
        // The id is joined with a literal ?, so a link L and goods_id 42 give L?id=42. The result
        // is kept in url so GoLoginHandler can reload it after login.
        url = openRedPacketsLink + "?id=" + goods_id;
        // After dismiss() the dialog is null. A new web view is then inflated, given its settings
        // and bridge handlers, and sized before loading.
        if (dialog == null) {
            initView();
            initPop();
        }
        mWebView.loadUrl(url, Util.getRequestHeader(mContext));
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }


    public void registerHandler(BridgeWebView mWebView) {

        // The default handler never calls its CallBackFunction, so calls it receives get no
        // answer.
        mWebView.setDefaultHandler(new DefaultHandler());

        mWebView.registerHandler("getUserInfo", new UserInfoHandler());

        mWebView.registerHandler("getRequestHeader", new GetRequestHeaderHandler());

        mWebView.registerHandler("getSystemInfo", new SystemInfoHandler());

        mWebView.registerHandler("goLogin", new GoLoginHandler());
    }

    class DefaultHandler implements BridgeHandler {

        @Override
        public void handler(String data, CallBackFunction function) {

        }

    }

    class UserInfoHandler implements BridgeHandler {

        @Override
        public void handler(String data, CallBackFunction function) {
            // User details, including both tokens, are sent only when a user token exists and the
            // page currently shown matches the configured link's scheme and host. Otherwise the
            // page receives {}.
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN) || !isConfiguredPage()) {
                function.onCallBack("{}");
            } else {
                Map<String, String> map = new HashMap<>();
                map.put("username", Variable.SETTING_USER_NAME);
                map.put("picurl", Variable.SETTING_USER_AVATAR);
                map.put("userid", Variable.SETTING_USER_ID);
                map.put("userTokenKey", Variable.SETTING_USER_TOKEN);
                map.put("userXYTokenKey", Variable.SETTING_XY_USER_TOKEN);
                map.put("telephone", Variable.SETTING_USER_MOBILE);
                // m2ouid is the app name directly followed by the user id, with no separator.
                map.put("m2ouid", Util.getAppName() + Variable.SETTING_USER_ID);
                function.onCallBack("{\"userInfo\":" + JsonUtil.map2json(map) + "}");
            }
        }
    }

    class GetRequestHeaderHandler implements BridgeHandler {
        @Override
        public void handler(String data, CallBackFunction function) {
            // The same scheme and host check gates the request headers. Any other page receives
            // {}.
            function.onCallBack(isConfiguredPage() ? JsonUtil.map2json(Util.getRequestHeader(mContext)) : "{}");
        }
    }

    class SystemInfoHandler implements BridgeHandler {
        @Override
        public void handler(String data, final CallBackFunction function) {
            // Both outcomes answer with a deviceInfo object. On success, the coordinates come from
            // Variable.LAT and Variable.LNG, not from the location argument.
            LocationUtil.getLocation(mContext, new CurrentLocationListener() {

                @Override
                public void onReceiveLocationSuccess(BDLocation location) {
                    try {
                        String infos = Util.getDeviceInfo(mContext, Variable.LAT, Variable.LNG);
                        String result = "{\"deviceInfo\":" + infos + "}";
                        function.onCallBack(result);
                    } catch (Exception e) {
                        // If building the info throws, the exception is only printed and the page
                        // receives no callback.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onReceiveLocationFail() {
                    String infos = Util.getDeviceInfo(mContext, "get location failure");
                    String result = "{\"deviceInfo\":" + infos + "}";
                    function.onCallBack(result);
                }

            });
        }
    }

    private class GoLoginHandler implements BridgeHandler {
        @Override
        public void handler(String data, final CallBackFunction function) {
            // Acts only when no user token is set. With a token, the handler returns without
            // calling function.
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                // If sign is empty, the literal "sign" is passed as the login module key instead.
                LoginUtil.getInstance(mContext).goLogin(Util.isEmpty(sign) ? "sign" : sign, new ILoginListener() {
                    @Override
                    public void onLoginSuccess(Context mContext) {
                        if (function != null) {
                            function.onCallBack(getLoginJson(1));
                        }
                        // After a successful login, the stored url is reloaded with headers
                        // fetched again from Util.getRequestHeader.
                        mWebView.loadUrl(url, Util.getRequestHeader(mContext));

                    }

                    @Override
                    public void onLoginCancel(Context mContext) {
                        if (function != null) {
                            function.onCallBack(getLoginJson(2));
                        }
                    }

                    @Override
                    public void onLoginFailure(Context mContext) {
                        if (function != null) {
                            function.onCallBack(getLoginJson(3));
                        }
                    }
                });

            }
        }
    }


    /**
     * Compares only the scheme and host of the web view's current URL with openRedPacketsLink,
     * case-insensitively, ignoring port, path and query. An upper-case host still matches the same
     * host in lower case. An empty current URL or empty link returns false.
     */
    private boolean isConfiguredPage() {
        String current = mWebView.getUrl();
        if (TextUtils.isEmpty(current) || TextUtils.isEmpty(openRedPacketsLink)) {
            return false;
        }
        Uri page = Uri.parse(current);
        Uri link = Uri.parse(openRedPacketsLink);
        return link.getHost() != null && link.getHost().equalsIgnoreCase(page.getHost())
                && link.getScheme() != null && link.getScheme().equalsIgnoreCase(page.getScheme());
    }

    /**
     * Maps GoLoginHandler's outcome codes (1 success, 2 cancel, 3 failure) to the state JSON sent
     * back to the page.
     */
    private String getLoginJson(int type) {
        String json = "";
        switch (type) {
            case 1://登录成功
                json = "{\"state\":\"success\"}";
                break;

            case 2://取消登录
                json = "{\"state\":\"cancel\"}";
                break;

            case 3://登录失败
                json = "{\"state\":\"failed\"}";
                break;
        }
        return json;
    }

}
