/*
 * A list item view that shows a news entry with a sized thumbnail, an optional video-duration
 * label and a "more" panel that is inflated from a ViewStub. `init` builds the layout and sets
 * base-class display values. `initView`, `resetView` and `setData` then bind each row. Tapping the
 * more icon stores the row's id in the static NEWS_POSITION, asks the static listener to refresh
 * the list, and inflates or shows the panel. During the refresh, `setData` keeps the panel visible
 * only on the row whose id matches. The panel's buttons forward the bound item to that same shared
 * listener.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.listener.onItemViewNewsListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;

import net.tsz.afinal.db.FinalDb;

public class SpecialItemView9 extends BaseItemView {

	/**
	 * Id of the item whose more panel is open, shared by every instance; empty means no panel is
	 * open. The more-icon click sets it, the close and read buttons clear it, and `setData`
	 * compares each item's id against it.
	 */
	public static String NEWS_POSITION = "";
	/**
	 * Static and shared by all instances, so the last call to setOnItemViewListener wins.
	 */
	private static onItemViewNewsListener mOnItemView9Listener;
	/**
	 * Looked up in `initView` from the recycled row view; inflated at most once, by the more-icon
	 * click.
	 */
	private ViewStub moreViewStub;
	/**
	 * Stays null until the first inflation, so `setData` only toggles it after the panel has been
	 * opened once in this view.
	 */
	private View moreRealView;

	private ImageView close_more_iv;
	private LinearLayout read_news_ll, collect_ll, download_ll, share_ll;
	public static SpecialItemView9 getInstance(Context context) {
		return new SpecialItemView9(context);
	}

	public SpecialItemView9(Context context) {
		super(context);
		init();
	}

	/**
	 * Adds the item layout first and the divider second, so the divider follows the content. Then
	 * overrides base-class display fields with this style's values.
	 */
	private void init() {
		View view9 = LayoutInflater.from(context).inflate(
				R.layout.view_9, null);
		View lineview = LayoutInflater.from(context).inflate(
				R.layout.h_line_e0, null);
		addView(view9);
		addView(lineview);

		default_line_color = "#cccccc";
		playIconWidth = 16;
		commentNumDisplayMode = 1;
		showTujiNum = 1;
		default_out_sideDiatance = 0;
		default_out_topDiatance = 0;
		default_showTime = 1;
	}

	public void initView(final ListViewHolder holder, View convertView,
		FinalDb fdb) {
		super.initView(holder, convertView, fdb);

		moreViewStub = (ViewStub) convertView.findViewById(R.id.more_viewstub);
		holder.item_duration = (TextView) convertView.findViewById(R.id.item_duration);
	}

	@Override
	public void setImageSize() {
		// The thumbnail is a quarter of the screen width, with a 1.3 width-to-height ratio. For
		// example, a WIDTH of 1080 gives (int)270.0 = 270 wide and (int)(270 / 1.3) = 207 high.
		index_pic_width = (int) (Variable.WIDTH * 0.25);
		index_pic_height = (int) (index_pic_width / 1.3);
	}

	@Override
	public void resetView(ListViewHolder holder, BaseItemView baseItemView) {
		super.resetView(holder, baseItemView);
		/* 重设图片布局的宽高 */
		if(holder.index_layout != null){
            // Pushes the sizes from `setImageSize` onto the image container. The cast requires the
            // container's parent to be a ConstraintLayout.
            ConstraintLayout.LayoutParams llParams = (ConstraintLayout.LayoutParams) holder.index_layout.getLayoutParams();
            llParams.width = index_pic_width;
            llParams.height = index_pic_height;
            holder.index_layout.setLayoutParams(llParams);
		}
	}

	@Override
	public void setData(ListViewHolder holder, ItemBaseBean itemBaseBean) {
		super.setData(holder, itemBaseBean);
        // Collapses the image area when the item has no image URL.
        holder.index_layout.setVisibility(TextUtils.isEmpty(itemBaseBean.getImgUrl()) ? View.GONE : View.VISIBLE);
		setViewVisibility(holder.mark_more_icon, View.GONE);
		if (moreRealView != null) {
			// Recycled views can carry an open panel, so each bind hides it unless this item is
			// the one recorded in NEWS_POSITION.
			moreRealView.setVisibility(TextUtils.equals(NEWS_POSITION, itemBaseBean.getId()) ? View.VISIBLE : View.GONE);
		}
		// When the tag text is showing, the mark icon is hidden so the two are not displayed
		// together.
		if (holder.mark_icon != null && holder.item_tag_tv != null && holder.item_tag_tv.getVisibility() == View.VISIBLE) {
			holder.mark_icon.setVisibility(View.GONE);
		}

		if (holder.item_duration != null) {
			// The label appears only when three conditions all hold: showDuration is "1", the item
			// has a duration, and its module is "vod". It also stays hidden when
			// `getVideoDuration` yields an empty string.
			if (TextUtils.equals("1", showDuration) && !TextUtils.isEmpty(itemBaseBean.getDuration()) &&
					TextUtils.equals("vod", itemBaseBean.getModule_id())) {
				String duration = getVideoDuration(itemBaseBean);
				if (!TextUtils.isEmpty(duration)) {
					// Duration strings longer than five characters use text size 9; shorter ones
					// use 12, so longer values fit the same label.
					if (duration.length() > 5) {
						holder.item_duration.setTextSize(9);
					} else {
						holder.item_duration.setTextSize(12);
					}
					Util.setVisibility(holder.item_duration, View.VISIBLE);
					Util.setText(holder.item_duration, duration);
				} else {
					Util.setVisibility(holder.item_duration, View.GONE);
				}
			} else {
				Util.setVisibility(holder.item_duration, View.GONE);
			}
		}
	}

	@Override
	protected String getVideoDuration(ItemBaseBean bean){
		if (!TextUtils.equals("1", showDuration)) {
			return "";
		}
		if (!TextUtils.isEmpty(bean.getDuration())) {
			long duration = 0;
			// A parse failure leaves duration at 0, which falls through to the empty result.
			try {
				duration = Long.parseLong(bean.getDuration());
			} catch (Exception e) {

			}
			if (duration != 0) {
				return getTimeByLong(duration * 1000);
			}
		}
		return "";
	}

	/**
	 * Binds the five controls of the freshly inflated panel to one shared click listener; it runs
	 * once, right after the stub inflates.
	 */
	private void initViewStubViews(View conentView) {
		close_more_iv = (ImageView) conentView
				.findViewById(R.id.close_more_iv);
		read_news_ll = (LinearLayout) conentView
				.findViewById(R.id.read_news_ll);
		collect_ll = (LinearLayout) conentView
				.findViewById(R.id.collect_ll);
		download_ll = (LinearLayout) conentView
				.findViewById(R.id.download_ll);
		share_ll = (LinearLayout) conentView.findViewById(R.id.share_ll);

		close_more_iv.setOnClickListener(moreViewClickListener);
		read_news_ll.setOnClickListener(moreViewClickListener);
		collect_ll.setOnClickListener(moreViewClickListener);
		download_ll.setOnClickListener(moreViewClickListener);
		share_ll.setOnClickListener(moreViewClickListener);
	}

	/**
	 * Dispatches on the identity of the clicked view. Close and read hide the stub and clear
	 * NEWS_POSITION, and read also notifies the listener. Collect, download and share only notify,
	 * leaving the panel open. Each passes the base class's itemBaseBean field.
	 */
	OnClickEffectiveListener moreViewClickListener = new OnClickEffectiveListener() {

		@Override
		public void onClickEffective(View view) {
			if (view == close_more_iv) {
				moreViewStub.setVisibility(View.GONE);
				NEWS_POSITION = "";
			} else if (view == read_news_ll) {
				moreViewStub.setVisibility(View.GONE);
				NEWS_POSITION = "";
				mOnItemView9Listener.onReadNewsClickListener(itemBaseBean);
			} else if (view == collect_ll) {
				mOnItemView9Listener.onConllectClickListener(itemBaseBean);
			} else if (view == download_ll) {
				mOnItemView9Listener.onDownloadClickListener(itemBaseBean);
			} else if (view == share_ll) {
				mOnItemView9Listener.onShareClickListener(itemBaseBean);
			}
		}
	};

	@Override
	public void setOnMoreClickListener(final ListViewHolder holder, final ItemBaseBean bean) {
		super.setOnMoreClickListener(holder, bean);
		if (holder.mark_more_icon != null) {
			holder.mark_more_icon.setOnClickListener(new OnClickEffectiveListener() {

				@Override
				public void onClickEffective(View view) {
					NEWS_POSITION = bean.getId();
					mOnItemView9Listener.onReFrashListViewListener();
					if (moreRealView == null) {
						moreRealView = moreViewStub.inflate();
						initViewStubViews(moreRealView);
					} else {
						moreRealView.setVisibility(View.VISIBLE);
					}
				}
			});
		}
	}

	@Override
	public TextView createBottomTextView(LinearLayout.LayoutParams layoutParams, int gravity, int defColor, int defSizeInSp, boolean isSingleline, int defMaxEms) {
		// Forwards every argument unchanged except maxEms, which is fixed at 7 whatever the caller
		// passes.
		return super.createBottomTextView(layoutParams, gravity, defColor, defSizeInSp, isSingleline, 7);
	}

	/**
	 * The listener is static, so one registration serves every instance, and calling this again
	 * replaces it for all of them.
	 */
	public static void setOnItemViewListener(onItemViewNewsListener listener) {
		mOnItemView9Listener = listener;
	}

	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	public boolean showLocationCityTv() {
		return true;
	}

	@Override
	public boolean showMarkMoreIcon() {
		return true;
	}
}
