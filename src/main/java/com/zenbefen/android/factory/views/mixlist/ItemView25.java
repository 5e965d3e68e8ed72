/*
 * Renders a compact list row with a fixed 86 by 69 dp thumbnail, time shown by default, an
 * optional click count and no comment count. The comment count is suppressed twice:
 * showLeftCommentNum zeroes showComment and returns false, and resetView zeroes it again after
 * super.resetView.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;

public class ItemView25 extends BaseItemView {
    public static ItemView25 getInstance(Context context) {
        return new ItemView25(context);
    }

    public ItemView25(Context context) {
        super(context);
        init();
    }

    private void init() {

        View show_view = LayoutInflater.from(context).inflate(R.layout.view_25, null);
        View line = LayoutInflater.from(context).inflate(R.layout.h_line_e0, null);
        addView(show_view);
        addView(line);
        default_line_color = Variable.DividerColor;
        default_showTime = 1;
    }


    @Override
    public boolean showLeftClickNum() {
        // The click count shows only when showClick is exactly 1.
        return showClick == 1;
    }
    @Override
    public boolean showLeftCommentNum() {
        showComment = 0;
        return false;
    }
    @Override
    public void setImageSize() {
        index_pic_width = Util.toDip(86);
        index_pic_height = Util.toDip(69);
    }
    @Override
    public void resetView(ListViewHolder holder, BaseItemView baseView) {
        super.resetView(holder, baseView);
        // Set after super.resetView so it overrides any value the base applied.
        showComment = 0;
        RelativeLayout.LayoutParams params;
        if (holder.index_layout != null) {
            // Sized from the fixed dp values of setImageSize.
            params = (RelativeLayout.LayoutParams) holder.index_layout.getLayoutParams();
            params.width = index_pic_width;
            params.height = index_pic_height;
            holder.index_layout.setLayoutParams(params);
        }
    }
    @Override
    public boolean isShowBottomLayout2() {
        return true;
    }
}
