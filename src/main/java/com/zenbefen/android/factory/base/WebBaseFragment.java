/*
 * Holds a bridge web view and decides what a back press does. goBack first asks dispatchGoBack
 * whether the page set up a leave-confirmation through the static mWebViewUtil, read from its
 * stopUnloadFunction callback and stopUnloadData JSON. If a dialog was shown, the press stops
 * there, and the page later gets "1" or "0" from the buttons. Otherwise the superclass handles
 * back. webViewPermission routes permission requests from web code through the fragment's
 * requestPermission, and onDestroy destroys the web view.
 */
package com.zenbefen.android.factory.base;

import android.text.TextUtils;

import com.zenbefen.android.factory.util.IWebViewPermission;
import com.zenbefen.android.factory.util.IWebViewPermissionCallBack;
import com.zenbefen.android.factory.util.WebViewUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.DialogUtil;
import com.zenbefen.android.factory.views.jswebview.BridgeWebView;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.rom.PermissionUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class WebBaseFragment extends BaseSimpleFragment {
    /**
     * Both constructors that take a url set mUrl and currentUrl to the same value; the no-argument
     * constructor leaves both null.
     */
    protected String mUrl;
    protected String currentUrl;
    protected BridgeWebView web_view;
    /**
     * Only the two-argument constructor sets this flag; otherwise it stays false.
     */
    protected boolean isMenuFramLeftWebFragment = false;

    public WebBaseFragment() {

    }

    public WebBaseFragment(String url) {
        mUrl = url;
        currentUrl = url;
    }

    public WebBaseFragment(boolean isMenuFramLeftWebFragment, String url) {
        this.isMenuFramLeftWebFragment = isMenuFramLeftWebFragment;
        mUrl = url;
        currentUrl = url;
    }

    /**
     * Returns true when the view had history and stepped back one page, false when it has no
     * history and is left unchanged; web_view must already be set because it is used directly.
     */
    public boolean webGoBack() {
        boolean canGoBack = web_view.canGoBack();
        if (canGoBack) web_view.goBack();
        return canGoBack;
    }

    @Override
    public void goBack() {
        // A true result means a confirmation dialog now owns this back press, so the superclass
        // back is skipped.
        if (dispatchGoBack()) {
            return;
        }
        super.goBack();
        LogUtil.d("WebView", "goBack>>>>>>>>>>>>>>>Web");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The web view goes with the fragment, however the fragment is destroyed.
        if (web_view != null) {
            web_view.destroy();
        }
    }

    /**
     * Adapter that turns the fragment's granted or denied result into callback(true) or
     * callback(false) for the web side.
     */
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


    /***
     * 最后处理回退逻辑，分发事件
     * @return 是否已拦截回退
     */
    public boolean dispatchGoBack() {
        // Both a callback and non-empty data are needed; without either, back is never intercepted
        // here.
        if (mWebViewUtil.stopUnloadFunction != null && !TextUtils.isEmpty(mWebViewUtil.stopUnloadData)) {
            try {
                // Example: data {"text":"Leave page?","sureText":"","cancelText":"Stay"} shows
                // "Leave page?" with the default confirm label and a "Stay" cancel button.
                JSONObject data = new JSONObject(mWebViewUtil.stopUnloadData);
                String text = JsonUtil.parseJsonBykey(data, "text");
                String sureText = JsonUtil.parseJsonBykey(data, "sureText");
                String cancelText = JsonUtil.parseJsonBykey(data, "cancelText");
                // With no text no dialog is shown and the event is not consumed.
                if (!TextUtils.isEmpty(text)) {
                    DialogUtil.showCustomDialog(
                            mContext,
                            false,
                            "提示",
                            text,
                            TextUtils.isEmpty(sureText) ? "确定" : sureText,
                            new DialogUtil.OnDialogClickListener() {
                                @Override
                                public void onClick() {
                                    // Confirm reports "1" to the page's callback, cancel reports
                                    // "0", so the page decides whether leaving goes ahead.
                                    mWebViewUtil.stopUnloadFunction.onCallBack("1");
                                }
                            }, TextUtils.isEmpty(cancelText) ? "取消" : cancelText,
                            new DialogUtil.OnDialogClickListener() {
                                @Override
                                public void onClick() {
                                    mWebViewUtil.stopUnloadFunction.onCallBack("0");
                                }
                            });
                }
                // Back is consumed only when a dialog was shown.
                return !TextUtils.isEmpty(text);
            } catch (JSONException e) {
                // Malformed JSON is only logged, and control falls through to return false, so a
                // normal back press goes ahead.
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Static, so one instance is shared by every fragment of this class, and dispatchGoBack reads
     * the unload callback and data from it.
     */
    public static WebViewUtil mWebViewUtil;

}
