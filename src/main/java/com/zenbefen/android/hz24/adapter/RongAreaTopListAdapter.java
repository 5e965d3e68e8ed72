/*
 * Shows a fixed list of entries as centred TextViews, each holding the entry's column name. The
 * list comes from the constructor and has no setter, so edits made to it by the caller appear only
 * after the caller notifies the adapter.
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

import com.zenbefen.android.hz24.net.data.GetRzjManageResult;

import java.util.List;

/**
 * The entries of a district group on the media home page, by column name.
 */
public class RongAreaTopListAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<GetRzjManageResult.RzjConfigBean.RzjListBean> mList;

    public RongAreaTopListAdapter(Context context, List<GetRzjManageResult.RzjConfigBean.RzjListBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list yields no rows rather than a crash.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public GetRzjManageResult.RzjConfigBean.RzjListBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text;
        // The TextView is built once per recycled slot, with 8dp padding on all sides converted to
        // pixels by density and the text centred both ways. Later binds only replace the text.
        if (convertView == null) {
            text = new TextView(mContext);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                    mContext.getResources().getDisplayMetrics());
            text.setPadding(pad, pad, pad, pad);
            text.setGravity(Gravity.CENTER);
            text.setTextColor(Color.DKGRAY);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            convertView = text;
        } else {
            text = (TextView) convertView;
        }
        text.setText(getItem(position).getColumn_name());
        return convertView;
    }
}
