/*
 * Lists RequestResult.ReplyListVo replies as single text lines made of the name, " 回复: " and the
 * content, with the portrait image hidden. Each getView call inflates a fresh row and does not
 * reuse the recycled view.
 */
package com.zenbefen.android.hz24.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.net.data.RequestResult;

import java.util.List;

/**
 * 需求回复列表适配器
 */

public class ReplyAdapter extends BaseAdapter {
    private List<RequestResult.ReplyListVo> requestList;
    private Context context;

    public ReplyAdapter(Context context, List<RequestResult.ReplyListVo> requestList) {

        this.context = context;
        this.requestList = requestList;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return requestList != null ? requestList.size() : 0;
    }

    @Override
    public RequestResult.ReplyListVo getItem(int i) {
        return requestList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The row is inflated anew on each call, so no holder or tag is involved.
        view = View.inflate(context, R.layout.conmont_request_list_item_layout, null);
        ImageView iv = (ImageView) view.findViewById(R.id.portrait_iv);
        TextView tv = (TextView) view.findViewById(R.id.content_tv);
        iv.setVisibility(View.GONE);
        // Name and content are joined by plain string concatenation, so a null value is shown as
        // the text "null".
        tv.setText(requestList.get(i).getName() + " 回复: " + requestList.get(i).getContent());
        return view;
    }
}
