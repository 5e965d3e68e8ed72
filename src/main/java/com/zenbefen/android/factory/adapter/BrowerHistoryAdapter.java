/*
 * Shows browse-history entries, each an ItemBaseBean from items, in ItemViewHistory rows. A row is
 * built only when no view is recycled. It then gets a ListViewHolder, is set up with the FinalDb
 * handle and css id "9", and keeps the holder as its tag. Each later bind only pushes the bean and
 * the position.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;
import com.zenbefen.android.factory.views.mixlist.ItemViewHistory;

import net.tsz.afinal.db.FinalDb;

public class BrowerHistoryAdapter extends DataListAdapter {
	private Context mContext;
	private FinalDb fdb;
		
	public BrowerHistoryAdapter(Context context, ItemViewCallBack itemViewCallback,FinalDb fdb,int colorBgId) {
		super(itemViewCallback);
		mContext = context;
		this.fdb = fdb;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast assumes the list only recycles views this adapter created, all of them
		// BaseItemView rows.
		BaseItemView view = (BaseItemView) convertView;
		ListViewHolder _mixListViewHolder;
		if (view == null) {
			view = ItemViewHistory.getInstance(mContext);
			_mixListViewHolder = new ListViewHolder(view);
			// Setup steps run in this order: module data, initView with the database handle, image
			// size, css id, then resetView, before the holder is stored as the tag.
			view.setModuleData(null,null);
			view.initView(_mixListViewHolder, view,fdb);
			view.setImageSize();
			view.setCssid("9");
			view.resetView(_mixListViewHolder, view);
			view.setTag(_mixListViewHolder);
		} else {
			_mixListViewHolder = (ListViewHolder) view.getTag();
		}
		ItemBaseBean mTopContentBean = (ItemBaseBean) items.get(position);
		view.setData(_mixListViewHolder, mTopContentBean);
		view.setPosition(position);
		return view;
	}
}
