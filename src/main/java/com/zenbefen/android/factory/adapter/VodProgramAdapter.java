/*
 * Binds VodBean rows showing a title, a reformatted publish time, a thumbnail and an optional cast
 * button, and tracks which row is selected. The constructor loads the first saved AudioHistoryBean
 * and reads the module's colour and visibility options. appendData then moves the selection to the
 * row whose id matches that history entry, or posts "refresh_vod_List" when there is none. Row
 * taps and setSelectedItem post "refresh_vod_current" and "refresh_vod_bean" on the sign channel
 * so other components can follow the selection, and getView paints the selected row.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.AudioHistoryBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modvodstyle10.R;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.SpecialGo2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class VodProgramAdapter extends DataListAdapter {

	private Context mContext;
	private String sign;
	VideoPlayerBase live_video_play_layout;
	private int selectedItem = 0;
	private AudioHistoryBean mCurrentVodBean;
	private int checkedColor;
	private final boolean isShowKingsofScreen;
	private final boolean hiddenTimeLabel;

	public VodProgramAdapter(Context mContext, String sign, VideoPlayerBase live_video_play) {
		this.mContext = mContext;
		this.sign = sign;
		this.live_video_play_layout = live_video_play;
		getSavedVodBean();
		// The highlight colour uses the module's button_backgroundcolor, then the global
		// colorScheme, then "#ba1214" as the last fallback.
		checkedColor = ConfigureUtils.getMultiColor(ConfigureUtils.getModuleData(sign), "attrs/button_backgroundcolor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", "#ba1214"));
		// Both flags are final and read once, so a changed module setting only takes effect in a
		// new adapter.
		isShowKingsofScreen = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.getModuleData(sign),
				"attrs/isShowKingsofScreen", ""));
		hiddenTimeLabel = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.getModuleData(sign), "attrs/hiddenTimeLabel", ""));
	}

	/**
	 * Only the first stored history row is used; a null or empty result leaves mCurrentVodBean
	 * null, which makes appendData skip the id match.
	 */
	private void getSavedVodBean() {
		List list = Util.getFinalDb().findAll(AudioHistoryBean.class);
		mCurrentVodBean = (list != null && list.size() > 0) ? (AudioHistoryBean) list.get(0) : null;
	}

	@Override
	public void appendData(ArrayList list) {
		super.appendData(list);
		int size = items.size();
		if (items != null && size > 0 && mCurrentVodBean != null) {
			// On the first id match the method returns early, so no list-refresh event is posted
			// and selectedItem holds that index; a match at index 3 selects row 3.
			for (int i = 0; i < size; i++) {
				VodBean bean = (VodBean) items.get(i);
				if (TextUtils.equals(mCurrentVodBean.getAudioid(), bean.getId())) {
					selectedItem = i;
					return;
				}
			}
		}
		//没有历史节目或者从历史中找不到时，通知列表刷新
		EventUtil.getInstance().post(sign, "refresh_vod_List", items);
	}

	@Override
	public void setSelected(int selected) {
		super.setSelected(selected);
		this.selectedItem = selected;
	}

	/**
	 * Unlike notifyChanged, this posts both events even when the index is unchanged and does not
	 * redraw; selectedItem must be a valid index into items.
	 */
	public void setSelectedItem(int selectedItem) {
		this.selectedItem = selectedItem;
		EventUtil.getInstance().post(sign, "refresh_vod_current",
				selectedItem);
		EventUtil.getInstance().post(sign, "refresh_vod_bean", items.get(selectedItem));
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Rows are recycled, and the holder stored in the tag saves repeated findViewById calls.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.vod10_program_item, null);
			holder.layout = convertView.findViewById(R.id.item_layout);
			holder.nameTv = (TextView) convertView.findViewById(R.id.item_name);
			holder.timeTv = (TextView) convertView.findViewById(R.id.item_time);
			holder.roundedImageView = (RoundedImageView) convertView.findViewById(R.id.item_image);
			holder.goScreenIV = (ImageView) convertView.findViewById(R.id.item_go_screen);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final VodBean bean = (VodBean) items.get(position);
		holder.nameTv.setText(bean.getTitle());

		// A stamp containing "-", "/" or "." is parsed with the matching pattern into epoch
		// seconds; any other text is taken as seconds already. It is then shown as the weekday
		// from dayForWeek followed by "MM-dd HH:mm". Any exception, including one from a null
		// stamp, is caught, and the unconverted value is shown.
		String publish_time_stamp = bean.getPublish_time_stamp();
		try {
			String formatStr = "";
			if (publish_time_stamp.contains("-")) {
				formatStr = "yyyy-MM-dd HH:mm:ss";
			} else if (publish_time_stamp.contains("/")) {
				formatStr = "yyyy/MM/dd HH:mm:ss";
			} else if (publish_time_stamp.contains(".")) {
				formatStr = "yyyy.MM.dd HH:mm";
			}
			if (!TextUtils.isEmpty(formatStr)) {
				publish_time_stamp = String.valueOf(new SimpleDateFormat(formatStr).parse(publish_time_stamp).getTime()/1000);
			}
			publish_time_stamp = DataConvertUtil.dayForWeek(DataConvertUtil.timestampToString(Long.parseLong(publish_time_stamp) * 1000, "yyyy-MM-dd"), "yyyy-MM-dd") + " " + DataConvertUtil.timestampToString(Long.parseLong(publish_time_stamp) * 1000, "MM-dd HH:mm");
		}catch (Exception e){
			e.printStackTrace();
		}
		holder.timeTv.setText(publish_time_stamp);
		holder.timeTv.setVisibility(hiddenTimeLabel ? View.GONE : View.VISIBLE);
		ImageLoaderUtil.loadingImg(mContext, bean.getIndexpic(), holder.roundedImageView, Util.dip2px(80), Util.dip2px(50));
		// Every branch sets both colours, so a recycled view never keeps the highlight from an
		// earlier row.
		if (selectedItem == position) {
			holder.nameTv.setTextColor(checkedColor);
			holder.layout.setBackgroundColor(0xfffafbfc);
		} else {
			holder.nameTv.setTextColor(0xff333333);
			holder.layout.setBackgroundColor(Color.TRANSPARENT);
		}

		holder.goScreenIV.setVisibility(isShowKingsofScreen ? View.VISIBLE : View.GONE);
		// Tapping the cast icon opens the remote-control page and also selects this row.
		holder.goScreenIV.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				if (bean == null) {
					return;
				}
				goScreen(bean);
				notifyChanged(position, bean);
			}
		});

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bean == null) {
					return;
				}
				notifyChanged(position, bean);
			}
		});
		return convertView;
	}

	/**
	 * Nothing happens when the bean has no video URL; otherwise the URL is passed with the
	 * for-screen flag set to "1".
	 */
	private void goScreen(VodBean bean) {
		if (!TextUtils.isEmpty(bean.getVideo())) {
			Bundle bd = new Bundle();
			bd.putString("ibg_video_url", bean.getVideo());
			bd.putString("ibg_is_for_screen", "1");
			SpecialGo2Util.goIBG(mContext, "IBGRemoteControl", bd);
		}
	}

	/**
	 * Tapping the row that is already selected does nothing; otherwise the selection is stored,
	 * both events are posted, and the list is redrawn to move the highlight.
	 */
	private void notifyChanged(int position, VodBean bean) {
		if (position == selectedItem) {
			return;
		}
		selectedItem = position;
		EventUtil.getInstance().post(sign, "refresh_vod_current", position);
		EventUtil.getInstance().post(sign, "refresh_vod_bean", bean);
		notifyDataSetChanged();
	}

	class ViewHolder {
		View layout;
		TextView nameTv;
		TextView timeTv;
		ImageView goScreenIV;
		RoundedImageView roundedImageView;
	}
}
