/*
 * Binds history records to list rows showing a title and the time each was added. The host passes
 * the list through setmCollectNews, which rebinds the list, and getView reuses rows through a
 * ViewHolder in the tag. The title check calls isEmpty on the static
 * MenuActivityNew.mMenuActivity, so that instance must exist when rows are bound.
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
import com.zenbefen.android.hz24.data.RecordNewVo;
import com.zenbefen.android.hz24.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class MineRecordAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Holds RecordNewVo entries. It starts empty, and a null list gives zero rows.
	 */
	private List<RecordNewVo> mCollectNews=new ArrayList<>();

	public MineRecordAdapter(Context context){
		this.context=context;
	}

	/**
	 * Swaps in the caller's list reference and triggers a rebind of the visible rows.
	 */
	public void setmCollectNews(List<RecordNewVo> mCollectNews){
		this.mCollectNews=mCollectNews;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return mCollectNews==null?0:mCollectNews.size();
	}

	@Override
	public Object getItem(int position) {
		return mCollectNews.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_mine_record, parent, false);

			holder.tvTitle=convertView.findViewById(R.id.tv_title);
			holder.tvTime=convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}

		RecordNewVo contentItem =mCollectNews.get(position);

		if (!MenuActivityNew.mMenuActivity.isEmpty(contentItem.getTitle())) {
			holder.tvTitle.setText(contentItem.getTitle());
		}else{
			holder.tvTitle.setText("");
		}
		// add_time is a boxed number, so null means no time. Otherwise it is unboxed and formatted
		// with the pattern "yyyy-MM-dd HH:mm:ss", and the string is shown exactly as returned.
		if (contentItem.getAdd_time()!=null) {
			String timeStr = CommonUtils.getTimeFormat(contentItem.getAdd_time().longValue(), "yyyy-MM-dd HH:mm:ss");
			if (timeStr.equals("")) {
				holder.tvTime.setText(timeStr);
			}else{
				holder.tvTime.setText(timeStr);
			}
		}else{
			// Without a time, the field is set to spaces so a reused row does not keep another
			// record's time.
			holder.tvTime.setText("     ");
		}
		return convertView;
	}

	/**
	 * Caches the two TextViews of an inflated item_mine_record row.
	 */
	class ViewHolder {
		public TextView tvTitle;
		public TextView tvTime;
	}

}
