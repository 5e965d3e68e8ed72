/*
 * Binds a list of spot notices, one SpotBean per row with a full-width picture, a start time, a
 * title and a remind button whose look follows the item's is_open_remind flag. The remind button
 * stores the current state as a view tag, sends it to SpotUtil.setSpotNoticeRemind, and redraws
 * from the boolean that the callback returns. Tapping the picture routes by item type: live items
 * go to the player, items with an outlink go to that link, and all others go to the configured
 * detail screen. Colours, the picture ratio, the API map and whether the button shows at all come
 * in through the constructor.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.listener.SpotRemindListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modspotstyle14.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.ResourceUtils;

import java.util.HashMap;
import java.util.Map;

public class ModSpotStyle14NoticeSortAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

    private String sign;
    private int mainColor;
    private final Drawable subscribeOn;
    private final Drawable subscribeOFF;
    private int imgWidth = 0, imgHeight = 0;
    private final String className;
    private Map<String, String> api_data;
    private String remindurl;
    /**
     * Fixed for the adapter's lifetime; when true the remind button is hidden on every row.
     */
    private boolean hiddeSubscribe = false;
    private Map<String, String> module_data;

    public ModSpotStyle14NoticeSortAdapter(Context _context, String sign, int mainColor, Map<String, String> module_data, Map<String, String> api_data, boolean hiddeSubscribe) {
        super(_context);
        this.sign = sign;
        // A colour of -1 or 0 is treated as unset and replaced by opaque 0xFFFD5056 before the
        // drawables are built.
        if (mainColor == -1 || mainColor == 0)
            mainColor = 0xFFFD5056;
        this.mainColor = mainColor;
        // The two drawables share the same 12dp and 1dp sizes and Color.TRANSPARENT and differ
        // only in the last colour. subscribeOn uses mainColor and subscribeOFF uses grey, matching
        // the text colours set in the bind code.
        subscribeOn = ShapeUtil.getDrawable(Util.dip2px(12), Color.TRANSPARENT, Util.dip2px(1), mainColor);
        subscribeOFF = ShapeUtil.getDrawable(Util.dip2px(12), Color.TRANSPARENT, Util.dip2px(1), 0xffb7b7b7);
        this.api_data = api_data;
        this.module_data = module_data;

        className = ConfigureUtils.getMultiValue(module_data, "attrs/spotLiveDetailStyle", "ModSpotStyle14LiveDetail");

        // picScale is used as height divided by width, with a default of 1 (square). For example,
        // with WIDTH 1080 and a scale of 0.5625, the height is (int) 607.5 = 607.
        float picScale = ConfigureUtils.getMultiFloatNum(module_data, "attrs/spotListPicScale", 1);//宽高比例
        imgWidth = Variable.WIDTH;
        imgHeight = (int) (imgWidth * picScale);
        this.hiddeSubscribe = hiddeSubscribe;
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType, boolean attachToRoot) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.spot14_notice_sort_item_layout, viewGroup, false);
        RVBaseViewHolder viewHolder = new RVBaseViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder viewHolder, int position, boolean attachToRoot) {
        super.onBindViewHolder(viewHolder, position, attachToRoot);
        final SpotBean itemBean = (SpotBean) items.get(position);
        if (itemBean == null) {
            return;
        }
        ImageView picView = viewHolder.retrieveView(R.id.spot11_notice_sort_item_img);
        TextView timeView = viewHolder.retrieveView(R.id.spot11_notice_sort_item_time);
        TextView titleView = viewHolder.retrieveView(R.id.spot11_notice_sort_item_title);
        TextView subscribeAction = viewHolder.retrieveView(R.id.spot11_notice_sort_item_subscribe_action);


        Util.setCompoundDrawables(timeView, Util.toDip(14), Util.toDip(14), 0);
        // The cast requires the picture's parent in spot14_notice_sort_item_layout to be a
        // RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) picView.getLayoutParams();
        params.width = imgWidth;
        params.height = imgHeight;
        picView.setLayoutParams(params);

        if (hiddeSubscribe) {
            //不显示提醒/订阅按钮
            subscribeAction.setVisibility(View.GONE);
        } else {
            subscribeAction.setVisibility(View.VISIBLE);
        }

        SpotUtil.loadImage(mContext, itemBean.getIndexPic(), picView, imgWidth, imgHeight, R.drawable.default_logo_loading_400);
        // An empty title is set to "" explicitly, so a recycled holder does not keep the previous
        // row's title.
        if (!Util.isEmpty(itemBean.getTitle())) {
            titleView.setText(itemBean.getTitle());
        } else {
            titleView.setText("");
        }
        String startTime = itemBean.getStart_time();
        // start_time is read as seconds and multiplied by 1000 for a millisecond timestamp, and it
        // must be a decimal number for Long.parseLong. An empty value or "0" hides the time view
        // instead. For example, "3600" becomes 3,600,000 ms.
        if (!Util.isEmpty(startTime) && !"0".equals(startTime)) {
            Util.setVisibility(timeView, View.VISIBLE);
            timeView.setText(DataConvertUtil.timestampToString(Long.parseLong(startTime) * 1000, "HH:mm"));
        } else {
            Util.setVisibility(timeView, View.GONE);
        }

        //直播订阅（1.订阅 0.取消订阅）
        if (itemBean.getIs_open_remind() == 1) {
            subscribeAction.setText(ResourceUtils.getString(R.string.spot14_notice_remind_action1));
            subscribeAction.setTextColor(0xffb7b7b7);
            subscribeAction.setBackground(subscribeOFF);
        } else {
            subscribeAction.setText(ResourceUtils.getString(R.string.spot14_notice_remind_action0));
            subscribeAction.setTextColor(mainColor);
            subscribeAction.setBackground(subscribeOn);
        }
        boolean subscribeStatus = itemBean.getIs_open_remind() == 1;//是否订阅状态 true：已订阅
        // The tag holds the state as of the last bind or callback. The click handler reads it at
        // tap time instead of using the bind-time boolean, so a second tap sends the latest state.
        subscribeAction.setTag(R.id.spot14_tag_notice_item_status, subscribeStatus);
        subscribeAction.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(final View v) {
                // Without a user token, the tap shows a login toast and starts login for this
                // sign, and no remind request is sent.
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    CustomToast.showToast(mContext, R.string.spot_live_login, 100);
                    LoginUtil.getInstance(mContext).goLogin(sign, null);
                } else {
                    boolean tag = (boolean) v.getTag(R.id.spot14_tag_notice_item_status);
                    // The URL is looked up again on each tap from api_data and kept in remindurl,
                    // and the current state is passed as tag so the remind call knows which way to
                    // switch.
                    remindurl = ConfigureUtils.getUrl(api_data, "spot_notice_remind");
                    SpotUtil.setSpotNoticeRemind(mContext, remindurl, itemBean.getId(), tag, itemBean.getStart_time(), new SpotRemindListener() {
                        @Override
                        public void setRemindStatue(boolean remind_statue) {
                            // The view, its tag and itemBean.is_open_remind are all updated, so
                            // rebinding this row keeps the state.
                            v.setTag(R.id.spot14_tag_notice_item_status, remind_statue);
                            itemBean.setIs_open_remind(remind_statue ? 1 : 0);
                            if (remind_statue) {
                                subscribeAction.setText(ResourceUtils.getString(R.string.spot14_notice_remind_action1));
                                subscribeAction.setTextColor(0xffb7b7b7);
                                subscribeAction.setBackground(subscribeOFF);
                            } else {
                                subscribeAction.setText(ResourceUtils.getString(R.string.spot14_notice_remind_action0));
                                subscribeAction.setTextColor(mainColor);
                                subscribeAction.setBackground(subscribeOn);
                            }
                        }
                    });
                }
            }
        });

        // Only the picture opens the item; taps on the title, time or row background are not
        // handled here.
        picView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", itemBean.getId());
                if (TextUtils.equals(itemBean.getStyle(), "2")) { // 直播
                    // A live item whose time_status is 0 only shows a "not started" toast.
                    // Otherwise the live player opens with openLiveType "2".
                    if (itemBean.getTime_status() == 0) {//未开始
                        ToastUtil.showToast(mContext, ResourceUtils.getString(R.string.spot_live_no_start));
                        return;
                    }
                    bundle.putString("openLiveType", "2");
                    Go2Util.startDetailActivity(mContext, sign, "ModSpotStyle14LivePlay", null, bundle);
                } else if (!Util.isEmpty(itemBean.getOutlink())) {
                    //外链跳转
                    Map<String, String> paramMap = new HashMap<>();
                    paramMap.put("id", itemBean.getId());
                    paramMap.put("title", itemBean.getTitle());
                    // The target URL is built from the item's module_id with its id and title as
                    // parameters, and it goes to Go2Util.goTo together with the outlink. This
                    // branch runs only for non-live items that have an outlink.
                    String outUrl = Go2Util.join(itemBean.getModule_id(), "", paramMap);
                    Go2Util.goTo(mContext, outUrl, itemBean.getOutlink(), "", null);
                } else {
                    Go2Util.startDetailActivity(mContext, sign, className, null, bundle);
                }
            }
        });
    }

}
