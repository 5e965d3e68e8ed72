/*
 * Sends the device's android UDID inside a WanPuParam to a fixed endpoint through JSONAccessor on
 * a background thread, then logs the parameter object; the value returned by execute is not used.
 */
package com.zenbefen.android.hz24.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.cyterel.lib.communication.http.JSONAccessor;
import com.zenbefen.android.hz24.net.data.BaseResult;
import com.zenbefen.android.hz24.net.data.WanPuParam;

/**
 * wanpu渠道用
 *
 */
public class WanPuUtils {


    public static class UploadAndroidUDID extends AsyncTask<Void, Void, Void>{
        String androidUDID;
        Context context;


        public UploadAndroidUDID(String androidUDID, Context context) {
            this.androidUDID = androidUDID;
            this.context = context;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // doInBackground runs on AsyncTask's worker thread, so this network call stays off the
            // main thread; start it by calling execute() on a new instance.
            JSONAccessor ja = new JSONAccessor(context, 1);
            ja.enableJsonLog(true);
            WanPuParam wp = new WanPuParam();
            wp.setAndroidUDID(androidUDID);
            ja.execute("https://api.example/channel/wanpu", wp, BaseResult.class);
            Log.v("渠道统计", wp.toString());
            return null;
        }
    }


}
