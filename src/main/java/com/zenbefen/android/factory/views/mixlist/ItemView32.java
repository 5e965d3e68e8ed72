/*
 * Lays out a row with one large image on the left and two stacked small images on the right, taken
 * from the first three entries of the item's child image list. resetView computes the four image
 * sizes from config ratios and the screen width, stores them in fields and applies them as layout
 * params. setData then loads the images at those sizes, so resetView must run before setData or
 * the loads receive zero sizes. initView must run before both to bind pic_1 to pic_3 on the
 * holder. The inherited showNewBottom flag switches the bottom bar, the spacing and the
 * image-count badge.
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
 *         大图在左，小图在右
 *         两张小图
 */

public class ItemView32 extends BaseItemView {
	
	/**
	 * Pixel sizes that resetView computes and setData reads when loading images. They stay 0 until
	 * resetView has run.
	 */
	private int big_img_width;
	private int big_img_height;
	private int small_img_width;
	private int small_img_height;
	
	public static ItemView32 getInstance(Context context) {
		return new ItemView32(context);
	}
	
	public ItemView32(Context context) {
		super(context);
		init();
	}

	private void init() {
		View titleview = LayoutInflater.from(context).inflate(R.layout.view_32, null);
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
		// The three image slots are stored on the holder, so setData and resetView reach them
		// through it.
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
		// Entry 0 goes to the big pic_1, and entries 1 and 2 go to the small pic_2 and pic_3. Any
		// further entries are only counted for the badge below.
		if ( child_datas != null && child_datas.size() != 0) {
			String pic1 = child_datas.get(0);
			holder.pic_1.setVisibility(View.VISIBLE);
			// A nonzero radius selects the rounded loader. Both paths pass the big-image size
			// computed in resetView.
			if (indexPicRadian != 0) {
				ImageLoaderUtil.loadingCircleImage(context, pic1, holder.pic_1, big_img_width, big_img_height, indexPicRadian, placeIndexpic);
			}else {
				ImageLoaderUtil.loadingImg(context, pic1, holder.pic_1, big_img_width, big_img_height);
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
				// INVISIBLE rather than GONE keeps the slot's space in its LinearLayout, so the
				// other images keep their places.
				holder.pic_2.setVisibility(View.INVISIBLE);
			}
			
			if (child_datas.size() > 2) {
				pic1 = child_datas.get(2);
				holder.pic_3.setVisibility(View.VISIBLE);
				if (indexPicRadian != 0) {
					ImageLoaderUtil.loadingCircleImage(context, pic1, holder.pic_3, small_img_width, small_img_height, indexPicRadian, placeIndexpic);
				}else {
					ImageLoaderUtil.loadingImg(context, pic1, holder.pic_3, small_img_width, small_img_height);
				}
			}else {
				holder.pic_3.setVisibility(View.INVISIBLE);
			}
		}else {
			// With no child images, all three slots collapse entirely.
			holder.pic_1.setVisibility(View.GONE);
			holder.pic_2.setVisibility(View.GONE);
			holder.pic_3.setVisibility(View.GONE);
		}
		
		if (showNewBottom) {
			// In the new style, the old bottom bar is swapped for the new one and the comment
			// label is hidden. The subscription name is shown, or an empty string when it is null.
			setViewVisibility(holder.list_item_bottom_layout, View.GONE);
			setViewVisibility(holder.list_item_new_bottom_layout, View.VISIBLE);
			setViewVisibility(holder.comment_tv, View.GONE);
			Util.setCompoundDrawables(holder.comment_num_tv, Util.toDip(15), Util.toDip(12), 0);
			holder.list_item_bottom_source.setText(data.getSubscribe_name() == null ? "" : data.getSubscribe_name());
		}else {
			setViewVisibility(holder.list_item_bottom_layout, View.VISIBLE);
			setViewVisibility(holder.list_item_new_bottom_layout, View.GONE);
		}
		
		// Layouts without a tuji_num view skip the badge, and a count of exactly "0" hides it.
		if (holder.tuji_num != null) {
			if ("0".equals(itemBaseBean.getTuji_num())) {
				setViewVisibility(holder.tuji_num, View.GONE);
			} else {
				if (showNewBottom) {
					// These run after the image loop, so in the new style all three slots become
					// visible even when fewer images were loaded.
					holder.pic_1.setVisibility(View.VISIBLE);
					holder.pic_2.setVisibility(View.VISIBLE);
					holder.pic_3.setVisibility(View.VISIBLE);
					
					holder.title_tv.setPadding(Util.toDip(14), 0, Util.toDip(14), Util.toDip(9));
					
					((ViewGroup)holder.pic_1.getParent()).setPadding(0, 0, 0, 0);
					// The badge appears only with more than three images and shows the total; for
					// example, five images give "5图".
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
					// The old style shows the item's own count on a translucent black background.
					// It is visible only when the module id is a substring of "tuji".
					holder.tuji_num.setBackgroundColor(ColorUtil.getColor("#b2000000"));
					holder.tuji_num.setText("" + itemBaseBean.getTuji_num());
					setViewVisibility(holder.tuji_num, "tuji".contains(itemBaseBean.getModule_id())?View.VISIBLE:View.GONE);
				}
			}
		}
	}
	
	@Override
	public void resetView(ListViewHolder holder, BaseItemView baseView) {
		super.resetView(holder, baseView);
		// The gap between images is 3 dip in the new style and 4 dip otherwise.
		int blankDip = showNewBottom ? 3 : 4;
		try {
			String imageWidthAsScreenRatio = getConfigData("imageWidthAsScreenRatio", "0.66");
			String imageHeightAsWidthRatio = getConfigData("imageHeightAsWidthRatio", (showNewBottom ? "1.78": "1.2"));
			// For example, WIDTH 1080 with the default ratio 0.66 gives a width of 712, and the
			// old-style height ratio 1.2 gives a height of 593.
			big_img_width = (int)(ConvertUtils.toFloat(imageWidthAsScreenRatio)*Variable.WIDTH);
			big_img_height = (int)(big_img_width/ConvertUtils.toFloat(imageHeightAsWidthRatio));
			LinearLayout.LayoutParams bigImageLayoutParams = new LinearLayout.LayoutParams(big_img_width, big_img_height);
			bigImageLayoutParams.rightMargin = Util.dip2px(blankDip);
			holder.pic_1.setLayoutParams(bigImageLayoutParams);
			
			// The small column takes what is left of the row after both margin pairs, the big
			// image and the gap. With zero margins and an 8 px gap, that is 1080-712-8 = 360. Each
			// small image gets half of the big height minus the gap, (593-8)/2 = 292, so the two
			// stacked images plus the gap match the big one.
			small_img_width = Variable.WIDTH - sideDistance*2 - outSideDistance*2 - big_img_width - Util.dip2px(blankDip);
			small_img_height = (big_img_height - Util.dip2px(blankDip))/2;
			
			LinearLayout.LayoutParams littleImg1Params = new LinearLayout.LayoutParams(small_img_width, small_img_height);
			littleImg1Params.bottomMargin = Util.dip2px(blankDip);
			holder.pic_2.setLayoutParams(littleImg1Params);
			
			LinearLayout.LayoutParams littleImg2Params = new LinearLayout.LayoutParams(small_img_width, small_img_height);
			holder.pic_3.setLayoutParams(littleImg2Params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean showRightMarkIcon(){
		// This row never shows the right-side mark icon.
		return false;
	}
	
}
