/*
 * Shows RequestResult.ReplyListVo replies as orange text lines made of the name, " 回复: " and the
 * content, with the portrait hidden. Two switches shape each row: canSelect, fixed at
 * construction, decides whether the text can be selected, and isDetail, settable at any time,
 * decides how many lines it may take. Each getView call inflates a new row.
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
 * 资源回复列表，需求详情回复列表适配器
 */

public class RequestReplyAdapter extends BaseAdapter {
    private List<RequestResult.ReplyListVo> requestList;
    private Context context;
    /**
     * Final and applied to every row through setTextIsSelectable.
     */
    private final boolean canSelect;
    public RequestReplyAdapter(Context context, List<RequestResult.ReplyListVo> requestList, boolean canSelect) {
        this.requestList = requestList;
        this.context = context;
        this.canSelect = canSelect;
    }
/**
 * Defaults to false, so rows are capped at 5 lines until setDetail(true) is called. Rows already
 * shown change only when they are bound again.
 */
private boolean isDetail=false;

    public boolean isDetail() {
        return isDetail;
    }

    public void setDetail(boolean detail) {
        isDetail = detail;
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
        view = View.inflate(context, R.layout.helpanddo_reply_item_layout, null);
        ImageView iv = (ImageView) view.findViewById(R.id.portrait_iv);
        TextView tv = (TextView) view.findViewById(R.id.content_tv);
        iv.setVisibility(View.GONE);
        // Detail mode allows up to 100 lines; otherwise each reply is cut at 5 lines.
        if (isDetail()){
            tv.setMaxLines(100);
        }else {
            tv.setMaxLines(5);
        }
        tv.setTextIsSelectable(canSelect);
        tv.setText(requestList.get(i).getName() + " 回复: " + requestList.get(i).getContent());
        tv.setTextColor(context.getResources().getColor(R.color.orange));
        return view;
    }
}
