/*
 * Special-topic row using the special7_detail_item2 layout, with its cover image scaled from the
 * screen width.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zenbefen.android.factory.modspecial7.R;
import com.zenbefen.android.factory.variable.Variable;

public class ModSpecialStyle7UI2 extends ModSpecialStyle7BaseUI {
    public ModSpecialStyle7UI2(Context mContext, ViewGroup parent) {
        super(mContext, LayoutInflater.from(mContext).inflate(R.layout.special7_detail_item2, parent, false));
    }

    @Override
    public void setImageSize() {
        super.setImageSize();
        // The image is 112/345 of the screen width at a 112:75 ratio. For WIDTH 1080, 120960/345
        // gives 350, and 350*75/112 gives 234 after integer division.
        imgWidth = Variable.WIDTH * 112 / 345;
        imgHeight = imgWidth * 75 / 112;
        // A zero width or height leaves the layout's own image size in place.
        if (imgWidth != 0 && imgHeight != 0) {
            index_pic.getLayoutParams().width = imgWidth;
            index_pic.getLayoutParams().height = imgHeight;
        }
    }
}
