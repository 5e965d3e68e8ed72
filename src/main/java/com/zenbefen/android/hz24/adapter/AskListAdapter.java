/*
 * Shows a list of government entries, one per row, as single TextViews built in code. Each row
 * reads the entry's total count followed by a fixed suffix. setData swaps the backing list and
 * setShowLine switches the row background. Both call notifyDataSetChanged, so visible rows are
 * bound again through getView.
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

import com.zenbefen.android.hz24.net.data.GetpoliticslistResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The government departments of the Ask tab, each with how many of its questions were answered.
 */
public class AskListAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Starts empty, and setData turns a null list into an empty one. mData is therefore never null
     * through this class, and getCount's null check never fires.
     */
    private List<GetpoliticslistResult.Government> mData = new ArrayList<GetpoliticslistResult.Government>();
    private boolean mShowLine = true;

    public AskListAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<GetpoliticslistResult.Government> data) {
        // The caller's list is kept, not copied, so later edits to it appear only after another
        // notify.
        mData = data == null ? new ArrayList<GetpoliticslistResult.Government>() : data;
        notifyDataSetChanged();
    }

    /** Whether rows are drawn with a line under them. */
    public void setShowLine(boolean showLine) {
        mShowLine = showLine;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public GetpoliticslistResult.Government getItem(int position) {
        // Throws IndexOutOfBoundsException, as List.get does, for a position outside
        // 0..getCount()-1.
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text;
        // The row is built only when the ListView has no recycled view to offer. The 12dp padding
        // becomes pixels through the display density, e.g. 24px at density 2.0, and the cast drops
        // any fraction.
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
        GetpoliticslistResult.Government item = getItem(position);
        text.setText(item.getTotalnum() + "个问题被解答");
        // Set on every bind, not only at creation, because a recycled row keeps its old
        // background. true paints light grey and false paints transparent.
        text.setBackgroundColor(mShowLine ? Color.rgb(0xF4, 0xF4, 0xF4) : Color.TRANSPARENT);
        return convertView;
    }
}
