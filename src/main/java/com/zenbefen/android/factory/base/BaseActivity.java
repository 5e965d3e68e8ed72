/*
 * Base for the app's module screens. onCreate takes the Intent extras, reads sign from them and
 * loads that module's configuration and api map, then sets up the request helper, preferences,
 * database and event-bus registration. onDestroy undoes the registration, drops pending handler
 * tasks and the activity-list entry, and cancels this screen's requests. Subclasses turn on page
 * reports by overriding getPageStartParams and getPageDurationParams, which onResume and onPause
 * send. Permission requests keep one pending callback at a time, and the back key, goBackFI_SR and
 * the left-to-right swipe all end in goBack.
 */
package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.zenbefen.android.factory.login.LoginEvent;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.util.EventTrackNameUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.util.rom.PermissionUtil;

import net.tsz.afinal.db.FinalDb;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;
import java.util.Map;

/**
 * The module activities' base: the module of the screen (sign, its configuration and api map,
 * the extras), the request helper, the local database, the settings, the event bus and runtime
 * permissions.
 */
public class BaseActivity extends AppCompatActivity {
    protected Context mContext;
    protected Activity mActivity;
    protected LayoutInflater mLayoutInflater;
    protected Bundle bundle;
    protected String sign;
    protected Map<String, String> module_data;
    protected Map<String, String> api_data;
    protected DataRequestUtil mDataRequestUtil;
    protected SharedPreferenceService mSharedPreferenceService;
    protected FinalDb fdb;
    /**
     * Bound to the main looper so posted tasks run on the UI thread; onDestroy removes all of
     * them.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Swipe flags: going back by a left-to-right swipe is on by default and right-to-left is off;
     * left2Right checks mCanL2R.
     */
    protected boolean mCanL2R = true;
    protected boolean mCanR2L = false;

    /**
     * Set in onResume and reset to 0 in onPause, so 0 means there is no visible span to report.
     */
    private long pageStartTime;
    /**
     * Only the latest request's code and callback are kept, so a second request made before the
     * first is answered replaces them.
     */
    private int permissionRequestCode;
    private PermissionUtil.IPermissionCallBack permissionCallBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        // The activity is added to the application's list here and removed in onDestroy.
        BaseApplication.addActivity(this);
        mLayoutInflater = LayoutInflater.from(this);
        // Missing extras are replaced by an empty Bundle, so the bundle.getString calls here and
        // in subclasses never act on null; sign itself may still be null.
        bundle = getIntent() != null ? getIntent().getExtras() : null;
        if (bundle == null) {
            bundle = new Bundle();
        }
        sign = bundle.getString("sign");
        // Called after sign is read, because the module data is looked up by sign; a subclass that
        // overrides getModuleData sees sign already set.
        getModuleData();
        mDataRequestUtil = DataRequestUtil.getInstance(this);
        mSharedPreferenceService = SharedPreferenceService.getInstance(this);
        fdb = Util.getFinalDb();
        // Registering makes the @Subscribe methods below receive events; onDestroy undoes it
        // first.
        EventUtil.getInstance().register(this);
    }

    /**
     * Reads the module's configuration and api addresses for sign.
     */
    protected void getModuleData() {
        module_data = ConfigureUtils.getModuleData(sign);
        // When there is no configuration for sign, module_data becomes an empty map, so get calls
        // here and in subclasses work, and the api entry handed to toMap is then null.
        if (module_data == null) {
            module_data = new HashMap<>();
        }
        api_data = ConfigureUtils.toMap(module_data.get("api"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The start time is taken before the start report is sent, so the duration measured in
        // onPause covers the whole visible span.
        pageStartTime = System.currentTimeMillis();
        HashMap<String, Object> startParams = getPageStartParams();
        if (startParams != null) {
            HGLNewsReport.sendNewsReportWithDict(startParams);
        }
    }

    /**
     * The page start report of the screen; null sends none.
     */
    protected HashMap<String, Object> getPageStartParams() {
        return null;
    }

    /**
     * Reports how long the screen was shown, with the fields getPageDurationParams gives.
     */
    @Override
    protected void onPause() {
        HashMap<String, Object> params = getPageDurationParams();
        // The pageStartTime check skips a pause with no matching resume. The duration is whole
        // seconds, e.g. 65,400 ms shown gives 65.
        if (params != null && pageStartTime > 0) {
            params.put("duration", (System.currentTimeMillis() - pageStartTime) / 1000);
            HGLNewsReport.sendNewsReportWithDict(params);
        }
        // Reset so that a second onPause with no onResume between them sends no report.
        pageStartTime = 0;
        super.onPause();
    }

    /**
     * The fields of the screen's page duration report; null sends none.
     */
    protected HashMap<String, Object> getPageDurationParams() {
        return null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean event) {
    }

    /**
     * A login screen's outcome: the login helper tells the listener that waits on this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        LoginUtil.getInstance(this).onEventMainThread(event, this);
    }

    public Handler getHandler() {
        return mHandler;
    }

    /**
     * The screen's page tag in the event reports; null when the screen reports none.
     */
    protected EventTrackNameUtil.EventTrackPageTag getEventTrackingPageTag() {
        return null;
    }

    public void showToast(String msg) {
        CustomToast.showToast(this, msg);
    }

    public void showToast(String msg, int duration) {
        CustomToast.showToast(this, msg, duration);
    }

    public void showToast(String msg, int duration, int delayMillis) {
        CustomToast.showToast(this, msg, duration, delayMillis);
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    public void showToast(int resId, int duration) {
        showToast(getString(resId), duration);
    }

    /**
     * Asks for the permissions not yet held and tells the callback the outcome.
     */
    public void requestPermission(int requestCode, String[] permissions, PermissionUtil.IPermissionCallBack callBack) {
        // When every permission is already held, the callback hears granted at once and no system
        // dialog appears; a null callback is allowed.
        if (PermissionUtil.checkPermission(this, permissions)) {
            if (callBack != null) {
                callBack.permissionsGranted();
            }
            return;
        }
        permissionRequestCode = requestCode;
        permissionCallBack = callBack;
        // The system's answer arrives in onRequestPermissionsResult with this requestCode.
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An answer for another code, or one after the callback has already been used, is ignored.
        if (requestCode != permissionRequestCode || permissionCallBack == null) {
            return;
        }
        // An empty result, which the system gives when the request is cancelled, counts as denied,
        // and one denied permission among several denies them all.
        boolean granted = grantResults.length > 0;
        for (int r : grantResults) {
            if (r != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        // The callback is cleared before it runs, so each callback is told only once, even if it
        // starts a new request from inside.
        PermissionUtil.IPermissionCallBack cb = permissionCallBack;
        permissionCallBack = null;
        if (granted) {
            cb.permissionsGranted();
        } else {
            cb.permissionsDenied();
        }
    }

    /**
     * A swipe from left to right: goes back when the screen allows it.
     */
    protected void left2Right() {
        if (mCanL2R) {
            goBack();
        }
    }

    protected void right2Left() {
    }

    public void goBack() {
        finish();
    }

    /**
     * Goes back from a screen opened as a fragment host or with a slide-in animation.
     */
    public void goBackFI_SR() {
        goBack();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is handled here, and repeats while the key is held go to the
        // default handling; returning true keeps the system's own back handling out, so goBack
        // decides.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops events from reaching a screen that is being torn down, and the
        // removal below keeps queued handler tasks from running after destroy.
        EventUtil.getInstance().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
        BaseApplication.removeActivity(this);
        if (mDataRequestUtil != null) {
            // Asks the request helper to cancel whatever it holds for this screen; the helper may
            // be null if onCreate did not finish.
            mDataRequestUtil.cancel(this);
        }
        super.onDestroy();
    }

}
