/*
 * Holds the string names of messages posted through an event bus, grouped between star-rule
 * comments. Many groups pair one SIGN value with one or more ACTION values. Every value in the
 * class is distinct, so a receiver that compares strings can tell any two apart. String comparison
 * is case-sensitive, and the values follow no single style: some repeat the upper-case name,
 * others are lower snake case or camel case. Match on the constant rather than on a retyped
 * literal.
 */
package com.zenbefen.android.factory.constants;

/**
 * 自定义EventBus发送消息常量
 */

public class EventBusAction {

    /*******************************************************************************************************/
    public static final String ACTION_APPOINTMENT_CANCEL = "appointment_cancel";//底部tab切换刷新预约信息
    public static final String APPOINTMENT_REFRESH_ACTION = "appointment_refresh";//预约刷新
    /**
     * Shares its trailing comment with the line above but holds a different value,
     * appointment_sign.
     */
    public static final String APPOINTMENT_SIGN = "appointment_sign";//预约刷新

    /*******************************************************************************************************/

    public static final String PERMISSION_ACTION_GRANTED = "permission_action_granted";//权限申请成功
    /**
     * Both constants carry the same trailing comment yet hold different values, one containing
     * action and the other sign.
     */
    public static final String PERMISSION_SIGN_GRANTED = "permission_sign_granted";//权限申请成功
    /*******************************************************************************************************/

    public static final String FLOAT_OPEN_ACTION = "float_open_action";
    /**
     * This value, float_view_open, does not follow its name, while both take-back values begin
     * with float_open_.
     */
    public static final String FLOAT_OPEN_SIGN = "float_view_open";
    public static final String FLOAT_TAKE_BACK_SIGN = "float_open_take_back_sign";
    public static final String FLOAT_TAKE_BACK_ACTION = "float_open_take_back_action";
    /*******************************************************************************************************/

    public static final String EVENT_TL_SIGN = "tlwallet";
    public static final String ACTION_TL_START_LOADING = "tlwallet_start_loading";
    public static final String ACTION_TL_DISMISS_LOADING = "tlwallet_dismiss_loading";
    /*******************************************************************************************************/

    public static final String READ_NEWS_SIGN = "readNewsService";
    public static final String READ_NEWS_ACTION_START = "readNews_state_start";
    public static final String READ_NEWS_ACTION_PAUSE = "readNews_state_pause";
    public static final String READ_NEWS_ACTION_FINISH = "readNews_finish_state";
    public static final String READ_NEWS_ACTION_REFRESH_ICON = "readNews_refresh_icon";
    public static final String READ_NEWS_ACTION_REFRESH_ITEM = "readNews_refresh_item";
    public static final String READ_NEWS_ACTION_INIT_ITEM = "readNews_init_single_item";
    /**
     * Has no ACTION part in its name but belongs with the read-news values.
     */
    public static final String READ_NEWS_FLOAT_WINDOW_CLOSE = "readNewsFloatWindowClose";

    /*******************************************************************************************************/
    public static final String MAIN_TAB_CHANGE_SIGN = "main_tab_change_sign";
    /**
     * These tab keys, like the one above, use the constant name in lower case as their value.
     */
    public static final String MAIN_TAB_CHANGE_ACTION = "main_tab_change_action";
    public static final String INFO_TAB_CHANGE_SIGN = "info_tab_change_sign";
    public static final String INFO_TAB_CHANGE_ACTION = "info_tab_change_action";
    /*******************************************************************************************************/
    public static final String SHARE_SUCCESS_SIGN = "share_success_sign";
    public static final String SHARE_SUCCESS_ACTION = "share_success_action";

    /**
     * The error pair mirrors the success pair, with error in place of success.
     */
    public static final String SHARE_ERROR_SIGN = "share_error_sign";
    public static final String SHARE_ERROR_ACTION = "share_error_action";
    /*******************************************************************************************************/
    public static final String BROADCAST_EXPAND_PROGRAM_SIGN = "broadcast_expand_program_sign";
    public static final String BROADCAST_EXPAND_PROGRAM_ACTION = "broadcast_expand_program_action";

    public static final String BROADCAST_CREATE_COMMENT_SIGN = "broadcast_create_comment_sign";
    public static final String BROADCAST_CREATE_COMMENT_ACTION = "broadcast_create_comment_action";
    /*******************************************************************************************************/
    public static final String WEATHER_CHANGE_CITY = "weather_change_city";
    /*******************************************************************************************************/
    public static final String THEME_APPLY = "THEME_APPLY";
    public static final String THEME_DEFULT = "THEME_DEFULT";//亮色
    public static final String THEME_DARK = "THEME_DARK";//夜间模式

    /*******************************************************************************************************/
    public static final String REFRESH_LIST_SUBSCRIBE_STATE = "refresh_list_subscribe_state";
    public static final String REFRESH_SUBSCRIBE_STATE = "refresh_subscribe_state";
    /**
     * Unlike its two neighbours, this value is upper case.
     */
    public static final String REFRESH_COMMENT_XM = "REFRESH_COMMENT_XM";

    /*******************************************************************************************************/
    public static final String FRESH_COMMENT_LIST = "fresh_comment_list";//刷新评论列表
    /*******************************************************************************************************/
    public static final String COMMUNITY3_ATTENTION_ACTION = "community3_attention_action";//社区3关注
    /**
     * Declared after its action, which reverses the order used by most groups.
     */
    public static final String COMMUNITY3_ATTENTION_SIGN = "community3_attention_sign";
    /*******************************************************************************************************/
    public static final String FRESH_CITYNAME = "fresh_cityName";
    /*******************************************************************************************************/

    public static final String ACTION_WEB_BACK = "action_web_back";//监听webView返回



    /*******************************************************************************************************/
    public static final String H5_FILE_CHOOSER_CALLBACK = "H5_FILE_CHOOSER_CALLBACK";
    /*******************************************************************************************************/
    public static final String REFRESH_RECOMMEND_LIST = "refresh_recommend_list";//刷新推荐用户列表

    /**
     * The value starts with to_flutter, not with action.
     */
    public static final String ACTION_TO_FLUTTER_HEALTHDATA = "to_flutter_health_data";

    /**
     * A very short value, web. Its only protection from clashes is that no other value here is the
     * same.
     */
    public static final String EVENT_WEB_SIGN = "web";

    public static final String UNI_APP = "UNI_APP";

    /**
     * The value is the upper-case name itself.
     */
    public static final String UNI_APP_COMMENT_CONTANT = "UNI_APP_COMMENT_CONTANT";
}
