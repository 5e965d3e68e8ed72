/*
 * Feeds a FancyCoverFlow with image cells built from a list of drawable resource ids. It reports
 * Integer.MAX_VALUE items so the flow can scroll practically without end. Each position is reduced
 * modulo the list size, so the images repeat in order, and the list must hold at least one entry.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenbefen.android.factory.fancy.FancyCoverFlow;
import com.zenbefen.android.factory.fancy.FancyCoverFlowAdapter;
import com.zenbefen.android.factory.modweatherstyle1.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;

import java.util.List;

public class WeatherConstellationAdapter extends FancyCoverFlowAdapter {
    private Context mContext;
    /**
     * Cell size in pixels, converted in the constructor from dp values.
     */
    private int mItemWidth = 0;
    private int mItemHeight = 0;
    private FancyCoverFlow fancyCoverFlow;
    private List<Integer> list;

    public WeatherConstellationAdapter(Context mContext, FancyCoverFlow fancyCoverFlow, List<Integer> list) {
        this.mContext = mContext;
        this.fancyCoverFlow = fancyCoverFlow;
        this.list = list;
        // 宽100高是125
        mItemWidth = Util.dip2px(100);
        mItemHeight = Util.dip2px(125);
    }

    @Override
    public Object getItem(int position) {
        if (position >= list.size()) {
            // Positions past the list wrap around; for example, with 12 images, position 25 gives
            // 25 % 12 = 1, the second image.
            return list.get(position % list.size());
        } else {
            return list.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        if (position >= list.size()) {
            // Ids repeat in the same cycle as getItem, so distinct positions share ids.
            return position % list.size();
        } else {
            return position;
        }
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    public void updateItem(int curPosition, int oldPosition) {
        int firstPosition = fancyCoverFlow.getFirstVisiblePosition();
        fancyCoverFlow.getChildAt(oldPosition - firstPosition);
    }

    @Override
    public View getCoverFlowItem(final int position, View reuseableView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        if (reuseableView == null) {
            reuseableView = View.inflate(mContext, R.layout.item_weather_constellation, null);
            viewHolder = new ViewHolder();

            viewHolder.weather_con_img = reuseableView.findViewById(R.id.weather_con_img);
            // Layout params are set once at inflation, so recycled cells keep their 100 by 125 dp
            // size.
            reuseableView.setLayoutParams(new FancyCoverFlow.LayoutParams(mItemWidth, mItemHeight));
            if(reuseableView!=null){
                reuseableView.setTag(viewHolder);
            }
        } else {
            viewHolder = (ViewHolder) reuseableView.getTag();
        }
        if (position >= list.size()) {
            // The same wrap as getItem picks the resource id that ThemeUtil applies to the image.
            ThemeUtil.setImageResource(mContext, viewHolder.weather_con_img, list.get(position % list.size()));
        } else {
            ThemeUtil.setImageResource(mContext, viewHolder.weather_con_img, list.get(position));
        }

        return reuseableView;
    }


    class ViewHolder {
        ImageView weather_con_img;
    }

}
