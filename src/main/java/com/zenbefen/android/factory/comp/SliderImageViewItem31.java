/*
 * One slider page. It shows an image inset 15 dp on each side, a live-status badge at the top
 * start corner, a 34 dp title background strip along the bottom, and a single-line white title
 * over that strip. initView builds a RoundedImageView when slider_item_image_corner is nonzero and
 * a plain ImageView otherwise. CompSliderStyle31View fills each page through setTitleTextView and
 * showLiving.
 */
package com.zenbefen.android.factory.comp;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.comp.CompSliderStyle31.R;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;
import com.zenbefen.android.util.SizeUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.Map;

public class SliderImageViewItem31 extends SliderImageViewItem {

    private TextView titleTextView;
    private ImageView livingStatus;
    private ImageView titleBg;
    /**
     * Inset in dp used for the image on both sides, the badge's start edge and both sides of the
     * title strip.
     */
    public static final int MARGIN_LEFT = 15;
    private static final int TITLE_LINES = 1;
    private int btnColor;

    public SliderImageViewItem31(Context context, Map<String, String> data) {
        super(context, data);
        if(data != null){
            // Corner radius in dp, 3 when unset; 0 turns rounding off in initView.
            slider_item_image_corner = ConfigureUtils.getMultiNum(data, "attrs/CompSlider/slide_circular_bead", 3);
            btnColor = ModuleData.getButtonBgColor(data, "#00B7EE");
        }
    }

    @Override
    protected void initView() {
        // With the default radius of 3, the image becomes a RoundedImageView with a corner radius
        // of dip2px(3) pixels.
        contentShowCircularBead = (slider_item_image_corner!=0);
        if(contentShowCircularBead){
            imageView = new RoundedImageView(mContext, null);
            ((RoundedImageView)imageView).setCornerRadius(Util.dip2px(slider_item_image_corner));
        }else{
            imageView = new ImageView(mContext, null);
        }
        RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        par.setMargins(SizeUtils.dp2px(MARGIN_LEFT),0,SizeUtils.dp2px(MARGIN_LEFT),0);
        addView(imageView, par);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The badge starts visible with the in-progress image until showLiving picks a state.
        livingStatus = new ImageView(getContext());
        livingStatus.setImageResource(R.drawable.slider31_living);
        RelativeLayout.LayoutParams livingStatusLayoutParams = new RelativeLayout.LayoutParams(
                SizeUtils.dp2px(60),
                SizeUtils.dp2px(24)
        );
        livingStatusLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        livingStatusLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        livingStatusLayoutParams.setMargins(SizeUtils.dp2px(MARGIN_LEFT),0,0,0);
        addView(livingStatus,livingStatusLayoutParams);

        titleBg = new ImageView(getContext());
        titleBg.setImageResource(R.drawable.slider31_title_bg);
        RelativeLayout.LayoutParams titleBgLayoutPars = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                SizeUtils.dp2px(34)
        );
        titleBgLayoutPars.setMargins(SizeUtils.dp2px(MARGIN_LEFT),0,SizeUtils.dp2px(MARGIN_LEFT),0);
        titleBgLayoutPars.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        titleBgLayoutPars.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(titleBg,titleBgLayoutPars);

        // The title is 250 dp wide and pinned to the bottom start corner, so it sits over the 34
        // dp strip added just before it.
        titleTextView = getTagText();
        RelativeLayout.LayoutParams titleTextViewLayoutPars = new RelativeLayout.LayoutParams(
                SizeUtils.dp2px(250),
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        titleTextViewLayoutPars.addRule(RelativeLayout.ALIGN_PARENT_START);
        titleTextViewLayoutPars.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        titleTextViewLayoutPars.addRule(RelativeLayout.BELOW);
        titleTextViewLayoutPars.setMargins(SizeUtils.dp2px(23),SizeUtils.dp2px(3),SizeUtils.dp2px(3),SizeUtils.dp2px(8));
        addView(titleTextView,titleTextViewLayoutPars);
        //设置点击效果布局
        initSliderTitleView();
    }

    public void setTitleTextView(String title){
        titleTextView.setText(title);
    }

    /**
     * "1", "2" and "3" pick the begin, in-progress and end badge images, and any other string
     * hides the badge. A null type throws NullPointerException from the string switch, so callers
     * must pass a non-null value.
     */
    public void showLiving(String type){
        switch (type){
            case "1":
                livingStatus.setVisibility(VISIBLE);
                livingStatus.setImageResource(R.drawable.slider31_living_begin);
                break;
            case "2":
                livingStatus.setVisibility(VISIBLE);
                livingStatus.setImageResource(R.drawable.slider31_living);
                break;
            case "3":
                livingStatus.setVisibility(VISIBLE);
                livingStatus.setImageResource(R.drawable.slider31_living_end);
                break;
            default:
                livingStatus.setVisibility(GONE);
        }
    }

    /**
     * Text longer than the single allowed line is cut off with an ellipsis at the end.
     */
    private TextView getTagText() {
        TextView tagText = Util.getNewTextView(mContext);
        tagText.setTextColor(Color.WHITE);
        tagText.setTextSize(15f);
        tagText.setLines(TITLE_LINES);
        tagText.setEllipsize(TextUtils.TruncateAt.END);
        return tagText;
    }
}
