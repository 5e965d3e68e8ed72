/*
 * Identifiers for share targets and share-menu actions, covering messaging, email and social
 * platforms as well as collect, report, copy link, picture, delete, font, brightness, night mode,
 * voice, screenshot, poster and ID card entries. The fields are static but not final, so a
 * reassignment at runtime changes the value for every reader.
 */
package com.zenbefen.android.factory.constants;

public class SharePlatform {

    public static String SHARE_MESSAGE = "message";

    public static String SHARE_EMAIL = "email";

    public static String SHARE_WEIXINTIMELINE = "weiXinTimeline";

    public static String SHARE_WEIXINFRIEND = "weiXinFriend";

    public static String SHARE_FACEBOOK = "facebook";

    public static String SHARE_LINE = "line";

    public static String SHARE_QQZONE = "qqZone";

    public static String SHARE_QQ = "qq";

    public static String SHARE_SINA = "sina";

    public static String SHARE_COLLECTION = "collection";

    public static String SHARE_REPORT = "report";

    public static String SHARE_COPYLINK = "copylink";

    public static String SHARE_PICTURE = "picture";

    public static String SHARE_DINGTALK = "dingtalk";

    public static String SHARE_DELETE = "delete";

    public static String SHARE_FONT = "font";

    /**
     * The value is "bright", not the full word used in the constant name.
     */
    public static String SHARE_BRIGHTNESS = "bright";

    public static String SHARE_NIGNTMODE = "nightMode";

    public static String SHARE_VOICE = "voice";

    public static String SHARE_NEW_REPORT = "new_report";

    public static String SHARE_SCREENSHOT = "newsScreenshot";

    public static String SHARE_POSTER = "poster";

    public static String SHARE_ID_CARD = "idCard";
}
