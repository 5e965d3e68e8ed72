/*
 * Handles a tap on a push notification. It reads the target module, id and link from the intent
 * extras, sets the app-wide push-click flag and dismisses the notification. It then opens the
 * target through Go2Util and sends a statistics report built from the same extras.
 */
package com.zenbefen.android.factory.service;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.statistics.HGLNewsReport;

public class ClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String moudle_id = intent.getStringExtra("module_id");
            String id = intent.getStringExtra("id");
            String outlink = intent.getStringExtra("outlink");
            // A missing notifyId defaults to -1. In that case every notification of the app is
            // cleared instead of one, and the report receives the string "-1".
            int notifyId = intent.getIntExtra("notifyId", -1);
            //点击推送
            Variable.isClickTuiSong = true;
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                if (notifyId != -1) {
                    manager.cancel(notifyId);
                } else {
                    manager.cancelAll();
                }
            }
            Go2Util.goToForPush(context, moudle_id, id, outlink);

            //推送统计
            String title = intent.getStringExtra("title");
            String content = intent.getStringExtra("content");
            HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getPushNoticeParams(context, String.valueOf(notifyId), id, title, content, outlink));
        }
    }

}
