/*
 * Lists downloadable form files by their original name, with two download texts per row that both
 * hand the row's type and file to a DownLoadListener set by the owner. Rows reuse convertView
 * through a ViewHold tag, so the listeners are set again on each bind to match the current
 * position.
 */
package com.zenbefen.android.hz24.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.civiccenter.FormListActivity;

import java.util.List;

public class FormDownLoadListAdapter extends BaseAdapter {
    private Context ctx;
    private List<FormListActivity.ListResult.AffairsFile> dataList;
    private DownLoadListener downLoadListener;

    /**
     * The click handlers call the listener without a null check, so it must be set before any
     * download text is clicked.
     */
    public void setDownLoadListener(DownLoadListener downLoadListener) {
        this.downLoadListener = downLoadListener;
    }

    public FormDownLoadListAdapter(Context ctx, List<FormListActivity.ListResult.AffairsFile> dataList) {
        this.ctx = ctx;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList != null ?dataList.size() : 0;
    }

    @Override
    public FormListActivity.ListResult.AffairsFile getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHold hold;
        if (convertView == null) {
            hold = new ViewHold();
            convertView = View.inflate(ctx, R.layout.item_form_download, null);
            hold.formNameTv = convertView.findViewById(R.id.form_name_tv);
            hold.textView1 = convertView.findViewById(R.id.downloadtv1);
            hold.textView2 = convertView.findViewById(R.id.downloadtv2);
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }
        // For a null item, the row's views keep whatever they were bound to before.
        if (dataList.get(position) != null) {
            hold.formNameTv.setText(dataList.get(position).getOrginname());
            hold.textView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downLoadListener.downLoad(dataList.get(position).getType(), dataList.get(position));
                }
            });
            hold.textView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downLoadListener.downLoad(dataList.get(position).getType(), dataList.get(position));
                }
            });
        }
        return convertView;
    }
    class ViewHold{
        private TextView formNameTv; // 表格名
        private TextView textView1;
        private TextView textView2;
    }
    /**
     * Gets the item's type along with the item itself, and the implementer decides what each type
     * means.
     */
    public interface DownLoadListener {
        void downLoad(int type, FormListActivity.ListResult.AffairsFile bean);
    }

}
