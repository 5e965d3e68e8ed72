/*
 * Shows a list row with a wide image, the brief shown by default, and two line views after the
 * content. setImageSize sizes the image to the card's inner width with a width-to-height ratio of
 * 1.9.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;
import android.view.LayoutInflater;

import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;

public class ItemView6 extends BaseItemView {

    public static ItemView6 getInstance(Context context) {
        return new ItemView6(context);
    }

    public ItemView6(Context context) {
        super(context);
        init();
    }

    private void init() {
        addView(LayoutInflater.from(context).inflate(R.layout.view_6, null));
        addView(LayoutInflater.from(context).inflate(R.layout.h_line_e0, null));
        addView(LayoutInflater.from(context).inflate(R.layout.h_line_transparent, null));
        default_showBrief = 1;
        cornerPicLocationInt = 3;
        // This drawable is the placeholder for the index image.
        placeIndexpic = R.drawable.default_logo_loading_400;
    }

    @Override
    public void setImageSize() {
        super.setImageSize();
        // For WIDTH 720, outSideDistance 10 and sideDistance 15, the width is 720 - 50 = 670 px
        // and the height 670 / 1.9 = 352 px.
        index_pic_width = Variable.WIDTH - (outSideDistance + sideDistance) * 2;
        index_pic_height = (int) (index_pic_width / 1.9);
    }

}
