/*
 * Renders a list item with a wide image, followed by two divider lines, with the publish time
 * shown by default; setImageSize spans the screen width minus margins at a height of 0.468 of that
 * width.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;
import android.view.LayoutInflater;

import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;

/**
 * 列表样式18
 */
public class ItemView18 extends BaseItemView {
    public static ItemView18 getInstance(Context context) {
        return new ItemView18(context);
    }

    public ItemView18(Context context) {
        super(context);
        init();
    }

    private void init() {
        addView(LayoutInflater.from(context).inflate(R.layout.view_18, null,
                false));
        addView(LayoutInflater.from(context).inflate(R.layout.h_line_e0, null));
        addView(LayoutInflater.from(context).inflate(
                R.layout.h_line_transparent, null));

        default_showTime = 1;
        placeIndexpic = R.drawable.default_logo_loading_400;
    }

    @Override
    public void setImageSize() {
        super.setImageSize();
        index_pic_width = Variable.WIDTH - (outSideDistance + sideDistance) * 2;
        // For example, a width of 1080 gives 505, because the cast drops the .44 of 505.44.
        index_pic_height = (int) (index_pic_width*0.468);
    }

}
