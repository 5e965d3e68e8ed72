/*
 * Builds one slide as a RelativeLayout holding a full-size CENTER_CROP image, then adds overlays
 * chosen by the configured style id. The map constructor reads the style id, the rounded-corner
 * flag, the corner radius and the tag flag before calling initView. With a null map, only the
 * passed rounded flag is kept and sliderStyle stays null, so no overlay is built. initView adds a
 * dimmed caption block for style 2, a bottom title for styles 11, 18, 20 and 21 when it is
 * enabled, or a bottom strip and an optional tag for style 13. Getters expose the created views,
 * and those the chosen style does not build stay null.
 */
package com.zenbefen.android.factory.views.comp.slider;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SizeUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.Map;

public class SliderImageViewItem extends RelativeLayout {

	protected ImageView imageView;
	protected View slider_suspend_view;
	protected TextView suspend_date, suspend_title;
	protected View suspend_line;
	protected Context mContext;
	protected Map<String, String> module_data;
	protected String sliderStyle;
	protected TextView titleView;
	/**
	 * Defaults to true; when rounding applies, false makes initView build a plain ImageView
	 * instead of a RoundedImageView.
	 */
	protected boolean user = true;
	/**
	 * Corner radius in dp, later converted with Util.dip2px; it is read from config with a default
	 * of 6, but stays 0 with a null map.
	 */
	protected int slider_item_image_corner;
	protected boolean slider_item_show_tag;

	/**
	 * XML constructor with no config map, so sliderStyle is null, contentShowCircularBead is
	 * false, and initView builds only a plain ImageView.
	 */
	public SliderImageViewItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	public SliderImageViewItem(Context context, Map<String, String> module_data) {
		this(context, module_data, true);
	}

	public SliderImageViewItem(Context context, Map<String, String> module_data, boolean user) {
		this(context, module_data, user, false);
	}

	/**
	 * With a config map, the config entry wins and the constructor argument only serves as its
	 * default.
	 */
	protected boolean contentShowCircularBead;

	public SliderImageViewItem(Context context, Map<String, String> module_data, boolean user, boolean contentShowCircularBead) {
		super(context);
		mContext = context;
		this.user = user;
		this.module_data = module_data;
		// The config reads are skipped here, so a true flag gives a RoundedImageView with corner
		// radius 0.
		if (module_data == null) {
			this.contentShowCircularBead = contentShowCircularBead;
		} else {
			sliderStyle = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/compUIStyleUniqueid", "CompSliderStyle1");
			// The argument becomes the default string "1" or "0", so a value for this key in the
			// config takes precedence.
			this.contentShowCircularBead = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/contentShowCircularBead",
					contentShowCircularBead ? "1" : "0"));
			slider_item_image_corner = ConfigureUtils.getMultiNum(module_data, "attrs/CompSlider/slider_item_image_corner", 6);
			slider_item_show_tag = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/slider_item_show_tag", "0"));
		}
		// Must run after the fields above are set, because initView branches on sliderStyle and
		// the flags.
		initView();
	}

	protected void initView() {
		// Styles 11, 13 and 18 ask for rounded corners even when the flag is false.
		if (contentShowCircularBead || TextUtils.equals("CompSliderStyle11", sliderStyle) || TextUtils.equals("CompSliderStyle13", sliderStyle)
				|| TextUtils.equals("CompSliderStyle18", sliderStyle)) {
			// With user false, rounding is skipped even for the styles above.
			if (user) {
				imageView = new RoundedImageView(mContext, null);
				((RoundedImageView) imageView).setCornerRadius(Util.dip2px(slider_item_image_corner));
			} else {
				imageView = new ImageView(mContext, null);
			}
		} else {
			imageView = new ImageView(mContext, null);
		}
		LayoutParams frameParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		imageView.setLayoutParams(frameParams);
		// The image is added first, so overlays added afterwards draw on top of it.
		addView(imageView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The branches are exclusive, and any other style, including a null one, gets the bare
		// image only.
		if (TextUtils.equals("CompSliderStyle2", sliderStyle)) {
			findSuspendView();
		} else if (TextUtils.equals("CompSliderStyle11", sliderStyle) || TextUtils.equals("CompSliderStyle18", sliderStyle)
				|| TextUtils.equals("CompSliderStyle20", sliderStyle) || TextUtils.equals("CompSliderStyle21", sliderStyle)) {
			initSliderTitleView();
		} else if(TextUtils.equals("CompSliderStyle13", sliderStyle)){
			initSliderShadeView();
			if (slider_item_show_tag) {
				initTagView();
			}
		}
	}

	private void initTagView() {
		// Builds a 65 by 25 dp badge pinned to the top-left corner.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(SizeUtils.dp2px(65), SizeUtils.dp2px(25));
		TextView textView = new TextView(mContext);
		textView.setTextColor(Color.WHITE);
		textView.setText("热门");
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		// The first and last radius arguments get the slider corner radius, and the middle two get
		// 0.
		textView.setBackground(ShapeUtil.getRoundDrawable(ColorUtil.getColor("#E4994E"),Util.dip2px(slider_item_image_corner),0,0,Util.dip2px(slider_item_image_corner)));
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		addView(textView, params);
	}

	protected void initSliderShadeView() {
		// Builds a 75 dp high strip pinned to the bottom edge, with FIT_XY stretching its content
		// to that size.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, SizeUtils.dp2px(75));
		ImageView shadeView = new ImageView(mContext);
		shadeView.setScaleType(ImageView.ScaleType.FIT_XY);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		addView(shadeView, params);
	}

	protected void initSliderTitleView() {
		// The default "0" keeps the title off, and in that case titleView stays null.
		if (ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/title_show_status", "0"))) {
			int title_textColor = ConfigureUtils.getMultiColor(module_data, "attrs/CompSlider/title_textColor", "#ffffff");
			int title_font_size = ConfigureUtils.getMultiNum(module_data, "attrs/CompSlider/title_font_size", 18);
			// The value is converted by Util.toDip before it is used as the layout height, which
			// LayoutParams takes in pixels.
			int titleHeight = Util.toDip(ConfigureUtils.getMultiFloatNum(module_data, "attrs/CompSlider/titleHeight", 45));
			int title_numLines = ConfigureUtils.getMultiNum(module_data, "attrs/CompSlider/title_numLines", 1);
			titleView = Util.getNewTextView(getContext());
			titleView.setTextColor(title_textColor);
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, title_font_size);
			titleView.setMaxLines(title_numLines);
			titleView.setGravity(Gravity.CENTER_VERTICAL);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, titleHeight);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.BELOW, imageView.getId());
			addView(titleView, params);
		}
	}

	/**
	 * Lays a black full-size view over the image, then adds the inflated date, line and title
	 * block near the bottom with 50 dp side margins and a 30 dp bottom margin.
	 */
	protected void findSuspendView() {
		View view = new View(mContext);
		view.setBackgroundColor(Color.parseColor("#000000"));
		// 76 out of 255 makes the black layer about 30 percent opaque.
		view.getBackground().setAlpha(76);
		addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		// Inflating with a null root drops the layout's own root params, so the params set below
		// decide its placement.
		slider_suspend_view = LayoutInflater.from(mContext).inflate(R.layout.slider_suspend_view, null);
		suspend_date = (TextView) slider_suspend_view.findViewById(R.id.suspend_date);
		suspend_line = slider_suspend_view.findViewById(R.id.suspend_line);
		suspend_title = (TextView) slider_suspend_view.findViewById(R.id.suspend_title);
		suspend_date.getTextColors().withAlpha(178);
		// 178 out of 255 is about 70 percent opacity for the separator line.
		suspend_line.getBackground().setAlpha(178);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.setMargins(Util.dip2px(50), 0, Util.dip2px(50), Util.dip2px(30));
		addView(slider_suspend_view, params);
	}

	public ImageView getImageView() {
		return this.imageView;
	}

	public View getSlider_suspend_view() {
		return slider_suspend_view;
	}

	public TextView getSuspend_date() {
		return suspend_date;
	}

	public View getSuspend_line() {
		return suspend_line;
	}

	public TextView getSuspend_title() {
		return suspend_title;
	}

	public TextView getTitleView() {
		return titleView;
	}
}
