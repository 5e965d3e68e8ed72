/*
 * Adapts a list of emoji strings to one grid page, showing each string in a centred 22sp TextView,
 * and treats a null list as empty in getCount.
 */
package com.zenbefen.android.factory.views.emoji;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * One page of the emoji picker: each cell shows one emoji (its text); getItem gives that text.
 */
public class EmojiFaceAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> data;

    public EmojiFaceAdapter(Context context, List<String> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused when it is a TextView, so scrolling builds no new views.
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // This is 40dp in pixels, truncated: at density 3 a row is 120 px.
        int height = (int) (40 * context.getResources().getDisplayMetrics().density);
        // Full column width with a fixed height gives every row the same size whatever the emoji.
        cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
        cell.setGravity(Gravity.CENTER);
        cell.setTextSize(22);
        cell.setText(data.get(position));
        return cell;
    }
}
