/*
 * Shows one topic's live post stream in a pull-to-refresh list, fetching pages from the "thread"
 * API and handing each batch to the adapter. newestId and newestCreateTime are shared by the
 * loading and polling paths: handleSuccessResponse sets them, and a fixed-rate task started in
 * onResume asks "tuwenol_hasNewMessage" whether anything is newer than newestId. When something
 * is, it either loads the next page (ascending order) or refreshes from newestCreateTime
 * (newest-first order), and it posts "hasnewreport" on the event bus. setPositiveOrder and
 * setInvertedOrder clear the list, refresh and restart the poller, and a true "ReportSuccess"
 * event forces a full refresh.
 */
package com.zenbefen.android.factory.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.ModSpotStyle14DetailLiveAdapter;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.modspotstyle14.R;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.SpotJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passed to setListLoadCall, so RecyclerViewLayout sends both pull-to-refresh and load-more
 * requests to onLoadMore.
 */
public class ModSpotStyle14DetailLiveFragment extends BaseFragment implements RecyclerDataLoadListener {

    private RecyclerViewLayout mSpot_detail_live_rv;
    private LinearLayoutManager linearLayoutManager;
    private ModSpotStyle14DetailLiveAdapter adapter;
    private ArrayList<SpotBean> spotLiveList;
    private String url;
    /**
     * The poller sets this just before startRefresh. onLoadMore then asks for items after
     * newestCreateTime instead of a first page, and clears the flag once that URL is built.
     */
    private boolean isRoll = false;//是否是自动获取后滚动
    /**
     * Sent as last_thread_id when polling. While empty, the poller sends no request and only posts
     * "hasnewreport" false.
     */
    private String newestId;//最新消息的ID
    /**
     * Only used as the create_time filter for poll-triggered refreshes. setLiveData blanks it, so
     * the next refresh pages by offset.
     */
    private String newestCreateTime;//最新消息的时间
    /**
     * When true, requests add order_by=asc and new posts arrive at the end of the list, so the
     * poller loads another page instead of refreshing.
     */
    private boolean isPositiveOrder = false;//默认倒序
    /**
     * Pixel top of the first attached row at the last scroll-state change. It can be negative when
     * that row is partly scrolled off.
     */
    private int lastOffset = -1;
    /**
     * Adapter position of that row. -1 means no scroll has been recorded yet, and scrollToPosition
     * then does nothing.
     */
    private int lastPosition = -1;
    private VideoPlayerBase videoPlayer;

    private String detailId;

    private boolean isManage;

    public ModSpotStyle14DetailLiveFragment() {

    }

    /**
     * The player is only kept here so initView can pass it to the adapter. The no-arg constructor
     * leaves it null.
     */
    public ModSpotStyle14DetailLiveFragment(VideoPlayerBase videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    /**
     * "id" and "isManage" are read back from these arguments in getModuleData.
     */
    public static final ModSpotStyle14DetailLiveFragment newInstance(String sign, String detailId, VideoPlayerBase videoPlayer, boolean isManage) {
        ModSpotStyle14DetailLiveFragment modSpotStyleFragment = new ModSpotStyle14DetailLiveFragment(videoPlayer);
        Bundle bundle = new Bundle();
        bundle.putString("sign", sign);
        bundle.putString("id", detailId);
        bundle.putBoolean("isManage", isManage);
        modSpotStyleFragment.setArguments(bundle);
        return modSpotStyleFragment;
    }

    /**
     * Holds the current polling schedule. onResume and setLiveData replace it, and onPause and
     * setLiveData release it.
     */
    ScheduledExecutorService scheduledExecutorService;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView has to run first, because setListeners uses the list and layout manager it
        // creates.
        initView();
        setListeners();

        // Registered so onEventMainThread receives "ReportSuccess". onDestroy unregisters it.
        EventUtil.getInstance().register(this);
        return mSpot_detail_live_rv;
    }


    private void initView() {
        mSpot_detail_live_rv = new RecyclerViewLayout(mContext);
        // The list background comes from the module's list color, then the global color, then the
        // literal fallback.
        mSpot_detail_live_rv.setBackgroundColor(ConfigureUtils.getMultiColorByMain(module_data,
                ConfigureUtils.config_map,
                "attrs/listBackground",
                "attrs/globalBackground",
                "#fff9f9f9"));
        linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mSpot_detail_live_rv.setLayoutManager(linearLayoutManager);
        mSpot_detail_live_rv.getRecyclerview().setHasFixedSize(false);

        // detailId must already be set here, because the adapter receives it at construction.
        adapter = new ModSpotStyle14DetailLiveAdapter(mContext,
                sign,
                api_data,
                module_data,
                fdb,
                detailId, videoPlayer);
        mSpot_detail_live_rv.setAdapter(adapter);
        mSpot_detail_live_rv.setListLoadCall(this);
        mSpot_detail_live_rv.setPullRefreshEnable(true);
        // Starts the first load through the refresh path. With newestCreateTime still unset, that
        // load pages by offset.
        mSpot_detail_live_rv.startRefresh();
    }


    private void setListeners() {
        // Records the top row's position and offset each time scrolling starts, settles or changes
        // state, so scrollToPosition can restore the reader's place after posts are inserted
        // above.
        mSpot_detail_live_rv.getRecyclerview().setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                getPositionAndOffset();
            }
        });
    }

    private void getPositionAndOffset() {
        // getChildAt(0) is the topmost attached child. For example, position 5 drawn 40px above
        // the top gives lastPosition 5 and lastOffset -40.
        View topView = linearLayoutManager.getChildAt(0);
        if (topView != null) {
            lastOffset = topView.getTop();
            lastPosition = linearLayoutManager.getPosition(topView);
        }
    }

    /**
     * Newly prepended posts push existing rows down by the size of the latest batch, which
     * handleSuccessResponse just stored in spotLiveList. For example, with lastPosition 5,
     * lastOffset -40 and 3 new posts, it scrolls to position 8 at -40, keeping the same post in
     * view.
     */
    private void scrollToPosition() {
        if (linearLayoutManager != null && lastPosition >= 0) {
            linearLayoutManager.scrollToPositionWithOffset(lastPosition + spotLiveList.size(), lastOffset);
        }
    }


    @Override
    protected void getModuleData() {
        super.getModuleData();
        // Reads the values stored by newInstance.
        detailId = getArguments().getString("id");
        isManage = getArguments().getBoolean("isManage");
    }

    @Override
    public void onResume() {
        super.onResume();

        // Polls for newer posts only while the fragment is resumed. onPause releases the schedule.
        scheduledExecutorService = ThreadPoolUtil.executeScheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                getNewDataCount();
            }
        }, 30000, 30000);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops polling while paused, so no refresh is triggered in the background.
        ThreadPoolUtil.releaseThreadPool(scheduledExecutorService);
        if (null != adapter) {
            adapter.onPause();
        }
    }

    private void getNewDataCount() {
        // Until a successful load sets newestId, "no new posts" is reported without any request.
        if (Util.isEmpty(newestId)) {
            EventUtil.getInstance().post(sign, "hasnewreport", false);
            return;
        }
        String tempUrl = ConfigureUtils.getUrl(api_data, "tuwenol_hasNewMessage");
        tempUrl = tempUrl + "&topic_id=" + detailId + "&last_thread_id=" + newestId;
        mDataRequestUtil.request(tempUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // Each level is checked for emptiness before it is read as an object. A
                    // missing "result" posts false, but a missing "data" or "has_new_message"
                    // posts nothing.
                    if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(json, "result"))) {
                        JSONObject object = json.getJSONObject("result");
                        if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(object, "data"))) {
                            JSONObject dataObject = object.getJSONObject("data");
                            if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(dataObject, "has_new_message"))) {
                                String newStr = JsonUtil.parseJsonBykey(dataObject, "has_new_message");
                                // Only the exact string "true" counts as new content. Any other
                                // value posts false.
                                if (!Util.isEmpty(newStr) && "true".equals(newStr)) {
                                    if (isPositiveOrder) {
                                        // Ascending order: new posts sit after the loaded ones, so
                                        // a load-more with offset equal to the current count
                                        // fetches them.
                                        onLoadMore(mSpot_detail_live_rv, false);
                                    } else {
                                        // Newest-first order: the flag makes the refresh request
                                        // only posts after newestCreateTime, and the result is
                                        // prepended.
                                        isRoll = true;
                                        mSpot_detail_live_rv.startRefresh();
                                    }
                                    EventUtil.getInstance().post(sign, "hasnewreport", true);
                                } else {
                                    EventUtil.getInstance().post(sign, "hasnewreport", false);
                                }
                            }
                        }
                    } else {
                        EventUtil.getInstance().post(sign, "hasnewreport", false);
                    }
                } catch (JSONException e) {
                    // A malformed response is only logged, and no "hasnewreport" event is posted.
                    e.printStackTrace();
                }
            }
        }, null);
    }

    @Override
    public void onLoadMore(RecyclerListener recyclerLayout, final boolean isRefresh) {
        // A refresh starts at offset 0. A load-more starts after the rows the adapter already
        // holds, as counted by getRealCount.
        int offset = 0;
        if (!isRefresh) {
            offset = adapter.getRealCount();
        }

        url = ConfigureUtils.getUrl(api_data, "thread");
        url = url + "&topic_id=" + detailId;
        if(isPositiveOrder){
            url = url + "&order_by=asc";
        }
        // A refresh uses the create_time filter only when a newest time is known and the poller
        // set isRoll. Otherwise it fetches the first DEFAULT_COUNT posts. For example, isRoll with
        // newestCreateTime T gives "&create_time=T" with no offset or count.
        if (isRefresh) {
            if (Util.isEmpty(newestCreateTime)) {
                url = url + "&offset=" + offset + "&count=" + Variable.DEFAULT_COUNT;
            } else {
                if (isRoll) {
                    url = url + "&create_time=" + newestCreateTime;
                    isRoll = false;
                } else {
                    url = url + "&offset=" + offset + "&count=" + Variable.DEFAULT_COUNT;
                }
            }
        } else {
            url = url + "&offset=" + offset + "&count=" + Variable.DEFAULT_COUNT;
        }

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        handleSuccessResponse(response, isRefresh);
                    }
                },
                new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String errorCode) {
                        // Existing rows stay visible after a failure. The failure view appears
                        // only when nothing is loaded, and load-more is disabled either way.
                        if (adapter.getRealCount() > 0)
                            mSpot_detail_live_rv.showData(false);
                        else
                            mSpot_detail_live_rv.showFailure();
                        mSpot_detail_live_rv.setPullLoadEnable(false);
                        // The connection toast is shown only when the device is offline, not for
                        // server errors.
                        if (!Util.isConnected()) {
                            showToast(R.string.error_connection, 100);
                        }
                    }
                });
    }

    private void handleSuccessResponse(String response, Boolean isRefresh) {
        try {
            // An invalid reply on load-more means the end of the list, so a toast is shown and
            // paging stops. An invalid reply on refresh changes nothing.
            if (!ValidateHelper.isValidData(mActivity, response, false)) {
                if (!isRefresh) {
                    CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), Toast.LENGTH_SHORT);
                    mSpot_detail_live_rv.setPullLoadEnable(false);
                }
                return;
            }

            // spotLiveList now holds only this batch. scrollToPosition and the ascending-order
            // newest tracking both rely on that.
            spotLiveList = SpotJsonUtil.getSpotDetailList(response);


            // An empty batch disables load-more on both refresh and load-more, but only load-more
            // shows the toast.
            if (null == spotLiveList || spotLiveList.size() <= 0) {
                if (!isRefresh) {
                    CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), Toast.LENGTH_SHORT);
                }
                mSpot_detail_live_rv.setPullLoadEnable(false);
                return;
            }

            // url is the field last built by onLoadMore, so this branch is taken only for a
            // create_time poll refresh in newest-first order, whose posts are prepended.
            if (url.contains("create_time") && !isPositiveOrder) {
                adapter.appendNewData(spotLiveList);
                ArrayList<SpotBean> topList = adapter.getTopList();
                ArrayList<SpotBean> contentList = adapter.getContentList();
                try {
                    // The newest post is whichever head has the later create_time, the top list's
                    // or the content list's. For example, top 100 against content 200 picks the
                    // content post. If either list is empty, get(0) throws and the first post of
                    // the batch is used.
                    if (ConvertUtils.toLong(topList.get(0).getCreate_time()) > ConvertUtils.toLong(contentList.get(0).getCreate_time())) {
                        newestId = topList.get(0).getId();
                        newestCreateTime = topList.get(0).getCreate_time();
                    } else {
                        newestId = contentList.get(0).getId();
                        newestCreateTime = contentList.get(0).getCreate_time();
                    }
                } catch (Exception e) {
                    newestId = spotLiveList.get(0).getId();
                    newestCreateTime = spotLiveList.get(0).getCreate_time();
                }

                // The view is re-anchored only when the reader is away from the top. A reader
                // already at the top sees the new posts appear.
                if (linearLayoutManager.findFirstCompletelyVisibleItemPosition() != 0) {
                    scrollToPosition();
                }

            } else {
                if (isRefresh) {
                    // A refresh replaces everything, so newest tracking is recomputed from the
                    // merged top and content lists.
                    adapter.clearData();
                    adapter.appendData(spotLiveList);
                    ArrayList<SpotBean> topList = adapter.getTopList();
                    ArrayList<SpotBean> contentList = adapter.getContentList();
                    try {
                        if (ConvertUtils.toLong(topList.get(0).getCreate_time()) > ConvertUtils.toLong(contentList.get(0).getCreate_time())) {
                            newestId = topList.get(0).getId();
                            newestCreateTime = topList.get(0).getCreate_time();
                        } else {
                            newestId = contentList.get(0).getId();
                            newestCreateTime = contentList.get(0).getCreate_time();
                        }
                    } catch (Exception e) {
                        newestId = spotLiveList.get(0).getId();
                        newestCreateTime = spotLiveList.get(0).getCreate_time();
                    }
                } else {
                    adapter.appendData(spotLiveList);
                }
                // In ascending order, the last post of this batch is the newest. This overrides
                // any value set above, including after a load-more.
                if (isPositiveOrder) {
                    newestId = spotLiveList.get(spotLiveList.size() - 1).getId();
                    newestCreateTime = spotLiveList.get(spotLiveList.size() - 1).getCreate_time();
                }

                // A full page (at least DEFAULT_COUNT posts) suggests more remain. A short page
                // ends paging.
                mSpot_detail_live_rv.setPullLoadEnable(spotLiveList.size() >= Variable.DEFAULT_COUNT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even after the early returns above, so the refresh or load-more indicator is
            // always dismissed.
            mSpot_detail_live_rv.showData(false);
        }

    }


    @Override
    public void left2Right() {

    }

    @Override
    public void right2Left() {

    }

    /**
     * Releases the adapter's resources and stops event delivery. Polling has already been released
     * in onPause.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != adapter) {
            adapter.onDestroy();
        }
        EventUtil.getInstance().unregister(this);
    }

    public RecyclerViewLayout getSpot_detail_live_rv() {
        return mSpot_detail_live_rv;
    }

    /**
     * Switches back to newest-first order and reloads from scratch.
     */
    public void setInvertedOrder() {
        isPositiveOrder = false;
        setLiveData();
    }

    /**
     * Switches to oldest-first order and reloads from scratch.
     */
    public void setPositiveOrder() {
        isPositiveOrder = true;
        setLiveData();
    }

    private void setLiveData() {
        if (spotLiveList != null) {
            spotLiveList.clear();
        }
        if (adapter != null) {
            adapter.clearData();
        }
        // Blanking the time makes the restarted refresh page by offset. newestId is kept, so the
        // poller can still run.
        newestCreateTime = "";
        if (mSpot_detail_live_rv != null) {
            mSpot_detail_live_rv.startRefresh();
        }

        // The old schedule is released before a new one starts, so only one poller runs after an
        // order change.
        ThreadPoolUtil.releaseThreadPool(scheduledExecutorService);
        if (null != adapter) {
            adapter.onPause();
        }
        scheduledExecutorService = ThreadPoolUtil.executeScheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                getNewDataCount();
            }
        }, 30000, 30000);

    }

    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        if (EventUtil.isEvent(event, sign, "ReportSuccess")) {
            // The event payload is cast to Boolean. A true value reloads the first page through
            // onLoadMore's refresh path.
            boolean isReport = (Boolean) event.object;
            if (isReport) {
                onLoadMore(mSpot_detail_live_rv, true);
            }
        }
    }
}
