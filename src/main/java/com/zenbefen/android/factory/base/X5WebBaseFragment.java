/*
 * Base for fragments that host an X5 bridge web view. onCreate first calls getArgumentParams,
 * which fills the URL, the raw params string and several display flags from the fragment
 * arguments. For URLs ending in the VR marker, it then makes the window translucent and hardware
 * accelerated. The lifecycle methods forward resume and pause to the web view and destroy it on
 * teardown, setting the field to null so later calls skip it. webGoBack steps back one page, and
 * clearAllWeb repeats that until no history is left. webViewPermission lets web code ask for
 * permissions through the fragment.
 */
package com.zenbefen.android.factory.base;

import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.zenbefen.android.factory.WebActivity;
import com.zenbefen.android.factory.util.IWebViewPermission;
import com.zenbefen.android.factory.util.IWebViewPermissionCallBack;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.X5WebViewUtil;
import com.zenbefen.android.factory.views.webview.X5BridgeWebView;
import com.zenbefen.android.util.rom.PermissionUtil;

public class X5WebBaseFragment extends BaseSimpleFragment {
    protected X5BridgeWebView web_view;
    protected String mUrl;
    protected String mCurrentUrl;
    /**
     * Raw parameter string read from the "mxu_params" argument and checked by substring.
     */
    protected String mParams;

    protected boolean isModSignUp = false;//判断是否是报名详情 是返回false
    protected boolean showOutlinkMenu = false;  //是否显示顶部刷新按钮
    protected boolean webSpecialBack = false; //是否禁用统一返回按钮
    public X5WebViewUtil.X5WebViewParams mX5WebViewParams;
    public X5WebViewUtil mX5WebViewUtil;
    protected boolean isHideProgress = false;  //是否隐藏加载动画

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArgumentParams();
        // Only an exact suffix counts: "...?id=3&webtype=vr" matches, but "...webtype=vr&a=1" does
        // not.
        if (!Util.isEmpty(mUrl) && mUrl.endsWith("webtype=vr")) {
            mActivity.getWindow().setFormat(PixelFormat.TRANSLUCENT);
            try {
                // Build.VERSION.SDK is a string; a parse failure is caught and ignored, which
                // leaves the acceleration flag unset.
                if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
                    mActivity.getWindow().setFlags(
                            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 获取Arguments携带的参数
     */
    protected void getArgumentParams() {
        // Arguments must have been set on the fragment, as the bundle is read without a check.
        Bundle bundle = getArguments();
        // Values that are already present, for example set before onCreate, are kept rather than
        // overwritten by the arguments.
        if (Util.isEmpty(mParams)) {
            mParams = bundle.getString("mxu_params");
            if (!Util.isEmpty(mParams)) {
                // Plain substring test: any "showProgress=0" anywhere in the params string hides
                // the loading animation.
                isHideProgress = mParams.contains("showProgress=0");
            }
        }
        if (Util.isEmpty(mUrl)) {
            mUrl = bundle.getString("outLink");
        }
        if (!TextUtils.isEmpty(mUrl) && mUrl.startsWith("file://")) {
            mUrl = mUrl.replace("file://", "file:///android_asset/");
        }
        mCurrentUrl = mUrl;
        if (!Util.isEmpty(mCurrentUrl)) {
            // Both flags are substring tests on the rewritten URL, so
            // "a.html?showOutlinkMenu=1&webSpecialBack=1" turns on both.
            showOutlinkMenu = mCurrentUrl.contains("showOutlinkMenu=1");
            webSpecialBack = mCurrentUrl.contains("webSpecialBack=1");
        }
        isModSignUp = bundle.getBoolean("is_sign_up", false);
        // Inherited flag: true unless the hosting activity is a WebActivity, so the activity must
        // be attached when this runs.
        isH5Web = !isSubActivityWeb();
    }

    /**
     * 设置X5内核的视频播放参数
     */
    protected void initWebViewExtension() {
        // Does nothing when the X5 extension is unavailable, leaving the default video behaviour.
        if (web_view.getX5WebViewExtension() != null) {
            Bundle data = new Bundle();
            data.putBoolean("standardFullScreen", true);// true表示标准全屏，false表示X5全屏；
            data.putBoolean("supportLiteWnd", false);// false：关闭小窗；true：开启小窗；
            data.putInt("DefaultVideoScreen", 1);// 1：以页面内开始播放，2：以全屏开始播放；
            web_view.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }

    /**
     * 判断是否是sub容器
     */
    protected boolean isSubActivityWeb() {
        return getActivity() instanceof WebActivity;
    }

    @Override
    protected boolean isBelowActionBar() {//报名详情不放在标题栏下方
        // Sign-up detail pages always lay out under the action bar area; other pages follow the
        // superclass rule.
        if (isModSignUp) {
            return false;
        }
        return super.isBelowActionBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (web_view != null) {
            web_view.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (web_view != null) {
            web_view.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The web view goes with the fragment, whether the activity is finishing, the fragment is
        // removed or replaced, or the activity is made again.
        if (web_view != null) {
            web_view.destroy();
            // Clearing the field makes the null checks in onResume, onPause and webGoBack skip the
            // destroyed view.
            web_view = null;
        }
    }

    public boolean webGoBack() {
        // A missing view counts as no history, which also ends the loop in clearAllWeb.
        if (web_view == null) return false;
        boolean canGoBack = web_view.canGoBack();
        if (canGoBack) web_view.goBack();
        return canGoBack;
    }


    protected IWebViewPermission webViewPermission = new IWebViewPermission() {
        @Override
        public void requestWebPermission(int requestCode, String[] permissios, final IWebViewPermissionCallBack iWebViewPermissionCallBack) {
            requestPermission(requestCode, permissios, new PermissionUtil.IPermissionCallBack() {
                @Override
                public void permissionsGranted() {
                    iWebViewPermissionCallBack.callback(true);
                }

                @Override
                public void permissionsDenied() {
                    iWebViewPermissionCallBack.callback(false);
                }
            });
        }
    };

    /**
     * Keeps calling webGoBack, one page per pass, and stops at the first call that returns false.
     */
    public void clearAllWeb() {
        while (webGoBack());
    }

}
