/*
 * Builds a tab column bar style on top of CompColumnBarBaseView by supplying fade edge images, a
 * cursor view and one centred TextView per tab. initTagWidth chooses between equal-width tabs and
 * content-width scrolling tabs, and stores the result in itemWidth and isHasFadeView. getItemView
 * then reads that itemWidth when it sizes each tab. The cursor factory writes its inflated views
 * into the shared mCursorView and mCursorLine fields. Both factories read colours, sizes and
 * padding from configuration fields held by the base class.
 */
package com.zenbefen.android.factory.comp;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.compcolumnbarstyle1.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.CompColumnBarBase;

public class CompColumnBarStyle1 extends CompColumnBarBaseView {
    /**
     * Holds the layout params of the most recently built tab item, and each getItemView call
     * replaces it.
     */
    protected LinearLayout.LayoutParams tagviewpar;

    public CompColumnBarStyle1(Context context) {
        super(context);
    }

    public static CompColumnBarStyle1 getInstance(Context context) {
        // Binds the view to the application context rather than the caller's, so the instance does
        // not keep an activity context alive.
        return new CompColumnBarStyle1(context.getApplicationContext());
    }

    @Override
    public CompColumnBarBase setIColumnBarCursor(IColumnBarCursor iColumnBarCursor) {
        return super.setIColumnBarCursor(iColumnBarCursor);
    }

    @Override
    protected void initFadeView() {
        super.initFadeView();
        // Runs after super, so this style's fade edge drawables replace whatever the base set.
        ThemeUtil.setImageResource(mFadeLeftView, R.drawable.comp_columebarstyle1_fadeleft_bg);
        ThemeUtil.setImageResource(mFadeRightView, R.drawable.comp_columebarstyle1_faderight_bg);
    }

    @Override
    public IColumnBarCursor getiColumnBarCursor() {
        return new IColumnBarCursor() {
            @Override
            public View getCursorView() {
                // Each call inflates a fresh cursor and overwrites mCursorView and mCursorLine, so
                // those fields always refer to the last cursor built.
                mCursorView = LayoutInflater.from(mContext).inflate(
                        R.layout.comp_columnbar_cursor, null);
                mCursorLine = mCursorView.findViewById(R.id.comp_columnbar_cursorline);
                mCursorView.setBackgroundColor(cursorBackground);

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mCursorLine.getLayoutParams();
                layoutParams.height = cursorLineHeight;
                // A width of 0 means unset, and the line keeps the width from the layout file.
                if(columnLineWidth != 0){
                    layoutParams.width = columnLineWidth;
                }
                // A non-zero corner needs a GradientDrawable because a plain colour background
                // cannot be rounded. With 0, the flat colour is used.
                if (columnLineCorner != 0) {
                    mCursorLine.setBackground(getDrawableBackGround(cursorLineColor, columnLineCorner));
                } else {
                    mCursorLine.setBackgroundColor(cursorLineColor);
                }
                mCursorLine.setLayoutParams(layoutParams);

                // Bottom padding raises the line above the bar's bottom edge by
                // columnBottomLineDistance pixels.
                mCursorView.setPadding(0, 0, 0, columnBottomLineDistance);
                return mCursorView;
            }
        };
    }

    @Override
    public IColumnBarItem getiColumnBarItem() {
        return new IColumnBarItem() {
            @Override
            public View getItemView(int position, TabData bean) {
                //原文字显示
                TextView textView = Util.getNewTextView(mContext);
                textView.setText(bean.getTitle());
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, columnFontSize);
                textView.setGravity(Gravity.CENTER);
                textView.setSingleLine();
                //设置颜色
                textView.setTextColor(getColumnTextColor());
                textView.setBackgroundColor(columnTextColorBg);
                textView.setPadding(tagPading, Util.toDip(2), tagPading, Util.toDip(2));
                // A positive itemWidth gives equal-width tabs. WRAP_CONTENT from initTagWidth,
                // which is negative, or a value of 0 both fall back to wrap content. Height fills
                // the bar.
                tagviewpar = new LinearLayout.LayoutParams(itemWidth > 0 ? itemWidth : LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                textView.setLayoutParams(tagviewpar);
                return textView;
            }
        };
    }

    @Override
    protected void initTagWidth() {
        // Three or fewer tabs always get equal widths. With more tabs, the configured
        // columnAverage stands unless the four-tab rule below overrides it.
        columnAverage = tagsList.size() <= 3 ? true : columnAverage;
        // Exactly four tabs are also spread evenly when their titles together have at most 12
        // characters. For example, four 3-character titles total 12 and qualify, while four
        // 4-character titles total 16 and keep the configured value.
        if (tagsList.size() == 4) {
            String titles = "";
            for (int i = 0; i < 4; i++) {
                titles += tagsList.get(i).getTitle();
            }
            columnAverage = titles.length() <= 12 ? true : columnAverage;
        }
        if (columnAverage) {
            // Tabs are sized so that at most maxCount are visible at once. Example: WIDTH 1080,
            // extraWidthPixels 0, maxCount 5 and four tabs give count 4 and itemWidth 270. With no
            // tabs or with maxCount 0, count is 0 and the integer division throws
            // ArithmeticException, so at least one tab is required.
            int count = maxCount < tagsList.size() ? maxCount : tagsList.size();
            itemWidth = (Variable.WIDTH - extraWidthPixels) / count - (columnAverage ? 0 : tagPading * 2);
            isHasFadeView = false;
        } else {
            // Content-width tabs are the only case in which the fade edges are shown.
            itemWidth = LinearLayout.LayoutParams.WRAP_CONTENT;
            isHasFadeView = true;
        }
    }

    /**
     * Builds a solid rounded rectangle. The eight radii are x and y pairs for the four corners,
     * and all of them are set to round pixels.
     */
    public Drawable getDrawableBackGround(int colorBg, int round) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(colorBg);
        float[] floats = new float[]{round, round, round, round, round, round, round, round};
        gradientDrawable.setCornerRadii(floats);
        return gradientDrawable;
    }
}
