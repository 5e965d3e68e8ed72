/*
 * Fills the home header's category grid, one icon-and-name cell per Harvest10SortBean. An item
 * with id 0 is the "all" entry: it shows a built-in icon with the label 全部, and tapping it opens
 * the web link configured at attrs/allOutlink with the action bar hidden. Tapping any other item
 * opens the recommend list for that category through Harvest10Go2Util under this adapter's sign.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.Harvest10IndexPic;
import com.zenbefen.android.factory.bean.Harvest10SortBean;
import com.zenbefen.android.factory.modharveststyle10.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.utils.Harvest10Go2Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;

import java.util.Map;

/**
 * 采果-首页-头部分类宫格
 */
public class Harvest10HomeHeaderGridAdapter extends BaseSimpleSmartRecyclerAdapter<Harvest10SortBean, RVBaseViewHolder> {

    private String mSign;
    private Map<String, String> moduleData;
    /**
     * Label shown for the id 0 entry instead of a name from the bean.
     */
    private final static String STR_ALL = "全部";

    public Harvest10HomeHeaderGridAdapter(Context mContext, String sign, Map<String, String> module_data) {
        super(mContext);
        this.mSign = sign;
        this.moduleData = module_data;
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.harvest10_home_header_grid_item_layout, parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        final Harvest10SortBean itemBean = items.get(position);
        LinearLayout gridContainer = (LinearLayout) holder.retrieveView(R.id.ll_harvest10_grid_container);
        ImageView gridIcon = (ImageView) holder.retrieveView(R.id.iv_harvest10_grid_icon);
        TextView gridName = (TextView) holder.retrieveView(R.id.tv_harvest10_grid_name);
        // Id 0 is the "all" entry; its icon and label come from resources rather than from the
        // bean.
        if (itemBean.getId() == 0) {
            ThemeUtil.setImageResource(gridIcon, R.drawable.harvest10_home_header_grid_all_icon);
            Util.setText(gridName, STR_ALL);
        } else {
            Harvest10IndexPic indexPic = itemBean.getIndexpic();
            // An item without indexpic falls back to default_logo_50. Otherwise its URL is loaded
            // at 33dp.
            if (indexPic != null) {
                ImageLoaderUtil.loadingImg(mContext, indexPic.getUrl(), gridIcon, Util.dip2px(33), Util.dip2px(33));
            } else {
                ThemeUtil.setImageResource(gridIcon, R.drawable.default_logo_50);
            }
            Util.setText(gridName, itemBean.getName());
        }
        gridContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both targets receive the same bundle: the item id, subscribe_sort_type "0", and
                // site_id taken from the bean's order id.
                Bundle bundle = new Bundle();
                bundle.putInt("id", itemBean.getId());
                bundle.putString("subscribe_sort_type", "0");
                bundle.putInt("site_id", itemBean.getOrderId());
                if (itemBean.getId() == 0) {
                    // If no link is configured, an empty URL is passed to Go2Util.goTo.
                    String weburl = ConfigureUtils.getMultiValue(moduleData, "attrs/allOutlink", "");
                    bundle.putString("HIDE_ACTIONBAR", "1");
                    Go2Util.goTo(mContext, "", weburl, "", bundle);
                } else {
                    // Every item other than the id 0 entry opens its recommend list under mSign.
                    Harvest10Go2Util.goRecommendList(mContext, mSign, bundle);
                }
            }
        });
    }
}
