/*
 * A ListView adapter for spot posts (SpotBean). `appendData` and `clearData` change the inherited
 * items list and refresh the list. `getView` inflates and sizes a row only when no recycled view
 * is given, caching its views in a ViewHolder tag. Every bind then fills in: a title with an
 * optional colored status prefix, a thumbnail (video cover with play icon, first picture, or
 * none), the content, avatar, user name and date. Each row's click opens a detail screen resolved
 * from this module's sign and its configuration.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.modspotbase.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.ArrayList;
import java.util.Map;

public class SpotIndexAdapter extends DataListAdapter {

	private Context context;
	private String sign;
	private LayoutInflater mInflater;
	/**
	 * Avatar width and height, both 6.7% of the screen width; for example, 1080 gives (int)72.36 =
	 * 72.
	 */
	private int width = 0, height = 0;
	private int index_pic_size;//正方形图片显示
	private boolean showStatus = false, is_mine = false;//是否显示状态，是否为自己的列表
	/**
	 * Configuration for this module's sign, read for the card spacing and the live-detail style.
	 */
	private Map<String, String> module_data;
	/**
	 * Fixed height of the content area: the avatar height plus 40 converted by `Util.dip2px`.
	 */
	private int main_ll_height;

	public SpotIndexAdapter(Context context, String sign, boolean showStatus) {
		this.context = context;
		this.sign = sign;
		this.showStatus = showStatus;
		width = (int) (Variable.WIDTH * 0.067);
		height = (int) (Variable.WIDTH * 0.067);
		main_ll_height = height + Util.dip2px(40);//高度固定
		// Square thumbnail size, used both for the image view's layout and for image loading.
		index_pic_size = height + Util.toDip(40);//宽高固定
		mInflater = LayoutInflater.from(context);
		module_data = ConfigureUtils.getModuleData(sign);
	}

	/**
	 * is_mine is a single flag for the whole adapter, and `getView` reads it on every bind. Each
	 * call therefore also changes how rows appended earlier show their status.
	 */
	public void appendData(ArrayList<?> arrayList, boolean is_mine) {
		items.addAll(arrayList);
		this.is_mine = is_mine;
		notifyDataSetChanged();
	}

	public void clearData() {
		items.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they shift when items are cleared or reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// All sizing and spacing below happen only when a row is first inflated; recycled rows
		// keep what was set then.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.spot1_list_index_item, null);
			holder.item_top_view = convertView.findViewById(R.id.item_top_view);//整体顶部间距
			holder.item_main_ll = (LinearLayout) convertView.findViewById(R.id.item_main_ll);
			holder.item_title_tv_tip = (TextView) convertView.findViewById(R.id.item_title_tv_tip);
			holder.item_title_tv = (TextView) convertView.findViewById(R.id.item_title_tv);
			holder.item_title_tv.setMaxLines(1);
			holder.item_title_tv.setEllipsize(TextUtils.TruncateAt.END);
			holder.item_title_right_ll = (LinearLayout) convertView.findViewById(R.id.item_title_right_ll);
			holder.item_tip_fl = (FrameLayout) convertView.findViewById(R.id.item_tip_fl);
			holder.item_tip_iv = (ImageView) convertView.findViewById(R.id.item_tip_iv);
			holder.item_comment_tv = (TextView) convertView.findViewById(R.id.item_comment_tv);

			holder.item_range_iv = (ImageView) convertView.findViewById(R.id.item_range_iv);
			holder.item_range_tv = (TextView) convertView.findViewById(R.id.item_range_tv);

			holder.item_main_content_rl = (RelativeLayout) convertView.findViewById(R.id.item_main_content_rl);//内容高度固定
			holder.item_userinfo_rl = (RelativeLayout) convertView.findViewById(R.id.item_userinfo_rl);
			holder.item_user_img = (CircleImageView) convertView.findViewById(R.id.item_user_img);
			holder.is_reporter = (ImageView) convertView.findViewById(R.id.is_reporter);
			holder.is_reporter.setVisibility(View.GONE);
			holder.item_content_tv = (TextView) convertView.findViewById(R.id.item_content_tv);
			holder.item_username_time_rl = (RelativeLayout) convertView.findViewById(R.id.item_username_time_rl);
			holder.item_user_name = (TextView) convertView.findViewById(R.id.item_user_name);
			holder.item_time_tv = (TextView) convertView.findViewById(R.id.item_time_tv);

			holder.item_content_iv = (ImageView) convertView.findViewById(R.id.item_content_iv);
			holder.item_content_iv_play = (ImageView) convertView.findViewById(R.id.item_content_iv_play);

			holder.item_bottom_view = convertView.findViewById(R.id.item_bottom_view);//整体底部间距(卡片间隔)

			//卡片间隔高度
			int card_vertical_space = ConfigureUtils.getMultiNum(module_data, "attrs/card_vertical_space", 10);
			// Spacing comes from attrs/card_vertical_space, defaulting to 10. A positive value
			// shows the top view with that value (through `Util.toDip`) as its top margin; zero or
			// less hides it.
			if (card_vertical_space > 0) {
				Util.setVisibility(holder.item_top_view, View.VISIBLE);
				LinearLayout.LayoutParams params_bottom = (LinearLayout.LayoutParams) holder.item_top_view.getLayoutParams();
				params_bottom.setMargins(0, Util.toDip(card_vertical_space), 0, 0);
				holder.item_top_view.setLayoutParams(params_bottom);
			} else {
				Util.setVisibility(holder.item_top_view, View.GONE);
			}


			//头像
			RelativeLayout.LayoutParams params_img = (RelativeLayout.LayoutParams) holder.item_user_img.getLayoutParams();
			params_img.height = height;
			params_img.width = width;
			holder.item_user_img.setLayoutParams(params_img);

			//认证标签大小
			RelativeLayout.LayoutParams params_tag = (RelativeLayout.LayoutParams) holder.is_reporter.getLayoutParams();
			// The reporter badge is a quarter of the avatar size. Its left margin places it at the
			// avatar's right edge plus 4 dp: with height 72, the badge is 18 and the margin is 72
			// - 18 + `dip2px(4)`.
			params_tag.height = height / 4;
			params_tag.width = width / 4;
			params_tag.setMargins(height - (height / 4) + Util.dip2px(4), 0, 0, 0);
			holder.is_reporter.setLayoutParams(params_tag);

			//内容区域高度固定
			holder.item_main_content_rl.getLayoutParams().height = main_ll_height;
			//内容图片宽高固定
			holder.item_content_iv.getLayoutParams().height = index_pic_size;
			// The thumbnail is a square of index_pic_size on both sides.
			holder.item_content_iv.getLayoutParams().width = index_pic_size;


			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final SpotBean bean = (SpotBean) items.get(position);

		// The badge shows only when is_reporter is exactly "1". Both branches are needed because
		// recycled rows may still show it from an earlier item.
		if (TextUtils.equals(bean.getIs_reporter(), "1")) {
			Util.setVisibility(holder.is_reporter, View.VISIBLE);
		} else {
			Util.setVisibility(holder.is_reporter, View.GONE);
		}

		// The status prefix appears for managed posts or when the list is the user's own. For
		// example, status text "Draft" with no colour yields "<font color='#ffffff'>[ Draft
		// ]</font><font color='#000000'>title</font>", with white as the fallback colour.
		if (TextUtils.equals(bean.getTuwenol_manage(), "1") || is_mine) {//显示状态
			String status = "[ " + bean.getStatus_text() + " ]";
			String color = TextUtils.isEmpty(bean.getStatus_colour()) ? "#ffffff" : bean.getStatus_colour();
			String result = "<font color='" + color + "'>" + status + "</font><font color='#000000'>" + (TextUtils.isEmpty(bean.getTitle()) ? "" : bean.getTitle()) + "</font>";
			holder.item_title_tv.setText(Html.fromHtml(result));
		} else {
			holder.item_title_tv.setText((TextUtils.isEmpty(bean.getTitle()) ? "" : bean.getTitle()));
		}

		// A video cover takes precedence when its title equals "video"; otherwise the first
		// picture is used, without the play icon. With neither, both image views are hidden.
		if (bean.getVideoPic() != null && bean.getVideoPic().getTitle().equals("video")) {
			SpotUtil.loadImage(context, bean.getVideoPic(), holder.item_content_iv, index_pic_size, index_pic_size, 0);
			Util.setVisibility(holder.item_content_iv, View.VISIBLE);
			Util.setVisibility(holder.item_content_iv_play, View.VISIBLE);
		} else if (bean.getPicList() != null && bean.getPicList().size() > 0) {
			SpotUtil.loadImage(context, bean.getPicList().get(0), holder.item_content_iv, index_pic_size, index_pic_size, 0);
			Util.setVisibility(holder.item_content_iv, View.VISIBLE);
			Util.setVisibility(holder.item_content_iv_play, View.GONE);
		} else {
			Util.setVisibility(holder.item_content_iv_play, View.GONE);
			Util.setVisibility(holder.item_content_iv, View.GONE);
		}
		// Falls back to the title when the content is empty.
		holder.item_content_tv.setText(TextUtils.isEmpty(bean.getContent()) ? bean.getTitle() : bean.getContent());
		// The avatar loads at avatar size, with spot_touxiang as the default drawable.
		SpotUtil.loadImage(context, bean.getAvatar(), holder.item_user_img,
				width, height, R.drawable.spot_touxiang);

		if (!TextUtils.isEmpty(bean.getUsername())) {
			Util.setVisibility(holder.item_user_name, View.VISIBLE);
			holder.item_user_name.setText(bean.getUsername());
		} else {
			Util.setVisibility(holder.item_user_name, View.GONE);
		}
		try {
			// create_time is parsed as a long and multiplied by 1000 before formatting as month
			// and day. A null or non-numeric value throws NumberFormatException, which hides the
			// time label.
			holder.item_time_tv.setText(DataConvertUtil.getRefrshTime(Long.parseLong(bean.getCreate_time()) * 1000, "MM月dd日"));
			holder.item_time_tv.setVisibility(View.VISIBLE);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			holder.item_time_tv.setVisibility(View.GONE);
		}
		// When is_live_detail is "1", the target is the live-detail sign from
		// attrs/spotLiveDetailStyle (default ModSpotDefaultLiveDetail); otherwise it is
		// ModSpotDefaultDetail. Both are joined with the adapter's sign and receive the post id in
		// the bundle. The local `sign` shadows the field, hence `SpotIndexAdapter.this.sign`.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Util.isEmpty(bean.getIs_live_detail()) && TextUtils.equals("1", bean.getIs_live_detail())) {
					Bundle bundle = new Bundle();
					bundle.putString("id", bean.getId());
					String sign = ConfigureUtils.getMultiValue(module_data, "attrs/spotLiveDetailStyle", "ModSpotDefaultLiveDetail");
					Go2Util.goTo(context, Go2Util.join(SpotIndexAdapter.this.sign, sign, null), "", "", bundle);
				} else {
					Bundle bundle = new Bundle();
					bundle.putString("id", bean.getId());
					String sign = Go2Util.join(SpotIndexAdapter.this.sign, "ModSpotDefaultDetail", null);
					Go2Util.goTo(context, sign, "", "", bundle);

				}
			}
		});
		return convertView;
	}

	/**
	 * Filled once per inflated row and stored as the view's tag, so recycled rows skip the
	 * `findViewById` lookups.
	 */
	class ViewHolder {
		View item_top_view, item_bottom_view;

		LinearLayout item_main_ll;
		TextView item_title_tv_tip;
		TextView item_title_tv;

		LinearLayout item_title_right_ll;
		FrameLayout item_tip_fl;
		ImageView item_tip_iv;
		TextView item_comment_tv;

		ImageView item_range_iv;
		TextView item_range_tv;


		/* 主要内容区域 */
		RelativeLayout item_main_content_rl;
		RelativeLayout item_userinfo_rl;
		CircleImageView item_user_img;
		ImageView is_reporter;
		TextView item_content_tv;
		RelativeLayout item_username_time_rl;
		TextView item_user_name;
		TextView item_time_tv;
		ImageView item_content_iv;
		ImageView item_content_iv_play;
	}
}
