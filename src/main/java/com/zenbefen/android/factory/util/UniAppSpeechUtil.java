/*
 * Wraps the NewsReadManager reading service in a lazily created singleton so the mini-program side
 * can play, pause, resume and stop reading. Building the instance starts the service, and
 * speechDestroy stops it, closes it, unbinds it and clears the instance. A later getInstance
 * therefore starts the service again.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UniAppSpeechUtil {

    private static UniAppSpeechUtil instance;

    /**
     * The check is not synchronized. The context is used only on first creation, and later calls
     * ignore their argument.
     */
    public static UniAppSpeechUtil getInstance(Context mContext){
        if (instance == null){
            instance = new UniAppSpeechUtil(mContext);
        }
        return instance;
    }


    private Context mContext;
    public static final String uniSign = "uni";

    UniAppSpeechUtil(Context mContext){
        this.mContext = mContext;
        NewsReadManager.initReadNewsService(mContext,uniSign,1,true,false,true);

    }

    public int speechStatus(){
        return NewsReadManager.getStatus();
    }

    public void speechPlay(String options){
        // Each field is parsed from a fresh JSONObject. If options is malformed, all four stay
        // null and nothing is played.
        String id = null,column_id = null,title = null,data = null;
        try {
            id = new JSONObject(options).optString("id");
            column_id = new JSONObject(options).optString("column_id");
            title = new JSONObject(options).optString("title");
            data = new JSONObject(options).optString("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An id and column_id pair takes precedence, and raw data is read only when either is
        // missing. If neither applies, the call does nothing. A missing title falls back to the
        // default label.
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(column_id)){
            NewsReadManager.initDataByIdView(uniSign,id,column_id);
        }else if (!TextUtils.isEmpty(data)){
            NewsReadManager.initDataByIdView(TextUtils.isEmpty(title)?"正在阅读":title);
            NewsReadManager.readContent(data);
        }
    }
    public void speechPause(){
        NewsReadManager.pause();
    }

    public void speechResume(){
        NewsReadManager.resume();
    }

    public void speechStop(){
        NewsReadManager.stop();
    }

    /**
     * Reading is stopped before the service is closed and unbound. Clearing instance afterwards
     * lets the next getInstance build and start a new service.
     */
    public void speechDestroy(){
        NewsReadManager.stop();
        NewsReadManager.closeService(mContext);
        NewsReadManager.unbindReadNewsService(mContext);
        instance = null;
    }
}
