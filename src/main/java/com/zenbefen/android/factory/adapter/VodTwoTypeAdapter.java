/*
 * Each item is itself a List of VodBean holding one or two entries, drawn as two side-by-side
 * cards with an image, a name and an "update to" date. Tapping a card opens the page for sign with
 * that bean serialized under "extra". Card width and height are computed once in the constructor
 * and reused for every row.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modvodstyle10.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.List;

public class VodTwoTypeAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

	private int width;
	private int height;
	private Context mContext;
	private String sign;

	public VodTwoTypeAdapter(Context mContext, String sign) {
		super(mContext);
		this.mContext = mContext;
		this.sign = sign;
		// Two cards share the screen width less 40dp, and height keeps a 1.6 ratio; on a 1080 px
		// screen at density 3, 40dp is 120 px, so width is 480 and height is 300.
		width =(Variable.WIDTH - Util.dip2px(40))/2;
		height = (int) (width / 1.6);
	}

	@Override
	public RVBaseViewHolder getViewHolder(View view) {
		return new RVBaseViewHolder(view);
	}

	@Override
	public int getAdapterItemViewType(int position) {
		return super.getAdapterItemViewType(position);
	}

	@Override
	public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
		View inflater = LayoutInflater.from(parent.getContext()).inflate(R.layout.vod10_two_type_list_item, null);
		return new RVBaseViewHolder(inflater);
	}

	@Override
	public void onBindViewHolder(RVBaseViewHolder holder, final int position, boolean isItem) {
		super.onBindViewHolder(holder, position, isItem);
		// Positions beyond items, for example extra rows handled by the base class, get no
		// content.
		if(items == null ||  items.size() <= position){
			return;
		}
		final List<VodBean> beanList = (List<VodBean>) items.get(position);
		if(beanList == null){
			return;
		}
		// One LayoutParams object sizes both images, so they always match.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		holder.retrieveView(R.id.vod_two_type_riv1).setLayoutParams(params);
		holder.retrieveView(R.id.vod_two_type_riv2).setLayoutParams(params);

		final VodBean bean01 = beanList.get(0);
		if (bean01 != null) {
			ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean01.getIndexpic(), (ImageView) holder.retrieveView(R.id.vod_two_type_riv1), width, height);
		}
		// A null bean01 leaves the name empty.
		holder.setTextView(R.id.vod_ccolumn_name_tv1, bean01 != null ? bean01.getName() : "");
		String time1 = "";
		try {
			// content_update_time is taken as seconds and scaled to milliseconds before formatting
			// as "MM月dd日". A null bean01 throws here, and the exception is swallowed, leaving only
			// the prefix.
			time1 = DataConvertUtil.timestampToString(ConvertUtils.toLong(bean01.getContent_update_time()) * 1000, "MM月dd日");
		} catch (Exception e) {
		}

		holder.setTextView(R.id.vod_update_time_tv1, Util.getString(R.string.vod_update_to) + time1);

		// The tap passes bean01 as is, even when it is null.
		holder.retrieveView(R.id.vod_ccolumn_ll1).setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("extra", bean01);
				Go2Util.goTo(mContext, "", sign, "", bundle);
			}
		});
		// The second card shows only for exactly two entries; otherwise it is hidden with GONE, so
		// a recycled row does not keep the previous row's second card.
		if (beanList.size() == 2) {
			holder.setVisibility(R.id.vod_ccolumn_ll2, View.VISIBLE);
			final VodBean bean02 = beanList.get(1);
			if (bean02 != null) {
				ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean02.getIndexpic(),(ImageView)holder.retrieveView( R.id.vod_two_type_riv2), width, height);
			}
			holder.setTextView(R.id.vod_ccolumn_name_tv2, bean02 != null ? bean02.getName() : "");
			String time2 = "";
			try {
				time2 = DataConvertUtil.timestampToString(ConvertUtils.toLong(bean02.getContent_update_time()) * 1000, "MM月dd日");
			} catch (Exception e) {
			}
			holder.setTextView(R.id.vod_update_time_tv2, Util.getString(R.string.vod_update_to) + time2);

			holder.retrieveView(R.id.vod_ccolumn_ll2).setOnClickListener(new OnClickEffectiveListener() {
				@Override
				public void onClickEffective(View v) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("extra", bean02);
					Go2Util.goTo(mContext, "", sign, "", bundle);
				}
			});

		} else {
			holder.setVisibility(R.id.vod_ccolumn_ll2, View.GONE);
		}
	}



}
