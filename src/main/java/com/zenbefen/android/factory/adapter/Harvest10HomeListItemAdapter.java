/*
 * Feeds Harvest10ItemBean rows into a smart-refresh recycler and picks a view holder class for
 * each row from its css id and picture count. getAdapterItemViewType maps each row to a type.
 * onCreateViewHolder builds the matching holder through getViewHolder(ViewGroup, int) and
 * configures it with the sign, the module data, the parsed "api" map and the contentRank flag.
 * onBindViewHolder then hands the bean and its position to that holder. setContentRank only
 * reaches holders created after the call, because the flag is copied into each holder when it is
 * built.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.Harvest10IndexPic;
import com.zenbefen.android.factory.bean.Harvest10ItemBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.viewholders.Harvest10BaseHolder;
import com.zenbefen.android.factory.viewholders.Harvest10ContentFooterViewHolder;
import com.zenbefen.android.factory.viewholders.Harvest10ViewHolder1;
import com.zenbefen.android.factory.viewholders.Harvest10ViewHolder2;
import com.zenbefen.android.factory.viewholders.Harvest10ViewHolder3;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.Map;

public class Harvest10HomeListItemAdapter extends BaseSimpleSmartRecyclerAdapter<Harvest10ItemBean, RVBaseViewHolder> {

	/**
	 * Shares the value 100 with SUBSCRIBE_TYPE, so a row whose css id is 100 gets view type 100
	 * and is built with the content footer holder.
	 */
	private static final int TYPE_FOOTER = 100;
	private static final int TYPE_PIC_1 = 1;
	private static final int TYPE_PIC_2 = 2;
	private static final int TYPE_PIC_3 = 3;
	public static final int SUBSCRIBE_TYPE = 100;

	private String mSign;
	private boolean contentRank = false;
	private Map<String, String> moduleData;

	public Harvest10HomeListItemAdapter(Context context, String sign, Map<String, String> module_data){
		super(context);
		mSign = sign;
		moduleData = module_data;
	}

	@Override
	public Harvest10BaseHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isHeader) {
		Harvest10BaseHolder viewHolder = getViewHolder(parent, viewType);
		viewHolder.setSign(mSign);
		viewHolder.setModuleData(moduleData);
		// A null module map gives null api data instead of a lookup on it; otherwise the "api"
		// entry is turned into a map by ConfigureUtils.toMap.
		viewHolder.setApiData(moduleData != null ?
				ConfigureUtils.toMap(moduleData.get("api")) : null);
		// Holder setup runs only after the sign, module data and api data have been assigned.
		viewHolder.initView();
		viewHolder.setImageSize();
		viewHolder.setContentRank(contentRank);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isHeader) {
		super.onBindViewHolder(holder, position, isHeader);
		Harvest10ItemBean bean = items.get(position);
		// Only Harvest10BaseHolder instances receive data and listeners; any other holder gets
		// just the base-class binding.
		if (holder instanceof Harvest10BaseHolder) {
			Harvest10BaseHolder harvestHolder = (Harvest10BaseHolder) holder;
			harvestHolder.initData(bean, position);
			harvestHolder.initListener();
		}
	}

	@Override
	public RVBaseViewHolder getViewHolder(View view) {
		return new RVBaseViewHolder(view);
	}

	@Override
	public int getAdapterItemViewType(int position) {
		Harvest10ItemBean bean = items.get(position);
		//如果是订阅接口数据，直接返回之前定义好的类型
		if (bean.getCssId() == SUBSCRIBE_TYPE) {
			return SUBSCRIBE_TYPE;
		}
		ArrayList<Harvest10IndexPic> pics = bean.getPics();
		// Picture count picks the layout: null or empty gives type 1, one or two pictures give
		// type 2, and three or more give type 3; for example, a bean with 4 pics returns
		// TYPE_PIC_3.
		if (pics == null) {
			return TYPE_PIC_1;
		}
		switch (pics.size()) {
			case 0:
				return TYPE_PIC_1;
			case 1:
			case 2:
				return TYPE_PIC_2;
			default:
				return TYPE_PIC_3;
		}
	}

	public Harvest10BaseHolder getViewHolder(ViewGroup parent, int viewType) {
		switch (viewType) {
			case TYPE_FOOTER:
				return new Harvest10ContentFooterViewHolder(mContext, parent);

			case TYPE_PIC_1:
				return new Harvest10ViewHolder1(mContext, parent);
			case TYPE_PIC_2:
				return new Harvest10ViewHolder2(mContext, parent);
			case TYPE_PIC_3:
				return new Harvest10ViewHolder3(mContext, parent);
			// Any view type not listed falls back to the two-picture holder.
			default:
				return new Harvest10ViewHolder2(mContext, parent);
		}
	}

	public void setContentRank(boolean contentRank) {
		this.contentRank = contentRank;
	}

}
