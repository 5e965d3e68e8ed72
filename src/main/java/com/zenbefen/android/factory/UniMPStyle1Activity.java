/*
 * Loading screen for a mini program. It fetches the basic info (icon and name) for the configured
 * app id with a GET request and app headers, shows it, and then calls
 * UniAppWgtUtil.getWgtPackageInfo for the next step. Every failure, from the request, the response
 * body or the package step, goes to showError. showError replaces the loading view with an error
 * hint and shows the device token. finish is delayed by FINISH_DELAY, and onDestroy tears down the
 * loading view and cancels requests tied to this context.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.TypeReference;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.UniBaseBean;
import com.zenbefen.android.factory.bean.UniInfoBean;
import com.zenbefen.android.factory.constant.UniConstants;
import com.zenbefen.android.factory.modunimp.R;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.UniAppWgtUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.SystemBarTintUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.view.LoadingView;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.json.CoreJsonUtil;

public class UniMPStyle1Activity extends AppCompatActivity {
    private Context mContext;

    /**
     * Delay in milliseconds before the real finish runs, 500 here.
     */
    public static final long FINISH_DELAY = 500l;

    private ImageView icon;
    private TextView name;
    private LoadingView tv_uni_loading;
    private TextView errorHint;
    private TextView tv_uni_devicetoken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_loading_uni_app);

        initView();
        SystemBarTintUtil.fullScreen(this);
        SystemBarTintUtil.StatusBarLightMode(this);

        getWgtInfoPackage();
    }

    private void initView() {
        icon = findViewById(R.id.iv_uni_icon);
        name = findViewById(R.id.tv_uni_name);
        tv_uni_loading = findViewById(R.id.tv_uni_loading);
        errorHint = findViewById(R.id.tv_uni_error_hint);
        tv_uni_devicetoken = findViewById(R.id.tv_uni_devicetoken);
        // The device token is visible from the start. showError(null, false) hides it once basic
        // info loads, and any error shows it again.
        tv_uni_devicetoken.setText("当前设备号\n" + Util.getDeviceToken(BaseApplication.getInstance()));
    }

    public void getWgtInfoPackage() {
        String url = UniAppWgtUtil.getUrlWithParams(String.format("%s?application_key=%s",
                UniConstants.getAppBasic(), UniAppWgtUtil.uniAppId));
        LogUtil.d("uniapp", "获取小程序基本信息BasicInfo>>>>>" + url);

        // 0 is a GET request
        DataRequestUtil.getInstance(mContext).request(url, 0, Util.getXYAppHeaders(true),
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        UniBaseBean<UniInfoBean> uniInfoBeanUniBaseBean =
                                CoreJsonUtil.getJsonByTypeReference(response, new TypeReference<UniBaseBean<UniInfoBean>>() {
                                });

                        // There are three failure cases. A null parse result shows the
                        // data-parse-error string, and so does a 200 code with no result. Any code
                        // other than 200 shows the server's error_message.
                        if (uniInfoBeanUniBaseBean == null || uniInfoBeanUniBaseBean.getError_code() != 200
                                || uniInfoBeanUniBaseBean.getResult() == null) {
                            if (uniInfoBeanUniBaseBean != null && uniInfoBeanUniBaseBean.getError_code() != 200) {
                                showError(uniInfoBeanUniBaseBean.getError_message(), true);
                            } else {
                                showError(Util.getString(R.string.data_parse_error), true);
                            }
                            return;
                        } else {
                            showError(null, false);
                            showBasicInfo(uniInfoBeanUniBaseBean.getResult().getIcon(), uniInfoBeanUniBaseBean.getResult().getName());
                            // The package step starts only after basic info succeeds, and its
                            // errors use the same error display.
                            UniAppWgtUtil.getWgtPackageInfo(mContext, false, new UniAppWgtUtil.OnErrorListener() {
                                @Override
                                public void doError(String msg) {
                                    showError(msg, true);
                                }
                            });
                        }
                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String msg) {
                        showError(msg, true);
                    }
                });
    }

    private void showError(String msg, boolean isErr) {
        // The success path only swaps the hint's top drawable and hides the device token. The
        // loading view and the hint's visibility are left as they are.
        if (!isErr) {
            ThemeUtil.setDrawableTop(mContext, errorHint, R.drawable.icon_uni_loading_plane);
            Util.setVisibility(tv_uni_devicetoken, View.GONE);
            return;
        }

        // A null, empty or literal "null" message becomes a generic retry message.
        if (TextUtils.isEmpty(msg) || TextUtils.equals("null", msg)) {
            msg = "数据异常，请稍后重试";
        }
        // The exact server text "授权失败" switches to the permission-denied icon and a
        // contact-the-administrator message. Every other message keeps its text under the generic
        // error icon.
        if (msg.equals("授权失败")) {
            ThemeUtil.setDrawableTop(mContext, errorHint, R.drawable.icon_uni_permission_denied);
            msg = "请联系管理员获取体验权限";
        } else {
            ThemeUtil.setDrawableTop(mContext, errorHint, R.drawable.icon_uni_error_hint);
        }
        errorHint.setText(msg);
        Util.setVisibility(tv_uni_loading, View.GONE);
        Util.setVisibility(errorHint, View.VISIBLE);
        Util.setVisibility(tv_uni_devicetoken, View.VISIBLE);
    }

    private void showBasicInfo(String imageUrl, String nameStr) {
        // Both the icon URL and the name must be non-empty, otherwise neither view is updated.
        if (TextUtils.isEmpty(imageUrl) || TextUtils.isEmpty(nameStr)) {
            return;
        }
        ImageLoaderUtil.loadingImg(this, imageUrl, icon, Util.dip2px(36), Util.dip2px(36));
        name.setText(nameStr);
    }

    @Override
    public void finish() {
        // The real finish runs 500 ms later on the handler. The call goes through
        // UniMPStyle1Activity.super because calling this.finish would reach this override again
        // and only repost. Each call posts one more delayed finish.
        Util.getHandler(this).postDelayed(new Runnable() {
            @Override
            public void run() {
                UniMPStyle1Activity.super.finish();
            }
        }, FINISH_DELAY);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        tv_uni_loading.destroyView();
        // Cancels pending requests for this context, so no callback updates views after destroy.
        DataRequestUtil.getInstance(mContext).cancel(mContext);
    }
}
