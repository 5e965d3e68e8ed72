/*
 * Uploads one task's file to its upload URL, then posts the file's metadata to a second URL,
 * reporting the outcome through UploadSingleCallback. A file with more than one chunk is sent as
 * part files, one request at a time; each success starts the next chunk by recursion, and only the
 * response to the last chunk is parsed. The id from that response, together with the task's update
 * parameters, goes to updataFile, whose answer decides between onSucess and onError. The
 * uploadTask field remembers the last task passed in, so stopService can cancel it.
 */
package com.zenbefen.android.factory.fileupload;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.SingleUploadTask;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.encrypt.MD5;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.file.RandomFileUtil;
import com.zenbefen.android.factory.util.file.SingleFileUploadUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.EmptyUtils;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.json.CoreJsonUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 1.文件上传
 * 2.更新文件信息
 */
public class SingleM2OFileUpload {
    public SingleUploadTask uploadTask;

    public void upLoadFile(final Context mContext, final SingleUploadTask bundle, final UploadSingleCallback callback) {
        // Starts at the chunk stored on the task, so a task saved after a failure resumes from the
        // chunk that failed instead of from the beginning.
        upLoadFile(bundle.getChunk(), mContext, bundle, callback);
    }

    public void upLoadFile(final int chunk, final Context mContext, final SingleUploadTask bundle, final UploadSingleCallback callback) {
        File mfile = new File(bundle.getLocalPath());
        String mUpLoadPath = "";
        //分片上传时 取出当前分片文件
        if (bundle.getChunks() > 1 && chunk <= bundle.getChunks() - 1) {
            File file = new File(Variable.FILE_PATH + "/" + ".part" + chunk + mfile.getName());
            if (!file.exists())
                new RandomFileUtil(bundle.getLocalPath()).splitIndexFile(chunk);
            mUpLoadPath = file.getPath();
        } else {
            mUpLoadPath = bundle.getLocalPath();
        }
        uploadTask = bundle;
        HashMap<String, Object> fileMap = new HashMap<>();
        fileMap.put("file", new File(mUpLoadPath));
        // Media uploads carry extra form fields: the original name, the chunk index as blobname,
        // the user token, the chunk count as lastone on the final chunk, and the whole file's MD5
        // as Content when it could be computed.
        if(SingleFileUploadUtil.isMedia(mUpLoadPath)){
            fileMap.put("filename", mfile.getName());
            fileMap.put("blobname", chunk);
            fileMap.put("access_token", Variable.SETTING_USER_TOKEN);
            if (chunk == bundle.getChunks() - 1) {
                fileMap.put("lastone", bundle.getChunks());
            }
            //MD5校验
            String fileMD5 = MD5.getFileMD5(new File(bundle.getLocalPath()));
            if (EmptyUtils.isNotEmpty(fileMD5)){
                fileMap.put("Content", fileMD5);
                LogUtil.d("upload", "视频断点上传Md5 校验：" + fileMD5);
            }
        }
        // Set before the request so the progress callback and the service's error handler see
        // which chunk is in flight.
        bundle.setChunk(chunk);
        DataRequestUtil.getInstance(mContext).postWithProgress(bundle.getUploadUrl(), new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // Only the last chunk, or an unchunked file, has its response checked. An
                // error_code of 0 or 200 moves on to updataFile; any other code, or unparseable
                // JSON, sets status 3 and fails with the upload error string.
                if (chunk == bundle.getChunks() - 1 || bundle.getChunks() <= 1) {
                    try {
                        JSONObject jo = new JSONObject(response);
                        String errorCode = CoreJsonUtil.parseJsonBykey(jo, "error_code");
                        if (TextUtils.equals(errorCode, "0") || TextUtils.equals(errorCode, "200")) {
                            JSONObject joData = jo.optJSONObject("data");
                            if (SingleFileUploadUtil.isMedia(bundle.getLocalPath()) && TextUtils.equals(errorCode, "0") && joData != null) {
                                updataFile(bundle, callback, joData);
                            } else {
                                updataFile(bundle, callback, joData);
                            }
                        } else {
                            bundle.setUploadStatu(3);
                            callback.onError(bundle, mContext.getString(R.string.file_upload_error));
                        }
                    } catch (Exception e) {
                        bundle.setUploadStatu(3);
                        callback.onError(bundle, mContext.getString(R.string.file_upload_error));
                    }
                } else {
                    // A non-final chunk succeeded without its response being inspected. Its part
                    // file is deleted and the next chunk is sent with the same task and callback.
                    File file = new File(Variable.FILE_PATH + "/", ".part" + chunk + new File(bundle.getLocalPath()).getName());
                    file.delete();
                    upLoadFile(chunk + 1, mContext, bundle, callback);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // A network failure on any chunk sets status 3 and passes the error text through;
                // the chunk index left on the task is the one that failed.
                bundle.setUploadStatu(3);
                callback.onError(bundle, error);
            }
        }, new HGLNet.ProgressResponseListener() {
            @Override
            public void progressResponse(int progress) {
                callback.onProgress(bundle, progress);

            }
        }, fileMap);
    }

    private void updataFile(final SingleUploadTask bundle, final UploadSingleCallback callback,JSONObject joData){
        // vid comes from the upload response's data id. Every key in the task's update parameter
        // JSON is then added as a string, replacing vid if the same key appears. If that JSON does
        // not parse, the request is still sent with vid alone.
        String jsonData = bundle.getUpdataParam();
        HashMap<String, Object> params = new HashMap<>();
        params.put("vid", CoreJsonUtil.parseJsonBykey(joData, "id"));
        try {
            JSONObject obj = new JSONObject(jsonData);
            Iterator<String> it = obj.keys();
            while (it.hasNext()) {
                String key = it.next();
                params.put(key, obj.optString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = bundle.getUpdataUrl();

        DataRequestUtil.getInstance(BaseApplication.getInstance()).post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    String error_code = CoreJsonUtil.parseJsonBykey(object, "error_code");
                    String error_message = CoreJsonUtil.parseJsonBykey(object, "error_message");
                    CoreJsonUtil.parseJsonBykey(object, "success_message");
                    // Only an error_code of 0 counts as success here. Otherwise the server's
                    // error_message goes to onError, and an unparseable body gives the generic
                    // upload error string.
                    if (TextUtils.equals("0", error_code)) {
                        callback.onSucess(bundle);
                    } else {
                        callback.onError(bundle, error_message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError(bundle, BaseApplication.getInstance().getString(R.string.file_upload_error));
                }

            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                callback.onError(bundle, error);
            }
        }, params);
    }

    public void stopService() {
        // Cancels through DataRequestUtil using the id of the last task passed to upLoadFile;
        // before the first upload it does nothing.
        if (uploadTask != null)
            DataRequestUtil.getInstance(BaseApplication.getInstance()).cancel(uploadTask.getTaskid());

    }
}
