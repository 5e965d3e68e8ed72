/*
 * Lists episodes (PlayBean items) for a VideoPlayerBase and moves playback between them. getView
 * colours each row by playability and selection. next and onClick change the selection, then hand
 * the new PlayBean to the player. They use initAdData when the player holds ad data and
 * setPlayBean otherwise, then hide the player's dialog.
 */
package com.zenbefen.android.factory.player;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.compplayerbase.R;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ViewHolder;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.Map;

public class VideoPlayerDramaAdapter extends DataListAdapter {

	private Context mContext;
	private VideoPlayerBase mVideoPlayerBase;
	private View convertView;

	private Map<String, String> module_data;

	private int mainColor;

	public VideoPlayerDramaAdapter(Context context, VideoPlayerBase videoPlayerBase, Map<String, String> module_data) {
		this.mContext = context;
		this.mVideoPlayerBase = videoPlayerBase;
		// The scheme colour, defaulting to #FF148F50, is used only for the selected playable
		// item's text.
		mainColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#FF148F50");
	}

	//自动选中下一项，已是最后一项时从第一项开始
	public void next() {
		// A selected value of -1 or more advances; only a smaller value disables the player's next
		// button. At the last item selected resets to -1, so with 5 items and selected 4 the next
		// index is 0.
		if (selected >= -1) {
			if (selected >= items.size() - 1)
				selected = -1;
			EventUtil.getInstance().post("vod", "drama_change", selected + 1);
			PlayBean mPlayBean = (PlayBean) items.get(selected + 1);
			// An unplayable item leaves the selection unchanged, although the drama_change event
			// was already posted for its index.
			if (mPlayBean != null && mPlayBean.isCanplay()) {
				setSelected(selected + 1);
				if (mVideoPlayerBase.getDataListAdapter() != null) {
					mVideoPlayerBase.getDataListAdapter().setSelected(selected);
				}
				if (mVideoPlayerBase.getAdbasebean() != null) {
					mVideoPlayerBase.initAdData(mVideoPlayerBase.getAdbasebean(), mPlayBean);
				} else {
					mVideoPlayerBase.setPlayBean(mPlayBean);
				}
			}
		} else {
			mVideoPlayerBase.banNextBtn();
		}
		mVideoPlayerBase.hideDialog();
	}

	/**
	 * 处理点击事件
	 *
	 * @param index
	 */
	public void onClick(int index) {
		PlayBean mPlayBean = (PlayBean) items.get(index);
		String time = mPlayBean.getDates() + " " + mPlayBean.getStart_time();
		// The click is ignored, without hiding the dialog, when display is "0" or compareTime
		// returns true for the item's date and start time against now.
		if (!"0".equals(mPlayBean.getDisplay()) && !DataConvertUtil.compareTime(DataConvertUtil.formatTime(time, "yyyy-MM-dd HH:mm"), DataConvertUtil.getNowTime("yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm")) {
			// Clicking the selected item or an unplayable one changes nothing but still closes the
			// dialog.
			if (mPlayBean.isCanplay() && index != selected) {
				setSelected(index);
				// 排除点击同一集的情况
				mVideoPlayerBase.mPlayBean = mPlayBean;
				if (mVideoPlayerBase.getAdbasebean() != null) {
					mVideoPlayerBase.initAdData(mVideoPlayerBase.getAdbasebean(), mPlayBean);
				} else {
					mVideoPlayerBase.setPlayBean(mPlayBean);
				}
			}
			mVideoPlayerBase.hideDialog();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		this.convertView = convertView;
		if (convertView == null) {
			new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.video_typetwo_player_drama, null);

		}
		ImageView iconIV = (ImageView) ViewHolder.getView(convertView, R.id.player_drama_video_icon);
		TextView titleTV = (TextView) ViewHolder.getView(convertView, R.id.player_drama_video_title);
		TextView timeTV = (TextView) ViewHolder.getView(convertView, R.id.player_drama_video_time);
		final PlayBean mPlayBean = (PlayBean) items.get(position);

		//set title data
		titleTV.setText(Util.isEmpty(mPlayBean.getTitle()) ? mPlayBean.getTheme() : mPlayBean.getTitle());

		//set time data
		if (TextUtils.isEmpty(mPlayBean.getDates())) {
			timeTV.setText(mPlayBean.getPublishtime());
			timeTV.setVisibility(View.VISIBLE);
		} else {
			timeTV.setText(mPlayBean.getDates());
			timeTV.setVisibility(View.GONE);
		}

		ImageLoaderUtil.loadingImg(mContext, mPlayBean.getImg(), iconIV, R.drawable.default_logo_50);

		// Playable and selected uses the scheme colour, other playable items are white, and
		// unplayable items are grey.
		if (mPlayBean.isCanplay()) {
			if (selected == position) {
				titleTV.setTextColor(mainColor);
				timeTV.setTextColor(mainColor);
			} else {
				titleTV.setTextColor(Color.parseColor("#FFFFFF"));
				timeTV.setTextColor(Color.parseColor("#FFFFFF"));
			}
		} else {
			titleTV.setTextColor(Color.parseColor("#666666"));
			timeTV.setTextColor(Color.parseColor("#666666"));
		}

		return convertView;
	}


}
