/*
 * Shows spot items as image cards with a brief that each row can expand. The layout variant and
 * the sizes are fixed when the adapter is built. The constructor loads module_data for sign and
 * reads the detail class name, image scale, margins and corner radius from it. spreadMap records
 * the expanded state per position: clearData empties it, appendData adds false for each new
 * position, bind reads it back, and the expand icon toggles it. Items of type 2 are shown as a
 * topic banner, while the others show a status badge, title, participant count and start time.
 * Tapping a card navigates through Spot14Go2Util with the configured detail class name.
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

import java.util.ArrayList;
import java.util.Map;

public class ModSpotStyle14Adapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    private Context mContext;
    private String sign;
    private int imgWidth = 0;
    private int imgHeight = 0;
    private final String className;
    private final float leftRightSpace;
    private final float topBottomSpace;
    private final float cellImgCornerRadius;
    private Map<String, String> module_data;
    private SparseArray<Boolean> spreadMap;
    private boolean isPicCover = true;

    public ModSpotStyle14Adapter(Context mContext, String sign) {
        // Without the flag the cover-style layout and white expand icons are used.
        this(mContext, sign, true);
    }

    public ModSpotStyle14Adapter(Context mContext, String sign, boolean isPicCover) {
        super(mContext);
        this.mContext = mContext;
        this.sign = sign;
        spreadMap = new SparseArray<>();
        module_data = ConfigureUtils.getModuleData(sign);
        this.isPicCover = isPicCover;
        // This class name is passed to Spot14Go2Util on every card tap, with
        // "ModSpotStyle14LiveDetail" as the default.
        className = ConfigureUtils.getMultiValue(module_data, "attrs/spotLiveDetailStyle", "ModSpotStyle14LiveDetail");
        float picScale = ConfigureUtils.getMultiFloatNum(module_data, "attrs/spotListPicScale", 1);
        leftRightSpace = ConfigureUtils.getMultiFloatNum(module_data, "attrs/leftRightSpace", 0);
        topBottomSpace = ConfigureUtils.getMultiFloatNum(module_data, "attrs/topBottomSpace", 3);
        cellImgCornerRadius = ConfigureUtils.getMultiFloatNum(module_data, "attrs/cellImgCornerRadius", 0);
        imgWidth = Variable.WIDTH;
        // The cover always spans the screen width, and its height is width times spotListPicScale.
        // The default scale of 1 gives a square, for example 1080 × 1080.
        imgHeight = (int) (imgWidth * picScale);
    }

    @Override
    public void clearData() {
        super.clearData();
        spreadMap.clear();
    }

    @Override
    public void appendData(ArrayList data) {
        // After the superclass call, items holds the old and new entries. The loop adds collapsed
        // entries only for positions that spreadMap has not yet seen.
        super.appendData(data);
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                if (spreadMap == null || spreadMap.size() <= 0) {
                    spreadMap.put(i, false);
                } else {
                    // The size check only works while the keys run from 0 without gaps. For
                    // example, with 10 entries already stored and 5 items appended, items has 15
                    // entries and i = 10 to 14 get new false entries.
                    if (i >= spreadMap.size()) spreadMap.put(i, false);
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
        View view;
        if (isPicCover) {
            // Inflating with the parent but without attaching lets the root's layout attributes
            // resolve against the RecyclerView.
            view = LayoutInflater.from(mContext).inflate(R.layout.spot14_item_layout, parent, false);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.spot14_item_layout3, parent, false);
        }
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, final int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        final SpotBean itemBean = (SpotBean) items.get(position);
        // A null entry returns before any view is touched, so the row keeps whatever it showed
        // before.
        if (itemBean == null) return;
        RoundImageView img = (RoundImageView) holder.retrieveView(R.id.spot_subject_item_img);
        ImageView shake = (ImageView) holder.retrieveView(R.id.spot_subject_item_shake);
        LinearLayout layoutSub = (LinearLayout) holder.retrieveView(R.id.spot_subject_item_subscription);
        CircleImageView imgSub = (CircleImageView) holder.retrieveView(R.id.spot_subject_item_subscription_avatar);
        TextView txtSub = (TextView) holder.retrieveView(R.id.spot_subject_item_subscription_name);
        TextView txtTitle = (TextView) holder.retrieveView(R.id.spot_subject_item_title);
        LinearLayout layoutBrief = (LinearLayout) holder.retrieveView(R.id.spot_subject_item_brief);
        ImageView imgStatus = (ImageView) holder.retrieveView(R.id.spot_subject_item_status);
        TextView txtNum = (TextView) holder.retrieveView(R.id.spot_starshow_item_num);
        TextView txtTime = (TextView) holder.retrieveView(R.id.spot_subject_item_time);
        View spaceView = holder.retrieveView(R.id.spot_subject_item_space);
        RelativeLayout viewLayout = (RelativeLayout) holder.retrieveView(R.id.spot_subject_item_view);
        TextView viewTitle = (TextView) holder.retrieveView(R.id.spot_subject_item_view_title);
        TextView viewBrief = (TextView) holder.retrieveView(R.id.spot_subject_item_view_brief);
        final ImageView expandIv = (ImageView) holder.retrieveView(R.id.spot14_expand_iv);
        final RelativeLayout briefLayout = (RelativeLayout) holder.retrieveView(R.id.spot14_brief_layout);
        TextView briefTv = (TextView) holder.retrieveView(R.id.spot14_brief_tv);
        // With an empty brief the expand icon is hidden, so the row cannot be expanded. The brief
        // text is set only when there is one.
        if (TextUtils.isEmpty(itemBean.getBrief())) {
            ResourceUtils.setVisibility(expandIv,  View.GONE);
        } else {
            ResourceUtils.setVisibility(expandIv,  View.VISIBLE);
            briefTv.setText(itemBean.getBrief());
        }
        // The expanded state is restored from spreadMap on every bind, so a recycled view shows
        // this row's state and not the state of the row it last displayed.
        if (spreadMap != null && spreadMap.get(position)) {
            setExpandPic(expandIv, true);
            briefLayout.setVisibility(View.VISIBLE);
        } else {
            setExpandPic(expandIv, false);
            briefLayout.setVisibility(View.GONE);
        }
        // Size and margins are written on every bind. For example, the default topBottomSpace of 3
        // gives a 3dp gap under the image and no side margins.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) img.getLayoutParams();
        layoutParams.width = imgWidth;
        layoutParams.height = imgHeight;
        int leftSpace = Util.dip2px(leftRightSpace);
        int rightSpace = Util.dip2px(leftRightSpace);
        int bottomSpace = Util.dip2px(topBottomSpace);
        layoutParams.setMargins(leftSpace, 0, rightSpace, bottomSpace);
        img.setLayoutParams(layoutParams);
        // The image gets the configured radius as a plain int, while the mask below converts the
        // same value to pixels for each corner.
        img.setBorderRadius((int) cellImgCornerRadius);
        // The null check allows a layout without the mask view.
        if (shake != null) {
            if (cellImgCornerRadius > 0) {
                // A positive radius replaces the stock mask with a drawable running from
                // transparent to dark, rounded on all four corners to match the image.
                shake.setBackground(ShapeUtil.getRoundDrawable(2, new int[] {Color.parseColor("#00000000"), Color.parseColor("#CC000000")}, Util.dip2px(cellImgCornerRadius), Util.dip2px(cellImgCornerRadius), Util.dip2px(cellImgCornerRadius), Util.dip2px(cellImgCornerRadius)));
            } else {
                shake.setBackground(ThemeUtil.getDrawable(R.drawable.spot14_mask));
            }
        }
        // The spacer is shown only under the last item, to give the list extra space at its end.
        if (position != items.size() - 1) {
            Util.setVisibility(spaceView, View.GONE);
        } else {
            Util.setVisibility(spaceView, View.VISIBLE);
        }
        SpotUtil.loadImage(mContext, itemBean.getIndexPic(), img, imgWidth, imgHeight, ImageLoaderUtil.loading_400);
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Spot14Go2Util.go2Spot(mContext, itemBean, sign, module_data, className);
            }
        });
        expandIv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Toggling changes spreadMap and the views directly without notifying the adapter.
                // setExpandPic keeps the icon in step with the brief's visibility.
                if (spreadMap == null || spreadMap.size() <= 0) {
                    return;
                }
                if (spreadMap.get(position)) {
                    ResourceUtils.setVisibility(briefLayout,  View.GONE);
                    spreadMap.put(position, false);
                    setExpandPic(expandIv, false);
                } else {
                    ResourceUtils.setVisibility(briefLayout,  View.VISIBLE);
                    spreadMap.put(position, true);
                    setExpandPic(expandIv, true);
                }
            }
        });
        // Type 2 items hide the live-style title, brief and subscription views and show a banner,
        // with the title wrapped as "# title #".
        if (itemBean.getType() == 2) {
            Util.setVisibility(txtTitle, View.GONE);
            Util.setVisibility(layoutBrief, View.GONE);
            Util.setVisibility(layoutSub, View.GONE);
            Util.setVisibility(viewLayout, View.VISIBLE);
            Util.setText(viewTitle, "# " + itemBean.getTitle() + " #");
            Util.setText(viewBrief, itemBean.getBrief());
        } else {
            Util.setVisibility(txtTitle, View.VISIBLE);
            Util.setVisibility(layoutBrief, View.VISIBLE);
            Util.setVisibility(viewLayout, View.GONE);
            //状态
            if (itemBean.getTime_status() == 0) {
                Util.setVisibility(imgStatus, View.VISIBLE);
                ThemeUtil.setImageResource(imgStatus, R.drawable.spot14_preview);
            } else if (itemBean.getTime_status() == 1) {
                Util.setVisibility(imgStatus, View.VISIBLE);
                ThemeUtil.setImageResource(imgStatus, R.drawable.spot14_live);
            } else if (itemBean.getTime_status() == 2) {
                Util.setVisibility(imgStatus, View.VISIBLE);
                ThemeUtil.setImageResource(imgStatus, R.drawable.spot14_review);
            } else {
                Util.setVisibility(imgStatus, View.GONE);
            }
            //标题
            Util.setText(txtTitle, itemBean.getTitle());
            //数量
            int nNum = ConvertUtils.toInt(itemBean.getClickCount());
            String strNum = "";
            // Counts above 10000 are shown in units of 万. For example, 12345 becomes 1.2345 and is
            // then rounded to one place, while exactly 10000 stays "10000". Negative counts are
            // shown as "0".
            if (nNum > 10000) {
                float tmpNum = (float) (nNum * 1.0 / 10000.0);
                strNum = ConvertUtils.round(tmpNum, 1) + "万";
            } else {
                if (nNum >= 0) {
                    strNum = "" + nNum;
                } else {
                    strNum = "0";
                }
            }
            Util.setText(txtNum, strNum + "人参加");
            //时间
            Util.setText(txtTime, MXUTimeFormatUtil.getChangeChengSpotTime(itemBean.getStart_time()));
        }
    }

    /**
     * The icon depends on both the expanded state and the layout variant: close or expand in the
     * cover layout, and the gray collapse or expand icons in the other.
     */
    private void setExpandPic(ImageView expandIv, boolean isExpand) {
        if (isExpand) {
            ThemeUtil.setImageResource(expandIv, isPicCover ? R.drawable.spot14_close : R.drawable.spot14_collapse_gray);
        } else {
            ThemeUtil.setImageResource(expandIv, isPicCover ? R.drawable.spot14_expand : R.drawable.spot14_expand_gray);
        }
    }

    /**
     * Only items with an outlink trigger a request. The URL comes from api/tuwenol_detail with
     * "&id=" and the item id appended, and null is passed for both further request arguments.
     */
    protected void statisticsClick(SpotBean newsBean) {
        if (!TextUtils.isEmpty(newsBean.getOutlink())) {
            String url = ConfigureUtils.getUrl(ConfigureUtils.getMultiValue(module_data, "api/tuwenol_detail", ""));
            url = url + "&id=" + newsBean.getId();
            DataRequestUtil.getInstance(mContext).request(url, null, null);
        }
    }
}
