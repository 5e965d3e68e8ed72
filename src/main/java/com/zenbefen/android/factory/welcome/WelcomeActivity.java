/*
 * Runs the launch screen. It waits for the privacy prompt, loads the app configuration, refreshes
 * cached app and module data, shows at most one kind of launch ad, and then hands off to the
 * guide, interest-recommendation, login or main screen. Control moves through a chain of callbacks
 * rather than straight-line code: initData, initConfigureDate, initADJump, getCusAppDataFromNet,
 * getAppData, getAdDate, getMXUADData, getVideoGifData and displayWelcome each start the next step
 * from a success or failure path. Every ad path ends in goDetail, reached from a skip button, a
 * countdown task, an ad callback or a load failure. Shared flags such as isFinishWelcome,
 * cache_ad_over and canJumpImmediately decide whether a late callback may still trigger the
 * hand-off.
 */
package com.zenbefen.android.factory.welcome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zenbefen.android.factory.adapter.MultiAdImgAdapter;
import com.zenbefen.android.factory.application.MainApplication;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.AdBean;
import com.zenbefen.android.factory.bean.CustomAdBean;
import com.zenbefen.android.factory.bean.DBAppBean;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.LauncherAdBean;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.interfaces.AdDownLoadListener;
import com.zenbefen.android.factory.interfaces.DoNextListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginEvent;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.player.util.ADJsonUtil;
import com.zenbefen.android.factory.teenagermode.TeenagerModeUtils;
import com.zenbefen.android.factory.ui.theme.util.ListUtils;
import com.zenbefen.android.factory.ui.views.WelcomeCircularProgress;
import com.zenbefen.android.factory.util.AppLanguageUtils;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.InitUtil;
import com.zenbefen.android.factory.util.JMLinkSdkUtil;
import com.zenbefen.android.factory.util.OpenInstallUtil;
import com.zenbefen.android.factory.util.PrivacyPolicyUtil;
import com.zenbefen.android.factory.util.SchemeGoUtil;
import com.zenbefen.android.factory.util.ScreenUtil;
import com.zenbefen.android.factory.util.SpecialGo2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.WelcomeAdVideoLayout;
import com.zenbefen.android.factory.util.WelcomeUtil;
import com.zenbefen.android.factory.util.WelcomeVideoGifLayout;
import com.zenbefen.android.factory.util.appdata.AppJsonUtil;
import com.zenbefen.android.factory.util.file.WriteConfigures;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.navigator.bean.NavBean;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.system.SystemUtils;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.CompGoogleAdBase;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.comp.slider.SliderIndicatorDrawable;
import com.zenbefen.android.factory.views.jswebview.CallBackFunction;
import com.zenbefen.android.factory.views.randombubbles.IntrestRecommendActivity;
import com.zenbefen.android.factory.views.viewpager.NoScrollerViewPager;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.inter.LoadingImageListener;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.util.EventTrackNameUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.util.ThreadPoolUtil;
import com.zenbefen.android.util.json.CoreJsonUtil;
import com.zenbefen.android.util.security.EncodeUtils;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

import net.tsz.afinal.db.FinalDb;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends FragmentActivity {

    /**
     * Log tag for the configuration-loading steps, kept apart from TAG so the startup chain can be
     * filtered on its own.
     */
    private static final String TAG_CONFIG = "TAG-CONFIG";
    public static final String TAG = "WelcomeActivity";
    /**
     * Keys read from the push JSON in handleJiGuangIntent; the n_extras object is the one that
     * carries outLink, module_id and id.
     */
    private static final String KEY_MSGID = "msg_id";
    private static final String KEY_EXTRAS = "n_extras";
    private static final String KEY_WHICH_PUSH_SDK = "rom_type"; // 推送平台
    private static final String KEY_TITLE = "n_title";
    private static final String KEY_CONTENT = "n_content";
    private Context mContext;
    /**
     * Set once the screen has started leaving, through goDetail or an ad click. SkipTask and the
     * ADCSP onNext callback check it, so a countdown that ends after a click does not start a
     * second hand-off. onResume resets it to false.
     */
    private boolean isFinishWelcome = false;
    private WelcomeCircularProgress ad_jump_progress1, ad_jump_progress3;
    private TextView ad_jump1, ad_jump2, ad_jump4;
    private RelativeLayout ad_jump_layout1, ad_jump_layout3;
    private LinearLayout ad_jump_layout2, ad_jump_layout4;
    private FrameLayout ad_container;
    private RelativeLayout ad_layout;
    private WelcomeAdVideoLayout adVideoLayout;
    private WelcomeVideoGifLayout videoGifLayout;
    private ImageView ad_img;
    private NoScrollerViewPager vp_ad_multi_img;
    private View ad_bottom_logo;
    /**
     * Skip-button style from attrs/appJumpStyle. The values "1", "2" and "3" pick the text
     * countdown layouts 2, 3 and 4; any other value picks the default ring layout 1. SkipTask and
     * scrollAdImag branch on the same values.
     */
    private String appJumpStyle = "";
    private TextView ad_timer_tv2, ad_timer_tv3, ad_timer_tv4;
    /**
     * H5 link read in initData. When present, goMainActivity opens it after starting the main
     * screen, ahead of every other follow-up link.
     */
    private String h5OutLink;
    /**
     * Data delivered by the OpenInstall wake-up callback; goMainActivity routes it when no H5 link
     * is pending.
     */
    private String openInstallBindData;
    /**
     * True when this instance received a new intent, or was opened while the main screen already
     * existed. The OpenInstall callback then routes its data at once and finishes, instead of
     * waiting for the normal hand-off.
     */
    private boolean isNewIntent;
    /**
     * Outlink from attrs/pullTwoLevelOutlink, opened after the main screen when no H5 or
     * OpenInstall link comes first.
     */
    private String pullTwoLevelOutlink;
    /**
     * False only while a cached launch ad is on screen. displayWelcome falls through to goDetail
     * only when it is true, and the cache failure paths set it back to true.
     */
    private boolean cache_ad_over = true;
    /**
     * Cached launch image addresses, rebuilt by initCacheImagesData from the semicolon-separated
     * AD_IMG preference; getMXUADData sends the first entry to the ad API.
     */
    private ArrayList<String> cacheImages;
    /**
     * height is the computed bottom-logo height in pixels; the three indicator sizes are set in
     * initPageIndicator and reused by changeIndicator.
     */
    private int height, indicatorDiameter, indicatorSpace, indicator_select_Diameter;
    /**
     * Two-slot holder for indicator drawables: index 0 is the normal dot and index 1 the selected
     * dot.
     */
    private Object[] page_indicatorId;
    private LinearLayout indicator_layout;

    // 广告多图
    private ArrayList<LauncherAdBean> currentAdImgList;
    /**
     * Number of multi-image files still outstanding. loadMultiImage sets it to the list size, and
     * each local hit, download success or error decrements it; whichever result brings it to zero
     * fires the listener.
     */
    private AtomicInteger mTotalDownloadSize = new AtomicInteger(); // 用于记录多图下载情况
    /**
     * Dot views created by initPageIndicator, in the same order as the ad images.
     */
    private ArrayList<ImageView> mPointViews = new ArrayList<>();

    /**
     * Main screen class taken from the loaded configuration. goMainActivity starts it, so the
     * configuration must have loaded before any hand-off reaches that point.
     */
    private Class<? extends Activity> mainActivity;

    /**
     * Stored update id, sent as m_up_uniqueid with the app_api request.
     */
    private String m_up_uniqueid;
    //是否加载广告
    private boolean isAdLoaded = false;
    //是否可以立即跳转
    private boolean canJumpImmediately;
    /**
     * 唯一识别吗记录
     */
    private SharedPreferenceService mSharedPreferenceService;

    /**
     * Handle returned by the reflective ADHub loadSplashAd call; releaseSplashAd invokes its
     * cancel method on destroy.
     */
    Object spalshAd;

    /**
     * Local database for the cached app data and module customization data, and for the tables
     * cleared on a version change. It is assigned in initConfigureDate, so every later database
     * step depends on that method having run.
     */
    private FinalDb fdb;
    /**
     * From attrs/startAppLoginFirst; when true and no user is logged in, go2Main shows login
     * before the main screen.
     */
    private boolean isLoginFirst = false;
    /**
     * Request helper created in initData; onDestroy cancels its pending requests for this context.
     */
    private DataRequestUtil mDataRequestUtil;
    private CompGoogleAdBase mCompGoogleInitializationAd;
    /**
     * Mirrors the is_over flag of the ad currently shown, set in showAdImg.
     */
    private boolean isShowJump = false;
    /**
     * Scheduled executors that drive SkipTask. skipService runs the text countdown, or the ring in
     * the default style. skipProgressService runs only the ring of style "2" and stops itself once
     * the ring is full.
     */
    private ScheduledExecutorService skipService, skipProgressService;
    /**
     * Index of the image currently shown in the multi-image ad; scrollAdImag advances it and
     * changeIndicator mirrors it in the dots.
     */
    private int scrollPosition = 0;

    /**
     * Receives OpenInstall wake-up data and always stores it for goMainActivity. When isNewIntent
     * is set, it also clears that flag, opens the link at once and finishes this screen.
     */
    CallBackFunction callBack = new CallBackFunction() {
        @Override
        public void onCallBack(String data) {
            openInstallBindData = data;
            if (isNewIntent) {
                isNewIntent = false;
                OpenInstallUtil.go2OpenInstallAppLink(BaseApplication.getInstance(), openInstallBindData);
                finish();
            }
        }
    };
    /**
     * Main-screen top ad, passed to the main activity under the bundle key "extra".
     * getMainTopImage sets it only when the ad's is_over flag is true, so it stays null if that
     * response is false, fails, or has not arrived by the hand-off.
     */
    private AdBean mainTopAdBean = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window flags are added before super.onCreate and setContentView, so the translucent
        // status and navigation bars apply from the first layout.
        setWindowTranslucent();
        super.onCreate(savedInstanceState);
        mContext = this;
        // android11 更新检查
        WelcomeUtil.checkAndroid11Update(this);
        // When this screen is not the task root and was started from the launcher with
        // ACTION_MAIN, a task is already running, so this extra copy finishes at once. Other
        // starts, such as a push or a link, continue with the launch flow.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            } else {
                LogUtil.i(TAG, "isTaskRoot is true then restart welcome");
            }
        }
        WelcomeUtil.setScreenOrientationOnAndroidO(this);
        setContentView(R.layout.welcome_layout);
        BaseApplication.flag = 0;
        // Views are looked up before the privacy prompt so every later step can use them.
        initView();
        // Nothing else in the launch flow runs until the privacy dialog reports a choice. initData
        // runs whether or not consent was given, but initAfterPrivacy runs only when isGranted is
        // true.
        PrivacyPolicyUtil.showPrivacyPolicy(this, new PrivacyPolicyUtil.AgreeListener() {
            @Override
            public void next(boolean isGranted) {
                initData();
                if (isGranted) {
                    MainApplication.getInstance().initAfterPrivacy();//隐私政策通过后初始化
                }
            }
        });
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the app language setting, so resources resolved by this
        // screen use the chosen locale.
        super.attachBaseContext(AppLanguageUtils.attachBaseContext(newBase));
    }

    private void initView() {
        ScreenUtil.initScreenProperties(this);
        ad_layout = findViewById(R.id.ad_layout);
        ad_img = findViewById(R.id.ad_img);
        vp_ad_multi_img = findViewById(R.id.ad_multi_img);
        indicator_layout = findViewById(R.id.indicator_layout);
        adVideoLayout = findViewById(R.id.ad_video_layout);
        videoGifLayout = findViewById(R.id.video_gif_layout);
        ad_jump_layout1 = findViewById(R.id.ad_jump_layout1);
        ad_jump_layout2 = findViewById(R.id.ad_jump_layout2);
        ad_jump_layout3 = findViewById(R.id.ad_jump_layout3);
        ad_jump_layout4 = findViewById(R.id.ad_jump_layout4);
        ad_jump_progress1 = findViewById(R.id.ad_jump_progress1);
        ad_jump_progress3 = findViewById(R.id.ad_jump_progress3);
        ad_jump1 = findViewById(R.id.ad_jump1);
        ad_jump2 = findViewById(R.id.ad_jump2);
        ad_jump4 = findViewById(R.id.ad_jump4);
        ad_timer_tv2 = findViewById(R.id.ad_timer_tv2);
        ad_timer_tv3 = findViewById(R.id.ad_timer_tv3);
        ad_timer_tv4 = findViewById(R.id.ad_timer_tv4);
        ad_bottom_logo = findViewById(R.id.ad_bottom_logo);
        ad_container = findViewById(R.id.ad_container);
        // Each of the four skip buttons ends the launch screen through goDetail; showAdImg makes
        // visible only the one that matches appJumpStyle.
        ad_jump_layout1.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                goDetail();
            }
        });
        ad_jump_layout2.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                goDetail();
            }
        });
        ad_jump_layout3.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                goDetail();
            }
        });
        ad_jump_layout4.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                goDetail();
            }
        });
        LogUtil.i(TAG, "initView run");
        // Registers the login helper for this screen. onDestroy unregisters it, and
        // onEventMainThread forwards LoginEvent to it.
        LoginUtil.getInstance(mContext).register(mContext);
    }

    private void initData() {

        // When the main screen is already running, the OpenInstall callback is marked to route at
        // once, because no normal hand-off may follow.
        if (Util.isExistMainActivity(this, MainTabActivity.class)) {// 应用是否已启动
            if (!TextUtils.isEmpty(OpenInstallUtil.getOpenInstall_appKey())) {// 入口参数
                isNewIntent = true;
                OpenInstallUtil.getWakeUp(getIntent(), callBack);
            }
        }
        // One second after start, shows a warning toast when both root checks find su files.
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (SystemUtils.checkSuFile()) {
                    if (SystemUtils.checkRootFile() != null) {
                        CustomToast.showToast(mContext, getString(R.string.root_toast), 100);
                    }
                }
            }
        }, 1000);
        h5OutLink = Util.getH5OpenAppLink(this);// 处理h5跳转

        mDataRequestUtil = DataRequestUtil.getInstance(mContext); // 数据请求
        mSharedPreferenceService = SharedPreferenceService.getInstance(mContext);// 唯一识别吗记录给变量赋值
        m_up_uniqueid = mSharedPreferenceService.get("m_up_uniqueid", "");
        ThemeUtil.initTheme(); // 初始化主题色



        // The configuration loads asynchronously, and only a success continues the chain through
        // initConfigureDate. On an error the screen stays open until the user taps exit on the
        // dialog, which finishes it.
        ConfigureUtils.init(mContext, new ConfigureUtils.InItCallBack() {
            @Override
            public void onFinish(String errorMsg) {
                LogUtil.i(TAG_CONFIG, "初始化配置" + System.currentTimeMillis());
                if (TextUtils.isEmpty(errorMsg)) {
                 mainActivity =    ConfigureUtils.getMainActivity();
                    LogUtil.i(TAG_CONFIG,"MainActivity : "+mainActivity);
                    initConfigureDate();// 初始化 app 信息
                    WelcomeUtil.preLoadFragment(); // 预加载部分 fragment
                } else {
                    CustomDialog customDialog = new CustomDialog(mContext);
                    customDialog.setTitle(Util.getString(R.string.config_error));
                    customDialog.setMessage(errorMsg);
                    customDialog.addButton(Util.getString(R.string.exit), new OnClickEffectiveListener() {
                        @Override
                        public void onClickEffective(View v) {
                            finish();
                        }
                    });
                    customDialog.show();
                }
            }
        });

    }

    /**
     * 初始化app 信息
     */
    protected void initConfigureDate() {
        // 调试模式默认执行委托初始化
        if (Variable.IS_DEBUG || PrivacyPolicyUtil.grantedPolicy(mContext)) {
            // Delayed application init runs in debug builds, or when the privacy policy has been
            // granted.
            InitUtil.delayInit(MainApplication.getInstance());
            LogUtil.e(TAG_CONFIG, "执行delayInit方法");
        }

        JMLinkSdkUtil.register(this);

        // This wake-up check runs on every start; the earlier call in initData covers only the
        // case where the main screen already exists.
        OpenInstallUtil.getWakeUp(getIntent(), callBack);//openinstall

        fdb = Util.getFinalDb();
        String savedVersionName = mSharedPreferenceService.get(Constants.VERSION_NAME, "");
        // When the stored version name differs from the installed one, including a first run with
        // nothing stored, the cached app, list, detail, navigation and tag tables are emptied and
        // both first-open flags are set to false, so data from an older build is not reused. The
        // new name is stored afterwards, and again in the catch block, so a failure does not
        // repeat the clearing on every start.
        try {
            //检测版本是否升级，并清空数据
           String currentVersionName = Util.getVersionName(mContext);
            if (!TextUtils.equals(savedVersionName, currentVersionName)) {
                fdb.deleteByWhere(DBAppBean.class, null);
                fdb.deleteByWhere(DBListBean.class, null);
                fdb.deleteByWhere(DBDetailBean.class, null);
                fdb.deleteByWhere(NavBean.class, null);
                fdb.deleteByWhere(TagBean.class, null);
                mSharedPreferenceService.put("IS_FIRST_OPEN", false);
                mSharedPreferenceService.put("SPOT14_GUID_FIRST_OPEN", false);
            }
            mSharedPreferenceService.put(Constants.VERSION_NAME, Util.getVersionName(this));
        } catch (Exception e) {
            mSharedPreferenceService.put(Constants.VERSION_NAME, Util.getVersionName(this));
            LogUtil.i(TAG, "catch exception and e is " + e.getMessage());
        }
        WelcomeUtil.clearData();
        // Reads login-first and the pull-two-level outlink from the configuration that has just
        // loaded.
        initConfig();

        LogUtil.d(TAG_CONFIG, "Variable.IS_MXU_DEBUG = " + Variable.IS_MXU_DEBUG);
        // With IS_MXU_DEBUG set, the configuration files are downloaded first and the chain
        // continues only from downloadsuccess; otherwise it goes straight to initADJump.
        if (Variable.IS_MXU_DEBUG) {
            final String config_download = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "config_download", "");
            WriteConfigures.downloadConfigures(mContext, true, config_download, new WriteConfigures.DownloadConfiguresListener() {
                @Override
                public void downloadsuccess() {
                    initADJump();
                }
            });
        } else {
            initADJump();
        }
    }

    private void initConfig() {
        isLoginFirst = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/startAppLoginFirst", "0"));
        pullTwoLevelOutlink = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/pullTwoLevelOutlink", "");
    }

    private void initADJump(){
        // Runs on the UI thread because it can be reached from the download callback and it
        // updates views.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.i(TAG, "initADJump run");
                ad_jump1.setText(mContext.getResources().getString(R.string.jump));
                ad_jump2.setText(mContext.getResources().getString(R.string.jump));
                ad_jump4.setText(mContext.getResources().getString(R.string.jump));
                appJumpStyle = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/appJumpStyle", "0");
                boolean ad_style = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/ad_style", "0"));
                // The bottom logo height scales the configured dp height (default 160) by how much
                // taller than 16:9 the screen is. For a 2340x1080 screen, the ratio 2.1667 divided
                // by 1.7778 gives about 1.22, so the logo is about 22% taller than the converted
                // height; on an exact 16:9 screen it keeps the converted height.
                if (ad_style) {
                    int height = ConvertUtils.toInt(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/ad_logo_height", "160"), 160);
                    float multiple = Variable.HEIGHT * 1.0F / Variable.WIDTH;
                    WelcomeActivity.this.height = (int) (multiple * Util.dip2px(height) / (16 * 1.0F / 9));
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ad_bottom_logo.getLayoutParams();
                    lp.height = WelcomeActivity.this.height;
                    ad_bottom_logo.setLayoutParams(lp);
                    Util.setVisibility(ad_bottom_logo, View.VISIBLE);
                } else {
                    Util.setVisibility(ad_bottom_logo, View.GONE);
                }
                // The cached image list must be ready before getMXUADData, which appends its first
                // entry to the ad request.
                initCacheImagesData();
                getCusAppDataFromNet();
            }
        });
    }
    /**
     * 初始化app信息 解析
     */
    protected void getAppData() {
        // Uses the cached app data when it is younger than the stored timeout, which is in
        // seconds. With timeout "600" and a save 300000 ms ago, 300000 < 600000, so the cached
        // data is applied and the network request is skipped. Otherwise, or when no non-empty
        // cached row exists, app_api is requested with the stored unique ids.
        LogUtil.d(TAG_CONFIG, "进入init接口" + System.currentTimeMillis());
        List<DBAppBean> dbApplist = fdb.findAll(DBAppBean.class);
        if (dbApplist != null && dbApplist.size() > 0) {
            DBAppBean dbAppBean = dbApplist.get(0);
            if (dbAppBean != null && !TextUtils.isEmpty(dbAppBean.getData())) {

                String timeout = mSharedPreferenceService.get("timeout", "");
                long diffTime = System.currentTimeMillis() - ConvertUtils.toLong(dbAppBean.getSavetime());
                long timeOut = ConvertUtils.toLong(timeout) * 1000;
                if (diffTime < timeOut) {
                    ConfigureUtils.initAppData(dbAppBean.getData());
                    //进入init接口 加载启动页广告图
                    getAdDate();
                    LogUtil.e(TAG_CONFIG, "进入init接口 return ");
                    return;
                }
            }
        }


        String uuid = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "uuid", "");
        String nav_uniqueid = mSharedPreferenceService.get("nav_uniqueid", "");
        String diy_up_uniqueid = mSharedPreferenceService.get("diy_up_uniqueid", "");
        String module_up_uniqueid = mSharedPreferenceService.get("module_up_uniqueid", "");
        String theme_uniqueid = mSharedPreferenceService.get("theme_uniqueid", "");
        HashMap<String, String> params = new HashMap<>();
        params.put("uuid", uuid);
        params.put("m_up_uniqueid", m_up_uniqueid);
        params.put("nav_up_uniqueid", nav_uniqueid);
        params.put("diy_up_uniqueid", diy_up_uniqueid);
        params.put("module_up_uniqueid", module_up_uniqueid);
        params.put("theme_uniqueid", theme_uniqueid);
        final String url = ConfigureUtils.getUrl(ConfigureUtils.config_map, "app_api", params, false);
        LogUtil.i(TAG_CONFIG, "app_api:" + url);
        Map<String, String> headers = Util.getRequestHeader(mContext);
        headers.put("RETRY_NUM", "0");
        // Both outcomes end in getAdDate: success goes through praiseSuccess, and failure through
        // praiseFailed, which falls back to the cached row.
        mDataRequestUtil.request(url, 5000, headers, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                LogUtil.e(TAG_CONFIG, "进入init接口请求成功");
                praiseSuccess(response);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                LogUtil.e(TAG_CONFIG, "进入init接口请求失败：" + error);
                praiseFailed();
            }
        });
    }

    /**
     * 初始化app信息 解析 成功
     *
     * @param response
     */
    private void praiseSuccess(String response) {
        // The response is applied even when its menus list is invalid; in that case only the
        // database row is left untouched, so a bad module list never overwrites the cached copy.
        // Parsing errors inside the try are dropped and the response is still applied. A response
        // that fails the first check takes the praiseFailed path instead.
        boolean isValidData = ValidateHelper.isHogeValidData(mContext, response);
        if (isValidData) {
            try {

                JSONObject jsonObject = new JSONObject(response);
                JSONObject menus = new JSONObject(JsonUtil.parseJsonBykey(jsonObject, "menus"));
                String list = JsonUtil.parseJsonBykey(menus, "list");
                isValidData = ValidateHelper.isHogeValidData(mContext, list, false);
                if (isValidData) {
                    // 模块列表有效时才更新数据库缓存
                    DBAppBean dbAppBean = new DBAppBean();
                    dbAppBean.setData(response);
                    dbAppBean.setSavetime(System.currentTimeMillis() + "");
                    // Removing every DBAppBean row before saving keeps at most one cached row,
                    // which getAppData and praiseFailed read as element 0.
                    fdb.deleteByWhere(DBAppBean.class, null);//保存新数据前先清除旧数据
                    fdb.save(dbAppBean);
                    LogUtil.d(TAG_CONFIG, "保存init接口模块列表至数据库：" + list);
                }
            } catch (Exception e) {
            }
            ConfigureUtils.initAppData(response);

            LogUtil.i(TAG_CONFIG,"Variable.RELEASE_CONFIGURE_URL = "+Variable.RELEASE_CONFIGURE_URL);
            // When a release configuration URL is set, ads are requested only after that download
            // succeeds.
            if(!TextUtils.isEmpty(Variable.RELEASE_CONFIGURE_URL)){
                LogUtil.i(TAG_CONFIG, "下载release正式包");
                WriteConfigures.downloadConfigures(mContext, false, Variable.RELEASE_CONFIGURE_URL, new WriteConfigures.DownloadConfiguresListener() {
                    @Override
                    public void downloadsuccess() {
                        getAdDate();
                    }
                });
            }else{
                getAdDate();
            }

        } else {
            praiseFailed();
        }
    }

    /**
     * 初始化app信息 解析 失败
     */
    private void praiseFailed() {
        // Falls back to the first cached row; with no row, initAppData receives null. Either way
        // the chain continues to getAdDate.
        List<DBAppBean> dbApplist = fdb.findAll(DBAppBean.class);
        String data = null;
        if (dbApplist != null && dbApplist.size() > 0) {
            DBAppBean dbAppBean = dbApplist.get(0);
            data = dbAppBean.getData();
        }
        ConfigureUtils.initAppData(data);
        getAdDate();
    }

    /**
     * 加载启动页广告图
     */
    private void getAdDate() {
        // The top-ad request starts now so its result can be ready by the time goMainActivity
        // builds the bundle.
        getMainTopImage();

        // On a first open with guide resources, the ad API is still called but nothing is shown,
        // and goDetail goes straight to the guide.
        if (Variable.IS_FIRST_OPEN && ConfigureUtils.existGuideRes()) {// 第一次打开该应用
            getMXUADData(true);
            goDetail();
        } else {
            //INIT接口请求完成后，拼接广告接口请求，5s未获取数据，直接进入请求商广业务接口逻辑
            String GoogleAdUnid = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/GoogleAdUnid", "");
            // Looks up the start-screen unit id in the ';'-separated GoogleAdUnid value. Without
            // that id, or when no ad view can be built, the MXU ad request runs at once.
            Map<String, String> maps = Util.getSplitMap(GoogleAdUnid, ";");
            if (maps != null && !TextUtils.isEmpty(maps.get(Constants.startUnitId))) {
                mCompGoogleInitializationAd = CompUtil.getCompGoogleAd(mContext, maps.get(Constants.startUnitId), Constants.CompGoogleAdInitializationStyle);
                final long startTime = System.currentTimeMillis();
                if (mCompGoogleInitializationAd != null) {
                    mCompGoogleInitializationAd.initAdListener(new CompGoogleAdBase.IAdListener() {
                        @Override
                        public void onAdLoaded() {
                            //广告事件监听，5s未获取数据，直接进入请求商广业务接口逻辑
                            long loadTime = System.currentTimeMillis();
                            // An ad that loads within 5000 ms is shown, and the MXU request then
                            // waits for onAdClosed. A later load is not shown and leaves
                            // isAdLoaded false.
                            if ((loadTime - startTime) <= 5000) {
                                isAdLoaded = true;
                                mCompGoogleInitializationAd.showAdView();
                            } else {
                                isAdLoaded = false;
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {

                        }

                        @Override
                        public void onAdClosed() {
                            getMXUADData(false);
                        }
                    });
                    //兼容5s没成功回调，直接进入请求商广业务接口逻辑
                    Util.getHandler(mContext).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // After 5 s the MXU request runs unless an ad has been marked loaded.
                            // This also covers onAdFailedToLoad, because that callback does
                            // nothing.
                            if (!isAdLoaded) {
                                getMXUADData(false);
                            }
                        }
                    }, 5000);
                } else {
                    getMXUADData(false);
                }
            } else {
                getMXUADData(false);
            }
        }
    }

    /**
     * 请求启动页广告接口
     */
    private void getMXUADData(boolean isGoDetail) {

        // The ad index rotates per day. When isRefrshToday accepts the stored AD_CURRENT_DAY, the
        // stored AD_STARTINDEX is added to 1, so a stored 3 gives adindex=4; otherwise the index
        // restarts at 1. The index and the current time are stored before the request, so the next
        // start continues from them.
        int index;
        boolean refrshToday = DataConvertUtil.isRefrshToday(mSharedPreferenceService.get("AD_CURRENT_DAY", 0L));

        index = 1;
        if (refrshToday) {
            index += mSharedPreferenceService.get("AD_STARTINDEX", 0);
        }
        final int finalI = index;

        String adImg = "";
        if (cacheImages != null && cacheImages.size() > 0)
            adImg = "&adimg=" + cacheImages.get(0);

        mSharedPreferenceService.put("AD_CURRENT_DAY", System.currentTimeMillis());
        mSharedPreferenceService.put("AD_STARTINDEX", finalI);
        final String url = ConfigureUtils.getUrl(ConfigureUtils.config_map, "ad_api") + "&adindex=" + finalI + adImg;
        mDataRequestUtil.request(url, 5000, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                LogUtil.d(TAG_CONFIG, "MXUAD请求接口请求完成" + System.currentTimeMillis());
                AppJsonUtil.parseWelcomeAd(response, new AdDownLoadListener() {
                    @Override
                    public void onNext() {
                        // With isGoDetail true nothing more happens here, because the guide path
                        // has already called goDetail.
                        if (!isGoDetail) {
                            ((Activity) WelcomeActivity.this.mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    getVideoGifData();
                                }
                            });
                        }
                    }
                });
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                ((Activity) WelcomeActivity.this.mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isGoDetail) {
                            getVideoGifData();
                        }
                    }
                });
            }
        });

    }

    /**
     * 视频或gif展示
     */
    private void getVideoGifData() {
        // When attrs/welcomeVideoUrl is set, the video or GIF plays first and displayWelcome runs
        // from its completion listener.
        String welcomeVideoUrl = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/welcomeVideoUrl", "");
        if (TextUtils.isEmpty(welcomeVideoUrl)) {
            displayWelcome();
        } else {
            Util.setVisibility(videoGifLayout, View.VISIBLE);
            videoGifLayout.setCompleteListener(new DoNextListener() {
                @Override
                public void doNext() {
                    displayWelcome();
                }
            });
            videoGifLayout.load(welcomeVideoUrl);
        }
    }

    private void getADCSPData() {
        // The ADCSP classes are looked up by name, and the listener interface is implemented with
        // a dynamic proxy that dispatches on the method name. onAdLoadSuccess puts args[0] into
        // ad_container and hides ad_layout; onNext leaves unless a click already started leaving;
        // onAdLoadFailed leaves; onClick opens args[0] as an outlink. Any reflection failure falls
        // back to goDetail.
        try {
            //采用反射 防止aar不存在时代码报错
            Class adCSPUtil = Class.forName("com.zenbefen.android.factory.AdCSPUtil");
            Class listener = Class.forName("com.zenbefen.android.factory.AdCSPResponseListener");
            Method getSplashAd = adCSPUtil.getMethod("getSplashAd", listener);
            Object adCSPListener = Proxy.newProxyInstance(WelcomeActivity.class.getClassLoader(), new Class[]{listener}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    LogUtil.i("WelcomeDebug", method.getName());
                    if (TextUtils.equals(method.getName(), "onAdLoadSuccess")) {
                        Util.setVisibility(ad_container, View.VISIBLE);
                        Util.setVisibility(ad_layout, View.GONE);
                        ad_container.addView((View) args[0]);
                    } else if (TextUtils.equals(method.getName(), "onNext")) {
                        if (!isFinishWelcome) {
                            goDetail();
                        }
                    } else if (TextUtils.equals(method.getName(), "onAdLoadFailed")) {
                        goDetail();
                    } else if (TextUtils.equals(method.getName(), "onClick")) {
                        isFinishWelcome = true;
                        goAdMain((String) args[0], null);
                    }

                    // The proxy returns null for every method, so the listener's methods must
                    // return void or an object type.
                    return null;
                }
            });
            getSplashAd.invoke(null, adCSPListener);
        } catch (Exception e) {
            goDetail();
        }
    }

    /**
     * Shows ad_container in place of ad_layout, then loads an ADHub splash ad into it through
     * reflection and a method-name proxy. onAdClosed goes through jumpWhenCanClick, so the
     * hand-off waits until the screen is resumed; onAdFailedToLoad and any reflection error call
     * goDetail.
     */
    private void getADHubData() {
        Util.setVisibility(ad_container, View.VISIBLE);
        Util.setVisibility(ad_layout, View.GONE);
        try {
            //采用反射 防止aar不存在时代码报错
            Class adHubUtils = Class.forName("com.zenbefen.android.factory.AdHubUtils");
            Class listener = Class.forName("com.zenbefen.android.factory.FactoryAdHubListener");
            Method loadSplashAd = adHubUtils.getMethod("loadSplashAd", Context.class, String.class, ViewGroup.class, listener);
            Object adHubListener = Proxy.newProxyInstance(WelcomeActivity.class.getClassLoader(), new Class[]{listener}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    LogUtil.i("WelcomeDebug", method.getName() + " args = " + args);
                    if (TextUtils.equals(method.getName(), "onAdLoaded")) {

                    } else if (TextUtils.equals(method.getName(), "onAdClosed")) {
                        jumpWhenCanClick();
                    } else if (TextUtils.equals(method.getName(), "onAdFailedToLoad")) {
                        goDetail();
                    }

                    return null;
                }
            });
            spalshAd = loadSplashAd.invoke(null, mContext, Variable.ADHUB_SPLASH_AD_ID, ad_container, adHubListener);
        } catch (Exception e) {
            goDetail();
        }
    }

    /**
     * A two-step gate. While the screen is paused, the first call only arms the flag, and the next
     * onResume completes the jump. For example, if the ad closes while another screen is in front,
     * the flag becomes true, and returning to this screen calls goDetail.
     */
    private void jumpWhenCanClick() {
        if (canJumpImmediately) {
            goDetail();
        } else {
            canJumpImmediately = true;
        }
    }

    @Override
    protected void onResume() {
        isFinishWelcome = false;
        super.onResume();
        // A jump armed while paused completes here. Afterwards the flag stays true, so an ad
        // closed while the screen is resumed jumps at once.
        if (canJumpImmediately) {
            jumpWhenCanClick();
        }
        canJumpImmediately = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        canJumpImmediately = false;
    }

    /**
     * 正常加载显示启动页
     */
    private void displayWelcome() {
        // Chooses one display path, in this order: ADCSP, ADHub, an API video ad, API images when
        // forceShowAdImage is set, cached images, and finally a direct goDetail. The cache list is
        // reloaded first, so the check uses the current AD_IMG preference.
        if (Util.isExistAdCSP() && Variable.IS_OPEN_CDSP && Variable.CDSP_SHOW_LAUNCH) {
            getADCSPData();
        }else if (Variable.IS_OPEN_ADHUB && Variable.ADHUB_SHOW_LAUNCH) {
            getADHubData();
        }else if (Variable.adBean != null
                && TextUtils.equals("video", Variable.adBean.getMtype())
                && !TextUtils.isEmpty(Variable.adVideo)) {
            Util.setVisibility(adVideoLayout, View.VISIBLE);
            adVideoLayout.setCompleteListener(new DoNextListener() {
                @Override
                public void doNext() {
                    goDetail();
                }
            });
            adVideoLayout.setAdUrl(Variable.adVideo);
            showAdImg(false);
            setAdLayoutClick(Variable.adBean, adVideoLayout);
        } else {


            initCacheImagesData();
            if (ConvertUtils.toBoolean(Variable.forceShowAdImage)) {
                LogUtil.d("强制显示接口广告");
                if (Variable.launcherAdImageList != null && Variable.launcherAdImageList.size() > 0) {
                    showCustomMultiAdImg(Variable.launcherAdImageList, Variable.adBeanList);
                    return;
                } else if (!TextUtils.isEmpty(Variable.adimg)) {
                    // Any running countdown is stopped before the single API image is shown,
                    // because showAdImg starts a new one.
                    if (skipService != null) {
                        ThreadPoolUtil.releaseThreadPool(skipService);
                        skipService = null;
                    }
                    showCustomAdImg();
                    return;
                } else {
                    goDetail();
                }
            } else {
                if (cacheImages != null && cacheImages.size() > 0) {

                    displayCacheWelcome();// 使用缓存的启动页广告
                    return;
                }
            }
            // Reached when no cached image exists or the forced path found no image. A cached ad
            // still on screen has cleared cache_ad_over, so it is not cut short here.
            if (cache_ad_over) {
                goDetail();
                LogUtil.d("接口数据请求完成，缓存显示完成");
            }
        }
    }

    /**
     * 初始化cacheImages缓存数据
     */
    private void initCacheImagesData() {
        // Splits AD_IMG on ';', so "a.png;b.png" gives two entries. An empty preference gives an
        // empty list, never null.
        String sp_cacheImages = mSharedPreferenceService.get("AD_IMG", "");
        cacheImages = new ArrayList<>();
        if (!TextUtils.isEmpty(sp_cacheImages)) {
            String[] images = sp_cacheImages.split(";");
            if (images.length > 0) {
                cacheImages.addAll(Arrays.asList(images));
            }
        }
    }

    /**
     * 显示缓存启动页
     */

    private void displayCacheWelcome() {
        // Requires cacheImages to be non-empty, which displayWelcome checks. With more than one
        // image, the stored LAUNCHER_AD_BEAN_LIST and AD_BEAN_LIST JSON must both parse to
        // non-empty lists for the multi-image view; otherwise the screen leaves. A single image is
        // loaded directly.
        cache_ad_over = false;
        initCacheImagesData();
        if (cacheImages.size() > 1) {
            String launcherAdBeanJson = SharedPreferenceService.getInstance(mContext).get("LAUNCHER_AD_BEAN_LIST", "");
            ArrayList<LauncherAdBean> launcherAdBeanList = null;
            if (!TextUtils.isEmpty(launcherAdBeanJson)) {
                launcherAdBeanList = JsonUtil.getJsonList(launcherAdBeanJson, LauncherAdBean.class);
            }
            String adBeanJson = SharedPreferenceService.getInstance(mContext).get("AD_BEAN_LIST", "");
            ArrayList<CustomAdBean> adBeans = null;
            if (!TextUtils.isEmpty(adBeanJson)) {
                adBeans = JsonUtil.getJsonList(adBeanJson, CustomAdBean.class);
            }
            if (launcherAdBeanList != null && launcherAdBeanList.size() > 0 && adBeans != null && adBeans.size() > 0) {
                showCustomMultiAdImg(launcherAdBeanList, adBeans);
            } else {
                cache_ad_over = true;
                goDetail();
            }
        } else {
            loadImage(cacheImages.get(0), new LoadingImageListener() {
                @Override
                public <T> void onResourceReady(T bitmap) {
                    // The cached AD_TIME and AD_ISOVER values drive the countdown, and the click
                    // is bound to the stored AD_BEAN. If that bean is missing, setAdLayoutClick
                    // falls back to the global list.
                    showAdImg(true);
                    String ad_bean = SharedPreferenceService.getInstance(mContext).get("AD_BEAN", "");
                    CustomAdBean adBean = JsonUtil.getJsonBean(ad_bean, CustomAdBean.class);

                    setAdLayoutClick(adBean, null);
                }

                @Override
                public void onLoadFailed() {
                    // Clearing cacheImages means the next getMXUADData sends no adimg parameter.
                    cache_ad_over = true;
                    cacheImages = null;
                    goDetail();
                    LogUtil.d("缓存显示失败");
                }
            });
        }

    }

    /**
     * 设置启动页点击事件
     */
    protected void setAdLayoutClick(CustomAdBean adBean, View ad_adVideoLayout) {
        // With no bean given, the first global ad bean is used; with none at all, the ad stays
        // unclickable and no exposure is counted. The click goes on the given view, or on
        // ad_layout when the view is null.
        if (adBean == null) {
            if (!ListUtils.isEmpty(Variable.adBeanList)) {
                adBean = Variable.adBeanList.get(0);
            }
            if (adBean == null) {
                return;
            }
        }

        WelcomeUtil.adShown(mContext, adBean);// 统计曝光数
        if (ad_adVideoLayout == null) {
            ad_adVideoLayout = ad_layout;
        }
        final CustomAdBean finalBean = adBean;
        ad_adVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickAdLayout(finalBean);
            }
        });
    }

    /**
     * 点击广告逻辑
     *
     * @param adBean
     */
    private void clickAdLayout(CustomAdBean adBean) {
        // A link opens only for a non-empty outlink, and http or https links also carry the ad
        // bean in the bundle under serializable_bean. The video layout is destroyed and the click
        // report is sent even when there is no link.
        if (!TextUtils.isEmpty(adBean.getAd_outlink())) {
            String outlink = adBean.getAd_outlink();
            isFinishWelcome = true;
            WelcomeUtil.adClick(mContext, adBean);// 统计点击数
            Bundle bundle = new Bundle();
            if (outlink.contains("http://") || outlink.contains("https://")) {
                bundle.putSerializable("serializable_bean", adBean);
            }
            isFinishWelcome = true;
            goAdMain(outlink, bundle);
        }
        if (adVideoLayout != null) {
            adVideoLayout.destory();
            adVideoLayout = null;
        }

        HGLNewsReport.sendNewsReportByPlat("ZhuGeStatistics", NewsReportDataUtil.getAdParams(mContext, EventTrackNameUtil.getEventId(EventTrackNameUtil.Solid.launch_ad), adBean.getAd_id(), adBean.getAd_content_fromid()));
    }

    /**
     * The main screen starts first, without the top-ad bundle, and the ad link then opens above
     * it.
     */
    private void goAdMain(String outlink, Bundle b) {
        goMainActivity(false);
        Go2Util.goTo(mContext, "", outlink, "", b);
        finishSelf();
    }

    /**
     * 显示自定义的广告图
     */
    protected void showCustomAdImg() {
        // Loads the API ad image into ad_img. On success it starts the countdown with the API
        // timing and binds the click to the API ad bean.
        loadImage(Variable.adimg, new LoadingImageListener() {
            @Override
            public <T> void onResourceReady(T bitmap) {
                showAdImg(false);
                setAdLayoutClick(Variable.adBean, null);
            }

            @Override
            public void onLoadFailed() {
                goDetail();
            }
        });
    }

    /**
     * 显示自定义的多广告图
     */
    protected void showCustomMultiAdImg(ArrayList<LauncherAdBean> adImgList, final ArrayList<CustomAdBean> adBeanList) {
        // Paging is disabled, so only scrollAdImag moves between images. The pager is shown only
        // after every image is local, the indicators show only for two or more images, and
        // exposure is counted for the first ad bean.
        currentAdImgList = adImgList;
        vp_ad_multi_img.setCanScroll(false);
        vp_ad_multi_img.setAdapter(new MultiAdImgAdapter(mContext, currentAdImgList, adBeanList, new MultiAdImgAdapter.OnMutliAdImageClickListener() {
            @Override
            public void onMutliAdImageClick(CustomAdBean bean) {
                clickAdLayout(bean);
            }
        }));
        initPageIndicator(currentAdImgList);// 初始化广告多图指示器
        loadMultiImage(currentAdImgList, new LoadingImageListener() {
            @Override
            public <T> void onResourceReady(T bitmap) {
                Util.setVisibility(vp_ad_multi_img, View.VISIBLE);
                if (currentAdImgList != null && currentAdImgList.size() > 1) {
                    Util.setVisibility(indicator_layout, View.VISIBLE);
                } else {
                    Util.setVisibility(indicator_layout, View.GONE);
                }
                showAdImg(false);
                if (adBeanList != null && adBeanList.size() > 0) {
                    WelcomeUtil.adShown(mContext, adBeanList.get(0));// 统计曝光数
                }
            }

            @Override
            public void onLoadFailed() {
                goDetail();
            }
        });
    }

    /**
     * Each image is saved under a name taken from its URL. For ".../b.png", the text from the last
     * '/' up to the last '.' gives "/b", and ".png" is appended. URLs without that shape use the
     * MD5 of the URL, and any URL containing "gif" gets ".gif". An empty URL fails the whole list
     * at once.
     */
    private void loadMultiImage(final ArrayList<LauncherAdBean> launcherBeanList, final LoadingImageListener mLoadingImageListener) {
        if (launcherBeanList != null && launcherBeanList.size() > 0) {
            mTotalDownloadSize.set(launcherBeanList.size());
            for (int i = 0; i < launcherBeanList.size(); i++) {
                final int finalI = i;
                String adImg = launcherBeanList.get(i).getAdImg();
                if (TextUtils.isEmpty(adImg)) {
                    mLoadingImageListener.onLoadFailed();
                    return;
                }
                int lastLsx = adImg.lastIndexOf("/");
                int lastPiont = adImg.lastIndexOf(".");
                String fileName;
                if (lastLsx > 0 && lastPiont > 0 && lastPiont > lastLsx) {
                    fileName = adImg.substring(lastLsx, lastPiont);
                } else {
                    fileName = EncodeUtils.md5(adImg);
                }
                if (adImg.endsWith(".gif") || adImg.contains("gif")) {
                    fileName = fileName + ".gif";
                } else {
                    fileName = fileName + ".png";
                }

                final String finalFileName = fileName;
                File file = new File(Variable.FILE_PATH, finalFileName);
                // A file already on disk counts as done without a download. Its local path is
                // written into currentAdImgList, the same list that was given to the pager
                // adapter.
                if (file.exists()) {
                    if (mLoadingImageListener != null) {
                        //图片存在本地
                        currentAdImgList.get(finalI).setAdLocalImg(Variable.FILE_PATH + finalFileName);
                        mTotalDownloadSize.getAndDecrement();
                        if (mTotalDownloadSize.get() <= 0) {
                            mLoadingImageListener.onResourceReady(null);
                        }
                    }
                } else {
                    mDataRequestUtil.downLoad(adImg, Variable.FILE_PATH, finalFileName, new HGLNet.FileResponseListener() {
                        @Override
                        public void successResponse(File response) {
                            if (mLoadingImageListener != null) {
                                //图片已下载到本地
                                currentAdImgList.get(finalI).setAdLocalImg(Variable.FILE_PATH + finalFileName);
                                mTotalDownloadSize.getAndDecrement();
                                if (mTotalDownloadSize.get() <= 0) {
                                    mLoadingImageListener.onResourceReady(null);
                                }
                            }
                        }
                    }, new HGLNet.ErrorResponseListener() {
                        @Override
                        public void errorResponse(String error) {
                            if (mLoadingImageListener != null) {
                                // A failed download also counts down, and the last result to
                                // arrive decides the outcome. With one early failure and a later
                                // success, the listener gets onResourceReady.
                                mTotalDownloadSize.getAndDecrement();
                                if (mTotalDownloadSize.get() <= 0) {
                                    mLoadingImageListener.onLoadFailed();
                                }
                            }
                        }
                    }, null);
                }
            }
        } else {
            mLoadingImageListener.onLoadFailed();
        }
    }

    /**
     * 获取图片或gif 失败或成功交给回调
     *
     * @param ad_url
     * @param mLoadingImageListener
     */
    private void loadImage(String ad_url, final LoadingImageListener mLoadingImageListener) {
        // URLs containing "gif" are downloaded once to a file named by the MD5 of the URL plus
        // ".gif", then loaded from disk. Other URLs go through the image loader at screen size. An
        // empty URL fails at once.
        if (TextUtils.isEmpty(ad_url)) {
            mLoadingImageListener.onLoadFailed();
            return;
        }
        LogUtil.d("广告图地址：" + ad_url);
        if (ad_url.endsWith(".gif") || ad_url.contains("gif")) {
            String fileName = EncodeUtils.md5(ad_url);
            fileName = fileName + ".gif";
            File file = new File(Variable.FILE_PATH, fileName);
            if (file.exists()) {
                ImageLoaderUtil.loadingImg(mContext, file, ad_img, R.drawable.transparent_pic);
                if (mLoadingImageListener != null) {
                    mLoadingImageListener.onResourceReady(null);
                }
            } else {
                mDataRequestUtil.downLoad(ad_url, Variable.FILE_PATH, fileName, new HGLNet.FileResponseListener() {
                    @Override
                    public void successResponse(File response) {
                        ImageLoaderUtil.loadingImg(mContext, response, ad_img, R.drawable.transparent_pic);
                        if (mLoadingImageListener != null) {
                            mLoadingImageListener.onResourceReady(null);
                        }
                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        if (mLoadingImageListener != null) {
                            mLoadingImageListener.onLoadFailed();
                        }
                    }
                }, null);
            }
        } else {

            ImageLoaderUtil.loadingImg(mContext, ad_url, ad_img, R.drawable.transparent_pic, new LoadingImageListener() {
                @Override
                public <T> void onResourceReady(T res) {
                    if (mLoadingImageListener != null) {
                        mLoadingImageListener.onResourceReady(null);
                    }
                }

                @Override
                public void onLoadFailed() {
                    if (mLoadingImageListener != null) {
                        mLoadingImageListener.onLoadFailed();
                    }
                }
            }, true, Variable.WIDTH, Variable.HEIGHT);
        }

    }


    /**
     * Reads is_over and the display time from the cache preferences or from the API variables.
     * Times above 1000 are treated as milliseconds, so "5000" becomes 5 and "5" stays 5, while
     * exactly 1000 is left as is; a time of 0 hides ad_layout. The skip layout matching
     * appJumpStyle is shown only when is_over is true.
     */
    private void showAdImg(boolean fromCache) {
        LogUtil.i("WelcomeDebug", "显示广告" + System.currentTimeMillis());
        boolean is_over;
        if (fromCache)
            is_over = ConvertUtils.toBoolean(mSharedPreferenceService.get("AD_ISOVER", ""));
        else
            is_over = ConvertUtils.toBoolean(Variable.is_over);
        isShowJump = is_over;
        int adtime = ConvertUtils.toInt(fromCache ? mSharedPreferenceService.get("AD_TIME", "3") : Variable.adtime, 3);
        if (adtime > 1000) {
            adtime = adtime / 1000;
        }
        Util.setVisibility(ad_layout, adtime == 0 ? View.GONE : View.VISIBLE);
        if (TextUtils.equals("3", appJumpStyle)) {//可点击跳过
            ThemeUtil.setTextFont(mContext, ad_jump4);
            Util.setVisibility(ad_jump_layout4, is_over ? View.VISIBLE : View.GONE);
            // The text countdown ticks once per second, starting after one second.
            skipService = ThreadPoolUtil.executeScheduleAtFixedRate(new SkipTask(adtime, fromCache, false), 1000, 1000);
        } else if (TextUtils.equals("2", appJumpStyle)) { // 带环形进度
            Util.setVisibility(ad_jump_layout3, is_over ? View.VISIBLE : View.GONE);
            int parseColor = ConfigureUtils.getMultiColorByMain(ConfigureUtils.config_map, ConfigureUtils.config_map, "uploadProgressColor", "attrs/colorScheme", "");
            ad_jump_progress3.setProgress(0);
            // The ring maximum is the display time in ms, and the ring task adds 10 every 10 ms,
            // so a 3 s ad fills in 300 ticks.
            ad_jump_progress3.setMaxProgress(adtime * 1000);
            ad_jump_progress3.setProgressColor(parseColor);
            ad_jump_progress3.setBacgroundColor(0x90000000);
            // 文字倒计时
            skipService = ThreadPoolUtil.executeScheduleAtFixedRate(new SkipTask(adtime, fromCache, false), 1000, 1000);
            // 圆环倒计时
            skipProgressService = ThreadPoolUtil.executeScheduleAtFixedRate(new SkipTask(adtime, fromCache, true), 0, 10);
        } else if (TextUtils.equals("1", appJumpStyle)) {//不带环形进度可点击跳过
            ThemeUtil.setTextFont(mContext, ad_jump2);
            Util.setVisibility(ad_jump_layout2, is_over ? View.VISIBLE : View.GONE);
            skipService = ThreadPoolUtil.executeScheduleAtFixedRate(new SkipTask(adtime, fromCache, false), 1000, 1000);
        } else {//带倒计时圆环（默认）
            ThemeUtil.setTextFont(mContext, ad_jump1);
            Util.setVisibility(ad_jump_layout1, is_over ? View.VISIBLE : View.GONE);
            int parseColor = ConfigureUtils.getMultiColorByMain(ConfigureUtils.config_map, ConfigureUtils.config_map, "uploadProgressColor", "attrs/colorScheme", "");
            ad_jump_progress1.setProgress(0);
            ad_jump_progress1.setMaxProgress(adtime * 1000);
            ad_jump_progress1.setProgressColor(parseColor);
            ad_jump_progress1.setBacgroundColor(0x90000000);
            // In the default style a single task at 10 ms drives the ring and ends the screen when
            // the ring is full; no separate text countdown runs.
            skipService = ThreadPoolUtil.executeScheduleAtFixedRate(new SkipTask(adtime, fromCache, false), 0, 10);
        }
    }

    /**
     * Marks the screen as leaving before the hand-off, so running countdowns stop at their
     * isFinishWelcome check, and then releases the ad video.
     */
    private void goDetail() {
        isFinishWelcome = true;
        goDetail2Main();
        if (adVideoLayout != null) {
            adVideoLayout.destory();
            adVideoLayout = null;
        }
    }

    private void goDetail2Main() {
        // The launch report is sent before the hand-off is posted to the UI thread; callers
        // include countdown tasks running on executor threads.
        HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getLauncherParams(mContext));
        runOnUiThread(new Runnable() {//启动页跳转
            @Override
            public void run() {
                LogUtil.i(TAG, "goDetail run");
                // The guide opens with isGoDetail set and this screen finishes directly, skipping
                // recommendation, login and follow-up links.
                if (Variable.IS_FIRST_OPEN && ConfigureUtils.existGuideRes()) {
                    LogUtil.i(TAG, "start guide");
                    Bundle b = new Bundle();
                    b.putBoolean("isGoDetail", true);
                    Go2Util.startDetailActivity(mContext, "", "Guide", null, b);
                    WelcomeActivity.this.finish();
                } else {
                    checkInsertRecommendPage();
                }
            }
        });
    }

    /**
     * 启动页广告后 兴趣推荐
     */
    private void checkInsertRecommendPage() {
        ///appconfig.attrs.openInterestRecommend
        final String value = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/openInterestRecommend", "");
        boolean isShowRecommend = ConvertUtils.toBoolean(value);
        final String recommendId = SharedPreferenceService.getInstance(mContext).get(Constants.SP_VERSION_FOR_RECOMMEND, "");
        String currentVersion = Util.getVersionName(mContext);
        // The recommendation screen opens when the feature is on and the version stored for it is
        // empty or differs from the installed version; otherwise go2Main runs.
        if ((TextUtils.isEmpty(recommendId) || !TextUtils.equals(recommendId, currentVersion)) && isShowRecommend) {
            startActivity(new Intent(mContext, IntrestRecommendActivity.class));
        } else {
            go2Main();
        }
    }

    /**
     * 获取首页顶部广告图
     */
    private void getMainTopImage() {
        String mtainTopAdUrl = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/mainTopImageUrl");
        DataRequestUtil.getInstance(this).request(mtainTopAdUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                AdBean adBean = ADJsonUtil.parseMainTopAdData(response);
                if (adBean != null) {
                    // Only a top ad flagged is_over is kept for the main screen.
                    if (ConvertUtils.toBoolean(adBean.getIs_over())) {
                        mainTopAdBean = adBean;
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
            }
        });
    }

    private void go2Main() {
        LogUtil.i(TAG, "go2Main run");
        // Login comes first only when configured and no user is logged in. On success the main
        // screen starts; on cancel this screen just finishes.
        if (isLoginFirst && !MemberManager.isUserLogin()) {
            LoginUtil.getInstance(mContext).goLogin("sign", getClass().getName(), new ILoginListener() {
                @Override
                public void onLoginSuccess(Context context) {
                    goMainActivity(true);
                    finishSelf();
                }

                @Override
                public void onLoginCancel(Context context) {
                    finishSelf();
                }
            });
        } else {
            goMainActivity(true);
            finishSelf();
        }
    }

    /**
     * 进入页面
     */
    private void goMainActivity(boolean returnBundle) {
        // Care mode switches the theme and returns, and a saved app id switches app and returns;
        // in both cases no main screen or follow-up link is opened here.
        if (ThemeUtil.checkCareMode(mContext)) {
            ThemeUtil.switchCareMode(mContext, false);
            return;
        }
        String lastSavedAppId = ConfigureUtils.getLastSavedAppId(mContext);
        if (!TextUtils.isEmpty(lastSavedAppId)) {
            SpecialGo2Util.appSwitch(mContext, String.format("app/appSwitch?uuid=%s", lastSavedAppId));
            return;
        }

        Intent mainIntent = new Intent();
        mainIntent.setClass(mContext, mainActivity);
        if (returnBundle) {
            Bundle b = new Bundle();
            b.putSerializable("extra", mainTopAdBean);
            mainIntent.putExtras(b);
        }
        startActivity(mainIntent);
        // Only one follow-up link opens, in this order: the H5 link, OpenInstall data, the
        // configured outlink when OPEN_APP_OUTLINK_FROM_WEIXIN is empty, then push or scheme data.
        // A configured outlink containing "moveIn=top" is opened with ActivityTransferType 3.
        if (!Util.isEmpty(h5OutLink)) {//h5跳转

            Go2Util.goTo(mContext, "", h5OutLink, "", null);
        } else if (!TextUtils.isEmpty(openInstallBindData)) {//openInstall
            OpenInstallUtil.go2OpenInstallAppLink(mContext, openInstallBindData);
        } else if (!TextUtils.isEmpty(pullTwoLevelOutlink) && TextUtils.isEmpty(Variable.OPEN_APP_OUTLINK_FROM_WEIXIN)) {//配置文件outlink
            Bundle bundle = new Bundle();
            if (pullTwoLevelOutlink.contains("moveIn=top")) {
                bundle.putInt("ActivityTransferType", 3);
            }
            Go2Util.goTo(mContext, "", pullTwoLevelOutlink, "", bundle);
        } else {//推送 直达module 内 链接
            initPushOrScheme();
        }

        // The teenager-mode check runs after every follow-up link, so it is applied on top of
        // whatever screen was opened.
        TeenagerModeUtils.checkTeenagerMode(mContext);

        overridePendingTransition(R.anim.anim_welcome_in, R.anim.anim_welcome_out);
    }

    /**
     * Reads push or link data from the launching intent, using the "extra" bundle first and the
     * intent extras otherwise. A shortcut with outLink_android opens that link, and a
     * JMessageExtra payload goes to handleJiGuangIntent. Next, a data URI accepted by the scheme
     * handler wins. Otherwise outLink opens, or a link joined from sign or module_id plus the push
     * id.
     */
    private void initPushOrScheme() {
        try {
            Bundle bundle = getIntent().getBundleExtra("extra");
            if (bundle == null) {
                bundle = getIntent().getExtras();
            }
            if (bundle != null) {//进入处理推送
                boolean isShortCut = bundle.getBoolean("isShortcut", false);
                if (isShortCut) {
                    String outLink = bundle.getString("outLink_android", "");
                    if (!TextUtils.isEmpty(outLink)) {
                        Go2Util.goTo(mContext, "", outLink, "", null);
                        return;
                    }
                }

                if (bundle.getString("JMessageExtra") != null) {
                    String extra = bundle.getString("JMessageExtra");
                    if (!TextUtils.isEmpty(extra)) {
                        handleJiGuangIntent(extra);
                    }
                    return;
                }


                if (!TextUtils.isEmpty(getIntent().getDataString())) {
                    Uri uri = Uri.parse(getIntent().getDataString());

                    if (SchemeGoUtil.appScheme(mContext, uri)) {
                        return;
                    }
                }

                String outLink = bundle.getString("outLink");

                String sign = "";
                // An empty sign falls back to module_id.
                if (TextUtils.isEmpty(bundle.getString("sign"))) {
                    sign = bundle.getString("module_id");
                } else {
                    sign = bundle.getString("sign");
                }
                String pushId = bundle.getString("id");
                Map<String, String> maps = null;
                // A push id is passed as both id and data_content_push_id.
                if (!TextUtils.isEmpty(pushId)) {
                    maps = new HashMap<>();
                    maps.put("id", pushId);
                    maps.put("data_content_push_id", pushId);
                }

                if (!TextUtils.isEmpty(outLink) || !TextUtils.isEmpty(sign)) {
                    outLink = TextUtils.isEmpty(outLink) ? Go2Util.join(sign, "", maps) : outLink;
                    if (!TextUtils.isEmpty(outLink)) {
                        Go2Util.goTo(mContext, "", outLink, "", null);
                    }
                }
            } else {

                // Without any extras bundle, the data URI is tried first. Then a notification push
                // with outLink or module_id is reported and opened, with the joined module link
                // and outLink passed to Go2Util separately.
                Intent intent = getIntent();
                String uriString = intent.getDataString();

                if (!TextUtils.isEmpty(uriString)) {
                    Uri uri = Uri.parse(uriString);

                    if (SchemeGoUtil.appScheme(mContext, uri)) {
                        return;
                    }
                }

                String outlink = intent.getStringExtra("outLink");
                String title = intent.getStringExtra("title");
                String module_id = intent.getStringExtra("module_id");
                String out_link_value = getIntent().getStringExtra("outlink");
                String id = intent.getStringExtra("id");
                int notifyId = intent.getIntExtra("notifyId", -1);
                Map<String, String> map = null;
                if (!TextUtils.isEmpty(id)) {
                    map = new HashMap<>();
                    map.put("id", id);
                    map.put("data_content_push_id", id);
                }
                if (!TextUtils.isEmpty(outlink) || !TextUtils.isEmpty(module_id)) {
                    String content = getIntent().getStringExtra("content");
                    HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getPushNoticeParams(this, String.valueOf(notifyId), id, title, content, out_link_value));
                    String outUrl = Go2Util.join(module_id, "", map);
                    Go2Util.goTo(this, outUrl, outlink, "", null);
                }
            }
        } catch (Exception e) {
            // On any exception, a data string on the intent is parsed as push JSON.
            e.printStackTrace();
            if (!TextUtils.isEmpty(getIntent().getDataString())) {
                String data = getIntent().getDataString();
                handleJiGuangIntent(data);
            }
        }
    }

    /**
     * Parses push JSON. Title, content, message id and platform are read, and the link comes from
     * n_extras: an outLink there opens directly, otherwise module_id and id are joined into a
     * link. Malformed JSON is only logged.
     */
    private void handleJiGuangIntent(String extra) {
        LogUtil.d(TAG, "handleJiGuangIntent: " + extra);
        try {
            JSONObject json = new JSONObject(extra);

            String msgId = json.optString(KEY_MSGID);
            int whichPushSDK = json.optInt(KEY_WHICH_PUSH_SDK);// 推送平台
            String title = json.optString(KEY_TITLE);
            String content = json.optString(KEY_CONTENT);
            JSONObject jsonExtras = json.optJSONObject(KEY_EXTRAS);

            String outlink = CoreJsonUtil.parseJsonBykey(jsonExtras, "outLink");
            String sign = CoreJsonUtil.parseJsonBykey(jsonExtras, "module_id");
            String id = CoreJsonUtil.parseJsonBykey(jsonExtras, "id");
            Map<String, String> map = null;
            if (!TextUtils.isEmpty(id)) {//有详情id
                map = new HashMap<>();
                map.put("id", id);
                map.put("data_content_push_id", id);
            }

            if (!TextUtils.isEmpty(outlink) || !TextUtils.isEmpty(sign)) {
                outlink = TextUtils.isEmpty(outlink) ? Go2Util.join(sign, "", map) : outlink;
                if (!TextUtils.isEmpty(outlink)) {
                    Go2Util.goTo(mContext, "", outlink, "", null);
                }
            }
        } catch (JSONException e) {
            LogUtil.w(TAG, "parse notification error");
        }
    }

    /**
     * Returns false for every key without calling the superclass, so the base Activity key-down
     * handling is skipped for this screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 是否触发按键为back键
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
        }
        return false;
    }

    /**
     * Stops the text countdown, cancels the ADHub splash ad, unregisters login, clears the image
     * cache, and cancels this context's pending requests.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseSplashAd();
        if (skipService != null) {
            ThreadPoolUtil.releaseThreadPool(skipService);
            skipService = null;
        }
        LoginUtil.getInstance(mContext).unregister(mContext);
        ImageLoaderUtil.clearImageCache(mContext);
        if (mDataRequestUtil != null) {
            mDataRequestUtil.cancel(mContext);
        }
    }


    /**
     * 释放闪屏广告资源
     */
    private void releaseSplashAd() {
        if (spalshAd == null) {
            return;
        }
        // cancel is looked up reflectively; any failure, including a missing method, is ignored.
        try {
            spalshAd.getClass().getMethod("cancel").invoke(spalshAd);
        } catch (Exception e) {
        }

    }

    /**
     * 获取定制模块 模块编号 列表
     */
    private void getCusAppDataFromNet() {
        // When module customization is off, goes straight to getAppData. Otherwise the list is
        // requested with the version code, version name and debug flag. Valid data is saved under
        // the URL and applied, and invalid data skips to getAppData. On error, the cached row for
        // the same URL is used if it is non-empty.
        boolean has_module_customization = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/hasModuleCustomization", ""));
        if (!has_module_customization) {
            getAppData();
            return;
        }
        String resource = ConfigureUtils.getUrl(ConfigureUtils.config_map, "baseset/app_module_customization");
        final String url = resource + "&version_code=" + Util.getVersionCode(this) + "&version=" + Util.getVersionName(this) + "&debug=" + Util.getDebug();
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                boolean isValidData = ValidateHelper.isValidData(mContext, response);
                if (isValidData) {
                    // 数据有效时保存到数据库
                    Util.save(fdb, DBListBean.class, response, url);
                    initCusData(response);
                } else {
                    getAppData();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                final DBListBean bean = Util.find(fdb, DBListBean.class, url);
                if (bean != null && !TextUtils.isEmpty(bean.getData()))
                    initCusData(bean.getData());
                else
                    getAppData();
            }
        });
    }

    /**
     * Parses fixed module icons and the custom module list, rebuilds the module map keyed by
     * module id, then continues the chain with getAppData.
     */
    protected void initCusData(String json) {
        JsonUtil.parseFixedModuleIcon(json);
        Variable.mCusAppList = AppJsonUtil.getCustomModuleList(json);
        LogUtil.d("Variable.mCusAppList:" + (Variable.mCusAppList == null ? "null" : Variable.mCusAppList.size()));
        Variable.mCusAppMap.clear();
        if (Variable.mCusAppList != null) {
            for (ModuleBean bean : Variable.mCusAppList) {
                Variable.mCusAppMap.put(bean.getModule_id(), bean);
            }
        }
        getAppData();
    }

    /**
     * Advances the multi-image pager when elapsed time reaches the end of the current image, where
     * count is the sum of adTime for images 0 through scrollPosition. In text styles the move
     * happens when adtime minus count equals the remaining seconds: with adtime 6 and 2 s images,
     * image 0 ends when 4 seconds remain. In the default style it happens when ring progress
     * equals count * 1000.
     */
    private void scrollAdImag(int time) {
        if (currentAdImgList != null && currentAdImgList.size() > 0) {
            float count = 0f;
            if (scrollPosition < currentAdImgList.size()) {
                for (int i = 0; i <= scrollPosition; i++) {
                    count += Float.parseFloat(currentAdImgList.get(i).getAdTime());
                }
                if (TextUtils.equals("1", appJumpStyle) || TextUtils.equals("2", appJumpStyle) || TextUtils.equals("3", appJumpStyle)) {
                    if (!TextUtils.isEmpty(Variable.adtime) && (Integer.parseInt(Variable.adtime) - count) == time) {
                        if (scrollPosition < currentAdImgList.size()) {
                            ++scrollPosition;
                            vp_ad_multi_img.setCurrentItem(scrollPosition);
                            changeIndicator(scrollPosition);
                        }
                    }
                } else {
                    if ((count * 1000) == ad_jump_progress1.getProgress()) {
                        if (scrollPosition < currentAdImgList.size()) {
                            ++scrollPosition;
                            vp_ad_multi_img.setCurrentItem(scrollPosition);
                            changeIndicator(scrollPosition);
                        }
                    }
                }
            }
        }
    }

    /**
     * 启动以防点击事件改变指示器状态
     *
     * @param itemPosition
     */
    private void changeIndicator(int itemPosition) {
        // The selected dot gets drawable 1 and a width of diameter plus selected diameter; every
        // other dot gets drawable 0 and the normal size.
        if (mPointViews != null && itemPosition < mPointViews.size()) {
            for (int i = 0; i < mPointViews.size(); i++) {
                if (page_indicatorId[1] instanceof Drawable && itemPosition == i) {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mPointViews.get(itemPosition).getLayoutParams();
                    lp.width = indicatorDiameter + indicator_select_Diameter;
                    lp.height = indicatorDiameter;
                    mPointViews.get(itemPosition).setBackgroundDrawable((Drawable) page_indicatorId[1]);
                    mPointViews.get(itemPosition).setLayoutParams(lp);
                }
                if (itemPosition != i && page_indicatorId[0] instanceof Drawable) {
                    mPointViews.get(i).setBackgroundDrawable((Drawable) page_indicatorId[0]);
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mPointViews.get(i).getLayoutParams();
                    lp.width = indicatorDiameter;
                    lp.height = indicatorDiameter;
                    mPointViews.get(i).setLayoutParams(lp);
                }
            }
        }
    }

    /**
     * 初始化启动页多广告指示器
     */
    public void initPageIndicator(ArrayList<LauncherAdBean> currentAdImgList) {
        // Builds one dot per image, 5 dp wide with 5 dp margins on each side, with the first dot
        // starting as selected. indicator_select_Diameter is 0, so the selected dot is the same
        // size as the others.
        indicatorDiameter = Util.dip2px(5);
        indicatorSpace = Util.dip2px(5);
        indicator_select_Diameter = Util.dip2px(0);
        page_indicatorId = new Object[]{
                //normal
                SliderIndicatorDrawable.getDotDrawable(Color.parseColor("#999999")),
                //selected
                SliderIndicatorDrawable.getDotDrawable(Variable.MAIN_COLOR)
        };

        if (indicator_layout == null) {
            return;
        }
        indicator_layout.removeAllViews();
        mPointViews.clear();
        for (int i = 0; i < currentAdImgList.size(); i++) {
            ImageView indicatorIv = new ImageView(mContext);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(indicatorDiameter, indicatorDiameter);
            lp.leftMargin = indicatorSpace;
            lp.rightMargin = indicatorSpace;
            Object indicator = null;
            if (mPointViews.isEmpty()) {
                indicator = page_indicatorId[1];
                lp.height = indicatorDiameter;
                lp.width = indicatorDiameter + indicator_select_Diameter;
            } else {
                indicator = page_indicatorId[0];
            }
            if (indicator instanceof Drawable) {
                indicatorIv.setBackgroundDrawable((Drawable) indicator);
            }
            mPointViews.add(indicatorIv);
            indicator_layout.addView(indicatorIv, lp);
        }
    }


    /**
     * 全透状态栏
     */
    private void setWindowTranslucent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    /**
     * Countdown task run on a scheduled executor, so its view updates are posted with
     * runOnUiThread. With isJumpProgress it only fills the style "2" ring; otherwise it counts
     * seconds in styles "1" to "3" and fills ring 1 in the default style. When time is up it
     * releases its executor and calls goDetail, unless the screen is already leaving.
     */
    class SkipTask implements Runnable {
        private int displayTime, displayProgress;
        private boolean isCache, isJumpProgress;

        /**
         * The constructor runs on the caller's thread and sets all three timer labels to the
         * starting value.
         */
        public SkipTask(int time, boolean isCache, boolean isJumpProgress) {
            this.displayTime = time;
            this.displayProgress = time;
            this.isCache = isCache;
            this.isJumpProgress = isJumpProgress;
            ad_timer_tv2.setText(ConvertUtils.toString(time));
            ad_timer_tv3.setText(ConvertUtils.toString(time));
            ad_timer_tv4.setText(ConvertUtils.toString(time));
        }

        @Override
        public void run() {
            if (TextUtils.equals("1", appJumpStyle) || TextUtils.equals("2", appJumpStyle) || TextUtils.equals("3", appJumpStyle)) {
                if (isJumpProgress) {
                    if (ad_jump_progress3.getProgress() < (displayProgress * 1000)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ad_jump_progress3.setProgress(ad_jump_progress3.getProgress() + 10);
                            }
                        });
                    } else if (skipProgressService != null) {
                        ThreadPoolUtil.releaseThreadPool(skipProgressService);
                        skipProgressService = null;
                        return;
                    }
                } else {
                    // With adtime 3, the labels read 3, then 2 at 1 s and 1 at 2 s. At 3 s the
                    // count is already 1, so the task stops and leaves.
                    if (displayTime > 1) {
                        displayTime = displayTime - 1;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ad_timer_tv2.setText(ConvertUtils.toString(displayTime));
                                ad_timer_tv3.setText(ConvertUtils.toString(displayTime));
                                ad_timer_tv4.setText(ConvertUtils.toString(displayTime));
                                scrollAdImag(displayTime);

                            }
                        });
                    } else {
                        if (skipService != null) {
                            ThreadPoolUtil.releaseThreadPool(skipService);
                            skipService = null;
                        }
                        if (isFinishWelcome) {
                            return;
                        }
                        goDetail();
                    }
                }
            } else {
                // Ring 1 grows by 10 per tick up to displayTime * 1000, and each tick also checks
                // whether the multi-image pager should advance.
                if (ad_jump_progress1.getProgress() < (displayTime * 1000)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ad_jump_progress1.setProgress(ad_jump_progress1.getProgress() + 10);
                            scrollAdImag(displayTime);
                        }
                    });
                } else {
                    if (skipService != null) {
                        ThreadPoolUtil.releaseThreadPool(skipService);
                        skipService = null;
                    }
                    if (isFinishWelcome) {
                        return;
                    }
                    goDetail();
                }
            }
        }
    }

    /**
     * EventBus delivers LoginEvent on the main thread, and it is passed on to the login helper.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        LoginUtil.getInstance(mContext).onEventMainThread(event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent to the running screen routes its OpenInstall data at once through callBack.
        isNewIntent = true;
        OpenInstallUtil.getWakeUp(intent, callBack);
    }

    /**
     * Finishes only when no app id was saved; with one saved, goMainActivity has started an app
     * switch instead.
     */
    private void finishSelf() {
        String appId = ConfigureUtils.getLastSavedAppId(mContext);
        if (TextUtils.isEmpty(appId)) {
            finish();
        }
    }
}
