/*
 * Builds one user-centre history row from the view_usercenter11_history layout followed by an
 * h_line_e0 line, and sizes the row's picture from the screen density.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;
import android.view.LayoutInflater;

import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.views.BaseItemView;

/**
 * Row of the user centre's history list (style 11): picture, title and time.
 */
public class ItemViewUserCenter11History extends BaseItemView {

    public ItemViewUserCenter11History(Context context) {
        super(context);
        // A null parent means the inflated root's layout_ attributes are dropped, so this view's
        // own layout decides the row's size.
        addView(LayoutInflater.from(context).inflate(R.layout.view_usercenter11_history, null));
        addView(LayoutInflater.from(context).inflate(R.layout.h_line_e0, null));
    }

    public static ItemViewUserCenter11History getInstance(Context context) {
        return new ItemViewUserCenter11History(context);
    }

    @Override
    public void setImageSize() {
        // 100 dp in pixels with the height at width / 1.3; at density 3 that is 300 by 230,
        // because the int casts truncate.
        index_pic_width = (int) (100 * getResources().getDisplayMetrics().density);
        index_pic_height = (int) (index_pic_width / 1.3f);
    }
}
