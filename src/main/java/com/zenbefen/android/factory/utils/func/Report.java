/*
 * Share-panel report item. It copies the report fields into a new bundle and posts them as the
 * "contribute6_report" event under "sign", then closes the activity.
 */
package com.zenbefen.android.factory.utils.func;

import android.app.Activity;
import android.os.Bundle;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.utils.share.IShare;
import com.zenbefen.android.library.EventUtil;

import java.util.Map;

public class Report extends IShare {

    public Report(Activity mActivity) {
        super(mActivity);
    }

    @Override
    public String getName() {
        return mActivity.getResources().getString(R.string.share_function_new_report);
    }

    @Override
    public int getIcon(Map<String, Integer> data) {
        // A missing SHARE_REPORT entry unboxes null and throws NullPointerException.
        return data.get(SharePlatform.SHARE_REPORT);
    }


    @Override
    public void send(final Bundle bundle) {

        // Renames "report_id", "report_content_title" and "report_content" to "id",
        // "content_title" and "content". Absent source keys are stored as null.
        Bundle bundle1 = new Bundle();
        bundle1.putString("id", bundle.getString("report_id"));
        bundle1.putString("content_title", bundle.getString("report_content_title"));
        bundle1.putString("content", bundle.getString("report_content"));
        bundle1.putString("userid", bundle.getString("userid"));
        bundle1.putString("username", bundle.getString("username"));
        EventUtil.getInstance().post(bundle.getString("sign"), "contribute6_report", bundle1);
        finishActivity();
    }

    @Override
    public void auth(AuthListener authListener, boolean isgetUserInfo) {

    }
}
