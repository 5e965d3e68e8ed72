/*
 * A base for wheel adapters whose items are texts. Subclasses give the count and each item's text,
 * and getItem turns an index into a centred one-line TextView, reusing a given TextView when it
 * can.
 */
package com.zenbefen.android.factory.wheel.secondary;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A wheel adapter whose items are texts: each item is a centred TextView showing
 * getItemText(index).
 */
public abstract class AbstractWheelTextAdapter {
    /**
     * Given in sp, so the size follows the user's font scale.
     */
    private static final int DEFAULT_TEXT_SIZE = 18;

    protected Context context;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    public abstract int getItemsCount();

    public abstract CharSequence getItemText(int index);

    /**
     * The view of the item; null for an index outside the items.
     */
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        // A recycled TextView is reused with its own styling; anything else, null included, gets a
        // new styled view.
        TextView view = convertView instanceof TextView ? (TextView) convertView : newTextView();
        CharSequence text = getItemText(index);
        // A null item text is shown as empty.
        view.setText(text == null ? "" : text);
        return view;
    }

    private TextView newTextView() {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE);
        view.setTextColor(Color.BLACK);
        view.setLines(1);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(0, pad, 0, pad);
        return view;
    }
}
