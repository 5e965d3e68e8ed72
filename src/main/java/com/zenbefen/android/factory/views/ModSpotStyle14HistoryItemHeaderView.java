package com.zenbefen.android.factory.views;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The header row of a star show's history list.
 */
public class ModSpotStyle14HistoryItemHeaderView extends LinearLayout {

    public ModSpotStyle14HistoryItemHeaderView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }
}
