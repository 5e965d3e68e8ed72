/*
 * Builds one list row from the view_9 layout followed by an h_line_e0 line, and sizes the row's
 * picture from the screen density.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;
import android.view.LayoutInflater;

import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.views.BaseItemView;

/**
 * Row with a picture on the left and the title, brief and time beside it.
 */
public class ItemView9 extends BaseItemView {

    public ItemView9(Context context) {
        super(context);
        // A null parent means the inflated root's layout_ attributes are dropped, so this view's
        // own layout decides the row's size.
        addView(LayoutInflater.from(context).inflate(R.layout.view_9, null));
        addView(LayoutInflater.from(context).inflate(R.layout.h_line_e0, null));
    }

    public static ItemView9 getInstance(Context context) {
        return new ItemView9(context);
    }

    @Override
    public void setImageSize() {
        // 100 dp in pixels with the height at width / 1.3; at density 3 that is 300 by 230,
        // because the int casts truncate.
        index_pic_width = (int) (100 * getResources().getDisplayMetrics().density);
        index_pic_height = (int) (index_pic_width / 1.3f);
    }
}
