/*
 * Drives a user-center menu screen: it inflates one layout, hides or shows each entry according to
 * the module's configured feature list, and routes taps to other screens through Go2Util or to
 * UserSettingUtil actions. On each resume it refreshes the version, support text, cache size and a
 * one-time weather fetch. It then draws the user first from the local database row that matches
 * the current token and again from a network request. Finally it applies logged-in or logged-out
 * styling. A per-minute system time broadcast, registered in onCreate and removed in onDestroy,
 * calls onResume again, so all of this refresh work repeats every minute while the fragment
 * exists.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.bean.WeatherBean;
import com.zenbefen.android.factory.constants.SolidifyData;
import com.zenbefen.android.factory.interfaces.LoadUserInfoListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.receiver.TimeTickReceiver;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.UserSettingUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.WeatherProcessor;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.LogUtil;

import java.util.List;

/**
 * The view hierarchy is built once per instance and cached in mContentView. The settingUtil helper
 * and the feature list both come from the first onCreateView, so onResume and the click handlers
 * rely on that having run first.
 */
public class MineRightForNewWXFragment extends BaseFragment {

    private RelativeLayout content_layout;
    private LinearLayout user_layout;
    private LinearLayout user_info_layout;
    private CircleImageView user_photo;
    private TextView login_account;
    private TextView login_account_lv;
    private TextView share_with_f;
    private LinearLayout login_extra_ll;
    private TextView login_extra_jifen;
    private ImageView login_extra_newmsg;
    private TextView login_extra_jifenmall;
    private LinearLayout slist;
    private LinearLayout info_web_layout;

    private LinearLayout info_checkin_btn;
    private ImageView info_checkin_image;
    private TextView info_checkin_text;

    private LinearLayout setting_weather_btn;
    private TextView tv_weather;
    private TextView setting_weather;
    private ProgressBar pb_loading;

    private LinearLayout info_myfavor_btn;
    private TextView tv_myfavor;
    private LinearLayout info_brower_btn;
    private LinearLayout info_launchimage_btn;

    private LinearLayout info_recommendpeople_btn;
    private TextView tv_recommendpeople;

    private LinearLayout info_invitepeople_btn;
    private TextView tv_yaoqingpeople;

    private LinearLayout setting_clear_btn;
    private TextView tv_clear;
    private TextView setting_clear_cache_size;

    private LinearLayout info_qrcode_btn;
    private TextView tv_qrcode;


    private LinearLayout info_recommend_btn;//推荐给应用朋友
    private TextView tv_recommend;

    private LinearLayout info_settings_btn;
    private TextView tv_setting;
    private TextView setting_support_name;
    private TextView setting_version_name;

    /**
     * Set while the fragment is between onCreate and onDestroy; nulled after unregistering so a
     * second unregister attempt is skipped.
     */
    private TimeTickReceiver mTimeTickReceiver;

    /**
     * Last user drawn on screen, from either the database lookup or the network callback,
     * whichever arrived most recently.
     */
    private UserBean bean;
    /**
     * Static, so every instance shares one list; it is replaced from module_data each time any
     * instance inflates its view. isHasSolidify does exact string matches against it.
     */
    private static List<String> solidify;
    /**
     * Parsed check-in flag, where 0 means not yet checked in; handed to goCheckIn so the helper
     * knows the current state.
     */
    private int isSign;

    /**
     * Becomes true only after a success message (1 or 3); it gates both initWeather's early return
     * and whether the weather entry opens a page or retries.
     */
    private boolean weatherIsLoad = false;

    /**
     * Created in initView; initData and several click handlers call it, so they need onCreateView
     * to have completed.
     */
    private UserSettingUtil settingUtil;

    /**
     * When true, the QR entry is hidden for users without a token; read with a default of "false".
     */
    private boolean needLogin = false;

    /**
     * True only when the config value equals "templateset2" exactly; a missing key yields "" and
     * so false.
     */
    private boolean isNewStyle;//新的用户中心样式

    /**
     * Source key passed to Go2Util.join and goTo so target screens are resolved relative to this
     * menu.
     */
    private String sign = "MineRightForNewWX";

    /**
     * Each cast must match the element type in the layout, or findViewById's result fails with
     * ClassCastException here.
     */
    private void assignViews(View v) {
        content_layout = (RelativeLayout) v.findViewById(R.id.content_layout);
        user_layout = (LinearLayout) v.findViewById(R.id.user_layout);
        user_info_layout = (LinearLayout) v.findViewById(R.id.user_info_layout);
        user_photo = (CircleImageView) v.findViewById(R.id.user_photo);
        login_account = (TextView) v.findViewById(R.id.login_account);
        login_account_lv = (TextView) v.findViewById(R.id.login_account_lv);
        share_with_f = (TextView) v.findViewById(R.id.share_with_f);
        login_extra_ll = (LinearLayout) v.findViewById(R.id.login_extra_ll);
        login_extra_jifen = (TextView) v.findViewById(R.id.login_extra_jifen);
        login_extra_newmsg = (ImageView) v.findViewById(R.id.login_extra_newmsg);
        login_extra_jifenmall = (TextView) v.findViewById(R.id.login_extra_jifenmall);
        slist = (LinearLayout) v.findViewById(R.id.slist);
        info_web_layout = (LinearLayout) v.findViewById(R.id.info_web_layout);
        info_checkin_btn = (LinearLayout) v.findViewById(R.id.info_checkin_btn);
        info_checkin_image = (ImageView) v.findViewById(R.id.info_checkin_image);
        info_checkin_text = (TextView) v.findViewById(R.id.info_checkin_text);
        setting_weather_btn = (LinearLayout) v.findViewById(R.id.setting_weather_btn);
        tv_weather = (TextView) v.findViewById(R.id.tv_weather);
        setting_weather = (TextView) v.findViewById(R.id.setting_weather);
        pb_loading = (ProgressBar) v.findViewById(R.id.pb_loading);
        info_myfavor_btn = (LinearLayout) v.findViewById(R.id.info_myfavor_btn);
        tv_myfavor = (TextView) v.findViewById(R.id.tv_myfavor);
        info_brower_btn = (LinearLayout) v.findViewById(R.id.info_brower_btn);
        info_launchimage_btn = (LinearLayout) v.findViewById(R.id.info_launchimage_btn);
        info_recommendpeople_btn = (LinearLayout) v.findViewById(R.id.info_recommendpeople_btn);
        tv_recommendpeople = (TextView) v.findViewById(R.id.tv_recommendpeople);
        info_invitepeople_btn = (LinearLayout) v.findViewById(R.id.info_invitepeople_btn);
        tv_yaoqingpeople = (TextView) v.findViewById(R.id.tv_yaoqingpeople);
        setting_clear_btn = (LinearLayout) v.findViewById(R.id.setting_clear_btn);
        tv_clear = (TextView) v.findViewById(R.id.tv_clear);
        setting_clear_cache_size = (TextView) v.findViewById(R.id.setting_clear_cache_size);
        info_qrcode_btn = (LinearLayout) v.findViewById(R.id.info_qrcode_btn);
        tv_qrcode = (TextView) v.findViewById(R.id.tv_qrcode);
        info_recommend_btn = (LinearLayout) v.findViewById(R.id.info_recommend_btn);
        tv_recommend = (TextView) v.findViewById(R.id.tv_recommend);
        info_settings_btn = (LinearLayout) v.findViewById(R.id.info_settings_btn);
        tv_setting = (TextView) v.findViewById(R.id.tv_setting);
        setting_support_name = (TextView) v.findViewById(R.id.setting_support_name);
        setting_version_name = (TextView) v.findViewById(R.id.setting_version_name);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isNewStyle = "templateset2".equals(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "userTemplateSet", ""));
        needLogin = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.api_map, "userInfo/show_qrcode_need_login", "false"));
        // Registering here rather than in onResume means ticks keep arriving, and keep re-running
        // onResume, even while the fragment is paused.
        registerTimeTickReceiver();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reusing the cached view keeps setup such as listeners and static visibility from running
        // twice when the fragment's view is recreated.
        if (mContentView == null) {
            mContentView = mLayoutInflater.inflate(R.layout.usercenter0_menu_frame_right_layout, null);
            assignViews(mContentView);
            solidify = ConfigureUtils.readModuleSolidify(module_data);
            initView();
        }
        // A View may have only one parent; detaching it from the previous container stops the
        // framework throwing IllegalStateException when the cached view is attached again.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        return mContentView;
    }

    private boolean isHasSolidify(String str) {
        return solidify.contains(str);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The invite entry needs both the inviterUser feature and a non-empty token; either one
        // missing hides it.
        info_invitepeople_btn.setVisibility(isHasSolidify(SolidifyData.inviterUser) && !TextUtils.isEmpty(Variable.SETTING_USER_TOKEN) ? View.VISIBLE : View.GONE);
        // QR entry rules: feature absent gives GONE; feature present with needLogin false gives
        // VISIBLE; feature present with needLogin true shows it only when a token exists.
        if (isHasSolidify(SolidifyData.pingfen)) {
            if (needLogin) {
                info_qrcode_btn.setVisibility(TextUtils.isEmpty(Variable.SETTING_USER_TOKEN) ? View.GONE : View.VISIBLE);
            } else {
                info_qrcode_btn.setVisibility(View.VISIBLE);
            }
        } else {
            info_qrcode_btn.setVisibility(View.GONE);
        }
        // Data loads before checkLogin, so for a logged-out user checkLogin's prompt text and
        // default avatar overwrite anything drawn from the database row.
        initData();
        getUserFromDB();
        checkLogin();
    }

    private void initData() {
        // The version line's output depends on whether the Version feature is configured;
        // initWeather returns immediately once weather has loaded.
        settingUtil.getVersion(isHasSolidify(SolidifyData.Version), setting_version_name);
        settingUtil.getTechnicalSupport(setting_support_name);
        settingUtil.getCacheSize(setting_clear_cache_size);
        initWeather();

    }

    private void checkLogin() {

        // The logged-out branch hides every score, shop, message and check-in element and shows
        // only the share line.
        if (!MemberManager.isUserLogin()) {//未登录
            login_account.setText(getString(R.string.info_login_account));
            ThemeUtil.setImageResource(user_photo, R.drawable.info_user_avatar2);
            login_extra_ll.setVisibility(View.GONE);
            login_account_lv.setVisibility(View.GONE);
            login_extra_jifen.setVisibility(View.GONE);
            login_extra_jifenmall.setVisibility(View.GONE);
            info_checkin_btn.setVisibility(View.GONE);
            login_extra_newmsg.setVisibility(View.GONE);
            share_with_f.setVisibility(View.VISIBLE);
        } else {//已登录
            // Each of these three flags is GONE when its feature is configured, so they mark
            // absence rather than presence.
            int jifenState = isHasSolidify(SolidifyData.myglod) ? View.GONE : View.VISIBLE;

            int msgState = isHasSolidify(SolidifyData.usercentermessage) ? View.GONE : View.VISIBLE;

            int duihuan = isHasSolidify(SolidifyData.creditsshop) ? View.GONE : View.VISIBLE;

            // The share line shows only when all three features are absent. Example: myglod
            // present and the other two absent gives jifenState GONE, so share_with_f is hidden
            // and the score entry takes its place.
            jifenState = (jifenState == View.VISIBLE && msgState == View.VISIBLE && duihuan == View.VISIBLE) ? View.VISIBLE : View.GONE;

            share_with_f.setVisibility(jifenState);

            login_extra_ll.setVisibility(View.VISIBLE);
            // These three use the opposite test from the flags above, so the share line and the
            // extras never show together for a logged-in user.
            login_extra_jifen.setVisibility(isHasSolidify(SolidifyData.myglod) ? View.VISIBLE : View.GONE);
            login_extra_jifenmall.setVisibility(isHasSolidify(SolidifyData.creditsshop) ? View.VISIBLE : View.GONE);
            login_extra_newmsg.setVisibility(isHasSolidify(SolidifyData.usercentermessage) ? View.VISIBLE : View.GONE);
            login_account_lv.setVisibility(isNewStyle ? View.VISIBLE : View.GONE);
            // The check-in button appears only in the old style and only with the checkin feature;
            // the new style always hides it.
            if (!isNewStyle) {
                info_checkin_btn.setVisibility(isHasSolidify(SolidifyData.checkin) ? View.VISIBLE : View.GONE);
            } else {
                info_checkin_btn.setVisibility(View.GONE);
            }
        }
    }

    private void getUserFromDB() {
        // Looks up cached users whose access_token column equals the current global token; the
        // first match, if any, is drawn immediately before the network answer arrives.
        List<UserBean> list = fdb.findAllByWhere(UserBean.class, new String[]{"access_token"}, new String[]{Variable.SETTING_USER_TOKEN});
        if (list != null && list.size() > 0) {
            UserBean bean = list.get(0);
            if (bean != null) {
                this.bean = bean;
                showData2View(bean);
            }
        }
        // The network refresh is requested whether or not a cached row was found.
        getUserInfo();
    }

    private void getUserInfo() {
        // On success the fetched user replaces bean and is redrawn; error does nothing, so
        // whatever was drawn from the database stays visible.
        Util.getUserInfo(mContext, new LoadUserInfoListener() {
            @Override
            public void success(UserBean bean) {
                if (bean != null) {
                    MineRightForNewWXFragment.this.bean = bean;
                    showData2View(bean);
                }
            }

            @Override
            public void error() {

            }
        });
    }

    /**
     * Only non-empty fields overwrite views, so a field missing from a later response leaves the
     * earlier value on screen.
     */
    private void showData2View(UserBean bean) {
        if (!TextUtils.isEmpty(bean.getNick_name())) {
            login_account.setText(bean.getNick_name());
        }
        // Copies the password flag into a process-wide static, which other screens can read after
        // this draws.
        Variable.IS_EXIST_PASSWORD = bean.getIs_exist_password();
        if (!TextUtils.isEmpty(bean.getAvatar())) {
            // Avatar is requested at 200 by 200; with an empty URL the default avatar set by
            // checkLogin remains.
            ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getAvatar(), user_photo, 200, 200);//图片地址，ImageView  ,宽，高
        }

        if (!TextUtils.isEmpty(bean.getCredit1()) && isHasSolidify(SolidifyData.myglod)) {
            login_extra_jifen.setText(bean.getCredit1() + "");
        }

        if (isNewStyle) {
            if (!TextUtils.isEmpty(bean.getDigitalname())) {
                login_account_lv.setText(bean.getDigitalname());
            }
            // The new-message dot uses the stored MSGCHECKED preference, defaulting to shown when
            // the key was never written; this overrides the visibility checkLogin set from the
            // feature list.
            if (mSharedPreferenceService.get("MSGCHECKED", true)) {
                login_extra_newmsg.setVisibility(View.VISIBLE);
            } else {
                login_extra_newmsg.setVisibility(View.GONE);
            }
            // In the new style the score text is set whenever credit1 is non-empty, even without
            // the myglod feature.
            if (!TextUtils.isEmpty(bean.getCredit1())) {
                login_extra_jifen.setText(bean.getCredit1());
            }
        } else {
            // An empty sign field leaves isSign at its previous value. A non-numeric value such as
            // "abc" becomes 0 and shows the check-in prompt, while "1" shows the signed label at
            // 30% opacity.
            if (!TextUtils.isEmpty(bean.getIsSign())) {
                try {
                    isSign = Integer.valueOf(bean.getIsSign());
                } catch (Exception e) {
                    isSign = 0;
                }
                if (isSign == 0) {
                    info_checkin_text.setText(mContext.getResources().getString(R.string.info_checkin));
                    ThemeUtil.setImageResource(mContext, info_checkin_image, R.drawable.icon_checkin);
                    info_checkin_text.setAlpha(1);
                    // Both states force white text, overriding the configured colour applied to
                    // this label in initView.
                    info_checkin_text.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    info_checkin_text.setText(mContext.getResources().getString(R.string.user_signed));
                    ThemeUtil.setImageResource(mContext, info_checkin_image, R.drawable.icon_hascheckin);
                    info_checkin_text.setAlpha((float) 0.3);
                    info_checkin_text.setTextColor(Color.parseColor("#ffffff"));
                }
            }
        }

    }

    private void initView() {
        user_photo.setBorderWidth(Util.dip2px(3));
        user_photo.setBorderColor(Color.parseColor("#30000000"));
        settingUtil = new UserSettingUtil(mContext, fdb, mSharedPreferenceService, "");
        // Square avatar sized at 12% of Variable.HEIGHT, truncated by the int cast: a height of
        // 1920 gives 230.4, so 230 by 230 pixels.
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams((int) (Variable.HEIGHT * 0.12), (int) (Variable.HEIGHT * 0.12));
        user_photo.setLayoutParams(lp2);

        // The label is the localized share text with the app name appended directly, with no
        // separator.
        share_with_f.setText(getResources().getString(R.string.user_share_with_friends) + Variable.APP_NAME);
        info_recommendpeople_btn.setVisibility(isHasSolidify(SolidifyData.recommendUser) ? View.VISIBLE : View.GONE);

        login_extra_jifen.setVisibility(isHasSolidify(SolidifyData.myglod) ? View.VISIBLE : View.GONE);
        login_extra_jifenmall.setVisibility(isHasSolidify(SolidifyData.creditsshop) ? View.VISIBLE : View.GONE);
        info_myfavor_btn.setVisibility(isHasSolidify(SolidifyData.collect) ? View.VISIBLE : View.GONE);
        info_brower_btn.setVisibility(isHasSolidify(SolidifyData.browseHistory) ? View.VISIBLE : View.GONE);
        setting_weather_btn.setVisibility(isHasSolidify(SolidifyData.weather) ? View.VISIBLE : View.GONE);
        setting_clear_btn.setVisibility(isHasSolidify(SolidifyData.huancun) ? View.VISIBLE : View.GONE);
        info_recommend_btn.setVisibility(isHasSolidify(SolidifyData.tuijian) ? View.VISIBLE : View.GONE);
        info_launchimage_btn.setVisibility(isHasSolidify(SolidifyData.meitu) ? View.VISIBLE : View.GONE);
        // One configured colour, white when the key is absent, is applied to every menu label
        // listed below.
        int color = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "rightmenuTextNormalColor", "#ffffff");
        info_checkin_text.setTextColor(color);
        tv_weather.setTextColor(color);
        tv_myfavor.setTextColor(color);
        login_account.setTextColor(color);
        tv_recommendpeople.setTextColor(color);
        tv_yaoqingpeople.setTextColor(color);
        tv_setting.setTextColor(color);
        tv_clear.setTextColor(color);
        tv_qrcode.setTextColor(color);
        tv_recommend.setTextColor(color);
        setting_weather.setTextColor(color);
        setting_clear_cache_size.setTextColor(color);

        // Listeners are attached after settingUtil exists because several handlers call it.
        setListener();
    }

    private void initWeather() {
        if (weatherIsLoad) return;//若加载过则不用再加载了。
        // The spinner is shown and the value hidden before the feature check, so without the
        // weather feature they stay in that state.
        pb_loading.setVisibility(View.VISIBLE);
        setting_weather.setVisibility(View.INVISIBLE);
        if (isHasSolidify(SolidifyData.weather)) {
            // A no-argument Handler binds to the calling thread's Looper, here the main thread, so
            // handleMessage can touch views directly.
            new WeatherProcessor().getWeather(mContext, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    LogUtil.log("MenuFrameRightFragment2", msg.what + "");
                    switch (msg.what) {
                        // Codes 1 and 3 are both treated as success. Only the first list entry is
                        // shown, and weatherIsLoad is set even when the list is null or empty.
                        case 1:
                        case 3:
                            pb_loading.setVisibility(View.GONE);
                            setting_weather.setVisibility(View.VISIBLE);
                            List<WeatherBean> list = (List<WeatherBean>) msg.obj;
                            if (list != null && list.size() > 0) {
                                WeatherBean bean = list.get(0);
                                tv_weather.setText(bean.getCity_name() + "天气");
                                setting_weather.setText(bean.getTemp_range());
                            }
                            weatherIsLoad = true;
                            break;
                        // On code 2 the spinner hides and a retry prompt replaces the label;
                        // weatherIsLoad stays false, so the next onResume or a tap fetches again
                        // while the value stays invisible.
                        case (2):
                            pb_loading.setVisibility(View.GONE);
                            tv_weather.setText(mContext.getResources().getString(R.string.user_get_weather));
                            break;
                    }
                }
            });
        }
    }

    private void setListener() {
        // Without the userAndSettings feature this entry only shows a toast. Otherwise a
        // logged-out user goes to login and a logged-in user goes to the new or old user center
        // depending on isNewStyle.
        user_info_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // 用户中心: 个人信息设置
                if (!isHasSolidify(SolidifyData.userAndSettings)) {
                    CustomToast.showToast(mContext, R.string.no_user_center, 0);
                    return;
                }
                if (!MemberManager.isUserLogin()) {
                    Go2Util.goLoginActivity(mContext, sign);
                } else {
                    if (isNewStyle) {
                        Go2Util.goTo(mContext, Go2Util.join(sign, "UserCenterForNewWX", null), "", "", null);
                    } else {
                        Go2Util.goTo(mContext, Go2Util.join(sign, "UserCenterForWX", null), "", "", null);
                    }
                }
            }
        });
        // Score, shop, favourites, history, image and QR entries all navigate by a fixed route key
        // joined with sign; their visibility was decided earlier from the feature list.
        login_extra_jifen.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Go2Util.goTo(mContext, sign, "jifen", "", null);
            }
        });
        login_extra_jifenmall.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Go2Util.goTo(mContext, sign, "duihuan", "", null);
            }
        });
        setting_weather_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Until weather has loaded, a tap retries the fetch instead of opening the weather
                // module's page.
                if (weatherIsLoad)
                    Go2Util.goTo(mContext, Go2Util.join(SolidifyData.weather, "", null), "", "", null);
                else
                    initWeather();//再加载一次
            }
        });
        // The settings target depends on the same userAndSettings feature that gates the user-info
        // entry.
        info_settings_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                //用户中心-设置
                if (isHasSolidify(SolidifyData.userAndSettings)) {
                    Go2Util.goTo(mContext, Go2Util.join(sign, "SettingForNew", null), "", "", null);
                } else {
                    Go2Util.goTo(mContext, Go2Util.join(sign, "SettingForZaker", null), "", "", null);
                }
            }
        });
        setting_clear_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Clears the cache and updates the size label that initData filled.
                settingUtil.clearCacheSize(setting_clear_cache_size);
            }
        });

        info_recommend_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {//邀请朋友
                settingUtil.goRecommendbyMessage();
            }
        });

        info_myfavor_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Go2Util.goTo(mContext, sign, "collect", "", null);
            }
        });
        info_brower_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Go2Util.goTo(mContext, sign, "browseHistory", "", null);
            }
        });
        info_launchimage_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Go2Util.goTo(mContext, sign, "meitu", "", null);
            }
        });
        info_recommendpeople_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                settingUtil.goRecommendPersonActivity();
            }
        });
        info_invitepeople_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                settingUtil.goInvite();
            }
        });

        info_qrcode_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Go2Util.goTo(mContext, sign, "qrScanList", "", null);
            }
        });
        info_checkin_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Passes the current isSign so the helper can tell whether a check-in is still
                // possible; after an action the user is refetched, and showData2View redraws the
                // signed state.
                settingUtil.goCheckIn(isSign, info_checkin_text, new UserSettingUtil.CheckInActionListener() {
                    @Override
                    public void checkInAction() {
                        getUserInfo();
                    }
                });
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration made in onCreate so the activity context no longer holds the
        // receiver.
        unregisterTimeTickReceiver();
    }

    /**
     * 注册每一分钟广播
     */

    private void registerTimeTickReceiver() {
        // ACTION_TIME_TICK is sent by the system once a minute and can only be received by a
        // receiver registered at runtime, as done here.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        mTimeTickReceiver = new TimeTickReceiver(new TimeTickReceiver.TimeTickListener() {

            @Override
            public void isTimeTick() {
                // Re-runs the whole resume path, meaning visibility rules, data, the database
                // lookup, a network user request and the login check, on every tick.
                onResume();//每一分钟到，调用ONResume
            }

        });
        mContext.registerReceiver(mTimeTickReceiver, intentFilter);
    }

    /**
     * 注销每一分钟广播
     */
    private void unregisterTimeTickReceiver() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; the catch and the null check keep onDestroy from failing in that case.
        try {
            if (mTimeTickReceiver != null) {
                mContext.unregisterReceiver(mTimeTickReceiver);
                mTimeTickReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
