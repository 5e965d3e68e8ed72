/*
 * Renders a mixed feed of InformationsBean items in an adapter view, choosing row content from
 * each item's type: articles, live items, topics, WeChat articles and others. Rows are recycled
 * through a ViewHolder, so each type case sets the visibility of the play icon, duration, live
 * badge and time label that it uses. The last row also shows a loading text, depending on the
 * haveMore flag that callers set through setHaveMore.
 */
package com.zenbefen.android.hz24.adapter.rong;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.util.CommonUtils;

import java.util.List;

public class RongNewsAdapter extends BaseAdapter {
	private Context context;
	private List<InformationsBean> datas;
	/**
	 * Starts at 1, which hides the loading text on the last row; any other value shows it.
	 */
	private int haveMore=1;

	public RongNewsAdapter(Context context, List<InformationsBean> datas) {
		this.context = context;
		this.datas = datas;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView=View.inflate(context, R.layout.item_rong_list, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final InformationsBean data = getItem(position);

		if (data != null) {
			// Reset to visible before the type switch because the WeChat case may have hidden it
			// on a recycled row.
			holder.image.setVisibility(View.VISIBLE);
			int type=data.getType();
			switch (type) {
				case 1: //资讯文章
					holder.tv_time.setVisibility(View.VISIBLE);
					holder.tv_isliving.setVisibility(View.GONE);
					
					// Without a nested news object the title, time and image keep whatever the
					// recycled row held; only the visibility flags above are updated.
					if (data.getNews() != null) {
						holder.tv_time.setText(data.getNews()
								.getPublish_time_format());
						holder.tvTitle.setText(data.getTitle());
						
						Glide.with(context).load(data.getNews()
								.getIndexpic()).into(holder.image);
						// Nested news type 5 shows the play icon and a duration label formatted by
						// CommonUtils.changeTime; any other type hides both.
						if (data.getNews().getType() == 5) {// 视频
							holder.icon_run.setVisibility(View.VISIBLE);
							holder.vidio_long.setVisibility(View.VISIBLE);
							holder.vidio_long.setText(CommonUtils
									.changeTime(data
											.getNews().getDuration()));
						} else {
							holder.icon_run.setVisibility(View.GONE);
							holder.vidio_long.setVisibility(View.GONE);
						}
					}

					break;

				case 2: //直播文章
					holder.tv_time.setVisibility(View.VISIBLE);
					// These rows always show the play icon and badge; the badge text comes from
					// the live object's superscript, while the picture uses the item's top-level
					// pic_url.
					holder.icon_run.setVisibility(View.VISIBLE);
					holder.vidio_long.setVisibility(View.GONE);
					holder.tv_isliving.setVisibility(View.VISIBLE);
					
					if (data.getLive() != null) {
						holder.tvTitle.setText(data.getTitle());
						Glide.with(context).load(data.getPic_url())
								.into(holder.image);
						holder.tv_isliving.setText(data.getLive()
								.getSuperscript());
						holder.tv_time.setText(data.getLive()
								.getPublish_time_format());
					}

					break;

				// Type 3 needs no nested object and reads title, picture and time straight from
				// the item.
				case 3:
					holder.tv_time.setVisibility(View.VISIBLE);
					holder.icon_run.setVisibility(View.GONE);
					holder.vidio_long.setVisibility(View.GONE);
					holder.tv_isliving.setVisibility(View.GONE);
					holder.tvTitle.setText(data.getTitle());
					Glide.with(context).load(data.getPic_url())
							.into(holder.image);
					holder.tv_time.setText(data.getPublish_time_format());

					break;

				case 4: //专题
					// Visibility is set after the optional content, so it applies even when the
					// subject is null.
					if (data.getSubject() != null) {

						holder.tvTitle.setText(data.getTitle());
						Glide.with(context).load(data.getPic_url())
								.into(holder.image);
						holder.tv_time.setText(data.getSubject()
								.getPublish_time_format());
					}
					holder.tv_time.setVisibility(View.VISIBLE);
					holder.icon_run.setVisibility(View.GONE);
					holder.vidio_long.setVisibility(View.GONE);
					holder.tv_isliving.setVisibility(View.GONE);
					break;
				case 6: //微信

					holder.tv_time.setVisibility(View.VISIBLE);
					holder.tv_isliving.setVisibility(View.GONE);
					if(data.getWxnews()!=null)
					{
						// An empty grab time clears the label rather than leaving the recycled
						// text.
						if(TextUtils.isEmpty(data.getWxnews().getGrabtime()))
						{
							holder.tv_time.setText("");
						}else {
							holder.tv_time.setText(data.getWxnews().getGrabtime());
						}
						// The check looks at the WeChat title, but the text shown is the item's
						// own title.
						if(TextUtils.isEmpty(data.getWxnews().getNews_title()))
						{
							holder.tvTitle.setText("");
						}else
						{
							holder.tvTitle.setText(data.getTitle());
						}

						// A WeChat item with no image hides the image view with GONE, and the view
						// is made visible again for each row before its type case runs.
						if(TextUtils.isEmpty(data.getWxnews().getNews_image())) {
							holder.image.setVisibility(View.GONE);
						}else {
							holder.image.setVisibility(View.VISIBLE);
							Glide.with(context).load(data.getWxnews().getNews_image())
									.into(holder.image);
						}

						holder.icon_run.setVisibility(View.GONE);
						holder.vidio_long.setVisibility(View.GONE);
					}

					break;
				case 98: //直播

					holder.tv_time.setVisibility(View.VISIBLE);
					holder.icon_run.setVisibility(View.VISIBLE);
					holder.vidio_long.setVisibility(View.GONE);
					holder.tv_isliving.setVisibility(View.VISIBLE);
					
					if (data.getLive() != null) {
						holder.tvTitle.setText(data.getTitle());
						Glide.with(context).load(data.getPic_url())
								.into(holder.image);
						int status=data.getLive().getStatus();
						// Status 0, 1 and 2 each choose a fixed badge text; any other status
						// leaves the badge text from the earlier bind.
						switch (status) {
							case 0://预告
								holder.tv_isliving.setText("预告");
								break;
							case 1://直播
								holder.tv_isliving.setText("直播");
								break;

							case 2://已结束
								holder.tv_isliving.setText("已结束");
								break;

						}

						holder.tv_time.setText(data.getLive()
								.getPublish_time_format());
					}
                    break;
				// Unknown types leave all views as the recycled row had them, apart from the image
				// made visible above.
				default:
					break;
			}
		}
		// datas is non-null here because getCount returns zero for a null list. For 10 items with
		// haveMore 0, only position 9 shows the loading text, and every other row hides it so
		// recycled rows do not carry it.
		if(position == datas.size()-1){//最后一个

			if(haveMore != 1){
				holder.loading_text.setVisibility(View.VISIBLE);
			}
			else {
				holder.loading_text.setVisibility(View.GONE);

			}
		}else {
			holder.loading_text.setVisibility(View.GONE);

		}
		return convertView;
	}

	@Override
	public int getCount() {
		return datas==null || datas.size()==0?0:datas.size();
	}

	@Override
	public InformationsBean getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Does not refresh the list; the new flag takes effect on the next getView of the last row, so
	 * callers must notify the adapter themselves.
	 */
	public void setHaveMore(int haveMore) {
		this.haveMore = haveMore;
	}

	private class ViewHolder {
		TextView tvTitle,tv_time,tv_isliving;
		TextView vidio_long;
		TextView loading_text;
		ImageView image;
		ImageView icon_run;

		private ViewHolder(View view) {
			tvTitle = (TextView) view.findViewById(R.id.tv_title);
			tv_time= (TextView) view.findViewById(R.id.tv_time);
			tv_isliving= (TextView) view.findViewById(R.id.tv_isliving);
			loading_text= (TextView) view.findViewById(R.id.loading_text);
			vidio_long= (TextView) view.findViewById(R.id.vidio_long);
			image= (ImageView) view.findViewById(R.id.image);
			icon_run= (ImageView) view.findViewById(R.id.icon_run);
		}
	}
}
