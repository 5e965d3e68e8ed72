/*
 * Keeps one WebSocket open to a statistics URL set through getInstance, resends events stored in
 * the local table whenever the socket opens, and answers server messages that carry a "k" interval
 * by scheduling a ping task. connect replaces any existing WsManager and attaches the shared
 * listener; onOpen calls sendDBAllMessage and each text frame goes to scheduledPingBack. sendEvent
 * is private, so within this class it is reached only from the stored-row flush and the ping task.
 * Unlike the cloud variant, an event is saved only when the socket is connected and sendMessage
 * returns false.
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

public class MXUModuleStatisticsUtil {
    private static final String TAG = "MXUModuleStatisticsUtil";
    private static MXUModuleStatisticsUtil mInstance;
    private Context mContext;
    /**
     * Static and rewritten on every getInstance call, so connect and sendEvent use the last URL
     * passed in; an empty value makes sendEvent return false at once.
     */
    private static String SOCKETSTATISTICURL;
    private WsManager wsManager;
    private String liveUrl;

    public MXUModuleStatisticsUtil(Context context) {
        mContext = context;
    }

    /**
     * The url is stored on each call, but the context only matters the first time, when the
     * instance is built from its application context.
     */
    public static synchronized MXUModuleStatisticsUtil getInstance(Context context, String url) {
        SOCKETSTATISTICURL = url;
        if (null == mInstance) {
            mInstance = new MXUModuleStatisticsUtil(context.getApplicationContext());
        }
        return mInstance;
    }

    public void connect() {
        LogUtil.d(TAG, "开始连线..." + SOCKETSTATISTICURL);
        liveUrl = SOCKETSTATISTICURL;
        // Rejects an empty URL or one with no "ws" in it, without stopping the current manager.
        if (TextUtils.isEmpty(liveUrl) || !liveUrl.contains("ws")) {
            LogUtil.e(TAG, "请填写 websocket 有效地址！");
            return;
        }
        // Any earlier manager is stopped and released before the new one replaces it.
        if (wsManager != null) {
            wsManager.stopConnect();
            wsManager = null;
        }
        // Protocol pings run every 5 seconds, OkHttp retries failed connections, and WsManager
        // reconnects by itself.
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
        // Releases the ping task through the pool helper; the future reference itself is not
        // cleared.
        if (null != future) {
            ThreadPoolUtil.releaseThreadPool(future);
        }
    }

    private WsStatusListener wsStatusListener = new WsStatusListener() {
        @Override
        public void onOpen(Response response) {
            LogUtil.d(TAG, "WsManager-----服务器连接成功");
            // Each time the socket opens, stored events are flushed.
            sendDBAllMessage();
        }

        @Override
        public void onMessage(String text) {
            LogUtil.d(TAG, "WsManager-----服务器接收新消息" + text);
            // Text frames are scanned for a "k" interval; others leave the ping task as it is.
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

    private boolean sendEvent(String json) {
        return sendEvent(json, true);
    }

    private boolean sendEvent(String json, boolean isSave) {
        if (TextUtils.isEmpty(SOCKETSTATISTICURL)) {
            return false;
        }

        boolean flag = false;
        // With no manager or no live socket, nothing is sent or stored and the method returns
        // false.
        if (wsManager != null && wsManager.isWsConnected()) {

            LogUtil.d(TAG, "sendEvent:" + json);

            flag = wsManager.sendMessage(json);

            // Storing happens only inside the connected branch, when sendMessage reports failure
            // and isSave is true.
            if (!flag && isSave) {
                StatisticsDBBean statisticsDBBean = new StatisticsDBBean();
                // Epoch milliseconds as text; this value is the key sendDBAllMessage uses to
                // delete the row after a successful resend.
                statisticsDBBean.setSavetime(System.currentTimeMillis() + "");
                statisticsDBBean.setMessage(json);
                AppStatisticsUtil.getFinalDb(mContext).save(statisticsDBBean);
            }
        }
        return flag;
    }

    private void sendDBAllMessage() {
        // Every stored row is resent with isSave false, so a failed resend leaves its row
        // untouched for the next open instead of adding a copy.
        List<StatisticsDBBean> mDbList = AppStatisticsUtil.getFinalDb(mContext).findAll(StatisticsDBBean.class);
        if (mDbList != null && mDbList.size() > 0) {
            LogUtil.d(TAG, "数据库数据 :" + mDbList.size());
            for (int i = 0; i < mDbList.size(); i++) {
                if (sendEvent(mDbList.get(i).getMessage(), false)) {
                    // A row is deleted only after its message was sent, by matching its savetime.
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
            // Unparseable JSON, or a non-numeric "k" that makes getInt throw, lands in the catch
            // below before the old task is released, so that task keeps running.
            JSONObject jsonObject = new JSONObject(json);
            // An absent or empty "k" returns early and leaves the current task alone.
            if (!jsonObject.has("k") || TextUtils.isEmpty(jsonObject.optString("k")))
                return;
            int k = jsonObject.getInt("k");
            LogUtil.d(TAG, "WsManager-----Ping间隔：" + k);

            // The interval is converted to milliseconds, for example k = 5 gives 5000. Each new
            // "k" message releases the previous task before scheduling its own.
            if (null != future) {
                ThreadPoolUtil.releaseThreadPool(future);
            }
            future = ThreadPoolUtil.executeScheduledThread(new Runnable() {
                @Override
                public void run() {
                    // The two serialized strings become key and value of the ping body, which is
                    // sent with isSave false and so is never stored.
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
