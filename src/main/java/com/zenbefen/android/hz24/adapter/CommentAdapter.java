/*
 * Shows comments, each as one TextView: a coloured name and a colon, followed by the comment in
 * the view's dark grey. The list is fixed by the constructor, so edits to it appear only after the
 * caller notifies the adapter.
 */
package com.zenbefen.android.hz24.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbefen.android.hz24.net.data.RequestResult;

import java.util.List;

/**
 * The replies under a feedback: "name: comment", the name in blue.
 */
public class CommentAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<RequestResult.CommentListVo> mList;

    public CommentAdapter(Context context, List<RequestResult.CommentListVo> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public RequestResult.CommentListVo getItem(int position) {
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
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                    mContext.getResources().getDisplayMetrics());
            // Only vertical padding of 4dp is set; there is no horizontal padding, so the text
            // runs to the list's edges.
            text.setPadding(0, pad, 0, pad);
            text.setTextColor(Color.DKGRAY);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            convertView = text;
        } else {
            text = (TextView) convertView;
        }
        RequestResult.CommentListVo item = getItem(position);
        // A null name or comment becomes empty, so a nameless entry still shows the coloured
        // colon.
        String name = item.getUser_name() == null ? "" : item.getUser_name();
        SpannableStringBuilder sb = new SpannableStringBuilder(name + "：");
        // The span ends at the current length, just past the full-width colon. With
        // EXCLUSIVE_EXCLUSIVE, the comment appended next does not take the colour. For a
        // two-character name the span covers 0 to 3.
        sb.setSpan(new ForegroundColorSpan(Color.rgb(0x3B, 0x7C, 0xE6)), 0, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.append(item.getComment() == null ? "" : item.getComment());
        text.setText(sb);
        return convertView;
    }
}
