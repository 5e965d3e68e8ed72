/*
 * Bundle keys shared by goSubscribe and setSubscribeEvent in SubscribeActionUtil.
 */
package com.zenbefen.android.factory.util.fusion;

public class SubscribeConstants {
    public final static String SUBSCRIBE_SIGN = "sign";
    public final static String SUBSCRIBE_CLASSNAME = "className";
    public final static String SUBSCRIBE_NEED_LOGIN = "subscribeNeedLogin";
    public final static String SUBSCRIBE_NEED_SEND_EVENT = "subscribeNeedSendEvent";
    public final static String SUBSCRIBE_ID = "id";
    public final static String SUBSCRIBE_BASEURL = "baseUrl";
    public final static String SUBSCRIBE_COLUMN_POSITION = "columnPosition";
    public final static String SUBSCRIBE_NAME = "name";
    /**
     * In goSubscribe this key holds the state before the request; in setSubscribeEvent it holds
     * the state the server returned.
     */
    public final static String SUBSCRIBE_IS_SUBED = "isSubsbried";
    public final static String SUBSCRIBE_IS_FOOTER_REFRESH = "subscribeIsfooterRefresh";
}
