/*
 * Shows appointment entries as two-line TextViews built in code. The first line is the title; the
 * second is a live-type label and the start time. setData swaps the list and redraws. getView
 * recycles the TextView and only rewrites its text.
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

import com.zenbefen.android.hz24.net.data.GethomeliveappointResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The live shows the user booked: each gives its title, whether it is a picture-and-text or a video live, and when
 * it starts.
 */
public class BookAdapter extends BaseAdapter {

    private final Context mContext;
    private List<GethomeliveappointResult.Appoint> mData = new ArrayList<GethomeliveappointResult.Appoint>();

    public BookAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<GethomeliveappointResult.Appoint> data) {
        // A null list becomes an empty one, so the view shows no rows instead of failing in
        // getCount or getItem.
        mData = data == null ? new ArrayList<GethomeliveappointResult.Appoint>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public GethomeliveappointResult.Appoint getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text;
        // The TextView is created once per recycled slot, with 12dp padding turned into pixels by
        // screen density.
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
        GethomeliveappointResult.Appoint item = getItem(position);
        // A livetype of 1 picks the first label; any other value, including 0, picks the video
        // label. For example, livetype 2 gives the title, a newline, 视频直播, two spaces, then the
        // start time.
        text.setText(item.getTitle() + "\n" + (item.getLivetype() == 1 ? "图文直播" : "视频直播") + "  " + item.getStarttime());
        return convertView;
    }
}
