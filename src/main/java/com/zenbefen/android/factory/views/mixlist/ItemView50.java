/*
 * Builds a list row that shows a large image above a title and a bottom block, with a divider view
 * added after the content. The constructor inflates the layouts and caches the child views.
 * initView routes image clicks to setListener. resetView reads configured spacing and colors to
 * set the card margins, divider lines, side padding strips and image size. setData then shows
 * either a transparent drawable or the bean's image, using the index_pic_width and
 * index_pic_height that resetView computed, so the image loads at the configured size only once
 * resetView has run.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SizeUtils;

import net.tsz.afinal.db.FinalDb;

public class ItemView50 extends BaseItemView {

    public static ItemView50 getInstance(Context context) {
        return new ItemView50(context);
    }

    public ItemView50(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Both views are inflated without a parent, so neither keeps layout params from its XML
        // root; the content becomes child 0 and the divider child 1, and resetView reads children
        // by these indexes.
        View v = LayoutInflater.from(context).inflate(R.layout.view_50, null);
        addView(v);
        addView(LayoutInflater.from(context).inflate(R.layout.h_line_e0, null));
        // This width-to-height ratio is the fallback when no imageHeightAsWidthRatio is
        // configured; a 320 px wide image gets 320 / 1.42 = 225 px of height.
        defaultImgWidthRadio = 1.42f;
        sunroof_layout = v.findViewById(R.id.sunroof_layout);
        padding_left = v.findViewById(R.id.padding_left);
        padding_right = v.findViewById(R.id.padding_right);

        sunroof_view = v.findViewById(R.id.sunroof_view);

        ad_tv = v.findViewById(R.id.ad_tv);
        // The ad label takes colorScheme at construction time, so later changes to colorScheme do
        // not reach it.
        ad_tv.setTextColor(colorScheme);
        sunroof_bottom_layout = v.findViewById(R.id.sunroof_bottom_layout);

    }

    private LinearLayout sunroof_layout;
    private View padding_left;
    private View padding_right;
    private ImageView sunroof_view;

    private TextView ad_tv;
    private LinearLayout sunroof_bottom_layout;

    public View getSunroof_view() {
        return sunroof_view;
    }

    @Override
    public void initView(final ListViewHolder holder, View convertView, FinalDb fdb) {
        super.initView(holder, convertView, fdb);
        // A click on the image calls setListener with this row's holder.
        sunroof_view.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                setListener(holder);
            }
        });
    }

    @Override
    public void resetView(ListViewHolder holder, BaseItemView BaseView) {
        // Child 0 is the content layout, child 1 the bottom divider, and child 2, present only
        // when there are exactly three children, the top divider.
        int childCouns = BaseView.getChildCount();
        if (childCouns > 0) {
            View layout = BaseView.getChildAt(0);
            // Each spacing is looked up under its content key, then its attrs key where one is
            // given, then the string form of the default, and is converted by getConfigNum and
            // Util.parseSize320 before use below.
            outSideDistance = Util.parseSize320(getConfigNum(getConfigData("contentOutSideDistance", "attrs/card_horizontal_space", default_out_sideDiatance + "")));
            outTopDistance = Util.parseSize320(getConfigNum(getConfigData("contentOutTopDistance", "attrs/card_vertical_space", default_out_topDiatance + "")));
            sideDistance = Util.parseSize320(getConfigNum(getConfigData("contentSideDistance", default_sideDistance + "")));
            topDistance = Util.parseSize320(getConfigNum(getConfigData("contentTopDistance", default_topDistance + "")));
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The card gets side and top margins but no bottom margin, so the vertical gap between
            // cards comes only from outTopDistance.
            layoutParams.setMargins(outSideDistance, outTopDistance, outSideDistance, 0);
            layout.setLayoutParams(layoutParams);

            //分隔线
            if (childCouns > 1) {
                holder.bottom_line = BaseView.getChildAt(1);
                if (childCouns == 3) {
                    holder.top_line = BaseView.getChildAt(2);
                }

                if (holder.bottom_line != null) {
                    String lineColor = getConfigData("contentLineColor", "");
                    // With no vertical gap between cards, the divider shows if a usable color is
                    // configured or a default color exists, and the default replaces an empty or
                    // "none" value. With a gap, only an explicitly configured color shows it.
                    if (outTopDistance == 0) {
                        if (!TextUtils.isEmpty(lineColor) && !"none".equals(lineColor) || !TextUtils.isEmpty(default_line_color)) {
                            setViewVisibility(holder.bottom_line, View.VISIBLE);
                            String color = lineColor;
                            if (TextUtils.isEmpty(color) || "none".equals(color)) {
                                color = default_line_color;
                            }
                            // Color.parseColor throws IllegalArgumentException for a string it
                            // cannot parse, so the configured or default color must be in a form
                            // it accepts.
                            holder.bottom_line.setBackgroundColor(Color.parseColor(color));
                        } else {
                            setViewVisibility(holder.bottom_line, View.GONE);
                        }
                    } else if (!TextUtils.isEmpty(lineColor) & !"none".equals(lineColor)) {
                        setViewVisibility(holder.bottom_line, View.VISIBLE);
                        holder.bottom_line.setBackgroundColor(Color.parseColor(lineColor));
                    } else {
                        setViewVisibility(holder.bottom_line, View.GONE);
                    }
                    FrameLayout.LayoutParams lineLayoutParams = (FrameLayout.LayoutParams) holder.bottom_line.getLayoutParams();
                    if (lineLayoutParams != null) {
                        // With a gap the 1 px line spans the card width; without one it is also
                        // inset by the inner padding. For WIDTH 720, outSideDistance 20 and
                        // sideDistance 30, that gives 680 px, or 720 - 60 - 40 = 620 px with 50 px
                        // margins.
                        lineLayoutParams.height = 1;
                        if (outTopDistance > 0) {
                            lineLayoutParams.width = Variable.WIDTH - outSideDistance * 2;
                            lineLayoutParams.setMargins(outSideDistance, 0, outSideDistance, 0);
                        } else {
                            lineLayoutParams.width = Variable.WIDTH - sideDistance * 2 - outSideDistance * 2;
                            lineLayoutParams.setMargins(sideDistance + outSideDistance, 0, sideDistance + outSideDistance, 0);
                        }
                        lineLayoutParams.gravity = Gravity.BOTTOM;
                        holder.bottom_line.setLayoutParams(lineLayoutParams);
                    }
                }

                if (holder.top_line != null) {
                    // The top divider has its own color key, is parsed with
                    // ConfigureUtils.parseColor, and has no default, so it shows only when
                    // configured.
                    String lineColor = getConfigData("contentTopLineColor", "");
                    if (!TextUtils.isEmpty(lineColor) && !"none".equals(lineColor)) {
                        holder.top_line.setBackgroundColor(ConfigureUtils.parseColor(lineColor));
                        setViewVisibility(holder.top_line, View.VISIBLE);
                        FrameLayout.LayoutParams lineLayoutParams = (FrameLayout.LayoutParams) holder.top_line.getLayoutParams();
                        if (lineLayoutParams != null) {
                            lineLayoutParams.height = 1;
                            if (outTopDistance > 0) {
                                lineLayoutParams.width = Variable.WIDTH - outSideDistance * 2;
                                // With a gap, the top line is pushed down by outTopDistance so it
                                // lines up with the card's top margin.
                                lineLayoutParams.setMargins(outSideDistance, outTopDistance, outSideDistance, 0);
                            } else {
                                lineLayoutParams.width = Variable.WIDTH - sideDistance * 2 - outSideDistance * 2;
                                lineLayoutParams.setMargins(sideDistance + outSideDistance, 0, sideDistance + outSideDistance, 0);
                            }
                            lineLayoutParams.gravity = Gravity.TOP;
                            holder.top_line.setLayoutParams(lineLayoutParams);
                        }
                    } else {
                        setViewVisibility(holder.top_line, View.GONE);
                    }
                }
            }

            //item背景
            int backid = 0;
            setViewBackground(layout, backid);
            layout.setPadding(0, 0, 0, 0);
        }
        if (holder.title_tv != null) {
            // Title color, font size, line spacing and line count each come from a content key
            // with an attrs key as fallback.
            title_color = getConfigColor(getConfigData("titleFontColor", "attrs/titleColor", default_title_color));
            initText(holder, holder.title_tv, getConfigData("titleFontSize", "attrs/titleTextSize", ""), title_color, getConfigData("titleLineDistance", "attrs/titleTextLeading", ""), getConfigData("titleLineNum", "attrs/titleLines", ""));
            if (Build.VERSION.SDK_INT > 15 && holder.title_tv.getMaxLines() >= 2) {
                holder.title_tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            }
            holder.title_tv.setEllipsize(TextUtils.TruncateAt.END);
            int padding = SizeUtils.dp2px(10);
            // The sides and top of the title use the configured inner padding, while the bottom is
            // a fixed 10 dp. The contentColor background makes the padding match the card.
            holder.title_tv.setPadding(sideDistance, topDistance, sideDistance, padding);
            holder.title_tv.setBackgroundColor(contentColor);
        }

        if (padding_left != null) {
            padding_left.setBackgroundColor(contentColor);
            // The cast requires the padding strips to sit in a LinearLayout. Each strip is as wide
            // as sideDistance and colored like the card, so the image appears inset inside the
            // card.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) padding_left.getLayoutParams();
            layoutParams.width = sideDistance;
            padding_left.setLayoutParams(layoutParams);
        }
        if (padding_right != null) {
            padding_right.setBackgroundColor(contentColor);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) padding_right.getLayoutParams();
            layoutParams.width = sideDistance;
            padding_right.setLayoutParams(layoutParams);
        }
        if (sunroof_bottom_layout != null) {
            // When showNewBottom is set, the bottom block gets no bottom padding; otherwise
            // topDistance mirrors the title's top padding.
            if (showNewBottom) {
                sunroof_bottom_layout.setPadding(sideDistance, SizeUtils.dp2px(10), sideDistance, 0);
            } else {
                sunroof_bottom_layout.setPadding(sideDistance, SizeUtils.dp2px(10), sideDistance, topDistance);
            }
            sunroof_bottom_layout.setBackgroundColor(contentColor);
        }

        if (sunroof_view != null) {
            String imageHeightAsWidthRatio = getConfigData("imageHeightAsWidthRatio", "");
            // The image fills the card's inner width, which is the screen width minus both outer
            // margins and both inner paddings.
            index_pic_width = Variable.WIDTH - sideDistance * 2 - outSideDistance * 2;
            // A configured ratio divides the width, so 620 px with a ratio of "2" gives 310 px.
            // Without the key, the height keeps any nonzero value it already has, and only a zero
            // height falls back to defaultImgWidthRadio.
            if (!TextUtils.isEmpty(imageHeightAsWidthRatio)) {
                index_pic_height = (int) (index_pic_width / ConvertUtils.toFloat(imageHeightAsWidthRatio));
            }
            if (index_pic_height == 0) {
                index_pic_height = (int) (index_pic_width / defaultImgWidthRadio);
            }
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) sunroof_view.getLayoutParams();
            layoutParams1.width = index_pic_width;
            layoutParams1.height = index_pic_height;
            sunroof_view.setLayoutParams(layoutParams1);
        }


    }

    @Override
    public void setData(ListViewHolder holder, ItemBaseBean data) {
        super.setData(holder, data);
        if (data instanceof NewsBean) {
            NewsBean bean = (NewsBean) data;
            // Beans marked as sunroof show a transparent drawable stretched to fit and load no
            // image. Other beans load getImgUrl center-cropped at the size computed in resetView.
            if (bean.isIs_sunroof()) {
                sunroof_view.setScaleType(ImageView.ScaleType.FIT_XY);
                ThemeUtil.setImageResource(sunroof_view, R.drawable.mix_transparent);
            } else {
                sunroof_view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoaderUtil.loadingImg(context, bean.getImgUrl(), sunroof_view, index_pic_width, index_pic_height);
            }
        }
    }

}
