/*
 * Renders a list row from the view_3 layout plus a divider line, with an index picture whose
 * loading path depends on the image URL and the corner radius. setImageSize fixes the picture
 * size. loadIndexPic reads those sizes and the bound item's URL, then chooses a rounded load, a
 * plain load or the placeholder.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;

public class ItemView3 extends BaseItemView {
	public static ItemView3 getInstance(Context context) {
		return new ItemView3(context);
	}

	public ItemView3(Context context) {
		super(context);
		init();
	}

	private void init() {
		View titleview = LayoutInflater.from(context).inflate(R.layout.view_3,
				null);
		View e0View = LayoutInflater.from(context).inflate(R.layout.h_line_e0,
				null);// 添加线

		addView(titleview); // 添加布局
		addView(e0View);
		default_line_color = Variable.DividerColor;
	}

	@Override
	public void setImageSize() {
		index_pic_width = Util.toDip(150);
		// Height is 72% of the width, so a width of 300 gives 216.
		index_pic_height = (int) (index_pic_width * 0.72);
	}
	
	@Override
	protected void loadIndexPic(ImageView index_img) {
		// If this row's layout has no index image view, there is nothing to load.
		if (index_img == null) {
			return;
		}
		if (!TextUtils.isEmpty(itemBaseBean.getImgUrl())) {
			// Rounded corners apply only when a radius is set and the URL contains no "gif"
			// anywhere. Animated images therefore never reach the rounded loader.
			if (indexPicRadian!=0 && !itemBaseBean.getImgUrl().endsWith(".gif") && !itemBaseBean.getImgUrl().contains("gif")) {
				ImageLoaderUtil.loadingCircleImage(context, itemBaseBean.getImgUrl(), index_img, index_pic_width, index_pic_height, indexPicRadian, placeIndexpic);
			} else {
				// URLs ending in ".gif" use the overload without size arguments, and the other
				// URLs that reach this point pass 0,0 for the size.
				if (itemBaseBean.getImgUrl().endsWith(".gif")) {
					ImageLoaderUtil.loadingImg(context, itemBaseBean.getImgUrl(), index_img, placeIndexpic);
				}else {
					ImageLoaderUtil.loadingImg(context, itemBaseBean.getImgUrl(), index_img, placeIndexpic, 0,0);
				}
			}
		}else {
			// Without a URL, the placeholder drawable is shown in the image view.
			ThemeUtil.setImageResource(context, index_img, placeIndexpic);
		}
	}
}
