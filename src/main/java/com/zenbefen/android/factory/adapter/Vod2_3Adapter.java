/*
 * Lays out video news items three to a row, each tile an image with a title, from the inherited
 * items list. getCount folds the item count into rows. getView maps row position p to items 3p,
 * 3p+1 and 3p+2 and hides the unused tiles on a part-filled last row. Image height follows from
 * the tile width and either a fixed ratio or the configured attrs/homeListAspectRatio, and is
 * fixed at construction. A tapped tile is looked up again, and its id and outlink go with the
 * module's uniqueid and data to Vod2Util.goDtail.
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
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.modvodbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.Vod2Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * 视频adapter样式三
 */

public class Vod2_3Adapter extends DataListAdapter {

    private Context mContext;
    private Map<String, String> module_data;
    private String sign;
    /**
     * Tile width is Variable.WIDTH less Util.toDip(2f), split three ways; it is also the load
     * width passed to ImageLoaderUtil.
     */
    private int width = (Variable.WIDTH - Util.toDip(2f)) / 3;
    /**
     * The default height is taller than the width: a width of 360 gives (int)(360 * 1.462) = 526.
     */
    private int heigh = (int) (width * 1.462);
    private DataListView xListLayout;
    private String homeListAspectRatio;

    public Vod2_3Adapter(Context mContext, Map<String, String> module_data) {
        this.mContext = mContext;
        this.module_data = module_data;
        sign = ConfigureUtils.getMultiValue(module_data, "uniqueid", "");
        homeListAspectRatio = ConfigureUtils.getMultiValue(module_data, "attrs/homeListAspectRatio", "");
        // A non-empty configured ratio replaces 1.462; for example "1.0" with width 360 gives
        // square images 360 high.
        if (!TextUtils.isEmpty(homeListAspectRatio)) {
            heigh = (int) (width * ConvertUtils.toFloat(homeListAspectRatio));
        }
    }

    public void setSlideImageView(DataListView xListLayout) {
        this.xListLayout = xListLayout;
    }

    @Override
    public void appendData(ArrayList newDatas) {
        super.appendData(newDatas);
    }

    @Override
    public int getCount() {
        // Three items per row, rounding up: 7 items give (7 - 1) / 3 + 1 = 3 rows, 6 items give 2,
        // and none give 0.
        return items.size() > 0 ? (items.size() - 1) / 3 + 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.vod2_3_list_item, null);
            holder.mLayout01 = (LinearLayout) convertView.findViewById(R.id.item_layout01);
            holder.mLayout02 = (LinearLayout) convertView.findViewById(R.id.item_layout02);
            holder.mLayout03 = (LinearLayout) convertView.findViewById(R.id.item_layout03);
            holder.mImage01 = (ImageView) convertView.findViewById(R.id.item_img01);
            holder.mImage02 = (ImageView) convertView.findViewById(R.id.item_img02);
            holder.mImage03 = (ImageView) convertView.findViewById(R.id.item_img03);
            holder.mName01 = (TextView) convertView.findViewById(R.id.item_name01);
            holder.mName02 = (TextView) convertView.findViewById(R.id.item_name02);
            holder.mName03 = (TextView) convertView.findViewById(R.id.item_name03);

            // Heights are applied once per inflated row and kept on reuse, matching heigh, which
            // is fixed after construction.
            LinearLayout.LayoutParams layoutParams01 = (LinearLayout.LayoutParams) holder.mImage01.getLayoutParams();
            layoutParams01.height = heigh;
            holder.mImage01.setLayoutParams(layoutParams01);

            LinearLayout.LayoutParams layoutParams02 = (LinearLayout.LayoutParams) holder.mImage02.getLayoutParams();
            layoutParams02.height = heigh;
            holder.mImage02.setLayoutParams(layoutParams02);

            LinearLayout.LayoutParams layoutParams03 = (LinearLayout.LayoutParams) holder.mImage03.getLayoutParams();
            layoutParams03.height = heigh;
            holder.mImage03.setLayoutParams(layoutParams03);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final int index01 = 3 * position;
        final int index02 = 3 * position + 1;
        final int index03 = 3 * position + 2;
        // Exceptions during binding, such as an index past the end or an item that is not a
        // NewsBean, are caught and ignored, and the view is still returned.
        try {
            // For a count not divisible by three, the last row is at position size / 3, and size %
            // 3 tells how many of its tiles have items.
            if (position == items.size() / 3) {
                if (items.size() % 3 == 0) {
                    NewsBean bean01 = (NewsBean) items.get(index01);
                    NewsBean bean02 = (NewsBean) items.get(index02);
                    NewsBean bean03 = (NewsBean) items.get(index03);
                    holder.mName01.setText(bean01.getTitle());
                    holder.mName02.setText(bean02.getTitle());
                    holder.mName03.setText(bean03.getTitle());
                    ImageLoaderUtil.loadingImg(mContext, bean01.getImgUrl(), holder.mImage01, width, heigh);
                    ImageLoaderUtil.loadingImg(mContext, bean02.getImgUrl(), holder.mImage02, width, heigh);
                    ImageLoaderUtil.loadingImg(mContext, bean03.getImgUrl(), holder.mImage03, width, heigh);
                } else if (items.size() % 3 == 2) {
                    NewsBean bean01 = (NewsBean) items.get(index01);
                    NewsBean bean02 = (NewsBean) items.get(index02);
                    holder.mName01.setText(bean01.getTitle());
                    holder.mName02.setText(bean02.getTitle());
                    holder.mLayout02.setVisibility(View.VISIBLE);
                    holder.mLayout03.setVisibility(View.INVISIBLE);
                    ImageLoaderUtil.loadingImg(mContext, bean01.getImgUrl(), holder.mImage01, width, heigh);
                    ImageLoaderUtil.loadingImg(mContext, bean02.getImgUrl(), holder.mImage02, width, heigh);
                } else {
                    NewsBean bean01 = (NewsBean) items.get(index01);
                    holder.mName01.setText(bean01.getTitle());
                    holder.mLayout03.setVisibility(View.INVISIBLE);
                    holder.mLayout02.setVisibility(View.INVISIBLE);
                    ImageLoaderUtil.loadingImg(mContext, bean01.getImgUrl(), holder.mImage01, width, heigh);
                }
            } else {
                // Full rows show both later tiles again, because a recycled view may carry hidden
                // tiles from a last row.
                holder.mLayout03.setVisibility(View.VISIBLE);
                holder.mLayout02.setVisibility(View.VISIBLE);
                NewsBean bean01 = (NewsBean) items.get(index01);
                NewsBean bean02 = (NewsBean) items.get(index02);
                NewsBean bean03 = (NewsBean) items.get(index03);
                holder.mName01.setText(bean01.getTitle());
                holder.mName02.setText(bean02.getTitle());
                holder.mName03.setText(bean03.getTitle());
                ImageLoaderUtil.loadingImg(mContext, bean01.getImgUrl(), holder.mImage01, width, heigh);
                ImageLoaderUtil.loadingImg(mContext, bean02.getImgUrl(), holder.mImage02, width, heigh);
                ImageLoaderUtil.loadingImg(mContext, bean03.getImgUrl(), holder.mImage03, width, heigh);
            }

            // Each bind replaces all three listeners with ones that capture this row's indices.
            // The item is fetched again on click, and a null entry does nothing.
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

            holder.mLayout03.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewsBean bean03 = (NewsBean) items.get(index03);
                    if (bean03 == null) {
                        return;
                    }

                    goDetail(bean03);
                }
            });
        } catch (Exception e) {

        }
        return convertView;
    }

    /**
     * Opens the item's detail through Vod2Util.goDtail with its id and outlink, the module's
     * uniqueid and data, and null for the other arguments.
     */
    public void goDetail(NewsBean newsBean) {
        Vod2Util.goDtail(mContext, sign, module_data, newsBean.getId(), null, newsBean.getOutlink(), null);
    }

    static class ViewHolder {
        LinearLayout mLayout01, mLayout02, mLayout03;
        ImageView mImage01, mImage02, mImage03;
        TextView mName01, mName02, mName03;
    }
}
