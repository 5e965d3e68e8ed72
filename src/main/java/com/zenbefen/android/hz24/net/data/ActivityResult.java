package com.zenbefen.android.hz24.net.data;

/**
 * Declares no fields, so only the BaseResult fields are read from the actlist response sketched
 * below.
 */
public class ActivityResult extends BaseResult {

/*"code": "10001",
        "message": "成功",
        "actlist": [
{
"id": 2,                                //活动ID
        "actid": 1,					//活动ID
        "name": "按地区分类活动",
        "iconurl": "",
        "webapp_url": "",
        "app_url": "",

        },*/


}
