/*
 * Static helpers and process-wide flags that drive a floating audio window run by
 * FloatWindowService. saveMusic2DBTask reads the quick-entry setting from config into
 * OPENSHOWQUICKENTRY and stores the chosen audio item, with any playlist, as the only
 * AudioHistoryBean row in FinalDb. showFloatView then needs that row, the config switch, that flag
 * and ISAUDIO. It either requests overlay permission or starts the service with a Bundle carrying
 * the sign. The close methods stop the service and reset the flags, and closeFloatView also wipes
 * the saved rows and dismisses the bottom sheets opened through showProgramList. Every field is
 * static, so each caller sees what the last caller wrote.
 */
package com.zenbefen.android.factory.views.floatwindow.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseBottomFragment;
import com.zenbefen.android.factory.bean.AudioHistoryBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.constants.TemplateConstants;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.floatwindow.FloatWindowService;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.ReflectUtil;
import com.zenbefen.android.util.rom.FloatPermissionUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.tsz.afinal.db.FinalDb;

public class FloatViewUtil {
    /**
     * Both showFloatView variants do nothing while this is false; none of the close methods resets
     * it.
     */
    public static boolean ISAUDIO = true; //不要删  通过接口设置 屏蔽浮层
    public static boolean ISAUDIODOWNLOAD = false;//判断是否在载音频文件
    /**
     * Recomputed from config by saveMusic2DBTask, required by showFloatView, and cleared by the
     * close methods before they stop the service.
     */
    public static boolean OPENSHOWQUICKENTRY = false;  //快捷入口
    public static boolean openMediaFloat = false;// 音频浮窗
    /**
     * While true, showFloatView skips the permission request, so it is made at most once until
     * saveMusic2DBTask resets this on a non-repeated call.
     */
    public static boolean isShowPermision = false;//是否显示了dialog点击过确定了
    public static String ISFromFloatView = "isFromFloatView";//区分是dialog被哪个Fragment打开

    /**
     * Overwritten from config on every showFloatView call, defaulting to 0 when unset.
     */
    public static int floatWindowStyle = 0; // 浮层显示 样式  //0 左右浮动  1：不浮动 2：上下浮动
    /**
     * Time of the last click that isFastDoubleClick accepted; starting at 0 means the first check
     * always passes.
     */
    private static long lastClickTime = 0;
    /**
     * Reset to true whenever a close method stops the float service.
     */
    public static boolean IS_SHOW_FLOATWINDOWS_EYES = true;//浮层眼睛是否睁眼  不浮动时。拖动眼睛状态

    public static void showFloatView(Context mContext) {
        showFloatView(mContext, null);
    }

    public static void showFloatView(Context mContext, String sign) {
        showFloatView(mContext, sign, null);
    }

    /**
     * Always allows the permission dialog and hands the callback to the permission request through
     * the five-argument form.
     */
    public static void showFloatView1(Context mContext, FloatPermissionUtil.OnConfirmResult1 confirmResult1) {
        showFloatView(mContext, null, null, true, confirmResult1);
    }

    public static void showFloatView(Context mContext, String sign, Bundle data) {
        showFloatView(mContext, sign, data, true);
    }

    /**
     * Returns early on a null context or on an Activity that is finishing or destroyed, because a
     * service or dialog must not start from a dead screen.
     */
    public static void showFloatView(Context mContext, String sign, Bundle data, boolean showFloatPermissionDialog) {
        if (mContext == null)
            return;
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            if (activity.isFinishing()
                    || activity.isDestroyed())
                return;
        }
        // The default "0" keeps the quick entry off unless config turns it on.
        String canShowQuickEntry = ConfigureUtils.getMultiValue(ConfigureUtils.config_map,
                "attrs/canShowQuickEntry", "0");//是否圆圈快捷入口
        floatWindowStyle = ConfigureUtils.getMultiNum(ConfigureUtils.config_map,
                TemplateConstants.floatWindowStyle, 0);
        if (ConvertUtils.toBoolean(canShowQuickEntry) && OPENSHOWQUICKENTRY && FloatViewUtil.ISAUDIO) {  //配置，用户点击了，是否有数据
            AudioHistoryBean bean = getSavedBean();
            if (bean != null) { //有保存的数据时
                FloatViewUtil.openMediaFloat = false;
                // Overlay permission is only checked from API 23 on; without it the service is not
                // started, so the user must call again after granting it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !FloatPermissionUtil.checkPermission(mContext)) {//没有浮动权限
                    if (!isShowPermision && showFloatPermissionDialog) {
                        isShowPermision = true;
                        FloatPermissionUtil.applyPermission(mContext);
                    }
                } else {//版本小于23或已有浮动权限
                    OPENSHOWQUICKENTRY = true;
                    Intent intent = new Intent(mContext, FloatWindowService.class);
                    // A caller-supplied Bundle is modified in place; the sign is written even when
                    // it is null.
                    if (data == null) {
                        data = new Bundle();
                    }
                    data.putString("sign", sign);
                    intent.putExtra("media_data", data);
                    mContext.startService(intent);
                    // This is set only after the service has actually been started.
                    Variable.showFloatPermissionDialog = true;
                }
            }
        }
    }

    /**
     * Same flow as the four-argument form, except that the confirm callback is passed on to
     * applyPermission.
     */
    public static void showFloatView(Context mContext, String sign, Bundle data, boolean showFloatPermissionDialog, FloatPermissionUtil.OnConfirmResult1 onConfirmResult1) {
        if (mContext == null)
            return;
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            if (activity.isFinishing()
                    || activity.isDestroyed())
                return;
        }
        String canShowQuickEntry = ConfigureUtils.getMultiValue(ConfigureUtils.config_map,
                "attrs/canShowQuickEntry", "0");//是否圆圈快捷入口
        floatWindowStyle = ConfigureUtils.getMultiNum(ConfigureUtils.config_map,
                TemplateConstants.floatWindowStyle, 0);
        if (ConvertUtils.toBoolean(canShowQuickEntry) && OPENSHOWQUICKENTRY && FloatViewUtil.ISAUDIO) {  //配置，用户点击了，是否有数据
            AudioHistoryBean bean = getSavedBean();
            if (bean != null) { //有保存的数据时
                FloatViewUtil.openMediaFloat = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !FloatPermissionUtil.checkPermission(mContext)) {//没有浮动权限
                    if (!isShowPermision && showFloatPermissionDialog) {
                        isShowPermision = true;
                        FloatPermissionUtil.applyPermission(mContext, onConfirmResult1);
                    }
                } else {//版本小于23或已有浮动权限
                    OPENSHOWQUICKENTRY = true;
                    Intent intent = new Intent(mContext, FloatWindowService.class);
                    if (data == null) {
                        data = new Bundle();
                    }
                    data.putString("sign", sign);
                    intent.putExtra("media_data", data);
                    mContext.startService(intent);

                    Variable.showFloatPermissionDialog = true;
                }
            }
        }
    }

    /**
     * Lazily created cache of fragments keyed by the name given to ReflectUtil.getFragment.
     * Entries are never removed, so each instance lives as long as the class.
     */
    private static HashMap<String, Fragment> programDlgMap;

    //data 参数 ISFromFloatView 判断是打开对话框
    public static void showProgramList(String dlgName, Bundle data) {
        if (programDlgMap == null) {
            programDlgMap = new HashMap<String, Fragment>();
        }
        // Entries are looked up and stored under dlgName, so the same name reuses one instance.
        Fragment fragment = programDlgMap.get(dlgName);

        if (fragment == null) {
            // A null result is stored as well, but get then returns null again, so the lookup is
            // retried on the next call.
            fragment = ReflectUtil.getFragment(dlgName);
            programDlgMap.put(dlgName, fragment);
        }

        // Each call toggles the sheet: a visible one is dismissed, a hidden one is shown.
        // Fragments of other types are cached but never shown.
        if (fragment instanceof BaseBottomFragment) {
            BaseBottomFragment bottomFragment = (BaseBottomFragment) fragment;
            if (bottomFragment.isVisible()) {
                bottomFragment.dismiss();
            } else {
                if (data == null) {
                    data = new Bundle();
                }
                data.putBoolean(FloatViewUtil.ISFromFloatView, true);
                // The arguments are replaced on every show, so extras from an earlier call do not
                // carry over.
                bottomFragment.setArguments(data);

                Activity activity = BaseApplication.getInstance().getTopActivity();
                // If the top activity is not a FragmentActivity, nothing is shown.
                if (activity instanceof FragmentActivity) {
                    bottomFragment.show(((FragmentActivity) activity).getSupportFragmentManager());
                }
            }
        }
    }


    /**
     * Dismisses every cached bottom sheet but keeps the map, so the same instances are reused by
     * later showProgramList calls.
     */
    public static void hideProgramList() {

        if (programDlgMap != null && programDlgMap.size() > 0) {


            for (String dlgName : programDlgMap.keySet()) {
                if (!TextUtils.isEmpty(dlgName)) {
                    Fragment fragment = programDlgMap.get(dlgName);

                    if (fragment instanceof BaseBottomFragment) {
                        ((BaseBottomFragment) fragment).dismiss();
                    }

                }

            }

        }

    }

    public static void closeFloatView(Context mContext) {
        if (mContext == null)
            return;
        // Unlike closeFloatView1, this does not require OPENSHOWQUICKENTRY. Once the service is
        // running it always also deletes the saved rows, so showFloatView finds no bean until a
        // new save.
        if (Util.isServiceRunning(FloatWindowService.class.getCanonicalName())) {             //关闭浮动播放
            OPENSHOWQUICKENTRY = false;
            IS_SHOW_FLOATWINDOWS_EYES = true;
            mContext.stopService(new Intent(mContext, FloatWindowService.class));
            clearCurrentChannle();
        }
    }

    public static void closeFloatViewAndSerivce(Context mContext) {
        if (mContext == null)
            return;
        if (Util.isServiceRunning(FloatWindowService.class.getCanonicalName())) {             //关闭浮动播放
            if (OPENSHOWQUICKENTRY) {
                OPENSHOWQUICKENTRY = false;
                IS_SHOW_FLOATWINDOWS_EYES = true;
                mContext.stopService(new Intent(mContext, FloatWindowService.class));
            }
        }
        // AudioService is stopped whether or not the float service was running.
        if (Util.isServiceRunning(AudioService.class.getCanonicalName())) {
            Intent playIntent = new Intent(mContext, AudioService.class);
            mContext.stopService(playIntent);
        }

    }

    /**
     * Keeps the saved rows, so once saveMusic2DBTask sets the flag again, showFloatView can reopen
     * the window with the same item.
     */
    public static void closeFloatView1(Context mContext) {
        if (mContext == null)
            return;
        if (Util.isServiceRunning(FloatWindowService.class.getCanonicalName())) {             //关闭浮动播放
            if (OPENSHOWQUICKENTRY) {
                OPENSHOWQUICKENTRY = false;
                IS_SHOW_FLOATWINDOWS_EYES = true;
                mContext.stopService(new Intent(mContext, FloatWindowService.class));
            }
        }
    }

    //保存
    public static void saveCurrentChannleBean(Context mContext, final VodBean vodBean) {
        // Keeps at most one VodBean row: all rows are deleted first, then this one is saved.
        if (mContext == null || vodBean == null) {
            return;
        }
        final FinalDb fdb = Util.getFinalDb();
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The delete runs in onPreExecute on the calling thread, before the background
                // save starts, so it cannot remove the new row.
                fdb.deleteByWhere(VodBean.class, null);
            }

            @Override
            protected Void doInBackground(Void... voids) {
                fdb.save(vodBean);
                return null;
            }
        }.execute();


    }

    /**
     * Runs the deletes on the calling thread rather than in a task, then dismisses any open
     * program sheets.
     */
    public static void clearCurrentChannle() {
        Util.getFinalDb().deleteByWhere(VodBean.class, null);
        Util.getFinalDb().deleteByWhere(AudioHistoryBean.class, null);
        hideProgramList();
    }

    public static AudioHistoryBean getSavedBean() {
        // The save tasks clear the table before writing, so the first row is the latest saved
        // item.
        List<AudioHistoryBean> list = Util.getFinalDb().findAll(AudioHistoryBean.class);
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    //防止快速点击
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD < 1500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }


    public static void saveMusic2DBTask(Context mContext, final VodBean signalBean,
                                        final List<VodBean> list, final String vod_indexpic, final boolean LiveAudio) {

        if (mContext == null || signalBean == null) {
            return;
        }
        // Reread on every call, so turning the setting off in config stops both the save and later
        // float displays.
        OPENSHOWQUICKENTRY = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue((ConfigureUtils.config_map),
                "attrs/canShowQuickEntry", "0"));
        // A repeated call within 1.5 s keeps isShowPermision as it is, so the permission request
        // is not raised again for it.
        if (!isFastDoubleClick()) {
            FloatViewUtil.isShowPermision = false;
        }

        if (!FloatViewUtil.OPENSHOWQUICKENTRY) {
            return;
        }
        final FinalDb fdb = Util.getFinalDb();
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // As in saveCurrentChannleBean, clearing before the background save leaves only
                // the new row.
                fdb.deleteByWhere(AudioHistoryBean.class, null);
            }

            @Override
            protected Void doInBackground(Void... voids) {
                AudioHistoryBean bean = saveSignleAudioBean(signalBean, vod_indexpic, LiveAudio);
                String audioStr = "";
                // Each playlist item is turned to JSON followed by ";". Two items give
                // "{...};{...};" with a trailing separator. With no list, audio_list stays unset.
                if (list != null && list.size() > 0) {
                    for (VodBean vodbean : list) {
                        AudioHistoryBean bean1 = saveSignleAudioBean(vodbean, vod_indexpic, LiveAudio);
                        String audio_str = JsonUtil.getJsonFromObject(bean1);
                        audioStr = audioStr + audio_str + ";";
                    }
                    bean.setAudio_list(audioStr);
                }
                fdb.save(bean);
                return null;
            }
        }.execute();


    }

    /**
     * Builds an unsaved bean; the caller persists it. The VodBean id fills both cid and audioid,
     * and the shared vod_indexpic goes to f_indexPic for every item.
     */
    public static AudioHistoryBean saveSignleAudioBean(VodBean vodbean, String vod_indexpic, boolean LiveAudio) {
        AudioHistoryBean bean = new AudioHistoryBean();
        bean.setCid(vodbean.getId());
        bean.setAudioid(vodbean.getId());
        bean.setIndexPic(vodbean.getIndexpic());
        bean.setTitle(vodbean.getTitle());
        bean.setProgram(vodbean.getBrief());
        bean.setUrl(vodbean.getVideo());
        bean.setEnUSUrl(vodbean.getEnUSUrl());
        bean.setLiveAudio(LiveAudio);
        bean.setF_indexPic(vod_indexpic);
        bean.setBundle_id(vodbean.getBundle_id());
        bean.setModule_id(vodbean.getModule_id());
        bean.setColumn_id(vodbean.getColumn_id());
        bean.setContent_fromid(vodbean.getContent_fromid());
        bean.setContent_id(vodbean.getContent_id());
        return bean;
    }
}
