/*
 * Builds a list header with two MarqueeView flippers: rolling news titles, and weather icons
 * beside a sign image or divider. The constructor inflates the layout and keeps it hidden.
 * setModule_data reads the colour, flags, image size and link that the item views and initWeather
 * use, so it must be called before initData. initData binds titles and their click navigation,
 * then calls initWeather. initWeather binds the weather list, starts both flippers and reveals the
 * header. The host forwards window visibility through setOnWindowVisibilityChangedListener.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.NewsRollBean;
import com.zenbefen.android.factory.bean.WeatherCloudBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.views.MarqueeView;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarqueeFlipperView extends LinearLayout {

	private View child;
	private View space;
	private Context context;
	private MarqueeView title_marqueeView;
	private MarqueeView weather_marqueeView;
	private ImageView img_sign;
	private int checkedColor;
	private List<WeatherCloudBean> data_list;
	/**
	 * rollingShowWeather chooses the sign image over the divider; isHiddenSourceTag hides the
	 * source label on title items.
	 */
	private boolean rollingShowWeather, isHiddenSourceTag;
	private int rollingNewsImageSize;
	private View viewline;
	private String newsFlashLink;
	private Map<String, String> module_data;

	public MarqueeFlipperView(Context context) {

		super(context);
		this.context = context;
		setOrientation(VERTICAL);
		initView(context);
	}

	public static MarqueeFlipperView getInstance(Context context) {

		return new MarqueeFlipperView(context);
	}

	/**
	 * MarqueeView start flipping
	 */
	public void startFlipping() {

		// Each flipper starts only if it is not already flipping, so repeated calls do not restart
		// it.
		if (!weather_marqueeView.isFlipping()) {

			weather_marqueeView.start();
		}
		if (!title_marqueeView.isFlipping()) {

			title_marqueeView.start();
		}
	}

	public MarqueeFlipperView setModule_data(Map<String, String> module_data) {

		this.module_data = module_data;
		// Button colour from the module config; falls back to the global colorScheme, then
		// "#ff4c87".
		checkedColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", "#ff4c87"));
		// True when the value is "0", and also when the key is missing, because the default is
		// "0".
		rollingShowWeather = TextUtils.equals("0", ConfigureUtils.getMultiValue(module_data, "attrs/rollingShowWeather", "0"));
		isHiddenSourceTag = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isHiddenSourceTag", "0"));
		// Zero keeps the sign image's layout size; any other value is a size in dp.
		rollingNewsImageSize = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/rolling_new_image_size", "0"));
		newsFlashLink = ConfigureUtils.getMultiValue(module_data, "attrs/newsFlashLink", "");
		return this;
	}

	private void initView(Context context) {


		// Inflated with no parent and then added; header and line stay GONE until initWeather
		// shows them.
		child = LayoutInflater.from(context).inflate(R.layout.mix_marquee_header_layout, null);
		img_sign = child.findViewById(R.id.img_sign);
		viewline = child.findViewById(R.id.viewline);
		weather_marqueeView = child.findViewById(R.id.mix_header_weather_marqueeView);
		title_marqueeView = child.findViewById(R.id.mix_header_title_marqueeView);
		addView(child);
		space = LayoutInflater.from(context).inflate(R.layout.marquee_line, null);
		addView(space);
		child.setVisibility(View.GONE);
		space.setVisibility(View.GONE);
	}

	public void initData(final List<NewsBean> list, final NewsBean weatherBean) {


		title_marqueeView.setNewsList(list);
		title_marqueeView.setIMarqueeCallback(new MarqueeView.IMarqueeItem() {
			@Override
			public View getItemView(int position, Object o) {
				// Inflates a fresh view for each item and draws the source tag's border and text
				// in checkedColor.
				NewsBean newsBean = (NewsBean) o;
				View view = LayoutInflater.from(context).inflate(R.layout.marquee_title_layout, null);
				TextView textView = view.findViewById(R.id.marquee_title_mark);
				TextView textView1 = view.findViewById(R.id.marquee_title);
				ThemeUtil.setStrokeBg(textView, checkedColor, Util.toDip(3));
				textView.setTextColor(checkedColor);
				if (newsBean != null) {
					Util.setText(textView, newsBean.getSource());
					textView1.setText(newsBean.getTitle());
				}

				// With the flag set the tag is always hidden; otherwise it is shown only for a
				// non-empty source, or else keeps its layout visibility.
				if (isHiddenSourceTag) {

					Util.setVisibility(textView, View.GONE);
				} else {
					if (newsBean != null && !Util.isEmpty(newsBean.getSource())) {

						Util.setVisibility(textView, View.VISIBLE);
					}
				}
				return view;
			}
		});
		title_marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
			@Override
			public void onItemClick(int position, View view) {

				Map<String, String> param = new HashMap<>();
				// position indexes the same list given to setNewsList. id and title are joined
				// with the item's module id, and the outlink is passed alongside.
				param.put("id", list.get(position).getId());
				param.put("title", list.get(position).getTitle());
				Go2Util.goTo(context, Go2Util.join(list.get(position).getModule_id(), "", param), list.get(position).getOutlink(), "", null);
			}
		});

		initWeather(weatherBean);
	}

	public void initWeather(final NewsBean weatherBean) {


		// A null weatherBean hides only the weather flipper; the header is still shown below.
		if (weatherBean != null) {

			Util.setVisibility(weather_marqueeView, View.VISIBLE);
			weather_marqueeView.setNewsList(weatherBean.getRollList());
			weather_marqueeView.setIMarqueeCallback(new MarqueeView.IMarqueeItem() {
				@Override
				public View getItemView(int position, Object o) {
					NewsRollBean rollBean = (NewsRollBean) o;
					View view = LayoutInflater.from(context).inflate(R.layout.marquee_weather_layout, null);
					ImageView imageView = view.findViewById(R.id.marquee_weather_icon);
					ImageLoaderUtil.loadingImg(context, rollBean.getPic(), imageView, R.drawable.weather_weather_img);

					return view;
				}
			});

			weather_marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
				@Override
				public void onItemClick(int position, View view) {

					// Guards an empty or null roll list and navigates only when the item has an
					// outlink.
					if (weatherBean.getRollList() != null && weatherBean.getRollList().size() > 0) {

						NewsRollBean rollBean = weatherBean.getRollList().get(position);
						if (!TextUtils.isEmpty(rollBean.getOutLink())) {

							Go2Util.goTo(context, "", rollBean.getOutLink(), "", null);
						}
					}
				}
			});
		} else {

			Util.setVisibility(weather_marqueeView, View.GONE);
		}

		// Runs for both flippers even when the weather one is hidden.
		startFlipping();

		child.setVisibility(View.VISIBLE);
		space.setVisibility(View.VISIBLE);


		// rollingShowWeather shows the sign image and hides the divider; otherwise the divider is
		// shown.
		if (rollingShowWeather) {
			img_sign.setVisibility(View.VISIBLE);
			viewline.setVisibility(View.GONE);
			ThemeUtil.setThemeApngResource(context, img_sign, "mix_head_jurassic");

		} else {
			img_sign.setVisibility(View.GONE);
			viewline.setVisibility(View.VISIBLE);
		}

		if (rollingNewsImageSize != 0) {

			// Resizes the sign image to a square of rollingNewsImageSize dp.
			img_sign.getLayoutParams().height = SizeUtils.dp2px(rollingNewsImageSize);
			img_sign.getLayoutParams().width = SizeUtils.dp2px(rollingNewsImageSize);
			img_sign.requestLayout();
		}

		img_sign.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {

				// Uses the newsFlashLink read in setModule_data.
				Go2Util.goTo(context, "", newsFlashLink, "", null);
			}
		});
	}

	/**
	 * call in one of activity or fragment life cycle method onWindowVisibilityChanged
	 *
	 * @param visibility
	 */
	public void setOnWindowVisibilityChangedListener(int visibility) {

		// Each flipper gets the visibility only if it is non-null.
		if (title_marqueeView != null) {

			title_marqueeView.setOnWindowVisibilityChanged(visibility);
		}
		if (weather_marqueeView != null) {

			weather_marqueeView.setOnWindowVisibilityChanged(visibility);
		}
	}
}
