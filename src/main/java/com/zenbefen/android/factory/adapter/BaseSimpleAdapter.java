/*
 * Keeps a raw ArrayList of items for an AdapterView and answers count, item and id from it, where
 * the id is simply the position. appendData and clearData change the list and then notify
 * observers so the view redraws. Subclasses must override getView, since this one returns null.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class BaseSimpleAdapter extends BaseAdapter {
    protected ArrayList items = new ArrayList();
    protected Context mContext;
    protected LayoutInflater inflater;

    public BaseSimpleAdapter(Context context) {
        super();
        mContext = context;
        inflater = LayoutInflater.from(context);
    }

    public void appendData(ArrayList data) {
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy, so changes made through it skip the notifyDataSetChanged
     * call that appendData and clearData make.
     */
    public List getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public int getSize() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }
}
