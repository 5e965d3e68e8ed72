/*
 * Static helpers used across the app, sharing no state except the lazily built OkHttpClient.
 * Request parameters flow from a parameter object through getPostMap (reflection into a map) and
 * getMapParams (sorted strings) into createSign, which hashes them with a secret key. The time
 * helpers all go through parseTime, which accepts epoch numbers and several date patterns, then
 * format with Locale.CHINA. The other helpers cover login and network checks, counts and sizes as
 * text, distance, image loading, pausing players by local broadcast, and cache cleanup.
 */
package com.zenbefen.android.hz24.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.VideoView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.Glide;
import com.cyterel.lib.communication.http.JSONAccessor;
import com.bumptech.glide.request.RequestOptions;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.net.data.BaseResult;
import com.zenbefen.android.hz24.net.data.UploadPushInfoParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Shared helpers of the app: building the HTTP client, signing request parameters, login and
 * network checks, number and time formatting, image loading.
 */
public class CommonUtils {

    /** Action sent when a live or video player starts, so other players on screen pause. */
    public static final String ACTION_LIVE_PLAY = "com.zenbefen.android.hz24.LIVE_PLAY";

    /** The login screen, named so that these helpers don't depend on the screens. */
    private static final String LOGIN_ACTIVITY = "com.zenbefen.android.hz24.activity.LoginActivity";

    /**
     * Shared by every Retrofit that buildRetrofit makes, so all of them use the same connections
     * and timeouts; it is created on first use under the class lock.
     */
    private static OkHttpClient sClient;

    private static synchronized OkHttpClient getClient() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return sClient;
    }

    /** A Retrofit for the given base URL, replies parsed with Gson. */
    public static Retrofit buildRetrofit(String baseUrl) {
        // Each call builds a new Retrofit, but all of them reuse the one client.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(getClient())
                .addConverterFactory(GsonConverterFactory.create())
                // the callbacks touch the views: on the main thread, as Retrofit does by itself on Android
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                .build();
    }

    /** The non-null fields of a parameter object (its class and superclasses), sorted by name, for signing. */
    public static Map<String, String> getMapParams(Object param) {
        // The TreeMap keeps the keys in name order, and values become text with String.valueOf.
        // The "sign" entry is dropped, so it is not part of what gets signed.
        Map<String, String> map = new TreeMap<String, String>();
        for (Map.Entry<String, Object> entry : getPostMap(param).entrySet()) {
            if (!"sign".equals(entry.getKey())) {
                map.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return map;
    }

    /** The non-null fields of a parameter object (its class and superclasses), as form fields. */
    public static Map<String, Object> getPostMap(Object param) {
        Map<String, Object> map = new HashMap<String, Object>();
        // A null parameter object gives an empty map.
        if (param == null) {
            return map;
        }
        // A Map argument is copied, dropping entries with a null key or value and turning the keys
        // into text.
        if (param instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) param).entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    map.put(String.valueOf(entry.getKey()), entry.getValue());
                }
            }
            return map;
        }
        // Walks from the object's class up to, but not including, Object. Subclass fields come
        // first, so the containsKey check skips a superclass field with the same name.
        for (Class<?> c = param.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || field.isSynthetic() || map.containsKey(field.getName())) {
                    continue;
                }
                try {
                    // Private fields need setAccessible before get; static and synthetic fields
                    // were already skipped, so only instance state is collected.
                    field.setAccessible(true);
                    Object value = field.get(param);
                    if (value != null) {
                        map.put(field.getName(), value);
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return map;
    }

    /** MD5 (upper case) of the sorted "key=value&" pairs with the secret key appended. */
    public static String createSign(Map<String, String> map, String key) {
        // Example: {b=2, a=1, c=""} with key K gives "a=1&b=2&key=K", whose MD5 is then
        // upper-cased; empty values are left out entirely.
        StringBuilder sb = new StringBuilder();
        // Copying into a TreeMap sorts the keys even when the caller passes an unsorted map.
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(map).entrySet()) {
            if (!TextUtils.isEmpty(entry.getValue()) && !"sign".equals(entry.getKey())) {
                sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
            }
        }
        sb.append("key=").append(key);
        // If MD5 is unavailable, md5 answers an empty string, so the sign is empty too.
        return md5(sb.toString()).toUpperCase(Locale.ROOT);
    }

    private static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff turns each signed byte into 0 to 255, and %02x pads it to two
                // hex digits, so a 16-byte digest gives 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            return "";
        }
    }

    /** The number in the text, or 0 when it is empty or not a number. */
    public static long parseLong(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean isEmptyString(String text) {
        // Besides null and blank text, the literal text "null" after trimming counts as empty.
        return text == null || text.trim().length() == 0 || "null".equals(text.trim());
    }

    /** True when a user is logged in; otherwise opens the login screen and answers false. */
    public static boolean checkLogin(Context context) {
        // Logged in means a user object with a non-empty user id; an id of "null" counts as logged
        // out.
        if (AppApplication.mUserInfo != null && !isEmptyString(AppApplication.mUserInfo.getUserid())) {
            return true;
        }
        Intent intent = new Intent();
        intent.setClassName(context, LOGIN_ACTIVITY);
        // Android throws when a non-activity context starts an activity without NEW_TASK, so that
        // flag is added here.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return false;
    }

    /** Pages that need the user: their URL asks for the user id. */
    public static boolean isNeedLoginUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String lower = url.toLowerCase(Locale.ROOT);
        // Lower-casing first makes the check case-insensitive, so "UserId=" matches too.
        return lower.contains("needlogin") || lower.contains("userid=");
    }

    public static boolean checkNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null, which is treated as offline.
        return info != null && info.isConnected();
    }

    /** Counts of ten thousand and more as "1.2万", others as they are. */
    public static String getCountStr(long count) {
        if (count >= 10000) {
            // 12345 gives 1.2345, formatted with "0.0" as "1.2万"; 9999 stays "9999".
            return new DecimalFormat("0.0").format(count / 10000.0) + "万";
        }
        return String.valueOf(count);
    }

    /** Like getCountStr, but a count of 0 gives an empty text. */
    public static String doMellion(long count) {
        if (count <= 0) {
            return "";
        }
        return getCountStr(count);
    }

    /** A duration in seconds as "mm:ss" (or "h:mm:ss"). */
    public static String changeTime(int seconds) {
        // Negative input counts as 0, giving "00:00". 3725 gives h=1, m=2, s=5, so "1:02:05",
        // while 125 gives "02:05".
        long total = Math.max(0, seconds);
        long h = total / 3600;
        long m = total % 3600 / 60;
        long s = total % 60;
        if (h > 0) {
            return String.format(Locale.ROOT, "%d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.ROOT, "%02d:%02d", m, s);
    }

    private static Date parseTime(String time) {
        if (isEmptyString(time)) {
            return null;
        }
        String t = time.trim();
        // Ten digits are read as seconds and multiplied by 1000; eleven to thirteen digits are
        // read as milliseconds.
        if (t.matches("\\d{10,13}")) {
            long v = Long.parseLong(t);
            return new Date(t.length() == 10 ? v * 1000 : v);
        }
        // Patterns are tried in order and the first that parses wins. parse needs only a matching
        // start of the text, so the longer patterns are tried first.
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy/MM/dd HH:mm:ss"};
        for (String p : patterns) {
            try {
                return new SimpleDateFormat(p, Locale.CHINA).parse(t);
            } catch (ParseException e) {
                // next pattern
            }
        }
        return null;
    }

    private static String format(Date date, String pattern) {
        // A new SimpleDateFormat per call is needed because SimpleDateFormat instances are not
        // thread-safe and these helpers may run on any thread.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** How long ago: "刚刚", "n分钟前", "n小时前", "n天前", else the date. */
    public static String getTimeDiff2(String time) {
        Date date = parseTime(time);
        if (date == null) {
            // Unreadable text is shown as given, and null as an empty text.
            return time == null ? "" : time;
        }
        long diff = System.currentTimeMillis() - date.getTime();
        // Future times give a negative diff and also show "刚刚". Integer division rounds down: 90
        // minutes is 5,400,000 ms, which gives "1小时前".
        if (diff < 60 * 1000L) {
            return "刚刚";
        } else if (diff < 3600 * 1000L) {
            return diff / (60 * 1000L) + "分钟前";
        } else if (diff < 24 * 3600 * 1000L) {
            return diff / (3600 * 1000L) + "小时前";
        } else if (diff < 30 * 24 * 3600 * 1000L) {
            // Under 30 days the count is in days; from 30 days on, the date itself is shown.
            return diff / (24 * 3600 * 1000L) + "天前";
        }
        return format(date, "yyyy-MM-dd");
    }

    /** Today's times as "HH:mm", others as "MM-dd HH:mm". */
    public static String getTimeDiff5(String time) {
        Date date = parseTime(time);
        if (date == null) {
            return time == null ? "" : time;
        }
        // Whether it is the same day is judged by comparing the date texts in the device's time
        // zone.
        if (format(date, "yyyy-MM-dd").equals(format(new Date(), "yyyy-MM-dd"))) {
            return format(date, "HH:mm");
        }
        return format(date, "MM-dd HH:mm");
    }

    /** The date as "yyyy-MM-dd". */
    public static String getTimeDiff6(String time) {
        Date date = parseTime(time);
        if (date == null) {
            return time == null ? "" : time;
        }
        return format(date, "yyyy-MM-dd");
    }

    /**
     * Reformats a time text. Type 1 gives "yyyy-MM-dd HH:mm:ss", 2 "yyyy-MM-dd HH:mm", 3
     * "MM-dd HH:mm", 4 "yyyy-MM-dd"; an empty text when it can't be read.
     */
    public static String getTimeStrToStr(String time, int fromType, int toType) {
        Date date = parseTime(time);
        if (date == null) {
            return "";
        }
        // toType 2, and any value not listed, uses the default "yyyy-MM-dd HH:mm".
        switch (toType) {
            case 1:
                return format(date, "yyyy-MM-dd HH:mm:ss");
            case 3:
                return format(date, "MM-dd HH:mm");
            case 4:
                return format(date, "yyyy-MM-dd");
            default:
                return format(date, "yyyy-MM-dd HH:mm");
        }
    }

    /** A time in milliseconds in the given pattern. */
    public static String getTimeFormat(long time, String pattern) {
        return format(new Date(time), pattern);
    }

    /** The distance in metres between two points (great circle). */
    public static double getDistance(LatLng start, LatLng end) {
        // Haversine formula on a sphere with the equatorial radius of 6378137 m; min(1, ...) keeps
        // rounding from pushing asin outside its domain.
        double lat1 = Math.toRadians(start.latitude);
        double lat2 = Math.toRadians(end.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(end.longitude - start.longitude);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6378137.0 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /** Opens the system page of this app's settings (to grant permissions). */
    public static void getAppDetailSettingIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The Uri "package:<name>" selects this app's page, and NEW_TASK lets a non-activity
        // context start it.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadImage(Context context, String url, int width, int height, ImageView imageView) {
        // override resizes the loaded image to width x height, and centerCrop fills that size,
        // cutting off the overflow.
        Glide.with(context).load(url).apply(new RequestOptions().override(width, height).centerCrop()).into(imageView);
    }

    public static void loadCircleImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    /**
     * Pauses the given player when another player starts (the LIVE_PLAY broadcast), and shows
     * its pause mark.
     */
    public static void sendLivePlayBroadcast(Context context, final View player) {
        // Without a pause mark, the broadcast only pauses the player.
        sendLivePlayBroadcast(context, player, null);
    }

    public static void sendLivePlayBroadcast(Context context, final View player, final View pauseView) {
        final BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // Only a VideoView that is playing is paused; other player views are left alone,
                // and only the pause mark is shown.
                if (player instanceof VideoView && ((VideoView) player).isPlaying()) {
                    ((VideoView) player).pause();
                }
                if (pauseView != null) {
                    pauseView.setVisibility(View.VISIBLE);
                }
            }
        };
        // The receiver lives while the player (or, without one, its pause mark) is on screen.
        View shown = player != null ? player : pauseView;
        if (shown == null) {
            return;
        }
        final LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        final IntentFilter filter = new IntentFilter(ACTION_LIVE_PLAY);
        // Registers at once when the view is already attached, because the attach callback below
        // fires only on later attaches. Each detach unregisters, so the receiver lives only while
        // the view is attached.
        if (shown.getWindowToken() != null) {
            manager.registerReceiver(receiver, filter);
        }
        shown.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                manager.registerReceiver(receiver, filter);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // A later reattach registers again, so registrations pair up with attachments.
                manager.unregisterReceiver(receiver);
            }
        });
    }

    /** Sends this device's push registration id, with the user's push choice, to the server. */
    public static void uploadPush(Context context) {
        // The thread keeps the application context rather than the caller's context, so the
        // calling activity can close in the meantime.
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONAccessor accessor = new JSONAccessor(appContext, 1);
                UploadPushInfoParams params = new UploadPushInfoParams();
                params.setAction("UPLOADPUSHINFO");
                params.setRegistration_id(SharePreferenceUtil.getPushChannelid(appContext));
                params.setDevice_type(1);
                // Without a logged-in user the push choice is sent as "0"; otherwise the user's
                // push value is sent as text.
                params.setIsReceivePush(AppApplication.mUserInfo == null ? "0"
                        : String.valueOf(AppApplication.mUserInfo.getPush()));
                // The reply is not read; the upload's outcome is not reported to the caller.
                accessor.execute("http://ahz.cityportal.example/ihangzhou/user", params, BaseResult.class);
            }
        }).start();
    }

    /** Makes a ListView inside a ScrollView as tall as all its rows. */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int total = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            // UNSPECIFIED lets each row take its natural height, whatever the list's own size.
            item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            total += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows: 3 rows of 100 px with a 2 px divider give 300 + 2 * 2 =
        // 304. An empty list gets height 0.
        params.height = total + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    /**
     * Unlike BitmapUtil.saveBitmapToFile, this writes at quality 90 and reports no result;
     * failures are only printed.
     */
    public static void saveBitmapToFile(Bitmap bitmap, File file) {
        if (bitmap == null || file == null) {
            return;
        }
        FileOutputStream out = null;
        try {
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** The rotation of a video in degrees, 0 when unknown. */
    public static int getVideoRotate(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            // A missing rotation value is null, which parseLong turns into 0.
            return (int) parseLong(rotation);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                // release sits in finally, so the retriever is freed on failure too; its own
                // errors are ignored.
                retriever.release();
            } catch (Exception e) {
                // ignore
            }
        }
    }

    /** The size in bytes of a file or folder. */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles gives null for an unreadable folder, which then counts as 0 bytes.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    /** A size in bytes as "B", "KB", "MB" or "GB". */
    public static String FormatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("#0.00");
        // Thresholds are powers of 1024: 1536 gives "1.50KB".
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    /** Deletes the app's cache folders. */
    public static void cleanCache(Context context) {
        // Only the contents are removed; the cache folders themselves stay. getExternalCacheDir
        // can be null without external storage, which deleteChildren skips.
        deleteChildren(context.getCacheDir());
        deleteChildren(context.getExternalCacheDir());
    }

    private static void deleteChildren(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Folders are emptied first, because delete fails on a folder that is not empty.
            if (child.isDirectory()) {
                deleteChildren(child);
            }
            child.delete();
        }
    }
}
