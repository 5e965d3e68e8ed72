/*
 * Renders a text item with a brief and two alternative bottom bars, and isNewBottomLayout chooses
 * between them for each item. In the new layout, the title and brief get 14dp side padding, the
 * comment text is hidden and the source shows the subscription name. Otherwise the old bottom bar
 * is shown.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;

/**
 * 列表样式2
 */
public class ItemView2 extends BaseItemView {

	public static ItemView2 getInstance(Context context) {
		return new ItemView2(context);
	}

	public ItemView2(Context context) {
		super(context);
		init();
		// This is set after init has run, and it turns brief display on for this style.
		default_showBrief = 1;

	}

	private void init() {
		addView(LayoutInflater.from(context).inflate(R.layout.view_2, null));
		addView(LayoutInflater.from(context).inflate(R.layout.h_line_e0, null));
		// Dividers take the shared divider colour from Variable.
		default_line_color = Variable.DividerColor;
	}

	@Override
	public boolean isNewBottomLayout() {
		return showNewBottom;
	}

	@Override
	public void setData(ListViewHolder holder, final ItemBaseBean itemData) {
		super.setData(holder,itemData);
		// The two bottom bars are toggled together, so exactly one of them is visible.
		if(isNewBottomLayout()){
			holder.title_tv.setPadding(Util.toDip(14f), 0, Util.toDip(14f), Util.toDip(9f));
			holder.brief_tv.setPadding(Util.toDip(14f), 0, Util.toDip(14f), 0);
			setViewVisibility(holder.list_item_bottom_layout, View.GONE);
			setViewVisibility(holder.list_item_new_bottom_layout, View.VISIBLE);
			setViewVisibility(holder.comment_tv, View.GONE);
			Util.setCompoundDrawables(holder.comment_num_tv , Util.toDip(15), Util.toDip(12), 0);
			// A null subscription name is shown as an empty string.
			holder.list_item_bottom_source.setText(itemData.getSubscribe_name()==null?"":itemData.getSubscribe_name());
		}else{
			setViewVisibility(holder.list_item_bottom_layout, View.VISIBLE);
			setViewVisibility(holder.list_item_new_bottom_layout, View.GONE);
		}
	}
}
