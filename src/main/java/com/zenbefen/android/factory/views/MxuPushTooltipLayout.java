package com.zenbefen.android.factory.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.widget.FrameLayout;

/**
 * The prompt to turn notifications on: made when the user has them off, it asks at once and
 * opens the app's notification settings on "open".
 */
public class MxuPushTooltipLayout extends FrameLayout {

    public MxuPushTooltipLayout(final Context context) {
        super(context);
        try {
            new AlertDialog.Builder(context)
                    .setMessage("打开推送通知，第一时间获取最新资讯")
                    .setPositiveButton("去开启", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    })
                    .setNegativeButton("暂不", null)
                    .show();
        } catch (RuntimeException e) {
            // not a screen context: no prompt
        }
    }
}
