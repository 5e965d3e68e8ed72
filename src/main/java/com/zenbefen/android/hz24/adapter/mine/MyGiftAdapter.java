/*
 * Lists the user's gift records in a ListView, reusing row views through a holder kept in each
 * view's tag. Each row shows the title, time and reward description from the bean, a fixed live
 * label, and a price label built from type and count. It also shows the signed-in user's portrait,
 * loaded by Glide as a small bitmap. setData replaces the list and redraws.
 */
package com.zenbefen.android.hz24.adapter.mine;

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
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.net.data.GetMyRewardResult;
import com.zenbefen.android.hz24.util.BitmapUtil;
import com.zenbefen.android.hz24.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class MyGiftAdapter extends BaseAdapter {
    private Context                        context;
    /**
     * This starts as an empty list so counts work before setData. setData stores the given list
     * itself, which must not be null because getCount calls size() on it.
     */
    private List<GetMyRewardResult.RewardBean> data;

    public MyGiftAdapter(Context context) {
        this.context = context;
        this.data = new ArrayList<>();
    }

    public void setData(List<GetMyRewardResult.RewardBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public GetMyRewardResult.RewardBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids do not stay with an item when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no recycled row, so a new row is inflated and its
        // holder attached. Otherwise the holder stored in the tag is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_gift, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        GetMyRewardResult.RewardBean item = getItem(position);
        if (item != null) {
            // Every row shows the same portrait from AppApplication.mUserInfo, requested at 25dp
            // square, rather than an image per reward.
            loadHeadImage(AppApplication.mUserInfo.getPortrait(), DensityUtils.dp2px(context, 25), DensityUtils.dp2px(context, 25), holder.img);
            // Empty fields are shown as blank text.
            holder.title.setText(CommonUtils.isEmptyString(item.getTitle()) ? "" : item.getTitle());
            holder.time.setText(CommonUtils.isEmptyString(item.getAddTime()) ? "" : item.getAddTime());
            holder.gift.setText(CommonUtils.isEmptyString(item.getRewardDesc()) ? "" : item.getRewardDesc());

            // The label always shows the live text, whatever the item.
            holder.label.setText("直播");
            // The price rule matches the gift picker: type 0 is free, type 1 is points and any
            // other type is yuan. For example, type 2 with count 6 shows "6元".
            if(item.getType() == 0){
                holder.price.setText("免费");
            }else if(item.getType() == 1){
                holder.price.setText(item.getCount()+"积分");
            }else {
                holder.price.setText(item.getCount()+"元");
            }
        }

        return convertView;
    }


    /**
     * Loads the url as a bitmap scaled to newWidth by newHeight with a centre crop, then shows
     * BitmapUtil.getRoundBitmap of it with FIT_XY. An empty or null url skips loading, so a
     * recycled view keeps its old image.
     */
    public void loadHeadImage(String url, final int newWidth, final int newHeight, final ImageView imageView) {
        if (!TextUtils.isEmpty(url)) {
            Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .override(newWidth, newHeight)
                    .centerCrop()
                    .into(new BitmapImageViewTarget(imageView) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            // A null bitmap is ignored, leaving the current image in place.
                            if (resource != null) {
                                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                imageView.setImageBitmap(BitmapUtil.getRoundBitmap(resource));
                            }
                        }
                    });
        }
    }

    /**
     * Looks up a row's child views once, when the row is inflated, so later binds skip
     * findViewById.
     */
    private class ViewHolder {
        private TextView  time, title, gift;
        private TextView  price, label;
        private ImageView img;

        public ViewHolder(View v) {
            time = (TextView) v.findViewById(R.id.time);
            title = (TextView) v.findViewById(R.id.title);
            price = (TextView) v.findViewById(R.id.price);
            label = (TextView) v.findViewById(R.id.label);
            gift = (TextView) v.findViewById(R.id.gift);
            img = (ImageView) v.findViewById(R.id.img);
        }
    }

}
