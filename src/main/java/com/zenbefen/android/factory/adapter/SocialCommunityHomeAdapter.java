/*
 * Builds the social community home feed as a RecyclerView in which each row holds one section,
 * chosen by the row bean's part: carousel, notice ticker, fans groups, hot activities, forum posts
 * or extra forum posts. Section content comes from lists held by the DataManager singleton, not
 * from the row bean, and each section creates its own slider or child adapter when its row is
 * bound. Taps build a target from a link configured in module_data, usually with an id appended,
 * open it through Go2Util and send a statistics report. The notice section shares one Timer and
 * one rotating index across the whole adapter; binding or attaching a notice view restarts the
 * timer, and detaching stops it.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.SocialCommunityCarouselFigureBean;
import com.zenbefen.android.factory.bean.SocialCommunityFansGroupBean;
import com.zenbefen.android.factory.bean.SocialCommunityForumBean;
import com.zenbefen.android.factory.bean.SocialCommunityHomeBean;
import com.zenbefen.android.factory.bean.SocialCommunityHotActivityBean;
import com.zenbefen.android.factory.bean.SocialCommunityNoticeBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.model.DataManager;
import com.zenbefen.android.factory.modsocialcommunitystyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SocialCommunityStatisticsUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.comp.slider.LoadImageCallback;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;
import com.zenbefen.android.factory.views.recyclerview.SpaceItemDecoration;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.util.EventTrackNameUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SocialCommunityHomeAdapter extends BaseSimpleSmartRecyclerAdapter<SocialCommunityHomeBean, RVBaseViewHolder> {

    /**
     * Root of the most recently inflated row, set in onCreateViewHolder.
     */
    private View mView = null;
    /**
     * Index of the next notice to display. After each tick it points one past the notice on
     * screen, and the notice click handler depends on that by stepping back one.
     */
    private int noticeCurrentIdx = 0;
    /**
     * Timer and task are created together in initNoticeTimer and released together in clearTimer,
     * so the adapter runs at most one notice timer at a time.
     */
    private Timer timer = null;
    private TimerTask task = null;
    /**
     * Module configuration read through ConfigureUtils.getMultiValue with "attrs/..." keys for
     * navigation links, and also passed to the slider and the forum adapter.
     */
    private Map<String, String> module_data;

    public SocialCommunityHomeAdapter(Context mContext, Map<String, String> mModuleData) {
        super(mContext);
        this.module_data = mModuleData;
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same container layout, and viewType is not read; the section's
        // content is inflated into the container at bind time.
        mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.social_community_home_item, parent, false);
        return new RVBaseViewHolder(mView);

    }

    private void addImageView(Context context, SocialCommunityForumBean socialCommunityHotActivityUserBean) {
        if(mView==null){
            return;
        }
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, final int position, boolean isScrolling) {
        super.onBindViewHolder(holder, position, isScrolling);
        // Only getPart() is read from the bean; the section's data comes from DataManager.
        final SocialCommunityHomeBean bean = items.get(position);
        RelativeLayout layout = (RelativeLayout) holder.retrieveView(R.id.social_home_part_layout);
        // Each case inflates its section layout, for example part 3 gives the hot activity list.
        // Any value outside 0 to 4 gives the extra forum section.
        switch (bean.getPart()) {
            case 0:
                View carouselFigureView = LayoutInflater.from(layout.getContext()).inflate(R.layout.social_community_home_carouse_figure_part, layout, false);
                // A recycled holder may still show another section's view, so the container is
                // emptied before the new view is added.
                layout.removeAllViews();
                layout.addView(carouselFigureView);
                setSlideData((LinearLayout) carouselFigureView.findViewById(R.id.goldmall_header_vp));
                break;
            case 1:
                View notificationView = LayoutInflater.from(layout.getContext()).inflate(R.layout.social_community_home_notice_part, layout, false);
                layout.removeAllViews();
                layout.addView(notificationView);
                // The timer starts right away and restarts on every attach. Because
                // initNoticeTimer cancels any running timer first, repeated attaches do not stack
                // timers, and a detach stops the ticks for a view that is off screen.
                initNoticeTimer(notificationView);
                notificationView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        initNoticeTimer(v);
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        clearTimer();
                    }
                });
                break;
            case 2:
                View fansGroupView = LayoutInflater.from(layout.getContext()).inflate(R.layout.social_community_home_fansgroup_part, layout, false);
                layout.removeAllViews();
                layout.addView(fansGroupView);
                initFansGroupRecyclerView(fansGroupView);
                break;
            case 3:
                View activityView = LayoutInflater.from(layout.getContext()).inflate(R.layout.social_community_home_activity_part, layout, false);
                layout.removeAllViews();
                layout.addView(activityView);
                initHotActivityRecyclerView(activityView);
                break;
            case 4:
                View view = LayoutInflater.from(layout.getContext()).inflate(R.layout.social_community_home_forum_part, layout, false);
                layout.removeAllViews();
                layout.addView(view);
                initForumRecyclerView(view, false);
                break;
            default:
                // With no extra forum data the method returns before removeAllViews, so the
                // container keeps whatever it already held.
                if (DataManager.getInstance().getForumDataPlusList() == null || DataManager.getInstance().getForumDataPlusList().size() == 0) {
                    return;
                }
                View moreView = LayoutInflater.from(layout.getContext()).inflate(R.layout.social_community_home_forum_more_part, layout, false);
                layout.removeAllViews();
                layout.addView(moreView);
                // Passing true makes initForumRecyclerView read the extra forum list rather than
                // the main one.
                initForumRecyclerView(moreView, true);
                break;
        }
    }

    /**
     * Restarts the notice rotation for the given view. The timer fires on its own background
     * thread, so each tick posts its work to the UI thread through the current activity before it
     * touches views.
     */
    private void initNoticeTimer(final View view) {
        clearTimer();
        // clearTimer has just set timer to null, so this branch runs on every call and a new Timer
        // and task are built.
        if (null == timer) {
            timer = new Timer();
            task = new TimerTask() {
                public void run() {
                    BaseApplication.getInstance().getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Worked example with 3 notices: the ticks show indexes 0, 1 and 2
                            // while noticeCurrentIdx becomes 1, 2, then 3 % 3 = 0, so the rotation
                            // wraps. Nothing happens while the list is null or empty.
                            if (null != DataManager.getInstance().getNoticeDataList() && DataManager.getInstance().getNoticeDataList().size() > 0) {
                                initNotice(view, noticeCurrentIdx);
                                noticeCurrentIdx += 1;
                                noticeCurrentIdx = noticeCurrentIdx % DataManager.getInstance().getNoticeDataList().size();
                            }
                        }
                    });
                }
            };
        }
        // The first notice appears at once with a delay of 0, and each later one follows 8000 ms
        // after the previous tick.
        timer.schedule(task, 0, 8000);
    }

    /**
     * A cancelled java.util.Timer cannot be scheduled again, so both references are set to null to
     * force initNoticeTimer to build new ones.
     */
    private void clearTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            task.cancel();
            task = null;
        }
    }

    /**
     * Displays the notice at index modulo the list size, which keeps a stale index in range if the
     * list has shrunk. A new click listener replaces the old one on every tick.
     */
    private void initNotice(View view, int index) {
        if (null == DataManager.getInstance().getNoticeDataList() || DataManager.getInstance().getNoticeDataList().size() == 0) {
            return;
        }
        int subscript = index % DataManager.getInstance().getNoticeDataList().size();
        TextView titleTv = (TextView) view.findViewById(R.id.social_notification_title);
        titleTv.setText(DataManager.getInstance().getNoticeDataList().get(subscript).getDes());
        //跑马灯
        titleTv.setSelected(true);
        RelativeLayout notice = (RelativeLayout) view.findViewById(R.id.social_notification);
        notice.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The tick has already moved noticeCurrentIdx forward, so the notice on screen is
                // one step back. Adding the size keeps the value non-negative: with index 0 and 3
                // notices, (0 - 1 + 3) % 3 = 2, which is the notice shown last.
                int subscript = (noticeCurrentIdx - 1 + DataManager.getInstance().getNoticeDataList().size()) % DataManager.getInstance().getNoticeDataList().size();
                SocialCommunityNoticeBean socialCommunityNoticeBean = DataManager.getInstance().getNoticeDataList().get(subscript);
                if (socialCommunityNoticeBean != null) {
                    String notice_details = ConfigureUtils.getMultiValue(module_data, "attrs/notice_details", "");
                    // The detail link is the configured notice_details value with the notice id
                    // appended as an "&id=" parameter.
                    notice_details = notice_details + "&id=" + socialCommunityNoticeBean.getNoticeId();
                    Go2Util.goTo(mContext, notice_details, "", "", null);
                    HGLNewsReport.sendNewsReportWithDict(SocialCommunityStatisticsUtil.getSocialCommunityParams(mContext, EventTrackNameUtil.EventTrackPageTag.announcement_detail, null, socialCommunityNoticeBean.getDes()));
                }
            }
        });
    }

    /**
     * Builds the hot activity section. The "more" header opens the configured activity list, and
     * each row opens that activity's detail page.
     */
    private void initHotActivityRecyclerView(View view) {
        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.social_hot_activity_more_layout);
        relativeLayout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                String activityList = ConfigureUtils.getMultiValue(module_data, "attrs/activityList", "");
                Go2Util.goTo(mContext, activityList, "", "", null);
                HGLNewsReport.sendNewsReportWithDict(SocialCommunityStatisticsUtil.getSocialCommunityParams(mContext, EventTrackNameUtil.EventTrackPageTag.activity_more, null, ""));
            }
        });
        RecyclerView hotActivityRv = (RecyclerView) view.findViewById(R.id.social_hot_activity_recyclerview);
        // The same DataManager list goes both to the constructor, which is the list rows are bound
        // from, and to appendData.
        SocialCommunityHotActivityAdapter adapter = new SocialCommunityHotActivityAdapter(mContext, DataManager.getInstance().getHotActivityDataList());
        adapter.appendData(DataManager.getInstance().getHotActivityDataList());
        adapter.setOnItemSelectListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Before calling this listener, the child adapter stores the row's bean as the
                // clicked view's tag, and the instanceof check reads it back.
                if (v.getTag() instanceof SocialCommunityHotActivityBean) {
                    SocialCommunityHotActivityBean bean = (SocialCommunityHotActivityBean) v.getTag();
                    if (bean != null) {
                        String activityDetail = ConfigureUtils.getMultiValue(module_data, "attrs/activityDetail", "");
                        activityDetail = activityDetail + "&id=" + bean.getActivityId();
                        Go2Util.goTo(mContext, activityDetail, "", "", null);
                        HGLNewsReport.sendNewsReportWithDict(SocialCommunityStatisticsUtil.getSocialCommunityParams(mContext, EventTrackNameUtil.EventTrackPageTag.activity, EventTrackNameUtil.EventTrackOpType.enter, bean.getName()));
                    }
                }
            }
        });
        hotActivityRv.setAdapter(adapter);
        // Vertical scrolling is turned off, so this nested list does not scroll by itself inside
        // the outer feed.
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        hotActivityRv.addItemDecoration(new SpaceItemDecoration(10));
        hotActivityRv.setLayoutManager(mLinearLayoutManager);
    }

    /**
     * 将指定的item移动到可见区域
     *
     * @param mRecyclerView 管理的RecyclerView
     * @param n             移动到第几条
     */
    private void MoveToPosition(LinearLayoutManager manager, RecyclerView mRecyclerView, int n) {

        // Both values are adapter positions of the visible rows, and they are used below to find
        // which case applies to item n.
        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();
        //然后区分情况
        if (n <= firstItem) {
            //当要置顶的项在当前显示的第一个项的前面时
            mRecyclerView.scrollToPosition(n);
        } else if (n <= lastItem) {
            //当要置顶的项已经在屏幕上显示时
            int top = mRecyclerView.getChildAt(n - firstItem).getTop();
            // A child's index in the RecyclerView counts from the first visible row. For example,
            // with first = 3 and n = 5 the target is child 2, and scrolling by its top offset
            // moves it to the top edge.
            mRecyclerView.scrollBy(0, top);
        } else {
            //当要置顶的项在当前显示的最后一项的后面时
            mRecyclerView.scrollToPosition(n);
        }
    }

    /**
     * Builds a forum post list on a new SocialCommunityForumAdapter, filled from the extra forum
     * list when isAddMoreView is true and from the main forum list otherwise.
     */
    private void initForumRecyclerView(View view, boolean isAddMoreView) {
        RecyclerView forumRv = view.findViewById(R.id.social_forum_recyclerview);
        SocialCommunityForumAdapter adapter = new SocialCommunityForumAdapter(mContext, module_data);
        adapter.clearData();
        if (isAddMoreView) {
            adapter.appendData(DataManager.getInstance().getForumDataPlusList());
        } else {
            adapter.appendData(DataManager.getInstance().getForumDataList());
        }
        adapter.setOnItemSelectListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (v.getTag() instanceof SocialCommunityForumBean) {
                    SocialCommunityForumBean bean = (SocialCommunityForumBean) v.getTag();
                    if (bean != null) {
                        String fansDetail = ConfigureUtils.getMultiValue(module_data, "attrs/postDetail", "");
                        // Post details are opened with "&post_id=" and not "&id=" like the other
                        // sections, and the whole forum bean is sent with the statistics report.
                        fansDetail = fansDetail + "&post_id=" + bean.getPostId();
                        Go2Util.goTo(mContext, fansDetail, "", "", null);
                        HGLNewsReport.sendNewsReportWithDict(SocialCommunityStatisticsUtil.getSocialCommunityForumParams(mContext, EventTrackNameUtil.EventTrackPageTag.post, EventTrackNameUtil.EventTrackOpType.detail_enter, bean));
                    }
                }
            }
        });
        forumRv.setAdapter(adapter);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        forumRv.setLayoutManager(mLinearLayoutManager);
    }

    /**
     * Builds the horizontal fans group strip. Its "more" header opens the configured fans list,
     * and each item opens that group's detail page.
     */
    private void initFansGroupRecyclerView(View fansGroupView) {
        RelativeLayout layout = (RelativeLayout) fansGroupView.findViewById(R.id.social_recommend_more_layout);
        layout.setOnClickListener(v -> {
            String fansList = ConfigureUtils.getMultiValue(module_data, "attrs/fansList", "");
            Go2Util.goTo(mContext, fansList, "", "", null);
            HGLNewsReport.sendNewsReportWithDict(SocialCommunityStatisticsUtil.getSocialCommunityParams(mContext, EventTrackNameUtil.EventTrackPageTag.fans_more, null, ""));
        });
        RecyclerView fansGroupRv = (RecyclerView) fansGroupView.findViewById(R.id.social_fans_group_recyclerview);
        // As with hot activities, the DataManager list is passed both to the constructor and to
        // appendData.
        SocialCommunityFansGroupAdapter adapter = new SocialCommunityFansGroupAdapter(mContext, DataManager.getInstance().getFansGroupDataList());
        adapter.appendData(DataManager.getInstance().getFansGroupDataList());
        adapter.setOnItemSelectListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (v.getTag() instanceof SocialCommunityFansGroupBean) {
                    SocialCommunityFansGroupBean bean = (SocialCommunityFansGroupBean) v.getTag();
                    if (bean != null) {
                        String fansDetail = ConfigureUtils.getMultiValue(module_data, "attrs/fansDetail", "");
                        fansDetail = fansDetail + "&id=" + bean.getGroupId();
                        Go2Util.goTo(mContext, fansDetail, "", "", null);
                        HGLNewsReport.sendNewsReportWithDict(SocialCommunityStatisticsUtil.getSocialCommunityParams(mContext, EventTrackNameUtil.EventTrackPageTag.fans, EventTrackNameUtil.EventTrackOpType.enter, bean.getName()));
                    }
                }
            }
        });
        fansGroupRv.setAdapter(adapter);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mContext);
        mLinearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        fansGroupRv.addItemDecoration(new SpaceItemDecoration(10));
        fansGroupRv.setLayoutManager(mLinearLayoutManager);
    }

    /**
     * Builds the carousel slider and adds it to ll. Titles and living statuses are collected into
     * lists in the same order as the beans, so item i of each list belongs to bean i.
     */
    private void setSlideData(LinearLayout ll) {
        final ArrayList<SocialCommunityCarouselFigureBean> indexPicList = DataManager.getInstance().getCarouselFigureDataList();
        if (indexPicList == null) {
            return;
        }
        // CompUtil may return no slider, and in that case nothing is added to ll.
        SliderImageViewBase mSliderImage = CompUtil.getSliderImage(mContext, module_data);
        final int size = indexPicList.size();
        List<String> list = new ArrayList<>();
        List livingStatuses = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            list.add(indexPicList.get(i).getName());
            livingStatuses.add(indexPicList.get(i).getLivingStatus());
        }

        if (null != mSliderImage) {
            // The slider spans Variable.WIDTH and is 170 dp high.
            mSliderImage.setAttr(mContext, module_data, Variable.WIDTH, Util.dip2px(170));
            mSliderImage.setPageIndicator(0);
            mSliderImage.setTitles(list);
            mSliderImage.setHeadItems(livingStatuses);
            // The slider asks for each page's image through this callback, and initImageView picks
            // the matching bean for that page.
            mSliderImage.setImages(size, new LoadImageCallback() {

                @Override
                public void loadImage(int position, SliderImageViewItem item) {
                    initImageView(indexPicList, position, item);
                }
            });
            ll.addView(mSliderImage);
            mSliderImage.show(mContext);
        }
    }

    /**
     * Fills one slider page with its bean's image and click target.
     */
    private void initImageView(final ArrayList<SocialCommunityCarouselFigureBean> indexPicList, final int position, SliderImageViewItem item) {
        if (indexPicList == null || indexPicList.size() == 0) {
            return;
        }
        // Page positions are shifted back by one and wrapped. With 4 beans, position 0 gives 0 + 4
        // - 1 = 3, which is below the size and stays 3; position 1 gives 4 % 4 = 0; position 4
        // gives 7 % 4 = 3.
        int currentItem = position + indexPicList.size() - 1;
        if (currentItem >= indexPicList.size()) {
            currentItem = currentItem % indexPicList.size();
        }
        SocialCommunityCarouselFigureBean indexpicBean = indexPicList.get(currentItem);
        if (null == indexpicBean) {
            return;
        }
        ImageView img = item.getImageView();
        ImageLoaderUtil.loadingCircleImage(mContext, indexpicBean.getIconPath(), img,
                Variable.WIDTH, Util.dip2px(170), Util.dip2px(8), ImageLoaderUtil.loading_400);

        // A tap opens the bean's jump link and reports the slide name with the 1-based page
        // position.
        img.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (null != indexpicBean) {
                    Go2Util.goTo(mContext, indexpicBean.getJumpLink(), "", "", null);
                    HGLNewsReport.sendNewsReportWithDict(SocialCommunityStatisticsUtil.getSocialCommunitySlideParams(mContext, EventTrackNameUtil.EventTrackPageTag.select_slide, indexpicBean.getName(), position + 1));
                }
            }
        });
    }


}
