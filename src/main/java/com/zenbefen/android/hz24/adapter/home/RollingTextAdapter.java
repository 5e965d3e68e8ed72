/*
 * Declares the contract for a rolling-text view source: subclasses report how many items exist and
 * build or reuse a view for each position.
 */
package com.zenbefen.android.hz24.adapter.home;

import android.content.Context;
import android.view.View;

public abstract class RollingTextAdapter {
    public abstract int getCount();

    public abstract  View getView(Context context, View convertView, int position);

}
