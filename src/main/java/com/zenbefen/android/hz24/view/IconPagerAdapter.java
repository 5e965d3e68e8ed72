package com.zenbefen.android.hz24.view;

/**
 * Lets a pager adapter give an icon for each page.
 */
public interface IconPagerAdapter {

    /**
     * Get icon representing the page at {@code index} in the adapter.
     */
    int getIconResId(int index);

    // From PagerAdapter
    int getCount();
}
