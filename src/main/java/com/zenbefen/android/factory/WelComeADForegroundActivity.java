/*
 * Shows a full-screen splash advertisement whose image path is stored in shared preferences, then
 * closes itself after a countdown or when a skip button is tapped. onCreate builds the views, then
 * a UI-thread step reads the skip-button style from configuration and calls displayWelcome, which
 * loads the image through loadImage. Only once the image is ready does showAdImg start SkipTask
 * timers and setAdLayoutClick attach impression tracking and the click-through. SkipTask instances
 * run on scheduled executors held in skipService and skipProgressService, and they share the
 * progress views, countdown text and isFinishWelcome with the click handler. A missing path, a
 * failed load and a finished timer all end in fininshActivity.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zenbefen.android.factory.bean.CustomAdBean;
import com.zenbefen.android.factory.compwidget.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.ui.views.WelcomeCircularProgress;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ScreenUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ResourceLoadUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.inter.LoadingImageListener;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.util.ThreadPoolUtil;
import com.zenbefen.android.util.security.EncodeUtils;

import java.io.File;
import java.util.concurrent.ScheduledExecutorService;

public class WelComeADForegroundActivity extends FragmentActivity {
    private Context mContext;
    private SharedPreferenceService mSharedPreferenceService;
    private DataRequestUtil mDataRequestUtil;
    private ImageView ad_img;
    private RelativeLayout rootView;
    private RelativeLayout ad_layout;
    private RelativeLayout ad_jump_layout1;
    private LinearLayout ad_jump_layout2;
    private RelativeLayout ad_jump_layout3;
    private TextView ad_jump1;
    private TextView ad_jump2;
    private TextView ad_timer_tv2;
    private TextView ad_timer_tv3;
    private WelcomeCircularProgress ad_jump_progress1;
    private WelcomeCircularProgress ad_jump_progress3;
    private String cache_image;
    /**
     * Set true just before the ad click navigates away, so a timer tick that arrives afterwards
     * does not call fininshActivity a second time; onResume clears it.
     */
    private boolean isFinishWelcome = false;
    /**
     * Holds the "attrs/appJumpStyle" value; "1" selects the countdown-text skip button, "2" the
     * button with countdown plus progress ring, and anything else the plain progress-ring button.
     */
    private String appJumpStyle = "";
    /**
     * Executor driving the SkipTask that ends the screen; cleared to null once released so later
     * checks see no running timer.
     */
    private ScheduledExecutorService skipService;
    /**
     * Used only in style "2", where the ring is animated separately from the one-second countdown.
     */
    private ScheduledExecutorService skipProgressService;
    private boolean isNewAdStyle = false;
    private View ad_bottom_logo;
    private int height;
    private boolean isShowJump;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The translucent window flags are added before super.onCreate and setContentView so they
        // are already in place when the layout is attached.
        setWindowTranslucent();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_foreground_layout);
        initView();
        initADJump();
    }

    private void initView() {
        mContext = this;
        mSharedPreferenceService = SharedPreferenceService.getInstance(this);
        mDataRequestUtil = DataRequestUtil.getInstance(mContext);
        rootView = (RelativeLayout) findViewById(R.id.welcome_layout);
        ScreenUtil.initScreenProperties(this);
        int welcomeBg = ResourceLoadUtil.getWelcomeBg(mContext);
        // A zero resource id from ResourceLoadUtil means no custom background is configured, so
        // the bundled welcome_bg drawable is used instead.
        if (welcomeBg != 0) {
            rootView.setBackgroundResource(welcomeBg);
        } else {
            rootView.setBackgroundResource(R.drawable.welcome_bg);
        }
        ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
        ad_img = (ImageView) findViewById(R.id.ad_img);
        ad_jump_layout1 = (RelativeLayout) findViewById(R.id.ad_jump_layout1);
        ad_jump_layout2 = (LinearLayout) findViewById(R.id.ad_jump_layout2);
        ad_jump_layout3 = (RelativeLayout) findViewById(R.id.ad_jump_layout3);
        ad_jump_progress1 = (WelcomeCircularProgress) findViewById(R.id.ad_jump_progress1);
        ad_jump_progress3 = (WelcomeCircularProgress) findViewById(R.id.ad_jump_progress3);
        ad_jump1 = (TextView) findViewById(R.id.ad_jump1);
        ad_jump2 = (TextView) findViewById(R.id.ad_jump2);
        ad_timer_tv2 = (TextView) findViewById(R.id.ad_timer_tv2);
        ad_timer_tv3 = (TextView) findViewById(R.id.ad_timer_tv3);
        ad_bottom_logo = findViewById(R.id.ad_bottom_logo);
        // The bottom logo strip is 7/25 of the screen width, computed with integer division; for a
        // width of 1080 this gives 7560 / 25 = 302 pixels.
        height = Variable.WIDTH * 7 / 25;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ad_bottom_logo.getLayoutParams();
        layoutParams.height = height;
        ad_bottom_logo.setLayoutParams(layoutParams);

        // All three skip layouts close the screen the same way; only the one matching appJumpStyle
        // is made visible later in showAdImg.
        ad_jump_layout1.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                fininshActivity();
            }
        });

        ad_jump_layout2.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                fininshActivity();
            }
        });

        ad_jump_layout3.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                fininshActivity();
            }
        });
    }

    /**
     * 初始化跳过按钮
     */
    private void initADJump() {
        // Configuration is read and the ad started from a posted UI-thread runnable, because the
        // texts and views changed here belong to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ad_jump1.setText("跳过");
                ad_jump2.setText("跳过");
                // Default "0" converts to false, which keeps the bottom logo hidden in showAdImg.
                isNewAdStyle = ConvertUtils.toBoolean(
                        ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/ad_style", "0"));
                appJumpStyle = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/appJumpStyle", "0");
                displayWelcome();
            }
        });
    }

    private void displayWelcome() {
        cache_image = mSharedPreferenceService.get("AD_IMG", "");//获取闪屏图片的路径
        if (!TextUtils.isEmpty(cache_image)) {
            //显示图片
            LogUtil.d("强制显示接口广告");
            // Any timer left from an earlier run is released before a new ad is shown, so two
            // SkipTask timers never race to close the screen.
            if (skipService != null) {
                ThreadPoolUtil.releaseThreadPool(skipService);
                skipService = null;
            }
            showCustomAdImg();//显示接口实时返回的广告
        } else {//没有图片
            // With no stored path there is nothing to show, so the splash closes at once with no
            // animation.
            fininshActivity();//欢迎页消失
        }
    }

    protected void showCustomAdImg() {
        loadImage(cache_image, new LoadingImageListener() {
            @Override
            public <T> void onResourceReady(T bm) {
                showAdImg();
                // The click target comes from the shared Variable.adBean, not from the stored
                // image path.
                setAdLayoutClick(Variable.adBean);
            }

            @Override
            public void onLoadFailed() {
                fininshActivity();
            }
        });
    }

    /**
     * 展示广告
     */
    private void showAdImg() {
        // When is_over converts to true the skip button is shown even if the display time is zero.
        isShowJump = ConvertUtils.toBoolean(Variable.is_over);
        // adtime defaults to 3 seconds; values above 1000 are read as milliseconds and divided
        // with integer division, so 5000 becomes 5 and 1500 becomes 1.
        int adDisplayTime = ConvertUtils.toInt(Variable.adtime, 3);
        if (adDisplayTime > 1000) {
            adDisplayTime = adDisplayTime / 1000;
        }
        // A zero display time hides the ad area entirely.
        Util.setVisibility(ad_layout, adDisplayTime == 0 ? View.GONE : View.VISIBLE);
        if (TextUtils.equals("2", appJumpStyle)) {//跳过按钮的展示样式（1：跳过按钮带计时器的样式，2：跳过按钮带进度条样式 ）
            Util.setVisibility(ad_jump_layout3, isShowJump || adDisplayTime != 0 ? View.VISIBLE : View.GONE);//是否显示跳过按钮（true：显示，false：不显示）
            int multiColorByMain = ConfigureUtils.getMultiColorByMain(ConfigureUtils.config_map, ConfigureUtils.config_map, "uploadProgressColor", "attrs/colorScheme", "");
            ad_jump_progress3.setProgress(0);
            // The ring maximum is in milliseconds to match SkipTask, which adds 10 every 10 ms;
            // for 3 seconds the maximum is 3000.
            ad_jump_progress3.setMaxProgress(adDisplayTime * 1000);
            ad_jump_progress3.setProgressColor(multiColorByMain);
            ad_jump_progress3.setBacgroundColor(0x90000000);
            // Style "2" uses two timers: this one ticks every second after a one-second delay,
            // updates the countdown text and closes the screen, while the next one only fills the
            // ring every 10 ms.
            skipService = ThreadPoolUtil.executeScheduleAtFixedRate(new SkipTask(adDisplayTime, false, false), 1000, 1000);
            skipProgressService = ThreadPoolUtil.executeScheduleAtFixedRate(new SkipTask(adDisplayTime, false, true), 0, 10);
        } else if (TextUtils.equals("1", appJumpStyle)) {//跳过按钮的展示样式（1：跳过按钮带计时器的样式，2：跳过按钮带进度条样式 ）
            ThemeUtil.setTextFont(mContext, ad_jump2);
            Util.setVisibility(ad_jump_layout2, isShowJump || adDisplayTime != 0 ? View.VISIBLE : View.GONE);//是否显示跳过按钮（true：显示，false：不显示）
            // Style "1" has no ring, so only the one-second countdown timer runs; it alone decides
            // when the screen closes.
            skipService = ThreadPoolUtil.executeScheduleAtFixedRate(new SkipTask(adDisplayTime, false, false), 1000, 1000);
        } else {
            ThemeUtil.setTextFont(mContext, ad_jump1);
            Util.setVisibility(ad_jump_layout1, isShowJump || adDisplayTime != 0 ? View.VISIBLE : View.GONE);//是否显示跳过按钮（true：显示，false：不显示）
            int multiColorByMain = ConfigureUtils.getMultiColorByMain(ConfigureUtils.config_map, ConfigureUtils.config_map, "uploadProgressColor", "attrs/colorScheme", "");
            ad_jump_progress1.setProgress(0);
            ad_jump_progress1.setMaxProgress(adDisplayTime * 1000);
            ad_jump_progress1.setProgressColor(multiColorByMain);
            ad_jump_progress1.setBacgroundColor(0x90000000);
            // The default style uses a single timer at a 10 ms period; the same SkipTask both
            // fills the ring and closes the screen once the ring reaches its maximum.
            skipService = ThreadPoolUtil.executeScheduleAtFixedRate(new SkipTask(adDisplayTime, false, false), 0, 10);
        }
        // Set only at the end, so the logo's visibility follows "attrs/ad_style" whichever skip
        // style was chosen.
        Util.setVisibility(ad_bottom_logo, isNewAdStyle ? View.VISIBLE : View.GONE);
    }

    protected void setAdLayoutClick(final CustomAdBean adBean) {
        // Without an ad bean no impression is reported and taps on the ad do nothing; the skip
        // timers already started still close the screen.
        if (adBean == null) {
            return;
        }
        adShown(adBean);
        ad_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An ad with no outlink counts as shown but ignores taps, so no click is reported
                // for it.
                if (TextUtils.isEmpty(adBean.getAd_outlink())) {
                    return;
                }
                String ad_outlink = adBean.getAd_outlink();
                isFinishWelcome = true;
                adClick(adBean);
                Bundle bundle = new Bundle();
                if (ad_outlink.contains("http://") || ad_outlink.contains("https://")) {
                    bundle.putSerializable("serializable_bean", adBean);
                }
                isFinishWelcome = true;
                // The main activity is started first and the ad target second, so the target opens
                // over the main screen and going back from it leads to the main screen rather than
                // to this splash.
                Intent intent = new Intent(mContext, ConfigureUtils.getMainActivity());
                startActivity(intent);
                Go2Util.goTo(mContext, "", ad_outlink, "", bundle);
                finish();
                overridePendingTransition(R.anim.anim_welcome_in, R.anim.anim_welcome_out);
            }
        });
    }

    /**
     * 广告展现统计
     *
     * @param adBean
     */
    private void adShown(CustomAdBean adBean) {
        // The "1" action code marks an impression and sends the bean's impression tracker; adClick
        // uses "2" with the click tracker.
        Util.customADStatistics(mContext, "1", adBean.getAd_outlink(), adBean.getAd_id(), adBean.getAd_title(), adBean.getImptracker());

        NewsReportDataUtil.adStatistic(mContext, "1", adBean.getAd_id(), adBean.getAd_content_fromid(), adBean.getAd_pos_id(), adBean.getAd_name(), adBean.getAd_publish_time(), adBean.getAd_title());
    }

    /**
     * 广告点击统计
     *
     * @param adBean
     */
    private void adClick(CustomAdBean adBean) {
        Util.customADStatistics(mContext, "2", adBean.getAd_outlink(), adBean.getAd_id(), adBean.getAd_title(), adBean.getClktracker());
        NewsReportDataUtil.adStatistic(mContext, "2", adBean.getAd_id(), adBean.getAd_content_fromid(), adBean.getAd_pos_id(), adBean.getAd_name(), adBean.getAd_publish_time(), adBean.getAd_title());
        // Clicks, unlike impressions, also send an extra news-report event built from the ad title
        // and outlink.
        HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getAdActionParams(mContext, "广告", adBean.getAd_title(), adBean.getAd_outlink()));
    }

    /**
     * 加载图片
     *
     * @param mLoadingImageListener
     */
    private void loadImage(String ad_url, final LoadingImageListener mLoadingImageListener) {
        if (TextUtils.isEmpty(ad_url)) {
            mLoadingImageListener.onLoadFailed();
            return;
        }
        LogUtil.d("广告图地址：" + ad_url);
        // Any URL containing "gif" takes the download-and-cache path, not just those ending in
        // .gif.
        if (ad_url.endsWith(".gif") || ad_url.contains("gif")) {
            // The cache file is named by the MD5 of the URL, so the same GIF URL reuses the file
            // under Variable.FILE_PATH on later launches without downloading it again.
            String gifName = EncodeUtils.md5(ad_url) + ".gif";
            File file = new File(Variable.FILE_PATH, gifName);
            if (file.exists()) {
                ImageLoaderUtil.loadingImg(mContext, file, ad_img, R.drawable.transparent_pic);
                if (mLoadingImageListener != null) {
                    mLoadingImageListener.onResourceReady(null);
                }
            } else {
                mDataRequestUtil.downLoad(ad_url, Variable.FILE_PATH, gifName, new HGLNet.FileResponseListener() {
                    @Override
                    public void successResponse(File file) {
                        ImageLoaderUtil.loadingImg(mContext, file, ad_img, R.drawable.transparent_pic);
                        if (mLoadingImageListener != null) {
                            // onResourceReady always receives null here and below, because the
                            // callers only need to know that loading finished, not the loaded
                            // image.
                            mLoadingImageListener.onResourceReady(null);
                        }
                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String s) {
                        if (mLoadingImageListener != null) {
                            mLoadingImageListener.onLoadFailed();
                        }
                    }
                }, null);
            }
            return;
        }
        // Non-GIF images go straight to the image loader, sized to the full screen from
        // Variable.WIDTH and Variable.HEIGHT.
        ImageLoaderUtil.loadingImg(mContext, ad_url, ad_img, R.drawable.transparent_pic, new LoadingImageListener() {

            @Override
            public void onLoadFailed() {
                if (mLoadingImageListener != null) {
                    mLoadingImageListener.onLoadFailed();
                }
            }

            @Override
            public <T> void onResourceReady(T t) {
                if (mLoadingImageListener != null) {
                    mLoadingImageListener.onResourceReady(null);
                }
            }
        }, true, Variable.WIDTH, Variable.HEIGHT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared on every resume so a countdown that is still running can close the screen
        // normally again.
        isFinishWelcome = false;
    }

    /**
     * 把顶部状态栏的颜色设为透明
     */
    private void setWindowTranslucent() {
        // The translucent status and navigation flags exist only from API level 19, so older
        // devices keep the default bars.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    /**
     * 结束该界面
     */
    private void fininshActivity() {
        finish();
        // Passing 0 for both animations closes the splash without a transition; the ad click path
        // instead uses the welcome in and out animations.
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes every key, including back, so the splash cannot be dismissed
        // with keys and leaves only through skip, ad click or the timer.
        return true;
    }

    //延迟的时间
    class SkipTask implements Runnable {
        /**
         * Counts down in whole seconds; it also drives the ring maximum in the default style.
         */
        private int displayTime;//显示时间
        /**
         * Keeps the starting seconds unchanged so the progress ring in style "2" has a fixed
         * target while displayTime counts down on the other task.
         */
        private int displayProgress;//显示时间
        private boolean isCache;//是否显示缓存
        private boolean isJumpProgress;//跳过圆形进度条

        public SkipTask(int displayTime, boolean isCache, boolean isJumpProgress) {
            this.displayTime = displayTime;
            this.displayProgress = displayTime;
            this.isCache = isCache;
            this.isJumpProgress = isJumpProgress;
            // The countdown labels show the starting seconds before the first tick; both are set
            // whichever style is active.
            ad_timer_tv2.setText(ConvertUtils.toString(displayTime));
            ad_timer_tv3.setText(ConvertUtils.toString(displayTime));
        }

        @Override
        public void run() {
            if (TextUtils.equals("1", appJumpStyle) || TextUtils.equals("2", appJumpStyle)) {
                if (isJumpProgress) {
                    // Progress is read here, but each increment is posted to the UI thread, so the
                    // ring advances by 10 per 10 ms tick until it reaches displayProgress × 1000.
                    if (ad_jump_progress3.getProgress() < displayProgress * 1000) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ad_jump_progress3.setProgress(ad_jump_progress3.getProgress() + 10);
                            }
                        });
                        return;
                    } else {//消失
                        if (skipProgressService != null) {
                            // The ring task only stops its own executor; closing the screen is
                            // left to the one-second countdown task.
                            ThreadPoolUtil.releaseThreadPool(skipProgressService);
                            skipProgressService = null;
                        }
                        return;
                    }
                } else {
                    // For 3 seconds, the ticks at 1 s and 2 s show 2 and 1; the tick at 3 s finds
                    // 1, falls through and closes the screen.
                    if (displayTime > 1) {
                        displayTime--;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ad_timer_tv2.setText(ConvertUtils.toString(displayTime));
                                ad_timer_tv3.setText(ConvertUtils.toString(displayTime));
                            }
                        });
                        return;
                    }
                }
            } else {
                // In the default style the ring is the only timer: for 3 seconds it needs 3000 /
                // 10 = 300 ticks of 10 ms before falling through to close.
                if (ad_jump_progress1.getProgress() < displayTime * 1000) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ad_jump_progress1.setProgress(ad_jump_progress1.getProgress() + 10);
                        }
                    });
                    return;
                }
            }
            // Releasing the executor before finishing stops further ticks from running against a
            // closed activity.
            if (skipService != null) {
                ThreadPoolUtil.releaseThreadPool(skipService);
                skipService = null;
            }
            // If an ad click has already navigated away, the timer stops quietly instead of
            // closing the screen a second time.
            if (isFinishWelcome) {
                return;
            }
            fininshActivity();
        }
    }
}
