/*
 * Sets up Getui push when the app starts, then turns it on or off from a flag and keeps the client
 * id (cid) in sync. initGetui initialises the SDK and posts openPush or closePush to the calling
 * thread's Handler. openPush reads the cid at once or, if it is still empty, starts a poller that
 * retries every tick until one appears. Each cid found is stored in the static
 * TUISONG_INSTALLATIONID, written to SharedPreferences, and copied by reflection into the
 * TUISONG_INSTALLATIONID field of the Variable class, which closePush and setPushClientId also
 * write.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;

import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.util.ThreadPoolUtil;
import com.igexin.sdk.PushManager;

import java.lang.reflect.Field;
import java.util.concurrent.ScheduledExecutorService;

public class GetuiInitUtil {
    public static final String TAG = "GeituiPush";
    /**
     * Last cid read from the SDK; it may be null or empty until the SDK has registered.
     */
    public static String TUISONG_INSTALLATIONID;

    //初始化个推推送
    public static void initGetui(final Context mContext, final Boolean IS_RECEIVE_NOTIFY) {
        registerPushActivity();

        PushManager.getInstance().initialize(mContext, GeituiPushService.class);
        PushManager.getInstance().registerPushIntentService(mContext, GeituiIntentService.class);

        LogUtil.d(TAG, "初始化getui推送" + IS_RECEIVE_NOTIFY);
        //异步开启或关闭推送
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // Unboxing the Boolean means a null flag throws inside run instead of picking a
                // branch.
                if (IS_RECEIVE_NOTIFY) {
                    openPush(mContext);
                } else {
                    closePush(mContext);
                }
            }
        });

    }

    //开启个推推送
    public static void openPush(Context mContext) {
        if (!PushManager.getInstance().isPushTurnedOn(mContext)) {
            LogUtil.d(TAG, "开启getui推送");
            PushManager.getInstance().turnOnPush(mContext);
        }
        TUISONG_INSTALLATIONID = PushManager.getInstance().getClientid(mContext);
        LogUtil.d(TAG, "个推推送cid：" + TUISONG_INSTALLATIONID);
        // An empty cid means the SDK has not registered yet. Polling starts only when the manifest
        // appid is non-empty and not 1111111.
        if (TextUtils.isEmpty(TUISONG_INSTALLATIONID)) {
            String appid = getPushAppid(mContext);
            LogUtil.d(TAG, "个推推送appid：" + appid);
            if ((!TextUtils.isEmpty(appid)) && (!TextUtils.equals(appid, "1111111"))) {//appid为1111111的时候不获取cid
                getPushClientId(mContext);
            }
        } else {
            saveCid(mContext);
        }
    }

    /**
     * Handle of the cid poller; it is non-null and not shut down only while a poll is in progress.
     */
    public static ScheduledExecutorService getInstallationIdExecutor;

    /**
     * 每秒轮询一次cid，取到后保存并停止轮询
     */
    private static void getPushClientId(final Context mContext) {

        // Stops a second openPush call from starting a second poller while the first is still
        // running.
        if ((getInstallationIdExecutor != null) && (!getInstallationIdExecutor.isShutdown())) {
            return;
        }

        getInstallationIdExecutor = ThreadPoolUtil.executeScheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                TUISONG_INSTALLATIONID = PushManager.getInstance().getClientid(mContext);
                LogUtil.d(TAG, "个推推送cid-循环获取：" + TUISONG_INSTALLATIONID);
                if (!TextUtils.isEmpty(TUISONG_INSTALLATIONID)) {
                    // The field is assigned only after scheduling returns, so a first tick with
                    // zero delay can find it null. That tick saves nothing, and a later tick saves
                    // the cid and shuts the poller down.
                    if (getInstallationIdExecutor != null) {
                        saveCid(mContext);
                        LogUtil.d(TAG, "个推推送cid-循环获取后-保存并关闭：" + TUISONG_INSTALLATIONID);
                        getInstallationIdExecutor.shutdown();
                    }
                }
            }
        }, 0, 1000);

    }


    /**
     * 获取个推推送appid
     *
     * @param context
     * @return 返回得到的appid
     */
    private static String getPushAppid(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Reads the PUSH_APPID meta-data entry from the manifest. The empty string below is
            // returned only when the package lookup fails.
            return info.metaData.getString("PUSH_APPID");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    //存储推送id
    private static void saveCid(Context mContext) {
        // The cid is written to preferences first, so it is persisted even when the reflective
        // copy below throws.
        SharedPreferenceService.getInstance(mContext).put("TUISONG_INSTALLATIONID", TUISONG_INSTALLATIONID);
        try {
            Class<?> variable_clazz = Class.forName("com.zenbefen.android.factory.variable.Variable");
            Object object = variable_clazz.newInstance();
            Field field = variable_clazz.getField("TUISONG_INSTALLATIONID");
            field.set(object, TUISONG_INSTALLATIONID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //关闭个推推送
    public static void closePush(Context mContext) {
        if (PushManager.getInstance().isPushTurnedOn(mContext)) {
            LogUtil.d(TAG, "关闭getui推送");
            PushManager.getInstance().turnOffPush(mContext);
        }
        // Disabling push clears the cid in Variable to an empty string. The preference entry and
        // this class's static field are left as they were.
        try {
            Class<?> variable_clazz = Class.forName("com.zenbefen.android.factory.variable.Variable");
            Object object = variable_clazz.newInstance();
            Field field = variable_clazz.getField("TUISONG_INSTALLATIONID");
            field.set(object, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setPushClientId(String clientid) {
        try {
            Class<?> variable_clazz = Class.forName("com.zenbefen.android.factory.variable.Variable");
            Field IS_RECEIVE_NOTIFY = variable_clazz.getDeclaredField("IS_RECEIVE_NOTIFY");
            // Field.get ignores its argument for a static field, so this reads
            // Variable.IS_RECEIVE_NOTIFY. A null value fails on unboxing and lands in the catch
            // below.
            boolean is_receive_notify = (Boolean) IS_RECEIVE_NOTIFY.get(IS_RECEIVE_NOTIFY);
            LogUtil.e("getui", "is_receive_notify = " + is_receive_notify);


            // The client id is copied into Variable only while notifications are enabled. It is
            // not persisted here.
            if (is_receive_notify) {
                Object object = variable_clazz.newInstance();
                Field field = variable_clazz.getField("TUISONG_INSTALLATIONID");
                field.set(object, clientid);
                LogUtil.e("getui", "setPushClientId = " + clientid);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Called first in initGetui; its body is empty.
     */
    public static void registerPushActivity() {
    }


}
