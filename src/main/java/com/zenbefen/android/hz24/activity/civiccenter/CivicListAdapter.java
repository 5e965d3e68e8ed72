/*
 * Shows a list of strings as plain text rows, building each row as a TextView in code rather than
 * from a layout. getCount treats a null list as empty, and getView reuses a recycled row so that
 * only its text changes per position.
 */
package com.zenbefen.android.hz24.activity.civiccenter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The departments of the civic centre, one name a row.
 */
public class CivicListAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<String> mList;

    public CivicListAdapter(Context context, List<String> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public String getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text;
        if (convertView == null) {
            text = new TextView(mContext);
            // 14 dp is converted to pixels for the current screen; at density 2.0 the padding is
            // 28 px on every side.
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                    mContext.getResources().getDisplayMetrics());
            text.setPadding(pad, pad, pad, pad);
            text.setGravity(Gravity.CENTER_VERTICAL);
            text.setTextColor(Color.DKGRAY);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            convertView = text;
        } else {
            // A recycled row is always a TextView here, since this adapter builds no other kind of
            // row.
            text = (TextView) convertView;
        }
        text.setText(getItem(position));
        return convertView;
    }
}
