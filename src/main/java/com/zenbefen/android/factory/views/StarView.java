/*
 * Draws a horizontal row of five star images: the first starnum use the selected drawable and the
 * rest the unselected one. Changing the count or the size calls initView, which removes all stars
 * and builds them again.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;

public class StarView extends LinearLayout {
    public static final int STAR_TITAL_NUM = 5;
    /**
     * Defaults pass through Util.toDip, the same conversion setStarSzie applies to its arguments.
     */
    private int starSize = Util.toDip(5);
    private int starGap = Util.toDip(2);
    private Context context;
    private int starnum = 0;//选中多少颗星，初始化为不选

    public StarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public StarView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.BOTTOM);
        // Removing the old stars first keeps the row at exactly five after every rebuild.
        removeAllViewsInLayout();
        LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(starSize, starSize);
        for (int i = 0; i < STAR_TITAL_NUM; i++) {
            ImageView view = new ImageView(context);
            // e.g. starnum 3 selects indices 0 to 2 and leaves 3 and 4 unselected; a value above 5
            // selects all, and a value below 1 selects none.
            if (i < starnum) {
                ThemeUtil.setImageResource(getContext(), view, R.drawable.rate_select);
            } else {
                ThemeUtil.setImageResource(getContext(), view, R.drawable.rate_unselect);
            }
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            // One LayoutParams object is shared by every star, giving each the same size and a
            // right margin of starGap.
            vlp.setMargins(0, 0, starGap, 0);
            view.setLayoutParams(vlp);
            this.addView(view);
        }
    }

    public void setStarSzie(int starSize, int starGap) {
        this.starSize = Util.toDip(starSize);
        this.starGap = Util.toDip(starGap);
        initView();
    }

    /**
     * @param starnum 选中几颗星
     */
    public void setStarNum(int starnum) {
        this.starnum = starnum;
        initView();
    }

    public int getStarNum() {
        return starnum;
    }
}
