/*
 * Fills a grid of picture and video thumbnails for a live post and opens the matching viewer when
 * one is tapped. The cell count comes from the copied material list, while picsUrlList is handed
 * whole to the image viewer. A single item is sized to fit inside the given width-by-height box
 * while keeping its aspect ratio. When there are several items, each gets the full box with
 * centre-crop. A module setting, read once in the constructor, decides whether a lone video cover
 * is loaded without a fixed height.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modspotstyle14.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.Map;

public class ModSpotStyle14DetailLivePicGridAdapter extends BaseAdapter {

    private Context mContext;
    private String sign;

    private ArrayList<String> picsUrlList = new ArrayList<>();
    /**
     * Holds its own copy of the given items, so later changes to the caller's list do not change
     * the cell count; picsUrlList, by contrast, keeps the caller's list object.
     */
    private ArrayList<ImageData> material = new ArrayList<>();
    private int width;
    private int height;
    /**
     * Read from the module's attrs/ignoreImageHeight setting, with "0" as the default; it stays
     * false when no module data exists for this sign.
     */
    private boolean ignoreImageHeight = false;

    public ModSpotStyle14DetailLivePicGridAdapter(Context mContext, String sign, ArrayList<String> picsUrlList, ArrayList<ImageData> material, int w, int h) {
        this.mContext = mContext;
        this.sign = sign;

        this.picsUrlList = picsUrlList;
        this.material.addAll(material);
        this.width = w;
        this.height = h;
        Map<String, String> map = ConfigureUtils.getModuleData(sign);
        if (map != null) {
            ignoreImageHeight = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(map, "attrs/ignoreImageHeight", "0"));
        }
    }

    /**
     * Cached child views of one cell, stored as the cell view's tag so that recycled cells skip
     * findViewById.
     */
    public class ViewHolder {
        RoundedImageView imageView;
        ImageView videoSign;
    }

    @Override
    public int getCount() {
        return material.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder holder;
        // A new cell is inflated only when no recycled view is handed in; otherwise its cached
        // holder is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.spot14_detail1_live_item_img_layout, null);
            holder.imageView = (RoundedImageView) convertView.findViewById(R.id.spot11_detail1_live_item_img);
            holder.videoSign = (ImageView) convertView.findViewById(R.id.spot11_detail1_live_item_video_sign);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ImageData imageData = material.get(position);
        if (imageData != null) {
            // Items titled "video" show the play badge. The badge is set on every bind so a
            // recycled cell never keeps it.
            if (TextUtils.equals(imageData.getTitle(), "video")) {
                holder.videoSign.setVisibility(View.VISIBLE);
            } else {
                holder.videoSign.setVisibility(View.GONE);
            }

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();
            int displayWidth = 0;
            int displayHeight = 0;
            // With exactly one item, the cell follows the picture's shape. For a 300x200 box, a
            // 400x800 picture has height at least its width, so height is 200 and width is
            // 400*200/800 = 100. An 800x400 picture gives width 300 and height 400*300/800 = 150.
            // If both sizes are 0, neither branch runs and the full box is used.
            if (getCount() == 1) {
                displayWidth = width;
                displayHeight = height;
                float imgw = imageData.getWidth();
                float imgh = imageData.getHeight();
                if (imgh > 0 && imgh >= imgw) {//图片高度较大，缩放按高度
                    displayHeight = height;
                    displayWidth = (int) (imgw * displayHeight / imgh);
                } else if (imgw > 0 && imgw > imgh) {//图片宽度较大，缩放按宽度
                    displayWidth = width;
                    displayHeight = (int) (imgh * displayWidth / imgw);
                }
                params.width = displayWidth;
                params.height = displayHeight;
                holder.imageView.setLayoutParams(params);
                holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                //如果是视频 且配置了忽略高度 则忽略视频高
                if (TextUtils.equals(imageData.getTitle(), "video") && ignoreImageHeight) {
                    // Only the width is passed here, so the cover's height is left to the loader
                    // rather than taken from the computed box.
                    SpotUtil.loadImageIgnoreHeight(mContext, imageData, holder.imageView,
                            displayWidth, ImageLoaderUtil.loading_400);
                } else {
                    SpotUtil.loadImage(mContext, imageData, holder.imageView,
                            displayWidth, displayHeight, ImageLoaderUtil.loading_400);
                }
            } else {
                // With several items every cell gets the same fixed box, and centre-crop trims
                // each picture to fill it.
                params.width = width;
                params.height = height;
                holder.imageView.setLayoutParams(params);
                holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                SpotUtil.loadImage(mContext, imageData, holder.imageView,
                        width, height, ImageLoaderUtil.loading_400);
            }
        }
        // A new listener is set on each bind, so a recycled cell always opens the item it now
        // shows; imageData and position are captured for the click.
        holder.imageView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // A null item, like in the bind code above, has nothing to open.
                if (imageData == null) {
                    return;
                }
                if (TextUtils.equals(imageData.getTitle(), "video")) {
                    String pic_url = imageData.getUrl();
                    String url = imageData.getContent();
                    try {
                        int[] location = new int[2];
                        // The player gets the thumbnail's on-screen position, but the adapter's
                        // box width and height rather than the cell's displayed size, all passed
                        // as strings.
                        holder.imageView.getLocationOnScreen(location);
                        int left = location[0];
                        int top = location[1];
                        Bundle bundle = new Bundle();
                        bundle.putString("left", String.valueOf(left));
                        bundle.putString("top", String.valueOf(top));
                        bundle.putString("width", String.valueOf(width));
                        bundle.putString("height", String.valueOf(height));
                        bundle.putString("isvideo", "true");
                        bundle.putString("url", url);
                        bundle.putString("pic_url", pic_url);
                        Go2Util.startDetailActivity(mContext, "", "VideoFullPlay", null, bundle);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // The event is posted on this sign before the viewer opens.
                    EventUtil.getInstance().post(sign, "jumpimageractivity", true);
                    // The viewer gets every URL in picsUrlList, with the tapped position as its
                    // start index, so that list is expected to line up item for item with
                    // material.
                    String[] urls = new String[picsUrlList.size()];
                    picsUrlList.toArray(urls);
                    Bundle bundle = new Bundle();
                    bundle.putStringArray("urls", urls);
                    bundle.putInt("position", position);
                    bundle.putBoolean("noWifiShowPic", true);

                    Go2Util.goTo(mContext, Go2Util.join(sign, "ImageViewer", null), null, null, bundle);

                }


            }
        });
        return convertView;
    }
}
