/*
 * Defines plain, unprefixed string identifiers shared among user-center components, and nothing
 * else.
 */
package com.zenbefen.android.factory.constants;

public class UsercenterConstants {

    public static final String ModUserCenterQRCode = "ModUserCenterQRCode";

    /**
     * 系统通知更新
     */
    public static final String UPDATE_MESSAGE_COUNT = "update_message_count";


    /**
     * The value begins with system_, not with the field's SUCCESS_ wording.
     */
    public static final String SUCCESS_SEND_COMMENT = "system_send_comment";

    /**
     * 多选框 Action
     */
    public static final String RECORD_DELETE_UPDATA = "Record_Delete_Updata";

    public static final String RECORD_DELETE_LIST = "Record_Delete_List";

    public static final String SETTING_HIDE_NIGHT = "setting_hide_night";

}
