/*
 * Uploads identity-verification pictures in the background and reports each stage through local
 * broadcasts with the action UserIdentityVerification_Updata. A start command stores the picture
 * paths and target URL in fields, then sendData runs on a pooled thread whose Future is kept in
 * future. The network callbacks never touch the UI directly; they post numbered messages to the
 * handler. The handler shows toasts, broadcasts update, success or fail states, and stops the
 * service on any final outcome. onDestroy hands the Future back to ThreadPoolUtil.
 */
package com.zenbefen.android.factory.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

public class ModUserCenterAuthenticationService extends Service implements Runnable {


    /**
     * Replaced on each start command and read later on the worker thread by sendData.
     */
    private List<String> picUrlList = new ArrayList<>();
    private Future<String> future;
    /**
     * Last progress value that was broadcast; the handler forwards a progress message only when
     * its value is exactly five above this.
     */
    private int currentCount = 0;
    private String uploadUrl;

    @Override
    public void onCreate() {
        super.onCreate();
        // Sent once per service instance, so a second start command while an upload is still
        // running broadcasts no new start.
        sendBroad("start");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // Assumes the intent carries "picUrlList"; a null list makes sendData throw on
        // size().
        picUrlList = intent.getStringArrayListExtra("picUrlList");
        uploadUrl = intent.getStringExtra("uploadUrl");

        // The service itself is the Runnable, so run() executes sendData off the main thread.
        future = ThreadPoolUtil.executeCachedThread(this);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void run() {
        sendData();
    }

    private void sendBroad(String state) {
        Intent intent = new Intent();
        intent.setPackage(Variable.PACKAGE_NAME);
        intent.setAction("UserIdentityVerification_Updata");
        intent.putExtra("upload_state", state);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void sendBroad(String state, int progress) {
        Intent intent = new Intent();
        intent.setPackage(Variable.PACKAGE_NAME);
        intent.setAction("UserIdentityVerification_Updata");
        intent.putExtra("upload_state", state);
        intent.putExtra("progress", progress);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void sendData() {
        HashMap<String, Object> params = new HashMap<>();
        // The index i is kept even when an entry is skipped, so the list ["a", "", "b"] yields the
        // keys real_name_certificate[0] and real_name_certificate[2].
        for (int i = 0; i < picUrlList.size(); i++) {
            String picUrl = picUrlList.get(i);
            if (!TextUtils.isEmpty(picUrl)) {
                // Each picture gets its own indexed key, so every non-empty path is uploaded.
                params.put("real_name_certificate[" + i + "]", new File(picUrl));
            }
        }
        // The URL is checked only after params is built. An empty URL ends the upload with message
        // 3 and a local error text, without sending any request.
        if (TextUtils.isEmpty(uploadUrl)) {
            Message msg = new Message();
            msg.what = 3;
            msg.obj = getResources().getString(R.string.user_invalid_address);
            handler.sendMessage(msg);
            return;
        }
        DataRequestUtil.getInstance(this).postWithProgress(uploadUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // An ErrorText field takes priority over any other content. If the body contains
                // that text but is not a JSON object, the outcome becomes a plain failure (message
                // 1).
                if (!TextUtils.isEmpty(response) && response.contains("ErrorText")) {
                    try {
                        JSONObject json = new JSONObject(response);
                        String errorText = JsonUtil.parseJsonBykey(json, "ErrorText");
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

                // With a notice field, the default success text is replaced by notice and
                // copywriting_credit is appended after a full-width comma. For example, notice
                // "ok" and credit "+10" give "ok，+10".
                if (!TextUtils.isEmpty(response) && response.contains("notice")) {
                    try {
                        JSONObject json = new JSONObject(response);
                        String text = getResources().getString(R.string.user_upload_success);
                        String notice = JsonUtil.parseJsonBykey(json, "notice");
                        String copywriting_credit = JsonUtil.parseJsonBykey(json, "copywriting_credit");

                        if (!TextUtils.isEmpty(notice)) {
                            text = notice;
                        }
                        if (!TextUtils.isEmpty(copywriting_credit)) {
                            text = text + "，" + copywriting_credit;
                        }

                        Message msg1 = new Message();
                        msg1.obj = text;
                        msg1.what = 0;
                        handler.sendMessage(msg1);
                        return;
                    } catch (JSONException e) {
                        handler.sendEmptyMessage(1);
                        return;
                    }
                }
                // Any other body, including an empty one, counts as success with the default text.
                Message msg1 = new Message();
                msg1.obj = getResources().getString(R.string.user_upload_success);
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
                Message msg1 = new Message();
                msg1.what = 2;
                msg1.arg1 = progress;
                handler.sendMessage(msg1);
            }
        }, params);
    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the service, which is the main thread. Toasts and stopSelf therefore run there even though
     * the callbacks post from other threads.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(final android.os.Message msg) {
            // Codes: 0 is success with a text, 1 is failure, 2 is progress in arg1, and 3 is
            // failure with a server or local text. Codes 0, 1 and 3 broadcast a final state and
            // stop the service.
            switch (msg.what) {
                case 0:
                    //成功
                    CustomToast.showToast(getApplicationContext(), (String) msg.obj, 102);
                    sendBroad("success");
                    stopSelf();
                    break;
                case 1:
                    //失败
                    CustomToast.showToast(getApplicationContext(), (String) msg.obj, 101);
                    sendBroad("fail");
                    stopSelf();
                    break;
                case 2:
                    //进度
                    if (msg.arg1 == currentCount + 5) {
                        currentCount = msg.arg1;
                        sendBroad("update", msg.arg1);
                    }
                    break;
                case 3:
                    //错误信息
                    CustomToast.showToast(getApplicationContext(), (String) msg.obj, Toast.LENGTH_SHORT);
                    sendBroad("fail");
                    stopSelf();
                    break;
                default:

                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands the task started in onStartCommand back to ThreadPoolUtil when the service ends.
        ThreadPoolUtil.releaseThreadPool(future);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
