/*
 * Binds info items to rows that show a title and the item's images. On each bind, initImages
 * clears the image layout and adds one rounded image view per URL, placed in rows of three by
 * margins only. A tap puts the bean on the tapped view's tag and forwards the view to the listener
 * stored by setOnItemSelectListener. openImage puts an image list and a start position in a Bundle
 * and opens the route built from "assist" and "ImageViewer".
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.bean.AssistInfoBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modassiststyle1.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 问咨情况资讯adapter
 */
public class AssistInfoAdapter extends BaseSimpleSmartRecyclerAdapter<AssistInfoBean, RVBaseViewHolder> {

    private View mView = null;
    private int noticeCurrentIdx = 0;
    private Timer timer = null;
    private TimerTask task = null;

    private OnClickEffectiveListener clicker;

    public AssistInfoAdapter(Context context) {
        super(context);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        mView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.assist_home_info_item, viewGroup, false);
        return new RVBaseViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isScrolling) {
        super.onBindViewHolder(holder, position, isScrolling);
        final AssistInfoBean bean = items.get(position);
        holder.setTextView(R.id.assist_home_info_title, bean.getTitle());
        // The image grid depends only on the bean, so it is rebuilt on every bind, just as the
        // title is.
        initImages(holder, bean);
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                if(clicker != null){
                    view.setTag(bean);
                    clicker.onClickEffective(view);
                }
            }
        });
    }


    /**
     * 初始化images
     */
    private void initImages(RVBaseViewHolder holder, final AssistInfoBean bean) {
        // With no images the layout is hidden.
        if (bean.getListImgs() == null || bean.getListImgs().size() == 0) {
            holder.retrieveView(R.id.assist_home_info_images_layout).setVisibility(View.GONE);
            // The old image views stay in the hidden layout; they are removed only when a later
            // item with images is bound.
            return;
        }
        int marginLeft = 6;
        // Each image is a 112 dp square, and the gap between images is 6 dp, both passed through
        // Util.dip2px.
        int imgWidth = Util.dip2px(112);
        int itemMargin = Util.dip2px(marginLeft);
        final RelativeLayout relativeLayout = (RelativeLayout) holder.retrieveView(R.id.assist_home_info_images_layout);
        relativeLayout.setVisibility(View.VISIBLE);
        // Rows are recycled, so images from the item this row showed before must go before the new
        // ones are added.
        relativeLayout.removeAllViews();
        for (int i = 0; i < bean.getListImgs().size(); i++) {
            // New views are built from the adapter's mContext on every bind, so the number of
            // children always equals the number of URLs.
            final RoundedImageView roundedImageView = new RoundedImageView(mContext);
            roundedImageView.setCornerRadius(Util.dip2px(4));
            roundedImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Views are added on every bind after the old ones have been removed.
            relativeLayout.addView(roundedImageView);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imgWidth, imgWidth);
            // The image has no rules for other views; its place comes only from the left and top
            // margins set next.
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, relativeLayout.getId());
            // Column is i % 3: column 0 has no margin, column 1 is offset 112+6 dp, and column 2
            // is offset 2*(112+6) dp. Line i / 3 is offset (i / 3)*(112+6) dp from the top.
            params.setMargins((i % 3) * imgWidth + (i % 3) * itemMargin,
                    (i / 3) * imgWidth + (i / 3) * itemMargin, 0, 0);
            roundedImageView.setLayoutParams(params);
            final String imgUrl = bean.getListImgs().get(i);
            // The URL is handed to ImageLoaderUtil with the target view; how and when it loads is
            // up to that class.
            ImageLoaderUtil.loadingImg(mContext,imgUrl,roundedImageView);
        }
    }

    /**
     * 查看图片
     */
    public void openImage(String key,String[] urls, int position) {
        // The receiving screen reads the full list under "urls", the start index under "position",
        // the chosen URL under "url", and "0" under "needSave".
        Bundle bundle = new Bundle();
        bundle.putSerializable("urls", urls);
        bundle.putInt("position", position);
        bundle.putString("url", key);
        bundle.putString("needSave", "0");
        // No flags or extra targets are passed; the Bundle is the only data sent to the route.
        Go2Util.goTo(mContext, Go2Util.join("assist", "ImageViewer", null), null, null, bundle);
    }

    /**
     * 点击回调事件
     */
    public void setOnItemSelectListener(OnClickEffectiveListener listener) {
        // Replaces any earlier listener; after a null, taps are ignored.
        this.clicker = listener;
    }
}
