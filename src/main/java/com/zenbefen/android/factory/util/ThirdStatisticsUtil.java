/*
 * Public entry point the app uses for analytics: it initializes the SDKs, forwards screen resume
 * and pause, and routes content events to the matching reflective helper in
 * ThirdStatisticsReflectUtil. The methods taking a bean or a bundle return early on null, so the
 * helpers never see a null one. onEventBaiduMTJ differs by posting its call to a Handler, so its
 * event is reported later rather than during the call.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.zenbefen.android.factory.bean.ThirdActionStatisticsBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.ReflectUtil;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;

public class ThirdStatisticsUtil {

    public static void initThirdStatistics(Context context){
        // Umeng goes first; the two reflective SDKs follow and fail independently.
        ThirdStatisticsReflectUtil.initUmeng(context);
        // Reads the stats privacy flag from config, falling back to "1" when absent, and hands the
        // converted boolean to initBaiduMTJ.
        boolean privacyAccepted = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/statsPrivacyAccept", "1"));
        ThirdStatisticsReflectUtil.initBaiduMTJ(context, privacyAccepted);
        ThirdStatisticsReflectUtil.initMAA(context);
    }

    /**
     * Resumes Umeng, BaiduMTJUtils and MAgentUtils in that order; onPause mirrors it.
     */
    public static void onResume(Context context){
        ThirdStatisticsReflectUtil.onResumeUmeng(context);
        ThirdStatisticsReflectUtil.onResumeBaiduMTJ(context);
        ThirdStatisticsReflectUtil.onResumeMAgent(context);
    }

    public static void onPause(Context context){
        ThirdStatisticsReflectUtil.onPauseUmeng(context);
        ThirdStatisticsReflectUtil.onPauseBaiduMTJ(context);
        ThirdStatisticsReflectUtil.onPauseMAgent(context);
    }

    public static void onUserLogin(UserBean bean){
    }

    /**
     * Passes the bean to FCMobTrackerUtil.setUerInfo through ReflectUtil.
     */
    public static void onUserRegister(UserBean bean) {
        ReflectUtil.invokeByStaticMethod("com.zenbefen.android.factory.FCMobTrackerUtil", "setUerInfo",
                new Class[]{UserBean.class},
                new Object[]{bean});
    }

    /**
     * Article open goes to the Irs page-start event; the Bundle overload below sends the same
     * action to SHW tagged "comeIn".
     */
    public static void onArticalClickAction(Context mContext, ThirdActionStatisticsBean actionBean) {
        if (actionBean == null) {
            return;
        }
        ThirdStatisticsReflectUtil.onEventIrsArticle(mContext,actionBean);
    }

    /**
     * Article close goes to the Irs page-end event; the Bundle overload sends it to SHW tagged
     * "leave".
     */
    public static void onArticalFinishAction(Context mContext, ThirdActionStatisticsBean actionBean) {
        if (actionBean == null) {
            return;
        }
        ThirdStatisticsReflectUtil.onEventIrsArticleFinish(mContext,actionBean);
    }

    public static void onArticalClickAction(Bundle bundle) {
        if (bundle == null)
            return;

        ThirdStatisticsReflectUtil.onEventSHW(bundle, "comeIn");
    }

    public static void onArticalFinishAction(Bundle bundle) {
        if (bundle == null)
            return;

        ThirdStatisticsReflectUtil.onEventSHW(bundle, "leave");
    }

    public static void onVideoClickAction(Context mContext, ThirdActionStatisticsBean actionBean) {
        if (actionBean == null) {
            return;
        }

        ThirdStatisticsReflectUtil.onEventIrsVideo(mContext,actionBean);
    }

    /**
     * Only the bundle is used, sent to SHW tagged "playVideo".
     */
    public static void onListVideoPlayAction(Context mContext, Bundle bundle) {
        if (bundle == null) {
            return;
        }

        ThirdStatisticsReflectUtil.onEventSHW(bundle, "playVideo");

    }

    public static void onArticalCollectAction(Context mContext, ThirdActionStatisticsBean actionBean) {
        if (actionBean == null) {
            return;
        }

        ThirdStatisticsReflectUtil.onEventIrsArticleCollect(mContext, actionBean);

    }

    /**
     * Reports a Umeng custom event by its id.
     */
    public static void onEventUmeng(Context context, String id) {

        MobclickAgent.onEvent(context, id);
    }

    public static void onNormalAction(Context mContext, String actionName, String lastLavel, String contentId, String contentColumn, String actionType) {

    }

    /**
     * Tells Umeng the process is ending, then calls MAgentUtils.destroyMAgent; errors in that
     * second step are dropped without a log.
     */
    public static void onKillProcessEvent(Context context) {
        MobclickAgent.onKillProcess(context);
        try {
            Class c = Class.forName("com.zenbefen.android.factory.MAgentUtils");
            Method method_app = c.getMethod("destroyMAgent", Context.class);
            method_app.invoke(null, context);
        }catch (Exception ex){
        }
    }


    /******************************百度统计****************************************/
    public static final String EVENT_START_MODULE = "start_module";

    /**
     * EVENT_START_MODULE   栏目点击事件
     * sign       栏目唯一标识
     */
    public static void onEventBaiduMTJ(final Context context, final String event, final String sign) {
        // The method is looked up now but invoked later on Util.getHandler's thread. There, sign
        // is replaced by its module's configured "name", or kept as is when no name exists. Errors
        // at either stage are ignored without logging.
        try {
            Class c = Class.forName("com.zenbefen.android.factory.BaiduMTJUtils");
            final Method method_app = c.getMethod("onEventBaiduMTJ", Context.class, String.class, String.class);
            Handler handler = Util.getHandler(context);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        String name = ConfigureUtils.getMultiValue(ConfigureUtils.getModuleData(sign), "name", sign);
                        method_app.invoke(null, context, event, name);
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception e) {
        }
    }




    /**
     * Thin public delegates to the reflective helpers, same behaviour.
     */
    public static void onEventMAgent(Context context, String event, String sign){
        ThirdStatisticsReflectUtil.onEventMAgent(context, event, sign);
    }

    public static void onEventSHW(Bundle bundle, String fromType){
        ThirdStatisticsReflectUtil.onEventSHW(bundle, fromType);
    }
}
