/*
 * Defines the abstract base for slideshow views built on a RelativeLayout, where subclasses supply
 * paging, indicators, titles and data binding through the abstract methods. setAttr stores the
 * module configuration map and the size, then reads the unique id and UI style id from that map,
 * so it should run before subclass code reads sign, width, height or compUIStyleUniqueid.
 * Lifecycle hooks and several setters have empty bodies here, so they do nothing unless a subclass
 * overrides them.
 */
package com.zenbefen.android.factory.views.comp.slider;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.factory.interfaces.SliderImageLoadListener;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @descrption 初始化页面 幻灯片 基类
 */
public abstract class SliderImageViewBase extends RelativeLayout {

	/**
	 * Indicator style codes, numbered 0 to 4 in the order declared.
	 */
	public static final int CIRCLEPOINT = 0;// 圆点
	public static final int DASHPOINT = 1;// 短杠
	public static final int UNDERLINEPOINT = 2;// 底下滚动
	public static final int YOUKULINEPOINT = 3;// 优酷
	public static final int SUZHOULINEPOINT = 4;

	/**
	 * Set by setAttr and 0 until it runs.
	 */
	protected int width;

	protected int height;

	public SliderImageViewBase(Context context) {
		super(context);
	}

	/**
	 * 控制标题背景色显示
	 * 
	 * @param color
	 */
	public abstract void setTitlelayoutBackground(int color);

	/**
	 * 控制流图标题，副标题的显示
	 * 
	 * @param flag
	 */
	public abstract void setShowTitle(boolean flag);

	/**
	 * 子类必须重写
	 * 
	 * @param context
	 * */
	public abstract void show(Context context);

	/**
	 * Stored by setOnSliderItemClick and null until that is called.
	 */
	protected OnSliderItemClick onSliderItemClick;

	public abstract void setScollTime(int time);

	public boolean isForbitScroll() {
		return forbitScroll;
	}

	public void setForbitScroll(boolean forbitScroll) {
		this.forbitScroll = forbitScroll;
	}

	/**
	 * 子类必须重写
	 * */
	public abstract void initModuleData();

	public enum PageIndicatorAlign {
		ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL;
	}

	public abstract void setPageStart(Context ct);

	public abstract void setPageStop();

	public abstract void setPageSelectListener(OnPageSelectListener pageSelectListener);

	public abstract void setSliderData(List<SliderDataBean> list, List<SliderDataBean> headList);

	public abstract void setImages(int index, LoadImageCallback callback);

	public abstract void setTitles(List<String> mTitles);

	public abstract void setTimes(List<String> mTimes);

	public abstract List<String> getTitles();

	public abstract List<SliderDataBean> getSliderData();

	/**
	 * False by default, and the base only stores and returns it.
	 */
	protected boolean forbitScroll;

	/**
	 * Holds the "uniqueid" entry of module_data, or null when the map has no such key.
	 */
	protected String sign;

	protected Map<String, String> module_data;

	/**
	 * The base reports 0 items; subclasses override this to return a real count.
	 */
	public int getTotalNum() {
		return 0;
	}

	public abstract int getCurrentPos();

	protected String compUIStyleUniqueid;

	/**
	 * module_data must not be null, since get is called on it directly. The fields are assigned
	 * first, so they are already set when the style lookup below runs.
	 */
	public void setAttr(Context context, Map<String, String> module_data, int width, int height) {

		this.module_data = module_data;
		this.width = width;
		this.height = height;
		sign = module_data.get("uniqueid");
		// The third argument is the fallback, so a config without this key yields
		// "CompSliderStyle1".
		compUIStyleUniqueid = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/compUIStyleUniqueid", "CompSliderStyle1");

	}

	public abstract void initBaseView();

	public abstract void initPageIndicator();

	public abstract void initTitleLayout();

	public abstract void destoryView();

	public void onResume() {
	};

	public void onPause() {
	};

	public abstract void initViewPagerScroll();

	public abstract void setPageIndicator(int currentItem);

	public abstract void changPinctureText();

	public abstract void setSlidesMainColor(ArrayList<Integer> list, String siteColor);

	public abstract ViewPager getPager();

	public void onDestroy() {
	};

	public void setOnSliderItemClick(OnSliderItemClick onSliderItemClick) {
		this.onSliderItemClick = onSliderItemClick;
	}

	public abstract void removeItemImage(View view);

	public void setVideoList(List<String> videoList) {}

	public void stopPlay() {}

	public void onStop() {
	}

	/**
	 * Changes params in place, for example clearing ALIGN_PARENT_BOTTOM; on API 16 that rule's
	 * value becomes 0, which RelativeLayout reads as no rule.
	 */
	public void removeRule(RelativeLayout.LayoutParams params, int rule) {
		// API 17 以下没有 removeRule，把规则置 0 来取消
        if (Build.VERSION.SDK_INT >= 17) {
            params.removeRule(rule);
        } else {
            params.addRule(rule, 0);
        }
    }

	/**
	 * 设置评论数
	 * */
	public abstract void setCommentNums(List<String> list);

	public abstract void setHeadItems(List headList);

	public void userRoundedImageView(boolean user) {}

	/**
	 * 设置是否播放视频
	 * */
	public void setIndexVideoList(List<String> videoList) {};

	public void setSliderImageLoadListener(SliderImageLoadListener sliderImageLoadListener) {
	}

}
