/*
 * Adds, removes and checks a favorite on the remote cloudCollection service using plain content,
 * module and app ids instead of a FavorBean, and reports each outcome through a FavorListener.
 * handlerNetFavor picks removal when the item is currently favored and addition otherwise. An add
 * posts a parameter map to favorite_create; when no member is logged in it shows a toast, opens
 * login and sends the same post from the login-success callback, guarded by the static isFirst
 * flag inherited from FavoriteUtil. Removal and query pass their ids to ConfigureUtils.getUrl and
 * judge the reply by its ErrorCode field.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.HashMap;

import org.json.JSONObject;

public class FavoriteJsonUtil extends FavoriteUtil {

    /**
     * isFavor describes the current state, so true removes the favorite and notifies
     * deleteFavorListener, while false adds it and notifies addFavorListener; each call uses only
     * one of the two listeners.
     */
    public static void handlerNetFavor(boolean isFavor, Context mContext, String sign, String id, String mod_uniqueid, String app_uniqueid,
                                       String favorJson, FavorListener addFavorListener, FavorListener deleteFavorListener) {
        if (isFavor) {
            removeNetFavor(mContext, sign, id, mod_uniqueid, app_uniqueid, deleteFavorListener);
        } else {
            addNetFavor(mContext, sign, id, mod_uniqueid, app_uniqueid, favorJson, addFavorListener);
        }
    }

    public static void addNetFavor(final Context mContext, String sign, String id, String mod_uniqueid, String app_uniqueid,
                                   String favorJson, final FavorListener mFavorListener) {
        // The map is final because the login callback below captures it and posts it after login
        // completes.
        final HashMap<String, Object> params = new HashMap<>();
        params.put("title", "test");
        params.put("content_id", id);
        params.put("app_uniqueid", app_uniqueid);
        params.put("mod_uniqueid", mod_uniqueid);
        params.put("extends", favorJson);


        if (!MemberManager.isUserLogin()) {
            CustomToast.showToast(mContext, Util.getString(R.string.login_first), 100);
            // isFirst is static and is also used by FavoriteUtil.requestAddNetFavor, so a single
            // flag covers every login-deferred add; the callback clears it before posting, so only
            // the first onLoginSuccess that sees it set sends a create request.
            isFirst = true;
            LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                @Override
                public void onLoginSuccess(final Context mContext) {
                    if (isFirst) {
                        isFirst = false;
                        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "cloudCollection/favorite_create", null);
                        DataRequestUtil.getInstance(mContext).post(url, new HGLNet.SuccessResponseListener() {
                            @Override
                            public void successResponse(String response) {
                                // A response that ValidateHelper.isHogeValidData rejects reports
                                // error and returns at once, so success is never also called for
                                // the same reply.
                                if (!ValidateHelper.isHogeValidData(mContext, response)) {
                                    if (mFavorListener != null) {
                                        mFavorListener.error();
                                    }
                                    return;
                                }
                                if (mFavorListener != null) {
                                    mFavorListener.success(response);
                                }
                            }
                        }, new HGLNet.ErrorResponseListener() {
                            @Override
                            public void errorResponse(String error) {
                                if (mFavorListener != null) {
                                    mFavorListener.error();
                                }
                            }
                        }, params);
                    }
                }
            });
            // Returning here stops the logged-in path below from running as well; while logged
            // out, the create request is sent only from the login callback.
            return;
        }
        // Logged-in path: the same endpoint and parameters are posted immediately, with the same
        // validation as the deferred path.
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "cloudCollection/favorite_create", null);
        DataRequestUtil.getInstance(mContext).post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (!ValidateHelper.isHogeValidData(mContext, response)) {
                    if (mFavorListener != null) {
                        mFavorListener.error();
                    }
                    return;
                }
                if (mFavorListener != null) {
                    mFavorListener.success(response);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (mFavorListener != null) {
                    mFavorListener.error();
                }
            }
        }, params);
    }

    public static void removeNetFavor(final Context mContext, String sign, String id, String mod_uniqueid, String app_uniqueid,
                                      final FavorListener mFavorListener) {
        // While logged out this shows a toast, opens login with an empty callback and returns, so
        // the listener receives no callback for this call and nothing is deleted after login.
        if (!MemberManager.isUserLogin()) {
            CustomToast.showToast(mContext, Util.getString(R.string.login_first), 100);
            LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                @Override
                public void onLoginSuccess(Context mContext) {

                }
            });
            return;
        }
        // Unlike the add, the ids go into the map given to ConfigureUtils.getUrl, and request is
        // called without a parameter map.
        HashMap<String, String> map = new HashMap<>();
        map.put("content_id", id);
        map.put("mod_uniqueid", mod_uniqueid);
        map.put("app_uniqueid", app_uniqueid);


        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "cloudCollection/favorite_delete", map);
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    String errorCode = JsonUtil.parseJsonBykey(object, "ErrorCode");
                    // ConvertUtils.toBoolean decides the outcome from the ErrorCode string: true
                    // gives success with the raw response, and anything else gives error; a reply
                    // that is not a JSON object throws and also ends in error.
                    if (ConvertUtils.toBoolean(errorCode)) {
                        if (mFavorListener != null) {
                            mFavorListener.success(response);
                        }
                    } else {
                        if (mFavorListener != null) {
                            mFavorListener.error();
                        }
                    }
                } catch (Exception e) {
                    if (mFavorListener != null) {
                        mFavorListener.error();
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (mFavorListener != null) {
                    mFavorListener.error();
                }
            }
        });
    }

    /**
     * No login check is made and only content_id is sent, so sign, module and app ids play no part
     * in the query.
     */
    public static void queryNetFavor(final Context mContext, String sign, String id, final FavorListener mFavorListener) {
        HashMap<String, String> map = new HashMap<>();
        map.put("content_id", id);

        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "cloudCollection/favorite_has", map);


        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    String errorCode = JsonUtil.parseJsonBykey(object, "ErrorCode");
                    // The answer arrives as success("1") or success("0"); a reply that cannot be
                    // parsed also yields "0", so error is reserved for the transport error
                    // listener.
                    if (ConvertUtils.toBoolean(errorCode)) {
                        if (mFavorListener != null) {
                            mFavorListener.success("1");
                        }
                    } else {
                        if (mFavorListener != null) {
                            mFavorListener.success("0");
                        }
                    }
                } catch (Exception e) {
                    if (mFavorListener != null) {
                        mFavorListener.success("0");
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (mFavorListener != null) {
                    mFavorListener.error();
                }
            }
        });
    }


}
