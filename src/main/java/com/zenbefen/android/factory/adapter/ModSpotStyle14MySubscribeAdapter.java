/*
 * Lists the user's subscribed spots in a RecyclerView, one SpotBean per row showing the date, the
 * start time, a picture, a title and a status button. The adapter does not change the list when
 * the button is tapped: it sends a logged-out user to login, or else posts a "cancelRemind" event
 * under sign carrying the item id, its bind-time position and its start time. cancelRemind(int) is
 * the separate entry point that drops a row by index. Tapping a row opens either the live player
 * or the configured detail screen.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modspotstyle14.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Spot14Util;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.ResourceUtils;

import java.util.Map;

public class ModSpotStyle14MySubscribeAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    private Map<String, String> module_data;
    private String sign;
    private final Drawable subscribeOn;
    private final Drawable subscribeOff;
    /**
     * Computed once in the constructor and used both for the image's layout params and for the
     * size requested from SpotUtil.loadImage, so the loaded bitmap matches the view.
     */
    private int imgWidth = 0, imgHeight = 0;
    private int mainColor;
    private Context mContext;
    private final String className;

    public ModSpotStyle14MySubscribeAdapter(Context mContext, String sign) {
        super(mContext);
        this.mContext = mContext;
        this.sign = sign;
        this.module_data = ConfigureUtils.getModuleData(sign);

        // "#FF3B42" is the default passed for a missing colorScheme. A result of -1 or 0 is
        // treated as unusable and replaced by opaque 0xFFF23232.
        mainColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#FF3B42");
        if (mainColor == -1 || mainColor == 0)
            mainColor = 0xFFF23232;
        // Width is Variable.WIDTH less 80dp in pixels, and height is 45% of that, truncated. For
        // example, with WIDTH 1080 and dip2px(80) = 240, the width is 840 and the height is (int)
        // 378.0 = 378.
        imgWidth = Variable.WIDTH - Util.dip2px(80);
        imgHeight = (int) (0.45 * imgWidth);

        // Built once, so every row shares these Drawable instances instead of creating a new one
        // per bind.
        subscribeOn = ShapeUtil.getDrawable(Util.dip2px(11), mainColor);
        subscribeOff = ShapeUtil.getDrawable(Util.dip2px(11), 0xffb7b7b7);

        // The detail screen opened for items that are not live; it falls back to
        // ModSpotStyle14LiveDetail when the module config has no spotLiveDetailStyle.
        className = ConfigureUtils.getMultiValue(module_data, "attrs/spotLiveDetailStyle", "ModSpotStyle14LiveDetail");
    }

    /**
     * Removes by raw index and ignores an index at or past the end. notifyDataSetChanged rebinds
     * every row, which matters because onBindViewHolder captures position in its click listener.
     * After a removal, each remaining row gets a fresh position to send with its next cancel
     * event.
     */
    public void cancelRemind(int position) {
        if (position >= items.size()) {
            return;
        }
        items.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType, boolean attachToRoot) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.spot14_my_subscribe_item_layout, viewGroup, false);
        RVBaseViewHolder viewHolder = new RVBaseViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder viewHolder, final int position, boolean attachToRoot) {
        super.onBindViewHolder(viewHolder, position, attachToRoot);
        // A null entry returns before any text, image or listener is set for this holder.
        final SpotBean itemBean = (SpotBean) items.get(position);
        if (itemBean == null) {
            return;
        }

        TextView dateText = viewHolder.retrieveView(R.id.spot11_my_subscribe_item_data);//日期
        TextView timeText = viewHolder.retrieveView(R.id.spot11_my_subscribe_item_time);//时间
        ImageView imageView = viewHolder.retrieveView(R.id.spot11_my_subscribe_item_img);//图片
        TextView titleText = viewHolder.retrieveView(R.id.spot11_my_subscribe_item_title);//标题
        TextView statusView = viewHolder.retrieveView(R.id.spot11_my_subscribe_item_status);//订阅处理

        // The cast requires the picture's parent in spot14_my_subscribe_item_layout to be a
        // RelativeLayout. The size is reapplied on every bind.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        params.width = imgWidth;
        params.height = imgHeight;
        imageView.setLayoutParams(params);

        // Every row gets the mainColor background, whatever the item's own state.
        statusView.setBackground(subscribeOn);

        String dataStr = Spot14Util.getTimeDate(itemBean.getStart_time(), "MM/dd");
        Util.setText(dateText, dataStr);
        // Only a date string equal to the "today" resource text is drawn in the darker colour; any
        // other date is drawn in gray.
        if (TextUtils.equals(dataStr, ResourceUtils.getString(R.string.spot14_date_today_tv))) {
            dateText.setTextColor(ResourceUtils.getColor(R.color.color_333333));
        } else {
            dateText.setTextColor(ResourceUtils.getColor(R.color.gray));
        }

        String timeStr = DataConvertUtil.setFormatData(itemBean.getStart_time(), "HH:mm");
        Util.setText(timeText, timeStr);
        Util.setText(titleText, itemBean.getTitle());
        SpotUtil.loadImage(mContext, itemBean.getIndexPic(), imageView, imgWidth, imgHeight, 0);
        statusView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // An empty token means no logged-in user, so the user sees a toast and the login
                // flow is started with this module's sign instead of posting the event.
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    CustomToast.showToast(mContext, R.string.spot_live_login, 100);
                    LoginUtil.getInstance(mContext).goLogin(sign, null);
                } else {
                    // The position here is the one captured when this row was last bound, so the
                    // receiver gets the index valid at that bind.
                    Bundle bundle = new Bundle();
                    bundle.putString("id", itemBean.getId());
                    bundle.putInt("position", position);
                    bundle.putString("extra", itemBean.getStart_time());
                    EventUtil.getInstance().post(sign, "cancelRemind", bundle);
                }

            }
        });

        viewHolder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", itemBean.getId());
                if (TextUtils.equals(itemBean.getStyle(), "2")) { // 直播
                    // A live item whose time_status is 0 only shows the "not started" toast and
                    // opens nothing. Any other status opens the live player with openLiveType "2".
                    if (itemBean.getTime_status() == 0) {//未开始
                        ToastUtil.showToast(mContext, ResourceUtils.getString(R.string.spot_live_no_start));
                        return;
                    }
                    bundle.putString("openLiveType", "2");
                    Go2Util.startDetailActivity(mContext, sign, "ModSpotStyle14LivePlay", null, bundle);
                } else {
                    Go2Util.startDetailActivity(mContext, sign, className, null, bundle);
                }
            }
        });
    }

}
