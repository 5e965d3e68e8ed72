package com.zenbefen.android.factory.views.tab.magicindicator.abs;

/**
 * What a MagicIndicator shows: it is told the pager's scroll and selection.
 */
public interface IPagerNavigator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void notifyDataSetChanged();
}
