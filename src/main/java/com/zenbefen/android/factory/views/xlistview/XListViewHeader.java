/*
 * Pull-to-refresh header whose container is added with zero height and is grown or shrunk by the
 * list through setVisiableHeight, with bottom gravity. setState changes the hint text only on
 * transitions between normal, ready and refreshing. It sends the same text to an optional move
 * listener, and every height change goes to that listener too. The loading image size comes from
 * the configured loadingImgHeight, and an ad image is shown only when a pull-down ad is
 * configured.
 */
package com.zenbefen.android.factory.views.xlistview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;

public class XListViewHeader extends LinearLayout implements IXListViewHeader {

    private LinearLayout mContainer;
    private ImageView mArrowImageView;
    private TextView mHintTextView;
    private LinearLayout mHeaderContent;
    private int mState = STATE_NORMAL;
    private ImageView mADImageView;
    private int topExtraMargin = 0;
    private int ad_Height = 0;
    private IXListViewMoveListener moveListener;
    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_REFRESHING = 2;
    private int loadingImgHeight;
    private Context context;
    /**
     * Height of the hint row in pixels; it starts at 50dp and is enlarged in initView when the
     * loading image is configured taller than 22.
     */
    private int refreshContentHeight = SizeUtils.dp2px(50);

    public XListViewHeader(Context context) {
        super(context);
        initView(context);
    }

    public XListViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @Override
    public void initView(Context context) {
        this.context = context;
        // 初始情况，设置下拉刷新view高度为0
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        mContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
        addView(mContainer, lp);
        setGravity(Gravity.BOTTOM);
        // The configured size defaults to "22", and the row grows by the difference: a value of 30
        // adds Util.dip2px(8), while the default passes 0.
        loadingImgHeight = ConvertUtils.toInt(ConfigureUtils.getMultiValue(ConfigureUtils.attrs_map, "loadingImgHeight", "22"));
        refreshContentHeight += Util.dip2px(loadingImgHeight - 22);

        mHeaderContent = (LinearLayout) findViewById(R.id.xlistview_header_content);
        // Written straight into the existing params because this runs in the constructor, before
        // the first layout pass.
        mHeaderContent.getLayoutParams().height = refreshContentHeight;

        mADImageView = (ImageView) findViewById(R.id.xlistview_header_adimage);
        mArrowImageView = (ImageView) findViewById(R.id.xlistview_header_arrow);
        mHintTextView = (TextView) findViewById(R.id.xlistview_header_hint_textview);
        initADImage();
        // Any exception from sizing the arrow, loading the themed gif or switching the style is
        // swallowed, leaving the layout as it was at that point.
        try {
            mArrowImageView.getLayoutParams().width = Util.dip2px(loadingImgHeight);
            mArrowImageView.getLayoutParams().height = Util.dip2px(loadingImgHeight);
            ThemeUtil.setThemeGifResource(context, mArrowImageView, "list_refresh_logo");

            if (TextUtils.equals("2", Variable.HGRefreshStyle)) {// 下拉刷新样式
                // With refresh style "2" the arrow and hint stack vertically, and the hint gets
                // Util.toDip(2) of padding above and Util.toDip(6) below.
                mHeaderContent.setOrientation(LinearLayout.VERTICAL);
                mHintTextView.setPadding(0, Util.toDip(2), 0, Util.toDip(6));
            }
        } catch (Exception e) {
        }
    }

    @Override
    public int getAd_Height() {
        return ad_Height;
    }

    @Override
    public void initADImage() {
        // The ad is sized to 30% of Variable.WIDTH, for example 324 for a width of 1080. When the
        // flag is off or the URL is empty, ad_Height stays 0 and the image keeps its inflated
        // visibility.
        if (Variable.HAS_REFRESH_AD && !TextUtils.isEmpty(Variable.PULL_DOWN_AD)) {
            ad_Height = (int) (Variable.WIDTH * 0.3);
            Util.setVisibility(mADImageView, ImageView.VISIBLE);
            LayoutParams lp = (LayoutParams) mADImageView.getLayoutParams();
            lp.height = ad_Height;
            mADImageView.setLayoutParams(lp);
            ImageLoaderUtil.loadingImg(context, Variable.PULL_DOWN_AD, mADImageView, Variable.WIDTH, ad_Height);
        }
    }

    @Override
    public void setState(int state, int height, float totalPercen) {
        // Repeating the current state is ignored, so the text and listener are updated once per
        // transition.
        if (state == mState)
            return;

        if (state == STATE_REFRESHING) { // 显示进度
            mHintTextView.setText(R.string.xlistview_header_hint_loading);
            if (moveListener != null)
                moveListener.setRefreshText(ResourceUtils.getString(R.string.xlistview_header_hint_loading));
        } else if (state == STATE_READY) {
            mHintTextView.setText(R.string.xlistview_header_hint_ready);
            if (moveListener != null)
                moveListener.setRefreshText(ResourceUtils.getString(R.string.xlistview_header_hint_ready));
        } else if (state == STATE_NORMAL) {
            mHintTextView.setText(R.string.xlistview_header_hint_normal);
            if (moveListener != null)
                moveListener.setRefreshText(ResourceUtils.getString(R.string.xlistview_header_hint_normal));
        }
        // Values outside 0 to 2 are still stored, though they change no text.
        mState = state;
    }

    @Override
    public void setTopExtraMargin(int margin) {
        topExtraMargin = margin;
    }

    @Override
    public int getVisiableHeight() {
        // Reports the last laid-out height, which can lag a setVisiableHeight call until the next
        // layout pass.
        return mContainer.getHeight();
    }

    @Override
    public void setVisiableHeight(int height) {
        // Negative heights are clamped to 0, and the listener receives the clamped value.
        if (height < 0)
            height = 0;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
        lp.height = height;
        mContainer.setLayoutParams(lp);
        if (moveListener != null)
            moveListener.getHeaderHeight(height);
    }

    @Override
    public void setHeaderMoveListener(IXListViewMoveListener move) {
        moveListener = move;
    }

    @Override
    public void finishAnimation(float totalHeight) {

    }

    @Override
    public View getView() {
        return this;
    }

}
