/*
 * Gathers the string keys that the module screens share, grouped as extras, stored settings, event
 * names, ad keys and user center keys. Two screens agree on a value only when both use the same
 * constant. Changing a string therefore breaks every place that reads data written under the old
 * one.
 */
package com.zenbefen.android.factory.constants;

/**
 * Keys of extras, settings and events shared by the module screens.
 */
public class Constants {
    // extras
    public static final String DATA = "data";
    /**
     * The mixed-case names Type and Title stand as they are; their string values are lower case.
     */
    public static final String Type = "type";
    public static final String Title = "title";
    public static final String MENU_HEIGHT = "menu_height";
    public static final String DETAIL_CLICK_NUM = "detail_click_num";
    public static final String H5_FROM_PAGE_FLAG = "h5_from_page_flag";
    public static final String IS_SHOW_SPECIAL_TIPS = "is_show_special_tips";
    public static final String SPECIAL_DETAIL_ID = "special_detail_id";
    public static final String ITEM_PHP_HOST = "item_php_host";

    // settings
    public static final String VERSION_NAME = "version_name";
    /**
     * These keys name stored values. If one is changed, anything saved under the old key is read
     * as missing, for example a guide version that was already recorded.
     */
    public static final String SP_APP_GUIDE_NAME = "sp_app_guide_name";
    public static final String SP_VERSION_FOR_GUIDE = "sp_version_for_guide";
    public static final String SP_VERSION_TOKEN_FOR_GUIDE = "sp_version_token_for_guide";
    public static final String SP_VERSION_FOR_PRIVACY = "sp_version_for_privacy";
    public static final String SP_VERSION_FOR_RECOMMEND = "sp_version_for_recommend";
    public static final String SP_USER_COOKIE_CLEAR = "sp_user_cookie_clear";
    public static final String ALL_MESSAGE_COUNT = "all_message_count";

    // events
    public static final String RefreshData = "refresh_data";
    public static final String CHANGE_ACTIONBAR_COLOR = "change_actionbar_color";
    public static final String SIGN_UPDATE_NATIVE_UI = "sign_update_native_ui";
    public static final String ACTION_UPDATE_NATIVE_UI = "action_update_native_ui";
    public static final String ACTION_EVENT_BUS_TO_FLUTTER = "action_event_bus_to_flutter";
    public static final String ACTION_EVENT_BUS_TO_FLUTTER_CLICKS = "action_event_bus_to_flutter_clicks";
    public static final String ACTION_ON_PAUSE = "action_on_pause";
    public static final String ACTION_ON_RESUME = "action_on_resume";
    public static final String ACTION_ON_STOP = "action_on_stop";
    public static final String ACTION_USER_VISIBLE_HINT_TRUE = "action_user_visible_hint_true";
    public static final String ACTION_USER_VISIBLE_HINT_FALSE = "action_user_visible_hint_false";

    // ads
    public static final String startUnitId = "startUnitId";
    public static final String allAnchorUnitId = "allAnchorUnitId";
    /**
     * The values drop the Style suffix, so CompGoogleAdBannerStyle is "CompGoogleAdBanner".
     */
    public static final String CompGoogleAdBannerStyle = "CompGoogleAdBanner";
    public static final String CompGoogleAdInitializationStyle = "CompGoogleAdInitialization";

    // user center links
    public static final String guanzhu = "guanzhu";
    public static final String songli = "songli";
    public static final String xxFecharge = "xxFecharge";
}
