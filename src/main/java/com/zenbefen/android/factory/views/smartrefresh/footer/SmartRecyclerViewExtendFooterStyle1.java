/*
 * Provides a pull-up footer for the refresh layout. The footer is a fixed 50dp row that holds an
 * animated GIF and one hint label. The view tree is built once in the constructor, and the refresh
 * layout then drives the footer through callbacks. onInitialized hands over the kernel, and
 * setPrimaryColors stores a background color that is pushed to the kernel whenever one is held.
 * onMoving forwards drag progress to a move listener when one is set, the hint text is the same
 * for every state, and the no-more-data flag changes nothing shown.
 */
package com.zenbefen.android.factory.views.smartrefresh.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.smartrefresh.api.RefreshFooter;
import com.zenbefen.android.factory.smartrefresh.api.RefreshKernel;
import com.zenbefen.android.factory.smartrefresh.api.RefreshLayout;
import com.zenbefen.android.factory.smartrefresh.constant.RefreshState;
import com.zenbefen.android.factory.smartrefresh.internal.InternalAbstract;
import com.zenbefen.android.util.HGLImageLoader;
import com.zenbefen.android.util.SizeUtils;

public class SmartRecyclerViewExtendFooterStyle1<T extends SmartRecyclerViewExtendFooterStyle1> extends InternalAbstract implements RefreshFooter {

    /**
     * Kept from onInitialized so later color changes can be sent to the kernel; null until then.
     */
    private RefreshKernel mRefreshKernel;
    private Context mContext;
    /**
     * Background color requested from the kernel; zero until setPrimaryColors supplies one.
     */
    private int mBackgroundColor;
    private LinearLayout smart_refresh_footer_content_layout;
    private ImageView smart_refresh_footer_arrow_iv;
    private TextView smart_refresh_footer_hint_tv;

    public SmartRecyclerViewExtendFooterStyle1(Context context) {
        this(context, null);
    }

    public SmartRecyclerViewExtendFooterStyle1(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRecyclerViewExtendFooterStyle1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated without a parent, so the row gets its size when added below: full width, 50dp
        // high.
        View layout = inflater.inflate(R.layout.smart_refresh_footer_layout1, null);
        smart_refresh_footer_content_layout = (LinearLayout) layout.findViewById(R.id.smart_refresh_footer_content_layout);
        smart_refresh_footer_arrow_iv = (ImageView) layout.findViewById(R.id.smart_refresh_footer_arrow_iv);
        smart_refresh_footer_hint_tv = (TextView) layout.findViewById(R.id.smart_refresh_footer_hint_tv);
        addView(layout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(50f)));

        // The GIF plays from the moment the view is built, whatever the refresh state.
        HGLImageLoader.loadingGifImg(mContext, R.drawable.pullload_footer, smart_refresh_footer_arrow_iv);
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        // Drag updates are only forwarded; with no listener set, moving the footer does nothing
        // here.
        if (smartRecycleMoveListener != null){
            smartRecycleMoveListener.onFooterMoving(isDragging, percent, offset, height, maxDragHeight);
        }
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // Every state change sets the same label, so the text does not follow the load state.
        smart_refresh_footer_hint_tv.setText(R.string.xrefreshview_footer_label);
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
        mRefreshKernel = kernel;
        kernel.requestDrawBackgroundFor(this, mBackgroundColor);
    }

    @Override
    @Deprecated
    public void setPrimaryColors(int... colors) {
        // Only the first color is used, and an empty call changes nothing. If no kernel is held
        // yet, the color is stored and applied later in onInitialized.
        if (colors.length > 0) {
            mBackgroundColor = colors[0];
            if (mRefreshKernel != null) {
                mRefreshKernel.requestDrawBackgroundFor(this, mBackgroundColor);
            }
        }
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Always reports true without changing anything shown.
        return true;
    }
}
