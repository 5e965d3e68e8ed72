package com.zenbefen.android.hz24;

import android.app.Activity;
import com.zenbefen.android.factory.application.MainApplication;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.text.TextUtils;

import com.cyterel.lib.util.DensityUtils;
import com.zenbefen.android.hz24.baidumap.LocationService;
import com.zenbefen.android.hz24.common.Settings;
import com.zenbefen.android.hz24.bus.net.data.GetRouteDetailResult;
import com.zenbefen.android.hz24.data.UserInfo;
import com.zenbefen.android.hz24.event.AddHistoryEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The application: holds the logged-in user, the local database, the list of open activities and
 * the small pieces of state that the screens share.
 */
public class AppApplication extends MainApplication {

    public static AppApplication myAppLication;

    /** The logged-in user, kept in shared preferences. */
    public static UserInfo mUserInfo;

    /** The app's local database (messages, cached events and lotteries). */
    public static SQLiteDatabase mDatabaseIHangZhou;

    /** Open activities, oldest first. */
    public static List<Activity> mActivityList = new ArrayList<Activity>();

    /** Id of the content being shared, and its kind (-1 when nothing is being shared). */
    public static String contentID = "";
    public static int shareType = -1;

    public static int showVideo;
    public static int showLive;
    public static boolean showDistance = true;

    public static boolean isPayOk = false;
    public static String mBusProtocol;
    public static GetRouteDetailResult mGetRouteDetailResult;

    /** Categories whose booking remark has been shown once. */
    public static Map<String, String> banLiBookMap = new HashMap<String, String>();

    /** The location client the map and nearby screens share. */
    public LocationService locationService;

    /** Set when the home columns were re-sorted, so the home tab reloads them. */
    public boolean hasSortChange = false;

    /** Result of the last WeChat payment: 1 paid, -1 failed, 0 none. */
    public int wechatPaySucess = 0;

    private double[] locations = new double[2];

    @Override
    public void onCreate() {
        super.onCreate();
        myAppLication = this;
        mUserInfo = new UserInfo(this);
        mDatabaseIHangZhou = openOrCreateDatabase("ihangzhou.db", Context.MODE_PRIVATE, null);
        locationService = new LocationService(getApplicationContext());
        // the screens size their views from the display's, measured once at start
        Settings.DISPLAY_WIDTH = getResources().getDisplayMetrics().widthPixels;
        Settings.DISPLAY_HEIGHT = getResources().getDisplayMetrics().heightPixels;
        Settings.STATUS_BAR_HEIGHT = DensityUtils.getStatusBarHeight(this);
        // the folder of the app's temporary files (the copy of a picked photo), made once at start
        Settings.TEMP_PATH = new java.io.File(getCacheDir(), "temp").getPath();
        new java.io.File(Settings.TEMP_PATH).mkdirs();
    }

    public static void addCurrentActivity(Activity activity) {
        mActivityList.add(activity);
    }

    /** The activity opened last, or null when none is open. */
    public static Activity getCurrentActivity() {
        if (mActivityList.isEmpty()) {
            return null;
        }
        return mActivityList.get(mActivityList.size() - 1);
    }

    /** Closes every open activity. */
    public static void finish() {
        List<Activity> activities = new ArrayList<Activity>(mActivityList);
        for (Activity activity : activities) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        mActivityList.clear();
    }

    /**
     * Records a browsing entry: the main screen uploads it for the logged-in user.
     */
    public static void addHistory(Context context, int type, String title, String content) {
        AddHistoryEvent event = new AddHistoryEvent();
        event.setType(type);
        event.setTitle(title);
        event.setContent(content);
        EventBus.getDefault().post(event);
    }

    public static String getAppVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getAppVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** Downloads the new version's package through the system download manager. */
    public void doUpdateTask(String apkUrl) {
        if (TextUtils.isEmpty(apkUrl)) {
            return;
        }
        DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager == null) {
            return;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl));
        request.setTitle(getString(R.string.app_name));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, "update.apk");
        manager.enqueue(request);
    }

    public void setLocations(double[] locations) {
        this.locations = locations;
    }

    public String getMacAddr() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return "";
        }
        WifiInfo info = wifiManager.getConnectionInfo();
        return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
    }
}
