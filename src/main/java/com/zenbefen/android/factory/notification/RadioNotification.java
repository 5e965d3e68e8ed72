/*
 * Shows and updates one ongoing media notification, with ID 1, built from a custom RemoteViews
 * layout that has a title, a description, an icon and play, pause and stop buttons. show fills the
 * text from SharedPreferences keys picked by the which argument, and its buttons send service
 * intents back to the calling component's own class. showSpot fills the live keys and sends its
 * buttons as broadcasts instead. Both methods rebuild mRemoteView on each call but reuse one
 * lazily created mNotification, and loadImg re-posts it once a remote icon finishes loading. The
 * constructor must run before either method, because it creates the channel that the notification
 * builder names on API 26 and above.
 */
package com.zenbefen.android.factory.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.inter.LoadingImageListener;
import com.zenbefen.android.util.ReflectUtil;
import com.zenbefen.android.util.SharedPreferenceService;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class RadioNotification {
    private SharedPreferenceService mSharedPreferenceService;
    private NotificationManager mNotificationManager;
    /**
     * Replaced on every show/showSpot call; the async image callback writes into whichever
     * instance is current when the bitmap arrives.
     */
    private RemoteViews mRemoteView;
    /**
     * Built once and then mutated in place on each call, so fields that a later call does not set,
     * such as contentIntent, keep their earlier values.
     */
    private Notification mNotification;
    private NotificationChannel channel;
    /**
     * Used both as the notify/startForeground ID and as the request code for the play and pause
     * service PendingIntents; the stop button uses request code 2.
     */
    public static final int NOTIFICATION_ID = 1;

    public RadioNotification(Context context) {
        mSharedPreferenceService = SharedPreferenceService.getInstance(context);
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel ID string must match the one passed to NotificationCompat.Builder in
            // show and showSpot, or the notification would name a channel that does not exist.
            channel = new NotificationChannel("RADIO_CHANNEL_ID", "RADIO_CHANNEL_NAME", NotificationManager.IMPORTANCE_DEFAULT);
            // 设置提示音为空
            channel.setSound(null, null);
            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(channel);
            }
        }
    }

    @SuppressLint("NewApi")
    public void show(Context context, int state, String which, String id) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return;
        }
        mRemoteView = new RemoteViews(context.getPackageName(),
                R.layout.radio_notification_layout);
        // Clearing first matters because setTitleAndDesc skips empty values, so a missing pref
        // leaves the text blank.
        mRemoteView.setTextViewText(R.id.notify_title, "");
        mRemoteView.setTextViewText(R.id.notify_desc, "");
        // which must be non-null. "audio" reads the live keys but loads no image, so the icon
        // stays as the layout default. An unrecognised value leaves both texts blank.
        if (which.equals("vod")) {
            setTitleAndDesc(context, mSharedPreferenceService.get("vod_play_program", ""),
                    mSharedPreferenceService.get("vod_play_name", ""));
            loadImg(context, mSharedPreferenceService.get("vod_play_logo", ""), R.drawable.app_logo);
        } else if (which.equals("live")) {
            setTitleAndDesc(context, mSharedPreferenceService.get("live_play_program", ""),
                    mSharedPreferenceService.get("live_play_name", ""));
            loadImg(context, mSharedPreferenceService.get("live_play_logo", ""), R.drawable.app_logo);
        } else if (which.equals("audio")) {
            setTitleAndDesc(context, mSharedPreferenceService.get("live_play_program", ""),
                    mSharedPreferenceService.get("live_play_name", ""));
        } else if (which.equals("music_center")) {
            setTitleAndDesc(context, mSharedPreferenceService.get("musiccenter_paly_name", ""),
                    mSharedPreferenceService.get("musiccenter_paly_singer", ""));
            loadImg(context, mSharedPreferenceService.get("musiccenter_paly_indexpic", ""), R.drawable.song_default_pic);
        }
        // 暂停按钮
        if (state == 0) {
            try {
                // The intent targets the context's own runtime class, and the PendingIntent is a
                // service one, so the button only reaches a component when the caller is a
                // Service.
                Intent intent = new Intent(context, Class.forName(context.getClass().getName()));
                intent.setAction("com.zenbefen.android.factory.audiopause");
                intent.setPackage(Variable.PACKAGE_NAME);// android更新策略
                intent.putExtra("outLink", id);
                intent.putExtra("state", "pause");
                intent.putExtra("continue_play", false);
                PendingIntent playIntent = null;
                // From API 31 a PendingIntent must state its mutability, so FLAG_IMMUTABLE is
                // added there. FLAG_UPDATE_CURRENT makes an existing matching PendingIntent take
                // the new outLink and state extras.
                if (Build.VERSION.SDK_INT >= 31) {
                    playIntent = PendingIntent.getService(context, NOTIFICATION_ID, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                } else {
                    playIntent = PendingIntent.getService(context, NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                }
                mRemoteView.setViewVisibility(R.id.notify_play, View.GONE);
                mRemoteView.setViewVisibility(R.id.notify_pause, View.VISIBLE);
                mRemoteView.setOnClickPendingIntent(R.id.notify_pause,
                        playIntent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        // 播放按钮
        if (state == 1) {
            try {
                Intent intent = new Intent(context, Class.forName(context.getClass().getName()));
                intent.setAction("com.zenbefen.android.factory.audioplaying");
                intent.setPackage(Variable.PACKAGE_NAME);// android更新策略
                intent.putExtra("state", "playing");
                intent.putExtra("outLink", id);
                PendingIntent pauseIntent = null;
                if (Build.VERSION.SDK_INT >= 31) {
                    pauseIntent = PendingIntent.getService(context,
                            NOTIFICATION_ID, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                } else {
                    pauseIntent = PendingIntent.getService(context,
                            NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                }
                mRemoteView.setViewVisibility(R.id.notify_play, View.VISIBLE);
                mRemoteView.setViewVisibility(R.id.notify_pause, View.GONE);
                mRemoteView.setOnClickPendingIntent(R.id.notify_play,
                        pauseIntent);
            } catch (Exception e) {
            }
        }
        // 停止按钮
        try {
            // The stop intent is always wired, whatever the state, and request code 2 keeps it
            // apart from the play and pause PendingIntents.
            Intent intent = new Intent(context, Class.forName(context.getClass().getName()));
            intent.setAction("com.zenbefen.android.factory.audiostop");
            intent.setPackage(Variable.PACKAGE_NAME);// android更新策略
            intent.putExtra("state", "stop");
            intent.putExtra("outLink", id);
            PendingIntent cancelIntent = null;
            if (Build.VERSION.SDK_INT >= 31) {
                cancelIntent = PendingIntent.getService(context, 2,
                        intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                cancelIntent = PendingIntent.getService(context, 2,
                        intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            mRemoteView.setOnClickPendingIntent(R.id.notify_cancel, cancelIntent);
        } catch (Exception ex) {
        }
        // The channel ID builder is needed on API 26 and above; older versions use a bare
        // Notification. The object is created only on the first call.
        if (mNotification == null) {
            if (Build.VERSION.SDK_INT >= 26) {
                mNotification = new NotificationCompat.Builder(context, "RADIO_CHANNEL_ID").build();
            } else {
                mNotification = new Notification();
            }
        }
        mNotification.icon = R.drawable.app_logo;
        // FLAG_NO_CLEAR together with FLAG_ONGOING_EVENT keeps the user from swiping the
        // notification away; only remove() takes it down.
        mNotification.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
        mNotification.contentView = mRemoteView;

        try {
            // With an empty id no new contentIntent is set, so a tap still opens whatever an
            // earlier call set on the reused notification.
            if (!TextUtils.isEmpty(id)) {
                Intent runIntent = null;
                // For "audio" the tap target is the activity mapped to "NewsDetail", with the raw
                // id as the "id" extra.
                if (TextUtils.equals(which, "audio")) {
                    Class Items = ReflectUtil.getClass(Go2Util.getActivityName("NewsDetail"));
                    runIntent = new Intent(context, Items);
                    runIntent.putExtra("id", id);
                } else {
                    // Example: "news/detail?id=5" splits into modelName "news", index "detail" and
                    // query "id=5". The activity for "detail" is started with an "extra" bundle
                    // holding sign="news" plus each parsed query pair. Only the first two slash
                    // segments are used. If the "?" falls outside the second segment,
                    // columnInfo[1] throws and the catch below leaves contentIntent unchanged.
                    if (id.contains("/") && id.contains("?")) {
                        String[] columnSign = id.split("/");
                        String[] columnInfo = columnSign[1].split("\\?");
                        String modelName = columnSign[0];
                        String index = columnInfo[0];
                        Map<String, String> params = Go2Util.parseParams(columnInfo[1]);
                        Class Items = ReflectUtil.getClass(Go2Util.getActivityName(index));
                        runIntent = new Intent(context, Items);
                        Bundle bundle = new Bundle();
                        bundle.putString("sign", modelName);
                        if (params != null) {
                            Set keys = params.keySet();
                            for (Iterator iterator = keys.iterator(); iterator.hasNext(); ) {
                                String key = (String) iterator.next();
                                String value = params.get(key);
                                bundle.putString(key, value);
                            }
                        }
                        runIntent.putExtra("extra", bundle);
                    }
                }
                if (runIntent != null) {
                    // Request code 0 with FLAG_UPDATE_CURRENT replaces the extras of the earlier
                    // tap intent for the same activity rather than adding a new one.
                    PendingIntent pendIntent = PendingIntent.getActivity(context, 0, runIntent, PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_IMMUTABLE : 0));
                    mNotification.contentIntent = pendIntent;
                }
            }
        } catch (Exception ex) {
        }
        // A Service caller is promoted to the foreground with this notification; any other context
        // just posts it.
        if (context instanceof Service) {
            ((Service) context).startForeground(NOTIFICATION_ID, mNotification);
        } else {
            mNotificationManager.notify(NOTIFICATION_ID, mNotification);
        }
    }

    /**
     * 现场直播显示标题
     *
     * @param context
     * @param state   0:显示暂停按钮，1：显示播放按钮
     * @param which
     * @param id      跳转链接
     */
    public void showSpot(Context context, int state, String which, String id) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return;
        }
        mRemoteView = new RemoteViews(context.getPackageName(),
                R.layout.radio_notification_layout);
        mRemoteView.setTextViewText(R.id.notify_title, "");
        mRemoteView.setTextViewText(R.id.notify_desc, "");
        setTitleAndDesc(context, mSharedPreferenceService.get("live_play_program", ""),
                mSharedPreferenceService.get("live_play_name", ""));
        loadImg(context, mSharedPreferenceService.get("live_play_logo", ""), R.drawable.app_logo);
        //暂停按钮
        if (state == 0) {
            try {
                // The buttons broadcast an action built from the package name, and setPackage
                // limits delivery to this app. The request code is the state itself (0 or 1), and
                // stop uses 2.
                Intent intent = new Intent(context.getPackageName() + ".spotBarBroadcastReceiver");
                intent.setPackage(Variable.PACKAGE_NAME);
                intent.putExtra("outLink", id);
                intent.putExtra("state", "pause");
                // No FLAG_UPDATE_CURRENT is passed here. A PendingIntent that already exists for
                // the same action and request code therefore keeps the outLink and state extras it
                // was first created with.
                PendingIntent intentService = PendingIntent.getBroadcast(context, state, intent, Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_IMMUTABLE : 0);
                mRemoteView.setViewVisibility(R.id.notify_play, View.GONE);
                mRemoteView.setViewVisibility(R.id.notify_pause, View.VISIBLE);
                mRemoteView.setOnClickPendingIntent(R.id.notify_pause, intentService);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        //播放按钮
        if (state == 1) {
            try {
                Intent intent = new Intent(context.getPackageName() + ".spotBarBroadcastReceiver");
                intent.setPackage(Variable.PACKAGE_NAME);
                intent.putExtra("outLink", id);
                intent.putExtra("state", "playing");
                PendingIntent intentService = PendingIntent.getBroadcast(context, state, intent, Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_IMMUTABLE : 0);
                mRemoteView.setViewVisibility(R.id.notify_play, View.VISIBLE);
                mRemoteView.setViewVisibility(R.id.notify_pause, View.GONE);
                mRemoteView.setOnClickPendingIntent(R.id.notify_play, intentService);
            } catch (Exception ex) {
            }
        }

        //退出广播
        try {
            Intent intent = new Intent(context.getPackageName() + ".spotBarBroadcastReceiver");
            intent.setPackage(Variable.PACKAGE_NAME);
            intent.putExtra("outLink", id);
            intent.putExtra("state", "stop");
            PendingIntent intentService = PendingIntent.getBroadcast(context, 2, intent, Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_IMMUTABLE : 0);
            mRemoteView.setOnClickPendingIntent(R.id.notify_cancel, intentService);
        } catch (Exception ex) {
        }
        if (mNotification == null) {
            if (Build.VERSION.SDK_INT >= 26) {
                mNotification = new NotificationCompat.Builder(context, "RADIO_CHANNEL_ID").build();
            } else {
                mNotification = new Notification();
            }
        }
        mNotification.icon = R.drawable.app_logo;
        //点击通知栏之后弹框不消失
        mNotification.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
        mNotification.contentView = mRemoteView;
        try {
            // Example: "live/spot" opens the activity mapped to "spot" with sign="live" in the
            // "extra" bundle. Unlike show, any query string stays part of the index, and an id
            // without "/" leaves contentIntent unchanged.
            if (!Util.isEmpty(id)) {
                if (id.contains("/")) {
                    String[] columnSign = id.split("/");
                    String modelName = columnSign[0];
                    String index = columnSign[1];

                    Class Items = ReflectUtil.getClass(Go2Util.getActivityName(index));
                    Intent runIntent = new Intent(context, Items);
                    Bundle bundle = new Bundle();
                    bundle.putString("sign", modelName);
                    runIntent.putExtra("extra", bundle);
                    PendingIntent pendIntent = PendingIntent.getActivity(context, 0, runIntent, PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_IMMUTABLE : 0));
                    mNotification.contentIntent = pendIntent;
                }
            }
        } catch (Exception ex) {

        }
        // This path always posts through the manager and never calls startForeground, even when
        // the context is a Service.
        mNotificationManager.notify(NOTIFICATION_ID, mNotification);
    }

    private void setTitleAndDesc(Context context, String title, String desc) {
        if (!TextUtils.isEmpty(title)) {
            mRemoteView.setTextViewText(R.id.notify_title, title);
        }
        if (!TextUtils.isEmpty(desc)) {
            mRemoteView.setTextViewText(R.id.notify_desc, desc);
        }
    }

    /**
     * An empty URL sets the fallback drawable at once. Otherwise a URL sized to 55dp square is
     * loaded in the background, and if loading fails the icon is left as the layout default.
     */
    private void loadImg(final Context context, String url, int id) {
        if (TextUtils.isEmpty(url)) {
            mRemoteView.setImageViewResource(R.id.notify_icon, id);
            return;
        }

        ImageLoaderUtil.loadingImg(context, Util.getImageUrlByWidthHeight(url, Util.dip2px(55), Util.dip2px(55)), new LoadingImageListener() {
            @Override
            public <T> void onResourceReady(T resource) {
                // RemoteViews changes show only when the notification is sent again, so the bitmap
                // is followed by a re-post through the same foreground or notify path that show
                // uses. The cast assumes the loader delivers a Bitmap.
                mRemoteView.setImageViewBitmap(R.id.notify_icon, (Bitmap) resource);
                if (mNotificationManager != null && mNotification != null) {
                    if (context instanceof Service) {
                        ((Service) context).startForeground(NOTIFICATION_ID, mNotification);
                    } else {
                        mNotificationManager.notify(NOTIFICATION_ID, mNotification);
                    }
                }
            }

            @Override
            public void onLoadFailed() {

            }
        });

    }

    /**
     * Cancels by the shared ID, which takes down whatever show or showSpot last posted.
     */
    public void remove() {
        mNotificationManager.cancel(NOTIFICATION_ID);
    }
}
