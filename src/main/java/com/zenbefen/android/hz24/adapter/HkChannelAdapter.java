/*
 * Shows a list of PointListBean channels as rows with a picture, a name and a border marking the
 * selected channel. setSelect moves the selection flag inside the beans themselves and then calls
 * notifyDataSetChanged. After that, getView shows borderView only for the flagged bean. Rows reuse
 * a ButterKnife-bound ViewHolder kept in the view tag.
 */
package com.zenbefen.android.hz24.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.haikang.PointListBean;
import com.zenbefen.android.hz24.view.RoundImageView;

import java.util.List;

public class HkChannelAdapter extends BaseAdapter {
    List<PointListBean> requestList;
    private Context context;

    public HkChannelAdapter(Context context, List<PointListBean> requestList) {
        this.context = context;
        this.requestList = requestList;
    }


    /**
     * Returns the same list the adapter shows, so changes made through it appear after the next
     * notify.
     */
    public List<PointListBean> getData() {
        return this.requestList;
    }

    /**
     * Clears every bean's flag and sets only the one at pos, so at most one channel is selected.
     * With four beans and pos 2, only index 2 ends up selected. A pos outside 0 to size-1 leaves
     * none selected.
     */
    public void setSelect(int pos) {
        for (int i = 0; i < requestList.size(); i++) {

            PointListBean pointListBean = requestList.get(i);
            if (pointListBean.isSelect()) {
                pointListBean.setSelect(false);
            }
            if (i == pos) {
                pointListBean.setSelect(true);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return requestList != null ? requestList.size() : 0;
    }

    @Override
    public PointListBean getItem(int position) {
        return requestList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Inflating against parent without attaching lets the row take its layout params from
            // the list view.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_eye_list, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        PointListBean pointListBean = getItem(position);

        if (pointListBean != null) {
            // Glide loads the picture into the round image view without blocking the bind.
            Glide.with(context).load(pointListBean.getPic_url()).into(viewHolder.channelImg);
            viewHolder.tvName.setText(pointListBean.getName());
            viewHolder.borderView.setVisibility(pointListBean.isSelect() ? View.VISIBLE : View.GONE);
        }

        return convertView;
    }


    static class ViewHolder {
        @Bind(R.id.channel_img)
        RoundImageView channelImg;
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.border_view)
        ImageView borderView;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
