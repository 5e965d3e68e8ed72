/*
 * Builds a pull-down header with a themed GIF logo and a hint text whose wording follows the
 * refresh state, plus an optional ad image above. The logo size comes from a configured value in
 * dp. The content area grows or shrinks by the amount the logo differs from its 22dp default, so a
 * bigger logo gets more room. When the refresh style setting is "2", the logo and hint are stacked
 * vertically.
 */
package com.zenbefen.android.factory.views.smartrefresh.header;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.smartrefresh.api.RefreshLayout;
import com.zenbefen.android.factory.smartrefresh.constant.RefreshState;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SizeUtils;

public class SmartRecyclerViewExtendHeaderStyle2 extends SmartRecyclerViewExtendBaseHeader {

    private Context mContext;
    private ImageView smart_refresh_header_adimage_iv;
    private LinearLayout smart_refresh_header_content_layout;
    private ImageView smart_refresh_header_arrow_iv;
    private TextView smart_refresh_header_hint_tv;
    private RefreshState refreshState = RefreshState.None;
    //内容的高度

    private int refreshContentHeight = SizeUtils.dp2px(50);
    /**
     * Configured logo size in dp; 22 when the setting is absent.
     */
    private int loadingImgHeight;

    public SmartRecyclerViewExtendHeaderStyle2(Context context, int refreshContentHeight) {
        this(context, null, refreshContentHeight);
    }

    public SmartRecyclerViewExtendHeaderStyle2(Context context, AttributeSet attrs, int refreshContentHeight) {
        this(context, attrs, 0, refreshContentHeight);
    }

    public SmartRecyclerViewExtendHeaderStyle2(Context context, AttributeSet attrs, int defStyleAttr, int refreshContentHeight) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        loadingImgHeight = ConvertUtils.toInt(ConfigureUtils.getMultiValue(ConfigureUtils.attrs_map, "loadingImgHeight", "22"));
        // Example: with a configured size of 30 and 50px passed in, the content height is 50 plus
        // dip2px(8). A size below 22 makes the added amount negative and shrinks the area.
        this.refreshContentHeight = refreshContentHeight + Util.dip2px(loadingImgHeight - 22);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View layout = inflater.inflate(R.layout.smart_refresh_header_layout2, null);
        smart_refresh_header_adimage_iv = (ImageView) layout.findViewById(R.id.smart_refresh_header_adimage_iv);
        //设置内容控件高度
        smart_refresh_header_content_layout = (LinearLayout) layout.findViewById(R.id.smart_refresh_header_content_layout);
        LinearLayout.LayoutParams headerParam = (LinearLayout.LayoutParams) smart_refresh_header_content_layout.getLayoutParams();
        // The computed height replaces the one from the layout file.
        headerParam.height = refreshContentHeight;
        smart_refresh_header_content_layout.setLayoutParams(headerParam);

        smart_refresh_header_arrow_iv = (ImageView) layout.findViewById(R.id.smart_refresh_header_arrow_iv);
        smart_refresh_header_hint_tv = (TextView) layout.findViewById(R.id.smart_refresh_header_hint_tv);
        addView(layout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        // The logo is square, with both sides set from the configured size.
        smart_refresh_header_arrow_iv.getLayoutParams().width = Util.dip2px(loadingImgHeight);
        smart_refresh_header_arrow_iv.getLayoutParams().height = Util.dip2px(loadingImgHeight);
        ThemeUtil.setThemeGifResource(mContext, smart_refresh_header_arrow_iv, "list_refresh_logo");

        // Vertical stacking also pads above and below the hint so it sits apart from the logo.
        if (TextUtils.equals("2", Variable.HGRefreshStyle)) {
            smart_refresh_header_content_layout.setOrientation(LinearLayout.VERTICAL);
            smart_refresh_header_hint_tv.setPadding(0, Util.toDip(2), 0, Util.toDip(6));
        }

        initAdImage();
    }

    private void initAdImage() {
        // The ad is shown only when ads are enabled and the ad image source is non-empty. Its
        // height is 30% of the screen width, e.g. 324px on a 1080px screen.
        if (Variable.HAS_REFRESH_AD && !TextUtils.isEmpty(Variable.PULL_DOWN_AD)) {
            Util.setVisibility(smart_refresh_header_adimage_iv, View.VISIBLE);
            int itemHeight = (int) (Variable.WIDTH * 0.3);
            ImageLoaderUtil.loadingImg(mContext, Variable.PULL_DOWN_AD, smart_refresh_header_adimage_iv, Variable.WIDTH, itemHeight);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) smart_refresh_header_adimage_iv.getLayoutParams();
            params.height = itemHeight;
            smart_refresh_header_adimage_iv.setLayoutParams(params);
        }
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        refreshState = newState;
        // States not listed, such as RefreshFinish, leave the previous hint text in place.
        switch (refreshState) {
            case None:
            case PullDownToRefresh:
                smart_refresh_header_hint_tv.setText(R.string.xrefreshview_header_hint_normal);
                break;
            case ReleaseToRefresh:
                smart_refresh_header_hint_tv.setText(R.string.xrefreshview_header_hint_ready);
                break;
            case Refreshing:
            case RefreshReleased:
                smart_refresh_header_hint_tv.setText(R.string.xrefreshview_header_hint_loading);
                break;
        }

    }

}
