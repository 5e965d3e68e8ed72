/*
 * Base list-item view for spot entries: it binds the shared card widgets into a
 * SpotBaseItemViewHolder and fills the status and title from a SpotBean, while image sizing and
 * click handling are left empty for subclasses. setModuleData stores the configuration map and its
 * unique id, and initView reads that map for the card colour and spacing, so configured values
 * apply only if setModuleData ran first. initView also records showStatus, which setData later
 * checks.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.modspotbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;

import java.util.Map;

public class SpotBaseItemView extends LinearLayout implements SpotBaseItemI{

    protected Context mContext;
    /**
     * These sizes stay 0 until a subclass's setImageSize assigns them.
     */
    protected int indexpic_h;
    protected int indexpic_w;
    protected int avatar_w;
    protected Map<String, String> module_data;
    /**
     * Unique id taken from the module data; SpotItemView0 joins it into its navigation targets.
     */
    protected String sign;
    protected boolean showStatus = false;

    public SpotBaseItemView(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public void initView(SpotBaseItemViewHolder holder, View view,boolean showStatus) {
        this.showStatus = showStatus;
        holder.view_item_top_view = view.findViewById(R.id.view_item_top_view);
        holder.view_item_main_top_ll = (LinearLayout) view.findViewById(R.id.view_item_main_top_ll);
        holder.view_item_main_top_ll.setBackgroundColor(ConfigureUtils.getMultiColor(module_data,"attrs/card_color","#ffffff"));
        holder.view_item_report_img_iv = (ImageView) view.findViewById(R.id.view_item_report_img_iv);
        // The vertical gap defaults to 7. A positive value shows the top spacer with a top margin
        // of that many units converted by Util.toDip; 0 or below hides the spacer.
        int dis = ConfigureUtils.getMultiNum(module_data,"attrs/card_vertical_space", 7);
        if (dis > 0) {
            Util.setVisibility(holder.view_item_top_view,View.VISIBLE);
            LinearLayout.LayoutParams top_layoyParams = (LayoutParams) holder.view_item_top_view.getLayoutParams();
            top_layoyParams.setMargins(0, Util.toDip(dis) , 0, 0);
            holder.view_item_top_view.setLayoutParams(top_layoyParams);
        } else {
            Util.setVisibility(holder.view_item_top_view,View.GONE);
        }
        holder.view_item_layout = (LinearLayout) view.findViewById(R.id.view_item_layout);
        holder.view_item_time = (TextView) view.findViewById(R.id.view_item_time);
        holder.view_item_title = (TextView) view.findViewById(R.id.view_item_title);
        holder.view_item_status  = (TextView) view.findViewById(R.id.view_item_status);
        holder.view_item_content = (TextView) view.findViewById(R.id.view_item_content);
        holder.view_item_bottom_line = view.findViewById(R.id.view_item_bottom_line);
    }


    @Override
    public void setImageSize() {

    }

    @Override
    public void setListener(SpotBaseItemViewHolder holder, SpotBean spotBean,boolean hasComment) {

    }

    @Override
    public void setData(SpotBaseItemViewHolder holder, SpotBean spotBean) {
        // A null bean leaves the holder untouched, so a recycled view keeps its previous text.
        if(spotBean == null){
            return;
        }
        // Status shows only when the view exists and initView was given showStatus true. Missing
        // status text is shown as an empty string rather than hiding the view.
        if (holder.view_item_status != null&&showStatus) {
            String status = "";
            if (!TextUtils.isEmpty(spotBean.getStatus_text())) {
                status = spotBean.getStatus_text();
            }
            holder.view_item_status.setText(status);
            Util.setVisibility(holder.view_item_status,View.VISIBLE);
        }else {
            Util.setVisibility(holder.view_item_status,View.GONE);
        }

        if (holder.view_item_title != null) {
            holder.view_item_title.setText(spotBean.getTitle());
        }
    }

    @Override
    public void setModuleData(Map<String, String> data) {
        this.module_data = data;
        sign = ConfigureUtils.getMultiValue(data,"uniqueid","");
    }
}
