/*
 * Fills the slider header of a SmartRecyclerViewLayout from a JSON array of items. It wires each
 * slide to open its content, report clicks and save browse history, and it builds share and
 * comment bundles and statistics beans from an item. The constructor derives the slide height from
 * the screen width and the module's configured aspect ratio. That height is used both when
 * creating the slider and when loading each image. adapterSliderData reuses the header already
 * attached to the layout, creates one only when there is none, and removes it when the list is
 * empty.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.Harvest5ItemBean;
import com.zenbefen.android.factory.bean.SubscribeBean;
import com.zenbefen.android.factory.constants.ShareVariable;
import com.zenbefen.android.factory.util.statistics.CloudContentType;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.comp.slider.LoadImageCallback;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class Harvest5Helper {

    private Context mContext;
    /**
     * Module configuration map, read for the slider aspect ratio, the slider attributes and the
     * uniqueid that goes into each click action.
     */
    private Map<String, String> module_data;
    private SmartRecyclerViewLayout smartRecyclerViewLayout;
    private SliderImageViewBase sliderImageView;
    private int slideHeight;


    public Harvest5Helper(Context mContext, Map<String, String> module_data,
                          SmartRecyclerViewLayout smartRecyclerViewLayout) {
        this.mContext = mContext;
        this.module_data = module_data;
        this.smartRecyclerViewLayout = smartRecyclerViewLayout;
        // The ratio is height over width, with a default of 0.563; a Variable.WIDTH of 1080 gives
        // 1080 × 0.563 = 608.04, truncated to 608.
        String aspectStrRatio = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/slider_aspect_ratio", "0.563");
        float aspectRatio = ConvertUtils.toFloat(aspectStrRatio);
        slideHeight = (int) ((float) Variable.WIDTH * aspectRatio);
    }

    public void adapterSliderData(String result) {
        try {
            JSONArray jsonArray = new JSONArray(result);
            final List<Harvest5ItemBean> slideList = Harvest5JsonUtil.getItemBeanList(jsonArray);
            List<String> titleList = new ArrayList<>();
            // A null or empty parse result removes the header entirely instead of showing an empty
            // slider.
            if (listIsEmpty(slideList)) {
                smartRecyclerViewLayout.removeHeaderView();
                return;
            }
            // Titles are collected in list order, so each title index matches its item index.
            for (int i = 0; i < slideList.size(); i++) {
                Harvest5ItemBean itemBean = slideList.get(i);
                String title = itemBean.getTitle();
                titleList.add(title);
            }
            // The header is cast to SliderImageViewBase; an existing slider is fed the new data
            // instead of being recreated.
            SliderImageViewBase sliderImageViewBase = (SliderImageViewBase) smartRecyclerViewLayout.getHeaderView();
            if (sliderImageViewBase == null) {
                sliderImageViewBase = getSlideImage();
                if (sliderImageViewBase != null) {
                    smartRecyclerViewLayout.setHeaderView(sliderImageViewBase);
                }
            }
            sliderImageViewBase.setVisibility(View.VISIBLE);
            sliderImageViewBase.setTitles(titleList);
            sliderImageViewBase.setHeadItems(slideList);
            // Passes the list size minus two as the image count. The slider then calls back with
            // an index into slideList for each item to load.
            sliderImageViewBase.setImages(slideList.size() - 2, new LoadImageCallback() {
                @Override
                public void loadImage(int index, SliderImageViewItem item) {
                    initImageView(slideList, index, item);
                }
            });
            sliderImageViewBase.show(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void initImageView(List final_list, int index, SliderImageViewItem item) {
        final Harvest5ItemBean bean = (Harvest5ItemBean) final_list.get(index);
        try {
            ImageView imageView = item.getImageView();
            // Loaded at full screen width and slideHeight, the same size the slider was given.
            ImageLoaderUtil.loadingImg(mContext, bean.getImgUrl(), imageView, ImageLoaderUtil.loading_400, Variable.WIDTH, slideHeight);
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Map<String, String> params = new HashMap<>();
                    // The AdHub click report runs only for ad items, and only when AdHub is
                    // switched on and the item carries a response.
                    if (bean.isAd() && Variable.IS_OPEN_ADHUB && bean.getResponse() != null) {
                        Util.AdHubClickEvent(bean.getResponse());
                    }
                    // Statistics are recorded only for items with an outlink.
                    if (!TextUtils.isEmpty(bean.getOutlink())) {
                        NewsJsonUtil.onNewsStatiticsAction(mContext, bean);
                    }
                    params.put("id", bean.getId());
                    params.put("title", bean.getTitle());
                    params.put("content_fromid", bean.getContent_fromid());
                    params.put("moduleSignForApi", module_data.get("uniqueid"));
                    // The action string combines the module id with the id, title, content_fromid
                    // and module uniqueid parameters; Go2Util.goTo gets it together with the
                    // outlink.
                    String actionsFinal = Go2Util.join(bean.getModule_id(), "", params);
                    Go2Util.goTo(mContext, actionsFinal, bean.getOutlink(), "", null);
                    // Every click is also saved to browse history through the FinalDb from
                    // Util.getFinalDb.
                    BrowseHistoryDBUtil.save(Util.getFinalDb(), bean.getContent_id(), bean.getId(), bean.getContent_fromid(), bean.getImgUrl(), bean.getOutlink(), bean.getModule_id(), bean.getTitle(), bean.getPublish_time(), "");//保存浏览记录
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private SliderImageViewBase getSlideImage() {
        SliderImageViewBase sliderImage = CompUtil.getSliderImage(mContext, module_data);
        if (sliderImage != null) {
            sliderImage.setAttr(mContext, module_data, Variable.WIDTH, slideHeight);
            // Starts the indicator on the first page.
            sliderImage.setPageIndicator(0);
            sliderImage.setVisibility(View.VISIBLE);
        }
        return sliderImage;

    }

    private boolean listIsEmpty(List list) {
        if (list == null || list.size() == 0) {
            return true;
        }
        return false;
    }


    public static String getText(String str) {
        // Treats "0" the same as empty: returns "" for null, empty or "0", and the input unchanged
        // otherwise.
        if (TextUtils.equals(str, "0") || TextUtils.isEmpty(str)) {
            return "";
        } else {
            return str;
        }
    }

    public static Bundle getShareBundle(Harvest5ItemBean item) {

        // Returns null when the item is null or has no title.
        if (item != null && !TextUtils.isEmpty(item.getTitle())) {
            String shareUrl = "";
            // When a share URL prefix is configured, the link comes from ShareUtils by module and
            // id. Without a prefix, or when that link is empty, the branch below builds one.
            if (!TextUtils.isEmpty(ShareVariable.share_url_prefix)) {
                shareUrl = ShareUtils.getShareLink(item.getModule_id(), item.getId(), null, null);


            }
            if (Util.isEmpty(shareUrl)) {//不需要用Modle_id 获取分享地址
                shareUrl = Util.isEmpty(item.getContent_url()) ? "" : item.getContent_url();
                // With a bundle id, the URL is extended to point at a detail page. vod, news and
                // tuji map to their detail routes; any other id leaves the route empty.
                if (!TextUtils.isEmpty(item.getBundle_id())) {
                    String bundleId = "";
                    if (TextUtils.equals(item.getBundle_id(), "vod")) {
                        bundleId = "vod/VideoDetail";
                    } else if (TextUtils.equals(item.getBundle_id(), "news")) {
                        bundleId = "news/NewsDetail";
                    } else if (TextUtils.equals(item.getBundle_id(), "tuji")) {
                        bundleId = "tuji/PhotosDetail";
                    }
                    if (TextUtils.isEmpty(Variable.SHARE_Default_Link)) {
                        if (shareUrl.contains("?")) {
                            shareUrl = shareUrl + "&_hgOutLink=" + bundleId + "&id=" + item.getId();
                        } else {
                            shareUrl = shareUrl + "?_hgOutLink=" + bundleId + "&id=" + item.getId();
                        }
                    } else {
                        // With a default link configured, vod and news both use
                        // pages/news/index.html and tuji uses pages/tuji/index.html. Other bundle
                        // ids keep the content URL.
                        if (TextUtils.equals(item.getBundle_id(), "vod")) {
                            shareUrl = Variable.SHARE_Default_Link + "pages/news/index.html?id=" + item.getId();
                        } else if (TextUtils.equals(item.getBundle_id(), "news")) {
                            shareUrl = Variable.SHARE_Default_Link + "pages/news/index.html?id=" + item.getId();
                        } else if (TextUtils.equals(item.getBundle_id(), "tuji")) {
                            shareUrl = Variable.SHARE_Default_Link + "pages/tuji/index.html?id=" + item.getId();
                        }
                    }
                }
            }

            Bundle bundle = new Bundle();
            bundle.putString("id", item.getId());
            bundle.putString("content_url", shareUrl);
            bundle.putString("content", Variable.briefPrefix + ShareUtils.getShareContent(item.getBrief()));
            bundle.putString("title", item.getTitle() + Variable.titlePostfix);
            // The image URL is requested at the sizes Util.toDip gives for 640 and 480.
            bundle.putString("pic_url", Util.getImageUrlByWidthHeight(item.getImgUrl(), Util.toDip(640), Util.toDip(480)));
            bundle.putBoolean("showCopyLink", true);
            bundle.putSerializable("CloudStatisticsbean", getCloudStatiticsBean(item));
            return bundle;
        }
        return null;
    }


    public static Bundle getCommentBundle(Harvest5ItemBean item) {
        Bundle bundle = new Bundle();
        // item must be non-null; cmid and data_content_id both carry the item id.
        bundle.putString("cmid", item.getId());
        bundle.putString("app_uniqueid", item.getBundle_id());
        bundle.putString("mod_uniqueid", item.getModule_id());
        bundle.putString("content_id", item.getContent_fromid());
        bundle.putString("column_id", item.getColumn_id());
        bundle.putString("column_name", item.getColumn_name());
        bundle.putString("content_title", item.getTitle());
        SubscribeBean subscribeBean = item.getSubscribeBean();
        // Site, author and brief are added only when the item has a subscription.
        if (subscribeBean != null) {
            bundle.putString("site_id", subscribeBean.getSite_id());
            bundle.putString("author", subscribeBean.getName());
            bundle.putString("brief", subscribeBean.getBrief());
        }
        bundle.putString("data_content_id", item.getId());
        bundle.putString("data_publish_time", item.getPublish_time());
        bundle.putSerializable("CloudStatisticsbean", getCloudStatiticsBean(item));
        return bundle;
    }

    private static CloudStatisticsShareBean getCloudStatiticsBean(Harvest5ItemBean bean) {
        CloudStatisticsShareBean cloudStatisticsbean = null;
        // Returns null for a null item; the content type is always CloudContentType.content.
        if (bean != null) {
            cloudStatisticsbean = new CloudStatisticsShareBean();
            cloudStatisticsbean.setSite_id(bean.getSite_id());
            cloudStatisticsbean.setBundle_id(bean.getBundle_id());
            cloudStatisticsbean.setColumn_id(bean.getColumn_id());
            cloudStatisticsbean.setColumn_name(bean.getColumn_name());
            cloudStatisticsbean.setContent_fromid(bean.getContent_fromid());
            cloudStatisticsbean.setContent_id(bean.getContent_id());
            cloudStatisticsbean.setPublish_time(bean.getPublish_time());
            cloudStatisticsbean.setTitle(bean.getTitle());
            cloudStatisticsbean.setModule_id(bean.getModule_id());
            cloudStatisticsbean.setContent_type(String.valueOf(CloudContentType.content));
            cloudStatisticsbean.setId(bean.getId());

        }
        return cloudStatisticsbean;
    }

    /**
     * 根据列表是否包含某一条订阅实体类
     * 有，则说明已订阅，否则就是未订阅
     *
     * @return 所在位置，未包含时为 -1
     */
    public static int isContainsSubscribeBean(ArrayList<SubscribeBean> beans, SubscribeBean bean) {
        if (beans != null && bean != null) {
            int size = beans.size();
            for (int i = 0; i < size; i++) {
                // Matches on site_id alone using TextUtils.equals, so two null site ids count as a
                // match. The index of the first match is returned.
                if (TextUtils.equals(beans.get(i).getSite_id(), bean.getSite_id())) {
                    return i;
                }
            }
        }
        // -1 also covers a null list or a null bean.
        return -1;

    }


}
