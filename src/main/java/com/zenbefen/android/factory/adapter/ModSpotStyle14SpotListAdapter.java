/*
 * Binds SpotBean entries into list rows that show a title, cover, start and end times and a
 * review-status badge. Approved entries can also show a start button whose tap opens a live-play
 * or detail screen. The constructor reads the module configuration for sign once, builds the three
 * badge backgrounds that every row shares, and resolves the detail screen name used by taps.
 * onCreateViewHolder inflates one layout for every view type, and onBindViewHolder fills it from
 * items and attaches a click handler that reads the same bean the row was bound with.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modspotstyle14.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.Map;

public class ModSpotStyle14SpotListAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    /**
     * Passed into every Bundle and navigation call, so the opened screen reads the same module
     * configuration as this list.
     */
    private String sign;
    private Map<String, String> module_data;
    /**
     * The three badge backgrounds are created once in the constructor, and the same Drawable
     * instances are set on every row's status view.
     */
    private Drawable verifyPass;
    private Drawable waitVirify;
    private Drawable verifyRepulse;
    private final String className;

    public ModSpotStyle14SpotListAdapter(Context context, String sign) {
        super(context);
        this.sign = sign;
        module_data = ConfigureUtils.getModuleData(sign);
        verifyPass = ShapeUtil.getShapeBg(Color.parseColor("#d668adf1"), Color.TRANSPARENT, 0, Util.dip2px(4), 0);
        waitVirify = ShapeUtil.getShapeBg(Color.parseColor("#d6666666"), Color.TRANSPARENT, 0, Util.dip2px(4), 0);
        verifyRepulse = ShapeUtil.getShapeBg(Color.parseColor("#d6ba1214"), Color.TRANSPARENT, 0, Util.dip2px(4), 0);
        // Screen opened for device streams and replays whose style isn't "2". The module setting
        // attrs/spotLiveDetailStyle replaces the default ModSpotStyle14LiveDetail.
        className = ConfigureUtils.getMultiValue(module_data, "attrs/spotLiveDetailStyle", "ModSpotStyle14LiveDetail");
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean hasFooter) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflating with attachToRoot false lets RecyclerView attach the row itself while the
        // parent still supplies layout params.
        View view = inflater.inflate(R.layout.spot14_spotlist_item_layout, parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean hasFooter) {
        super.onBindViewHolder(holder, position, hasFooter);
        RoundedImageView spot6_spot_icon = holder.retrieveView(R.id.spot6_spot_icon);
        TextView spot6_verify_statu = holder.retrieveView(R.id.spot6_verify_statu);
        TextView spot6_list_title = holder.retrieveView(R.id.spot6_list_title);
        TextView spot6_time = holder.retrieveView(R.id.spot6_time);
        TextView spot6_end_time = holder.retrieveView(R.id.spot6_end_time);
        TextView spot6_spotlist_start = holder.retrieveView(R.id.spot6_spotlist_start);
        // Every element of items must be a SpotBean for this cast to succeed.
        SpotBean spotBean = (SpotBean) items.get(position);
        spot6_list_title.setText(spotBean.getTitle());
        // Hidden first because holders are recycled. Only the approved branches below show it
        // again, so a row reused from an approved entry won't keep a stale button.
        spot6_spotlist_start.setVisibility(View.GONE);
        if (TextUtils.equals(spotBean.getStatus(), "0")) {
            //待审核
            spot6_verify_statu.setBackgroundDrawable(waitVirify);
            spot6_verify_statu.setText(ResourceUtils.getString(R.string.spot_status0));
        } else if (TextUtils.equals(spotBean.getStatus(), "1")) {
            // 1审核通过
            spot6_verify_statu.setBackgroundDrawable(verifyPass);
            spot6_verify_statu.setText(ResourceUtils.getString(R.string.spot_status1));
            //时间状态
            if (spotBean.getTime_status() == 0 || spotBean.getTime_status() == 1) {
                //正在进行中
                spot6_spotlist_start.setVisibility(View.VISIBLE);
                // Only the exact value "1" selects the device look here, while the click handler
                // tests against "0" instead.
                if (TextUtils.equals(spotBean.getIs_device(), "1")) {
                    //视频直播
                    spot6_spotlist_start.setText(ResourceUtils.getString(R.string.spot_time_status11));
                    spot6_spotlist_start.setBackgroundDrawable(ThemeUtil.getDrawable(R.drawable.spot6_create_palying_bg));
                } else {
                    spot6_spotlist_start.setText(ResourceUtils.getString(R.string.spot_time_status10));
                    spot6_spotlist_start.setBackgroundDrawable(ThemeUtil.getDrawable(R.drawable.spot6_create_bg));
                }
            } else if (spotBean.getTime_status() == 2) {
                //回看
                spot6_spotlist_start.setVisibility(View.VISIBLE);
                spot6_spotlist_start.setText(ResourceUtils.getString(R.string.spot_time_status2));
                spot6_spotlist_start.setBackgroundDrawable(ThemeUtil.getDrawable(R.drawable.spot6_create_paly_record_bg));
            } else {
                //已经结束
                spot6_spotlist_start.setVisibility(View.GONE);
            }
        } else if (TextUtils.equals(spotBean.getStatus(), "2")) {
            //审核失败
            spot6_verify_statu.setBackgroundDrawable(verifyRepulse);
            spot6_verify_statu.setText(ResourceUtils.getString(R.string.spot_status2));
        }

        // The cover is requested at 97 by 73, sized through Util.toDip.
        SpotUtil.loadImage(mContext, spotBean.getIndexPic(), spot6_spot_icon, Util.toDip(97), Util.toDip(73), 0);
        // Start and end times arrive as second counts in strings. ConvertUtils.toLong parses them
        // and multiplying by 1000 gives milliseconds for formatting; for example "60" becomes
        // 60000.
        spot6_time.setText(DataConvertUtil.timestampToString(ConvertUtils.toLong(spotBean.getStart_time()) * 1000, "yyyy-MM-dd HH:mm"));
        spot6_end_time.setText(DataConvertUtil.timestampToString(ConvertUtils.toLong(spotBean.getEnd_time()) * 1000, "yyyy-MM-dd HH:mm"));
        // A new listener is set on each bind so it captures this row's spotBean. The button only
        // receives taps when an approved branch above made it visible.
        spot6_spotlist_start.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                // sign and id go into the bundle on every branch.
                bundle.putString("sign", sign);
                bundle.putString("id", spotBean.getId());

                if (spotBean.getTime_status() == 0 || spotBean.getTime_status() == 1) {
                    //正在直播或者预告
                    if (!TextUtils.equals(spotBean.getIs_device(), "0")) {
                        //视频直播
                        bundle.putBoolean("SpotReportAuthority", true);
                        bundle.putString("is_comment", spotBean.getIs_comment());
                        bundle.putString("is_reward", spotBean.getIs_reward());
                        bundle.putInt("time_status", spotBean.getTime_status());
                        if (TextUtils.equals(spotBean.getStyle(), "2")) {
                            bundle.putString("openLiveType", "2");
                            Go2Util.startDetailActivity(mContext, sign, "ModSpotStyle14LivePlay", null, bundle);

                        } else {
                            Go2Util.startDetailActivity(mContext, sign, className, null, bundle);
                        }
                    } else {
                        //用户自主直播
                        bundle.putBoolean("isOpenLive", true);
                        bundle.putString("openLiveType", spotBean.getStyle());
                        Go2Util.startDetailActivity(mContext, sign, "ModSpotStyle14LivePlay", null, bundle);
                    }
                } else {
                    //回看
                    bundle.putBoolean("SpotReportAuthority", true);
                    bundle.putString("is_comment", spotBean.getIs_comment());
                    bundle.putString("is_reward", spotBean.getIs_reward());
                    bundle.putInt("time_status", spotBean.getTime_status());
                    if (TextUtils.equals(spotBean.getStyle(), "2")) {
                        bundle.putString("openLiveType", "2");
                        Go2Util.startDetailActivity(mContext, sign, "ModSpotStyle14LivePlay", null, bundle);

                    } else {
                        Go2Util.startDetailActivity(mContext, sign, className, null, bundle);
                    }
                }
            }
        });
    }
}
