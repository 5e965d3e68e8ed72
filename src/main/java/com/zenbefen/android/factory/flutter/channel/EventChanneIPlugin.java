/*
 * Pushes native events to Flutter over one EventChannel. registerWith binds a new instance as the
 * channel's stream handler. The owner then feeds EventBean objects to handleMessage, which maps
 * each action to a plain string or to a map with an eventName and a JSON-string data field. Three
 * local broadcast receivers turn audio, phone and completion broadcasts into audio_play_back
 * events. Every path ends in send, which drops events while Flutter has no listener. onListen
 * stores the sink, and onCancel unregisters the receivers.
 */
package com.zenbefen.android.factory.flutter.channel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.views.floattigerview.TigerFloatViewUtil;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.EventChannel;

import java.util.HashMap;
import java.util.Map;

public class EventChanneIPlugin implements EventChannel.StreamHandler {
    private static final String channelName = "flutter.io/native_event_channel_method";
    private EventChannel eventChannel;
    /**
     * Null until Flutter calls onListen.
     */
    private EventChannel.EventSink events;

    private Context mContext;
    /**
     * The three receivers are always registered and cleared together, and the telephone receiver
     * being null serves as the flag for all three.
     */
    private TelephoneBroadcastReceiver telephoneBroadcastReceiver;
    private MediaStateBroadcastReceiver mediaStateBroadcastReceiver;
    private CompleteBroadCastReceiver completeBroadCastReceiver;

    public static EventChanneIPlugin registerWith(Context context, FlutterEngine flutterEngine) {
        return new EventChanneIPlugin(context, flutterEngine);
    }

    private EventChanneIPlugin(Context context, FlutterEngine flutterEngine) {
        mContext = context;
        eventChannel = new EventChannel(flutterEngine.getDartExecutor(), channelName);
        eventChannel.setStreamHandler(this);
        // Receivers are registered on LocalBroadcastManager here and again in onListen, and
        // unregistered in onCancel.
        registerReceiver();
    }

    private void registerReceiver() {
        // This guard makes registration idempotent, so the call here and the one in onListen never
        // register the same receivers twice.
        if (telephoneBroadcastReceiver != null) {
            return;
        }
        telephoneBroadcastReceiver = new TelephoneBroadcastReceiver();
        // Action names are prefixed with the app's package name, so a package "com.example"
        // listens for "com.example.telephone".
        IntentFilter telephoneIntentFilter = new IntentFilter(mContext.getPackageName() + ".telephone");
        LocalBroadcastManager.getInstance(mContext)
                .registerReceiver(telephoneBroadcastReceiver, telephoneIntentFilter);

        mediaStateBroadcastReceiver = new MediaStateBroadcastReceiver();
        IntentFilter mediaStateIntentFilter = new IntentFilter(mContext.getPackageName() + ".media.state");
        LocalBroadcastManager.getInstance(mContext)
                .registerReceiver(mediaStateBroadcastReceiver, mediaStateIntentFilter);

        completeBroadCastReceiver = new CompleteBroadCastReceiver();
        IntentFilter completeIntentFilter = new IntentFilter(mContext.getPackageName() + ".complete");
        LocalBroadcastManager.getInstance(mContext)
                .registerReceiver(completeBroadCastReceiver, completeIntentFilter);
    }

    private void unregisterReceiver() {
        // Calling this a second time, or before registration, does nothing. Nulling the fields
        // lets a later onListen register fresh receivers.
        if (telephoneBroadcastReceiver == null) {
            return;
        }
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(mContext);
        manager.unregisterReceiver(telephoneBroadcastReceiver);
        manager.unregisterReceiver(mediaStateBroadcastReceiver);
        manager.unregisterReceiver(completeBroadCastReceiver);
        telephoneBroadcastReceiver = null;
        mediaStateBroadcastReceiver = null;
        completeBroadCastReceiver = null;
    }

    public void send(Object event) {
        // With no listener the event is discarded, not queued.
        if (events == null) {
            return;
        }
        events.success(event);
    }

    /**
     * data holds a JSON string, not a nested map, for example
     * {"eventName":"onResume","data":"{\"sign\":\"s1\",\"router\":\"home\"}"}. router is added
     * only when the event's object is a String.
     */
    private void sendWithSign(EventBean event, String eventName) {
        Map<String, String> map = new HashMap<>();
        map.put("eventName", eventName);
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("sign", event.sign);
        if (event.object != null && event.object instanceof String) {
            String router = (String) event.object;
            dataMap.put("router", router);
        }
        map.put("data", new Gson().toJson(dataMap));
        send(map);
        // The flag is checked after sending. On onResume it is cleared and the float view is
        // shown. On onPause the view is hidden but the flag stays set, so the next onResume shows
        // it again.
        if (TextUtils.equals("onResume", eventName) && TigerFloatViewUtil.isHideTigerFloatView) {
            TigerFloatViewUtil.isHideTigerFloatView = false;
            TigerFloatViewUtil.setFloatViewVisibility(mContext, true);
        } else if (TextUtils.equals("onPause", eventName) && TigerFloatViewUtil.isHideTigerFloatView) {
            TigerFloatViewUtil.setFloatViewVisibility(mContext, false);
        }
    }

    public void handleMessage(EventBean event) {
        // Branches are tested in order and the first match wins; actions matching no branch are
        // ignored. Some branches send a bare string, others a map.
        if (TextUtils.equals("AUTHORITY_LOGIN_SUCCESS", event.action) || TextUtils.equals("AUTHORITY_PRMS_FAIL", event.action)) {
            send("getBaseAppinfo");
        } else if (EventUtil.isEvent(event, "video_play_back", "video_play_action")) {
            send("video_play_back");
        } else if (TextUtils.equals(Constants.ACTION_ON_RESUME, event.action)) {
            sendWithSign(event, "onResume");
        } else if (TextUtils.equals(Constants.ACTION_ON_PAUSE, event.action)) {
            sendWithSign(event, "onPause");
        } else if (TextUtils.equals(Constants.ACTION_ON_STOP, event.action)) {
            sendWithSign(event, "onStop");
        } else if (TextUtils.equals(Constants.ACTION_USER_VISIBLE_HINT_FALSE, event.action)) {
            sendWithSign(event, "userVisibleHintFalse");
        } else if (TextUtils.equals(Constants.ACTION_USER_VISIBLE_HINT_TRUE, event.action)) {
            sendWithSign(event, "userVisibleHintTrue");
        } else if (EventUtil.isEvent(event, "readNewsService", "readNews_finish_state")) {
            send("readNews_finish_state");
        } else if (EventUtil.isEvent(event, "refresh_subscribe_sign", "action_refresh_subscribe_list")) {
            // Assumes the object is a Bundle; any other type makes the cast throw. The boolean
            // travels as "1" or "0".
            Bundle bundle = (Bundle) event.object;
            String id = bundle.getString("id", "");
            boolean isSubsbried = bundle.getBoolean("isSubsbried");
            Map<String, String> map1 = new HashMap<>();
            map1.put("eventName", "refresh_subscribe_state");
            Map<String, String> dataMap = new HashMap<>();
            dataMap.put("subscribeId", id);
            dataMap.put("isSubscribe", isSubsbried ? "1" : "0");
            map1.put("data", new Gson().toJson(dataMap));
            send(map1);
        } else if (TextUtils.equals(Constants.ACTION_EVENT_BUS_TO_FLUTTER, event.action)) {
            // Forwards the object unchanged, so it must be a type the channel's codec can encode.
            send(event.object);
        } else if (TextUtils.equals(Constants.ACTION_EVENT_BUS_TO_FLUTTER_CLICKS, event.action)) {
            // Absent keys give null values, and Gson leaves null map entries out of the JSON by
            // default.
            Bundle bundle = (Bundle) event.object;
            String id = bundle.getString("id");
            String detail_click_num = bundle.getString(Constants.DETAIL_CLICK_NUM);
            Map<String, String> map1 = new HashMap<>();
            map1.put("eventName", "detail_click_num");
            Map<String, String> dataMap = new HashMap<>();
            dataMap.put("id", id);
            dataMap.put(Constants.DETAIL_CLICK_NUM, detail_click_num);
            map1.put("data", new Gson().toJson(dataMap));
            send(map1);
        } else if (EventUtil.isEvent(event, "refresh_subscribe_sign", "action_refresh_subscribe_state")) {
            // Sends only an eventName, with no data key.
            Map<String, String> map1 = new HashMap<>();
            map1.put("eventName", "refresh_list_subscribe_state");
            send(map1);

        } else if (TextUtils.equals(event.action, "appointment_cancel")) {
            Map<String, String> map1 = new HashMap<>();
            map1.put("eventName", "appointment_cancel");
            send(map1);

        } else if (TextUtils.equals("to_flutter_health_data", event.action)) {
            // steps and km are read as strings; Gson drops either one if it is null.
            Bundle bundle = (Bundle) event.object;
            Map<String, String> map1 = new HashMap<>();
            map1.put("eventName", "selectedPersonalTabBarGetHealthData");
            Map<String, String> dataMap = new HashMap<>();
            dataMap.put("steps", bundle.getString("steps"));
            dataMap.put("km", bundle.getString("km"));
            map1.put("data", new Gson().toJson(dataMap));
            send(map1);
        } else if (TextUtils.equals("refresh_recommend_list", event.action)) {
            Map<String, String> map1 = new HashMap<>();
            map1.put("eventName", "refresh_recommend_list");
            send(map1);
        }
    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink eventSink) {
        // The sink is stored before the receivers are ensured, so a broadcast arriving now can
        // already be delivered.
        events = eventSink;
        registerReceiver();
    }

    @Override
    public void onCancel(Object arguments) {
        // Only the receivers are removed; the stored sink is kept.
        unregisterReceiver();

    }


    private class MediaStateBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Forwards the state extra as given; it is null when the broadcast carries none.
            String state = intent.getStringExtra("state");
            Map<String, String> map = new HashMap<>();
            map.put("eventName", "audio_play_back");
            map.put("state", state);
            send(map);
        }
    }

    private class TelephoneBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every telephone broadcast is reported to Flutter as a pause, whatever its extras
            // hold.
            Map<String, String> map = new HashMap<>();
            map.put("eventName", "audio_play_back");
            map.put("state", "pause");
            send(map);
        }
    }

    private class CompleteBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Sends an empty state to signal completion.
            Map<String, String> map = new HashMap<>();
            map.put("eventName", "audio_play_back");
            map.put("state", "");
            send(map);
        }
    }
}
