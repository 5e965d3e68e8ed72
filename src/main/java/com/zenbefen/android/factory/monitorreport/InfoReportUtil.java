/*
 * Once a monitor host is configured, schedules periodic uploads of the MonitorReportBean rows kept
 * in the FinalDb database. Each run posts all rows as one JSON array in the "data" field. Only
 * after a successful answer does it delete exactly the rows it sent, so rows added during the
 * request stay for the next run.
 */
package com.zenbefen.android.factory.monitorreport;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ThreadPoolUtil;

import net.tsz.afinal.db.FinalDb;

import java.util.HashMap;
import java.util.List;

/**
 * Records the app's requests and uploads the kept records every ten minutes to the monitor
 * host of the configuration ("baseset/monitor_host"); without one nothing is recorded.
 */
public class InfoReportUtil {
    /**
     * Ten minutes is 10 × 60 × 1000 = 600000 ms; this value is both the first delay and the
     * interval.
     */
    private static final long PERIOD = 10 * 60 * 1000L;

    public static void startMonitorReport(final Context context) {
        final String host = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "baseset/monitor_host", "");
        if (TextUtils.isEmpty(host)) {
            return;
        }
        DataRequestUtil.getInstance(context).initMonitorReport();
        ThreadPoolUtil.executeScheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                upload(context, host + MonitorReportService.MONITOR_REPORT_URL);
            }
        }, PERIOD, PERIOD);
    }

    private static void upload(Context context, String url) {
        final FinalDb db = Util.getFinalDb();
        final List<MonitorReportBean> list = db.findAll(MonitorReportBean.class);
        if (list == null || list.isEmpty()) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("data", JSON.toJSONString(list));
        // No error listener is given, so after a failed post the rows stay and are sent again,
        // together with newer ones, on the next run.
        DataRequestUtil.getInstance(context).post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                for (MonitorReportBean bean : list) {
                    db.delete(bean);
                }
            }
        }, null, params);
    }
}
