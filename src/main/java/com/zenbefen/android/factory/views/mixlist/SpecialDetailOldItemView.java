/*
 * Builds one old-style topic row from the special_detail_old_item layout followed by an h_line_e0
 * line, and sizes the row's picture from the screen density.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;
import android.view.LayoutInflater;

import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.views.BaseItemView;

/**
 * Row of a special (topic) page in the old list style: picture, title and brief.
 */
public class SpecialDetailOldItemView extends BaseItemView {

    public SpecialDetailOldItemView(Context context) {
        super(context);
        // A null parent means the inflated root's layout_ attributes are dropped, so this view's
        // own layout decides the row's size.
        addView(LayoutInflater.from(context).inflate(R.layout.special_detail_old_item, null));
        addView(LayoutInflater.from(context).inflate(R.layout.h_line_e0, null));
    }

    public static SpecialDetailOldItemView getInstance(Context context) {
        return new SpecialDetailOldItemView(context);
    }

    @Override
    public void setImageSize() {
        // 100 dp in pixels with the height at width / 1.3; at density 1.5 that is 150 by 115,
        // because the int casts truncate.
        index_pic_width = (int) (100 * getResources().getDisplayMetrics().density);
        index_pic_height = (int) (index_pic_width / 1.3f);
    }
}
