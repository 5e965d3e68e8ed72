package com.zenbefen.android.factory.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.SharedPreferenceService;

import net.tsz.afinal.db.FinalDb;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

/**
 * The rows of the member center's settings: version, support, cache, sharing the app with
 * friends, inviting, and the daily check-in.
 */
public class UserSettingUtil {
    private final Context mContext;
    private final String sign;

    public interface CheckInActionListener {
        void checkInAction();
    }

    public UserSettingUtil(Context context, FinalDb fdb, SharedPreferenceService sp, String sign) {
        this.mContext = context;
        this.sign = sign;
    }

    /**
     * Shows the app's version (or the fixed one of the configuration when solidify).
     */
    public void getVersion(boolean solidify, TextView view) {
        if (view == null) {
            return;
        }
        String version = solidify ? ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "baseset/version", "")
                : "";
        view.setText("V" + (TextUtils.isEmpty(version) ? Util.getVersionName(mContext) : version));
    }

    public void getTechnicalSupport(TextView view) {
        if (view != null) {
            view.setText(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "baseset/technical_support", ""));
        }
    }

    private static long size(File f) {
        if (f == null || !f.exists()) {
            return 0;
        }
        if (f.isFile()) {
            return f.length();
        }
        long total = 0;
        File[] files = f.listFiles();
        if (files != null) {
            for (File c : files) {
                total += size(c);
            }
        }
        return total;
    }

    public void getCacheSize(TextView view) {
        if (view == null) {
            return;
        }
        // what CacheUtil.cacheClear deletes: the image cache and the web folders
        long bytes = CacheUtil.getCacheFileSize() + size(new File(FilePathUtil.getBaseAppPath(), "uniapp"))
                + size(mContext.getDir("appcache", Context.MODE_PRIVATE)) + size(mContext.getDir("databases", Context.MODE_PRIVATE))
                + size(mContext.getDir("webview", Context.MODE_PRIVATE)) + size(new File(mContext.getCacheDir(), "WebView"));
        view.setText(String.format(Locale.US, "%.2fM", bytes / 1024f / 1024f));
    }

    public void clearCacheSize(TextView view) {
        CacheUtil.cacheClear(view, true);
    }

    /**
     * Shares the app's download link by text message.
     */
    public void goRecommendbyMessage() {
        Intent intent = new Intent(Intent.ACTION_SENDTO, android.net.Uri.parse("smsto:"));
        intent.putExtra("sms_body", Variable.APP_NAME + " " + Variable.SHARE_Default_Link);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            mContext.startActivity(intent);
        } catch (Exception e) {
            CustomToast.showToast(mContext, "没有可用的短信应用");
        }
    }

    /**
     * Shares the app with friends through the share screen.
     */
    public void goRecommendPersonActivity() {
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putString("title", Variable.APP_NAME);
        bundle.putString("content_url", Variable.SHARE_Default_Link);
        Go2Util.goShareActivity(mContext, sign, bundle, null);
    }

    /**
     * Opens the invitation page of the configuration.
     */
    public void goInvite() {
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/inviterUserUpdateUrl");
        Go2Util.goTo(mContext, "", url, "", null);
    }

    public void goCheckIn(int isSign) {
        goCheckIn(isSign, null, null);
    }

    /**
     * Checks in for today (a logged-in member who has not yet): the text shows it, and the
     * listener is told.
     */
    public void goCheckIn(int isSign, final TextView view, final CheckInActionListener listener) {
        if (!MemberManager.isUserLogin()) {
            Go2Util.goLoginActivity(mContext, sign);
            return;
        }
        if (isSign == 1) {
            CustomToast.showToast(mContext, "今日已签到");
            return;
        }
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_member_credit_rules_update");
        HashMap<String, Object> params = new HashMap<>();
        params.put("operation", "sign");
        DataRequestUtil.getInstance(mContext).post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (view != null) {
                    view.setText("已签到");
                }
                if (listener != null) {
                    listener.checkInAction();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                CustomToast.showToast(mContext, "签到失败");
            }
        }, params);
    }
}
