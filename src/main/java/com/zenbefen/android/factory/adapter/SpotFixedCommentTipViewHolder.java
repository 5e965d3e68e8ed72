package com.zenbefen.android.factory.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.modspotbase.R;

/**
 * Row of a fixed spot comment tip (a ready-made phrase the user can tap into the comment box).
 */
public class SpotFixedCommentTipViewHolder extends RecyclerView.ViewHolder {

    public TextView fixed_comment_tip;

    public SpotFixedCommentTipViewHolder(View itemView) {
        super(itemView);
        fixed_comment_tip = (TextView) itemView.findViewById(R.id.fixed_comment_tip);
    }
}
