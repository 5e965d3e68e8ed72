/*
 * String keys shared between screens and the share menu: event action names, extras carrying share
 * content such as title, images, links and mini-program info, flags that toggle menu entries, and
 * option codes. Several near-twins differ only in form, such as SHOW_COPY_LINK ("showCopyLink")
 * and SHOW_COPYLINK ("show_copylink"), so they are not interchangeable.
 */
package com.zenbefen.android.factory.constants;

public class ShareConstant {

    public static final String EVENT_ACTION_GO_LOGIN = "eventActionGoLogin";

    /**
     * SHARE_URL_DEFAULT, SHARE_PLATS, APP_NAME and APP_LOGO are keys whose names match the fields
     * of the same names in ShareVariable.
     */
    public static final String SHARE_URL_DEFAULT = "SHARE_URL_DEFAULT";
    public static final String SHARE_PLATS = "SHARE_PLATS";
    public static final String SHARE_SCREENSHOT_BITMAP = "SHARE_SCREENSHOT_BITMAP";

    public static final String Share_Card_Image_URL = "card_url";
    public static final String Share_CONTENT_URL = "content_url";
    public static final String Share_CONTENT = "content";
    public static final String Share_FROM_FULL_VIDEO = "from_full_video";
    public static final String Share_FROM_FULL_PHOTO = "from_full_photo";
    public static final String Share_SHOW_OTHER_MENU = "show_other_menu";
    public static final String Share_ONLY_IMAGE = "only_image";
    /**
     * Pairs with VALUE_WX_SHARE_BITMAP ("1") and VALUE_WX_SHARE_NOT_BITMAP ("0") below, which are
     * string values, not booleans.
     */
    public static final String WX_Share_IS_BITMAP = "wx_share_is_bitmap";
    public static final String Share_BBS_FORMUID = "bbs_forumid";
    public static final String Share_COLLECT_STATE = "share_collect_state";
    public static final String SHARE_FROM_PIC_STYLE7 = "share_from_pic_style7";
    /**
     * The SHOW_* keys use camelCase values; most line up with entries in SharePlatform, such as
     * showFont with font and showPoster with poster.
     */
    public static final String SHOW_POSTER = "showPoster";
    public static final String SHOW_FONT = "showFont";
    public static final String SHOW_NIGHT_MODE = "showNightMode";
    public static final String SHOW_BRIGHTNESS = "showBrightness";
    public static final String SHOW_FUNC_MENU = "showFuncMenu";
    public static final String SHOW_SHARE_MENU = "showShareMenu";
    public static final String SHOW_COLLECTION = "showCollection";
    public static final String SHOW_DELETE = "showDelete";
    public static final String SHOW_COPY_LINK = "showCopyLink";
    public static final String SHOW_VOICE_SETTING = "showVoiceSetting";
    public static final String SHOW_NEW_REPORT = "showNewReport";
    public static final String SHOW_SCREENSHOT_SHARE = "showScreenshotShare";
    public static final String SHOW_ID_CARD = "showIdCard";

    /**
     * Key for a bitmap to share; SHARE_SCREENSHOT_BITMAP above is a separate key with a different
     * value.
     */
    public static final String SHARE_BITMAP = "bitmap";
    public static final String SHare_CUSTOM_FROM = "share_from";

    public static final String EXTRA = "extra";
    public static final String SHARE_LAT = "lat";
    public static final String SHARE_LON = "lon";
    public static final String SHARE_WEATHER = "share_weather";
    public static final String SHARE_CITY = "share_city";
    public static final String SHARE_SOURCE = "share_source";
    public static final String SHARE_PUBLISH_TIME = "share_publish_time";
    public static final String SHOW_COPYLINK = "show_copylink";
    public static final String SHARE_IMG_URL_FOR_POSTER = "share_img_url_for_poster";
    public static final String IS_NIGHT_MODE = "is_night_mode";
    public static final String SHARE_crete_no_bitmap = "crete_no_bitmap";

    public static final String SHARE_BRIGHTNESS = "share_brightness";
    public static final String SHARE_FONT_SIZE = "share_font_size";
    public static final String SHARE_IS_AUTO_HEIGHT = "share_is_auto_height";
    public static final String SHARE_AUTO_WIDTH_HEIGHT = "share_auto_width_height";


    /**
     * Action names for collect, font change and page-finished events; the list and non-list
     * collect actions are separate strings.
     */
    public static final String SHARE_LIST_ACTION_COLLECT = "share_list_action_collect";
    public static final String SHARE_ACTION_COLLECT = "share_action_collect";
    public static final String SHARE_ACTION_COLLECT_FROM_LIST = "share_action_collect_from_list";
    public static final String SHARE_ACTION_CHANGE_FONT = "share_action_change_font";
    public static final String SHARE_ACTION_CHANGE_FONT_STYLE2 = "share_action_change_font_style2";
    public static final String SHARE_ACTION_PAGE_FINISHED = "share_action_page_finished";

    /**
     * Payload keys for the shared item: image by local path, URL or resource, plus title,
     * subtitle, module, favor state and mini-program path and id.
     */
    public static final String Share_IMG_PATH = "pic_path";
    public static final String Share_IMG_URL = "pic_url";
    public static final String Share_IMG_RES = "img_res";
    public static final String Share_TITLE = "title";
    public static final String Share_SUBTITLE = "sub_title";
    public static final String Share_MODULE = "module";
    public static final String SHARE_IS_FAVOR = "share_is_favor";
    public static final String Share_MINIPROGRAM_PATH = "miniProgram_path";
    public static final String Share_MINIPROGRAM_ID = "miniProgram_id";
    public static final String VALUE_WX_SHARE_NOT_BITMAP = "0";
    public static final String VALUE_WX_SHARE_BITMAP = "1";
    public static final String CURRENT_POSITION = "currentPosition";

    public static final String APP_NAME = "APP_NAME";

    public static final String APP_LOGO = "APP_LOGO";


    /******************* 分享设置项 *******************/
    /**
     * 默认为所有
     */
    public static final String SHARE_OTHER_ALL = "0";
    /**
     * 不显示分享列表最左侧的收藏
     */
    public static final String SHARE_OTHER_FAVOR = "1";
    /**
     * 不显示字体
     */
    public static final String SHARE_OTHER_FONT = "2";
    /**
     * 不显示右上角的分享
     */
    public static final String SHARE_OTHER_TOP_MENU = "3";

    /**
     * Font-size and night-mode keys for news pages use strings distinct from SHARE_FONT_SIZE and
     * SHARE_ACTION_CHANGE_FONT.
     */
    public static final String NEWS_ADJUST_FONT_SIZE = "news_font_size";

    public static final String SIGN = "sign";

    public static final String ID = "id";

    public static final String NEWS_CHANGE_NIGHT_MODE = "news_change_nightmode";

    /**
     * Event and action names for the report flow.
     */
    public static final String XMREPORT_EVENT_ACTION = "xmreport_show_event";
    public static final String XMREPORT_REPROT_ACTION = "xmreport_report_action";
    /**
     * Keys for the user's style and font URLs.
     */
    public final static String MYSTYLEURL = "myStyleUrl";
    public final static String MYFONTURL = "myFontUrl";
}
