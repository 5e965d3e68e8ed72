/*
 * Wraps the GYSDK one-tap phone-number login behind static state shared by all callers. init or
 * initGeYan registers a broadcast receiver and starts GYManager once per class load.
 * setThemeConfig builds a dialog-style authorization page theme and stores it. onGeYanELogin needs
 * that stored theme, so setThemeConfig must run with a non-null config before any login attempt.
 * checkPreLogin and onGeYanELogin pass the SDK results on to the caller's callback.
 */
package com.zenbefen.android.factory.geyan;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;

import com.g.gysdk.GYManager;
import com.g.gysdk.GYResponse;
import com.g.gysdk.GyCallBack;
import com.g.gysdk.cta.ELoginThemeConfig;
import com.zenbefen.android.factory.util.thirdlib.GeYanLoginCallBack;
import com.zenbefen.android.factory.util.thirdlib.GeYanPreLoginCallBack;
import com.zenbefen.android.factory.util.thirdlib.GeYanThemeConfig;
import com.zenbefen.android.factory.util.thirdlib.ThirdLibInitialize;
import com.zenbefen.android.factory.variable.ThirdPlatVariable;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.SizeUtils;

public class GeYanUtil implements ThirdLibInitialize {

    /**
     * Set to true before the receiver and SDK setup, so later initGeYan calls skip that setup and
     * only update debugMode.
     */
    private static boolean isInit = false;
    /**
     * Overwritten on every initGeYan call, including calls after the first, and read back through
     * isDebugMode.
     */
    private static boolean debugMode = false;
    /**
     * Stays null until setThemeConfig receives a non-null config; while it is null, onGeYanELogin
     * returns without doing anything.
     */
    private static ELoginThemeConfig themeConfig;

    @Override
    public void init(Context context) {
        LogUtil.i("ThirdLibInitialize-GeYanUtil init");
        // Variables must be loaded first, because isGeYanValid checks them and initGeYan receives
        // the loaded app id and key.
        ThirdPlatVariable.initGeYanVariable();
        if (ThirdPlatVariable.isGeYanValid()) {
            initGeYan(context, ThirdPlatVariable.GEYAN_APPID, ThirdPlatVariable.GEYAN_APPKEY, Variable.IS_DEBUG);
        }
    }

    /**
     * Can be called directly with explicit credentials; repeated calls only record the new debug
     * flag.
     */
    public static void initGeYan(Context context, String appId, String appKey, boolean debugMode) {
        GeYanUtil.debugMode = debugMode;
        if (!isInit) {
            isInit = true;
            GYReceiver gyReceiver = new GYReceiver();
            IntentFilter intentFilter = new IntentFilter();
            // The action is the fixed prefix followed by the app id, so the receiver only gets
            // broadcasts for this app id.
            intentFilter.addAction("com.getui.gy.action." + appId);
            // The broadcast permission is derived from the package name, so only senders holding
            // that permission reach the receiver; the null handler means delivery on the main
            // thread.
            context.registerReceiver(gyReceiver, intentFilter, context.getPackageName() + ".permission.GYRECEIVER", null);
            GYManager.getInstance().setDebug(true);
            GYManager.getInstance().init(context);
        }
    }

    /**
     * A null config leaves any previously built theme in place.
     */
    public static void setThemeConfig(boolean isGeYanNormalLogin, GeYanThemeConfig geYanThemeConfig) {
        if (geYanThemeConfig != null) {
            // Dialog width is the px2dp result of the screen width minus 86; if px2dp yields 360,
            // the dialog is 274 wide.
            int mWidth = SizeUtils.px2dp(Variable.WIDTH) - 86;
            int mHeight = 376;
            ELoginThemeConfig.Builder builder = new ELoginThemeConfig.Builder();

            GeYanThemeConfig.Builder geyan = geYanThemeConfig.getBuilder();

            builder
                    // 设置授权登录页背景图片
                    .setAuthBGImgPath(geyan.getBgImgPath())
                    // 设置授权登录页弹窗模式
                    .setDialogTheme(true, mWidth, mHeight, 0, 0, false, false)
                    // 设置状态栏字体颜色
                    .setStatusBar(Color.WHITE, Color.WHITE, true)
                    // 设置授权页导航栏样式
                    .setAuthNavLayout(0, 49, true, false)
                    // 设置授权页导航栏返回按钮图标
                    .setAuthNavReturnImgView(geyan.getNavReturnImg(), 19, 19, false, mWidth - 44, 22)
                    // 设置授权页面 logo imageView
                    .setLogoImgView("", 60, 60, true, 70, 0, 0)
                    // 设置授权页面登录手机号码样式
                    .setNumberView(Color.parseColor("#000000"), 25, 123, 0, 0)
                    .setNumberViewTypeface(Typeface.defaultFromStyle(Typeface.ITALIC))
                    // 设置授权页面切换其他方式控件样式
                    .setSwitchView("其他方式登录", geyan.getBtnColor(), 16, isGeYanNormalLogin, 0, 40, 0)
                    .setSwitchViewTypeface(Typeface.DEFAULT)
                    // 设置授权页面登录按钮样式
                    .setLogBtnLayout(geyan.getLoginBtnLayout(), 245, 36, 175, 0, 0)
                    .setLogBtnTextView("本机号码一键登录", Color.WHITE, 16)
                    // 设置授权页面 slogan 页面
                    .setSloganView(geyan.getSloganColor(), 16, 90, 0, 0)
                    .setSloganViewTypeface(Typeface.defaultFromStyle(Typeface.ITALIC))
                    // 设置授权页面隐私条款
                    .setPrivacyLayout(256, 0, 99, 0)
                    .setPrivacyCheckBox(geyan.getPrivacyUncheckImg(), geyan.getPrivacyCheckImg(), false, 15, 15)
                    .setPrivacyClauseView(geyan.getPrivacyNormalColor(), geyan.getPrivacyClickColor(), 13)
                    .setPrivacyClauseViewTypeface(Typeface.defaultFromStyle(Typeface.ITALIC), Typeface.defaultFromStyle(Typeface.ITALIC))
                    .setPrivacyTextView("登录即同意", "并使用本机号码登录", "", "")
                    .setHasQuotationMarkOnCarrierProtocol(true)
                    // 设置授权页面未勾选隐私条款的 toast 提示
                    .setPrivacyUnCheckedToastText("请同意服务条款");

            // Replaces any earlier theme; every later onGeYanELogin call uses this one.
            GeYanUtil.themeConfig = builder.build();
        }
    }


    public static void checkPreLogin(final GeYanPreLoginCallBack callBack){
        // 5000 is passed as the pre-login timeout; a null callBack is allowed, and the result is
        // then dropped.
        GYManager.getInstance().ePreLogin(5000, new GyCallBack() {
            @Override
            public void onSuccess(GYResponse gyResponse) { // 预登录成功
                if (callBack!=null){
                    callBack.onSuccess(gyResponse.getMsg());
                }
            }

            @Override
            public void onFailed(GYResponse gyResponse) { // 预登录失败
                if (callBack!=null){
                    callBack.onFail(gyResponse.getCode(), gyResponse.getMsg());
                }
            }
        });
    }


    public static void onGeYanELogin(final GeYanLoginCallBack callBack) {

        // Without a theme, no login starts and callBack is never invoked.
        if (null == themeConfig) return;

        GYManager.getInstance().eAccountLogin(themeConfig, new GyCallBack() {
            @Override
            public void onSuccess(GYResponse gyResponse) {
                LogUtil.d("geyan-eAccountLogin", "onSuccess:" + gyResponse.getGyuid());
                LogUtil.d("geyan-eAccountLogin", "onSuccess:" + gyResponse.getMsg());
                // The auth activity is closed before the caller is notified, and the same happens
                // on failure.
                GYManager.getInstance().finishAuthActivity();
                if(callBack != null){
                    callBack.onSuccess(gyResponse.getGyuid(), gyResponse.getMsg());
                }
            }

            @Override
            public void onFailed(GYResponse gyResponse) {
                LogUtil.d("geyan-eAccountLogin", "onFailed:" + gyResponse.getCode() + "=" + gyResponse.getMsg());
                GYManager.getInstance().finishAuthActivity();
                if(callBack != null){
                    callBack.onFail(gyResponse.getCode(), gyResponse.getMsg());
                }
            }
        });
    }

    /**
     * Returns false until initGeYan has run.
     */
    public static boolean isDebugMode() {
        return debugMode;
    }
}
