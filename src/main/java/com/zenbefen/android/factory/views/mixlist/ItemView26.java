/*
 * Renders a list row with a wide picture, time shown by default and divider-colored lines. It
 * overrides no binding or click handling, so those come from the base class.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;
import android.view.LayoutInflater;

import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;

public class ItemView26 extends BaseItemView {

    public static ItemView26 getInstance(Context context) {
        return new ItemView26(context);
    }

    public ItemView26(Context context) {
        super(context);
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(context);
        addView(inflater.inflate(R.layout.view_26, null, false));
        addView(LayoutInflater.from(context).inflate(R.layout.h_line_e0, null));
        addView(LayoutInflater.from(context).inflate(R.layout.h_line_transparent, null));

        default_showTime = 1;
        default_out_topDiatance = 5;
        default_sideDistance = 0;
        default_topDistance = 0;
        default_line_color = Variable.DividerColor;
        placeIndexpic = R.drawable.default_logo_loading_400;
    }

    @Override
    public void setImageSize() {
        super.setImageSize();
        // Height is 0.468 of the width left after both side margins, so 1080 px with no margins
        // gives 505.
        index_pic_width = Variable.WIDTH - 2 * (outSideDistance + sideDistance);
        index_pic_height = (int) (index_pic_width * 0.468);
    }
}
