/*
 * A RelativeLayout header that inflates a fixed layout at 120 dip height and fills it from module
 * configuration. setDate looks the module up by its "uniqueid", sets icon, brief and title, then
 * applies colors from the configuration and the action bar alpha. getView, run by both
 * constructors, must come before setDate or removeNewsHeadView, since both use the fields it
 * fills.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.Map;

/**  
 * @Description:资讯头，对新闻列表添加了浮层头部。
 */
public class ListHeadViewForGZ extends RelativeLayout {

	protected Context context;
	/**
	 * Converted once when the class loads and reused as the inflated layout's height.
	 */
	public static final int HEADVIEWHIGHT = Util.toDip(120);
	protected RelativeLayout main_layout;

	protected ImageView news_headview_iv;
	protected TextView news_headview_title, news_headview_info;
	protected View news_headview_line;

	protected String jsondate;

	public ListHeadViewForGZ(Context context) {
		super(context);
		this.context = context;
		getView();
	}

	public ListHeadViewForGZ(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		getView();
	}

	public void getView() {
		// Inflated with a null root, so the layout's own root params are ignored and main_params
		// below sets the size.
		main_layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.news_headview_layout, null);
		RelativeLayout.LayoutParams main_params  = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, HEADVIEWHIGHT);
		addView(main_layout,main_params);
		news_headview_iv = (ImageView) main_layout.findViewById(R.id.news_headview_iv);
		news_headview_title = (TextView) main_layout.findViewById(R.id.news_headview_title);
		news_headview_line = main_layout.findViewById(R.id.news_headview_line);
		news_headview_info = (TextView) main_layout.findViewById(R.id.news_headview_info);

	}
	/**
	 * @param module_data 模块数据
	 * @param name 模块子模块的名字，如果不为空，则头部显示为name，否则读取模块配置文件中的名字
	 */
	public void setDate(Map<String, String> module_data, String name) {
		// Null or empty data hides the header and leaves its previous contents in place.
		if (module_data == null || module_data.size() == 0) {
			main_layout.setVisibility(View.GONE);
			return;
		}
		// If no module matches, icon and texts stay as they were but the colors below are still
		// applied; the title falls back to the module name only when name is empty.
		ModuleBean moduleBean = ConfigureUtils.getModuleBeanBySign(module_data.get("uniqueid"));
		if (moduleBean != null) {
			ImageLoaderUtil.loadingImg(context, moduleBean.getIcon2(), news_headview_iv);
			news_headview_info.setText("" + moduleBean.getBrief());
			if(TextUtils.isEmpty(name)) {
				name = moduleBean.getName();
			}
			news_headview_title.setText(name);
		}
		// Text and line color come from the global configuration, the background from the module's
		// own data, both defaulting to white.
		int color = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff");
		news_headview_title.setTextColor(color);
		news_headview_info.setTextColor(color);
		news_headview_line.setBackgroundColor(color);
		int bg_color = ConfigureUtils.getMultiColor(module_data, "attrs/navBarBackground", "#ffffff");
		main_layout.setBackgroundColor(bg_color);
		main_layout.setAlpha(Variable.ACTIONBAR_ALPHA);
	}

	public static void setDropRightImg(Context mContext, int rid, int tagsize, HogeActionBar actionBar) {
	}

	public static void setDropBottomImg(Context mContext, int rid, int tagsize, HogeActionBar actionBar) {
	}

	/**
	 * Hides only the inner layout; this view itself stays in its parent.
	 */
	public void removeNewsHeadView() {
		main_layout.setVisibility(View.GONE);
	}
}
