/*
 * Builds a large-image list row. init inflates view_31, a divider and a transparent spacer, then
 * overrides many inherited display defaults: colors, margins, two brief lines, the corner mark
 * position and the placeholder. setImageSize sizes the picture to the full row width.
 * setViewBackground gives each row the same rounded background, and resetView insets the row's
 * content.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;

/**
 * 
 * Module: 列表样式  
 *  大图
 */

public class ItemView31  extends BaseItemView{

	public static ItemView31 getInstance(Context context) {
		return new ItemView31(context);
	}

	public ItemView31(Context context) {
		super(context);
		init();
	}


	private void init() {
		View titleview = LayoutInflater.from(context).inflate(R.layout.view_31, null);
		View e0View = LayoutInflater.from(context).inflate(R.layout.h_line_e0, null);//添加线
		View transparentView = LayoutInflater.from(context).inflate(R.layout.h_line_transparent, null);//添加边框
		addView(titleview); // 添加布局
		addView(e0View);
		addView(transparentView);
		
		default_line_color = "#cccccc";
		default_brief_color = "#b4b4b4";
		briefLines = 2;
		default_sideDistance = 0;
		default_topDistance = 0;
		default_out_topDiatance = 10;
		default_out_sideDiatance = 15;
		default_showBrief = 1;
		default_showTime = 1;

		cornerPicLocationInt=3;
	
		placeIndexpic = R.drawable.default_logo_loading_400;
		
	}
	
	@Override
	public void setImageSize() {
		super.setImageSize();
		
		index_pic_width = Variable.WIDTH - outSideDistance*2;
		// Width spans the screen minus the outer margin on both sides, and height keeps a 1.9:1
		// ratio. WIDTH 1080 with outSideDistance 15 gives 1050 by 552.
		index_pic_height = (int) (index_pic_width/1.9);
	}
	
	@Override
	public void setViewBackground(View itemLayout, int p) {
		// The position p is ignored, so every row gets the same background.
		itemLayout.setBackgroundResource(R.drawable.round_background_1_dip);
	}

	@Override
	public void resetView(ListViewHolder holder,BaseItemView itemView) {
		super.resetView(holder,itemView);
		// Child 0 is the view_31 layout that init adds first, and the count check avoids
		// getChildAt returning null. This runs after super.resetView, so it replaces any padding
		// that call set on that child.
		if(itemView.getChildCount()>0){
			itemView.getChildAt(0).setPadding(1, 1, 1, 0);
		}
	}
}
