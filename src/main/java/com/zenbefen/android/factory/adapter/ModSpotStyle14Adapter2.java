/*
 * Binds live-stream list cells for one configured module, with one full-width cover per row. The
 * constructor reads the module's settings once through the sign. Those settings fix the detail
 * page name, the spacing, the corner radius, the cover size and whether share titles carry the
 * stream status. onBindViewHolder sizes and fills each cell, switching between a topic block for
 * type 2 items and the regular layout with status badge, view count, start time and publisher.
 * Tapping a cell opens the detail page, while the share button runs sharePage, which builds a
 * Bundle around the link from getShareUrl and hands it to the share screen.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.constants.ShareVariable;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modspotstyle14.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.MXUTimeFormatUtil;
import com.zenbefen.android.factory.util.Spot14Go2Util;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.Map;

/***
 * 直播（一组移行）
 *
 */
public class ModSpotStyle14Adapter2 extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

    private Context mContext;
    /**
     * Module settings looked up by sign; read in the constructor and used again at click time for
     * navigation and the statistics URL.
     */
    private Map<String, String> module_data;
    /**
     * Detail page style passed to go2Spot, defaulting to ModSpotStyle14LiveDetail when the setting
     * is absent.
     */
    private final String className;
    /**
     * In dp; converted to pixels at bind time and applied as both side margins of the cover.
     */
    private final float leftRightSpace; //左右间距
    /**
     * In dp, default 3; used here only as the cover's bottom margin.
     */
    private final float topBottomSpace; //上下间距
    /**
     * Passed unconverted to the cover view but converted through dip2px for the mask corners; 0 or
     * less selects the themed mask drawable instead.
     */
    private final float cellImgCornerRadius;//cell图圆角半径
    /**
     * Cover size in pixels, fixed once in the constructor so every cell gets the same dimensions.
     */
    private int imgWidth = 0;
    private int imgHeight = 0;
    private String sign;
    /**
     * When true the share title is prefixed with the status text and a colon; read from
     * attrs/shareTitleIsShowStatus, shown by default.
     */
    private boolean shareTitleIsShowStatus = true;

    public ModSpotStyle14Adapter2(Context context, String sign) {
        super(context);
        this.mContext = context;
        this.sign = sign;
        module_data = ConfigureUtils.getModuleData(sign);
        className = ConfigureUtils.getMultiValue(module_data, "attrs/spotLiveDetailStyle", "ModSpotStyle14LiveDetail");
        // Height-to-width ratio of the cover; the default 1 gives a square image.
        float ratio = ConfigureUtils.getMultiFloatNum(module_data, "attrs/spotListPicScale", 1);

        leftRightSpace = ConfigureUtils.getMultiFloatNum(module_data, "attrs/leftRightSpace", 0);
        topBottomSpace = ConfigureUtils.getMultiFloatNum(module_data, "attrs/topBottomSpace", 3);
        cellImgCornerRadius = ConfigureUtils.getMultiFloatNum(module_data, "attrs/cellImgCornerRadius", 0);
        // 分享标题是否显示直播状态 默认显示
        shareTitleIsShowStatus = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/shareTitleIsShowStatus", "1"), true);

        // The cover spans the full Variable.WIDTH, and its height follows the ratio with the
        // fraction dropped by the int cast: width 1080 and ratio 0.5625 give 607.5, stored as 607.
        imgWidth = Variable.WIDTH;
        imgHeight = (int) (imgWidth * ratio);
    }

    @Override
    public RVBaseViewHolder getViewHolder(View convertView) {
        return new RVBaseViewHolder(convertView);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Every row inflates the same layout; viewType and isItem are not consulted.
        View mainView = LayoutInflater.from(mContext).inflate(R.layout.spot14_item_layout2, parent, false);
        return new RVBaseViewHolder(mainView);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder viewHolder, final int position, boolean isItem) {
        // The base adapter's binding runs first, then this cell's own fields are filled.
        super.onBindViewHolder(viewHolder, position, isItem);
        final SpotBean itemBean = (SpotBean) items.get(position);
        // A null entry returns early and leaves the recycled views as they were.
        if (itemBean == null) {
            return;
        }
        RoundedImageView cover_img = (RoundedImageView) viewHolder.retrieveView(R.id.spot_subject_item_img);
        ImageView mask_img = (ImageView) viewHolder.retrieveView(R.id.spot_subject_item_shake);
        LinearLayout subscription_layout = (LinearLayout) viewHolder.retrieveView(R.id.spot_subject_item_subscription);
        CircleImageView subscription_avatar = (CircleImageView) viewHolder.retrieveView(R.id.spot_subject_item_subscription_avatar);
        TextView subscription_name = (TextView) viewHolder.retrieveView(R.id.spot_subject_item_subscription_name);
        TextView spot_title = (TextView) viewHolder.retrieveView(R.id.spot_subject_item_title);
        LinearLayout brief_layout = (LinearLayout) viewHolder.retrieveView(R.id.spot_subject_item_brief);
        ImageView time_status = (ImageView) viewHolder.retrieveView(R.id.spot_subject_item_status);
        TextView click_num = (TextView) viewHolder.retrieveView(R.id.spot_starshow_item_num);
        TextView spot_time = (TextView) viewHolder.retrieveView(R.id.spot_subject_item_time);

        RelativeLayout spotview_layout = (RelativeLayout) viewHolder.retrieveView(R.id.spot_subject_item_view);
        TextView spotview_title = (TextView) viewHolder.retrieveView(R.id.spot_subject_item_view_title);
        TextView spotview_brief = (TextView) viewHolder.retrieveView(R.id.spot_subject_item_view_brief);

        ImageView share_btn = (ImageView) viewHolder.retrieveView(R.id.spot_list_share);


        // The cover is forced to the constructor's size, with side margins of leftRightSpace, a
        // bottom margin of topBottomSpace and no top margin, all converted from dp.
        RelativeLayout.LayoutParams maxImgLayoutParams = (RelativeLayout.LayoutParams) cover_img.getLayoutParams();
        maxImgLayoutParams.width = imgWidth;
        maxImgLayoutParams.height = imgHeight;
        maxImgLayoutParams.setMargins(Util.dip2px(leftRightSpace), 0, Util.dip2px(leftRightSpace), Util.dip2px(topBottomSpace));
        cover_img.setLayoutParams(maxImgLayoutParams);
        cover_img.setCornerRadius(cellImgCornerRadius);
        // With rounded covers the overlay is built as a shape from a transparent and a translucent
        // black color, with the same pixel radius on all four corners so it follows the cover's
        // rounded edges; otherwise the theme's mask drawable is used.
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
        // The picture is requested at the same pixel size the layout params fixed above.
        SpotUtil.loadImage(mContext, itemBean.getIndexPic(), cover_img, imgWidth, imgHeight, ImageLoaderUtil.loading_400);
        // The whole cell opens the detail page, passing the item, the sign, the module settings
        // and the configured className.
        viewHolder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Spot14Go2Util.go2Spot(mContext, itemBean, sign, module_data, className);
            }
        });
        // The share button has its own listener, so its taps go to sharePage rather than the
        // cell's navigation.
        share_btn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                sharePage(itemBean);
            }
        });


        // Type 2 items show only the topic block, with the title wrapped as "# title #", and the
        // regular title, brief row and publisher row are hidden; the status badge is not touched
        // in this branch.
        if (itemBean.getType() == 2) {
            Util.setVisibility(spot_title, View.GONE);
            Util.setVisibility(brief_layout, View.GONE);
            Util.setVisibility(subscription_layout, View.GONE);
            Util.setVisibility(spotview_layout, View.VISIBLE);
            Util.setText(spotview_title, "# " + itemBean.getTitle() + " #");
            Util.setText(spotview_brief, itemBean.getBrief());
        } else {
            // Other types restore the regular title and brief row and hide the topic block,
            // because a recycled cell may last have shown a type 2 item.
            Util.setVisibility(spot_title, View.VISIBLE);
            Util.setVisibility(brief_layout, View.VISIBLE);
            Util.setVisibility(spotview_layout, View.GONE);

            // time_status values 0, 1 and 2 each pick their own badge drawable; any other value
            // hides the badge.
            if (itemBean.getTime_status() == 0) {
                Util.setVisibility(time_status, View.VISIBLE);
                ThemeUtil.setImageResource(time_status, R.drawable.spot14_preview);
            } else if (itemBean.getTime_status() == 1) {
                Util.setVisibility(time_status, View.VISIBLE);
                ThemeUtil.setImageResource(time_status, R.drawable.spot14_live2);
            } else if (itemBean.getTime_status() == 2) {
                Util.setVisibility(time_status, View.VISIBLE);
                ThemeUtil.setImageResource(time_status, R.drawable.spot14_review2);
            } else {
                Util.setVisibility(time_status, View.GONE);
            }
            Util.setText(spot_title, itemBean.getTitle());
            // Counts above 10000 are shown in units of 万 with one decimal: 25340 becomes 2.534,
            // rounded to 2.5万. Exactly 10000 stays 10000, and a negative count shows 0.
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
            // The publisher row appears only when the item has a subscribe object, with its avatar
            // loaded at 17dp square.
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


    /**
     * Builds the share Bundle for one item and opens the share screen for this module's sign.
     */
    private void sharePage(SpotBean spotBean) {
        if (spotBean == null) {
            return;
        }
        String indexPic = "";
        // A missing picture or an empty URL gives an empty string, and any exception while reading
        // it is printed and also leaves it empty.
        try {
            indexPic = spotBean.getIndexPic() == null || TextUtils.isEmpty(spotBean.getIndexPic().getUrl()) ? "" : spotBean.getIndexPic().url;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Status text follows the same 0, 1, 2 mapping as the list badge; other values leave it
        // empty, so a status-prefixed title then starts with only the colon.
        String statusStr = "";
        if (spotBean.getTime_status() == 0) {
            statusStr = ResourceUtils.getString(R.string.spot_notice);
        } else if (spotBean.getTime_status() == 1) {
            statusStr = ResourceUtils.getString(R.string.spot_living);
        } else if (spotBean.getTime_status() == 2) {
            statusStr = ResourceUtils.getString(R.string.spot_record);
        }
        Bundle bundle = new Bundle();
        // The brief passes through ShareUtils.getShareContent before it becomes the share body.
        bundle.putString("content", ShareUtils.getShareContent(spotBean.getBrief()));
        if (shareTitleIsShowStatus) {
            bundle.putString("title", statusStr + ":" + spotBean.getTitle());
        } else {
            bundle.putString("title", spotBean.getTitle());
        }
        bundle.putString("content_url", getShareUrl(spotBean));
        // The picture URL is sized to 640 by 480 dp, converted to pixels.
        bundle.putString("pic_url", Util.getImageUrlByWidthHeight(indexPic, SizeUtils.dp2px(640), SizeUtils.dp2px(480)));
        bundle.putSerializable("CloudStatisticsbean", SpotUtil.getCloudBean(spotBean));
        Go2Util.goShareActivity(mContext, sign, bundle, null);
    }

    /**
     * Uses the platform share link for spot_live when a share URL prefix is configured. When the
     * prefix is unset or the link comes back empty, it falls back to content_url, then share_url,
     * and tags the result with _hgOutLink and the item id.
     */
    private String getShareUrl(SpotBean spotBean) {
        String shareUrl = "";
        if (!TextUtils.isEmpty(ShareVariable.share_url_prefix)) {
            shareUrl = ShareUtils.getShareLink("spot_live", spotBean.getId(), null, null);
        }
        if (Util.isEmpty(shareUrl)) {
            if (!TextUtils.isEmpty(spotBean.getContent_url())) {
                shareUrl = spotBean.getContent_url();
            } else {
                shareUrl = spotBean.getShare_url();
            }
            if (!TextUtils.isEmpty(shareUrl)) {
                // The separator depends on whether a query already exists: page?x=1 becomes
                // page?x=1&_hgOutLink=tuwenol/tuwenol&id=5, while page becomes
                // page?_hgOutLink=tuwenol/tuwenol&id=5. An empty fallback is returned without the
                // suffix.
                if (shareUrl.contains("?")) {
                    shareUrl += "&_hgOutLink=tuwenol/tuwenol&id=" + spotBean.getId();
                } else {
                    shareUrl += "?_hgOutLink=tuwenol/tuwenol&id=" + spotBean.getId();
                }
            }
        }
        return shareUrl;
    }
}
