/*
 * Helpers for live-stream screens: they read live display settings from a module's config map,
 * open the matching live detail page, keep a set of reserved program ids in one private
 * preferences store, size a list and its pager to fit every row, and build a share-statistics bean
 * from a channel. The reservation methods all reach the store through getPres2, so they share
 * state; getAllPrograms returns whatever keys the add and delete methods left there.
 */
package com.zenbefen.android.factory.constants;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.LiveBean;
import com.zenbefen.android.factory.bean.LiveChannelBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.views.xlistview.XListView;
import com.zenbefen.android.statistics.bean.StatsContentType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveUtil {

    /**
     * 加载直播详情样式
     */
    public static String LoadLiveDetailStyle(Map<String, String> module_data) {
        // Passes "0" as the lookup default and also returns "0" if the lookup throws, so callers
        // see the same code for an unset style and a failed read.
        try {
            return ConfigureUtils.getMultiValue(module_data, "attrs/liveDetailStyle", "0");
        } catch (Exception e) {
            return "0";
        }
    }

    /**
     * 获取主色
     */
    public static int ColorSchemeMainColor(Map<String, String> module_data) {
        try {
            // On an exception this returns -1, which Android reads as the color int 0xFFFFFFFF,
            // opaque white.
            return ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "");
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * 背景颜色
     */
    public static int ColorListbackgroundColor(Map<String, String> module_data) {
        try {
            // The #ffffff default and the -1 fallback are both opaque white, so a failed read
            // looks the same as an unset background.
            return ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff");
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * 跳转直播详情页
     */
    public static void goLiveDetail(Context mContext, Map<String, String> module_data, int isInteract, LiveBean bean) {
        // Delegates with a null Bundle, so no extra Bundle is handed to the target page.
        goLiveDetail(mContext, module_data, isInteract, bean, null);
    }

    /**
     * 跳转直播详情页
     */
    public static void goLiveDetail(Context mContext, Map<String, String> module_data, int isInteract, LiveBean bean, Bundle bundle) {
        // The route parameters carry only the live id and its audio-only flag; the interactive
        // route and both detail routes receive this same map.
        Map<String, String> map = new HashMap<>();
        map.put("id", bean.getId());
        map.put("isAudio", bean.getAudio_only());
        // Only the value 1 picks the interactive page; any other value falls through to the
        // style-based choice below.
        if (isInteract == 1) {
            Go2Util.goLiveInteractive(mContext, module_data.get("uniqueid"), map, bundle, bean.getOutlink());
        } else {
            // Style "1" routes to LiveNewDetail with its "go/LiveNewDetail" setting; every other
            // style, including the "0" fallback, routes to LiveDetail. The module's uniqueid is
            // joined into the route and the bean's outlink is passed along.
            if (LoadLiveDetailStyle(module_data).equals("1")) {
                Go2Util.goTo(mContext, Go2Util.join(module_data.get("uniqueid"), "LiveNewDetail", map), bean.getOutlink(), ConfigureUtils.getMultiValue(module_data, "go/LiveNewDetail", ""), null);
            } else {
                Go2Util.goTo(mContext, Go2Util.join(module_data.get("uniqueid"), "LiveDetail", map), bean.getOutlink(), ConfigureUtils.getMultiValue(module_data, "go/LiveDetail", ""), null);
            }
        }

    }


    /**
     * 预约此直播
     */
    public static int addProgram(String column_id) {
        // Returns -1 if the id is already stored, otherwise 1 or 0 for whether the synchronous
        // commit succeeded. Only the key matters; getAllPrograms reads keys, not the stored long
        // 0.
        SharedPreferences pres2 = getPres2();
        if (pres2.contains(column_id)) {
            return -1;
        } else {
            return pres2.edit().putLong(column_id, 0).commit() ? 1 : 0;
        }
    }

    /**
     * 预约此直播(栏目页)
     */
    public static int addAllPrograms(String column_id) {
        SharedPreferences pres2 = getPres2();
        // apply changes the in-memory map at once, so the commit below starts from an empty store;
        // afterwards the only key is "programm", holding the given id as a string.
        pres2.edit().clear().apply();
        return pres2.edit().putString("programm", column_id).commit() ? 1 : 0;
    }

    /**
     * 取消预约此节目
     */
    public static int delProgram(String column_id) {
        SharedPreferences pres2 = getPres2();
        // Returns -1 only when nothing is stored at all; removing an id that is absent from a
        // non-empty store still commits and yields 1 if the write succeeds.
        if (pres2.getAll().size() < 1) {
            return -1;
        } else {
            return pres2.edit().remove(column_id).commit() ? 1 : 0;
        }
    }

    public static List<String> getAllPrograms() {
        try {
            // Copies the key set into a new list; after addAllPrograms that list holds "programm"
            // rather than a program id. Any exception yields an empty list.
            return new ArrayList<>(getPres2().getAll().keySet());
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    private static SharedPreferences getPres2() {
        // Every reservation helper uses this one private store, obtained from the application
        // instance rather than from a caller's context.
        return BaseApplication.getInstance().getSharedPreferences("programss", Context.MODE_PRIVATE);
    }

    //listview高度
    public static void setListViewHeightBasedOnChildren(XListView listView, ViewPager viewPager) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        // Sums each row's height by building the row with no recycled view and measuring it with
        // spec 0, which is an unspecified size of 0.
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        // Adds one divider between each pair of rows: 3 rows of 100 px with a 2 px divider give
        // 300 + 2 × 2 = 304 px.
        int listHeight = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = listHeight;
        listView.setLayoutParams(params);

        // The pager is given the identical height, so both views end up with the computed list
        // height.
        ViewGroup.LayoutParams params2 = viewPager.getLayoutParams();
        params2.height = listHeight;
        viewPager.setLayoutParams(params2);
    }

    public static CloudStatisticsShareBean getCloudShareBean(LiveChannelBean liveChannelBean) {
        CloudStatisticsShareBean cloudStatisticsShareBean = null;
        // A null channel gives null. The channel id fills both id and content_id, the bundle and
        // statistics sign are fixed to "live", and the current program's name and time become
        // title and publish time.
        if (liveChannelBean != null) {
            cloudStatisticsShareBean = new CloudStatisticsShareBean();
            cloudStatisticsShareBean.setId(liveChannelBean.getId());
            cloudStatisticsShareBean.setBundle_id("live");
            cloudStatisticsShareBean.setContent_id(liveChannelBean.getId());
            cloudStatisticsShareBean.setTitle(liveChannelBean.getCur_program_name());
            cloudStatisticsShareBean.setStsatis_sign("live");
            cloudStatisticsShareBean.setContent_type(String.valueOf(StatsContentType.live));
            cloudStatisticsShareBean.setColumn_name(liveChannelBean.getName());
            cloudStatisticsShareBean.setPublish_time(liveChannelBean.getCur_program_time());
        }
        return cloudStatisticsShareBean;

    }
}
