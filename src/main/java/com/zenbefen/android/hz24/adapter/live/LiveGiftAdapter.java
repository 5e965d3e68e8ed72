/*
 * Shows the gifts on offer, each with a name, a price label and a picture, and keeps a selection
 * made by tapping. A selected gift plays an SVGA animation from the app's assets, chosen by its
 * name. Unselected gifts show their remote picture through Glide. A tap changes the selection
 * flags on the beans themselves and then rebinds every row, and getSelectBean reads the current
 * choice back from the data.
 */
package com.zenbefen.android.hz24.adapter.live;

import android.view.View;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.data.GiftBean;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.util.List;

public class LiveGiftAdapter extends BaseQuickAdapter<GiftBean, BaseViewHolder> {
    public LiveGiftAdapter(@Nullable List<GiftBean> data) {
        super(R.layout.item_gift, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final GiftBean item) {
        if(item != null){
            // setGone with true shows the selection marker, so it is visible only on the selected
            // gift.
            helper.setGone(R.id.iv_select, item.isSelect());
            helper.setText(R.id.tv_name,item.getName())
                    .setText(R.id.tv_price,item.getType() == 0 ? "免费" : item.getCount() + (item.getType() == 1 ? "积分" : "元"));
            final SVGAImageView mSVGAImageView = helper.getView(R.id.svg_gift);
            if(item.isSelect()){
                SVGAParser parser = new SVGAParser(mContext);
                String assetName = "";
                // Each known gift name maps to its own selection animation file.
                switch (item.getName()){
                    case "爱心":
                        assetName = "select_love.svga";
                        break;
                    case "鲜花":
                        assetName = "select_flower.svga";
                        break;
                    case "荧光棒":
                        assetName = "select_light_stick.svga";
                        break;
                    case "飞机":
                        assetName = "select_airplane.svga";
                        break;
                    case "火箭":
                        assetName = "select_rocket.svga";
                        break;
                    case "热气球":
                        assetName = "select_hot_balloon.svga";
                        break;
                }
                // Parsing completes through the callback. On success the animation drawable
                // replaces the view's image and starts playing. onError does nothing, so the view
                // keeps whatever it showed before.
                parser.parse(assetName, new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                        SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                        mSVGAImageView.setImageDrawable(drawable);
                        mSVGAImageView.startAnimation();
                    }

                    @Override
                    public void onError() {

                    }
                });
            }else {
                // Any running selection animation is stopped before the static picture is loaded
                // into the same view.
                mSVGAImageView.clearAnimation();
                Glide.with(mContext).load(item.getPicUrl()).into(mSVGAImageView);
            }

            helper.getView(R.id.pic_container).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selecting a gift clears the first other selected bean and then marks this
                    // one. Tapping the already selected gift unselects it, leaving nothing
                    // selected.
                    if(!item.isSelect()){
                        for (GiftBean bean:getData()) {
                            if(bean.isSelect()){
                                bean.setSelect(false);
                                break;
                            }
                        }
                        item.setSelect(true);
                    }else {
                        item.setSelect(false);
                    }
                    // A full refresh is used because both the old and the new selected rows
                    // change, and their positions are not tracked.
                    notifyDataSetChanged();
                }
            });
        }

    }

    /**
     * Returns the first selected gift in list order, or null when none is selected.
     */
    public GiftBean getSelectBean(){
        for (GiftBean bean:getData()) {
            if(bean.isSelect()){
                return bean;
            }
        }
        return null;
    }
}
