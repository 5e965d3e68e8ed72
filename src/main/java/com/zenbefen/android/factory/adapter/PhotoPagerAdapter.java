/*
 * Pages through a gallery's images, with an optional last page showing related galleries. The page
 * count comes from the caller; when it exceeds the image count, the final position is built from
 * the related-pics layout and handed to IRelateTujiCallback to fill. Other positions show one
 * image: gif URLs load into a plain ImageView, the rest load a width-sized URL into a zoomable
 * PhotoView whose show and hide events are forwarded to the same callback. Every page view is
 * cached by position and returned again on re-instantiation, so each page is built and loaded only
 * once.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.PhotosBean;
import com.zenbefen.android.factory.callbacks.IRelateTujiCallback;
import com.zenbefen.android.factory.callbacks.ITujiItemCallback;
import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.util.NestViewPager;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.inter.LoadingImageListener;
import com.zenbefen.android.widget.fimg.interfaces.OnImageViewHideListener;
import com.zenbefen.android.widget.fimg.interfaces.OnImageViewShowListener;
import com.zenbefen.android.widget.fimg.zoom.PhotoView;

public class PhotoPagerAdapter extends PagerAdapter {

    private Context mContext;
    private PhotosBean photosBean;
    /**
     * Page count reported to the ViewPager; set it to the image count plus one to make room for
     * the related-galleries page.
     */
    private int size;
    /**
     * Page views keyed by position; entries are only added, never removed, so destroyed pages come
     * back as the same view.
     */
    private SparseArray<View> itemViews = new SparseArray<View>();
    private IRelateTujiCallback relateTujiCallback;
    private ITujiItemCallback callback;

    public PhotoPagerAdapter(PhotosBean photosBean, Context mContext, int size) {
        this.photosBean = photosBean;
        this.mContext = mContext;
        this.size = size;
    }

    /**
     * Does not notify the ViewPager, so call notifyDataSetChanged afterwards for the new count to
     * take effect.
     */
    public void setSize(int size) {
        this.size = size;
    }

    public void setRelateTujiCallback(IRelateTujiCallback relateTujiCallback) {
        this.relateTujiCallback = relateTujiCallback;
    }

    public void setTujiItemCallBack(ITujiItemCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return size;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        ((ViewPager) collection).removeView((View) view);
    }

    @Override
    public Object instantiateItem(ViewGroup collection, final int position) {
        // The extra last page shows related galleries
        if (position == getCount() - 1 && photosBean.getImgs() != null && getCount() > photosBean.getImgs().size()) {
            // With 5 images and size 6, position 5 is the related page; with size 5 no related
            // page exists and position 4 is an image.
            View itemView = itemViews.get(position);
            if (itemView == null) {
                itemView = LayoutInflater.from(mContext).inflate(R.layout.photo_detail_related_pic_base, null);
                NestViewPager relatedGallery = (NestViewPager) itemView.findViewById(R.id.photodetail_pagerview);
                RelativeLayout relatedLayout = (RelativeLayout) itemView.findViewById(R.id.photodetail_item_layout);
                LinearLayout relatedIndicator = (LinearLayout) itemView.findViewById(R.id.photodetail_indicator_layout);
                // Runs only when the page is first inflated, so the callback must be set before
                // the pager reaches this page or the related views stay unfilled.
                if (relateTujiCallback != null) {
                    relateTujiCallback.initModuleGridViews(relatedGallery, relatedLayout, relatedIndicator);
                }
                itemViews.put(position, itemView);
            }
            ((ViewPager) collection).addView(itemView, 0);
            return itemView;
        }
        View pagerView = itemViews.get(position);
        if (pagerView == null) {
            pagerView = LayoutInflater.from(mContext).inflate(R.layout.photo_pager, null);
            final PhotoView img = (PhotoView) pagerView.findViewById(R.id.photo_pager_img);
            final ImageView emptyView = (ImageView) pagerView.findViewById(R.id.photo_empty_img);
            // Image pages index straight into getImgs(), so every non-related position must be
            // less than the image count.
            ImageData imageData = photosBean.getImgs().get(position);
            // Gif URLs go unresized into the empty ImageView with no listener, so neither the
            // sizing below nor the item callback runs for them.
            if (imageData.url.endsWith("gif")) {
                ImageLoaderUtil.loadingImg(mContext, imageData.url, emptyView, R.drawable.transparence);
            } else
                ImageLoaderUtil.loadingImg(mContext, Util.getImageUrlByWidthHeight(imageData.url, Variable.WIDTH), img, R.drawable.transparence, new LoadingImageListener() {

                    @Override
                    public <T> void onResourceReady(T resource) {
                        // Assumes the loader delivers a Bitmap for this request.
                        Bitmap bitmap = (Bitmap) resource;
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        emptyView.getLayoutParams().width = Variable.WIDTH;
                        // Sizes the empty view to the screen width keeping the aspect ratio: with
                        // WIDTH 1080 and an 800x600 bitmap, height is 1080 * 600 / 800 = 810.
                        emptyView.getLayoutParams().height = Variable.WIDTH * height / width;
                        if (callback != null) {
                            // Reports the loaded page's position and both of its views once the
                            // image is ready.
                            callback.callback(position, img, emptyView);
                        }
                    }

                    @Override
                    public void onLoadFailed() {

                    }
                }, 0, 0);
            // Zoom view visibility changes are forwarded so the host can toggle its own UI; both
            // listeners do nothing without a related callback.
            img.setOnImageViewShowListener(new OnImageViewShowListener() {

                @Override
                public void show() {
                    if (relateTujiCallback != null) {
                        relateTujiCallback.show();
                    }
                }
            });
            img.setOnImageViewHideListener(new OnImageViewHideListener() {

                @Override
                public void hide() {
                    if (relateTujiCallback != null) {
                        relateTujiCallback.hide();
                    }
                }
            });
            itemViews.put(position, pagerView);
        }
        ((ViewPager) collection).addView(pagerView, 0);
        return pagerView;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Each page is represented by its own view, as returned from instantiateItem.
        return arg0 == arg1;
    }

    @Override
    public Parcelable saveState() {
        // No adapter state is saved across restarts.
        return null;
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes the ViewPager treat every page as gone on notifyDataSetChanged and re-instantiate
        // it, which here returns the cached view for that position.
        return POSITION_NONE;
    }

}
