/*
 * Runs a QR scanner screen: once camera permission is granted it starts live detection, lets the
 * user toggle the flashlight or pick a gallery image, and routes each decoded string by its prefix
 * to a destination before closing. Checks run in a fixed order and the first match wins, so a
 * string taken by the payment helper never reaches the URL branch. A gallery image is decoded
 * directly; if that yields nothing, the stored pick result is cropped and the crop decoded once
 * more. The flags forBroadcastData and isGotoAllinPay decide whether the screen closes itself or
 * waits for an event-bus message.
 */
package com.zenbefen.android.factory;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.guoxiaoxing.phoenix.core.model.MediaEntity;
import com.yalantis.ucrop.UCrop;
import com.zenbefen.android.app.compscanstyle2.R;
import com.zenbefen.android.factory.base.BaseFragmentActivity;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.Base64Util;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.MediaSelectorUtil;
import com.zenbefen.android.library.UCropUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsContentType;
import com.zenbefen.android.statistics.util.EventTrackNameUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.util.rom.PermissionUtil;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * des:扫码类
 */
public class HogeCaptureActivity extends BaseFragmentActivity implements QRCodeView.Delegate, View.OnClickListener {
    private final static String TAG = "HogeCapture";

    /**
     * Bundle key under which an unmatched scan result is handed to the result page, which reads it
     * back with the same constant.
     */
    public static final String RESULT_STRING = "result_string";

    // 环境过暗时追加到提示文案后的内容
    private static final String CAPTURE_TIPS_SUFFIX = "\n环境过暗，请打开闪光灯";

    private ZXingView mZXingView;

    /**
     * True while the torch is on; onClick flips it together with the torch and the button icon.
     */
    private boolean isflashon = false;

    private ImageView iv_back;
    private ImageView open_flashlight;
    private ImageView choose_qrcde_from_gallery;

    private Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.capture_scan_layout);


        // forBroadcastData comes from an optional "extra" bundle; without it the flag stays false
        // and results are routed normally.
        Bundle bundle = getIntent().getBundleExtra("extra");
        if (bundle != null) {
            forBroadcastData = bundle.getBoolean("forBroadcastData", false);
        }

        HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getMenuClickParams(mContext,
                String.valueOf(StatsContentType.scan_code), "", "扫一扫"));

        // Views and the scanner are set up only after camera permission is granted, so mZXingView
        // stays null until then; denial closes the screen.
        requestPermission(0, new String[]{Manifest.permission.CAMERA}, new PermissionUtil.IPermissionCallBack() {
            @Override
            public void permissionsGranted() {
                initView();
            }

            @Override
            public void permissionsDenied() {
                finish();
            }
        });

        // Registered here and unregistered in onDestroy; the payment flow closes this screen
        // through onEventMainThread.
        EventUtil.getInstance().register(this);
    }

    private void initView() {
        mZXingView = findViewById(R.id.zxingview);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        open_flashlight = (ImageView) findViewById(R.id.open_flashlight);
        choose_qrcde_from_gallery = (ImageView) findViewById(R.id.choose_qrcde_from_gallery);

        iv_back.setOnClickListener(this);
        open_flashlight.setOnClickListener(this);
        choose_qrcde_from_gallery.setOnClickListener(this);

        // Success, camera-error and brightness callbacks come back to this activity.
        mZXingView.setDelegate(this);
        mZXingView.startSpotAndShowRect(); // 开始识别
    }

    @Override
    protected void onStop() {
        // The null check covers the case where permission was never granted and initView did not
        // run.
        if (mZXingView != null) {
            mZXingView.stopCamera();
        }
        super.onStop();
    }

    @Override
    protected void onResume() {
        // Restarts detection on return, for example from the gallery or crop screen; skipped
        // before permission is granted.
        if (mZXingView != null) {
            mZXingView.startSpotAndShowRect(); // 开始识别
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (mZXingView != null) {
            mZXingView.onDestroy(); // 销毁二维码扫描控件
        }
        // Matches the register call in onCreate.
        EventUtil.getInstance().unregister(this);
        DataRequestUtil.getInstance(mContext).cancel(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.open_flashlight) {
            // The icon shows the next action: scan_flash_off while the torch is lit, scan_flash_on
            // while it is dark.
            if (isflashon) {// 表示已打开手电筒，需要关闭
                mZXingView.closeFlashlight();
                ThemeUtil.setImageResource(open_flashlight, R.drawable.scan_flash_on);
                isflashon = false;
            } else {
                mZXingView.openFlashlight();
                ThemeUtil.setImageResource(open_flashlight, R.drawable.scan_flash_off);
                isflashon = true;
            }
        } else if (id == R.id.choose_qrcde_from_gallery) { //从相册中选择
            // Storage permission is requested on each tap; the selector is created lazily and
            // reused, since onScanQRCodeSuccess also needs it for cropping. Denial does nothing.
            requestPermission(7, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionUtil.IPermissionCallBack() {
                @Override
                public void permissionsGranted() {
                    if (mediaSelectorUtil == null) {
                        mediaSelectorUtil = new MediaSelectorUtil(HogeCaptureActivity.this);
                    }
                    mediaSelectorUtil.pickOnePhtot();
                }

                @Override
                public void permissionsDenied() {
                }
            });
        } else if (id == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        // 这里是通过修改提示文案来展示环境是否过暗的状态，接入方也可以根据 isDark 的值来实现其他交互效果
        String tipText = mZXingView.getScanBoxView().getTipText();
        // Adds the suffix at most once and removes it by cutting at its index, so a tip "Scan"
        // becomes "Scan" plus the suffix when dark and returns to "Scan" when bright.
        if (isDark) {
            if (!tipText.contains(CAPTURE_TIPS_SUFFIX)) {
                mZXingView.getScanBoxView().setTipText(tipText + CAPTURE_TIPS_SUFFIX);
            }
        } else {
            if (tipText.contains(CAPTURE_TIPS_SUFFIX)) {
                int idx = tipText.indexOf(CAPTURE_TIPS_SUFFIX);
                mZXingView.getScanBoxView().setTipText(tipText.substring(0, idx));
            }
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        LogUtil.e(TAG, "打开相机出错");
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        LogUtil.i(TAG, "result:" + result);
        if (TextUtils.isEmpty(result)) {
            // imageData is non-null only right after a gallery pick, so the image is cropped with
            // the {1,1} ratio and {1000,1000} size arguments and the crop is decoded in
            // onActivityResult. Clearing it here means a second empty result, from the crop, falls
            // through to the failure toast instead of cropping again.
            if (imageData != null) {
                // 返回error，尝试裁剪
                mediaSelectorUtil.handlePickResultToCrop(imageData, new int[]{1, 1}, new int[]{1000, 1000});
                imageData = null;
                LogUtil.i(TAG, "识别不出来，裁剪之后重试");
                return;
            }

            // 没有识别到，继续
            mZXingView.startSpot();
            // Live detection was restarted just above, so scanning continues after the failure
            // toast.
            CustomToast.showToast(mContext, ResourceUtils.getString(R.string.scan_qrcode_fail));
            return;
        }

        // A usable result stops detection so routing is not interrupted by further callbacks;
        // isGotoAllinPay is reset so only the current payment attempt can close the screen.
        mZXingView.stopSpot();
        isGotoAllinPay = false;

        // 非法码
        if (TextUtils.isEmpty(result)) {
            finish();
            return;
        }

        // 需要给新闻广播的信号
        if (forBroadcastData) {
            // Broadcast mode hands the raw string to event-bus subscribers under
            // qrcode_sign/qrcode_action instead of routing it.
            EventUtil.getInstance().post("qrcode_sign", "qrcode_action", result);
            finish();
            return;
        }

        // 是否需要跳到通联?
        if (goToAllinPay(mContext, result)) {
            // Checked before every prefix branch; when the helper takes the code the screen stays
            // open until the tlwallet dismiss event arrives.
            isGotoAllinPay = true;
            return;
        }

        // 处理http://开头的url
        if (result.startsWith("http://") || result.startsWith("https://")) {
            // Plain web links open through Go2Util unchanged.
            Go2Util.goTo(mContext, "", result, "", null);
            finish();
            return;
        }

        // 包含[hoge_preview]
        if (result.startsWith("[hoge_preview]")) {
            String url = result.replaceAll("\\[hoge_preview\\]", "");
            Go2Util.goTo(mContext, "", url, "", null);
            finish();
            return;
        }

        // 拉起指定路由页面
        if (result.startsWith("hogeUrl://")) {
            // replace removes every occurrence of the scheme, not only the leading one, leaving
            // the route for Go2Util.
            result = result.replace("hogeUrl://", "");
            Go2Util.goTo(mContext, "", result, "", null);
            finish();
            return;
        }

        // hogeDubug开头
        if (result.startsWith("hogeDebug://")) {
            result = result.replace("hogeDebug://", "");

            // Only a remainder containing "openLog" flips the stored isOpenRecordHogeLog flag,
            // false to true and back, with a toast; any other debug code just closes the screen.
            if (!TextUtils.isEmpty(result) && result.contains("openLog")) {
                SharedPreferenceService spf = SharedPreferenceService.getInstance(mContext);
                boolean isOpenRecordHogeLog = spf.get("isOpenRecordHogeLog", false);
                if (isOpenRecordHogeLog) {
                    spf.put("isOpenRecordHogeLog", false);
                    ToastUtil.showToast(mContext, "关闭日志");
                } else {
                    spf.put("isOpenRecordHogeLog", true);
                    ToastUtil.showToast(mContext, "开启日志");
                }
            }

            finish();
            return;
        }

        // 是否跳入ibg机顶盒绑定?
        if (result.startsWith("dc2a") || result.startsWith("DC2A") || result.startsWith("98bc") || result.startsWith("98BC")) {
            // Strings with these prefixes, in either case, are treated as set-top-box ids; the
            // screen finishes right after, even when login is started first.
            goIBGBindSTB(result);
            finish();
            return;
        }

        // 是否是uniapp的支持的协议
        if (result.startsWith("hooapp:")) {
            result = result.replace("hooapp:", "");
            // The remainder after the scheme is passed to the uni-app launcher as a URI.
            Go2Util.go2UniAppViaUri(mContext, result);
            finish();
            return;
        }

        // 是否是主题二维码?
        if (result.startsWith("hogetheme://")) {
            String themeCode = result.replace("hogetheme://", "");
            try {
                // The payload is Base64-decoded as UTF-8; the theme request then runs
                // asynchronously, and the screen finishes only from its success callback after
                // storing and applying the data.
                themeCode = new String(Base64Util.decode(themeCode), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            ThemeUtil.getSettingsTheme(mContext, themeCode, new HGLNet.SuccessResponseListener() {
                @Override
                public void successResponse(String data) {
                    Variable.THEME_DATA = data;
                    ThemeUtil.checkTheme(mContext);
                    finish();
                }
            });
            return;
        }

        if (result.startsWith("pizhou#")) {
            // Strings starting with "pizhou#" are handled entirely by HogeQRUtil.
            HogeQRUtil.dealPiZhouTag(mContext, result);
            finish();
            return;
        }

        // 其它
        Map<String, String> params = new HashMap<>();
        // Anything unmatched is shown as text on the result page, keyed by RESULT_STRING.
        params.put(RESULT_STRING, result);
        Go2Util.startDetailActivity(mContext, "sign", "HogeCaptureResult", params, null);

        finish();
    }

    /**
     * Pick result kept for one crop retry; set in onActivityResult and consumed in
     * onScanQRCodeSuccess.
     */
    private Intent imageData = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            // Detection restarts before the result is examined, so returning from a cancelled pick
            // resumes live scanning.
            mZXingView.startSpotAndShowRect();

            // Cancelled picks and crops are ignored.
            if (Activity.RESULT_OK == resultCode) {
                switch (requestCode) {
                    // Only the first selected image is decoded; the Intent is stored even when
                    // nothing was selected.
                    case 77: // 相册选图
                        List<MediaEntity> selectList = MediaSelectorUtil.getResult(data);
                        if (selectList != null && selectList.size() > 0) {
                            String path = selectList.get(0).getFinalPath();
                            mZXingView.decodeQRCode(path);
                        }

                        imageData = data;
                        break;
                    case UCrop.REQUEST_CROP: // 裁剪结果
                        // The cropped file is decoded; imageData was cleared before cropping, so a
                        // failure here ends in the failure toast.
                        Uri cropUri = UCropUtil.getUCropResult(data);
                        if (cropUri != null) {
                            mZXingView.decodeQRCode(cropUri.getPath());
                        }
                        break;
                }
            }
        } catch (Exception e) {
            // Any exception, including from the scanner, is logged at debug level and swallowed.
            LogUtil.d(TAG, "ignore: onActivityResult error.");
        }
    }


    @Override
    protected HashMap<String, Object> getPageStartParams() {
        HashMap<String, Object> params = new HashMap<>();
        // Page-start statistics: module_id read from the inherited module_data with an empty
        // default, plus the inherited sign and the scanCode page tag.
        params.put("module_id", ConfigureUtils.getMultiValue(module_data, "module_id", ""));
        params.put("data_module_sign", sign);
        params.put("event_page_tag", getEventTrackingPageTag());
        return params;
    }

    @Override
    protected EventTrackNameUtil.EventTrackPageTag getEventTrackingPageTag() {
        return EventTrackNameUtil.EventTrackPageTag.scanCode;
    }


    /********************************** STB机顶盒绑定 ***************************************/
    private boolean forBroadcastData;
    private MediaSelectorUtil mediaSelectorUtil;
    private boolean isGotoAllinPay = false;

    private void goIBGBindSTB(final String stbid) {
        // Without a user token the login flow runs first and, on success, calls this method again
        // with the same id.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            LoginUtil.getInstance(mContext).goLogin("sign", new ILoginListener() {
                @Override
                public void onLoginSuccess(Context mContext) {
                    goIBGBindSTB(stbid);
                }
            });
        } else {
            String account = Variable.SETTING_USER_MOBILE;
            // Both the account mobile number and the id are URI-encoded before being appended as
            // query parameters.
            String binUrl = "http://bind-service.example:8286/web/auth/bind?account=" + Uri.encode(account) + "&stbid=" + Uri.encode(stbid);
            LogUtil.d("IBG_BIND_ACCOUNT --> " + account);
            LogUtil.d("IBG_BIND_STBID --> " + stbid);
            LogUtil.d("IBG_BIND_BINDURL --> " + binUrl);
            Go2Util.goTo(mContext, "", binUrl, "", null);
        }
    }


    /********************************** 跳入通联聚合支付 ***************************************/
    private boolean goToAllinPay(Context mContext, String result) {
        try {
            // The helper is looked up by name at run time; a missing class or method, any thrown
            // exception, or a non-Boolean return all yield false.
            Class<?> clazz = Class.forName("com.zenbefen.android.factory.TLWalletHelper");
            Method m = clazz.getMethod("qrCodeSYBPayment", Context.class, String.class);
            // The method is static, so the receiver passed is null.
            Object o = m.invoke(null, mContext, result);
            if (o instanceof Boolean) {
                return (boolean) o;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean eventBean) {
        // Only a payment flow started from this screen closes it, without a transition animation.
        if (isGotoAllinPay) {
            if (EventUtil.isEvent(eventBean, "tlwallet", "tlwallet_dismiss_loading")) {
                finish();
                overridePendingTransition(0, 0);
            }
        }
    }


}
