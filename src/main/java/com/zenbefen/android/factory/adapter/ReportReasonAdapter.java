/*
 * Lists report reasons with a radio image on each row and tracks one chosen row. It relies on
 * items, selected and setSelected from DataListAdapter. getView draws the selected radio only for
 * the row whose position equals selected. A row click tells the optional listener, updates
 * selected and redraws the list.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ReportReason;
import com.zenbefen.android.factory.compreportstyle1.R;
import com.zenbefen.android.factory.util.ui.ThemeUtil;

public class ReportReasonAdapter extends DataListAdapter {

    private Context context;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public ReportReasonAdapter(Context c) {
        this.context = c;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Rows are inflated against parent without attaching, and the ViewHolder in the tag
            // avoids repeated lookups when a row is reused.
            convertView = LayoutInflater.from(context).inflate(R.layout.report_reason_list_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Both branches set an image explicitly, so a recycled row never carries over its old
        // radio state.
        if (position == selected) {
            ThemeUtil.setImageResource(viewHolder.report_reason_select_iv, R.drawable.radio_selected);
        } else {
            ThemeUtil.setImageResource(viewHolder.report_reason_select_iv, R.drawable.radio_unselected);
        }
        ReportReason reason = (ReportReason) items.get(position);
        viewHolder.report_reason_tv.setText(reason.getReason());
        // A new listener is set on each bind because the row may now show a different position
        // than when it was created.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The external listener runs before setSelected and is skipped when none was set;
                // the list is then redrawn so the old row's radio clears and the new one fills.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClickListener(position);
                }
                setSelected(position);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    public class ViewHolder {
        private ImageView report_reason_select_iv;
        private TextView report_reason_tv;

        public ViewHolder(View view) {
            report_reason_select_iv = (ImageView) view.findViewById(R.id.report_reason_select_iv);
            report_reason_tv = (TextView) view.findViewById(R.id.report_reason_tv);
        }
    }


    public interface OnItemClickListener {
        void onItemClickListener(int position);
    }
}
