/*
 * Builds a home screen for subscription accounts: a header view with a slider, a category grid, a
 * top-three ranking and a hot-content list, placed above a pull-to-refresh list of the latest
 * content. getContentView inflates the layout, pads it for the bottom menu, builds the header and
 * the main list, then starts a refresh. The refresh layout calls back into onLoadMore, where a
 * refresh request returns one bean that is split across the setDataTo methods, and a paging
 * request returns a bare list that is appended to the main list. hotContentList is kept between a
 * refresh and the later tap that expands the hot-content section, and showAllMenu decides how the
 * grid is filled.
 */
package com.zenbefen.android.factory;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zenbefen.android.factory.adapter.Harvest10HomeHeaderGridAdapter;
import com.zenbefen.android.factory.adapter.Harvest10HomeListItemAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.Harvest10HomeBean;
import com.zenbefen.android.factory.bean.Harvest10IndexPic;
import com.zenbefen.android.factory.bean.Harvest10ItemBean;
import com.zenbefen.android.factory.bean.Harvest10SortBean;
import com.zenbefen.android.factory.bean.Harvest10SubscribeBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modharveststyle10.R;
import com.zenbefen.android.factory.ui.theme.util.ListUtils;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.utils.Harvest10Go2Util;
import com.zenbefen.android.factory.utils.Harvest10Helper;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.recyclerview.NoScrollerRecyclerView;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;

/**
 * Implements SmartRecyclerDataLoadListener so that the refresh layout set up in initView routes
 * both pull-to-refresh and load-more through onLoadMore, with isRefresh telling them apart.
 */
public class ModHarvestStyle10Fragment extends BaseSimpleFragment implements SmartRecyclerDataLoadListener {

    /**
     * Inflated in initHeader and handed to the refresh layout as its header in initView, so it
     * must exist before initView runs.
     */
    private View header;
    private FrameLayout slideContainer;
    /**
     * The three rank rows are filled in order from the hot subscribe list, and each one is made
     * visible only when its entry is present and every earlier entry was non-null.
     */
    private LinearLayout llRankItem1;
    private LinearLayout llRankItem2;
    private LinearLayout llRankItem3;
    private CircleImageView ivAvatar1;
    private CircleImageView ivAvatar2;
    private CircleImageView ivAvatar3;
    private TextView tvItem1Title;
    private TextView tvItem2Title;
    private TextView tvItem3Title;
    private TextView tvItem1CareNum;
    private TextView tvItem2CareNum;
    private TextView tvItem3CareNum;
    private LinearLayout hotHarvestMore;

    private LinearLayout llHotContentHeader;
    private NoScrollerRecyclerView rvHotContent;
    private LinearLayout hotContentMore;
    /**
     * Full hot-content list from the last refresh; the section first shows at most five items, and
     * the expand tap replaces them with this whole list.
     */
    private ArrayList<Harvest10ItemBean> hotContentList;

    private NoScrollerRecyclerView gridView;
    private Harvest10HomeHeaderGridAdapter gridAdapter;    //grid adapter
    private Harvest10HomeListItemAdapter contentAdapter;  //content adapter
    private Harvest10HomeListItemAdapter hotContentAdapter; // hot content

    private SmartRecyclerViewLayout smartRecyclerViewLayout;

    private Harvest10Helper mHarvest10Helper;

    /**
     * When true, the grid shows four categories plus a synthetic entry for all categories; when
     * false, it shows up to five categories.
     */
    private boolean showAllMenu=true;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("订阅号");
    }

    @Override
    protected View getContentView(LayoutInflater layoutInflater) {
        mContentView = layoutInflater.inflate(R.layout.harvest10_home_layout, null);
        setBottomMargin(mContentView);
        mHarvest10Helper = new Harvest10Helper();

        // initHeader must run before initView, because initView attaches the header, and initData
        // comes last so that any load the refresh starts finds both adapters in place.
        initHeader();
        initView();
        initData();

        return mContentView;
    }

    @Override
    public void left2Right() {
    }

    @Override
    protected void getModuleData() {
        super.getModuleData();
        // Reads attrs/showAllMenu from the module data, falling back to "1" when it is absent, and
        // converts the value to a boolean.
        showAllMenu = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data,"attrs/showAllMenu","1"));
    }

    /**
     * 初始化轮播图和分类的ui
     */
    private void initHeader() {
        //init header
        header = LayoutInflater.from(mContext).inflate(R.layout.harvest10_home_header_layout, null, false);
        slideContainer = header.findViewById(R.id.harvest10_home_header_slider_container);
        llRankItem1 = header.findViewById(R.id.ll_rank_item_1);
        llRankItem2 = header.findViewById(R.id.ll_rank_item_2);
        llRankItem3 = header.findViewById(R.id.ll_rank_item_3);

        ivAvatar1 = header.findViewById(R.id.iv_harvest10_rank_item1_avatar);
        ivAvatar2 = header.findViewById(R.id.iv_harvest10_rank_item2_avatar);
        ivAvatar3 = header.findViewById(R.id.iv_harvest10_rank_item3_avatar);

        tvItem1Title = header.findViewById(R.id.tv_harvest10_rank_item1_name);
        tvItem2Title = header.findViewById(R.id.tv_harvest10_rank_item2_name);
        tvItem3Title = header.findViewById(R.id.tv_harvest10_rank_item3_name);

        tvItem1CareNum = header.findViewById(R.id.tv_harvest10_rank_item1_care_num);
        tvItem2CareNum = header.findViewById(R.id.tv_harvest10_rank_item2_care_num);
        tvItem3CareNum = header.findViewById(R.id.tv_harvest10_rank_item3_care_num);

        hotHarvestMore = header.findViewById(R.id.harvest10_rank_hot_harvest_more);

        llHotContentHeader = header.findViewById(R.id.ll_hot_content_header);
        rvHotContent = header.findViewById(R.id.rv_harvest10_home_header_hot_content);
        hotContentMore = header.findViewById(R.id.harvest10_rank_hot_content_more);

        gridView = header.findViewById(R.id.rv_harvest10_home_header_grid);
        // Five columns hold one full row in either grid mode: four categories plus the all entry,
        // or five categories.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 5);
        gridView.setLayoutManager(gridLayoutManager);
        gridAdapter = new Harvest10HomeHeaderGridAdapter(mContext, sign, module_data);
        gridView.setAdapter(gridAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rvHotContent.setLayoutManager(layoutManager);
        hotContentAdapter = new Harvest10HomeListItemAdapter(mContext, sign, module_data);
        // The same adapter class serves both lists, and this flag marks the hot-content copy as
        // the ranked variant, while the main list sets it to false.
        hotContentAdapter.setContentRank(true);
        rvHotContent.setAdapter(hotContentAdapter);

        // Replaces the five-item preview with the full stored list and hides the button; the next
        // refresh that has five or more items shows the button again.
        hotContentMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hotContentAdapter.clearData();
                hotContentAdapter.appendData(hotContentList);

                Util.setVisibility(hotContentMore, View.GONE);
            }
        });

        hotHarvestMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转更多排行榜
                Harvest10Go2Util.goRankList(mContext, sign);
            }
        });

    }

    private void initView() {
        smartRecyclerViewLayout = mContentView.findViewById(R.id.rv_harvest10_content);
        smartRecyclerViewLayout.setPullLoadEnable(true);
        smartRecyclerViewLayout.setPullRefreshEnable(true);
        smartRecyclerViewLayout.setSmartRecycleDataLoadListener(this);

        contentAdapter = new Harvest10HomeListItemAdapter(mContext, sign, module_data);
        contentAdapter.setContentRank(false);
        smartRecyclerViewLayout.setAdapter(contentAdapter);
        smartRecyclerViewLayout.setHeaderView(header);
    }

    private void initData() {
        smartRecyclerViewLayout.startRefresh();
    }

    @Override
    public void onLoadMore(final SmartRecyclerListener smartRecycleListener, final boolean isRefresh) {
        // A refresh calls subscribe_app, which returns the whole home payload. Paging calls a
        // separate endpoint and offsets by the number of items already in the main adapter, so
        // with 20 items loaded it appends "&offset=20".
        String url = ConfigureUtils.getUrl(api_data, "subscribe_app");
        if (!isRefresh) {
            url = ConfigureUtils.getUrl(api_data, "get_subscribe_hot_content_list") + "&offset=" + contentAdapter.getAdapterItemCount();
        }
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (!ValidateHelper.isValidData(mContext, response)) {
                    if (isRefresh) {
                        // On a refresh, an invalid response that is blank, "[]", "\"\"", "null" in
                        // any case, or "{}" counts as no data and shows the empty state, and
                        // anything else shows the failure state. On a paging request, any invalid
                        // response only shows the no-more-data toast.
                        if (TextUtils.isEmpty(response) || response.equals("[]") || response.equals("\"\"") || response.equalsIgnoreCase("null") || response.equals("{}")) {
                            smartRecyclerViewLayout.showEmpty();
                        } else {
                            smartRecyclerViewLayout.showFailure();
                        }
                    } else {
                        CustomToast.showToast(mContext, getResources().getString(R.string.no_more_data), 0);
                    }
                    smartRecyclerViewLayout.stopRefresh();
                    return;
                }
                if (isRefresh) {
                    // The whole screen comes from this single bean, and a null parse result is
                    // treated like an empty response.
                    Harvest10HomeBean data = JSON.parseObject(response, Harvest10HomeBean.class);
                    if (data == null) {
                        smartRecyclerViewLayout.showEmpty();
                        smartRecyclerViewLayout.stopRefresh();
                        return;
                    }
                    setDataToSlide(data.getSlideList());    // set slide
                    setDataToGrid(data.getSortList());      // set grid
                    setDataToRank(data.getHotSubscribeList());    //热门订阅号
                    // Stored in the field so that the expand tap can later show every item, not
                    // only the five previewed ones.
                    hotContentList = data.getHotContentList();  //热点推介 ----> 热点推介全部资讯
                    setDataToContentRank(hotContentList);  //热点推介
                    setDataToContent(data.getContentList());  //最新资讯
                } else {
                    // A paging response is a bare JSON array of items rather than the home bean,
                    // so it is parsed with a generic TypeReference.
                    ArrayList<Harvest10ItemBean> moreItems = JSON.parseObject(response, new TypeReference<ArrayList<Harvest10ItemBean>>() {
                    });
                    loadMoreToContent(moreItems);
                }
                smartRecyclerViewLayout.showData(true);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String ex) {
                // A network error fails the whole screen only on a refresh; a paging error keeps
                // the items already shown and only shows a toast.
                if (isRefresh) {
                    smartRecyclerViewLayout.showFailure();
                } else {
                    CustomToast.showToast(mContext, getResources().getString(R.string.no_more_data), 0);
                }
                smartRecyclerViewLayout.stopRefresh();
            }
        });
    }

    /**
     * 设置轮播图
     *
     * @param slideList
     */
    private void setDataToSlide(ArrayList<Harvest10ItemBean> slideList) {
        // An empty or missing slide list leaves any slider from an earlier refresh in place.
        if (ListUtils.isEmpty(slideList)) {
            return;
        }
        // Clears the old slider so that repeated refreshes do not stack several sliders in the
        // container.
        if (slideContainer.getChildCount() != 0) {
            slideContainer.removeAllViews();
        }
        SliderImageViewBase slideImage = mHarvest10Helper.getSlideImage(mContext, module_data, slideList);
        if (slideImage != null) {
            slideContainer.addView(slideImage);
        }
    }

    /**
     * grid
     */
    private void setDataToGrid(ArrayList<Harvest10SortBean> slideList) {
        // An empty category list hides the grid, and a later non-empty list shows it again.
        if (ListUtils.isEmpty(slideList)) {
            Util.setVisibility(gridView, View.GONE);
            return;
        }
        Util.setVisibility(gridView, View.VISIBLE);
        // For example, seven categories with showAllMenu on keep the first four and add the all
        // entry, making five cells; with it off, the first five are kept. Shorter lists are used
        // whole.
        int length=showAllMenu?4:5;
        ArrayList<Harvest10SortBean> subLists = new ArrayList<>();
        if(slideList.size()>length) {
            subLists.addAll(slideList.subList(0, length));
        }else {
            subLists.addAll(slideList);
        }

        if (showAllMenu) {
            // Synthetic entry with id 0 and the label for all, placed last in the grid.
            Harvest10SortBean harvest10SortBean = new Harvest10SortBean(0, "全部", "", null, 0);
            subLists.add(harvest10SortBean);
        }

        if (gridAdapter != null) {
            gridAdapter.clearData();
            gridAdapter.appendData(subLists);
        }
    }

    /**
     * 订阅号信息
     */
    private void setDataToRank(ArrayList<Harvest10SubscribeBean> subscribeBeanList) {
        // An empty list returns early and leaves the rank rows exactly as the previous refresh
        // left them.
        if (ListUtils.isEmpty(subscribeBeanList)) {
            return;
        }
        final Harvest10SubscribeBean subscribeBean1 = subscribeBeanList.get(0);
        // Returning here also skips the second and third rows, and a null second entry likewise
        // skips the third row.
        if (subscribeBean1 == null)
            return;

        Harvest10IndexPic indexpic = subscribeBean1.getIndexpic();
        String indexpicUrl = indexpic == null ? "" : indexpic.getUrl();
        // The first-place avatar loads at 60dp and the other two at 48dp. A missing index picture
        // passes an empty URL to the loader.
        ImageLoaderUtil.loadingImg(mContext, indexpicUrl, ivAvatar1, Util.dip2px(60.0F), Util.dip2px(60.0F));
        Util.setText(tvItem1Title, subscribeBean1.getName());

        // Concatenating with an empty string turns the follower count into text for the view.
        Util.setText(tvItem1CareNum, subscribeBean1.getNum() + "");

        Util.setVisibility(llRankItem1, View.VISIBLE);
        llRankItem1.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Opens the user center for this account, passing its site id converted to a
                // string.
                Harvest10Go2Util.goUserCenter(mContext, sign, subscribeBean1.getSiteId() + "");
            }
        });

        if (subscribeBeanList.size() > 1) {
            final Harvest10SubscribeBean subscribeBean2 = subscribeBeanList.get(1);
            if (subscribeBean2 == null)
                return;

            Harvest10IndexPic indexpic2 = subscribeBean2.getIndexpic();
            String indexpicUrl2 = indexpic2 == null ? "" : indexpic2.getUrl();
            ImageLoaderUtil.loadingImg(mContext, indexpicUrl2, ivAvatar2, Util.dip2px(48.0F), Util.dip2px(48.0F));
            Util.setText(tvItem2Title, subscribeBean2.getName());

            Util.setText(tvItem2CareNum, subscribeBean2.getNum() + "");

            Util.setVisibility(llRankItem2, View.VISIBLE);
            llRankItem2.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    Harvest10Go2Util.goUserCenter(mContext, sign, subscribeBean2.getSiteId() + "");
                }
            });
        }

        if (subscribeBeanList.size() > 2) {
            final Harvest10SubscribeBean subscribeBean3 = subscribeBeanList.get(2);
            if (subscribeBean3 == null)
                return;

            Harvest10IndexPic indexpic3 = subscribeBean3.getIndexpic();
            String indexpicUrl3 = indexpic3 == null ? "" : indexpic3.getUrl();
            ImageLoaderUtil.loadingImg(mContext, indexpicUrl3, ivAvatar3, Util.dip2px(48.0F), Util.dip2px(48.0F));
            Util.setText(tvItem3Title, subscribeBean3.getName());

            Util.setText(tvItem3CareNum, subscribeBean3.getNum() + "");

            Util.setVisibility(llRankItem3, View.VISIBLE);
            llRankItem3.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    Harvest10Go2Util.goUserCenter(mContext, sign, subscribeBean3.getSiteId() + "");
                }
            });
        }
    }

    /**
     * 热点推介的设置
     *
     * @param hotContentList
     */
    private void setDataToContentRank(ArrayList<Harvest10ItemBean> hotContentList) {
        if (ListUtils.isEmpty(hotContentList)) {
            //隐藏热点推介部分
            Util.setVisibility(llHotContentHeader, View.GONE);
            Util.setVisibility(rvHotContent, View.GONE);
            Util.setVisibility(hotContentMore, View.GONE);
            return;
        }

        Util.setVisibility(llHotContentHeader, View.VISIBLE);
        Util.setVisibility(rvHotContent, View.VISIBLE);
        // With fewer than five items, all of them are shown and there is no expand button. With
        // five or more, only the first five are shown and the button appears; for example, eight
        // items show items 0 to 4, and a tap on the button shows all eight.
        if (hotContentList.size() < 5) {  //文章数量较少，没必要展开
            Util.setVisibility(hotContentMore, View.GONE);
            hotContentAdapter.clearData();
            hotContentAdapter.appendData(hotContentList);
        } else {
            Util.setVisibility(hotContentMore, View.VISIBLE);
            hotContentAdapter.clearData();
            ArrayList<Harvest10ItemBean> subItems = new ArrayList<>(hotContentList.subList(0, 5));
            hotContentAdapter.appendData(subItems);
        }
    }

    /**
     * 资讯数据
     *
     * @param contentList
     */
    private void setDataToContent(ArrayList<Harvest10ItemBean> contentList) {
        // A refresh replaces the main list entirely, and later pages are appended to it by
        // loadMoreToContent.
        contentAdapter.clearData();
        contentAdapter.appendData(contentList);
    }

    private void loadMoreToContent(ArrayList<Harvest10ItemBean> moreContentList) {
        // An empty page adds nothing and only shows the no-more-data toast, so the offset of the
        // next request stays the same.
        if (ListUtils.isEmpty(moreContentList)) {
            CustomToast.showToast(mContext, getResources().getString(R.string.no_more_data), 0);
            return;
        }
        contentAdapter.appendData(moreContentList);
    }

    private void setBottomMargin(View contentView) {
        if (contentView == null) {
            return;
        }
        // The menu height comes from the fragment arguments when it was passed there, and is 0
        // otherwise.
        int menuHeight = getArguments() != null ? getArguments().getInt(Constants.MENU_HEIGHT) : 0;

        // Only when no height was passed and the module is not a more module does it fall back to
        // the global config. attrs/menuActualHeight wins over attrs/menuHeight when it is present,
        // and the result is 0 when neither is set.
        if (menuHeight == 0 && !ConfigureUtils.isMoreModule(sign)) {
            // bottomMargin
            int tempMenuHeight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0);
            tempMenuHeight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight", tempMenuHeight);
            menuHeight = tempMenuHeight;
        }
        // The height is in dp and is converted to pixels, then applied as bottom padding so that
        // the bottom of the content keeps a gap equal to the menu height.
        contentView.setPadding(0, 0, 0, SizeUtils.dp2px(menuHeight));
    }

    @Override
    protected boolean isBelowActionBar() {
        return true;
    }
}
