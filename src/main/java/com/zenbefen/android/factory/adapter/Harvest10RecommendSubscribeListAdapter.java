/*
 * Binds a list of recommended SubscribeBean sources, each row with a 44dp avatar, name, brief and
 * subscribe button, using the global subscribe titles and main colour from Variable. A full bind
 * sets every view and both click listeners. A bind that carries payloads redraws only the
 * subscribe button, so a state change can be shown without rebinding the whole row. Row taps open
 * the user centre with the site and sort ids. Button taps send the sign, className, site id and
 * current state to SubscribeActionUtil.goSubscribe.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.SubscribeBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modharveststyle10.R;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.fusion.ISubscribeCallback;
import com.zenbefen.android.factory.util.fusion.SubscribeActionUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.utils.Harvest10Go2Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.List;

public class Harvest10RecommendSubscribeListAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

	private String sign;
	/**
	 * Forwarded in the subscribe bundle under "className"; this adapter uses it nowhere else.
	 */
	private String className;

	public Harvest10RecommendSubscribeListAdapter(Context mContext, String sign, String className) {
		super(mContext);
		this.sign=sign;
		this.className=className;
	}

	@Override
	public RVBaseViewHolder getViewHolder(View view) {
		return new RVBaseViewHolder(view);
	}

	@Override
	public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isHeader) {
		View view=LayoutInflater.from(mContext).inflate(R.layout.harvest10_recommend_subscribe_list_item_layout,parent,false);
		return new RVBaseViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RVBaseViewHolder holder, int position, List<Object> payloads) {
		// Offset of the first data item behind any header rows; the payload path subtracts it to
		// index into items.
		int start=getStart();
		// Header and footer positions have no bean, so they are skipped before any lookup.
		if (isHeader(position) || isFooter(position)) return;

		// With no payload, the row is fully rebound through the two-argument overload; with any
		// payload, only the button is refreshed from the bean at position minus start.
		if (payloads.isEmpty()){
			onBindViewHolder(holder,position);
		}else {
			SubscribeBean subscribeBean=(SubscribeBean) items.get(position-start);
			showSubscribeView(holder,subscribeBean);
		}

	}

	@Override
	public void onBindViewHolder(final RVBaseViewHolder holder, final int position, boolean isHeader) {
		super.onBindViewHolder(holder, position, isHeader);
		// The cast requires every element of items to be a SubscribeBean.
		final SubscribeBean subscribeBean=(SubscribeBean) items.get(position);

		holder.setImageView(R.id.harvest10_recommend_subscribe_list_civ,subscribeBean.getIndexpic(),
				SizeUtils.dp2px(44), SizeUtils.dp2px(44),
				ImageLoaderUtil.default_avatar);
		holder.setTextView(R.id.harvest10_recommend_subscribe_list_name_tv,subscribeBean.getName());
		holder.setTextView(R.id.harvest10_recommend_subscribe_list_brief_tv,subscribeBean.getBrief());

		showSubscribeView(holder,subscribeBean);

		holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				// Opens the user centre for this source using both its site id and its sort id.
				Harvest10Go2Util.goUserCenter(mContext, sign, subscribeBean.getSite_id(),subscribeBean.getSort_id());
			}
		});


		holder.retrieveView(R.id.harvest10_recommend_subscribe_list_subscribe_tv).setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("sign",sign);
				bundle.putString("className", className);
				bundle.putString("id", subscribeBean.getSite_id());
				// The current state is converted from the is_subscribe string; the callbacks below
				// are empty, so this click itself never redraws the button.
				bundle.putBoolean("isSubsbried", ConvertUtils.toBoolean(subscribeBean.getIs_subscribe()));
				SubscribeActionUtil.goSubscribe(mContext, bundle, new ISubscribeCallback() {
					@Override
					public void startSubscribe(boolean hasLogin) {

					}

					@Override
					public void subscribeSuccess(boolean isSubscribe, String msg) {

					}

					@Override
					public void subscribeError(boolean isSubscribe, String msg) {

					}

				});
			}
		});

	}

	/**
	 * 显示关注
	 */
	private void showSubscribeView(RVBaseViewHolder holder,SubscribeBean subscribeBean){
		// A state of "0" or an empty value counts as not subscribed and shows the subscribe title
		// in the main colour, with a 1dp main-colour border on white. Anything else shows the
		// subscribed title in grey with a grey border.
		if(TextUtils.equals("0", subscribeBean.getIs_subscribe()) || Util.isEmpty(subscribeBean.getIs_subscribe())){
			holder.setTextView(R.id.harvest10_recommend_subscribe_list_subscribe_tv, Variable.subscribe_button_title);
			holder.setTexColor(R.id.harvest10_recommend_subscribe_list_subscribe_tv, Variable.MAIN_COLOR);
			holder.retrieveView(R.id.harvest10_recommend_subscribe_list_subscribe_tv).
					setBackground(ShapeUtil.getDrawable(SizeUtils.dp2px(11.5f),Color.WHITE,SizeUtils.dp2px(1),Variable.MAIN_COLOR));

		}else{
			holder.setTextView(R.id.harvest10_recommend_subscribe_list_subscribe_tv, Variable.subscribed_button_title);
			holder.setTexColor(R.id.harvest10_recommend_subscribe_list_subscribe_tv, ColorUtil.getColor("#999999"));
			holder.retrieveView(R.id.harvest10_recommend_subscribe_list_subscribe_tv).
					setBackground(ShapeUtil.getDrawable(SizeUtils.dp2px(11.5f),Color.WHITE,SizeUtils.dp2px(1),ColorUtil.getColor("#999999")));

		}
	}
}
