/*
 * Feeds a ViewPager with pages for news items, each holding a rounded image, a title and an
 * optional content-type tag, and passes a page tap to the registered listener. instantiateItem
 * builds each page fresh from the item list and the module settings. getItemPosition forces every
 * page to be rebuilt after setItemBeans, so new data always shows. setModuleData has to be called
 * before pages are built, since each page reads its tag switch from it.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SizeUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MixListPagerAdapter extends PagerAdapter{
    /**
     * A raw list; setDataToView casts each entry to NewsBean, so it must hold only NewsBean items.
     */
    private List itemBeans = new ArrayList();

    private Context context;
    private OnItemClickListener onItemClickListener;

    private int imageWidth;
    private int imageHeight;

    public MixListPagerAdapter(Context context,int imageWidth,int imageHeight){
        this.context=context;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    public interface OnItemClickListener{
        void setOnItemClickListener(NewsBean itemsBean);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    public void setItemBeans(List itemBeans){
        this.itemBeans = itemBeans;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // A null list passed to setItemBeans shows zero pages.
        return itemBeans != null ? itemBeans.size():0;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as the key object, so a page matches only
        // its own view.
        return view == o;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting POSITION_NONE makes the pager destroy and recreate all pages on
        // notifyDataSetChanged instead of keeping stale ones.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = LayoutInflater.from(context).inflate(R.layout.view_48_sub_list_item,container,false);
        setDataToView(v,position);
        container.addView(v);
        return v;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(((View)object));
    }

    private void setDataToView(View v, final int position){
        final NewsBean itemBaseBean = (NewsBean)itemBeans.get(position);
        RoundedImageView indexImg = v.findViewById(R.id.mix_sub_list_index_iv);
        TextView titleTv = v.findViewById(R.id.mix_sub_title_tv);
        TextView tagNameTv = v.findViewById(R.id.mix_content_type_info_name_tv);

        TextView showTagTv=v.findViewById(R.id.mix_sub_list_tag_name);


        // The image is loaded at the size given to the constructor, with a loading placeholder.
        ImageLoaderUtil.loadingImg(context,itemBaseBean.getImgUrl(),indexImg,R.drawable.default_logo_loading_400,imageWidth,imageHeight);
        titleTv.setText(itemBaseBean.getTitle());
        // The tag shows only when the module's attrs/itemVIew48PicTag value converts to true; its
        // default of "0" keeps it hidden.
        showTag(showTagTv,itemBaseBean,ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(moduleData, "attrs/itemVIew48PicTag", "0")));

        //init view setting data
        int color = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#3e69e0");
        int radius = SizeUtils.dp2px(9);
        // This label gets a rounded background in the config's colorScheme color, default #3e69e0,
        // with a 9dp radius, and is then hidden.
        Drawable tag_bg = ShapeUtil.getRoundDrawable(color, radius, radius, 0, 0);
        tagNameTv.setBackgroundDrawable(tag_bg);
        tagNameTv.setVisibility(View.GONE);
        v.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.setOnItemClickListener(itemBaseBean);
                }
            }
        });

    }


    private void showTag(TextView tvTag, NewsBean itemBean, boolean show) {
        if (tvTag != null && itemBean != null) {
            // The item's bundle_id picks the tag's text and background; any id not listed gets the
            // same style as news.
            switch (itemBean.getBundle_id()) {
                case "livmedia":// 视频
                    setTagBackground(tvTag, show, R.drawable.view_48_tag_bg_livemedia, "视频");
                    break;
                case "news":// 稿件
                    setTagBackground(tvTag, show, R.drawable.view_48_tag_bg_news, "文稿");
                    break;
                case "special":// 专题
                    setTagBackground(tvTag, show, R.drawable.view_48_tag_bg_special, "专题");
                    break;
                case "tuji":
                    setTagBackground(tvTag, show, R.drawable.view_48_tag_bg_tuji, "图集");
                    break;
                default:
                    setTagBackground(tvTag, show, R.drawable.view_48_tag_bg_news, "文稿");
                    break;
            }
        }
    }

    private void setTagBackground(TextView tvTag, boolean show, int res, String tag) {
        // When the tag is hidden, its text and background are left untouched; they are set only
        // when it is shown.
        Util.setVisibility(tvTag,(show?View.VISIBLE:View.GONE));
        if (show) {
            Util.setText(tvTag,tag);
            tvTag.setBackgroundResource(res);
        }
    }

    private Map<String,String> moduleData;
    public void setModuleData(Map<String,String> data){
        this.moduleData = data;
    }
}
