/*
 * Shows a fixed list of detail entries, each as a plain TextView holding its share title. The list
 * comes in through the constructor and has no setter. A caller that edits that same list must call
 * notifyDataSetChanged itself for the change to appear.
 */
package com.zenbefen.android.hz24.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbefen.android.hz24.net.data.GetpoliticsdetailResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The services of a government department, as a grid of their titles.
 */
public class AskZhengAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * The constructor replaces this empty list at once with its argument, which may be null. In
     * that case getCount returns 0 and nothing is drawn.
     */
    private List<GetpoliticsdetailResult.Politics.Detail> mData = new ArrayList<GetpoliticsdetailResult.Politics.Detail>();

    public AskZhengAdapter(Context context, List<GetpoliticsdetailResult.Politics.Detail> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public GetpoliticsdetailResult.Politics.Detail getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text;
        // The TextView is created and styled once, with 12dp padding converted to pixels. Later
        // binds reuse it and change only its text.
        if (convertView == null) {
            text = new TextView(mContext);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    mContext.getResources().getDisplayMetrics());
            text.setPadding(pad, pad, pad, pad);
            text.setGravity(Gravity.CENTER_VERTICAL);
            text.setTextColor(Color.DKGRAY);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            convertView = text;
        } else {
            text = (TextView) convertView;
        }
        GetpoliticsdetailResult.Politics.Detail item = getItem(position);
        text.setText(item.getShare_title());
        return convertView;
    }
}
