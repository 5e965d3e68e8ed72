/*
 * Holds the config key and a fixed address for the placement request, plus the query names that
 * request appends.
 */
package com.zenbefen.android.factory.comp.constrant;

public class Api {

    public static final String KEY_ACTIVITY_PUT_URL="api/activity_put/getLaunch";

    // launch 获取地址
    public static final String API_URL = "http://launch.service.example?m=Apilaunch&c=index&a=getLaunch";


    public static final String KEY_SCENE = "scene";
    public static final String KEY_CONTENT_ID = "content_id";


}
