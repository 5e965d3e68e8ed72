/*
 * Wraps the analytics SDKs behind static calls. Umeng is called directly; BaiduMTJUtils,
 * MAgentUtils, IrsStatAgentUtil, SHWAnalyticsUtil and ProxyEx are looked up by class name, and
 * their static methods are invoked by reflection. In the try blocks, a class or method missing at
 * runtime, or one that throws, is logged under ThirdStatisticsTag and swallowed, so the app runs
 * on without that SDK. ThirdStatisticsUtil calls these methods in its own lifecycle order.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Bundle;

import com.zenbefen.android.factory.bean.ThirdActionStatisticsBean;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ReflectUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.lang.reflect.Method;

public class ThirdStatisticsReflectUtil {

	/**
	 * Initializes Umeng as a phone device with a null third argument. It turns on
	 * uncaught-exception capture, ties SDK logging to Variable.IS_DEBUG and selects LEGACY_MANUAL
	 * page collection.
	 */
	public static void initUmeng(Context context){
		UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE, null);
		MobclickAgent.setCatchUncaughtExceptions(true);
		UMConfigure.setLogEnabled(Variable.IS_DEBUG);
		MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
	}

	/**
	 * @param context
	 * @param isAgree 是否已同意统计隐私条款
	 * @des 启动百度统计
	 */
	static void initBaiduMTJ(Context context, boolean isAgree){
		// isAgree is passed through unchanged; a missing class or method only produces a log line.
		try {
			Class c = Class.forName("com.zenbefen.android.factory.BaiduMTJUtils");
			Method method_app = c.getMethod("initBaiduMTJ", Context.class, boolean.class);
			method_app.invoke(null, context, isAgree);
		}catch (Exception e){
			LogUtil.e("ThirdStatisticsTag", e.getMessage());
		}
	}

	/**
	 * Goes through ReflectUtil, so failure handling here is ReflectUtil's and not the local catch
	 * used by the other methods.
	 */
	static void initMAA(Context context){
		ReflectUtil.invokeByStaticMethod("com.zenbefen.android.factory.ProxyEx", "start",
				new Class[]{Context.class},
				new Object[]{context});
	}

	/**
	 * Umeng session resume; pairs with onPauseUmeng.
	 */
	static void onResumeUmeng(Context context){
		MobclickAgent.onResume(context);
	}

	static void onResumeBaiduMTJ(Context context){
		try {
			Class c = Class.forName("com.zenbefen.android.factory.BaiduMTJUtils");
			Method method_app = c.getMethod("onResumeBaiduMTJ", Context.class);
			method_app.invoke(null, context);
		}catch (Exception e){
			LogUtil.e("ThirdStatisticsTag", e.getMessage());
		}
	}

	/**
	 * Reflective resume hook for MAgentUtils, same pattern as the BaiduMTJUtils one.
	 */
	static void onResumeMAgent(Context context){
		try {
			Class c = Class.forName("com.zenbefen.android.factory.MAgentUtils");
			Method method_app = c.getMethod("onResumeMAgent", Context.class);
			method_app.invoke(null, context);
		}catch (Exception e){
			LogUtil.e("ThirdStatisticsTag", e.getMessage());
		}
	}

	static void onPauseUmeng(Context context){
		MobclickAgent.onPause(context);
	}

	static void onPauseBaiduMTJ(Context context){
		try {
			Class c = Class.forName("com.zenbefen.android.factory.BaiduMTJUtils");
			Method method_app = c.getMethod("onPauseBaiduMTJ", Context.class);
			method_app.invoke(null, context);
		}catch (Exception e){
			LogUtil.e("ThirdStatisticsTag", e.getMessage());
		}
	}

	static void onPauseMAgent(Context context){
		try {
			Class c = Class.forName("com.zenbefen.android.factory.MAgentUtils");
			Method method_app = c.getMethod("onPauseMAgent", Context.class);
			method_app.invoke(null, context);
		}catch (Exception e){
			LogUtil.e("ThirdStatisticsTag", e.getMessage());
		}
	}

	/**
	 * Public, unlike its siblings, so ThirdStatisticsUtil.onEventMAgent and outside code can reach
	 * it.
	 */
	public static void onEventMAgent(Context context, String event, String sign){
		try {
			Class c = Class.forName("com.zenbefen.android.factory.MAgentUtils");
			Method method_app = c.getMethod("onEventMAgent", Context.class, String.class, String.class);
			method_app.invoke(null, context, event, sign);
		}catch (Exception e){
			LogUtil.e("ThirdStatisticsTag", e.getMessage());
		}
	}

	/**
	 * Maps to IrsStatAgentUtil.onPageStartEvent; the next three methods map to onPageEndEvent,
	 * onArticleCollectEvent and onWatchVideoEvent with the same signature.
	 */
	static void onEventIrsArticle(Context context, ThirdActionStatisticsBean actionBean){
		try {
			Class c = Class.forName("com.zenbefen.android.factory.IrsStatAgentUtil");
			Method method_app = c.getMethod("onPageStartEvent", Context.class, ThirdActionStatisticsBean.class);
			method_app.invoke(null, context, actionBean);
		}catch (Exception e){
			LogUtil.e("ThirdStatisticsTag", e.getMessage());
		}
	}

	static void onEventIrsArticleFinish(Context context, ThirdActionStatisticsBean actionBean){
		try {
			Class c = Class.forName("com.zenbefen.android.factory.IrsStatAgentUtil");
			Method method_app = c.getMethod("onPageEndEvent", Context.class, ThirdActionStatisticsBean.class);
			method_app.invoke(null, context, actionBean);
		}catch (Exception e){
			LogUtil.e("ThirdStatisticsTag", e.getMessage());
		}
	}

	static void onEventIrsArticleCollect(Context context, ThirdActionStatisticsBean actionBean){
		try {
			Class c = Class.forName("com.zenbefen.android.factory.IrsStatAgentUtil");
			Method method_app = c.getMethod("onArticleCollectEvent", Context.class, ThirdActionStatisticsBean.class);
			method_app.invoke(null, context, actionBean);
		}catch (Exception e){
			LogUtil.e("ThirdStatisticsTag", e.getMessage());
		}
	}

	static void onEventIrsVideo(Context context, ThirdActionStatisticsBean actionBean){
		try {
			Class c = Class.forName("com.zenbefen.android.factory.IrsStatAgentUtil");
			Method method_app = c.getMethod("onWatchVideoEvent", Context.class, ThirdActionStatisticsBean.class);
			method_app.invoke(null, context, actionBean);
		}catch (Exception e){
			LogUtil.e("ThirdStatisticsTag", e.getMessage());
		}
	}

	/**
	 * Forwards the bundle and a fromType tag to SHWAnalyticsUtil.recordEvent.
	 */
	static void onEventSHW(Bundle bundle, String fromType){
		try {
			Class c = Class.forName("com.zenbefen.android.factory.SHWAnalyticsUtil");
			Method method_app = c.getMethod("recordEvent", Bundle.class, String.class);
			method_app.invoke(null, bundle, fromType);
		}catch (Exception e){
			LogUtil.e("ThirdStatisticsTag", e.getMessage());
		}
	}
}
