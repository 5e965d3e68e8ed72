/*
 * Hosts a single web-page fragment and feeds it the address to open. onCreate and onNewIntent both
 * run getModuleDate, which reads the intent's "extra" bundle or, if there is none, its data Uri.
 * The address is stored in the url field, and gotoChild uses that field to pick and attach the
 * fragment kind. The back key, swipe callbacks, activity results and orientation changes are all
 * passed to that one fragment held in mFragment. The activity registers with LoginUtil on create
 * and unregisters on destroy, and it records a "comment" statistics event on open and a "leave"
 * event on destroy.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;

import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.base.WebBaseFragment;
import com.zenbefen.android.factory.compweb.R;
import com.zenbefen.android.factory.constants.WebSchemeUtil;
import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ExtraRequestUtil;
import com.zenbefen.android.factory.util.ThirdStatisticsUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.permission.PermissionBaseUtil;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.variable.ThirdPlatVariable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class WebActivity extends BaseActivity implements HomeEvent {
    private BaseSimpleFragment mFragment;//本界面不会显示超过1个Fragment。 所以该fragment始终指向唯一个 childFragment
    private String targetId;
    private String url;
    private String webstyle;
    private boolean isWebBackEnable = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(mLayoutInflater.inflate(R.layout.web_layout, null));
        getModuleDate();
        LoginUtil.getInstance(mContext).register(this);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        getModuleDate();
    }

    private void getModuleDate() {
        // The style is read again on every intent, and "web" is used when the config has no value.
        // The value "OutLink" later marks the bundle with sign "outlink", which gotoChild keeps
        // because it prefers a caller-supplied sign.
        webstyle = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/webViewStyle", "web");
        if (getIntent() == null) {
            return;
        }
        // onNewIntent calls setIntent first, so getIntent() returns the newest intent here.
        Bundle bundle = getIntent().getBundleExtra("extra");
        // An intent without the bundle is treated as a scheme launch and never attaches a fragment
        // here. For the wallet case the fragment is attached later by the network callback.
        if (bundle == null) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                dealSchemeQuery(uri);
            }
            return;
        }
        url = bundle.getString("url");
        if (TextUtils.equals(webstyle, "OutLink")) {
            bundle.putString("sign", "outlink");
        }
        gotoChild(bundle);
        // targetId is read after gotoChild, so the open event sent by recordEvent(true) only fires
        // when the bundle carries a non-empty "id".
        targetId = bundle.getString("id");
        recordEvent(true);
        // A bundle without "url" reaches checkPermissions with null, which skips the prompt.
        checkPermissions(url);
    }

    /**
     * 处理schem参数
     */
    private void dealSchemeQuery(Uri uri) {
        // A return path containing "backfromalipay" is turned into an event and the activity is
        // finished. finish() does not stop this method, so the "biz" check below still runs for
        // the same Uri.
        if (!TextUtils.isEmpty(uri.getPath()) && uri.getPath().contains("backfromalipay")) {
            HashMap<String, String> params = new HashMap<>();
            Set<String> names = uri.getQueryParameterNames();
            for (String name : names) {
                params.put(name, uri.getQueryParameter(name));
            }
            LogUtil.e("hoge", "跳转参数：" + params);
            JSONObject jsonObject = new JSONObject();
            try {
                // With org.json, putting a null value drops the key, so a missing errCode or
                // errStr simply leaves that field out. resultInfo is stored as a JSON string
                // rather than a nested object, e.g. "{\"resultMsg\":\"ok\"}".
                jsonObject.put("resultCode", params.get("errCode"));
                JSONObject resultInfo = new JSONObject();
                resultInfo.put("resultMsg", params.get("errStr"));
                jsonObject.put("resultInfo", resultInfo.toString());
                EventBean bean = new EventBean("UnifyPay", "ali_mini_Pay_result_action", jsonObject.toString());
                EventUtil.getInstance().post(bean);
                finish();
            } catch (Exception e) {
                LogUtil.e("hoge", "转JSONObject失败" + e);
            }
        }
        if ("pushSubWallet".equalsIgnoreCase(uri.getQueryParameter("biz"))) {//是否是推送子产品钱包
            // The raw encoded query, e.g. "biz=pushSubWallet&a=1", is posted unchanged as the
            // request body. Nothing is sent when no post URL is configured.
            String params = uri.getEncodedQuery();
            String postUrl = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/uniWalletPostUrl", "");
            if (!TextUtils.isEmpty(postUrl)) {
                ExtraRequestUtil.postWithString(mContext, postUrl, params, new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // optString turns a numeric 200 into "200" as well, so both forms
                            // count as success.
                            if (TextUtils.equals(jsonObject.optString("code"), "200")) {
                                String url = jsonObject.optString("data");
                                if (!TextUtils.isEmpty(url) && (url.startsWith("http") || url.startsWith("https"))) {
                                    // The field must be set before gotoChild, because gotoChild
                                    // parses and forwards this.url, not the bundle's "outLink".
                                    WebActivity.this.url = url;
                                    Bundle bundle = new Bundle();
                                    bundle.putString("outLink", WebActivity.this.url);
                                    gotoChild(bundle);
                                }
                            } else {
                                String msg = jsonObject.optString("msg");
                                if (!TextUtils.isEmpty(msg)) {
                                    ToastUtil.showToast(mContext, msg);
                                } else {
                                    ToastUtil.showToast(mContext, "上传参数失败");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String s) {
                        ToastUtil.showToast(mContext, s);
                    }
                });
            }
        }
    }

    /**
     * 检测动态权限隐私政策
     *
     * @param url
     */
    private void checkPermissions(String url) {
        if (url == null || !url.contains("show_attention=1")) {
            return;
        }
        String title = getString(R.string.action_open_h5) + url;

        String target = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "api/globalprivacy/get_outLink_target", "");
        // Every "#" is removed from the configured target. If nothing is left, no dialog is shown
        // and the page stays open.
        target = target.replace("#", "");
        if (TextUtils.isEmpty(target)) return;
        String tipUrl = target + getString(com.zenbefen.android.factory.compbase.R.string.url_privacy);
        PermissionBaseUtil.showPermissionPrivacy(mContext, getString(R.string.title_tip), tipUrl, 4.5f, title, new PermissionBaseUtil.PermissionCallbck() {
            @Override
            public void cancle() {
                // Declining the prompt closes the whole activity; confirming leaves the page as it
                // is.
                finish();
            }

            @Override
            public void confirm() {
            }
        });
    }

    /**
     * flag true sends "comment" from getModuleDate and false sends "leave" from onDestroy. Both
     * are skipped when no target id was given.
     */
    private void recordEvent(boolean flag) {
        if (!TextUtils.isEmpty(targetId)) {
            Bundle bundle = new Bundle();
            bundle.putString("id", targetId);
            bundle.putString("url", url);
            ThirdStatisticsUtil.onEventSHW(bundle, flag ? "comment" : "leave");
        }
    }


    //点击回退按钮，返回
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning true consumes the back key, and returning false leaves it unconsumed. With no
        // fragment attached, the base class's goBack handles navigation instead.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (mFragment == null) {
                super.goBack();
                return false;
            }

            //webview全屏时，返回事件处理
            if (mFragment instanceof WebBaseFragment) {
                // While setWebBackEnable(false) is in effect, back is swallowed for web fragments.
                if (!isWebBackEnable) {
                    return true;
                }
                //处理播放视频时，返回事件
                if (WebBaseFragment.mWebViewUtil != null &&
                        WebBaseFragment.mWebViewUtil.inCustomView()) {
                    // GeoClient is an inner class of the shared mWebViewUtil, so an instance is
                    // created on it only to call onHideCustomView. This leaves fullscreen video
                    // and consumes the key.
                    WebBaseFragment.mWebViewUtil.new GeoClient().onHideCustomView();
                    return true;
                }
            }

            // Each fragment kind first tries its own webGoBack. Only when that returns false does
            // the activity-level webGoBack decide.
            if (mFragment instanceof WebBaseFragment && !((WebBaseFragment) mFragment).webGoBack()) {
                return webGoBack();
            }

            if (mFragment instanceof X5OutLinkFragment && !((X5OutLinkFragment) mFragment).webGoBack()) {
                return webGoBack();
            }

            if (mFragment instanceof YouZanWebFragment && !((YouZanWebFragment) mFragment).webGoBack()) {
                return webGoBack();
            }
        }
        return false;
    }

    private boolean webGoBack() {
        // In landscape the first back press only rotates to portrait. In portrait the fragment's
        // goBack is called unless back is disabled.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //如果是横屏 ，返回时切换为 竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return false;
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (!isWebBackEnable) {
                return true;
            }
            mFragment.goBack();
        }
        return false;
    }

    @Override
    public boolean isMenuOpen() {
        return false;
    }

    @Override
    public void left2Right() {
        if (mFragment != null) {
            mFragment.left2Right();
        }
    }

    @Override
    public void right2Left() {
        if (mFragment != null) {
            mFragment.right2Left();
        }
    }

    @Override
    public void rightClick() {

    }

    /**
     * HomeEvent's home action is mapped to the same goBack as the base class.
     */
    @Override
    public void toHome() {
        goBack();
    }

    @Override
    public void gotoChild(Bundle bundle) {
        try {
            //如果通过URL获取不到 host信息, 则fragment为null。
            String host = new URL(url).getHost();
            if (bundle == null) {
                return;
            }
            // A sign already in the bundle wins; otherwise the activity's sign value is stored.
            // "outLink" is always overwritten with the current url field.
            bundle.putString("sign", bundle.getString("sign", sign));
            bundle.putString("outLink", url);
            bundle.putBoolean("is_sign_up", bundle.getBoolean("is_sign_up", false));
            if (bundle.getBoolean("is_sign_up", false)) {
                bundle.putString("id", bundle.getString("id"));
                bundle.putString("mod_sign", bundle.getString("mod_sign"));
            }
            // The fragment kind is chosen only while mFragment is null. Later calls reuse the
            // first instance with new arguments, so the kind stays fixed for the activity's life.
            if (WebSchemeUtil.isKouDaiTong(host) && ThirdPlatVariable.isYouZanValid() && mFragment == null) {
                mFragment = new YouZanWebFragment();
            }
            if (mFragment == null) {
                // Addresses containing "TBS_ISX5", and runs on a simulator, get OutLinkFragment;
                // all other addresses get X5OutLinkFragment.
                if (url.contains("TBS_ISX5")) {
                    mFragment = new OutLinkFragment();
                } else {
                    if (Util.isSimulator(mContext)) {
                        mFragment = new OutLinkFragment();
                    } else {
                        mFragment = new X5OutLinkFragment();
                    }
                }
            }
            mFragment.setArguments(bundle);
            FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
            mTransaction.replace(R.id.web_container, mFragment);
            // Committing while allowing state loss lets this run from the network callback even
            // after the activity state has been saved.
            mTransaction.commitAllowingStateLoss();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        recordEvent(false);
        LoginUtil.getInstance(mContext).unregister(this);
    }

    /**
     * Called from outside this class to block or allow back navigation in web fragments.
     */
    public void setWebBackEnable(boolean webBackEnable) {
        isWebBackEnable = webBackEnable;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only an OutLinkFragment gets this handling. Going to landscape walks up from the content
        // view and hides every sibling at each ancestor level, storing its old visibility in the
        // view tag. Going to portrait restores each sibling whose tag is an Integer, e.g. a
        // VISIBLE (0) toolbar is tagged 0, set GONE, then set back to 0.
        if (mFragment != null && mFragment instanceof OutLinkFragment) {
            View content = findViewById(android.R.id.content);
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                //横屏
                if (content != null && content.getParent() != null) {
                    while (content.getParent() != null && content.getParent() instanceof ViewGroup) {
                        ViewGroup tempParent = (ViewGroup) content.getParent();
                        for (int i = 0; i < tempParent.getChildCount(); i++) {
                            if (tempParent.getChildAt(i) != content && tempParent.getChildAt(i) != null) {
                                tempParent.getChildAt(i).setTag(tempParent.getChildAt(i).getVisibility());
                                Util.setVisibility(tempParent.getChildAt(i), View.GONE);
                            }
                        }
                        content = tempParent;
                    }
                }
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (content != null && content.getParent() != null) {
                    while (content.getParent() != null && content.getParent() instanceof ViewGroup) {
                        ViewGroup tempParent = (ViewGroup) content.getParent();
                        for (int i = 0; i < tempParent.getChildCount(); i++) {
                            if (tempParent.getChildAt(i) != content && tempParent.getChildAt(i) != null && tempParent.getChildAt(i).getTag() instanceof Integer) {
                                Util.setVisibility(tempParent.getChildAt(i), (Integer) tempParent.getChildAt(i).getTag());
                            }
                        }
                        content = tempParent;
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are handed to the hosted fragment after the base class has seen them.
        mFragment.onActivityResult(requestCode, resultCode, data);
    }
}
