/*
 * Connects to a WebSocket that streams live danmaku comments and adds each incoming text message
 * to the player's danmaku layer. It also builds outgoing comments in the same envelope. connect
 * adds request-header values to the URL as query parameters, replaces any earlier connection and
 * routes text frames through the listener into send, which drops messages while the player is
 * stopped. disconnect clears the screen and closes the socket, so sendMessage has effect only
 * between a successful connect and disconnect.
 */
package com.zenbefen.android.factory.danma;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.DanmuBean;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.SharedPreferenceService;
import com.rabtman.wsmanager.WsManager;
import com.rabtman.wsmanager.listener.WsStatusListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Response;

import okio.ByteString;

import org.json.JSONException;
import org.json.JSONObject;

public class DanmakuLiveDataUtil {

    /**
     * The player is dereferenced without null checks by send, the listener and disconnect, so it
     * must be non-null.
     */
    private VideoPlayerBase mVideoViewLayout;
    private static final String TAG = "DanmakuLiveDataUtil";
    private Context context;
    /**
     * This is null before connect and after disconnect. A rejected URL returns before this is
     * touched, so an earlier connection stays open.
     */
    private WsManager wsManager;
    protected SharedPreferenceService shared;

    public DanmakuLiveDataUtil(Context context, VideoPlayerBase videoViewLayout, SharedPreferenceService shared) {
        this.context = context;
        this.mVideoViewLayout = videoViewLayout;
        this.shared = shared;
    }

    /**
     * 连线获取数据
     */
    public void connect(String socketUrl) {
        LogUtil.e("开始连线...");
        String url = getUrl(socketUrl);
        if (TextUtils.isEmpty(url) || !url.contains("ws")) {
            LogUtil.e("请填写 websocket 有效地址！");
            return;
        }
        // Stopping the old manager first means each connect call leaves a single socket feeding
        // the player, not several delivering the same comments.
        if (wsManager != null) {
            wsManager.stopConnect();
            wsManager = null;
        }
        // 10000 / 5000 is integer division, giving a ping every 2 seconds.
        OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                .pingInterval(10000 / 5000, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();

        wsManager = new WsManager.Builder(context)
                .client(okHttpClient)
                .needReconnect(true)
                .wsUrl(url)
                .build();
        // The listener is attached before startConnect, so onOpen and the first messages are
        // routed through it.
        wsManager.setWsStatusListener(wsStatusListener);
        wsManager.startConnect();
    }

    /**
     * 拼写URL参数
     */
    private String getUrl(String socketUrl) {
        Map<String, String> extraMap = Util.getSocketRequestHeaders(context);
        if (extraMap != null && extraMap.size() > 0) {
            Iterator<String> iterator = extraMap.keySet().iterator();
            StringBuilder stringBuilder = new StringBuilder(socketUrl);
            int i = 0;
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (i == 0) {
                    stringBuilder.append("?");
                } else {
                    stringBuilder.append("&");
                }
                stringBuilder.append(key);
                stringBuilder.append("=");
                stringBuilder.append(extraMap.get(key));
                i++;
            }
            socketUrl = stringBuilder.toString();
        }
        return socketUrl;
    }

    /**
     * websocket 连接状态与消息回调
     */
    private WsStatusListener wsStatusListener = new WsStatusListener() {
        @Override
        public void onOpen(Response response) {
            LogUtil.d(TAG, "WsManager-----服务器连接成功");
        }

        @Override
        public void onMessage(String text) {
            LogUtil.d(TAG, "WsManager-----服务器接收新消息" + text);
            //发送列表消息
            if (mVideoViewLayout.isStop()) {
                return;
            }
            if (text != null) {
                send(text);
            }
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

        // Failures are only logged; retrying is left to the manager's needReconnect setting.
        @Override
        public void onFailure(Throwable t, Response response) {
            LogUtil.d(TAG, "WsManager-----服务器连接失败");
        }
    };

    /**
     * Expects {"websocket_text":{"content":..,"extend":"<JSON string>"}}, where extend holds
     * model, font_size and color. A message without websocket_text is ignored, and a malformed
     * model, font_size or color drops the message.
     */
    public void send(String result) {
        if (mVideoViewLayout.isStop()) {
            return;
        }
        try {
            JSONObject object = new JSONObject(result);
            JSONObject txt = object.optJSONObject("websocket_text");
            if (txt == null) return;
            String extend = txt.optString("extend");
            // If extend is absent, optString returns "" and new JSONObject("") throws
            // JSONException, so the message is dropped.
            JSONObject extendjson = new JSONObject(extend);
            // Shows the comment 200 ms past the current playback position so it does not land
            // behind the playhead. getDanmakuUtil() is checked for null first.
            if (mVideoViewLayout.getDanmakuUtil() == null) return;
            long timeStamp = mVideoViewLayout.getDanmakuUtil().getCurrentPosition() + 200;
            // A non-numeric value throws NumberFormatException, a subclass of
            // IllegalArgumentException, so the catch below drops the message.
            int dm_model = Integer.valueOf(JsonUtil.parseJsonBykey(extendjson, "model"));
            int font_size = Integer.valueOf(JsonUtil.parseJsonBykey(extendjson, "font_size"));
            String color = JsonUtil.parseJsonBykey(extendjson, "color");
            String content = JsonUtil.parseJsonBykey(txt, "content");

            if (TextUtils.isEmpty(content)) return;
            if (mVideoViewLayout.getDanmakuUtil() != null) {
                // font_size 1 maps to 14 and 2 to 16; any other value falls back to 14. The color
                // arrives without "#": "ff0000" becomes "#ff0000", while an unparsable value
                // throws IllegalArgumentException and drops the message.
                mVideoViewLayout.getDanmakuUtil().addDanmaku(
                        content,
                        dm_model,
                        12,
                        false, true,
                        timeStamp,
                        font_size == 1 ? 14 : font_size == 2 ? 16 : 14,
                        Color.parseColor("#" + color)
                );
            }
        } catch (JSONException | IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the comments already on screen before closing the socket; sendMessage does nothing
     * until connect runs again.
     */
    public void disconnect() {
        mVideoViewLayout.getDanmakuUtil().clear();
        if (wsManager != null) {
            wsManager.stopConnect();
            wsManager = null;
        }
    }

    /**
     * When not connected, the comment is silently dropped.
     */
    public void sendMessage(DanmuBean bean) {
        if (wsManager != null) {
            wsManager.sendMessage(getLiveMessage(bean));
        }
    }

    /**
     * 直播平台发送弹幕websocket消息
     */
    public String getLiveMessage(DanmuBean bean) {
        // The envelope is built by hand around the JSON of param, giving {"websocket_text":{...}},
        // the shape send expects. extend goes in as a string, so its JSON is escaped, and send
        // parses it back with new JSONObject(extend). HashMap gives no fixed key order.
        StringBuilder stringBuilder = new StringBuilder();
        Map<String, Object> param = new HashMap<>();
        param.put("content", bean.getContent());
        // The time is in seconds: 1700000000123 ms becomes 1700000000.
        param.put("play_time", System.currentTimeMillis() / 1000);
        param.put("original_content_id", bean.getOriginal_content_id());
        param.put("original_content_title", bean.getOriginal_content_title());
        param.put("device_token", Util.getDeviceInfo(context));
        // The user fields are read from the global Variable values at call time, so they reflect
        // the current login.
        param.put("access_token", Variable.SETTING_USER_TOKEN);
        param.put("user_id", Variable.SETTING_USER_ID);
        param.put("user_name", Variable.SETTING_USER_NAME);
        param.put("msg_type", "content");
        param.put("group_bundle", "app");
        param.put("user_pic", Variable.SETTING_USER_AVATAR);
        param.put("source_bundle", bean.getSource_bundle());
        param.put("source_title", bean.getSource_title());
        String extend = getExtra(bean);
        param.put("extend", extend);
        param.put("program_start_time", bean.getProgram_start_time());
        param.put("program_end_time", bean.getProgram_end_time());
        stringBuilder.append("{");
        stringBuilder.append("\"websocket_text\"");
        stringBuilder.append(":");
        stringBuilder.append(new JSONObject(param).toString());
        stringBuilder.append("}");
        // the message carries the access token, so only its size is logged
        LogUtil.i("TAG", "WEBSORK:" + stringBuilder.length());
        return stringBuilder.toString();
    }

    /**
     * Uses the same key names (color, font_size, model) that send reads back from extend.
     */
    public String getExtra(DanmuBean bean) {
        Map<String, Object> param = new HashMap<>();
        param.put("color", bean.getColor());
        param.put("font_size", bean.getFontsize());
        param.put("model", bean.getModel());
        return new JSONObject(param).toString();
    }
}
