/*
 * Holds keys for the harvest subscription list: one attribute path under attrs/CompSlider/, an
 * event sign and action, and plain keys.
 */
package com.zenbefen.android.factory.constants;

public class Harvest10Constants {


    /**
     * Has the same field name as ListConstant.contentShowCircularBead but a different value, so
     * the class imported decides which setting is read.
     */
    public static final String contentShowCircularBead = "attrs/CompSlider/contentShowCircularBead";
    public static final String EVENT_SIGN_SELECTED_SUB = "selected_subscribe";
    public static final String EVENT_ACTION_SELECTED_SUB = "update_selected_subscribe";
    public static final String harvestCurrentPosition = "harvest6_cur_pos";
    /**
     * 如果Flutter不重新更改text，就不需要重新请求列表
     */
    public static final String isRequestNewSortList = "isRequestNewSortList";

    /**
     * 排序方式
     */
    public static final String HARVEST10_SUBSCRIBE_SORT_TYPE = "subscribe_sort_type";
}
