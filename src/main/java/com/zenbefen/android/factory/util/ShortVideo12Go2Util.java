/*
 * Opens the style-12 short-video screens by passing the caller's sign and a fixed page name to
 * Go2Util.startDetailActivity. A Bundle of extras is added where a page needs one.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.variable.Variable;

public class ShortVideo12Go2Util {

    public static final String DETAIL_PAGE = "ModShortVideoStyle12Detail";

    /*
    跳转相机界面
     */
    public static void goToCamera(Context mContext, String sign) {
        Go2Util.startDetailActivity(mContext, sign, "ModShortVideoStyle12Camera", null, null);
    }

    /*
    跳转发布界面
     */
    public static void goToEdit(Context mContext, String sign,String column_id, String video_Path) {
        // videoUrl is always put, even when null; column_id is added only when non-empty.
        Bundle bundle = new Bundle();
        bundle.putString("videoUrl", video_Path);
        if(!TextUtils.isEmpty(column_id)){
            bundle.putString("column_id",column_id);
        }
        Go2Util.startDetailActivity(mContext, sign, "ModShortVideoStyle12Edit", null, bundle);
    }

    /*
    跳转我的视频界面
     */
    public static void goToMyVideo(Context mContext, String sign) {
        Bundle bundle = new Bundle();
        // The current user id is read from Variable.SETTING_USER_ID at call time.
        bundle.putString("userId", Variable.SETTING_USER_ID);
        Go2Util.startDetailActivity(mContext, sign, "ModShortVideoStyle12MyVideo", null, bundle);
    }

    public static void goToCreateComment(Context mContext, String sign, Bundle bundle) {
        // The caller's bundle is passed through unchanged and may be null.
        Go2Util.startDetailActivity(mContext, sign, "ModShortVideoStyle12CreateComment", null, bundle);
    }
}
