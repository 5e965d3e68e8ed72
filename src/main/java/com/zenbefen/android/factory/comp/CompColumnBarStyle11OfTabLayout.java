/*
 * Supplies a tab bar style for the tab-layout base in which each tab shows an image above a title,
 * with no indicator line. getColumnBarHeight derives the image size from the screen width and two
 * configured scales, and stores it in picWidth and picHeight. getTitleView then sizes and loads
 * every tab image with those values, so the height must be computed before titles are built or the
 * images come out 0 by 0. The adapter is created once and cached. Its title views change text
 * colour and size on selection and switch the pager when tapped.
 */
package com.zenbefen.android.factory.comp;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.compcolumnbarstyle10.R;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.Map;

public class CompColumnBarStyle11OfTabLayout extends CompColumnBarBaseViewOfTabLayout {

    public CompColumnBarStyle11OfTabLayout(Context context) {
        super(context);
    }

    public static CompColumnBarStyle11OfTabLayout getInstance(Context context) {
        return new CompColumnBarStyle11OfTabLayout(context);
    }

    @Override
    public void setModuleData(Map<String, String> module_data) {
        super.setModuleData(module_data);
        // Puts half of tagPading on each side of the tab layout; for example, 20 gives 10 on the
        // left and 10 on the right.
        int marginPadding = tagPading / 2;
        mTabLayout.setPadding(marginPadding,0, marginPadding,0);
    }

    @Override
    protected CommonNavigatorAdapter getCommonNavigatorAdapter() {
        // Reuses the cached adapter, so later changes to tagBeanList are picked up through
        // getCount and getTitleView rather than through a new adapter.
        if (commonNavigatorAdapter != null) {
            return commonNavigatorAdapter;
        }
        commonNavigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null list is treated as having no tabs.
                return tagBeanList == null ? 0 : tagBeanList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                final TagBean tagBean = tagBeanList.get(index);
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                commonPagerTitleView.setContentView(R.layout.compcolumnbar11_item_layout);

                ImageView itemImg = commonPagerTitleView.findViewById(R.id.item_img);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) itemImg.getLayoutParams();
                // picWidth and picHeight are set in getColumnBarHeight, and both stay 0 until that
                // method has run.
                layoutParams.width = picWidth;
                layoutParams.height = picHeight;
                itemImg.setLayoutParams(layoutParams);
                ImageLoaderUtil.loadingImg(mContext, tagBean.getIndexpic(), itemImg, picWidth, picHeight);

                final TextView titleView = commonPagerTitleView.findViewById(R.id.item_title);
                titleView.setText(tagBean.getName());

                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int i, int i1) {
                        titleView.setTextColor(columnSelectColor);
                        // setTextSize(float) takes sp units, which matches the sp-based text
                        // height that getFontHeight measures for the bar.
                        titleView.setTextSize(selectedColumnFontSize);
                    }

                    @Override
                    public void onDeselected(int i, int i1) {
                        titleView.setTextColor(columnDefaultColor);
                        titleView.setTextSize(columnFontSize);
                    }

                    @Override
                    public void onLeave(int i, int i1, float v, boolean b) {

                    }

                    @Override
                    public void onEnter(int i, int i1, float v, boolean b) {

                    }
                });
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When this setting is on, a tap also posts a refresh event under the sign
                        // tag before the page switches.
                        if (Variable.ListScroll2TopAction) {
                            EventUtil.getInstance().post("sign", Constants.RefreshData,null);
                        }
                        // Passing false jumps to the page without the scroll animation.
                        mViewPager.setCurrentItem(index, false);
                        if (iPagerSelectedListener != null) {
                            iPagerSelectedListener.setOnPagerSelectListener(index);
                        }
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator is drawn, so selection shows only through the title's colour and
                // size.
                return null;
            }
        };
        return commonNavigatorAdapter;
    }

    private int picWidth;
    private int picHeight;

    @Override
    public int getColumnBarHeight() {
        // Both scales come from module_data. They default to 0.336 of the screen width for the
        // image width, and to 0.635 of that width for the image height.
        float widthScale = ConvertUtils.toFloat(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/imageWidthScale", "0.336"));
        float heightScale = ConvertUtils.toFloat(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/imageScale", "0.635"));
        // With WIDTH 1080, picWidth = (int)(1080 * 0.336) = 362 and picHeight = (int)(362 * 0.635)
        // = 229. The bar height then adds 26 dp of spacing and one line of title text.
        picWidth = (int) (Variable.WIDTH * widthScale);
        picHeight = (int) (picWidth * heightScale);
        int columbarHeight = (int) (picHeight + SizeUtils.dp2px(26) + getFontHeight(mContext, columnFontSize));
        // columnHeight keeps the same height in dp, while the method itself returns pixels.
        columnHeight = SizeUtils.px2dp(columbarHeight);
        return columbarHeight;
    }

    private static float getFontHeight(Context context, float textSize) {
        // Converts the sp font size to pixels with scaledDensity, so the measurement follows the
        // user's font scale.
        float fontCoefficient = context.getResources().getDisplayMetrics().scaledDensity;
        Paint paint = new Paint();
        paint.setTextSize(textSize * fontCoefficient);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // top is negative above the baseline, so bottom minus top spans the whole glyph box, and
        // leading adds the gap between lines.
        return fontMetrics.bottom - fontMetrics.top + fontMetrics.leading;
    }

    public static float getTextHeight(Context context, int textSize) {
        float fontHeight = getFontHeight(context, textSize);
        // Adds 5 dp of space below the measured text line.
        float paddingBottom = SizeUtils.dp2px(5);
        return fontHeight + paddingBottom;
    }

    @Override
    protected boolean checkAvrage() {
        // Always false for this style, whatever the tab count or titles.
        return false;
    }


}
