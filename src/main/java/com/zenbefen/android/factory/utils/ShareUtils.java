package com.zenbefen.android.factory.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;

import com.zenbefen.android.factory.constants.ShareVariable;
import com.zenbefen.android.factory.utils.share.IShare;
import com.zenbefen.android.factory.variable.Variable;

/**
 * The texts and links of shares.
 */
public class ShareUtils {
    private static final int MAX_CONTENT = 100;

    /**
     * The share page of the module's content: the share prefix (or the default share link)
     * with module and id, and the column when given.
     */
    public static String getShareLink(String module, String id, String columnId, String extra) {
        String base = !TextUtils.isEmpty(ShareVariable.share_url_prefix) ? ShareVariable.share_url_prefix
                : Variable.SHARE_Default_Link;
        if (TextUtils.isEmpty(base)) {
            return "";
        }
        StringBuilder sb = new StringBuilder(base);
        sb.append(base.contains("?") ? "&" : "?").append("module=").append(module == null ? "" : module)
                .append("&id=").append(id == null ? "" : id);
        if (!TextUtils.isEmpty(columnId)) {
            sb.append("&column_id=").append(columnId);
        }
        if (!TextUtils.isEmpty(extra)) {
            sb.append('&').append(extra);
        }
        return sb.toString();
    }

    /**
     * The brief as plain text of at most a hundred characters.
     */
    public static String getShareContent(String brief) {
        if (TextUtils.isEmpty(brief)) {
            return "";
        }
        String text = Html.fromHtml(brief).toString().trim();
        return text.length() > MAX_CONTENT ? text.substring(0, MAX_CONTENT) + "…" : text;
    }

    /**
     * The text of a share: title, content and link.
     */
    public static String getContent(Context context, String title, String content, String url) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(title)) {
            sb.append(title);
        }
        String c = getShareContent(content);
        if (!TextUtils.isEmpty(c) && !TextUtils.equals(c, title)) {
            sb.append(sb.length() > 0 ? " " : "").append(c);
        }
        if (!TextUtils.isEmpty(url)) {
            sb.append(sb.length() > 0 ? " " : "").append(url);
        }
        return sb.toString();
    }

    /**
     * Shares the bundle to the platform straight away (no share screen) for the module sign,
     * telling the listener when one is given; finishAfter closes the share screen that hosts the
     * platform.
     */
    public static void startShare(Activity activity, String sign, IShare iShare, Bundle bundle,
                                  IShare.ShareListener listener, boolean finishAfter) {
        if (activity == null || iShare == null) {
            return;
        }
        Bundle data = bundle == null ? new Bundle() : bundle;
        if (!data.containsKey("sign")) {
            data.putString("sign", sign);
        }
        if (listener != null) {
            iShare.setShareListener(listener);
        }
        iShare.send(data);
        if (finishAfter) {
            iShare.finishActivity();
        }
    }
}
