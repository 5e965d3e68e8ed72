/*
 * Shows a praise count in a list row. The constructor inflates the row layout, a divider line and
 * a transparent spacer, and sets display defaults. initView finds the count TextView in the
 * holder's view, setData fills it from the bound item, and setImageSize derives the thumbnail size
 * from the screen width. initView has to run before setData, because setData writes to zan_tv and
 * only initView assigns it.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;

import net.tsz.afinal.db.FinalDb;

/**
 * 点赞
 *
 */
public class ItemView29 extends BaseItemView {
	public static ItemView29 getInstance(Context context) {
		return new ItemView29(context);
	}
	private TextView zan_tv;
	public ItemView29(Context context) {
		super(context);
		init();
	}

	private void init() {
		View view = LayoutInflater.from(context).inflate(R.layout.view_29, null);
		View e0View = LayoutInflater.from(context).inflate(R.layout.h_line_e0, null);// 添加线
		View transparentView = LayoutInflater.from(context).inflate(R.layout.h_line_transparent, null);// 添加边框

		addView(view); // 添加布局
		addView(e0View);
		addView(transparentView);

		default_showTime = 1;
		default_line_color = Variable.DividerColor;
	}

	@Override
	public void initView(ListViewHolder holder, View view, FinalDb fdb) {
		super.initView(holder, view, fdb);
		zan_tv = (TextView)view.findViewById(R.id.zan_tv);
	}

	@Override
	public void setData(ListViewHolder holder, ItemBaseBean itemBaseBean) {
		super.setData(holder, itemBaseBean);
		// A null or empty praise count shows "0" rather than a blank label.
		zan_tv.setText((TextUtils.isEmpty(this.itemBaseBean.getPraise_num())) ? "0" : this.itemBaseBean.getPraise_num());
	};

	@Override
	public void setImageSize() {
		super.setImageSize();

		// Width is 40% of the screen after removing the outer and inner side margins on both
		// sides. For example, WIDTH 1080, outSideDistance 15 and sideDistance 10 give
		// (1080-50)*0.4 = 412, and the height is 412*0.6 = 247 after truncation.
		index_pic_width = (int) ((Variable.WIDTH - (outSideDistance + sideDistance) * 2) * 0.4);
		index_pic_height = (int) (index_pic_width * 0.6);
	}
}
