package com.zenbefen.android.hz24.net.data;

/**
 * Declares no fields, so the id, url and list keys in the sample below are dropped when it is
 * parsed.
 */
public class BargainResult extends BaseResult {
/*   {
        "id":1,
        "name":"老板交代的活动",
        "zb_url":"",
        "hb_url":"",
        "topnews":[],
        "column":[]
        }*/

}
