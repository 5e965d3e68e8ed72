/*
 * Holds a list of HomeHotGovermentVo that setData replaces with the caller's own list object
 * before redrawing, and that getData returns. The row code inflates list_government_item and keeps
 * a ViewHolder in each view's tag. No item data is written into the views.
 */
package com.zenbefen.android.hz24.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.data.HomeHotGovermentVo;

import java.util.ArrayList;
import java.util.List;

public class List_goverment_adapter extends BaseAdapter{
	Context context;
	private List<HomeHotGovermentVo> data=new ArrayList<HomeHotGovermentVo>();

	public List_goverment_adapter(Context context) {
		super();
		this.context = context;
	}

	public List<HomeHotGovermentVo> getData() {
		return data;
	}

	public void setData(List<HomeHotGovermentVo> data) {
		this.data = data;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Always reports zero rows, whatever the data holds.
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		if(convertView==null)
		{
			convertView=View.inflate(context,R.layout.list_government_item,null);
			// A fresh view gets an empty holder. Its child lookups happen only in the recycled
			// branch, which fills the holder taken from the tag.
			viewHolder=new ViewHolder();
			convertView.setTag(viewHolder);
		}else
		{
			viewHolder=(ViewHolder)convertView.getTag();
			viewHolder.contentTv1=(TextView)convertView.findViewById(R.id.content_tv1);
			viewHolder.contentTv2=(TextView)convertView.findViewById(R.id.content_tv2);
			viewHolder.timeTv1=(TextView)convertView.findViewById(R.id.time_tv1);
			viewHolder.timeTv2=(TextView)convertView.findViewById(R.id.time_tv2);
			viewHolder.zanTv=(TextView)convertView.findViewById(R.id.zan_tv);
			viewHolder.nameTv=(TextView)convertView.findViewById(R.id.user_name);
			viewHolder.headImage=(ImageView)convertView.findViewById(R.id.user_head);
		}
		
		return convertView;
	}

	/**
	 * Field names follow the ids they are looked up by, for example contentTv1 from content_tv1.
	 */
	private class ViewHolder
	{
		TextView contentTv1,contentTv2,timeTv1,timeTv2,zanTv,nameTv;
		ImageView headImage;
	}
}
