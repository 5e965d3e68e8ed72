package com.zenbefen.android.factory.comment;

import android.text.TextUtils;

/**
 * The member comment service's names for the app's modules.
 */
public class XYCommentUtil {

    /**
     * The comment service's module id of the app's module (the module id itself when it has no
     * other name).
     */
    public static String getXYModuleId(String moduleId) {
        if (TextUtils.isEmpty(moduleId)) {
            return "";
        }
        switch (moduleId) {
            case "news":
            case "tuji":
            case "special":
                return "news";
            case "vod":
            case "live":
            case "video":
                return "video";
            default:
                return moduleId;
        }
    }

    /**
     * The source type the comment service expects for its module id.
     */
    public static String getRequestSourceType(String xyModuleId) {
        return TextUtils.isEmpty(xyModuleId) ? "content" : xyModuleId + "_content";
    }
}
