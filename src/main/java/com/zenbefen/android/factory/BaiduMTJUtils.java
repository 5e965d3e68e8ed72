/*
 * Wraps StatService analytics calls: initBaiduMTJ records consent and starts tracking only when it
 * is given, the resume and pause helpers report Activity lifecycle, and onEventBaiduMTJ sends a
 * custom event with a label.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobstat.StatService;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.LogUtil;

public class BaiduMTJUtils {
    /**
     * 初始化百度统计
     * @param context
     * @param isAgree
     */
    public static void initBaiduMTJ(Context context, boolean isAgree){
        // The consent state is set before the early return, so a refusal is recorded as well.
        StatService.setAuthorizedState(context, isAgree); // 需要调用百度统计sdk提供的权限接口
        if (!isAgree){
            return;
        }
        StatService.setDebugOn(Variable.IS_DEBUG);
        // In debug builds the test device id is logged so test traffic can be identified.
        if (Variable.IS_DEBUG) {
            //调试模式下输出设备号
            StatService.setOn(context, 1);
            LogUtil.d("BaiduMobStat","百度统计设备号DeviceId: "+StatService.getTestDeviceId(context));
        }
        // 自动埋点方式，不需要用户手动的去打点
        StatService.autoTrace(context);
        // Automatic tracing is turned on before the service starts.
        StatService.start(context);
    }

    /**
     * 百度统计start
     * @param context
     */
    public static void onResumeBaiduMTJ(Context context){
        // Lifecycle reporting needs an Activity; any other Context is ignored.
        if (!(context instanceof Activity)){
            return;
        }
        StatService.onResume((Activity) context);
    }

    /**
     * 百度统计end
     * @param context
     */
    public static void onPauseBaiduMTJ(Context context){
        if (!(context instanceof Activity)){
            return;
        }
        StatService.onPause((Activity) context);
    }

    /**
     * 设置自定义事件
     * @param context
     * @param eventId
     * @param label
     */
    public static void onEventBaiduMTJ(Context context, String eventId, String label) {
        StatService.onEvent(context, eventId, label);
    }
}
