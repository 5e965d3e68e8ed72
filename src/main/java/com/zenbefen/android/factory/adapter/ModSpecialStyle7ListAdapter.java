/*
 * Shows special-topic items as RecyclerView rows, with the cover size and row style set by module
 * configuration that the constructor reads once. The constructor turns the image scale, the
 * date-hiding flag and the two-column flag into picWidth and picHeight, and onBindViewHolder
 * applies them to every row. In two-column mode the cover is loaded with rounded corners and the
 * title is aligned to the top-start. In single-column mode the holder's own image setter is used.
 * Tapping a row opens a detail page built from sign plus the item's id and title, then records a
 * click statistic.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SpecialBean;
import com.zenbefen.android.factory.modspecial7.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpecialDataUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.SizeUtils;

import java.util.HashMap;
import java.util.Map;

public class ModSpecialStyle7ListAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

    private Context mContext;
    private String sign;
    private float specialListImageScale;
    private int picHeight, picWidth;
    private boolean hideListDate;
    private boolean isShow2Column = false;

    public ModSpecialStyle7ListAdapter(Context mContext, String sign, Map<String, String> module_data) {
        super(mContext);
        this.mContext = mContext;
        this.sign = sign;
        // A missing attribute falls back to a scale of 0.35, so the cover height is about a third
        // of its width.
        specialListImageScale = ConvertUtils.toFloat(ConfigureUtils.getMultiValue(module_data, "attrs/specialListImageScale", "0.35"));
        hideListDate = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/hideListDate", "0"));
        isShow2Column = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/two_column_style", "0"));
        if (isShow2Column) {
            // The width is reduced by 30dp and 9dp before being halved. For example, on a 1080px
            // screen at density 3 this gives (1080 - 90 - 27) / 2 = 481px per cover.
            picWidth = (Variable.WIDTH - SizeUtils.dp2px(30) - SizeUtils.dp2px(9)) / 2;
        } else {
            picWidth = Variable.WIDTH;
        }
        // The cast truncates the result. With the default scale, a 1080px width gives a height of
        // 378px, and a 481px column gives 168px.
        picHeight = (int) (picWidth * specialListImageScale);
    }

    @Override
    public RVBaseViewHolder getViewHolder(View convertView) {
        return new RVBaseViewHolder(convertView);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.special7_list_item, null);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, final int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        // The list is assumed to hold only SpecialBean items, and the cast fails for any other
        // type.
        final SpecialBean bean = (SpecialBean) items.get(position);
        ImageView indexPicIv = (ImageView) holder.retrieveView(R.id.special7_list_indexpic);
        LinearLayout llTime = (LinearLayout) holder.retrieveView(R.id.special7_ll_list_time);
        if (isShow2Column) {
            //间距设置
            holder.itemView.setPadding(SizeUtils.dp2px(4.5f), SizeUtils.dp2px(6), SizeUtils.dp2px(4.5f), 0);
            indexPicIv.getLayoutParams().width = picWidth;
            indexPicIv.getLayoutParams().height = picHeight;
            // The cover is loaded with a corner argument of 15 at exactly the computed column
            // size.
            ImageLoaderUtil.loadingCircleImage(mContext, bean.getImgUrl(), indexPicIv, picWidth, picHeight, 15, ImageLoaderUtil.loading_50);
            //调整标题的显示位置
            TextView tvTitle = (TextView) holder.retrieveView(R.id.special7_list_title);
            tvTitle.setGravity(Gravity.START | Gravity.TOP);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvTitle.getLayoutParams();
            layoutParams.setMargins(0, SizeUtils.dp2px(8), 0, 0);
        } else {
            // In single-column mode only the height is forced. The width comes from the layout,
            // while picWidth (the full screen width) is still passed as the load size.
            indexPicIv.getLayoutParams().height = picHeight;
            holder.setImageView(R.id.special7_list_indexpic, bean.getImgUrl(), picWidth, picHeight);
        }
        holder.setTextView(R.id.special7_list_title, bean.getTitle());
        // publish_time is first read as a numeric timestamp. If that gives 0, the same value is
        // parsed as a "yyyy-MM-dd HH:mm:ss" string instead.
        long timestamp = DataConvertUtil.timestampToLong(bean.getPublish_time());
        if (timestamp == 0) {
            timestamp = DataConvertUtil.stringToTimestamp(bean.getPublish_time(), "yyyy-MM-dd HH:mm:ss");
        }
        // hideListDate only hides the time container, so the date text below is still formatted
        // and set.
        Util.setVisibility(llTime, hideListDate ? View.GONE : View.VISIBLE);
        holder.setTextView(R.id.special7_list_time, com.zenbefen.android.factory.util.Util.getTimeHasNowYear(timestamp, "yyyy-MM-dd"));
        holder.setTextView(R.id.special7_list_click, bean.getClick_num());
        // The listener is replaced on every bind, so a recycled row always opens the bean it
        // currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                map.put("id", bean.getId());
                map.put("title", bean.getTitle());
                // The target is joined from sign, the fixed detail name and an id/title map. The
                // statistic call comes after the navigation request.
                Go2Util.goTo(mContext
                        , Go2Util.join(sign, "ModSpecialStyle7Detail1", map)
                        , "", "", null);
                SpecialDataUtil.trackClickStatistics(mContext, bean);
            }
        });
    }

}
