/*
 * Fills a grid of text cells for a topic filter, where each SpecialFloatColumnBean's key is shown
 * as a label in a fixed-width, rounded, light grey cell. The column count and the corner radius
 * factor are read from module_data at construction, and the column count fixes the cell width for
 * the adapter's lifetime. Tapping a cell stores its position through setClick, which redraws the
 * grid shortly afterwards so that cell takes the scheme color, and posts a "special_refsh" event
 * carrying the tapped bean under this adapter's sign. Labels wider than the cell are shrunk by
 * calculateTextSize.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SpecialFloatColumnBean;
import com.zenbefen.android.factory.modspecial7.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Special7GridAdapter extends BaseAdapter {

	private Context mContext;
	private List<SpecialFloatColumnBean> mList = new ArrayList<SpecialFloatColumnBean>();
	private Map<String, String> module_data;
	private String sign;
	/**
	 * -1 means no cell is selected; otherwise it holds the position drawn in the scheme color.
	 */
	private int mClick = -1;
	/**
	 * Multiplied by 35dp in pixels to get the corner radius, so the default 0.5 gives a radius of
	 * 17.5dp.
	 */
	private float specialGridIBorderRadius;
	private int specialGridStyle;
	private final int itemWidth;

	public Special7GridAdapter(Context mContext, String sign, Map<String, String> module_data) {
		super();
		this.mContext = mContext;
		this.sign = sign;
		this.module_data = module_data;
		specialGridStyle = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/specialGridStyle",
				"0"));

		specialGridIBorderRadius = ConvertUtils.toFloat(ConfigureUtils.getMultiValue(module_data, "attrs/specialGridIBorderRadius", "0.5"));

		// If Variable.WIDTH is 1080 and Util.toDip(60) returns 180, three columns give cells 300
		// pixels wide.
		itemWidth = (Variable.WIDTH - Util.toDip(60)) / specialGridStyle;
	}

	// 顶部定制，选中和不选中的状态
	public void setClick(int clike) {
		mClick = clike;
		// The redraw is posted 100 ms later on the handler from Util.getHandler rather than done
		// at once.
		Util.getHandler(mContext).postDelayed(new Runnable() {
			@Override
			public void run() {
				Special7GridAdapter.this.notifyDataSetChanged();
			}
		}, 100);
	}

	public void setData(List<SpecialFloatColumnBean> mList) {
		// Keeps the caller's list rather than a copy.
		this.mList = mList;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup arg2) {

		Holder holder;
		// Width, background and radius are applied only when a cell is inflated; recycled cells
		// keep them, and only the text and color are set on every call.
		if (contentView == null) {
			holder = new Holder();
			contentView = LayoutInflater.from(mContext).inflate(R.layout.special7_specialgrid_item, arg2, false);
			holder.specialGridText = (TextView) contentView.findViewById(R.id.special7_grid_text);
			holder.specialGridText.getLayoutParams().width = itemWidth;

			int radius = (int) (Util.dip2px(35) * specialGridIBorderRadius);

			ThemeUtil.setSolideBgWithoutPush(holder.specialGridText, Color.parseColor("#f7f7f7"), radius);
			contentView.setTag(holder);

		} else {
			holder = (Holder) contentView.getTag();
		}

		if (mList.size() > 0) {
			holder.specialGridText.setText(mList.get(position).getKey().toString());
		}

		// Unselected cells are reset to grey so a recycled cell doesn't keep the selected color.
		if (mClick == position) {
			holder.specialGridText.setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#E8442B"));
		} else {
			holder.specialGridText.setTextColor(Color.parseColor("#666666"));
		}

		// The listener captures this call's position, so the event carries the bean at that index.
		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setClick(position);
				EventUtil.getInstance().post(sign, "special_refsh", mList.get(position));
			}
		});

		TextView tv = holder.specialGridText;
		final String str = mList.get(position).getKey().toString();
		// 文字超出控件宽度时做字体缩放处理
		if (tv.getPaint().measureText(str) > itemWidth - Util.dip2px(12)) {
			this.calculateTextSize(mList.get(position).getKey().toString(), tv);
		}
		return contentView;
	}

	/**
	 * 控件里显示一行文字时会用到这个方法 计算出能在控件里完整显示的文字字号
	 */
	private void calculateTextSize(String tempStr, TextView tv) {
		if (tempStr == null) {
			return;
		}
		// Only characters in the CJK Unified Ideographs range U+4E00 to U+9FA5 are kept, and at
		// most the first 7 of them are measured, so the size is chosen for that sample rather than
		// the whole label.
		String str = tempStr.replaceAll("[^\u4E00-\u9FA5]", "");
		if (str.length() > 7){
			str = str.substring(0, 7);
		}

		// A copy of the paint is measured so the view's own paint stays unchanged until the final
		// size is set.
		TextPaint paint = new TextPaint(tv.getPaint());
		float oldTextSize = paint.getTextSize();
		// Lowers the size one pixel per step until the sample fits; starting at 42px it tries 41,
		// 40 and so on.
		while (paint.measureText(str) > itemWidth - Util.dip2px(12)) {
			oldTextSize -= 1;
			paint.setTextSize(oldTextSize);
		}
		// The value is given in pixels because paint sizes are pixel values.
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, oldTextSize);
	}


	class Holder {
		private TextView specialGridText;

	}

}
