/*
 * Item source for a wheel: a count, a view per index or an empty view, each built from convertView
 * and parent, plus data-change observers.
 */
package com.zenbefen.android.hz24.view;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {

    public int getItemsCount();
    public View getItem(int index, View convertView, ViewGroup parent);
    public View getEmptyItem(View convertView, ViewGroup parent);
    public void registerDataSetObserver(DataSetObserver observer);
    public void unregisterDataSetObserver(DataSetObserver observer);

}
