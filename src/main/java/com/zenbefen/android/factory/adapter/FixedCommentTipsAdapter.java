/*
 * Shows a list of text tips in a RecyclerView, one inflated row per string, and forwards each tap
 * to the listener given to setOnItemClickListener as the tapped view plus its row position. The
 * click handler calls that listener with no null check, so it must be set before any row can be
 * tapped.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.compcomment.R;

import java.util.List;

public class FixedCommentTipsAdapter extends RecyclerView.Adapter<FixedCommentTipViewHolder>
{
	private List<String> tips;
	private OnItemClickListener onItemClickListener;
	private Context context;

	public FixedCommentTipsAdapter(List<String> tips, Context context) {
		this.tips = tips;
		this.context = context;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	@Override
	public FixedCommentTipViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.comment_fixed_tips, null);
		FixedCommentTipViewHolder viewHolder = new FixedCommentTipViewHolder(view);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(final FixedCommentTipViewHolder holder, int position) {
		holder.fixed_comment_tip.setText(tips.get(position));
		holder.fixed_comment_tip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position is read with getLayoutPosition when the tap happens, not taken from
				// the bind-time position, so it matches the row's current place in the layout.
				onItemClickListener.onItemClick(holder.fixed_comment_tip,holder.getLayoutPosition());
			}
		});

	}

	@Override
	public int getItemCount() {
		// Both a null list and an empty list give zero rows.
		if(tips!=null&&tips.size()!=0){
			return tips.size();
		}else{
			return 0;
		}
	}

	public interface OnItemClickListener {
		public void onItemClick(View view, int position);
	}

}
