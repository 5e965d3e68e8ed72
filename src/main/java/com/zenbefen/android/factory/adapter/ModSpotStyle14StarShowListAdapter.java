/*
 * Binds LiveRoomStyle14Bean entries as tiles that show a square cover, a live tag, a name, a title
 * and a viewer count, and opens the entry's live room on tap. The cover size is computed once in
 * the constructor from the screen width and applied on each bind. A preview entry answers a tap
 * with a toast instead of navigating, and only the last row shows a trailing spacer.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.beans.LiveRoomStyle14Bean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modspotstyle14.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.ResourceUtils;

import java.util.Map;

public class ModSpotStyle14StarShowListAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {


    /**
     * Used for inflation, image loading, toasts and navigation.
     */
    private Context mContext;

    private int imgWidth = 0;
    private int imgHeight = 0;

    private String sign;
    private Map<String, String> module_data;
    private final String className;

    public ModSpotStyle14StarShowListAdapter(Context context, String sign) {
        super(context);
        mContext = context;
        this.sign = sign;
        module_data = ConfigureUtils.getModuleData(sign);
        // Square covers take 44.8% of the screen width, truncated to an int; for example, 1080px
        // gives 483.84, stored as 483.
        imgHeight = imgWidth = (int) (Variable.WIDTH * 0.448);

        className = ConfigureUtils.getMultiValue(module_data, "attrs/spotLiveDetailStyle", "ModSpotStyle14LiveDetail");
    }

    @Override
    public RVBaseViewHolder getViewHolder(View convertView) {
        return new RVBaseViewHolder(convertView);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean hasFooter) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Every row, whatever its view type, uses the same tile layout.
        View view = inflater.inflate(R.layout.spot14_starshow_item_layout, parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean hasFooter) {
        super.onBindViewHolder(holder, position, hasFooter);
        // Every element of items must be a LiveRoomStyle14Bean, and null entries are skipped
        // without binding.
        LiveRoomStyle14Bean itemBean = (LiveRoomStyle14Bean) items.get(position);
        if (itemBean == null)
            return;

        ImageView img = holder.retrieveView(R.id.spot11_starshow_item_img);
        ImageView status = holder.retrieveView(R.id.spot11_starshow_item_status);
        TextView title = holder.retrieveView(R.id.spot11_starshow_item_title);
        TextView name = holder.retrieveView(R.id.spot11_starshow_item_name);
        TextView view_num = holder.retrieveView(R.id.spot_starshow_item_num);
        View spot11_starshow_item_space = holder.retrieveView(R.id.spot11_starshow_item_space);

        // The cast requires the image's parent in the tile layout to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) img.getLayoutParams();
        layoutParams.width = imgWidth;
        layoutParams.height = imgHeight;
        img.setLayoutParams(layoutParams);

        // Only live_status "2" shows the live tag. equals is called on the value here and in the
        // click handler, so it must not be null.
        if (itemBean.getLive_status().equals("2")) {
            Util.setVisibility(status, View.VISIBLE);
            ThemeUtil.setImageResource(status, R.drawable.tag_live);
        } else {
            Util.setVisibility(status, View.GONE);
        }

        Util.setText(name, itemBean.getName());
        Util.setText(title, itemBean.getTitle());
        // The viewer count is shortened through getTransformNum before display.
        view_num.setText("" + getTransformNum(ConvertUtils.toInt(itemBean.getNum())));
        SpotUtil.loadImage(mContext, itemBean.getIndexpic(), img, imgWidth, imgHeight, 0);

        // The spacer is visible only on the last position; with 5 items, only position 4 shows it.
        // Because each bind sets it either way, a recycled row doesn't keep a stale spacer.
        if (position != items.size() - 1) {
            Util.setVisibility(spot11_starshow_item_space, View.GONE);
        } else {
            Util.setVisibility(spot11_starshow_item_space, View.VISIBLE);
        }

        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                // Status "1" shows a toast and stops. Any other status opens the outlink with the
                // detail panel turned on and the title passed along.
                if (itemBean.getLive_status().equals("1")) {
                    //预告(不能点击)
                    ToastUtil.showToast(mContext, ResourceUtils.getString(R.string.spot_live_no_start));
                } else {
                    bundle.putString("site_id", itemBean.getSite_id());
                    bundle.putString("openLiveType", "2");
                    bundle.putString("liveType", itemBean.getLive_status());
                    bundle.putString("isShowDetail", "1");
                    bundle.putString("title", itemBean.getTitle());
                    Go2Util.goTo(mContext, "", itemBean.getOutlink(), "", bundle);
                }
            }
        });
    }

    /**
     * 人数数字转化
     */
    private String getTransformNum(int number) {
        // Same rule as the history list. For example, 25000 becomes 2.5 followed by the suffix
        // string, 0 to 9999 are shown as they are, and negatives show "0".
        if (number >= 10000) {
            return ConvertUtils.round((float) (number * 1.0 / 10000), 1) + ResourceUtils.getString(R.string.spot14_person_num_tv);
        } else if (number >= 0) {
            return number + "";
        } else {
            return "0";
        }
    }
}
