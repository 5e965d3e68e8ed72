/*
 * A RecyclerView adapter that shows a list of tip strings, one per inflated text view. When a tip
 * is tapped, the text view and its current layout position go to the listener set with
 * `setOnItemClickListener`.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.modspotbase.R;

import java.util.List;

public class SpotFixedCommentTipsAdapter extends
		RecyclerView.Adapter<SpotFixedCommentTipViewHolder> {
	private List<String> tips;
	private Context context;
	private OnItemClickListener onItemClickListener;

	public SpotFixedCommentTipsAdapter(List<String> tips, Context context) {
		super();
		this.tips = tips;
		this.context = context;
	}

	/**
	 * Must be called before any tip can be tapped, because the click handler calls this listener
	 * directly.
	 */
	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	@Override
	public SpotFixedCommentTipViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		View v = LayoutInflater.from(context).inflate(
				R.layout.spot_comment_fixed_tips, null);
		SpotFixedCommentTipViewHolder holder = new SpotFixedCommentTipViewHolder(
				v);
		return holder;
	}

	@Override
	public void onBindViewHolder(final SpotFixedCommentTipViewHolder holder,
			int position) {
		holder.fixed_comment_tip.setText(tips.get(position));
		holder.fixed_comment_tip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the position at click time through `getLayoutPosition`, so the reported
				// index matches the row's current place rather than the position it was bound at.
				onItemClickListener.onItemClick(holder.fixed_comment_tip,
						holder.getLayoutPosition());
			}
		});
	}

	@Override
	public int getItemCount() {
		// A null list and an empty list both yield zero rows.
		if(tips!=null && tips.size()!=0){
			return tips.size();
		}else {
			return 0;
		}

	}
}
