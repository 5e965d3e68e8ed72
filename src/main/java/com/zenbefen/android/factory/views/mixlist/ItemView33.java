/*
 * Lays out a row with two stacked small images on the left and one large image on the right,
 * filled from the first three entries of the item's child image list. resetView derives the sizes
 * from config ratios and the screen width, stores them in fields and applies them as layout
 * params. setData loads the images at those stored sizes, so resetView has to run first or the
 * loads get zero sizes. initView must run before both to bind pic_1 to pic_3. The inherited
 * showNewBottom flag switches the bottom bar, the spacing and the image-count badge.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;
import com.zenbefen.android.util.ConvertUtils;

import java.util.List;

import net.tsz.afinal.db.FinalDb;

/**
 * 
 *         大图在右，小图在左，
 *         两张小图
 */

public class ItemView33 extends BaseItemView {
	
	/**
	 * Pixel sizes that resetView sets and setData reads. They are 0 until resetView runs.
	 */
	private int big_img_width;
	
	private int big_img_height;
	
	private int small_img_width;
	
	private int small_img_height;
	
	public static ItemView33 getInstance(Context context) {
		return new ItemView33(context);
	}
	
	public ItemView33(Context context) {
		super(context);
		init();
	}

	private void init() {
		View titleview = LayoutInflater.from(context).inflate(R.layout.view_33, null);
		View e0View = LayoutInflater.from(context).inflate(R.layout.h_line_e0, null);//添加线
		addView(titleview); // 添加布局
		addView(e0View);

		default_line_color = "#cccccc";//分割线颜色
		default_out_topDiatance = 0;
		commentNumDisplayMode=1;
		showTujiNum = 1;
	}

	@Override
	public void initView(ListViewHolder holder, View view, FinalDb fdb) {
		super.initView(holder, view, fdb);
		// In this layout, pic_1 and pic_2 are the small left slots and pic_3 is the big right one.
		holder.pic_1 = (ImageView)view.findViewById(R.id.pic_1);
		holder.pic_2 = (ImageView)view.findViewById(R.id.pic_2);
		holder.pic_3 = (ImageView)view.findViewById(R.id.pic_3);
	}
	
	@Override
	public boolean isNewBottomLayout() {
		// Reports the same inherited flag that setData and resetView branch on.
		return showNewBottom;
	}
	
	@Override
	public void setData(ListViewHolder holder, ItemBaseBean data) {
		super.setData(holder, data);

		List<String> child_datas = itemBaseBean.getChild_datas();
		// Entries 0 and 1 load at the small size and entry 2 at the big size. Entries beyond the
		// third only feed the count badge.
		if ( child_datas != null && child_datas.size() != 0) {
			String pic1 = child_datas.get(0);
			holder.pic_1.setVisibility(View.VISIBLE);
			if (indexPicRadian != 0) {
				ImageLoaderUtil.loadingCircleImage(context, pic1, holder.pic_1, small_img_width, small_img_height, indexPicRadian, placeIndexpic);
			}else {
				ImageLoaderUtil.loadingImg(context, pic1, holder.pic_1, small_img_width, small_img_height);
			}
			
			if (child_datas.size() > 1) {
				pic1 = child_datas.get(1);
				holder.pic_2.setVisibility(View.VISIBLE);
				if (indexPicRadian != 0) {
					ImageLoaderUtil.loadingCircleImage(context, pic1, holder.pic_2, small_img_width, small_img_height, indexPicRadian, placeIndexpic);
				}else {
					ImageLoaderUtil.loadingImg(context, pic1, holder.pic_2, small_img_width, small_img_height);
				}
			}else {
				// INVISIBLE keeps the slot's space, so the other images stay where they are.
				holder.pic_2.setVisibility(View.INVISIBLE);
			}
			
			if (child_datas.size() > 2) {
				pic1 = child_datas.get(2);
				holder.pic_3.setVisibility(View.VISIBLE);
				if (indexPicRadian != 0) {
					ImageLoaderUtil.loadingCircleImage(context, pic1, holder.pic_3, big_img_width, big_img_height, indexPicRadian, placeIndexpic);
				}else {
					ImageLoaderUtil.loadingImg(context, pic1, holder.pic_3, big_img_width, big_img_height);
				}
			}else {
				holder.pic_3.setVisibility(View.INVISIBLE);
			}
		}else {
			// With no child images, all three slots collapse.
			holder.pic_1.setVisibility(View.GONE);
			holder.pic_2.setVisibility(View.GONE);
			holder.pic_3.setVisibility(View.GONE);
		}
		
		if (showNewBottom) {
			// These run after the image loop, so in the new style every slot is visible even when
			// fewer images exist.
			holder.pic_1.setVisibility(View.VISIBLE);
			holder.pic_2.setVisibility(View.VISIBLE);
			holder.pic_3.setVisibility(View.VISIBLE);
			
			holder.title_tv.setPadding(Util.toDip(14), 0, Util.toDip(14), Util.toDip(9));
			
			((ViewGroup)holder.pic_3.getParent()).setPadding(0, 0, 0, 0);
			
			// The new bottom bar replaces the old one and the comment label is hidden. The
			// subscription name is shown, or an empty string when it is null.
			setViewVisibility(holder.list_item_bottom_layout, View.GONE);
			setViewVisibility(holder.list_item_new_bottom_layout, View.VISIBLE);
			setViewVisibility(holder.comment_tv, View.GONE);
			Util.setCompoundDrawables(holder.comment_num_tv, Util.toDip(15), Util.toDip(12), 0);
			holder.list_item_bottom_source.setText(data.getSubscribe_name() == null ? "" : data.getSubscribe_name());
			
			// The badge appears only with more than three images and shows the total; for example,
			// four images give "4图".
			if ( child_datas != null && child_datas.size() > 3) {
				holder.tuji_num.setPadding(Util.toDip(5), Util.toDip(3), Util.toDip(5), Util.toDip(3));
				Util.updateCompoundDrawables(R.drawable.list_image_num, holder.tuji_num, Util.toDip(12), Util.toDip(12), 0);
				holder.tuji_num.setVisibility(View.VISIBLE);
				holder.tuji_num.setText(child_datas.size() + "图");
				holder.tuji_num.setBackgroundDrawable(ShapeUtil.getDrawable(Util.toDip(3), ColorUtil.getColor("#88000000")));
			}else {
				holder.tuji_num.setVisibility(View.GONE);
			}
		}else {
			Util.setVisibility(holder.list_item_bottom_layout, View.VISIBLE);
			Util.setVisibility(holder.list_item_new_bottom_layout, View.GONE);
			
			// The old style shows the badge only when the module id is a substring of "tuji".
			setViewVisibility(holder.tuji_num, "tuji".contains(itemBaseBean.getModule_id())?View.VISIBLE:View.GONE);
		}
	}
	
	@Override
	public void resetView(ListViewHolder holder, BaseItemView baseView) {
		super.resetView(holder, baseView);
		try {
			// The new style defaults to a flatter 1.78 height ratio and a 3 dip gap. Otherwise the
			// defaults are 1.2 and 4 dip.
			String imageHeightAsWidthRatioDefault = showNewBottom ? "1.78": "1.2";
			int blankDip = showNewBottom ? 3 : 4;
			String imageWidthAsScreenRatio = getConfigData("imageWidthAsScreenRatio", "0.66");
			String imageHeightAsWidthRatio = getConfigData("imageHeightAsWidthRatio", imageHeightAsWidthRatioDefault);
			// For example, WIDTH 1080 with ratio 0.66 gives a width of 712, and ratio 1.78 then
			// gives a height of 400.
			big_img_width = (int)(ConvertUtils.toFloat(imageWidthAsScreenRatio)*Variable.WIDTH);
			big_img_height = (int)(big_img_width/ConvertUtils.toFloat(imageHeightAsWidthRatio));
			LinearLayout.LayoutParams bigImageLayoutParams = new LinearLayout.LayoutParams(big_img_width, big_img_height);
			// The left margin places the gap between the small column and the big image on the
			// right.
			bigImageLayoutParams.leftMargin = Util.dip2px(blankDip);
			holder.pic_3.setLayoutParams(bigImageLayoutParams);
			
			// The small width is what remains after the margins, the big image and the gap. With
			// zero margins and a 6 px gap, that is 1080-712-6 = 362. The small height is (400-6)/2
			// = 197, so two stacked small images plus the gap equal the big height.
			small_img_width = Variable.WIDTH - sideDistance*2 - outSideDistance*2 - big_img_width - Util.dip2px(blankDip);
			small_img_height = (big_img_height - Util.dip2px(blankDip))/2;
			
			LinearLayout.LayoutParams littleImg1Params = new LinearLayout.LayoutParams(small_img_width, small_img_height);
			// Only the upper small image gets a bottom margin, which forms the gap between the
			// two.
			littleImg1Params.bottomMargin = Util.dip2px(blankDip);
			holder.pic_1.setLayoutParams(littleImg1Params);
			
			LinearLayout.LayoutParams littleImg2Params = new LinearLayout.LayoutParams(small_img_width, small_img_height);
			holder.pic_2.setLayoutParams(littleImg2Params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean showRightMarkIcon(){
		// The right-side mark icon is never shown for this row.
		return false;
	}
}
