/*
 * Share-panel item that opens a report page. send copies content fields into a new bundle, builds
 * the target URL with parseOutLink and hands both to Go2Util. parseOutLink appends an optional
 * query string built from a map.
 */
package com.zenbefen.android.factory.utils.func;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.utils.share.IShare;

import java.util.Map;

public class NewReport extends IShare {


    public NewReport(Activity mActivity) {
        super(mActivity);
    }

    @Override
    public String getName() {
        return mActivity.getString(R.string.share_function_new_report);
    }

    @Override
    public int getIcon(Map<String, Integer> data) {
        // A missing SHARE_NEW_REPORT entry unboxes null and throws NullPointerException.
        return data.get(SharePlatform.SHARE_NEW_REPORT);
    }

    @Override
    public void send(Bundle bundle) {
        Bundle bundle1 = new Bundle();
        // Each field defaults to "" when the source key is absent. The source's "title" is renamed
        // to "content_title".
        bundle1.putString("mod_uniqueid", bundle.getString("mod_uniqueid", ""));
        bundle1.putString("app_uniqueid", bundle.getString("app_uniqueid", ""));
        bundle1.putString("content_id", bundle.getString("content_id", ""));
        bundle1.putString("content_title", bundle.getString("title", ""));
        bundle1.putString("id", bundle.getString("id", ""));
        // true only when app_uniqueid is exactly "youliao"; a missing id gives "" and so false.
        bundle1.putBoolean("is_from_youliao", TextUtils.equals(bundle.getString("app_uniqueid", ""), "youliao"));

        // With a null map, parseOutLink returns the link unchanged, so this URL is just
        // "newReportLink" or "".
        String url = parseOutLink(bundle.getString("newReportLink", ""), null);
        Go2Util.goTo(mActivity, "", url, "", bundle1);
        finishActivity();
    }

    @Override
    public void auth(AuthListener authListener, boolean isgetUserInfo) {

    }
    /**
     * 拼接爆料参数
     */
    public String parseOutLink(String newReportLink, Map<String, String> map) {
        StringBuffer sb = new StringBuffer();
        sb.append(newReportLink);

        // Example: link "r" with {a=1, b=2} builds "r?a=1&b=2&" and then drops the trailing "&".
        // Pair order follows the map's iteration order.
        if (map != null) {
            sb.append("?");
            for (String key : map.keySet()) {
                String value = map.get(key);
                sb.append(key).append("=").append(value).append("&");
            }
            String link = sb.toString();
            // Cuts the last character: the trailing "&", or for an empty map the lone "?", giving
            // back the plain link.
            return link.substring(0, link.length() - 1);
        } else {
            return sb.toString();
        }
    }


}
