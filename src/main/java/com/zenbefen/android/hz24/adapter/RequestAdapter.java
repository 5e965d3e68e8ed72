/*
 * Shows RequestResult.ReplyListVo replies as orange text lines made of the name, " 回复: " and the
 * content, with the portrait hidden. Rows use helpanddo_reply_item_layout and are inflated fresh
 * on every getView call, without reusing the recycled view.
 */
package com.zenbefen.android.hz24.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.net.data.RequestResult;

import java.util.List;

/**
 * 需求评论回复适配器
 */

public class RequestAdapter extends BaseAdapter {
    List<RequestResult.ReplyListVo> requestList;
    private Context context;

    public RequestAdapter(List<RequestResult.ReplyListVo> requestList, Context context) {
        this.requestList = requestList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return requestList != null ? requestList.size() : 0;
    }

    @Override
    public RequestResult.ReplyListVo getItem(int i) {
        return  requestList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Inflating with a null parent builds a standalone view. The recycled view passed in is
        // replaced, not reused.
        view = LayoutInflater.from(context).inflate(R.layout.helpanddo_reply_item_layout, null);
        ImageView iv = (ImageView) view.findViewById(R.id.portrait_iv);
        TextView tv = (TextView) view.findViewById(R.id.content_tv);
        iv.setVisibility(View.GONE);
        tv.setText(requestList.get(i).getName() + " 回复: " + requestList.get(i).getContent());
        // The color comes from the orange resource, looked up on every bind.
        tv.setTextColor(context.getResources().getColor(R.color.orange));
        return view;
    }
}
