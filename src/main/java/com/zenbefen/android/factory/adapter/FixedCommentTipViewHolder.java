package com.zenbefen.android.factory.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.compcomment.R;

/**
 * Row of a fixed comment tip (a ready-made phrase the user can tap into the comment box).
 */
public class FixedCommentTipViewHolder extends RecyclerView.ViewHolder {

    public TextView fixed_comment_tip;

    public FixedCommentTipViewHolder(View itemView) {
        super(itemView);
        fixed_comment_tip = (TextView) itemView.findViewById(R.id.fixed_comment_tip);
    }
}
