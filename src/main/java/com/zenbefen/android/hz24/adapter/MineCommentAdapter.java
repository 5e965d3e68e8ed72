/*
 * Binds the user's comments to list rows showing the related article title after the label "原文:",
 * the comment time, and the comment text. Rows are reused through a ViewHolder kept in the view
 * tag. The host hands over data with setmCommentInfos, which rebinds the list. Every field has an
 * else branch that writes a fallback, because a reused row would otherwise keep another comment's
 * text. The emptiness checks depend on the static MenuActivityNew.mMenuActivity being set.
 */
package com.zenbefen.android.hz24.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.MenuActivityNew;
import com.zenbefen.android.hz24.data.CommentInfo;
import com.zenbefen.android.hz24.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class MineCommentAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Replaced wholesale by the setter. A null list makes getCount return 0.
	 */
	private List<CommentInfo> mCommentInfos=new ArrayList<>();

	public MineCommentAdapter(Context context){
		this.context=context;
	}

	/**
	 * Keeps the caller's list reference and notifies the view so visible rows are rebound.
	 */
	public void setmCommentInfos(List<CommentInfo> mCommentInfos){
		this.mCommentInfos=mCommentInfos;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return mCommentInfos==null?0:mCommentInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return mCommentInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates item_mine_evaluate only when no reusable row is given, and caches its three
		// TextViews in the tag.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_mine_evaluate, parent, false);
			holder.comment=convertView.findViewById(R.id.tv_content);
			holder.time=convertView.findViewById(R.id.tv_time);
			holder.title=convertView.findViewById(R.id.tv_title);

			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}

		// Guards against a null entry or a missing related article; the time and content
		// checks below also skip a null entry.
		if(mCommentInfos.get(position)!=null && mCommentInfos.get(position).getRelativeContent() != null
				&& !MenuActivityNew.mMenuActivity.isEmpty(mCommentInfos.get(position).getRelativeContent().getTitle())){
			holder.title.setText("原文:"+mCommentInfos.get(position).getRelativeContent().getTitle());
		}else{
			holder.title.setText("原文:");
		}

		// If the formatted time is empty by the activity's isEmpty check, the raw push time string
		// is shown instead, so some time text appears whenever one exists.
		if (mCommentInfos.get(position)!=null && !MenuActivityNew.mMenuActivity.isEmpty(mCommentInfos.get(position).getPushtime())) {
			String timeStr = CommonUtils.getTimeStrToStr(mCommentInfos.get(position).getPushtime(), 2, 2);
				if (!MenuActivityNew.mMenuActivity.isEmpty(timeStr)) {
					holder.time.setText(timeStr);
				}else{
					holder.time.setText(mCommentInfos.get(position).getPushtime());
				}
		}else{
			// A null entry or a missing push time clears the field rather than leaving a reused
			// row's value.
			holder.time.setText("");
		}

		// The comment body is copied as is; a null entry or empty content gives an empty line.
		if (mCommentInfos.get(position)!=null && !MenuActivityNew.mMenuActivity.isEmpty(mCommentInfos.get(position).getContent())) {
			holder.comment.setText(mCommentInfos.get(position).getContent());
		}else{
			holder.comment.setText("");
		}
		return convertView;
	}
	/**
	 * Caches the title, time and comment views for one inflated row.
	 */
	class ViewHolder {
		TextView title;
		TextView time;
		TextView comment;
	}

}
