package com.zenbefen.android.hz24.net.data;

/**
 * Does not extend BaseResult and has no fields, so none of the banner keys below are kept.
 */
public class GetBannerInfoResult {

  /*  {"width":"320",
        "height":"170",
        "guidepics":"",
        "defaultpics":"",
        "carouselpics":[{"order_num":"1",
            "ad_pic":"",
            "ad_link_content":"0",
            "ad_link":"39",
            "ad_area":"news"},{"order_num":"2","ad_pic":"","ad_link_content":"https://www.baidu.com/","ad_link":"5","ad_area":"home"
    }
*/


}
