package com.zenbefen.android.factory.comp;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.zenbefen.android.factory.view.ColumnBarImageIndicator;

/**
 * A column bar cursor drawn as a picture instead of a line: the picture fills the place the
 * line would take under the selected tab.
 */
public class CompColumnBarImageIndicator extends ColumnBarImageIndicator {

    public CompColumnBarImageIndicator(Context context, Drawable drawable) {
        super(context, drawable);
    }
}
