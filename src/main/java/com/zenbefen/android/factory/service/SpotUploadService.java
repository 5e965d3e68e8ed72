/*
 * Uploads a post as a multipart request on a background thread. When type is "0" it sends a new
 * item with title, brief and index picture; otherwise it sends a thread entry with numbered
 * images. Progress appears in an ongoing notification, and state goes out through local broadcasts
 * with the action Spot_Scene_Updata. onStartCommand copies the intent extras into fields, then a
 * new thread runs sendData, which builds the form map and calls postWithProgress. The request
 * callbacks only post numbered messages to the handler, which updates or cancels notification id
 * 0, shows toasts, broadcasts the state and stops the service on each final outcome.
 */
package com.zenbefen.android.factory.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenbefen.android.factory.modspotbase.R;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpotUploadService extends Service implements Runnable {
    private String address;
    private String videoUrl;
    private String duration;
    private String type;
    private String audioUrl;
    private String content;
    private String title;
    private List<String> picUrlList = new ArrayList<>();
    private String id_2;
    /**
     * Verb prefix for the result texts. sendData sets it to 创建 or 发布 before any message can reach
     * the handler.
     */
    private String tip = "";
    private String latitude;
    private String longitude;
    private String uploadUrl;
    private String materialAid;

    /**
     * Custom layout for the notification; the handler writes progress into it through
     * notification.contentView.
     */
    private RemoteViews view = null;
    /**
     * Starts as a bare Notification; on API 26 and above, onCreate replaces it with one built on
     * the spot_upload channel.
     */
    private Notification notification = new Notification();
    private NotificationManager manager = null;
    private Intent intent = null;
    private PendingIntent pIntent = null;

    @Override
    public void onCreate() {
        super.onCreate();
        manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        view = new RemoteViews(this.getPackageName(),
                R.layout.spot_progressbar);
        view.setImageViewResource(R.id.image, R.drawable.uplpoading);
        intent = new Intent(this, Notification.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // From API 31 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is used there
        // and FLAG_UPDATE_CURRENT below that level.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ) {
            pIntent = PendingIntent.getService(this, 0, intent,
                    PendingIntent.FLAG_IMMUTABLE);
        } else {
            pIntent = PendingIntent.getService(this, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // API 26 and above require a channel before notifying; the low-importance channel keeps
        // repeated progress updates from making a sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("spot_upload", "上传",
                    NotificationManager.IMPORTANCE_LOW));
            notification = new Notification.Builder(this, "spot_upload")
                    .setSmallIcon(R.drawable.uplpoading).build();
        }
        // These direct field assignments apply on every API level, so the custom progress view is
        // used in both branches.
        notification.icon = R.drawable.uplpoading;
        notification.contentIntent = pIntent;
        notification.contentView = view;

        // Type -1 marks the start broadcast. The final broadcasts carry 102 for success and 101
        // for failure in the same extra.
        sendBroad("start", "", -1);
    }

    private void sendBroad(String state, String backStr, int type) {
        Intent intent = new Intent();
        intent.setPackage(Variable.PACKAGE_NAME);
        intent.setAction("Spot_Scene_Updata");
        intent.putExtra("upload_state", state);
        intent.putExtra("backstr", backStr);
        intent.putExtra("type", type);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void sendBroad(String state, int progress) {
        Intent intent = new Intent();
        intent.setPackage(Variable.PACKAGE_NAME);
        intent.setAction("Spot_Scene_Updata");
        intent.putExtra("upload_state", state);
        intent.putExtra("progress", progress);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // Each start command overwrites these shared fields, which the new worker thread reads
        // afterwards.
        type = intent.getStringExtra("type");
        picUrlList = intent.getStringArrayListExtra("picUrlList");
        id_2 = intent.getStringExtra("id");

        title = intent.getStringExtra("title");
        address = intent.getStringExtra("address");
        content = intent.getStringExtra("brief");
        videoUrl = intent.getStringExtra("videoUrl");
        audioUrl = intent.getStringExtra("audioUrl");
        duration = intent.getStringExtra("duration");
        uploadUrl = intent.getStringExtra("uploadUrl");
        latitude = intent.getStringExtra("lat");
        longitude = intent.getStringExtra("lon");
        materialAid = intent.getStringExtra("aid");
        // A fresh thread per command runs run(), so sendData never blocks the main thread.
        Thread thread = new Thread(this);
        thread.start();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void run() {
        sendData();
    }

    private void sendData() {
        HashMap<String, Object> map = new HashMap<>();
        // Type "0" sends title and brief and sets the verb 创建. Any other value, including null,
        // sends the text as thread and uses 发布.
        if (TextUtils.equals("0", type)) {
            map.put("title", title);
            map.put("brief", content);
            tip = "创建";
        } else {
            map.put("thread", content);
            tip = "发布";
        }
        map.put("address", address);
        // Video and audio share the key media[]. When both paths are set, the audio file is put
        // later and replaces the video in the map.
        if (!TextUtils.isEmpty(videoUrl)) {//上传视频
            map.put("media[]", new File(videoUrl));
        }
        if (TextUtils.equals("0", type)) {
            // Every picture goes to the single key indexpic, so each put replaces the previous one
            // and only the last non-empty path remains. For example, ["a.jpg", "b.jpg"] leaves
            // b.jpg.
            if (picUrlList != null) {
                for (int i = 0; i < picUrlList.size(); i++) {
                    String picUrl = picUrlList.get(i);
                    if (!TextUtils.isEmpty(picUrl)) {
                        map.put("indexpic", new File(picUrl));//创建图片
                    }
                }
            }
        } else {
            // Here each picture keeps its list position as its index, so ["a", "", "b"] gives
            // image[0] and image[2].
            if (picUrlList != null) {
                for (int i = 0; i < picUrlList.size(); i++) {
                    String picUrl = picUrlList.get(i);
                    if (!TextUtils.isEmpty(picUrl)) {
                        map.put("image[" + i + "]", new File(picUrl));//创建子内容
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(audioUrl)) {//语音
            map.put("media[]", new File(audioUrl));
            // duration must be numeric whenever audioUrl is set, because parseLong throws
            // otherwise. It is divided by 1000 with integer division, so "45600" becomes "45".
            map.put("duration", (Long.parseLong(duration) / 1000) + "");
        }
        // Missing coordinates fall back to the app-wide Variable.LAT and Variable.LNG values.
        if (TextUtils.isEmpty(latitude)) {
            map.put("baidu_latitude", Variable.LAT);
        } else {
            map.put("baidu_latitude", latitude);
        }
        if (TextUtils.isEmpty(longitude)) {
            map.put("baidu_longitude", Variable.LNG);
        } else {
            map.put("baidu_longitude", longitude);
        }
        if (!TextUtils.isEmpty(id_2)) {
            map.put("id", id_2);
        }
        if (!TextUtils.isEmpty(materialAid)) {
            map.put("aid", materialAid);
        }
        // The URL is checked only after the map is built. An empty URL ends with message 3 and the
        // text 无效地址, without sending any request.
        if (TextUtils.isEmpty(uploadUrl)) {
            Message msg = new Message();
            msg.what = 3;
            msg.obj = "无效地址";
            handler.sendMessage(msg);
            return;
        }
        DataRequestUtil.getInstance(this).postWithProgress(uploadUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // A body beginning with [{ is read as an array, and its first object supplies
                // copywriting and status. A parse failure still reports success, with both values
                // left empty.
                if (!TextUtils.isEmpty(response) && response.startsWith("[{")) {

                    String copywriting = "";
                    String status = "";
                    try {
                        JSONArray arrays = new JSONArray(response);
                        JSONObject json = arrays.getJSONObject(0);
                        copywriting = JsonUtil.parseJsonBykey(json, "copywriting");
                        status = JsonUtil.parseJsonBykey(json, "status");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("copywriting", copywriting);
                    bundle.putString("status", status);
                    Message msg1 = new Message();
                    msg1.obj = bundle;
                    msg1.what = 0;
                    handler.sendMessage(msg1);
                    return;
                }

                // Error bodies are detected by substring. ErrorText is preferred, and ErrorCode is
                // used when ErrorText is empty; a non-JSON error body becomes a plain failure
                // (message 1).
                if (response.contains("ErrorText") || response.contains("ErrorCode")) {
                    try {
                        JSONObject json = new JSONObject(response);

                        String errorText = JsonUtil.parseJsonBykey(json, "ErrorText");

                        if (TextUtils.isEmpty(errorText)) {
                            errorText = JsonUtil.parseJsonBykey(json, "ErrorCode");
                        }
                        Message msg1 = new Message();
                        msg1.obj = errorText;
                        msg1.what = 3;
                        handler.sendMessage(msg1);
                        return;
                    } catch (JSONException e) {
                        handler.sendEmptyMessage(1);
                        return;
                    }
                }
                // Any other body is treated as success; if it is not a JSON object, copywriting
                // and status stay empty.
                String copywriting = "";
                String status = "";
                try {
                    JSONObject json = new JSONObject(response);
                    copywriting = JsonUtil.parseJsonBykey(json, "copywriting");
                    status = JsonUtil.parseJsonBykey(json, "status");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Bundle bundle = new Bundle();
                bundle.putString("copywriting", copywriting);
                bundle.putString("status", status);
                Message msg1 = new Message();
                msg1.obj = bundle;
                msg1.what = 0;
                handler.sendMessage(msg1);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                handler.sendEmptyMessage(1);
            }
        }, new HGLNet.ProgressResponseListener() {
            @Override
            public void progressResponse(int progress) {
                // Progress is capped at 92, so the bar shows at most 92% until the success handler
                // cancels the notification. For example, 97 is shown as 92.
                if (progress > 92) {
                    progress = 92;
                }
                Message msg1 = new Message();
                msg1.what = 2;
                msg1.arg1 = progress;
                handler.sendMessage(msg1);
            }
        }, map);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(final android.os.Message msg) {
            // Codes: 0 is success with a Bundle, 1 is failure, 2 is progress in arg1, and 3 is
            // failure with an optional text. Codes 0, 1 and 3 cancel notification 0 and stop the
            // service.
            switch (msg.what) {
                case 0:
                    //成功
                    String text = "";
                    String copywriting = "";
                    String status = "";
                    Bundle bundle = (Bundle) msg.obj;
                    if (bundle != null) {
                        copywriting = bundle.getString("copywriting");
                        status = bundle.getString("status");
                    }
                    // Server copywriting takes priority. Otherwise, status "0" gives for example
                    // 创建成功，等待审核, status "1" gives 创建成功, and any other status leaves the text
                    // empty.
                    if (!TextUtils.isEmpty(copywriting)) {
                        text = copywriting;
                    } else {
                        if (TextUtils.equals("0", status)) {
                            text = tip + "成功，等待审核";
                        } else if (TextUtils.equals("1", status)) {
                            text = tip + "成功";
                        }
                    }
                    if (manager != null) {
                        manager.cancel(0);
                    }
                    // Success shows no toast here; the text reaches listeners in the backstr extra
                    // with type 102.
                    sendBroad("success", text, 102);
                    stopSelf();
                    break;
                case 1:
                    //失败
                    CustomToast.showToast(getApplicationContext(), tip + "失败", 101);
                    if (manager != null) {
                        manager.cancel(0);
                    }
                    sendBroad("fail", tip + "失败", 101);
                    stopSelf();
                    break;
                case 2:
                    //进度
                    notification.contentView.setProgressBar(R.id.pb, 100, msg.arg1, false);
                    notification.contentView.setTextViewText(R.id.tv, "上传" + msg.arg1 + "%");
                    manager.notify(0, notification);
                    sendBroad("update", msg.arg1);
                    break;
                case 3:
                    //错误信息
                    if (msg != null && !TextUtils.isEmpty((String) msg.obj)) {
                        CustomToast.showToast(getApplicationContext(), (String) msg.obj, Toast.LENGTH_SHORT);
                    } else {
                        CustomToast.showToast(getApplicationContext(), tip + "失败", Toast.LENGTH_SHORT);
                    }

                    if (manager != null) {
                        manager.cancel(0);
                    }
                    // This path broadcasts the state error with progress 0 rather than fail, so
                    // listeners see it as a separate state.
                    sendBroad("error", 0);
                    stopSelf();
                    break;
                default:

                    break;
            }
        }
    };
}
