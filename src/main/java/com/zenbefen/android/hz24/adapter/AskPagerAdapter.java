package com.zenbefen.android.hz24.adapter;

import com.zenbefen.android.hz24.view.MyGridView;

import java.util.List;

/**
 * The city-service pages of the Ask tab: one grid per title.
 */
public class AskPagerAdapter extends AskZhengPagerAdapter {

    public AskPagerAdapter(List<String> titles, List<MyGridView> views) {
        super(titles, views);
    }
}
