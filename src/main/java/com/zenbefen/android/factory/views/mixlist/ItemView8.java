/*
 * Renders a mixed-list row with a fixed 86 by 69 dip thumbnail and a brief shown by default,
 * followed by a divider and a transparent spacer. resetView applies the title-to-brief spacing and
 * resizes the image container to the thumbnail size.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;

public class ItemView8 extends BaseItemView {


    public static ItemView8 getInstance(Context context) {
        return new ItemView8(context);
    }

    public ItemView8(Context context) {
        super(context);
        init();
    }

    private void init() {
        addView(LayoutInflater.from(context).inflate(R.layout.view_8, null));
        addView(LayoutInflater.from(context).inflate(R.layout.h_line_e0, null));
        addView(LayoutInflater.from(context).inflate(R.layout.h_line_transparent, null));
        default_showBrief = 1;
        cornerPicLocationInt = 3;
        default_line_color = Variable.DividerColor;
    }

    @Override
    public void setImageSize() {
        // Replaces the base sizing entirely, because super is not called.
        index_pic_width = Util.toDip(86.0f);
        index_pic_height = Util.toDip(69.0f);
    }

    @Override
    public void resetView(ListViewHolder holder, BaseItemView baseView) {
        super.resetView(holder, baseView);
        if (holder.title_tv != null) {
            // A value of -1 leaves the padding as laid out; otherwise the title gets bottom
            // padding and the brief gets top padding from default_spaceBriefToTitle.
            if (spaceBriefToTitle != -1) {
                holder.title_tv.setPadding(0, 0, 0, Util.toDip(spaceBriefToTitle));
                if (holder.brief_tv != null) {
                    holder.brief_tv.setPadding(0, Util.toDip(default_spaceBriefToTitle), 0, 0);
                }
            }
        }
        if (holder.index_layout != null) {
            // The cast requires index_layout to be inside a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.index_layout.getLayoutParams();
            layoutParams.width = index_pic_width;
            layoutParams.height = index_pic_height;
            holder.index_layout.setLayoutParams(layoutParams);
        }
    }
}
