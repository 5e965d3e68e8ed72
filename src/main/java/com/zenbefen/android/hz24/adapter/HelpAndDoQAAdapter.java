/*
 * Binds a list of question entries to rows of item_list_qa, showing each entry's content, up to
 * three label chips and a reply button. getView inflates a row only when the list view offers no
 * recycled one, caches its five TextViews in a ViewHold stored as the view tag, and then refills
 * those views for the current position. Tapping the reply button opens HelpAndDoDetailActivity for
 * that entry's id. The list is held by reference and nothing here calls notifyDataSetChanged, so a
 * caller that changes the list must notify the adapter itself.
 */
package com.zenbefen.android.hz24.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.helpanddo.HelpAndDoDetailActivity;
import com.zenbefen.android.hz24.net.data.RequestResult;

import java.util.List;

public class HelpAndDoQAAdapter extends BaseAdapter {
    private List<RequestResult.ResuestVo> dataList;
    private Context ctx;


    public HelpAndDoQAAdapter(Context ctx, List<RequestResult.ResuestVo> qaList) {
        this.ctx = ctx;
        this.dataList = qaList;
    }

    @Override
    public int getCount() {
        // A null list is shown as an empty list rather than failing.
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public RequestResult.ResuestVo getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHold vh;
        // Recycled rows keep their ViewHold in the tag, so findViewById runs once per inflated row
        // rather than on every bind.
        if (view == null) {
            vh = new ViewHold();
            view = View.inflate(ctx, R.layout.item_list_qa, null);
            vh.contentTv = (TextView) view.findViewById(R.id.content_tv);
            vh.labelTv1 = (TextView) view.findViewById(R.id.tv_label1);
            vh.labelTv2 = (TextView) view.findViewById(R.id.tv_label2);
            vh.labelTv3 = (TextView) view.findViewById(R.id.tv_label3);
            vh.viewReplyTv = (TextView) view.findViewById(R.id.view_reply);
            view.setTag(vh);
        } else {
            vh = (ViewHold) view.getTag();
        }
        if (dataList.get(position) != null) {
            vh.contentTv.setText(dataList.get(position).getContent());
            if (dataList.get(position).getLabel() != null) {
                // The label count decides how many chips are visible, and each visible chip gets
                // the label at the same index. With 2 labels, chips 1 and 2 show and chip 3 is
                // hidden. An empty list, or one with 4 or more labels, hides all three, because
                // only sizes 1 to 3 have a case.
                switch (dataList.get(position).getLabel().size()) {
                    case 1:
                        vh.labelTv1.setVisibility(View.VISIBLE);
                        vh.labelTv2.setVisibility(View.GONE);
                        vh.labelTv3.setVisibility(View.GONE);
                        vh.labelTv1.setText(dataList.get(position).getLabel().get(0));
                        break;
                    case 2:
                        vh.labelTv1.setVisibility(View.VISIBLE);
                        vh.labelTv2.setVisibility(View.VISIBLE);
                        vh.labelTv3.setVisibility(View.GONE);
                        vh.labelTv1.setText(dataList.get(position).getLabel().get(0));
                        vh.labelTv2.setText(dataList.get(position).getLabel().get(1));
                        break;
                    case 3:
                        vh.labelTv1.setVisibility(View.VISIBLE);
                        vh.labelTv2.setVisibility(View.VISIBLE);
                        vh.labelTv3.setVisibility(View.VISIBLE);
                        vh.labelTv1.setText(dataList.get(position).getLabel().get(0));
                        vh.labelTv2.setText(dataList.get(position).getLabel().get(1));
                        vh.labelTv3.setText(dataList.get(position).getLabel().get(2));
                        break;
                    default:
                        vh.labelTv1.setVisibility(View.GONE);
                        vh.labelTv2.setVisibility(View.GONE);
                        vh.labelTv3.setVisibility(View.GONE);
                        break;
                }

            } else {
                // A missing label list hides every chip, since a reused row could otherwise keep
                // the chips of the item it showed before.
                vh.labelTv1.setVisibility(View.GONE);
                vh.labelTv2.setVisibility(View.GONE);
                vh.labelTv3.setVisibility(View.GONE);
            }
            // The listener is set again on each bind, so a reused row's button opens the entry at
            // its current position; the id is read from the list at click time.
            vh.viewReplyTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ctx.startActivity(new Intent(ctx, HelpAndDoDetailActivity.class)
                            .putExtra("help_id", dataList.get(position).getId()));
                }
            });
        }
        return view;
    }

    /**
     * Holds the row's views so that rebinding skips the lookups.
     */
    class ViewHold {
        private TextView contentTv, labelTv1, labelTv2, labelTv3, viewReplyTv;
    }
}
