/*
 * Supplies banner images for an adapter view and turns a tap on a banner into a web page launch.
 * Each tap reads the banner's login and share flags. If login is needed and CommonUtils.checkLogin
 * reports no login, LoginActivity is started with the same page and share details plus a toWeb
 * flag; otherwise BannerWebView opens directly. Share text fields that are null are sent as empty
 * strings.
 */
package com.zenbefen.android.hz24.adapter.rong;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BannerWebView;
import com.zenbefen.android.hz24.activity.LoginActivity;
import com.zenbefen.android.hz24.net.data.ColumnNewsResult;
import com.zenbefen.android.hz24.util.CommonUtils;

import java.util.List;

public class BannerAdapter extends BaseAdapter {
	private Context context;
	private List<ColumnNewsResult.Banner> datas;

	public BannerAdapter(Context context, List<ColumnNewsResult.Banner> datas) {
		this.context = context;
		this.datas = datas;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated with no parent, so no parent supplies layout params for the row's root.
			convertView=View.inflate(context, R.layout.item_banner_pic, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ColumnNewsResult.Banner data = getItem(position);
		if (data != null) {
			Glide.with(context).load(data.getPicurl()).into(holder.banner);
			// The listener is replaced on each bind and captures the final data of this position,
			// so a recycled view opens the banner it now shows.
			holder.banner.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String banner_url=data.getContent();
					boolean banner_is_login=data.getIs_login()==1?true:false;
					// Starts true so banners whose is_login is not 1 open without any check; for
					// example, is_login 0 skips checkLogin entirely.
					boolean is_login=true;
					
					if(banner_is_login){
						is_login=CommonUtils.checkLogin(context);
					}
					
					if(is_login){
						// The extra key for the page address depends on is_share: 0 puts it under
						// "url" and any other value under "vedio_url_myhelp", and needShare is
						// true for any nonzero is_share.
						context.startActivity(new Intent(context, BannerWebView.class)
								.putExtra(data.getIs_share()==0?"url":"vedio_url_myhelp", banner_url)
								.putExtra("titleString",data.getShare_title()==null?"":data.getShare_title())
								.putExtra("subTitleString",data.getShare_intro()==null?"":data.getShare_intro())
								.putExtra("picUrl",data.getShare_picurl()==null?"":data.getShare_picurl())
								.putExtra("shareUrl",data.getShare_url())
								.putExtra("showTitle", false)
								.putExtra("needShare",data.getIs_share()==0?false:true));
					}else{
						// The raw is_share value is forwarded here, and the address always goes
						// under "url" whatever is_share holds.
						context.startActivity(new Intent(context, LoginActivity.class)
								.putExtra("toWeb", true)
								.putExtra("is_share", data.getIs_share())
								.putExtra("url", banner_url)
								.putExtra("titleString",data.getShare_title()==null?"":data.getShare_title())
								.putExtra("subTitleString",data.getShare_intro()==null?"":data.getShare_intro())
								.putExtra("picUrl",data.getShare_picurl()==null?"":data.getShare_picurl())
								.putExtra("shareUrl",data.getShare_url())
								.putExtra("showTitle", false)
								.putExtra("needShare",data.getIs_share()==0?false:true));
					}
				}
			});
		}
		return convertView;
	}

	@Override
	public int getCount() {
		// Both a null and an empty list count as zero, so getView and getItem are not called then.
		return datas==null || datas.size()==0?0:datas.size();
	}

	@Override
	public ColumnNewsResult.Banner getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private class ViewHolder {
		ImageView banner;
		private ViewHolder(View view) {
			banner = (ImageView) view.findViewById(R.id.banner);
		}
	}
}
