/*
 * Sets up the process: installs the crash handler and reports how long the app stays in the
 * foreground for every process. In the main process only, it also fills global version variables,
 * clears cached config after a version change, and records install and upgrade flags. A 100 ms
 * delayed pre-init step follows. Work that needs privacy consent waits until initAfterPrivacy is
 * called.
 */
package com.zenbefen.android.factory.application;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.gson.Gson;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.exception.CrashHandler;
import com.zenbefen.android.factory.monitorreport.InfoReportUtil;
import com.zenbefen.android.factory.service.AppJobIntentService;
import com.zenbefen.android.factory.service.AppService;
import com.zenbefen.android.factory.util.InitUtil;
import com.zenbefen.android.factory.util.SystemPropertyUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.file.WriteConfigures;
import com.zenbefen.android.factory.util.system.SystemUtils;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.util.EventTrackNameUtil;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.util.file.FileHelper;

import java.io.File;
import java.util.HashMap;

public class MainApplication extends BaseApplication {

    private static final String TAG = "MainApplication";
    /**
     * Assigned at the start of onCreate; getInstance returns null before that.
     */
    private static MainApplication mInstance;
    /**
     * Set on each foreground resume and read on pause to compute the session length.
     */
    private long mAppLaunchTimeStamp;

    public static MainApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // Registered first, so errors in the steps after it already reach the crash handler.
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(mInstance);

        // Added before the process check, so secondary processes also record and report foreground
        // durations.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                switch (event) {
                    case ON_RESUME:
                        mAppLaunchTimeStamp = System.currentTimeMillis();
                        break;
                    case ON_PAUSE:
                        reportAppUseDuration();
                        break;
                }
            }
        });

        //非主进程不做后续初始化
        String processName = SystemUtils.getProcessName(this, android.os.Process.myPid());
        // Returns only when both names are known and differ. An empty process name is treated as
        // the main process.
        if (!TextUtils.isEmpty(processName) && !TextUtils.isEmpty(getPackageName()) && !getPackageName().equals(processName)) {
            //不是mainprocess
            LogUtil.d(TAG);
            return;
        }
        // Must run before initAppUpdate, which compares the stored version against
        // Variable.APP_VERSION_NAME set here.
        initBaseConfig();
        initAppUpdate(this);
        //添加延迟初始化
        Util.getHandler(mInstance).postDelayed(new Runnable() {
            @Override
            public void run() {
                preInitBeforePrivacy();
            }
        }, 100L);
    }

    /**
     * 应用进入后台时上报本次在前台的使用时长（秒）
     */
    private void reportAppUseDuration() {
        // Whole seconds, truncated: resumed at 1,000 ms and paused at 126,400 ms gives 125.
        long userDuration = (System.currentTimeMillis() - mAppLaunchTimeStamp) / 1000;

        HashMap<String, Object> map = new HashMap<>();
        map.put("data_module_sign", "member");
        map.put("op_type", EventTrackNameUtil.EventTrackOpType.user_duration);
        map.put("data_content_id", Variable.SETTING_USER_ID);
        map.put("data_title", "应用使用时长");

        HashMap<String, Object> extendMap = new HashMap<>();
        extendMap.put("user_duration", userDuration);
        // The extend field is sent as a JSON string, for example {"user_duration":125}.
        map.put("extend", new Gson().toJson(extendMap));
        HGLNewsReport.sendNewsReportWithDict(map);
    }

    private void initBaseConfig() {
        // 一些基础变量赋值
        Variable.IS_DEBUG = false;
        Variable.APP_PROPERT = System.getProperty("http.agent");
        Variable.PACKAGE_NAME = mInstance.getPackageName();
        Variable.APP_VERSION_CODE = String.valueOf(Util.getVersionCode(mInstance));
        Variable.APP_VERSION_NAME = Util.getVersionName(mInstance);
        registerReceiver();
    }

    /**
     * 隐私弹框前需要初始化的
     */
    private void preInitBeforePrivacy() {
        InitUtil.preInit(mInstance);
    }


    /**
     * clearConfig runs first, while the stored version is still the old one. The branches below
     * then overwrite it with the current version. With nothing stored, it is a first install and a
     * first open. A stored "1.0" against a current "1.1" is a first open, but not a first install.
     */
    private static void initAppUpdate(Context context) {
        clearConfig(context);
        SharedPreferenceService preferenceService = SharedPreferenceService.getInstance(context);
        String oldVersion = preferenceService.get(Constants.VERSION_NAME, "");
        if(TextUtils.isEmpty(oldVersion)){
            Variable.IS_FIRST_INSTALL = true;
            Variable.IS_FIRST_OPEN = true;
            preferenceService.put(Constants.VERSION_NAME, Variable.APP_VERSION_NAME);
        }else{
            Variable.IS_FIRST_INSTALL = false;
            if (!TextUtils.equals(Variable.APP_VERSION_NAME,oldVersion)) {
                Variable.IS_FIRST_OPEN = true;
                preferenceService.put(Constants.VERSION_NAME, Variable.APP_VERSION_NAME);
            } else {
                Variable.IS_FIRST_OPEN = false;
            }
        }
    }

    /**
     * 版本变化时清除配置文件
     */
    private static void clearConfig(Context mContext) {
        // Initialises system properties only when no config path has been set yet.
        if (TextUtils.isEmpty(Variable.CONFIG_PATH)) {
            SystemPropertyUtil.initSystemProperties(mContext);
        }

        try {
            SharedPreferenceService sharedPreferenceService = SharedPreferenceService.getInstance(mContext);
            String oldvercode = sharedPreferenceService.get(Constants.VERSION_NAME, "");
            String currentvercode = Util.getVersionName(mContext);
            // Also true on first install, because the stored value is "" then, so the config
            // directory is deleted on that start as well.
            if (!TextUtils.equals(oldvercode, currentvercode)) {
                FileHelper.deleteFile(new File(WriteConfigures.getConfigDir(mContext)));
                // Theme directories are deleted only when a theme name is set.
                if (!TextUtils.isEmpty(ThemeUtil.getThemeName())) {
                    FileHelper.deleteFile(new File(ThemeUtil.getThemeDir()));
                    FileHelper.deleteFile(new File(ThemeUtil.getDarkThemeDir()));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 隐私弹框同意后需要初始化的
     */
    public void initAfterPrivacy() {
        startKeepService();
        // 启动监控应用信息上报的模块
        InfoReportUtil.startMonitorReport(mInstance);
    }

    private void startKeepService() {
        Intent intent = new Intent(this, AppService.class);
        intent.setPackage(Variable.PACKAGE_NAME);
        // From Android O on, the work goes through the job service instead of starting AppService.
        // It is queued only in the main process, and an unknown process name skips it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String processName = SystemUtils.getProcessName(this);
            if (TextUtils.isEmpty(processName)) {
                return;
            }
            LogUtil.i(TAG, "packageName is " + Util.getPackageName(this));
            if (TextUtils.equals(processName, Util.getPackageName(this))) {
                LogUtil.i(TAG, "AppJobIntentService enqueueWork");
                // 1001 is the job id passed to enqueueWork.
                AppJobIntentService.enqueueWork(this, new Intent(), 1001);
            }
        } else {
            // Before Android O, AppService is started directly with the package-scoped intent.
            startService(intent);
        }
    }

}
