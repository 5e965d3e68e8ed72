/*
 * Drives a feed list in which each HomeHotCardVo is drawn as one of three card layouts inside
 * list_card12_item and opens a different screen when tapped. getView picks the layout from getType
 * and fills in text and images. For live and video news it also decides the play icon and a
 * coloured tag from the superscript text and the create time. The click handler then chooses the
 * target activity from getNews_type and passes the card's content as an id or a URL. showLive and
 * showVideo are only forwarded to the live and video screens as "showNum".
 */
package com.zenbefen.android.hz24.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyterel.lib.util.DensityUtils;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BannerWebView;
import com.zenbefen.android.hz24.activity.InformationDetailActivity;
import com.zenbefen.android.hz24.activity.LiveHZActivity;
import com.zenbefen.android.hz24.activity.LoginActivity;
import com.zenbefen.android.hz24.activity.MenuActivityNew;
import com.zenbefen.android.hz24.activity.NewsSubjectActivity;
import com.zenbefen.android.hz24.activity.VidioActivity;
import com.zenbefen.android.hz24.activity.home.LiveBookActivity;
import com.zenbefen.android.hz24.common.Settings;
import com.zenbefen.android.hz24.data.HomeHotCardVo;
import com.zenbefen.android.hz24.util.AES128;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class Home12_adapter extends BaseAdapter {

	Context context;
	/**
	 * Sent as the showNum extra when a live card opens LiveHZActivity; it stays 0 until
	 * setShowLive is called.
	 */
	private int showLive = 0;
	/**
	 * Sent as the showNum extra when a video card opens VidioActivity; it stays 0 until
	 * setShowVideo is called.
	 */
	private int showVideo = 0;

	public void setShowLive(int showLive) {
		this.showLive = showLive;
	}

	public void setShowVideo(int showVideo) {
		this.showVideo = showVideo;
	}

	/**
	 * Replaced by setData and appended to by addData; it starts empty, so getCount is 0 before any
	 * data arrives.
	 */
	private List<HomeHotCardVo> list = new ArrayList<HomeHotCardVo>();

	public Home12_adapter(Context context) {
		this.context = context;
		list = new ArrayList<HomeHotCardVo>();
	}

	/**
	 * Keeps the caller's list by reference, so a later addData appends into that same list object.
	 */
	public void setData(List<HomeHotCardVo> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public void addData(List<HomeHotCardVo> list) {
		// Appends through getList, which means into whichever list setData last installed.
		getList().addAll(list);
		notifyDataSetChanged();
	}

	public List<HomeHotCardVo> getList() {
		return list;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public HomeHotCardVo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {
			convertView = View.inflate(context, R.layout.list_card12_item, null);
			RelativeLayout big_pic_view = (RelativeLayout) convertView.findViewById(R.id.big_pic_view);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) big_pic_view.getLayoutParams();
			// Only a freshly inflated row is resized: the picture area becomes half the screen
			// width plus the pixels dp2px gives for 20 dp. On a 1080 pixel wide display that is
			// 540 plus that value. Recycled rows keep the height they got when they were inflated.
			params.height = Settings.DISPLAY_WIDTH / 2 + DensityUtils.dp2px(context, 20);

			big_pic_view.setLayoutParams(params);

			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The divider is hidden only under the last card; with 5 cards, position 4 has no line.
		holder.lineView.setVisibility(position != list.size() - 1 ? View.VISIBLE : View.GONE);
		final HomeHotCardVo homeHotCardVo = list.get(position);
		// Type 1 fills only a title and a time, type 2 fills imageView2 and type 3 fills
		// imageView3. The two unused layouts are hidden because the row may be recycled from a
		// card of another type.
		switch (homeHotCardVo.getType()) {
			case 1:
				holder.layout1.setVisibility(View.VISIBLE);
				holder.layout2.setVisibility(View.GONE);
				holder.layout3.setVisibility(View.GONE);
				holder.title1.setText(homeHotCardVo.getTitle());
				holder.timeTv1.setText(homeHotCardVo.getPublish_time());
				break;
			case 2:
				holder.layout1.setVisibility(View.GONE);
				holder.layout2.setVisibility(View.VISIBLE);
				holder.layout3.setVisibility(View.GONE);
				Glide.with(context).load(homeHotCardVo.getPic_url()).into(holder.imageView2);
				holder.title2.setText(homeHotCardVo.getTitle());
				holder.timeTv2.setText(homeHotCardVo.getPublish_time());
				// News type 3 shows the play icon and a tag, news type 2 shows only the play icon,
				// and any other type shows neither.
				if (homeHotCardVo.getNews_type() == 3) {
					holder.tagTv2.setVisibility(View.VISIBLE);
					holder.playImg.setVisibility(View.VISIBLE);
					// An empty superscript hides the tag entirely.
					if (!TextUtils.isEmpty(homeHotCardVo.getSuperscript())) {
						// Any superscript containing "回" gets a gray background if it equals
						// "回放生成中" and blue otherwise. A superscript without it shows "• 预告" in
						// green while create_time is still ahead, and is otherwise shown as-is in
						// orange.
						if (homeHotCardVo.getSuperscript().contains("回")) {
							if (homeHotCardVo.getSuperscript().equals("回放生成中")) {
								holder.tagTv2.setBackgroundResource(R.drawable.tag_bg_gray);
							} else {
								holder.tagTv2.setBackgroundResource(R.drawable.tag_bg_blue);
							}
							holder.tagTv2.setText("• " + homeHotCardVo.getSuperscript());
						} else if (!TextUtils.isEmpty(homeHotCardVo.getCreate_time()) && System.currentTimeMillis() < TimeUtil.stringToLong(homeHotCardVo.getCreate_time(), null)) {
							holder.tagTv2.setText("• 预告");
							holder.tagTv2.setBackgroundResource(R.drawable.tag_green_bg);
						} else {
							holder.tagTv2.setBackgroundResource(R.drawable.tag_orange_bg);
							holder.tagTv2.setText("• " + homeHotCardVo.getSuperscript());
						}
					} else {
						holder.tagTv2.setVisibility(View.GONE);
					}
				} else if (homeHotCardVo.getNews_type() == 2) {
					holder.tagTv2.setVisibility(View.GONE);
					holder.playImg.setVisibility(View.VISIBLE);
				} else {
					holder.tagTv2.setVisibility(View.GONE);
					holder.playImg.setVisibility(View.GONE);
				}
				break;
			case 3:
				holder.layout1.setVisibility(View.GONE);
				holder.layout2.setVisibility(View.GONE);
				holder.layout3.setVisibility(View.VISIBLE);
				holder.title3.setText(homeHotCardVo.getTitle());
				holder.timeTv3.setText(homeHotCardVo.getPublish_time());
				Glide.with(context).load(homeHotCardVo.getPic_url()).into(holder.imageView3);
				if (homeHotCardVo.getNews_type() == 3) {
					holder.tagTv3.setVisibility(View.VISIBLE);
					holder.playImg1.setVisibility(View.VISIBLE);
					if (!TextUtils.isEmpty(homeHotCardVo.getSuperscript())) {
						// Type 3 cards check the start time before the superscript, so a future
						// create_time shows "• 预告" even when the superscript is a replay label.
						// After that, only an exact "回看" or "回放" turns blue, "回放生成中" turns gray,
						// and anything else turns orange.
						if (!TextUtils.isEmpty(homeHotCardVo.getCreate_time()) && System.currentTimeMillis() < TimeUtil.stringToLong(homeHotCardVo.getCreate_time(), null)) {
							holder.tagTv3.setText("• 预告");
							holder.tagTv3.setBackgroundResource(R.drawable.tag_green_bg);
						} else if (homeHotCardVo.getSuperscript().equals("回看") || homeHotCardVo.getSuperscript().equals("回放")) {
							holder.tagTv3.setBackgroundResource(R.drawable.tag_bg_blue);
							holder.tagTv3.setText("• " + homeHotCardVo.getSuperscript());
						} else {
							if (homeHotCardVo.getSuperscript().equals("回放生成中")) {
								holder.tagTv3.setBackgroundResource(R.drawable.tag_bg_gray);
								holder.tagTv3.setText("• " + homeHotCardVo.getSuperscript());
							} else {
								holder.tagTv3.setBackgroundResource(R.drawable.tag_orange_bg);
								holder.tagTv3.setText("• " + homeHotCardVo.getSuperscript());
							}
						}
					} else {
						holder.tagTv3.setVisibility(View.GONE);
					}
				} else if (homeHotCardVo.getNews_type() == 2) {
					holder.tagTv3.setVisibility(View.GONE);
					holder.playImg1.setVisibility(View.VISIBLE);
				} else {
					holder.tagTv3.setVisibility(View.GONE);
					holder.playImg1.setVisibility(View.GONE);
				}
				break;
		}
		// Each bind replaces the listener, so a recycled row opens the card that is now at its
		// position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A news type without a case does nothing on tap.
				switch (homeHotCardVo.getNews_type()) {
					case 1:
						context.startActivity(new Intent(context, InformationDetailActivity.class).putExtra("EXTRA_COMMENT_ID", list.get(position).getContent()));
						break;
					case 2:
						// SINGLE_TOP reuses a VidioActivity already at the top of the task instead
						// of stacking another one.
						context.startActivity(new Intent(context, VidioActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtra("EXTRA_COMMENT_ID",
								list.get(position).getContent()).putExtra("showNum", showVideo));

						break;
					case 3:
						// a live show that has not started yet opens the booking page
						if (!TextUtils.isEmpty(list.get(position).getCreate_time()) && System.currentTimeMillis() < TimeUtil.stringToLong(list.get(position).getCreate_time(), null)) {
							// The content is parsed to a long liveId here and sent with isappiont
							// set to false.
							context.startActivity(new Intent(context, LiveBookActivity.class).putExtra("liveId", CommonUtils.parseLong(list.get(position).getContent())).putExtra("isappiont", false));
						} else {
							// A live that is running or finished opens LiveHZActivity with the
							// superscript as "zb", falling back to "直播" when the superscript is
							// empty.
							context.startActivity(new Intent(context, LiveHZActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
									.putExtra("liveId", CommonUtils.parseLong(list.get(position).getContent()))
									.putExtra("zb", !TextUtils.isEmpty(list.get(position).getSuperscript()) ? list.get(position).getSuperscript() : "直播").putExtra("showNum", showLive));
						}
						break;
					case 4:
						context.startActivity(new Intent(context, NewsSubjectActivity.class).putExtra("SUBJECT_NEWS_ID", list.get(position).getContent()));
						break;
					case 5:
						String url1 = list.get(position).getContent();
						// pages that require login are opened only for a logged-in user, others always
						boolean needLogin = list.get(position).getIs_login() == 1 ? CommonUtils.checkLogin(context) : true;
						// The user id, passed through AES128.encrypt, is appended as a query
						// parameter. A URL that already has "?" gets "&userid=", and one without
						// gets "?userid=". When is_share is 0, the URL is sent under "url" with
						// needShare false; any other value uses "vedio_url_myhelp" with needShare
						// true.
						if (needLogin) {
							if (url1.contains("?")) {
								url1 += "&userid=" + AES128.encrypt(AppApplication.mUserInfo.getUserid());
							} else {
								url1 += "?userid=" + AES128.encrypt(AppApplication.mUserInfo.getUserid());
							}
							context.startActivity(new Intent(context, BannerWebView.class).putExtra(list.get(position).getIs_share() == 0 ? "url" : "vedio_url_myhelp", url1).
									putExtra("titleString", list.get(position).getShare_title()).putExtra("subTitleString", list.get(position).getShare_intro())
									.putExtra("picUrl", list.get(position).getShare_picurl()).putExtra("shareUrl", list.get(position).getShare_url())
									.putExtra("needShare", list.get(position).getIs_share() != 0));
						} else {
							// Otherwise the login screen opens with toWeb set, the page URL
							// without the user id, and the same share extras.
							context.startActivity(new Intent(context, LoginActivity.class).putExtra("toWeb", true).putExtra("is_share", list.get(position).getIs_share()).putExtra("url", url1)
									.putExtra("titleString", list.get(position).getShare_title()).putExtra("subTitleString", list.get(position).getShare_intro())
									.putExtra("picUrl", list.get(position).getShare_picurl())
									.putExtra("shareUrl", list.get(position).getShare_url())
									.putExtra("needShare", list.get(position).getIs_share() != 0));
						}
						break;
					case 6:
						// Opens the menu screen on the service module; this card carries no id.
						context.startActivity(new Intent(context, MenuActivityNew.class).putExtra("module", R.id.module_service));
						break;
					case 7:
						// Opens the same detail screen as news type 1, but with flag set to true.
						context.startActivity(new Intent(context, InformationDetailActivity.class).putExtra("flag", true).putExtra("EXTRA_COMMENT_ID",
								list.get(position).getContent()));
						break;
				}
			}
		});
		return convertView;
	}

	/**
	 * Caches every view of all three layouts once per inflated row.
	 */
	private class ViewHolder {
		LinearLayout layout1, layout2, layout3;
		TextView title1, title2, title3, timeTv1, timeTv2, timeTv3, tagTv2, tagTv3;
		ImageView imageView2, imageView3, playImg, playImg1;
		View lineView;

		private ViewHolder(View view) {
			layout1 = (LinearLayout) view.findViewById(R.id.ll1);
			layout2 = (LinearLayout) view.findViewById(R.id.rl2);
			layout3 = (LinearLayout) view.findViewById(R.id.ll3);
			title1 = (TextView) view.findViewById(R.id.title_tv1);
			title2 = (TextView) view.findViewById(R.id.title_tv2);
			title3 = (TextView) view.findViewById(R.id.title_tv3);
			timeTv1 = (TextView) view.findViewById(R.id.time_tv1);
			timeTv2 = (TextView) view.findViewById(R.id.time_tv2);
			timeTv3 = (TextView) view.findViewById(R.id.time_tv3);
			tagTv2 = (TextView) view.findViewById(R.id.tag_tv2);
			tagTv3 = (TextView) view.findViewById(R.id.tag_tv3);
			imageView2 = (ImageView) view.findViewById(R.id.image);
			imageView3 = (ImageView) view.findViewById(R.id.image_small);
			playImg = (ImageView) view.findViewById(R.id.play_iamge);
			playImg1 = (ImageView) view.findViewById(R.id.play_iamge1);
			lineView = view.findViewById(R.id.line_view);
		}
	}
}
