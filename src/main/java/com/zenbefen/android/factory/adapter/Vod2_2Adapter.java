/*
 * Shows video news items in a list whose rows each hold two tiles, each an image with a title,
 * filled from the inherited items list. getCount folds the item count into rows. getView maps row
 * position p to items 2p and 2p+1 and hides the second tile on a half-filled last row. Image
 * height comes from the tile width and a ratio fixed at construction, and is applied when a row
 * view is inflated. Tapping a tile looks up its item again and hands the item's id and outlink,
 * with the module's uniqueid and data, to Vod2Util.goDtail.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.modvodbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.Vod2Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;

import java.util.Map;

/**
 * 视频adapter样式二 列表二
 */

public class Vod2_2Adapter extends DataListAdapter {

    private Context mContext;
    private Map<String, String> module_data;
    /**
     * Tile width is Variable.WIDTH less Util.toDip(3f), split between two tiles; it sizes the
     * image views and is also the load width passed to ImageLoaderUtil.
     */
    private int width = (Variable.WIDTH - Util.toDip(3f)) / 2;
    /**
     * Default image height from a fixed ratio; for example a width of 540 gives (int)(540 *
     * 0.72327) = 390.
     */
    private int heigh = (int) (width * 0.72327);
    private String sign;
    private String homeListAspectRatio;

    public Vod2_2Adapter(Context mContext, Map<String, String> module_data) {
        this.mContext = mContext;
        this.module_data = module_data;
        sign = ConfigureUtils.getMultiValue(module_data, "uniqueid", "");
        homeListAspectRatio = ConfigureUtils.getMultiValue(module_data, "attrs/homeListAspectRatio", "");
        // A non-empty attrs/homeListAspectRatio replaces the default ratio: "0.5" with width 540
        // gives a height of 270. When the value is empty, the initializer's height stays.
        if (!TextUtils.isEmpty(homeListAspectRatio)) {
            heigh = (int) (width * ConvertUtils.toFloat(homeListAspectRatio));
        }
    }

    @Override
    public int getCount() {
        // Two items per row, rounding up: 5 items give (5 - 1) / 2 + 1 = 3 rows, 4 items give 2,
        // and an empty list gives 0 rather than 1.
        return items.size() > 0 ? (items.size() - 1) / 2 + 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.vod2_2_list_item, null);
            holder.mLayout01 = (LinearLayout) convertView.findViewById(R.id.item_layout01);
            holder.mLayout02 = (LinearLayout) convertView.findViewById(R.id.item_layout02);
            holder.mImage01 = (ImageView) convertView.findViewById(R.id.item_img01);
            holder.mImage02 = (ImageView) convertView.findViewById(R.id.item_img02);
            holder.mName01 = (TextView) convertView.findViewById(R.id.item_name01);
            holder.mName02 = (TextView) convertView.findViewById(R.id.item_name02);

            // Heights are set only when a row is inflated and a recycled row keeps them, which
            // matches heigh because it does not change after the constructor.
            LinearLayout.LayoutParams layoutParams01 = (LinearLayout.LayoutParams) holder.mImage01.getLayoutParams();
            layoutParams01.height = heigh;
            holder.mImage01.setLayoutParams(layoutParams01);

            LinearLayout.LayoutParams layoutParams02 = (LinearLayout.LayoutParams) holder.mImage02.getLayoutParams();
            layoutParams02.height = heigh;
            holder.mImage02.setLayoutParams(layoutParams02);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final int index01 = 2 * position;
        final int index02 = 2 * position + 1;

        // Any exception while binding, such as a failed cast to NewsBean or an index past the end,
        // is caught and dropped, and the view is still returned.
        try {
            // With an odd count the last row sits at position size / 2: for 5 items, position 2
            // gets index01 = 4 and has no item at index02 = 5.
            if (position == items.size() / 2) {
                if (items.size() % 2 == 0) {
                    holder.mLayout02.setVisibility(View.VISIBLE);
                    NewsBean bean01 = (NewsBean) items.get(index01);
                    NewsBean bean02 = (NewsBean) items.get(index02);
                    holder.mName01.setText(bean01.getTitle());
                    holder.mName02.setText(bean02.getTitle());
                    ImageLoaderUtil.loadingImg(mContext, bean01.getImgUrl(), holder.mImage01, width, heigh);
                    ImageLoaderUtil.loadingImg(mContext, bean02.getImgUrl(), holder.mImage02, width, heigh);
                } else {
                    NewsBean bean01 = (NewsBean) items.get(index01);
                    holder.mName01.setText(bean01.getTitle());
                    // INVISIBLE hides the empty second tile while it still keeps its place in the
                    // row layout.
                    holder.mLayout02.setVisibility(View.INVISIBLE);
                    ImageLoaderUtil.loadingImg(mContext, bean01.getImgUrl(), holder.mImage01, width, heigh);
                }
            } else {
                // A recycled view may come from a half-filled last row whose second tile was
                // hidden, so it is shown again before binding.
                holder.mLayout02.setVisibility(View.VISIBLE);
                NewsBean bean01 = (NewsBean) items.get(index01);
                NewsBean bean02 = (NewsBean) items.get(index02);
                holder.mName01.setText(bean01.getTitle());
                holder.mName02.setText(bean02.getTitle());
                ImageLoaderUtil.loadingImg(mContext, bean01.getImgUrl(), holder.mImage01, width, heigh);
                ImageLoaderUtil.loadingImg(mContext, bean02.getImgUrl(), holder.mImage02, width, heigh);
            }

            // Listeners are replaced on every bind and capture this row's indices. The item is
            // read from items at click time, and a null entry does nothing.
            holder.mLayout01.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewsBean bean01 = (NewsBean) items.get(index01);
                    if (bean01 == null) {
                        return;
                    }

                    goDetail(bean01);
                }
            });

            holder.mLayout02.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewsBean bean02 = (NewsBean) items.get(index02);
                    if (bean02 == null) {
                        return;
                    }

                    goDetail(bean02);
                }
            });
        } catch (Exception e) {

        }

        return convertView;
    }

    /**
     * Opens the detail view with the item's id and outlink; the remaining goDtail arguments are
     * null.
     */
    private void goDetail(NewsBean newsBean) {
        Vod2Util.goDtail(mContext, sign, module_data, newsBean.getId(), null, newsBean.getOutlink(), null);
    }

    static class ViewHolder {
        LinearLayout mLayout01, mLayout02;
        ImageView mImage01, mImage02;
        TextView mName01, mName02;
    }
}
