/*
 * Binds live-stream list cells for one configured module, with each cover inset by side margins
 * and able to carry a collapsible brief. The constructor reads the module's settings by sign and
 * fixes the cover size. spreadMap records for each position whether the brief is expanded, and
 * clearData and appendData keep its keys in step with items. onBindViewHolder reads that state,
 * sizes the cover, adds a trailing spacer on the last row and fills either the topic block for
 * type 2 or the regular layout. Tapping a cell opens the detail page named by the module setting.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modspotstyle14.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.ui.views.imageview.RoundImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.MXUTimeFormatUtil;
import com.zenbefen.android.factory.util.Spot14Go2Util;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.Map;

/***
 * 直播(二组移行）
 *
 */
public class ModSpotStyle14Adapter3 extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

    private Context mContext;
    /**
     * Keyed by list position: appendData seeds new positions with false and clearData empties it,
     * so it must stay in step with items.
     */
    private SparseArray<Boolean> spreadMap; // 存放简介的展开状态
    private Map<String, String> module_data;
    /**
     * Detail page style passed to go2Spot, defaulting to ModSpotStyle14LiveDetail.
     */
    private final String className;
    private final float leftRightSpace; //左右间距
    private final float topBottomSpace; //上下间距
    /**
     * Cast to int for the cover's border radius and converted with dip2px for the mask corners; 0
     * or less selects the themed mask.
     */
    private final float cellImgCornerRadius;//cell图圆角半径
    /**
     * Cover size in pixels, fixed once in the constructor so every cell gets the same dimensions.
     */
    private int imgWidth = 0;
    private int imgHeight = 0;
    private String sign;

    public ModSpotStyle14Adapter3(Context context, String sign) {
        super(context);
        this.mContext = context;
        this.sign = sign;
        this.spreadMap = new SparseArray<>();
        module_data = ConfigureUtils.getModuleData(sign);
        className = ConfigureUtils.getMultiValue(module_data, "attrs/spotLiveDetailStyle", "ModSpotStyle14LiveDetail");
        // Height-to-width ratio of the cover; the default 1 gives a square.
        float ratio = ConfigureUtils.getMultiFloatNum(module_data, "attrs/spotListPicScale", 1);

        leftRightSpace = ConfigureUtils.getMultiFloatNum(module_data, "attrs/leftRightSpace", 0);
        topBottomSpace = ConfigureUtils.getMultiFloatNum(module_data, "attrs/topBottomSpace", 3);
        cellImgCornerRadius = ConfigureUtils.getMultiFloatNum(module_data, "attrs/cellImgCornerRadius", 0);

        // The width leaves room for both side margins: with Variable.WIDTH 1080 and 30 px on each
        // side, the cover is 1020 wide. A ratio of 0.5 then makes it 510 tall, and the int cast
        // drops any fraction.
        imgWidth = Variable.WIDTH - SizeUtils.dp2px(leftRightSpace) * 2;
        imgHeight = (int) (imgWidth * ratio);

    }

    @Override
    public void clearData() {
        // Expansion states belong to the old rows, so they are dropped together with the data.
        super.clearData();
        spreadMap.clear();
    }

    @Override
    public void appendData(ArrayList items) {
        // super.appendData runs first, so this.items already includes the new rows when the loop
        // seeds their states.
        super.appendData(items);
        // Existing positions keep their state, and only indices at or past the map's size get
        // false: with 10 tracked rows and 5 appended, indices 10 to 14 are added. The size
        // comparison depends on keys running from 0 without gaps, which clearData and this loop
        // keep.
        if (this.items != null && this.items.size() > 0) {
            for (int i = 0; i < this.items.size(); i++) {
                if (spreadMap != null && spreadMap.size() > 0) {
                    if (i >= spreadMap.size()) {
                        spreadMap.put(i, false);
                    }
                } else {
                    spreadMap.put(i, false);
                }
            }
        }
    }

    @Override
    public RVBaseViewHolder getViewHolder(View convertView) {
        return new RVBaseViewHolder(convertView);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Every row inflates the same layout; viewType and isItem are not consulted.
        View mainView = LayoutInflater.from(mContext).inflate(R.layout.spot14_item_layout4, parent, false);
        return new RVBaseViewHolder(mainView);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder viewHolder, final int position, boolean isItem) {
        super.onBindViewHolder(viewHolder, position, isItem);
        final SpotBean itemBean = (SpotBean) items.get(position);
        if (itemBean == null) {
            return;
        }
        RoundImageView cover_img = (RoundImageView) viewHolder.retrieveView(R.id.spot_subject_item_img);
        ImageView mask_img = (ImageView) viewHolder.retrieveView(R.id.spot_subject_item_shake);
        LinearLayout subscription_layout = (LinearLayout) viewHolder.retrieveView(R.id.spot_subject_item_subscription);
        CircleImageView subscription_avatar = (CircleImageView) viewHolder.retrieveView(R.id.spot_subject_item_subscription_avatar);
        TextView subscription_name = (TextView) viewHolder.retrieveView(R.id.spot_subject_item_subscription_name);
        TextView spot_title = (TextView) viewHolder.retrieveView(R.id.spot_subject_item_title);
        LinearLayout brief_layout = (LinearLayout) viewHolder.retrieveView(R.id.spot_subject_item_brief);
        ImageView time_status = (ImageView) viewHolder.retrieveView(R.id.spot_subject_item_status);
        TextView click_num = (TextView) viewHolder.retrieveView(R.id.spot_starshow_item_num);
        TextView spot_time = (TextView) viewHolder.retrieveView(R.id.spot_subject_item_time);

        View spot_space = viewHolder.retrieveView(R.id.spot_subject_item_space);
        RelativeLayout spotview_layout = (RelativeLayout) viewHolder.retrieveView(R.id.spot_subject_item_view);
        TextView spotview_title = (TextView) viewHolder.retrieveView(R.id.spot_subject_item_view_title);
        TextView spotview_brief = (TextView) viewHolder.retrieveView(R.id.spot_subject_item_view_brief);

        ImageView expand_img = (ImageView) viewHolder.retrieveView(R.id.spot14_expand_iv);
        RelativeLayout spotbrief_layout = (RelativeLayout) viewHolder.retrieveView(R.id.spot14_brief_layout);
        TextView spotbrief_tv = (TextView) viewHolder.retrieveView(R.id.spot14_brief_tv);

        // The expand icon is hidden in both branches. A non-empty brief is copied into the
        // expandable text, while an empty one leaves whatever text that view held before.
        if (TextUtils.isEmpty(itemBean.getBrief())) {
            ResourceUtils.setVisibility(expand_img, View.GONE);
        } else {
            ResourceUtils.setVisibility(expand_img, View.GONE);
            spotbrief_tv.setText(itemBean.getBrief());
        }
        // A stored true shows the brief block with the close icon; false hides the block and shows
        // the expand icon.
        if (spreadMap != null && spreadMap.get(position)) {
            setExpandPic(expand_img, true);
            spotbrief_layout.setVisibility(View.VISIBLE);
        } else {
            setExpandPic(expand_img, false);
            spotbrief_layout.setVisibility(View.GONE);
        }

        // The cover gets the constructor's size, side margins and a top margin of topBottomSpace,
        // all converted from dp, with no bottom margin.
        RelativeLayout.LayoutParams maxImgLayoutParams = (RelativeLayout.LayoutParams) cover_img.getLayoutParams();
        maxImgLayoutParams.width = imgWidth;
        maxImgLayoutParams.height = imgHeight;
        maxImgLayoutParams.setMargins(SizeUtils.dp2px(leftRightSpace), SizeUtils.dp2px(topBottomSpace), SizeUtils.dp2px(leftRightSpace), 0);
        cover_img.setLayoutParams(maxImgLayoutParams);
        // The int cast truncates the configured radius, so 4.5 becomes 4.
        cover_img.setBorderRadius((int) cellImgCornerRadius);

        // The mask view is optional in this layout. When present, it gets a rounded shape built
        // from a transparent and a translucent black color at the pixel radius on every corner, or
        // the theme mask when the radius is 0 or less.
        if (mask_img != null) {
            if (cellImgCornerRadius > 0) {
                mask_img.setBackground(ShapeUtil.getRoundDrawable(2,
                        new int[]{
                                Color.parseColor("#00000000"), Color.parseColor("#CC000000")
                        }, Util.dip2px(cellImgCornerRadius),
                        Util.dip2px(cellImgCornerRadius),
                        Util.dip2px(cellImgCornerRadius),
                        Util.dip2px(cellImgCornerRadius)));
            } else {
                mask_img.setBackground(ThemeUtil.getDrawable(R.drawable.spot14_mask));
            }
        }


        // Only the last row shows the spacer: with 5 items, position 4 shows it and positions 0 to
        // 3 hide it. Both cases are set on every bind because rows are recycled.
        if (position != items.size() - 1) {
            Util.setVisibility(spot_space, View.GONE);
        } else {
            Util.setVisibility(spot_space, View.VISIBLE);
        }
        SpotUtil.loadImage(mContext, itemBean.getIndexPic(), cover_img, imgWidth, imgHeight, ImageLoaderUtil.loading_400);
        // The whole cell opens the detail page with the item, the sign, the module settings and
        // className; this layout has no share action.
        viewHolder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Spot14Go2Util.go2Spot(mContext, itemBean, sign, module_data, className);
            }
        });

        // Type 2 shows only the topic block, with the title wrapped as "# title #". Other types
        // restore the regular title and brief row and hide the topic block, because a recycled
        // cell may have shown either kind.
        if (itemBean.getType() == 2) {
            Util.setVisibility(spot_title, View.GONE);
            Util.setVisibility(brief_layout, View.GONE);
            Util.setVisibility(subscription_layout, View.GONE);
            Util.setVisibility(spotview_layout, View.VISIBLE);
            Util.setText(spotview_title, "# " + itemBean.getTitle() + " #");
            Util.setText(spotview_brief, itemBean.getBrief());
        } else {
            Util.setVisibility(spot_title, View.VISIBLE);
            Util.setVisibility(brief_layout, View.VISIBLE);
            Util.setVisibility(spotview_layout, View.GONE);

            // Badges follow time_status 0, 1 and 2, and any other value hides the badge.
            if (itemBean.getTime_status() == 0) {
                Util.setVisibility(time_status, View.VISIBLE);
                ThemeUtil.setImageResource(time_status, R.drawable.spot14_preview);
            } else if (itemBean.getTime_status() == 1) {
                Util.setVisibility(time_status, View.VISIBLE);
                ThemeUtil.setImageResource(time_status, R.drawable.spot14_live);
            } else if (itemBean.getTime_status() == 2) {
                Util.setVisibility(time_status, View.VISIBLE);
                ThemeUtil.setImageResource(time_status, R.drawable.spot14_review);
            } else {
                Util.setVisibility(time_status, View.GONE);
            }
            Util.setText(spot_title, itemBean.getTitle());
            // Counts above 10000 are shown in units of 万 with one decimal: 38210 becomes 3.821,
            // rounded to 3.8万. 10000 itself stays as it is, and negatives show 0.
            int clickCount = ConvertUtils.toInt(itemBean.getClickCount());
            String numStr = "";
            if (clickCount > 10000) {
                numStr = ConvertUtils.round((float) (clickCount * 1.0 / 10000), 1) + "万";
            } else if (clickCount >= 0) {
                numStr = clickCount + "";
            } else {
                numStr = "0";
            }
            Util.setText(click_num, numStr);
            Util.setText(spot_time, MXUTimeFormatUtil.getChangeChengSpotTime(itemBean.getStart_time()));
            // The publisher row appears only when subscribe is present, with the avatar loaded at
            // 17dp square.
            if (itemBean.getSubscribe() == null) {
                Util.setVisibility(subscription_layout, View.GONE);
            } else {
                Util.setVisibility(subscription_layout, View.VISIBLE);
                ImageLoaderUtil.loadingImg(mContext, itemBean.getSubscribe().getIndexpic(), subscription_avatar, Util.dip2px(17), Util.dip2px(17));
                Util.setText(subscription_name, itemBean.getSubscribe().getName());
            }
        }
    }

    /**
     * A true argument means the brief is open, so the close drawable is shown; false shows the
     * expand drawable.
     */
    private void setExpandPic(ImageView expand_img, boolean close) {
        if (close) {
            ThemeUtil.setImageResource(expand_img, R.drawable.spot14_close);
        } else {
            ThemeUtil.setImageResource(expand_img, R.drawable.spot14_expand);
        }
    }

    /**
     * Sends a statistics request only for items with an outlink: the configured api/tuwenol_detail
     * URL followed by &id and the item id, passed with null for the other two arguments.
     */
    protected void statisticsClick(SpotBean newsBean) {
        if (TextUtils.isEmpty(newsBean.getOutlink())) {
            return;
        }
        final String url = ConfigureUtils.getMultiValue(module_data, "api/tuwenol_detail", "");
        String uurl = ConfigureUtils.getUrl(url) + "&id=" + newsBean.getId();
        DataRequestUtil.getInstance(mContext).request(uurl, null, null);
    }
}
