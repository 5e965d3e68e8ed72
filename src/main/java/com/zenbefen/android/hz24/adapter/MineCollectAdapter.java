/*
 * Binds the user's collected items to list rows, each with a thumbnail, title, collection time and
 * an icon that depends on the item type. The host passes a list through setmCollectNews, which
 * redraws the list. getView reuses rows through a ViewHolder stored as the row's tag, then fills
 * every child view. The image, title and time checks call isEmpty on the static
 * MenuActivityNew.mMenuActivity, so that instance must be set before any row is bound.
 */
package com.zenbefen.android.hz24.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.cyterel.lib.util.DensityUtils;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.MenuActivityNew;
import com.zenbefen.android.hz24.data.ColletNewVo;
import com.zenbefen.android.hz24.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class MineCollectAdapter extends BaseAdapter {
    /**
     * Starts as an empty list. The setter may replace it with null, and getCount then reports 0
     * rows.
     */
    private List<ColletNewVo> mCollectNews = new ArrayList<>();
    private Context context;

    public MineCollectAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the caller's list reference as given and asks the list view to rebind its visible
     * rows.
     */
    public void setmCollectNews(List<ColletNewVo> mCollectNews) {
        this.mCollectNews = mCollectNews;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mCollectNews == null ? 0 : mCollectNews.size();
    }

    @Override
    public Object getItem(int position) {
        return mCollectNews.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is no view to reuse; its child views are looked up
        // once and cached in the tag, so rebinding a reused row skips findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mine_collect, parent, false);

            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ColletNewVo contentItem = mCollectNews.get(position);

        // With a picture URL, Glide loads it as a bitmap at a fixed square size. Without one, the
        // placeholder branch below is used.
        if (!MenuActivityNew.mMenuActivity.isEmpty(contentItem.getIndexpic())) {
            if (!TextUtils.isEmpty(contentItem.getIndexpic())) {
                String pic_url = contentItem.getIndexpic();
                Glide.with(context)
                    .asBitmap()
                    .load(pic_url)
                    .override(DensityUtils.dp2px(MenuActivityNew.mMenuActivity, 54), DensityUtils.dp2px(MenuActivityNew.mMenuActivity, 54))
                    .centerCrop()
                    .into(new BitmapImageViewTarget(holder.img) {

                        @Override
                        protected void setResource(Bitmap resource) {
                            if (resource != null) {
                                view.setScaleType(ImageView.ScaleType.FIT_XY);
                                view.setImageBitmap(resource);
                            }

                        }
                    });
            }

        } else {
            // Clearing cancels any Glide load still attached to this reused ImageView, so an older
            // item's picture cannot land on top of the placeholder.
            Glide.with(context).clear(holder.img);
            holder.img.setImageResource(R.drawable.newslist_audioclass136x136);
        }
        if (!MenuActivityNew.mMenuActivity.isEmpty(contentItem.getTitle())) {
            holder.tvTitle.setText(contentItem.getTitle());
        } else {
            holder.tvTitle.setText("");
        }
        // The push time is formatted by CommonUtils.getTimeStrToStr with arguments 2 and 2. If the
        // result is an empty string, the raw push time is shown after the same label instead.
        if (!MenuActivityNew.mMenuActivity.isEmpty(contentItem.getPushtime())) {
            String timeStr = CommonUtils.getTimeStrToStr(contentItem.getPushtime(), 2, 2);
            if (timeStr.equals("")) {
                holder.tvTime.setText("收藏时间  " + contentItem.getPushtime());
            } else {
                holder.tvTime.setText("收藏时间  " + timeStr);
            }
        } else {
            holder.tvTime.setText("收藏时间  ");
        }
        // Only type 5 shows the icon. Both branches set visibility, because a reused row may still
        // carry the previous item's state.
        if(contentItem.getType()==5){
            holder.icon.setVisibility(View.VISIBLE);
        }else{
            holder.icon.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holds the four child views looked up once per inflated row.
     */
    class ViewHolder {
        public ImageView img;
        public TextView tvTitle;
        public TextView tvTime;
        public ImageView icon;
    }

}
