/*
 * Shows a row of share function items, each an IShare, and runs the matching action when one is
 * tapped. The constructor builds a horizontal RecyclerView. Callers may switch it to a vertical
 * grid and set item sizing through setIconSize. They must call setData before the list can show
 * anything, because that is where the adapter is attached and where night mode, the statistics
 * bean and report extras are read from the function bundle. Taps usually end in IShare.send with
 * that same bundle, with font items diverted to the callback when one is set and copy-link taps
 * also reported to the news statistics before sending.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportExtraUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.utils.ShareCommonUtil;
import com.zenbefen.android.factory.utils.func.CopyLink;
import com.zenbefen.android.factory.utils.func.Font;
import com.zenbefen.android.factory.utils.func.NightMode;
import com.zenbefen.android.factory.utils.share.IShare;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.GridSpacingItemDecoration;
import com.zenbefen.android.statistics.HGLNewsReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CompShareFuncView extends LinearLayout {

    private Context mContext;
    private RecyclerView mRecyclerView;
    private ArrayList<IShare> mFuncPlats;
    private HashMap<String, Integer> mShareImgRes;
    private Bundle mFuncParams;

    /**
     * Zero means no fixed item width, in which case each item takes a quarter of Variable.WIDTH.
     */
    private int itemWidth = 0;
    private int iconWidth, fontSize, fontTextColor, itemTopPadding, itemPadding;
    private boolean isNightMode;
    private IShareFuncCallBack mFuncListener;
    private CloudStatisticsShareBean statisticsShareBean;
    private HashMap<String, Object> statisExtras;
    private String sign;

    public CompShareFuncView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Default vertical padding for every item, replaced only by the six-argument setIconSize.
        itemTopPadding = ShareCommonUtil.toDip(15);
        initView();
    }

    public void initView() {
        mRecyclerView = new RecyclerView(mContext);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(manager);
        addView(mRecyclerView);
    }

    /**
     * Does nothing until setData has attached an adapter; otherwise it reloads the items so the
     * bottom-up layout animation plays on them.
     */
    public void setAnimationToRecycleview(Context context) {
        if (mRecyclerView != null && mRecyclerView.getAdapter() != null) {
            LayoutAnimationController animationController = AnimationUtils.loadLayoutAnimation(context, R.anim.share_layout_animation_from_bottom);
            mRecyclerView.setLayoutAnimation(animationController);
            mRecyclerView.getAdapter().notifyDataSetChanged();
            mRecyclerView.scheduleLayoutAnimation();
        }
    }

    /**
     * Replaces the horizontal list with a vertical grid of spanCount columns and adds a spacing
     * decoration built with 20 dip.
     */
    public void setLayoutManager(int spanCount) {
        GridLayoutManager manager = new GridLayoutManager(mContext, spanCount);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(0, ShareCommonUtil.toDip(20));
        mRecyclerView.addItemDecoration(decoration);
    }

    public void setFuncListener(IShareFuncCallBack listener) {
        this.mFuncListener = listener;
    }

    /**
     * Returns this so calls can be chained; funcParams must not be null because it is read right
     * after the adapter is set, and the item count comes from funcPlats.
     */
    public CompShareFuncView setData(HashMap<String, Integer> imgData, Bundle funcParams, ArrayList<IShare> funcPlats) {
        mShareImgRes = imgData;
        mFuncParams = funcParams;
        mFuncPlats = funcPlats;

        mRecyclerView.setAdapter(new ShareFuncAdapter());
        isNightMode = funcParams.getBoolean("news_change_nightmode");
        statisticsShareBean = (CloudStatisticsShareBean) funcParams.get("CloudStatisticsbean");
        statisExtras = (HashMap) funcParams.get("Statitics_data_extras");
        return this;
    }

    /**
     * Sets icon size, text size and padding only; item width, text color and top padding keep
     * their previous values.
     */
    public void setIconSize(int iconWidth, int fontSize, int itemPadding) {
        this.iconWidth = iconWidth;
        this.fontSize = fontSize;
        this.itemPadding = itemPadding;
    }

    public void setIconSize(int itemWidth, int iconWidth, int fontSize, int fontTextColor, int itemPadding, int itemTopPadding) {
        this.itemWidth = itemWidth;
        this.iconWidth = iconWidth;
        this.fontSize = fontSize;
        this.fontTextColor = fontTextColor;
        this.itemPadding = itemPadding;
        this.itemTopPadding = itemTopPadding;
    }

    public class ShareFuncAdapter extends RecyclerView.Adapter<ShareFuncAdapter.ViewHolder> {

        @Override
        public int getItemCount() {
            return mFuncPlats.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(
                    R.layout.share_plat_item_view, viewGroup, false);
            ViewHolder viewHolder = new ViewHolder(view);
            viewHolder.mImg = view.findViewById(R.id.share_plat_item_img);
            viewHolder.mTxt = view.findViewById(R.id.share_plat_item_text);

            // item大小
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth == 0 ? Variable.WIDTH / 4 : itemWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // With Variable.WIDTH at 1080 and itemWidth unset, each item is 270 wide with wrapped
            // height.
            view.setLayoutParams(params);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int j) {
            final IShare iShare = mFuncPlats.get(j);
            viewHolder.mImg.setImageResource(iShare.getIcon(mShareImgRes));
            viewHolder.mTxt.setText(iShare.getFuncName());

            //icon设置大小
            viewHolder.mImg.getLayoutParams().width = iconWidth;
            viewHolder.mImg.getLayoutParams().height = iconWidth;

            // A zero text size or color leaves the value from the item layout in place.
            if (fontSize != 0) {
                viewHolder.mTxt.setTextSize(fontSize);
            }
            if (fontTextColor != 0) {
                viewHolder.mTxt.setTextColor(fontTextColor);
            }
            ThemeUtil.setTextFont(mContext, viewHolder.mTxt);

            // The same padding goes above and below, taken from the constructor default or
            // setIconSize, with no horizontal padding.
            viewHolder.itemView.setPadding(0, itemTopPadding, 0, itemTopPadding);

            viewHolder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Night mode writes the opposite of the flag read in setData into the bundle
                    // and then falls through to send.
                    if (iShare instanceof NightMode) {
                        mFuncParams.putBoolean("news_change_nightmode", !isNightMode);
                    } else {
                        // A font item with a callback set goes only to fontNext and skips send;
                        // without a callback it is sent like any other item.
                        if (mFuncListener != null && iShare instanceof Font) {
                            mFuncListener.fontNext(iShare);
                            return;
                        }
                    }
                    // Copy-link taps record the page URL on the statistics bean, if present, and
                    // report the click before the link is sent.
                    if (iShare instanceof CopyLink) {
                        String url = mFuncParams.getString("content_url");
                        if (statisticsShareBean != null) {
                            statisticsShareBean.setShareUrl(url);
                        }
                        onClickStatistic(iShare);
                    }
                    iShare.send(mFuncParams);
                }
            });
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView mImg;
            TextView mTxt;

            public ViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    public interface IShareFuncCallBack {
        void nightModeNext(boolean isnight);

        void collectNext(boolean isCollect);

        void fontNext(IShare iShare);
    }

    /**
     * Builds and sends the click report; the title and url fields are labelled only for copy-link
     * items, and other types leave them null.
     */
    private void onClickStatistic(IShare iShare) {
        iShare.getPlatSign();
        String title = null, url = null, third_title = null;
        if (iShare instanceof CopyLink) {
            title = "复制链接";
            url = "复制链接";
            third_title = title;
        }
        HashMap<String, Object> exts = NewsReportExtraUtil.getTRSExtraParams(null,
                title, url, null);
        // fill missing report fields from the page's own statistics extras
        if (statisExtras != null && !statisExtras.isEmpty()) {
            // Only keys already present in exts with a null value are filled, so the extras add no
            // new keys here except se_pageType, which is copied whenever the extras contain it.
            for (Map.Entry<String, Object> entry : exts.entrySet()) {
                if (entry.getValue() == null) {
                    String key = entry.getKey();
                    exts.put(key, statisExtras.get(key));
                }
            }
            if (statisExtras.containsKey("se_pageType")) {
                exts.put("se_pageType", statisExtras.get("se_pageType"));
            }
        }
        // The merged extras are handed to HGLNewsReport before the share report, built from the
        // statistics bean and title, is sent.
        HGLNewsReport.setExtraDatas(exts);
        HashMap<String, Object> bundle = NewsReportDataUtil.getContentShareParams(mContext, statisticsShareBean, third_title);
        HGLNewsReport.sendNewsReportWithDict(bundle);
    }
}
