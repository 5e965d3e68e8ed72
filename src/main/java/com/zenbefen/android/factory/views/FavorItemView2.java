/*
 * Wide-picture row that inflates the item2 layout, sizes the picture from Variable.WIDTH, and
 * after the inherited binding fills in a picture-count label.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.view.LayoutInflater;

import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.SizeUtils;

public class FavorItemView2 extends FavorBaseItemView{

	public static FavorItemView2 getInstance(Context context){
		return new FavorItemView2(context);
	}

	public FavorItemView2(Context context) {
		super(context);
		init();
	}

	public void init() {
		addView(LayoutInflater.from(mContext).inflate(R.layout.usercenter0_favor_list_item2, null));
	}

	@Override
	public void setImageSize() {
		super.setImageSize();
		// Width is Variable.WIDTH minus 24 dp, and height is width divided by 1.85; for example, a
		// width of 1056 gives a height of 570 after truncation.
		index_pic_width = Variable.WIDTH - SizeUtils.dp2px(24);
		index_pic_height = (int) (index_pic_width / 1.85);
	}

	@Override
	public void setData(RVBaseViewHolder holder, FavorBean item_bean) {
		super.setData(holder, item_bean);
		// In cloud mode the count comes from extra and is skipped when extra is null, which leaves
		// the label's previous text in place.
		if (isCloudCollection) {
			if (item_bean.getExtra() != null) {
				holder.setTextView(R.id.user_center_favor_pic_num_tv, item_bean.getExtra().getTuji_Count());
			}
		} else {
			holder.setTextView(R.id.user_center_favor_pic_num_tv, item_bean.getTuji_Count());
		}
	}

}
