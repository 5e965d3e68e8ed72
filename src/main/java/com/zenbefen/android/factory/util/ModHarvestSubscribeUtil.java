/*
 * Subscribes to or unsubscribes from an item by id through a configured endpoint, sending the user
 * through login first when no user token is set. goSetSubscribe and goRemoveSubscribe only decide
 * whether login is needed, then hand off to setSubscribe or removeSubscribe. Those build the URL
 * from the "har_to_subscribe" entry of api_data, post an "operation" of "sub" or "unsub", and map
 * the reply onto the ISubscribeLustener callbacks. A successful change also records a statistics
 * action and posts two "refresh_subscribe_sign" events so other screens can update their subscribe
 * list and state.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modharvestbase.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;

import java.util.HashMap;
import java.util.Map;

public class ModHarvestSubscribeUtil {

    /**
     * An empty Variable.SETTING_USER_TOKEN is taken as logged out: login opens under the "harvest"
     * key with the given action, and the subscribe request is sent only if login succeeds.
     * startSubscribe(true) marks a request that follows a login. startSubscribe(false) is passed
     * both when the user was already logged in and when login is cancelled, in which case no
     * request is made.
     */
    public static void goSetSubscribe(final Context mContext, final Map<String, String> api_data, final String id, final String action, final ISubscribeLustener listener){
        if(TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)){
            LoginUtil.getInstance(mContext).setUnregister(true);
            LoginUtil.getInstance(mContext).goLogin("harvest", action, new ILoginListener(action) {
                @Override
                public void onLoginSuccess(Context mContext) {
                    if(listener != null){
                        listener.startSubscribe(true);
                    }
                    setSubscribe(mContext,api_data,id,listener);
                }

                @Override
                public void onLoginCancel(Context mContext) {
                    if(listener != null){
                        listener.startSubscribe(false);
                    }
                }
            });
        }else{
            if(listener != null){
                listener.startSubscribe(false);
            }
            setSubscribe(mContext,api_data,id,listener);
        }
    }

    /**
     * Same flow as goSetSubscribe, ending in removeSubscribe instead; cancelling login leaves the
     * subscription untouched.
     */
    public static void goRemoveSubscribe(final Context mContext, final Map<String, String> api_data, final String id, String action, final ISubscribeLustener listener){
        if(TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)){
            LoginUtil.getInstance(mContext).setUnregister(true);
            LoginUtil.getInstance(mContext).goLogin("harvest", action, new ILoginListener(action) {
                @Override
                public void onLoginSuccess(Context mContext) {
                    if(listener != null){
                        listener.startSubscribe(true);
                    }
                    removeSubscribe(mContext,api_data,id,listener);
                }

                @Override
                public void onLoginCancel(Context mContext) {
                    if(listener != null){
                        listener.startSubscribe(false);
                    }
                }
            });
        }else{
            if(listener != null){
                listener.startSubscribe(false);
            }
            removeSubscribe(mContext,api_data,id,listener);
        }
    }

    /**
     * 设置订阅
     */
    public static void setSubscribe(final Context mContext, final Map<String, String> api_data, String id, final ISubscribeLustener listener) {
        String har_to_subscribe = ConfigureUtils.getMultiValue(api_data, "har_to_subscribe", "");
        String url;
        // The id is appended directly when the configured path already ends in "/" or "=",
        // otherwise a "/" is inserted: "sub/" and "sub?id=" with id 42 give "sub/42" and
        // "sub?id=42", and "sub" also gives "sub/42". An empty setting yields "/42" before
        // ConfigureUtils.getUrl is applied.
        if (!TextUtils.isEmpty(har_to_subscribe) && (har_to_subscribe.endsWith("/") || har_to_subscribe.endsWith("="))) {
            url = ConfigureUtils.getUrl(har_to_subscribe+id);
        } else {
            url = ConfigureUtils.getUrl(har_to_subscribe+"/"+id);
        }
        HashMap<String, Object> params = new HashMap<>();
        // Subscribe and unsubscribe use the same URL; this field selects the direction.
        params.put("operation", "sub");
        DataRequestUtil.getInstance(mContext).post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                // An empty reply counts as a failure and is the only case here that shows the
                // "operation failed" toast; the listener receives the empty string itself.
                if(Util.isEmpty(json)){
                    if(listener != null){
                        listener.error(json);
                    }
                    CustomToast.showToast(mContext,"操作失败",Toast.LENGTH_SHORT);
                    return;
                }
                String result = ModHarvestJsonUtil.isValidateData(mContext,json);
                // "repeat" is passed to the listener as the message, with no toast and no refresh
                // events.
                if(TextUtils.equals("repeat",result)){
                    if(listener != null){
                        listener.error(result);
                    }
                    return;
                }
                // Any result other than "repeat" or "failure" is treated as success.
                if("failure".equals(result)){
                    if(listener != null){
                        listener.error(null);
                    }
                }else {
                    if(listener != null){
                        listener.next();
                    }
                    ThirdStatisticsUtil.onNormalAction(mContext, api_data.get("statisticsActionName"), api_data.get("Statitics_Action_Name"), "", "订阅号", "订阅号_关注");
                    // The list event carries the id and isSubsbried=true so receivers can update
                    // that one entry; the state event carries no bundle.
                    Bundle bundle=new Bundle();
                    bundle.putString("id",id);
                    bundle.putBoolean("isSubsbried",true);
                    EventUtil.getInstance().post("refresh_subscribe_sign", "action_refresh_subscribe_list",bundle);
                    EventUtil.getInstance().post("refresh_subscribe_sign", "action_refresh_subscribe_state", null);
                }

            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // The statistics action is recorded on a network error as well, with the same
                // arguments as on success.
                ThirdStatisticsUtil.onNormalAction(mContext, api_data.get("statisticsActionName"), api_data.get("Statitics_Action_Name"), "", "订阅号", "订阅号_关注");
                if(listener != null){
                    listener.error(null);
                }
                // The toast text tells a missing connection apart from a request that failed while
                // connected.
                if (!Util.isConnected()) {
                    CustomToast.showToast(mContext, ResourceUtils.getString(mContext, R.string.no_connection), Toast.LENGTH_SHORT);
                } else {
                    CustomToast.showToast(mContext, ResourceUtils.getString(mContext, R.string.error_connection), Toast.LENGTH_SHORT);
                }
            }
        }, params);
    }

    /**
     * 取消订阅
     */
    public static void removeSubscribe(final Context mContext, final Map<String, String> api_data, String id, final ISubscribeLustener listener) {
        String har_to_subscribe = ConfigureUtils.getMultiValue(api_data, "har_to_subscribe", "");
        String url;
        if (!TextUtils.isEmpty(har_to_subscribe) && (har_to_subscribe.endsWith("/") || har_to_subscribe.endsWith("="))) {
            url = ConfigureUtils.getUrl(har_to_subscribe+id);
        } else {
            url = ConfigureUtils.getUrl(har_to_subscribe+"/"+id);
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Only this value differs from the subscribe request body.
        params.put("operation", "unsub");
        DataRequestUtil.getInstance(mContext).post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {

                // Unlike setSubscribe, the empty-reply case passes null to the listener, and the
                // toast is shown before the callback.
                if(Util.isEmpty(json)){
                    CustomToast.showToast(mContext,"操作失败",Toast.LENGTH_SHORT);
                    if(listener != null){
                        listener.error(null);
                    }
                    return;
                }

                String result = ModHarvestJsonUtil.isValidateData(mContext,json);
                if(TextUtils.equals("repeat",result)){
                    if(listener != null){
                        listener.error(result);
                    }
                    return;
                }
                if("failure".equals(result)){
                    if(listener != null){
                        listener.error(null);
                    }
                }else {
                    if(listener != null){
                        listener.next();
                    }
                    // Records the unfollow action with the "statisticsPreAction" entry as second
                    // argument, where setSubscribe uses "Statitics_Action_Name".
                    ThirdStatisticsUtil.onNormalAction(mContext, api_data.get("statisticsActionName"), api_data.get("statisticsPreAction"), "", "订阅号", "订阅号_取消关注");
                    Bundle bundle=new Bundle();
                    bundle.putString("id",id);
                    // isSubsbried=false lets list receivers mark this id as no longer subscribed.
                    bundle.putBoolean("isSubsbried",false);
                    EventUtil.getInstance().post("refresh_subscribe_sign", "action_refresh_subscribe_list",bundle);
                    EventUtil.getInstance().post("refresh_subscribe_sign", "action_refresh_subscribe_state", null);
                }

            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // No statistics action is recorded on a network error here.
                if(listener != null){
                    listener.error(null);
                }
                if (!Util.isConnected()) {
                    CustomToast.showToast(mContext, Util.getString(mContext, R.string.no_connection), Toast.LENGTH_SHORT);
                } else {
                    CustomToast.showToast(mContext, Util.getString(mContext, R.string.error_connection), Toast.LENGTH_SHORT);
                }
            }
        }, params);
    }

    /**
     * Callbacks for one attempt: startSubscribe before any request, then either next on success or
     * error with "repeat", the empty reply, or null.
     */
    public interface ISubscribeLustener{
        void startSubscribe(boolean isSubscribeAfterLogin);
        void next();
        void error(String msg);
    }
}
