/*
 * Enumerates the six sections of the assist home page, each carrying an index from 0 to 5 in
 * declaration order.
 */
package com.zenbefen.android.factory.constants;

public enum AssistHomeData {
    /** 轮播图数据 **/
    ASSIST_CAROUSEL_FIGURE_DATA(0),
    /** 中间金刚定位数据 **/
    ASSIST_MENU_DATA(1),
    /** 热线服务数据 **/
    ASSIST_HOT_LINE_DATA(2),
    /** 问题排行数据 **/
    ASSIST_RANK_DATA(3),
    /** 资讯数据 **/
    ASSIST_INFO_DATA(4),
    /** 最新结算数据 **/
    ASSIST_NEWEST_FINISH_DATA(5);

    /**
     * The 0 default is always replaced, since the only constructor assigns index.
     */
    private int index = 0;

    private AssistHomeData(int index) {
        this.index = index;
    }

    /**
     * Returns the stored index. It now equals ordinal(), but adding a constant in the middle would
     * shift ordinals while these numbers stay as written.
     */
    public int getValue() {
        return index;
    }

}
