package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs;

import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/**
 * The marker under the tabs; it is given where each tab sits and follows the pager.
 */
public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onPositionDataProvide(List<PositionData> dataList);
}
