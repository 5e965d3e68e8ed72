/*
 * Builds a list row from the view_1 layout followed by a divider line, and gives that divider the
 * shared divider color. After the base reset it moves the bottom source row down by
 * sourceTopDistance, applied as top padding, when the holder has that row.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;
import android.view.LayoutInflater;

import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;

public class ItemView1 extends BaseItemView {
    public ItemView1(Context context) {
        super(context);
        init();
    }

    private void init() {
        this.addView(LayoutInflater.from(context).inflate(R.layout.view_1, null));
        this.addView(LayoutInflater.from(context).inflate(R.layout.h_line_e0, null));
        default_line_color = Variable.DividerColor;
    }

    public static ItemView1 getInstance(Context context) {
        return new ItemView1(context);
    }

    @Override
    public void resetView(ListViewHolder holder, BaseItemView baseItemView) {
        super.resetView(holder, baseItemView);
        if (holder.list_item_bottom_layout != null) {
            // Only the top padding is set; the left, right and bottom padding are zeroed on each
            // reset.
            holder.list_item_bottom_layout.setPadding(0, sourceTopDistance, 0, 0);
        }
    }
}
