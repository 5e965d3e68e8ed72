package com.zenbefen.android.factory.view;

import android.graphics.drawable.Drawable;

import com.zenbefen.android.factory.views.CenterAlignImageSpan;

/**
 * A mark in front of a title, centred on the text line.
 */
public class CusImageSpan extends CenterAlignImageSpan {

    public CusImageSpan(Drawable drawable) {
        super(drawable);
    }
}
