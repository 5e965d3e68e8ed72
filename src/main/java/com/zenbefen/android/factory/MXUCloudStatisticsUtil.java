/*
 * Keeps one WebSocket open to a statistics URL and sends JSON event strings over it. Events that
 * cannot go out are stored in a local table and resent when the socket next opens. getInstance
 * records the URL in a static field and creates the single instance on its first call, and connect
 * reads that URL, replaces any existing WsManager and attaches the shared listener. From then on
 * the listener drives the work: onOpen flushes stored events through sendDBAllMessage, and each
 * text message goes to scheduledPingBack, which may schedule a ping task. Until connect has built
 * a connected manager, sendEvent cannot send and only stores.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ThreadPoolUtil;
import com.zenbefen.android.util.json.CoreJsonUtil;
import com.rabtman.wsmanager.WsManager;
import com.rabtman.wsmanager.listener.WsStatusListener;

import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Response;

import okio.ByteString;

import org.json.JSONObject;

public class MXUCloudStatisticsUtil {
    private static final String TAG = "MXUCloudStatisticsUtil";
    private static MXUCloudStatisticsUtil mInstance;
    private Context mContext;
    /**
     * Static, so every getInstance call replaces it, and connect and sendEvent read whatever URL
     * was passed last; an empty value makes sendEvent return false without storing anything.
     */
    private static String CLOUDSTATISTICURL;
    private WsManager wsManager;
    private String liveUrl;

    public MXUCloudStatisticsUtil(Context context) {
        mContext = context;
    }

    /**
     * The url argument is written on every call, even when the instance already exists, while the
     * context is used only to build the instance on the first call.
     */
    public static synchronized MXUCloudStatisticsUtil getInstance(Context context, String url) {
        CLOUDSTATISTICURL = url;
        if (null == mInstance) {
            mInstance = new MXUCloudStatisticsUtil(context.getApplicationContext());
        }
        return mInstance;
    }

    public void connect() {
        LogUtil.d(TAG, "开始连线..." + CLOUDSTATISTICURL);
        liveUrl = CLOUDSTATISTICURL;
        // An empty URL, or one without "ws" anywhere in it, is rejected here, leaving any existing
        // manager untouched.
        if (TextUtils.isEmpty(liveUrl) || !liveUrl.contains("ws")) {
            LogUtil.e(TAG, "请填写 websocket 有效地址！");
            return;
        }
        // The earlier manager is stopped and dropped before a new one is built, so repeated
        // connect calls do not keep a second manager from this instance.
        if (wsManager != null) {
            wsManager.stopConnect();
            wsManager = null;
        }
        // OkHttp sends protocol pings every 5 seconds and retries failed connections, and
        // WsManager is set to reconnect on its own.
        wsManager = new WsManager.Builder(mContext)
                .client(new OkHttpClient().newBuilder()
                        .pingInterval(5, TimeUnit.SECONDS)
                        .retryOnConnectionFailure(true)
                        .build())
                .needReconnect(true)
                .wsUrl(liveUrl)
                .build();
        wsManager.setWsStatusListener(wsStatusListener);
        wsManager.startConnect();
    }

    public void disconnect() {
        if (wsManager != null) {
            wsManager.stopConnect();
            wsManager = null;
        }
        // Releases the scheduled ping through the pool helper; the future field keeps its
        // reference afterwards.
        if (null != future) {
            ThreadPoolUtil.releaseThreadPool(future);
        }
    }

    private WsStatusListener wsStatusListener = new WsStatusListener() {
        @Override
        public void onOpen(Response response) {
            LogUtil.d(TAG, "WsManager-----服务器连接成功");
            // Every time the socket opens, the stored events are resent.
            sendDBAllMessage();
        }

        @Override
        public void onMessage(String text) {
            LogUtil.d(TAG, "WsManager-----服务器接收新消息" + text);
            // Each text frame is checked for a "k" interval; frames without one change nothing.
            scheduledPingBack(text);
        }

        @Override
        public void onMessage(ByteString bytes) {
            LogUtil.d(TAG, "WsManager-----服务器接收新消息bytes");
        }

        @Override
        public void onReconnect() {
            LogUtil.d(TAG, "WsManager-----服务器重连接中");
        }

        @Override
        public void onClosing(int code, String reason) {
            LogUtil.d(TAG, "WsManager-----服务器连接关闭中");
        }

        @Override
        public void onClosed(int code, String reason) {
            LogUtil.d(TAG, "WsManager-----服务器连接已关闭");
        }

        @Override
        public void onFailure(Throwable t, Response response) {
            LogUtil.d(TAG, "WsManager-----服务器连接失败");
        }
    };

    /**
     * Public entry point that passes isSave true, so an event that cannot go out now is kept for
     * the next open.
     */
    public boolean sendEvent(String json) {
        return sendEvent(json, true);
    }

    /**
     * Returns true only when the socket is connected and sendMessage succeeds. With isSave true, an
     * event that is not sent, on a live socket or while it is not connected, is stored for the
     * next open.
     */
    private boolean sendEvent(String json, boolean isSave) {
        if (TextUtils.isEmpty(CLOUDSTATISTICURL)) {
            return false;
        }

        boolean flag = false;
        // Before connect, or while the socket is down, flag stays false and the event goes
        // straight to storage when isSave is true.
        if (wsManager != null && wsManager.isWsConnected()) {

            LogUtil.d(TAG, "统计Json:" + json);

            flag = wsManager.sendMessage(json);
            LogUtil.d(TAG, "发送状态:" + flag);
        }
        if (!flag && isSave) {
            StatisticsDBBean statisticsDBBean = new StatisticsDBBean();
            // Save time as epoch milliseconds in a string; sendDBAllMessage later deletes the row
            // by matching this exact value.
            statisticsDBBean.setSavetime(System.currentTimeMillis() + "");
            statisticsDBBean.setMessage(json);
            AppStatisticsUtil.getFinalDb(mContext).save(statisticsDBBean);
        }
        return flag;
    }

    private void sendDBAllMessage() {
        // Each stored message is resent with isSave false, so a failed resend is not stored a
        // second time; its row simply stays and is tried again on the next open.
        List<StatisticsDBBean> mDbList = AppStatisticsUtil.getFinalDb(mContext).findAll(StatisticsDBBean.class);
        if (mDbList != null && mDbList.size() > 0) {
            LogUtil.d(TAG, "数据库数据 :" + mDbList.size());
            for (int i = 0; i < mDbList.size(); i++) {
                if (sendEvent(mDbList.get(i).getMessage(), false)) {
                    // Only rows whose send returned true are deleted, matched by their savetime.
                    String savetime = mDbList.get(i).getSavetime();
                    AppStatisticsUtil.getFinalDb(mContext)
                            .deleteByWhere(StatisticsDBBean.class, "savetime='" + savetime + "'");
                }
            }
        }
    }

    private java.util.concurrent.Future<String> future;

    /**
     * Schedules the ping task using the interval "k" (in seconds) sent by the server.
     */
    private void scheduledPingBack(String json) {
        try {
            // Malformed JSON, or a "k" that getInt cannot read as a number, throws into the catch
            // below before the release step, so any task already scheduled stays in place.
            JSONObject jsonObject = new JSONObject(json);
            // A missing or empty "k" returns before the current task is touched.
            if (!jsonObject.has("k") || TextUtils.isEmpty(jsonObject.optString("k")))
                return;
            int k = jsonObject.getInt("k");
            LogUtil.d(TAG, "WsManager-----Ping间隔：" + k);

            // Each message with "k" releases the previous task before scheduling its own. The
            // delay is in milliseconds, for example k = 30 gives 30000.
            if (null != future) {
                ThreadPoolUtil.releaseThreadPool(future);
            }
            future = ThreadPoolUtil.executeScheduledThread(new Runnable() {
                @Override
                public void run() {
                    // The ping body puts the two serialized strings inside braces as key and
                    // value, and it is sent with isSave false so pings are never stored.
                    String keyA = CoreJsonUtil.object2json("a");
                    String valP = CoreJsonUtil.object2json("p");
                    String jsonString = "{" + keyA + ":" + valP + "}";
                    sendEvent(jsonString, false);
                    LogUtil.d(TAG, "WsManager-----Ping");
                }
            }, k * 1000);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG, e.getMessage());
        }
    }

}
