/*
 * Pages a ViewPager through launcher advert pictures, one ImageView per page, which
 * instantiateItem creates and destroyItem removes. The page count follows adImgList alone.
 * adBeanList is matched to it by index to decide what a tap on a page reports to the
 * OnMutliAdImageClickListener.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.zenbefen.android.factory.bean.CustomAdBean;
import com.zenbefen.android.factory.bean.LauncherAdBean;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

import java.util.ArrayList;

/**
 * Pages of the launch advert with several pictures: one full-screen picture a page; a tap reports
 * the advert of that page.
 */
public class MultiAdImgAdapter extends PagerAdapter {

    private Context mContext;
    private ArrayList<LauncherAdBean> adImgList;
    private ArrayList<CustomAdBean> adBeanList;
    private OnMutliAdImageClickListener listener;

    public MultiAdImgAdapter(Context context, ArrayList<LauncherAdBean> adImgList, ArrayList<CustomAdBean> adBeanList,
                             OnMutliAdImageClickListener listener) {
        this.mContext = context;
        this.adImgList = adImgList;
        this.adBeanList = adBeanList;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null picture list gives zero pages instead of failing.
        return adImgList == null ? 0 : adImgList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the ImageView itself as the page key, so a page's view and its
        // key are the same object.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoaderUtil.loadingImg(mContext, adImgList.get(position).getAdImg(), imageView);
        // A page past the end of adBeanList, or a null list, gets a null bean; e.g. three pictures
        // with two beans leave the third page with no tap action.
        final CustomAdBean bean = adBeanList != null && position < adBeanList.size() ? adBeanList.get(position) : null;
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing when there is no listener or no bean for the page.
                if (listener != null && bean != null) {
                    listener.onMutliAdImageClick(bean);
                }
            }
        });
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The key is the ImageView added in instantiateItem, so it can be removed from the
        // container directly.
        container.removeView((View) object);
    }

    public interface OnMutliAdImageClickListener {
        void onMutliAdImageClick(CustomAdBean bean);
    }
}
