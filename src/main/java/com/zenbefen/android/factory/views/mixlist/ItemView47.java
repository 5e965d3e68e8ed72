/*
 * Renders a compact row with a small rounded picture beside a text column, followed by a light
 * divider. The picture is 116/375 of the screen width with a 116:87 shape, set both in init and in
 * setImageSize. setData fixes the time and source colours, matches the text column's height to the
 * picture and hides the picture when the item has no image URL.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;
import com.zenbefen.android.util.SizeUtils;

public class ItemView47 extends BaseItemView {
	private LinearLayout right_ll;

	public static ItemView47 getInstance(Context context) {
		return new ItemView47(context);
	}

	public ItemView47(Context context) {
		super(context);
		init();
	}

	private void init() {
		View view = LayoutInflater.from(context).inflate(R.layout.view_47,
				null);
		View view_line = LayoutInflater.from(context).inflate(R.layout.h_line_e0,
				null);
		addView(view);
		addView(view_line);
		right_ll = (LinearLayout) view.findViewById(R.id.right_ll);
		default_line_color="#F5F5F6";
		// For a 1080 px screen, the width is 1080 * 116 / 375 = 334 and the height is 334 * 87 /
		// 116 = 250, both by integer division.
		indexPicRadian= SizeUtils.dp2px( 4f);
		index_pic_width= Variable.WIDTH * 116 / 375;
		index_pic_height=index_pic_width * 87 / 116;
	}

	@Override
	public void setImageSize() {
		index_pic_width= Variable.WIDTH * 116 / 375;
		index_pic_height=index_pic_width * 87 / 116;
	}

	@Override
	public void setData(ListViewHolder holder, ItemBaseBean itemBean) {
		super.setData(holder, itemBean);
		if (holder.time_tv != null) {
			holder.time_tv.setTextColor(ColorUtil.getColor("#FF999999"));
		}
		if (holder.source_tv != null) {
			holder.source_tv.setTextColor(ColorUtil.getColor("#FF333333"));
		}
		if (right_ll != null) {
			// Keeping right_ll as tall as the picture lines the text column up with it.
			right_ll.getLayoutParams().height = index_pic_height;
		}
		if (holder.index_img != null) {
			if (!Util.isEmpty(itemBean.getImgUrl())) {
				holder.index_img.setVisibility(View.VISIBLE);
			} else {
				holder.index_img.setVisibility(View.GONE);
			}
		}
	}
}
