/*
 * Base ListView adapter over an untyped item list. appendData, clearData, setExData and
 * setSelected each call notifyDataSetChanged so the attached list refreshes. getView asks
 * ItemViewCallBack for an ItemView only when no view is recycled, and stores it as the view's tag
 * for reuse.
 */
package com.zenbefen.android.factory.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenbefen.android.factory.views.viewstyle.item.ItemView;

import java.util.ArrayList;
import java.util.List;

public class DataListAdapter extends BaseAdapter {
	protected int selected = -1;
	protected ItemViewCallBack itemViewCallBack;
	protected List items = new ArrayList();
	protected String column_id;
	protected ArrayList exData;  
	protected View listView;
	protected String bundleId;
	
	public DataListAdapter() {
		super();
	}
	
	public DataListAdapter(ItemViewCallBack itemViewCallBack) {
		super();
		this.itemViewCallBack = itemViewCallBack;
	}
	
	public void setListView(View listView) {
		this.listView = listView;
	}
	
	public void setExData(ArrayList exData)
	{
		this.exData = exData;
		notifyDataSetChanged();
	}

	public void setSelected(int selected) {
		this.selected = selected;
		notifyDataSetChanged();
	}

	public int getSelected() {
		return selected;
	}
	
	public void appendData(ArrayList data) {
		items.addAll(data);
		notifyDataSetChanged();
	}
	
	public void clearData() {
		items.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Treats a null list as empty; getSize has no such check.
		return items == null ? 0 : items.size();
	}
	
	public int getSize() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}
	public List getItems() {
		return items;
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so ids shift when items are added or removed ahead of a
		// row.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemView itemView = null;
		if (convertView == null) {
			// If the callback is missing or throws, the trace is printed and a null view is
			// returned.
			try {
				itemView = itemViewCallBack.getItemView();
				convertView = itemView.holder;
				convertView.setTag(itemView);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// A recycled view must carry the ItemView set as its tag when it was created.
			itemView = (ItemView) convertView.getTag();
		}
		if(itemView != null) {
			itemView.setData(position, items.get(position));
		}
		return convertView;
	}
	
	public void setBundleId(String bundleId) {
		this.bundleId = bundleId;
	}
	
	public interface ItemViewCallBack {
		public ItemView getItemView();
	}

}
