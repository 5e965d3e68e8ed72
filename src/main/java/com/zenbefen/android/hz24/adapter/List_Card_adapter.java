/*
 * Binds HomeHotCardVo items into list_card_item rows. The item's type picks one of three
 * sub-layouts, and a tap opens a screen chosen by the item's news_type. setData replaces the
 * backing list and addData appends to whatever list is current, and both redraw. getCount, getView
 * and the click handler all read that one list, so changes should go through these methods. Values
 * given to setShowLive and setShowVideo beforehand travel as the "showNum" extra to the live and
 * video screens.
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
import com.zenbefen.android.hz24.common.Settings;
import com.zenbefen.android.hz24.data.HomeHotCardVo;
import com.zenbefen.android.hz24.util.AES128;
import com.zenbefen.android.hz24.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class List_Card_adapter extends BaseAdapter {
	Context context;
	/**
	 * Backing rows. setData stores the caller's list object itself, so addData later appends into
	 * that same object. getCount treats null as zero rows.
	 */
	private List<HomeHotCardVo> list=new ArrayList<>();
	/**
	 * Forwarded unchanged as "showNum": showLive to the live screen and showVideo to the video
	 * screen. Both stay 0 until their setters are called.
	 */
	private int showLive =0,showVideo =0;

	public List_Card_adapter(Context context) {
		this.context = context;
		list = new ArrayList<>();
	}

	public void setShowLive(int showNum) {
		this.showLive = showNum;
	}
	public void setShowVideo(int showNum) {
		this.showVideo = showNum;
	}

	/**
	 * Keeps the reference rather than a copy and redraws at once. Later edits the caller makes to
	 * this list appear on the next redraw.
	 */
	public void setData(List<HomeHotCardVo> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * Appends through getList() into the current backing list, so a non-null list must already be
	 * set.
	 */
	public void addData(List<HomeHotCardVo> list) {
		getList().addAll(list);
		notifyDataSetChanged();
	}

	public List<HomeHotCardVo> getList() {
		return list;
	}

	@Override
	public int getCount() {
		return list!=null?list.size():0;
	}

	@Override
	public HomeHotCardVo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position, so ids shift when rows are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Only a freshly inflated row gets its image area resized: half the screen width plus
		// 20dp. For example, a width of 1080 at 3x density gives 540 + 60 = 600 pixels. Recycled
		// rows keep that height and their cached holder.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.list_card_item, null);
			RelativeLayout imgLayout = (RelativeLayout) convertView.findViewById(R.id.big_pic_view);
			// This cast holds only while big_pic_view sits inside a LinearLayout in
			// list_card_item.
			LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) imgLayout.getLayoutParams();
			ll.height = Settings.DISPLAY_WIDTH / 2 + DensityUtils.dp2px(context, 20);
			imgLayout.setLayoutParams(ll);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Hides the divider under the final row only. It is set on every bind because a recycled
		// view may carry the previous row's state.
		viewHolder.lineView.setVisibility(position == list.size() - 1 ? View.GONE : View.VISIBLE);
		final HomeHotCardVo homeHotCardVo = list.get(position);
		// Type 1 shows only title and time. Type 2 loads the picture into R.id.image, and type 3
		// loads it into R.id.image_small. Each case sets all three visibilities because a recycled
		// row may have shown another type. A type outside 1–3 leaves whatever the recycled view
		// last displayed.
		switch (homeHotCardVo.getType()) {
			case 1:
				viewHolder.layout1.setVisibility(View.VISIBLE);
				viewHolder.layout2.setVisibility(View.GONE);
				viewHolder.layout3.setVisibility(View.GONE);
				viewHolder.title1.setText(homeHotCardVo.getTitle());
				viewHolder.timeTv1.setText(homeHotCardVo.getPublish_time());
				break;
			case 2:
				viewHolder.layout1.setVisibility(View.GONE);
				viewHolder.layout2.setVisibility(View.VISIBLE);
				viewHolder.layout3.setVisibility(View.GONE);
				Glide.with(context).load(homeHotCardVo.getPic_url()).into(viewHolder.imageView2);
				viewHolder.title2.setText(homeHotCardVo.getTitle());
				viewHolder.timeTv2.setText(homeHotCardVo.getPublish_time());
				// With news_type 3, the tag and play icon show, and the tag colour follows the
				// superscript. Text containing "回" is blue, except exactly "回放生成中", which is gray.
				// All other text is orange, and an empty superscript hides the tag. Type 2 shows
				// only the play icon, and other types hide both.
				if (homeHotCardVo.getNews_type()==3){
					viewHolder.tagTv2.setVisibility(View.VISIBLE);
					viewHolder.playImg.setVisibility(View.VISIBLE);
					if (!TextUtils.isEmpty(homeHotCardVo.getSuperscript())){
						if (homeHotCardVo.getSuperscript().contains("回")) {
							if (homeHotCardVo.getSuperscript().equals("回放生成中")) {
								viewHolder.tagTv2.setBackgroundResource(R.drawable.tag_bg_gray);
							} else {
								viewHolder.tagTv2.setBackgroundResource(R.drawable.tag_bg_blue);
							}
						} else {
							viewHolder.tagTv2.setBackgroundResource(R.drawable.tag_orange_bg);
						}
						viewHolder.tagTv2.setText("• "+homeHotCardVo.getSuperscript());
					}else {
						viewHolder.tagTv2.setVisibility(View.GONE);
					}
				}else {
					if (homeHotCardVo.getNews_type()==2){
						viewHolder.tagTv2.setVisibility(View.GONE);
						viewHolder.playImg.setVisibility(View.VISIBLE);
					}else {
						viewHolder.tagTv2.setVisibility(View.GONE);
						viewHolder.playImg.setVisibility(View.GONE);
					}
				}
				break;
			case 3:
				viewHolder.layout1.setVisibility(View.GONE);
				viewHolder.layout2.setVisibility(View.GONE);
				viewHolder.layout3.setVisibility(View.VISIBLE);
				viewHolder.title3.setText(homeHotCardVo.getTitle());
				viewHolder.timeTv3.setText(homeHotCardVo.getPublish_time());
				Glide.with(context).load(homeHotCardVo.getPic_url()).into(viewHolder.imageView3);
				// This uses the same scheme as case 2, but blue needs an exact "回看" or "回放". Other
				// text containing "回" turns orange here, whereas case 2 would make it blue.
				if (homeHotCardVo.getNews_type() == 3) {
					viewHolder.tagTv3.setVisibility(View.VISIBLE);
					viewHolder.playImg1.setVisibility(View.VISIBLE);
					if (!TextUtils.isEmpty(homeHotCardVo.getSuperscript())) {
						if (homeHotCardVo.getSuperscript().equals("回看")||homeHotCardVo.getSuperscript().equals("回放")) {
							viewHolder.tagTv3.setBackgroundResource(R.drawable.tag_bg_blue);
						} else if (homeHotCardVo.getSuperscript().equals("回放生成中")) {
							viewHolder.tagTv3.setBackgroundResource(R.drawable.tag_bg_gray);
						} else {
							viewHolder.tagTv3.setBackgroundResource(R.drawable.tag_orange_bg);
						}
						viewHolder.tagTv3.setText("• "+homeHotCardVo.getSuperscript());
					}else {
						viewHolder.tagTv3.setVisibility(View.GONE);
					}
				}else {
					if (homeHotCardVo.getNews_type()==2){
						viewHolder.tagTv3.setVisibility(View.GONE);
						viewHolder.playImg1.setVisibility(View.VISIBLE);
					}else {
						viewHolder.tagTv3.setVisibility(View.GONE);
						viewHolder.playImg1.setVisibility(View.GONE);
					}
				}
				break;
		}
		// A new listener is attached on every bind so a recycled row does not keep the previous
		// item's target. The route is taken from the captured item, while the extras re-read
		// list.get(position) at click time. The list should therefore not change at that position
		// without a redraw.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// news_type selects the target: 1 detail, 2 video, 3 live, 4 subject, 5 web page,
				// 6 menu module, 7 detail with "flag". Other values do nothing. content holds the
				// id or URL passed on, and for live it is parsed with CommonUtils.parseLong.
				switch (homeHotCardVo.getNews_type()) {
					case 1://图文
						context.startActivity(
								new Intent(context, InformationDetailActivity.class).putExtra("EXTRA_COMMENT_ID", list.get(position).getContent())
						);
						break;
					case 2://视频
						context.startActivity(
								new Intent(context, VidioActivity.class)
										.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
										.putExtra("EXTRA_COMMENT_ID", list.get(position).getContent())
										.putExtra("showNum",showVideo)
						);
						break;
					case 3://直播
						context.startActivity(
								new Intent(context, LiveHZActivity.class)
										.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
										.putExtra("liveId", CommonUtils.parseLong(list.get(position).getContent()))
										.putExtra("showNum",showLive)
						);
						break;
					case 4://专题
						context.startActivity(
								new Intent(context, NewsSubjectActivity.class).putExtra("SUBJECT_NEWS_ID", list.get(position).getContent())
						);
						break;
					case 5://自定义
						// Only is_login 1 consults CommonUtils.checkLogin. Any other value skips
						// the check and still appends the user id.
						String url = list.get(position).getContent();
						boolean needLogin = true;
						if (list.get(position).getIs_login() == 1) {//0不需要登录 1需要登录
							needLogin = CommonUtils.checkLogin(context);
						}
						if (needLogin) {
							// The AES128-encrypted user id joins with "&" when the URL already has
							// a query, otherwise with "?". For example, "a?x=1" becomes
							// "a?x=1&userid=…" and "a" becomes "a?userid=…".
							if (url.contains("?")) {
								url += "&userid=" + AES128.encrypt(AppApplication.mUserInfo.getUserid());
							} else {
								url += "?userid=" + AES128.encrypt(AppApplication.mUserInfo.getUserid());
							}
							// is_share 0 sends the URL under "url" with needShare false. Any other
							// value uses the "vedio_url_myhelp" key and needShare true.
							context.startActivity(
									new Intent(context, BannerWebView.class)
											.putExtra((list.get(position).getIs_share() == 0)?"url":"vedio_url_myhelp", url)
											.putExtra("titleString", list.get(position).getShare_title())
											.putExtra("subTitleString", list.get(position).getShare_intro())
											.putExtra("picUrl", list.get(position).getShare_picurl())
											.putExtra("shareUrl", list.get(position).getShare_url())
											.putExtra("needShare", (list.get(position).getIs_share() == 0) ? false : true)
							);

						} else {
							// Without a login, the unmodified URL goes to LoginActivity with toWeb
							// set, along with the raw is_share value and the share fields.
							context.startActivity(
									new Intent(context, LoginActivity.class)
											.putExtra("toWeb",true)
											.putExtra("is_share",list.get(position).getIs_share())
											.putExtra("url", url)
											.putExtra("titleString", list.get(position).getShare_title())
											.putExtra("subTitleString", list.get(position).getShare_intro())
											.putExtra("picUrl", list.get(position).getShare_picurl())
											.putExtra("shareUrl", list.get(position).getShare_url())
											.putExtra("needShare", (list.get(position).getIs_share() == 0) ? false : true)

							);
						}
						break;
					case 6:
						context.startActivity(
								new Intent(context, MenuActivityNew.class).putExtra("module", R.id.module_service)
						);
						break;
					case 7:
						context.startActivity(
								new Intent(context, InformationDetailActivity.class)
										.putExtra("flag", true)
										.putExtra("EXTRA_COMMENT_ID", list.get(position).getContent())
						);
						break;
				}
			}
		});

		return convertView;
	}

	/**
	 * Caches a row's child views, looked up once at inflation. It covers all three sub-layouts
	 * because one row view may show any type after recycling.
	 */
	private class ViewHolder {
		LinearLayout layout1, layout2,layout3;
		TextView title1, title2,title3, timeTv1, timeTv2, timeTv3 ,tagTv2,tagTv3;
		ImageView imageView2,imageView3,playImg,playImg1;
		View lineView;

		private ViewHolder(View convertView) {
			layout1 = (LinearLayout) convertView.findViewById(R.id.ll1);
			layout2 = (LinearLayout) convertView.findViewById(R.id.rl2);
			layout3 = (LinearLayout) convertView.findViewById(R.id.ll3);
			title1 = (TextView) convertView.findViewById(R.id.title_tv1);
			title2 = (TextView) convertView.findViewById(R.id.title_tv2);
			title3 = (TextView) convertView.findViewById(R.id.title_tv3);
			timeTv1 = (TextView) convertView.findViewById(R.id.time_tv1);
			timeTv2 = (TextView) convertView.findViewById(R.id.time_tv2);
			timeTv3 = (TextView) convertView.findViewById(R.id.time_tv3);
			tagTv2 = (TextView) convertView.findViewById(R.id.tag_tv2);
			tagTv3 = (TextView) convertView.findViewById(R.id.tag_tv3);
			imageView2 = (ImageView) convertView.findViewById(R.id.image);
			imageView3 = (ImageView) convertView.findViewById(R.id.image_small);
			playImg = (ImageView) convertView.findViewById(R.id.play_iamge);
			playImg1 = (ImageView) convertView.findViewById(R.id.play_iamge1);
			lineView = convertView.findViewById(R.id.line_view);
		}
	}
}
