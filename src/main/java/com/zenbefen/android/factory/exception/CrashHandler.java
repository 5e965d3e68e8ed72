/*
 * Installs a single shared instance as the process-wide default handler for uncaught exceptions,
 * and handles each crash in three steps. The throwable's stack trace is turned into text and, when
 * Variable.CRASH_2_FILE is set, given an app, device and time header, then logged and written to a
 * timestamped log file. A pooled thread with its own Looper shows a restart dialog, and a report
 * carrying the exception message is sent. The context stored by init is used by the dialog, file,
 * restart and version lookups, so init must run before any crash. The Future of the dialog thread
 * is kept in a field so that dismissing the dialog can release that thread.
 */
package com.zenbefen.android.factory.exception;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.statistics.NewsReportExtraUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.util.ThreadPoolUtil;
import com.zenbefen.android.util.file.FileHelper;

import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Future;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static final String LATLONG = "latlong";
    private Context context;
    private static CrashHandler instance;

    private CrashHandler() {
    }

    /**
     * Synchronized, so threads that call this at the same time on first use still get one
     * instance.
     */
    public synchronized static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * Replaces whatever default handler was set before; ctx is kept for every later lookup made
     * while handling a crash.
     */
    public void init(Context ctx) {
        context = ctx;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, final Throwable ex) {
        getVersionInfo();
        // printStackTrace includes the cause chain, so nested exceptions appear in this text.
        final String crashInfo = getErrorInfo(ex);


        // The header, log line and file are produced only when this flag is on; the dialog and
        // report below run either way.
        if (Variable.CRASH_2_FILE) {
            StringBuilder crashInfoBuilder = new StringBuilder();
            crashInfoBuilder.append("应用信息：").append(Util.getProgramName(context) + " v" + Variable.APP_VERSION_NAME).append("\n");
            crashInfoBuilder.append("手机设备信息：").append(Build.MODEL).append("\n");
            crashInfoBuilder.append("手机系统版本：").append(Build.VERSION.RELEASE).append("\n");
            crashInfoBuilder.append("崩溃时间：").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())).append("\n");
            crashInfoBuilder.append("崩溃日志：").append("\n").append(crashInfo);
            LogUtil.e(crashInfoBuilder.toString());
            saveCrashInfo2File(crashInfoBuilder.toString());
        }

        // The dialog runs on a pooled thread that prepares its own Looper so the dialog and its
        // handlers have a message queue; loop() then keeps that thread busy, which is why the
        // Future is stored for release when the dialog is dismissed.
        future = ThreadPoolUtil.executeCachedThread(new Runnable() {

            @Override
            public void run() {
                Looper.prepare();
                showCrashDialog(ex.getMessage());
                Looper.loop();
            }
        });

        // The timestamp is in seconds, for example 1700000000123 ms becomes "1700000000"; six
        // empty fields sit between the device token and the exception message.
        HGLNewsReport.sendNewsReportByPlat(NewsReportExtraUtil.getNewYiChunUserInfoParams(
                "error",
                System.currentTimeMillis() / 1000 + "",
                Variable.SETTING_USER_ID,
                Variable.DEVICE_TOKEN,
                "", "", "", "", "", "", ex.getMessage()), "Yichun");

    }

    /**
     * Written in uncaughtException and read by the dismiss listener in showCrashDialog.
     */
    private Future future;

    /**
     * The argument is the exception message, not the stack trace, and it is added to the text only
     * in debug builds.
     */
    protected void showCrashDialog(String crashInfo) {
        final CustomDialog dialog = new CustomDialog(context);
        dialog.addButton(Util.getString(R.string.hoge_exit), null);
        dialog.addButton(Util.getString(R.string.continue_play), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.restartApplication(context);
            }
        });
        // Any dismissal, including the 30-second timeout, restarts with false, releases the dialog
        // thread and finishes the module and secondary activities.
        dialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                Util.restartApplication(context, false);
                ThreadPoolUtil.releaseThreadPool(future);
                BaseApplication.getInstance().finishAllModuleActivity();
                BaseApplication.getInstance().finishAllSecondActivity();
            }
        });
        dialog.setTitle(Util.getString(R.string.show_info));
        StringBuilder builder = new StringBuilder();
        builder.append(Util.getString(R.string.app_breakdown_restart) + "？\n");
        if (Variable.IS_DEBUG) {
            builder.append(Util.getString(R.string.exception_info) + ":\n" + crashInfo);
        }
        dialog.setMessage(builder.toString());
        // The system alert window type lets the dialog show without belonging to an activity
        // window.
        dialog.getDialog().getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.show();
        // Dismiss the dialog automatically after 30 seconds
        Util.getHandler(context).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Dismisses only if the dialog is still showing, so a dialog that was already
                // closed is not dismissed a second time.
                if (dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing()) {
                    dialog.getDialog().dismiss();
                }
            }
        }, 30000);
    }

    private String getErrorInfo(Throwable throwable) {
        StringWriter writer = new StringWriter();
        PrintWriter pw = new PrintWriter(writer);
        throwable.printStackTrace(pw);
        // Closing the PrintWriter flushes it, so the StringWriter holds the full trace before it
        // is read.
        pw.close();
        return writer.toString();
    }

    /**
     * Falls back to the localized "unknown version" string if the package lookup throws.
     */
    private String getVersionInfo() {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return Util.getString(R.string.version_unkonw);
        }
    }

    /**
     * First saves the current location fields as one comma-joined string under LATLONG, for
     * example "30.1,120.2,province,city,district,address". The file name only goes down to the
     * second, so two crashes in the same second share one name. The name is returned even when
     * nothing was written.
     */
    public String saveCrashInfo2File(String ex) {

        if (null != SharedPreferenceService.getInstance(BaseApplication.getInstance())) {
            String latLong = Variable.LAT + "," + Variable.LNG + ","
                    + Variable.LOCATION_PROVINCE_NAME + "," + Variable.LOCATION_CITY_NAME + "," + Variable.LOCATION_DISTRICT_NAME + "," + Variable.LOCATION_SHORT_ADDRESS;
            SharedPreferenceService.getInstance(BaseApplication.getInstance()).put(LATLONG, latLong);
        }


        StringBuilder sb = new StringBuilder();

        String time = new SimpleDateFormat("MM-dd-HH-mm-ss").format(new Date());
        String fileName = "log-" + time + ".log";

        try {
            // If external storage is not mounted, no file is written and nothing is logged.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

                boolean isFileExist = FileHelper.fileExist(Variable.LOG_PATH, fileName);
                if (!isFileExist) {
                    FileHelper.createFile(Variable.LOG_PATH, fileName);
                }
                // The stream is not opened in append mode, so an existing file of the same name is
                // overwritten.
                FileOutputStream fos = new FileOutputStream(Variable.LOG_PATH + fileName);
                fos.write(sb.append(ex).toString().getBytes());
                fos.close();
            }
        } catch (Exception e) {
            LogUtil.e("CrashHandler", e.getMessage());
        }
        return fileName;
    }
}
