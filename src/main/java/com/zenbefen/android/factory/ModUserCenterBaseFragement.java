/*
 * Builds the shared behaviour of a user-center screen whose concrete layout comes from subclasses.
 * getContentView fills the static solidify list from module_data, reads display flags and attrs,
 * and registers for login, event-bus and minute-tick callbacks. It then calls initConfigs and
 * initViews in that order, so the flags are set before any subclass view code reads them. Every
 * onResume, whether from the lifecycle or the minute tick, reloads the logged-in user: first from
 * the local database, then from the network, passing each result to setUserData. A separate menu
 * list is drawn from a URL-keyed cache and redrawn when the request returns. onDestroy undoes all
 * three registrations.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.MineRemindBean;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.constants.SolidifyData;
import com.zenbefen.android.factory.interfaces.LoadUserInfoListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.receiver.TimeTickReceiver;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.UserCenterGo2Util;
import com.zenbefen.android.factory.util.UserSettingUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.GuideDialog;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subclasses provide initViews, setUserData and setOnResume, and may call initView and
 * setListeners once they have bound the task and points buttons.
 */
abstract class ModUserCenterBaseFragement extends BaseSimpleFragment {

    /**
     * These flags are set in initConfigs from the module's solidify list, except
     * show_invitationCode, which comes from Variable.HAS_INVITATIONCODE. The camel-case display
     * flags are read from attrs in getContentView, most with a default string of "1".
     */
    protected boolean show_collect,show_checkin,show_usercentermessage,show_Version,
            show_browseHistory,show_rewardList,showWeatherDataView,show_jifen,show_renwu,show_mineRelease,
            show_donation,show_userProtocal,show_privacyPolicy,show_mineService,
            show_tuisong,show_jubao,show_yijian,show_qrcode,show_invitationCode,
            show_pingfen,showCertificationLogo,show_myBaoLiao,show_myComment,show_InviterUser,show_videoCache,
            show_tuijian,show_recommendUser,showTopFunctionButton,isCloudServicesWeather;
    protected String shouldOpenEdit,contributeText,donationLink;
    protected boolean goToInvitePersonNew,userSettingIconGravity;
    protected LinearLayout info_jifen_btn,info_renwu_btn;
    protected View info_renwu_btn_line;
    /**
     * Maps each label TextView to its plain module name; setTvData adds an entry only when it
     * shows a count after the name.
     */
    protected Map<TextView, String> msg = new HashMap<>();
    /**
     * Stays 0 when sign names a "more" module, because getContentView then skips
     * ModuleData.getMenuHeight.
     */
    protected int menuHight = 0;
    protected UserSettingUtil settingUtil;
    /**
     * Holds the latest user: the database row first, then the network result, which replaces it.
     * setTvData reads its reminder list.
     */
    protected UserBean dataBean;
    private TimeTickReceiver mTimeTickReceiver;
    /**
     * Static, so every instance shares it, and each getContentView call overwrites it with its own
     * module's list; isHasSolidify needs it filled first.
     */
    private static List<String> solidify;

    /**
     * Called from getContentView after initConfigs; getContentView returns whatever mContentView
     * holds once this returns.
     */
    abstract void initViews(LayoutInflater inflater);

    /**
     * Called with the cached database user and again with each non-null network result, so it can
     * run twice per refresh.
     */
    abstract void setUserData(UserBean userBean);

    /**
     * Runs at the end of every onResume that gets past the fdb check, including those fired each
     * minute by the time-tick receiver.
     */
    abstract void setOnResume();

    @Override
    protected boolean isBelowActionBar() {
        return false;
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // Registered here and removed in onDestroy, so the minute refresh is active for the whole
        // life of the view.
        registerTimeTickReceiver();
        // Must run before initConfigs, which answers every isHasSolidify call from this list.
        solidify = ConfigureUtils.readModuleSolidify(module_data);
        shouldOpenEdit = ConfigureUtils.getMultiValue(module_data,"attrs/shouldOpenEdit","");
        goToInvitePersonNew = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data,"attrs/goToInvitePersonNew","1"));
        showCertificationLogo = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data,"attrs/showCertificationLogo","1"));
        showTopFunctionButton = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data,"attrs/showTopFunctionButton","1"));
        // Read from the global config_map rather than module_data, with an empty default.
        isCloudServicesWeather = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map,"attrs/isCloudServicesWeather",""));
        showWeatherDataView = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data,"attrs/showWeatherDataView","1"));
        userSettingIconGravity = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data,"attrs/userSettingIconGravity","1"));
        contributeText = ConfigureUtils.getMultiValue(module_data,"attrs/contributeText","");

        if(!ConfigureUtils.isMoreModule(sign)){
            menuHight = ModuleData.getMenuHeight();
        }
        // The login and event registrations are paired with the unregister calls in onDestroy.
        LoginUtil.getInstance(mContext).register(this);
        EventUtil.getInstance().register(this);
        settingUtil = new UserSettingUtil(mContext,fdb,mSharedPreferenceService,sign);
        initConfigs();
        initViews(inflater);
        // The guide dialog is only checked for logged-out users.
        if(!MemberManager.isUserLogin()){
            checkDensity();
        }
        return mContentView;
    }

    /**
     * Picks the guide key by screen aspect ratio against 16:9 (1.7777778). For example, 2160/1080
     * = 2.0 selects the 1080x2160 guide, while 1920/1080 equals the threshold, is not greater, and
     * selects the 1080x1920 guide.
     */
    private void checkDensity(){
        float rate;
        rate = Variable.HEIGHT * 1.0f / Variable.WIDTH;
        if (rate > 1.7777778f) {
            GuideDialog.checkNeedGuide(sign, module_data, mContext, "guide_1080_2160_usercenter");
        } else {
            GuideDialog.checkNeedGuide(sign, module_data, mContext, "guide_1080_1920_usercenter");
        }
    }

    /**
     * The null checks let layouts leave out either button. The divider line follows the task flag,
     * not the points flag.
     */
    protected void initView(){
        if(info_renwu_btn!=null)
            info_renwu_btn.setVisibility(show_renwu?View.VISIBLE:View.GONE);
        if(info_renwu_btn_line!=null)
            info_renwu_btn_line.setVisibility(show_renwu?View.VISIBLE:View.GONE);
        if(info_jifen_btn!=null)
            info_jifen_btn.setVisibility(show_jifen?View.VISIBLE:View.GONE);
    }

    private void initConfigs() {
        //是不是收藏
        show_collect = isHasSolidify(SolidifyData.collect);
        //应用场景是否有签到
        show_checkin = isHasSolidify(SolidifyData.checkin);
        //推荐用户
        show_recommendUser = isHasSolidify(SolidifyData.recommendUser);
        // 消息中心
        show_usercentermessage = isHasSolidify(SolidifyData.usercentermessage);
        // 评分
        show_pingfen = isHasSolidify(SolidifyData.pingfen);
        // 我的爆料
        show_myBaoLiao = isHasSolidify(SolidifyData.myBaoLiao);
        // 我的评论
        show_myComment = isHasSolidify(SolidifyData.myComment);
        // 浏览记录
        show_browseHistory = isHasSolidify(SolidifyData.browseHistory);
        // 推荐给朋友
        show_tuijian = isHasSolidify(SolidifyData.tuijian);
        // 推送
        show_tuisong = isHasSolidify(SolidifyData.tuisong);
        // 意见
        show_yijian = isHasSolidify(SolidifyData.yijian);
        //举报
        show_jubao = isHasSolidify(SolidifyData.jubao);
        //二维码
        show_qrcode = isHasSolidify(SolidifyData.qrcode);
        //邀请码
        if((Variable.HAS_INVITATIONCODE)){
            show_invitationCode= true;
        }else {
            show_invitationCode = false;
        }
        //版本
        show_Version = isHasSolidify(SolidifyData.Version);
        //邀请人
        show_InviterUser = isHasSolidify(SolidifyData.inviterUser);
        //视频缓存
        show_videoCache = isHasSolidify(SolidifyData.videoCache);
        //任务系统-任务
        show_renwu = isHasSolidify(SolidifyData.renwu);
        //任务系统-积分
        show_jifen = isHasSolidify(SolidifyData.jifen);
        //是否是公益捐赠
        show_donation = isHasSolidify(SolidifyData.donation);
        //用户协议
        show_userProtocal = isHasSolidify(SolidifyData.userProtocal);
        //隐私政策
        show_privacyPolicy = isHasSolidify(SolidifyData.privacyPolicy);
        //老版我要提供
        show_rewardList = isHasSolidify(SolidifyData.rewardList);
        //新版我要提供
        show_mineRelease = isHasSolidify(SolidifyData.mineRelease);
        //我的服务
        show_mineService = isHasSolidify(SolidifyData.mineService);
        //配置的捐助链接
        donationLink =ConfigureUtils.getMultiValue(module_data, "attrs/myDonation_link", "");
    }
    /**
     * Both buttons build their target with Go2Util.join(sign, ...) and differ only in the "renwu"
     * or "jifen" target. OnClickEffectiveListener is used instead of a plain View.OnClickListener.
     */
    protected void setListeners(){
        if(info_renwu_btn!=null)
            info_renwu_btn.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    Go2Util.goTo(mContext, Go2Util.join(sign,"",null), "renwu", "", null);
                }
            });
        if(info_jifen_btn!=null)
            info_jifen_btn.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    Go2Util.goTo(mContext, Go2Util.join(sign,"",null), "jifen", "", null);
                }
            });
    }

    /**
     * 返回某个模块的配置是否存在
     */
    protected boolean isHasSolidify(String isHasParams) {
        // Matches the exact string through List.contains.
        return solidify.contains(isHasParams);
    }

    /**
     * Lazily obtains fdb, then looks up users whose access_token equals the current setting token
     * and shows the first match at once. getUserInfo is called whether or not a row was found, so
     * a fresh copy from the network can overwrite the cached one.
     */
    private void getUserFromDB() {
        if (fdb == null)
            fdb = Util.getFinalDb();
        // 获取用户信息
        List<UserBean> users_list = fdb.findAllByWhere(UserBean.class, new String[]{"access_token"}, new String[]{Variable.SETTING_USER_TOKEN});
        if (users_list != null && users_list.size() > 0) {
            UserBean userBean =  users_list.get(0);
            if (userBean != null) {
                dataBean = userBean;
                setUserData(dataBean);
            }
        }
        getUserInfo();
    }

    /**
     * A failure is ignored, so any user already shown from the database stays on screen.
     */
    private void getUserInfo(){
        Util.getUserInfo(mContext, new LoadUserInfoListener() {
            @Override
            public void success(UserBean userBean) {
                if (userBean != null){
                    dataBean = userBean;
                    setUserData(dataBean);
                }
            }
            @Override
            public void error() {
            }
        });
    }

    @Override
    public void onResume() {
        // If fdb is null the method returns before super.onResume, so nothing in it runs. Any
        // exception from the refresh is caught and printed.
        try {
            if(fdb== null)
                return;
            super.onResume();
            // The user is reloaded only while logged in. setOnResume still runs for logged-out
            // users.
            if(MemberManager.isUserLogin()){
                getUserFromDB();
            }
            setOnResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // The root view's visibility follows menu visibility, so the view is hidden while the
        // fragment is not the visible menu page.
        if (getView() != null) {
            getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The time-tick receiver must be removed here; otherwise it would keep calling onResume on
        // a destroyed fragment.
        unregisterTimeTickReceiver();
        LoginUtil.getInstance(mContext).unregister(this);
        EventUtil.getInstance().unregister(this);
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        //模板间的通讯
        if (EventUtil.getInstance().isEvent(eventBean,sign,"success")) {//登录事件
            getUserFromDB();
        }
    }


    /**************************
     *
     *注册1分钟监听广播
     */
    private void registerTimeTickReceiver() {
        // ACTION_TIME_TICK is sent once a minute and only reaches receivers registered at runtime.
        // The listener calls onResume, so the full user refresh repeats every minute.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        mTimeTickReceiver = new TimeTickReceiver(new TimeTickReceiver.TimeTickListener() {
            @Override
            public void isTimeTick() {
                onResume();
            }
        });
        mContext.registerReceiver(mTimeTickReceiver, filter);
    }

    /**
     * The reference is cleared after unregistering, so a second call does nothing; exceptions from
     * unregisterReceiver are caught and printed.
     */
    private void unregisterTimeTickReceiver() {
        try {
            if (mTimeTickReceiver != null) {
                mContext.unregisterReceiver(mTimeTickReceiver);
                mTimeTickReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     *获取我的菜单DB
     */
    protected void getMenuFrameWebContentData(final  LinearLayout info_web_layout, final  int mine_bx_weblayout_item, final int itemHeight){
        Map<String, String> sendValues = new HashMap<>();
        sendValues.put("version_code", String.valueOf(Util.getVersionCode(mContext)));
        sendValues.put("version", Util.getVersionName(mContext));
        sendValues.put("debug", Util.getDebug());
        final String menuUrl = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/rmenu", sendValues);
        DBListBean dbListBean = Util.find(fdb, DBListBean.class, menuUrl);
        if (dbListBean != null && dbListBean.getData() != null) {
            adapterMenuFrameWebContent(info_web_layout,mine_bx_weblayout_item, dbListBean.getData(),itemHeight);
        }
        mDataRequestUtil.request(menuUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                Util.save(fdb, DBListBean.class,response,menuUrl);
                adapterMenuFrameWebContent(info_web_layout, mine_bx_weblayout_item,response,itemHeight);
            }

        },null);
    }

    /**
     * Empty data returns early and leaves the layout as it was. Parsed data with no modules hides
     * the layout instead.
     */
    public void adapterMenuFrameWebContent(LinearLayout info_web_layout,int layoutId ,String data,int itemHight) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        List<ModuleBean> list = JsonUtil.parseModule(data);
        if (list == null || list.size() == 0){
            info_web_layout.setVisibility(View.GONE);
            return;
        }
        // Each row is the item height in pixels plus one.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.dip2px(itemHight) + 1);
        // Clearing first keeps the second draw, from the network, from adding duplicate rows on
        // top of the cached ones.
        info_web_layout.removeAllViews();
        info_web_layout.setVisibility(View.VISIBLE);
        for (int i = 0; i < list.size(); i++) {
            View view = LayoutInflater.from(mContext).inflate(layoutId, null);
            ImageView icon = (ImageView) view.findViewById(R.id.mine_web_item_iv);
            TextView title = (TextView) view.findViewById(R.id.mine_web_item_name);
            final ModuleBean bean = list.get(i);
            if(title!= null && bean!= null){
                // A null or empty module name is shown as an empty label.
                title.setText(TextUtils.isEmpty(bean.getName()) ? "" : bean.getName());
            }
            if (icon != null) {
                // Falls back to the icon_heart2x drawable as the placeholder.
                ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getIcon(), icon, R.drawable.icon_heart2x,0,0);
            }
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("sign", sign);
                        // The click passes this fragment's sign in a bundle and opens the module's
                        // outlink under a target built from its module id.
                        UserCenterGo2Util.goBuiltInLink(mContext, Go2Util.join(bean.getModule_id(),"", null), bean.getOutlink(), bundle);
                    }
                });
            }
            info_web_layout.addView(view,param);
        }
        // The cast needs the container's parent to be a LinearLayout.
        LinearLayout.LayoutParams param2 = (LinearLayout.LayoutParams) info_web_layout.getLayoutParams();
        // The container height is the row height times the row count. For example, if dip2px(44)
        // gives 88, each row is 89 px, and 3 rows give 267 px.
        param2.height = (Util.dip2px(itemHight) + 1) * list.size();
        info_web_layout.setLayoutParams(param2);
    }

    /**
     * Uses dataBean when it is set. When no one is logged in it shows the plain name. Otherwise it
     * fetches the user, stores the result in dataBean (even a null one), and falls back to the
     * plain name on null or error.
     */
    private void setMyData(final TextView tv, final ModuleBean bean) {
        if (dataBean != null) {
            setTvData(tv, bean);
        }else {
            if (!MemberManager.isUserLogin()) {
                if (tv != null) {
                    tv.setText(bean.getName());
                }
            } else {
                Util.getUserInfo(mContext, new LoadUserInfoListener() {
                    @Override
                    public void success(UserBean userBean) {
                        dataBean = userBean;
                        if (dataBean!=null){
                            setTvData(tv, bean);
                        }else {
                            if (tv != null) {
                                tv.setText(bean.getName());
                            }
                        }
                    }

                    @Override
                    public void error() {
                        if (tv != null) {
                            tv.setText(bean.getName());
                        }
                    }
                });
            }
        }
    }

    /**
     * Scans the user's reminders for marks equal to the module id. A match with a total shows
     * "name(total)": for name "Comments" and total "3" that gives "Comments(3)". Any exception,
     * such as a null dataBean or reminder list, falls back to the plain name.
     */
    protected void setTvData(final TextView tv, final ModuleBean bean){
        try {
            boolean isHave = false;
            List<MineRemindBean> reminders = dataBean.getMyDate();
            for (MineRemindBean date : reminders) {
                if (TextUtils.equals(date.getMark(), bean.getModule_id())) {
                    isHave = true;
                    if (tv != null) {
                        if (!TextUtils.isEmpty(date.getTotal())) {
                            tv.setText(bean.getName() + "(" + date.getTotal() + ")");
                            msg.put(tv, bean.getName());
                        } else {
                            tv.setText(bean.getName());
                        }
                    }
                }
            }
            //没有匹配的提醒数据时只显示名称
            if (!isHave) {
                // Runs only when no reminder matched this module id.
                tv.setText(bean.getName());
            }
        }catch (Exception e){
            if (tv != null) {
                tv.setText(bean.getName());
            }
        }
    }
}
