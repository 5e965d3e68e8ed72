/*
 * Shows the comment list for one video item and keeps its comment count in a bottom bar.
 * onLoadMore builds the comment URL from the VodBean's content, module and app ids plus an offset.
 * On a refresh with an empty list it first shows the cached copy from fdb, then requests the
 * network and caches a valid refresh response. Comment events arriving on EventUtil report
 * statistics and, on plain success, reload the list. The bottom bar's callbacks open the comment
 * composer (through login) or the full comment list. setLive3VodChatParams must supply the VodBean
 * before any load.
 */
package com.zenbefen.android.factory.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zenbefen.android.factory.adapter.NewCommentListAdapter;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modvodstyle10.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.VodUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportExtraUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.VodCommentlBottomLayout;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsEventType;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VodChatFragment extends BaseFragment implements RecyclerDataLoadListener, VodCommentlBottomLayout.VodBottomLayoutListener {
    private NewCommentListAdapter adapter;
    private RecyclerViewLayout comment_list;
    private VodCommentlBottomLayout commentLayout;
    private VodBean vodbean;
    private int commentNum = 0;
    /**
     * When true, the next time the fragment becomes visible the list is reloaded; cleared after
     * each response.
     */
    private boolean isChange = false;

    public VodChatFragment() {

    }

    public VodChatFragment(Map<String, String> module_data) {
        // Assigns the inherited module_data field.
        this.module_data = module_data;
    }

    public void setLive3VodChatParams(VodBean vodbean, boolean isChange) {
        this.vodbean = vodbean;
        this.isChange = isChange;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads only when visible, flagged by setLive3VodChatParams and given a VodBean, so
        // swiping back to the page does not refetch once isChange is cleared.
        if (isVisibleToUser && isChange && vodbean != null) {
            onLoadMore(comment_list, true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view and its listeners are built once and the same view is returned on later calls;
        // the event registration here is paired with unregister in onDestroy.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.vod10_chat_layout, null);
            comment_list = mContentView.findViewById(R.id.vod_comment_list);
            commentLayout = mContentView.findViewById(R.id.detail_bottom_layout);
            commentLayout.setCallBackListener(VodChatFragment.this);
            adapter = new NewCommentListAdapter(mContext, mDataRequestUtil, sign, fdb, true, null);
            comment_list.setListLoadCall(this);
            comment_list.setBackgroundColor(Color.WHITE);
            comment_list.setAdapter(adapter);
            // Paging stays off until a response returns a full page.
            comment_list.setPullLoadEnable(false);
            EventUtil.getInstance().register(this);
        }
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        // A cached view may still belong to an old container; it is detached so adding it again
        // does not fail with a view that already has a parent.
        if (parent != null) {
            parent.removeView(mContentView);
        }
        return mContentView;
    }

    @Override
    public void onLoadMore(final RecyclerListener recyclerLayout, final boolean isRefresh) {
        final BaseSimpleRecycleAdapter adapter = recyclerLayout.getAdapter();
        if (adapter != null) {
            ((NewCommentListAdapter) adapter).setBundleData(sign, "", vodbean.getContent_id(),
                    vodbean.getModule_id(), vodbean.getBundle_id(), "",
                    TextUtils.isEmpty(vodbean.getTitle()) ? "" : vodbean.getTitle(), "");
        }
        // A refresh starts from 0; loading more uses the number of items shown, e.g. 20 loaded
        // comments request offset 20.
        int offset = 0;
        if (!isRefresh) {
            offset = adapter.getAdapterItemCount();
        }

        Map<String, String> map = new HashMap<>();
        map.put("content_id", vodbean.getContent_id());
        map.put("mod_uniqueid", vodbean.getModule_id());
        map.put("app_uniqueid", vodbean.getBundle_id());
        map.put("offset", String.valueOf(offset));
        final String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_url", map);
        // Cached data is shown only on a refresh into an empty list, so the screen fills before
        // the network answers without overwriting loaded items.
        if (isRefresh && recyclerLayout.getAdapter().isEmpty()) {
            DBListBean listBean = Util.find(fdb, DBListBean.class, url);
            if (listBean != null) {
                ArrayList<CommentBean> beanList = JsonUtil.getCommentBeanList(listBean.getData());
                adapter.clearData();
                adapter.appendData(beanList);
                recyclerLayout.showData(false);
            }
        }
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    if (!ValidateHelper.isValidData(mActivity, response)) {
                        // An invalid response on refresh empties the list and blanks the bar's
                        // count; on load-more it is ignored.
                        if (isRefresh) {
                            adapter.clearData();
                            commentLayout.setCommentNum("");
                        }
                        return;
                    }

                    if (isRefresh) {
                        // Only first pages are cached, under the request URL, which has offset 0
                        // on a refresh.
                        Util.save(fdb, DBListBean.class, response, url);
                    }

                    ArrayList<CommentBean> beans = JsonUtil.getCommentBeanList(response);
                    if (beans == null || beans.size() == 0) {
                        // An empty page means the end of the list when loading more, but a failure
                        // state on refresh.
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, "没有更多数据", Toast.LENGTH_SHORT);
                        } else {
                            recyclerLayout.showFailure();
                        }
                    } else {
                        if (isRefresh) {
                            adapter.clearData();
                        }
                        adapter.appendData(beans);
                        // The bar shows the larger of this page's size and commentNum, e.g. 10
                        // comments with commentNum 0 shows "10".
                        commentLayout.setCommentNum(beans.size() > commentNum ? beans.size() + "" : commentNum + "");
                        // A page of at least Variable.DEFAULT_COUNT items enables further paging;
                        // a shorter page marks the end.
                        recyclerLayout.setPullLoadEnable(beans.size() >= Variable.DEFAULT_COUNT);
                    }
                } catch (Exception e) {
                } finally {
                    // Runs even when parsing throws, so the loading state always ends and the
                    // visibility reload flag is cleared.
                    recyclerLayout.showData(true);
                    isChange = false;
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // Network errors show the failure state and the error message, and leave isChange
                // unchanged.
                recyclerLayout.showFailure();
                ValidateHelper.showFailureError(mActivity, error);
            }
        });
    }

    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        // Handles only comment results tagged with this fragment's sign.
        if (EventUtil.isEvent(event, sign, "comment_action_comment")) {
            if (!(event.object instanceof String)) {
                return;
            }
            String code = (String) event.object;
            if (TextUtils.isEmpty(code)) {
                return;
            }
            // Accepts only the three success-like codes; any other string, such as an error code,
            // is ignored.
            if (!TextUtils.equals(code, "success") && !TextUtils.equals(code, "WAIT_FOR_VERIFYING_COMMENT") && !TextUtils.equals(code, "reply_success")) {
                return;
            }
            // Statistics are sent for all three accepted codes, and only when a cloud bean can be
            // built from the VodBean.
            CloudStatisticsShareBean cloudBean = VodUtil.getCloudBean(vodbean);
            if (cloudBean != null) {
                HGLNewsReport.setExtraDatas(NewsReportExtraUtil.getTRSExtraParams("电视回顾详情页", "发布评论成功", "视频", "C01"));
                HGLNewsReport.sendNewsReportByPlat(NewsReportDataUtil.getContentDataByCode(mContext, "A0023", cloudBean, String.valueOf(StatsEventType.comment)));
            }
            // Only a plain success reloads the list, after a 100 ms delay on the main handler.
            if (event.object instanceof String && TextUtils.equals((String) event.object, "success")) {
                Util.getHandler(mContext).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onLoadMore(comment_list, true);
                    }
                }, 100);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }

    @Override
    public void onCommentAction() {
        // Without a VodBean there is no content id to comment on, so the tap is ignored.
        if (vodbean == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("content_id", vodbean.getContent_id());
        bundle.putString("content_title", TextUtils.isEmpty(vodbean.getTitle()) ? "" : vodbean.getTitle());
        bundle.putString("app_uniqueid", vodbean.getBundle_id());
        bundle.putString("mod_uniqueid", vodbean.getModule_id());
        bundle.putSerializable("CloudStatisticsbean", VodUtil.getCloudBean(vodbean));
        // Opens the comment composer through the login flow with the same item fields used for
        // loading.
        LoginUtil.goLoginComment(mContext, sign, bundle);
    }

    @Override
    public void goCommentList() {
        if (vodbean == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("content_id", vodbean.getContent_id());
        bundle.putString("content_title", TextUtils.isEmpty(vodbean.getTitle()) ? "" : vodbean.getTitle());
        bundle.putString("app_uniqueid", vodbean.getBundle_id());
        bundle.putString("mod_uniqueid", vodbean.getModule_id());
        bundle.putSerializable("CloudStatisticsbean", VodUtil.getCloudBean(vodbean));
        // Opens the full comment list with the same bundle that onCommentAction builds.
        Go2Util.goToComment(mContext, sign, false, bundle);
    }
}
