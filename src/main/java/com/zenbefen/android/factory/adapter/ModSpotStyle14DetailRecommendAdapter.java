/*
 * Shows a list of recommended spots, each with a cover, title, start time and a badge for its time
 * status, and opens the chosen spot on tap. The cover size is fixed once from the screen width in
 * the constructor and used for every row. Taps on style "2" items go to the live-play page, or are
 * refused with a message while the spot has not started. Every other item opens the detail page
 * named in the module's configuration.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modspotstyle14.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.MXUTimeFormatUtil;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.ResourceUtils;

import java.util.Map;

public class ModSpotStyle14DetailRecommendAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

    private int imgWidth = 0;
    private int imgHeight = 0;
    private Context mContext;
    private String sign;
    /**
     * Detail page name from attrs/spotLiveDetailStyle, falling back to ModSpotStyle14LiveDetail
     * when unset.
     */
    private final String className;

    public ModSpotStyle14DetailRecommendAdapter(Context mContext, String sign, Map<String, String> module_data) {
        super(mContext);
        this.mContext = mContext;
        this.sign = sign;
        // The cover is 27% of the screen width and two-thirds as tall. With Variable.WIDTH at 1080
        // this gives 291 by 194 pixels after truncation.
        imgWidth = (int) (Variable.WIDTH * 0.27);
        imgHeight = (int) (imgWidth * 0.67);
        className = ConfigureUtils.getMultiValue(module_data, "attrs/spotLiveDetailStyle", "ModSpotStyle14LiveDetail");
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean noItem) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.spot14_detail_recommend_item_layout, parent, false);
        return new RVBaseViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean noItem) {
        super.onBindViewHolder(holder, position, noItem);
        final SpotBean itemBean = (SpotBean) items.get(position);

        // Rows hold spot beans; a null entry keeps whatever the recycled row showed and gets no
        // new click handler.
        if (itemBean == null)
            return;
        ImageView imageView = (ImageView) holder.retrieveView(R.id.spot11_detail_recommend_item_img);
        TextView title = (TextView) holder.retrieveView(R.id.spot11_detail_recommend_item_title);
        ImageView statusView = (ImageView) holder.retrieveView(R.id.spot11_detail_recommend_item_status);
        TextView time = (TextView) holder.retrieveView(R.id.spot11_detail_recommend_item_time);

        // The size is set on every bind and matches the size requested from the image loader
        // below.
        RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        imgParams.width = imgWidth;
        imgParams.height = imgHeight;
        imageView.setLayoutParams(imgParams);

        Util.setText(title, itemBean.getTitle());
        // Time status 0, 1 and 2 pick the preview, live and review badges. Any other value hides
        // the badge, which a recycled row may have shown.
        if (itemBean.getTime_status() == 0) {
            Util.setVisibility(statusView, View.VISIBLE);
            ThemeUtil.setImageResource(statusView, R.drawable.spot14_preview);
        } else if (itemBean.getTime_status() == 1) {
            Util.setVisibility(statusView, View.VISIBLE);
            ThemeUtil.setImageResource(statusView, R.drawable.spot14_live);
        } else if (itemBean.getTime_status() == 2) {
            Util.setVisibility(statusView, View.VISIBLE);
            ThemeUtil.setImageResource(statusView, R.drawable.spot14_review);
        } else {
            Util.setVisibility(statusView, View.GONE);
        }
        Util.setText(time, MXUTimeFormatUtil.getChangeChengSpotTime(itemBean.getStart_time() ));
        SpotUtil.loadImage(mContext, itemBean.getIndexPic(), imageView, imgWidth, imgHeight, ImageLoaderUtil.loading_400);


        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {

                Bundle bundle = new Bundle();
                // The spot id is passed to whichever page opens.
                bundle.putString("id", itemBean.getId());
                // For style "2", a spot with time status 0 only shows the not-started toast and
                // opens nothing. Other statuses open live play with openLiveType "2". Any other
                // style opens the configured detail class.
                if(TextUtils.equals(itemBean.getStyle(), "2")) {
                    if(itemBean.getTime_status() == 0) {
                        ToastUtil.showToast(mContext, ResourceUtils.getString(R.string.spot_live_no_start));
                        return;
                    }
                    bundle.putString("openLiveType", "2");
                    Go2Util.startDetailActivity(mContext, sign, "ModSpotStyle14LivePlay", null, bundle);

                }else {
                    Go2Util.startDetailActivity(mContext, sign, className, null, bundle);
                }


            }
        });

    }


}
