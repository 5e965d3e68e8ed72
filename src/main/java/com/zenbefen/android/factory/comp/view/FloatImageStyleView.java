/*
 * Builds a column of small floating image icons pinned near the bottom right of the screen, each
 * with its own close button. inflate sets up the column, and each showContent call inflates one
 * more icon into it, so several infos stack in one view. setLocation then works out left and top
 * margins from the screen size and the icon count. getPutLayoutParams hands those margins out, so
 * setLocation must run after the icons are added and before the params are read.
 */
package com.zenbefen.android.factory.comp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.comp.clickactions.DefaultClickAction;
import com.zenbefen.android.factory.comp.compactivityput.R;
import com.zenbefen.android.factory.comp.interfaces.ClickResultCallback;
import com.zenbefen.android.factory.comp.model.ActivityPutInfo;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.util.ScreenUtils;

/**
 * Fragment底部漂浮图（图标类）View
 *
 */

public class FloatImageStyleView extends HGActivityPutView<Void> {

    /**
     * Both margins are in pixels and stay 0 until setLocation sets them.
     */
    private int mTopMargin;

    private int mLeftMargin;
    private LinearLayout linearLayout;

    public FloatImageStyleView(Context context) {
        this(context, (AttributeSet) null);
    }

    public FloatImageStyleView(Context context, AttributeSet attrs) {
        this(context, null, 0);
    }

    public FloatImageStyleView(Context context, String sign) {
        this(context);
        this.sign = sign;
        itemClickAction = new DefaultClickAction(context, sign);
    }

    public FloatImageStyleView(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
        itemClickAction = new DefaultClickAction(context, sign);
    }

    @Override
    public void inflate() {
        if (mContext == null) {
            return;
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.comp_activity_put_float_layout_1, this);

        linearLayout = view.findViewById(R.id.ll_float_image);

    }

    @Override
    public void showContent(ActivityPutInfo putInfo) {
        addImage(putInfo);
    }

    @Override
    public void setLocation() {

        // The left margin leaves 90dp at the right edge; on a 1080px-wide screen at density 3 that
        // is 1080 - 270 = 810.
        mLeftMargin = ScreenUtils.getScreenWidth() - Util.dip2px(90);

        if (linearLayout == null) {
            return;
        }

        int count = linearLayout.getChildCount();
        // With no icons the top margin keeps its earlier value.
        if (count == 0) {
            return;
        }

        // Each icon takes 74dp, each gap between icons takes 20dp, and 115dp is left below the
        // column; at density 3 on a 1920px-high screen, two icons give 1920 - 444 - 345 - 60 =
        // 1071.
        mTopMargin = ScreenUtils.getScreenHeight()
                - Util.dip2px(74) * count
                - Util.dip2px(115) - Util.dip2px(20) * (count - 1);
    }

    @Override
    public RelativeLayout.LayoutParams getPutLayoutParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = mLeftMargin;
        params.topMargin = mTopMargin;
        return params;
    }

    private void addImage(final ActivityPutInfo putInfo) {

        if (mContext == null) {
            return;
        }

        if (putInfo == null) {
            return;
        }

        if (linearLayout == null) {
            return;
        }

        ActivityPutInfo.ImgInfo imgInfo = putInfo.getImage();
        String imgUrl = "";
        if (imgInfo != null) {
            imgUrl = imgInfo.toString();
        }

        // Inflated with no parent so it can be added to the column further down.
        final View floatView = LayoutInflater.from(mContext)
                .inflate(R.layout.comp_activity_put_float_item_layout, null);

        ImageView ivFloat = floatView.findViewById(R.id.iv_float);
        ImageLoaderUtil.loadingImg(mContext, imgUrl, ivFloat);
        ivFloat.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                itemClick(putInfo);
            }
        });

        ImageView ivClose = floatView.findViewById(R.id.iv_float_close);
        ivClose.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Passes only this icon's item and the column to the click action's onClose,
                // unlike the other views, which pass themselves and their parent.
                closeClick(floatView, linearLayout);
            }
        });

        linearLayout.addView(floatView);
    }

    @Override
    public ClickResultCallback<Void> createResultCallback() {
        return null;
    }
}
