/*
 * Shows a live comment list for one topic and keeps it current with two polling loops that share
 * one Handler. newInstance stores the sign, topic id and time status as arguments, and
 * getModuleData reads them back and resolves the module config and its API map. onCreateView
 * builds the list and starts barrage polling, while onResume in portrait and getChatData start the
 * comment loop. Each MSG_REFRESH asks onLoadMore for only the comments newer than firstNewId, then
 * requeues itself. Barrage items are posted one at a time through EventUtil under the module sign,
 * and onDestroy sets mDestroyed and drops every queued message to end both loops.
 */
package com.zenbefen.android.factory.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.ModSpotStyle14DetailChatAdapter;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.Spot4LiveMessageBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.SpotJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as the list's data source through RecyclerDataLoadListener, so both pull-to-refresh and
 * load-more on the list come back into onLoadMore.
 */
public class ModSpotStyle14DetailChatFragment extends ModSpotStyle14DetailChatBaseFragment implements RecyclerDataLoadListener {

    private LinearLayoutManager mLinearLayoutManager;
    private RecyclerViewLayout mSpot11_detail_chat_rv;


    /**
     * The framework recreates fragments through a public no-argument constructor, so state travels
     * in the arguments Bundle that newInstance fills.
     */
    public ModSpotStyle14DetailChatFragment() {
    }

    /**
     * The keys written here must match the ones getModuleData reads; time_status decides whether,
     * and how, barrage data is polled.
     */
    public static final ModSpotStyle14DetailChatFragment newInstance(String sign, String id, int time_status) {
        ModSpotStyle14DetailChatFragment fragment = new ModSpotStyle14DetailChatFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sign", sign);
        bundle.putString("id", id);
        bundle.putInt("time_status", time_status);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void getModuleData() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            getActivity().finish();
        }
        sign = bundle.getString("sign");
        // api_data stays null when no module config exists for the sign, so URLs built from it
        // depend on ConfigureUtils accepting a null map.
        module_data = ConfigureUtils.getModuleData(sign);
        api_data = module_data != null ? ConfigureUtils.toMap(module_data.get("api")) : null;
        id = bundle.getString("id");
        time_status = bundle.getInt("time_status");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Everything here runs before the return, so module_data and api_data must already be set
        // when the view is built.
        mSpot11_detail_chat_rv = new RecyclerViewLayout(mContext);
        spot11ChatDetailAdapter = new ModSpotStyle14DetailChatAdapter(mContext);
        mSpot11_detail_chat_rv.setAdapter(spot11ChatDetailAdapter);
        mSpot11_detail_chat_rv.setListLoadCall(this);
        mSpot11_detail_chat_rv.setItemAnimator(new DefaultItemAnimator());
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mSpot11_detail_chat_rv.setLayoutManager(mLinearLayoutManager);
        mSpot11_detail_chat_rv.getRecyclerview().setHasFixedSize(true);
        mSpot11_detail_chat_rv.getRecyclerview().getItemAnimator().setAddDuration(100);

        mSpot11_detail_chat_rv.setPullRefreshEnable(true);
        // Load-more stays off until a full page arrives; onLoadMore turns it on when a page holds
        // at least DEFAULT_COUNT items.
        mSpot11_detail_chat_rv.setPullLoadEnable(false);// 初始状态不允许加载更多
        mSpot11_detail_chat_rv.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#F7F7F7"));
        mSpot11_detail_chat_rv.setEmpty_tip(EMPTY_DATA_TIP);
        setListeners();
        // A view returned from onCreateView must not already have a parent, so any existing parent
        // releases it first.
        ViewGroup group = (ViewGroup) mSpot11_detail_chat_rv.getParent();
        if (group != null) {
            group.removeView(mSpot11_detail_chat_rv);
        }
        // Barrage polling starts as soon as the view exists, while the comment loop waits for
        // onResume or getChatData.
        getDanmuData();
        return mSpot11_detail_chat_rv;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The comment loop only starts in portrait. Removing any pending MSG_REFRESH before
        // sending a new one keeps a single loop running instead of stacking a second chain.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (handler != null) {
                handler.removeMessages(MSG_REFRESH);
                handler.sendEmptyMessage(MSG_REFRESH);
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void setListeners() {
        mSpot11_detail_chat_rv.getRecyclerview().setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The top position is saved each time the scroll state changes, so
                // scrollToPosition can restore the reader's place after new messages arrive.
                getPositionAndOffset();
            }
        });
    }

    private void getPositionAndOffset() {
        // Reads the first attached child of the layout, which is the first item on screen, not
        // necessarily adapter item 0.
        View topView = mLinearLayoutManager.getChildAt(0);    //获取可视的第一个view
        if (topView != null) {
            lastOffset = topView.getTop();    //获取与该view的顶部的偏移量
            lastPosition = mLinearLayoutManager.getPosition(topView);  //得到该View的数组位置
        }
    }

    private void scrollToPosition() {
        // lastPosition starts at -1, so nothing moves until the user has scrolled at least once.
        if (mLinearLayoutManager != null && lastPosition >= 0) {
            // Shifts the saved position by the size of the latest batch. With lastPosition 5,
            // lastOffset -40 and 3 new messages, it scrolls to position 8 and keeps the item 40
            // pixels above the top, as before.
            mLinearLayoutManager.scrollToPositionWithOffset(lastPosition + spot6ChatMessageList.size(), lastOffset);
        }
    }

    @Override
    public void onLoadMore(RecyclerListener recyclerLayout, final boolean isRefresh) {
        int offset = 0;
        if (!isRefresh) {
            // Paging uses the number of items already shown as the offset, so a refresh restarts
            // from 0.
            offset = spot11ChatDetailAdapter.getAdapterItemCount();
        }
        String url = ConfigureUtils.getUrl(api_data, "comment") + "&topic_id=" + id;
        // A timed refresh (isRoll set by MSG_REFRESH) asks only for comments after firstNewId and
        // clears isRoll. Before firstNewId exists, or on a user refresh, a full first page is
        // fetched instead.
        if (isRefresh && !Util.isEmpty(firstNewId)) {
            if (isRoll) {
                url += "&last_comment_id=" + firstNewId;
                isRoll = false;
            } else {
                url += "&offset=" + offset + "&count=" + Variable.DEFAULT_COUNT;
            }
        } else {
            url += "&offset=" + offset + "&count=" + Variable.DEFAULT_COUNT;
        }

        // The callback checks the URL it was sent with to learn which kind of request this was, so
        // the final string is captured here.
        final String finalUrl = url;

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                try {
                    mSpot11_detail_chat_rv.stopRefresh();
                    if (ValidateHelper.isValidData(mContext, json, false)) {
                        if (!isRefresh) {
                            // Only load-more pages are saved, keyed by their URL. Refresh
                            // responses are not saved.
                            Util.save(fdb, DBListBean.class, json, finalUrl);
                        }
                        spot6ChatMessageList = SpotJsonUtil.getSpot4DetailList(json);
                        if (spot6ChatMessageList != null && spot6ChatMessageList.size() > 0) {
                            // Incremental results are merged through appendNewData and leave
                            // paging unchanged. The newest id becomes the anchor for the next
                            // timed refresh, and the scroll is only corrected when the list is not
                            // already at the top.
                            if (finalUrl.contains("last_comment_id")) {
                                firstNewId = spot6ChatMessageList.get(0).getId();
                                spot11ChatDetailAdapter.appendNewData(spot6ChatMessageList);
                                if (mLinearLayoutManager.findFirstCompletelyVisibleItemPosition() != 0) {
                                    scrollToPosition();
                                }
                                // The return skips the paging branch, but the finally block below
                                // still runs.
                                EventUtil.getInstance().post(sign, "hasnewmessage", true);
                                return;
                            } else {
                                if (isRefresh) {
                                    // A full refresh replaces the list and resets the anchor to
                                    // the first returned comment's id.
                                    spot11ChatDetailAdapter.clearData();
                                    firstNewId = spot6ChatMessageList.get(0).getId();
                                }
                                spot11ChatDetailAdapter.appendData(spot6ChatMessageList);
                                mSpot11_detail_chat_rv.setPullLoadEnable(spot6ChatMessageList.size() < Variable.DEFAULT_COUNT ? false : true);
                            }
                        }
                    } else {
                        mSpot11_detail_chat_rv.showData(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    mSpot11_detail_chat_rv.showData(false);
                }


            }
        }, null);

    }


    private void getDanmuData() {
        // Polling runs only when barrage is enabled both globally and in the user's saved
        // preference, and only for time_status 1 or 2. Any other state never starts or continues
        // the loop.
        boolean danmuopen = mSharedPreferenceService.get("danmuopen", false);
        if (Variable.HASDANMU == 1 && danmuopen) {
            if (time_status == 1 || time_status == 2) {
                HashMap<String, String> params = new HashMap<>();
                params.put("topic_id", id);
                // Status 1 asks for live comments after lastNewId when one is known; status 2 asks
                // for them in ascending order.
                if (time_status == 1) {
                    if (!TextUtils.isEmpty(lastNewId)) {
                        params.put("last_comment_id", lastNewId);
                    }
                    params.put("is_live", "1");
                } else if (time_status == 2) {
                    params.put("order_type", "asc");
                }
                // This is the barrage offset field, separate from the local paging offset in
                // onLoadMore. It grows by each batch's size.
                params.put("offset", offset + "");
                String url = ConfigureUtils.getUrl(api_data, "spotCommonBarrage", params);
                mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String json) {
                        if (mDestroyed) {
                            return;
                        }
                        // The next barrage fetch is queued before the response is checked, so the
                        // loop keeps going even on invalid or empty data (and, below, on a failed
                        // request); it only stops when handler messages are cleared in onDestroy.
                        handler.sendEmptyMessageDelayed(GET_DANMU_DATA, REFRESH_TIME);
                        if (!ValidateHelper.isValidData(mContext, json, false)) {
                            return;
                        }
                        ArrayList<Spot4LiveMessageBean> pls = SpotJsonUtil.getSpot4DetailList(json);
                        if (pls == null || pls.size() == 0) {
                            return;
                        }
                        offset += pls.size();
                        // The last item's id becomes the live cursor for the next request.
                        lastNewId = pls.get(pls.size() - 1).getId();
                        // 每条弹幕间隔2秒依次发送
                        for (int i = 0; i < pls.size(); i++) {
                            final Message m = new Message();
                            m.what = MSG_DANMU;
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("danmu", pls.get(i));
                            m.setData(bundle);
                            // Items are spaced 2 seconds apart starting after 2 seconds, so a
                            // batch of 3 is posted at 2 s, 4 s and 6 s.
                            handler.sendMessageDelayed(m, 2000 * (i + 1));
                        }
                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        if (!mDestroyed) {
                            handler.sendEmptyMessageDelayed(GET_DANMU_DATA, REFRESH_TIME);
                        }
                    }
                });
            }
        }
    }


    @Override
    public RecyclerViewLayout getSpot_detail_chat_rv() {
        return mSpot11_detail_chat_rv;
    }

    @Override
    public void getChatData() {
        // Restarts the comment loop immediately, replacing any queued MSG_REFRESH so there is only
        // one pending at a time.
        super.getChatData();
        if (handler != null) {
            if (handler.hasMessages(MSG_REFRESH)) {
                handler.removeMessages(MSG_REFRESH);
            }
            handler.sendEmptyMessage(MSG_REFRESH);
        }
    }


    private static final int MSG_REFRESH = 0;
    private static final int MSG_DANMU = 1;
    private static final int GET_DANMU_DATA = 2;
    /**
     * This 10-second interval is shared by the comment refresh loop and the barrage poll.
     */
    private static int REFRESH_TIME = 10 * 1000;
    private String id;
    private String sign;
    /**
     * The id of the newest comment shown. It anchors incremental refreshes and stays null until
     * the first full refresh returns data.
     */
    private String firstNewId = null;
    private String lastNewId = null;
    private int time_status;
    private int offset;
    /**
     * Set by each MSG_REFRESH and cleared once onLoadMore uses it, so it marks a request as
     * incremental.
     */
    private boolean isRoll;
    /**
     * Checked by network callbacks so that no new polling messages are queued after onDestroy.
     */
    private boolean mDestroyed;

    /**
     * Built without a Looper argument, so it runs on the looper of the thread that constructs the
     * fragment. All three message types share it, so clearing it stops everything.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_REFRESH:
                    isRoll = true;
                    onLoadMore(mSpot11_detail_chat_rv, true);
                    // Requeues before the response arrives, so the loop repeats every REFRESH_TIME
                    // no matter how the request ends.
                    handler.sendEmptyMessageDelayed(MSG_REFRESH, REFRESH_TIME);
                    break;
                case MSG_DANMU:
                    Spot4LiveMessageBean barrageBean = (Spot4LiveMessageBean) msg.getData().getSerializable("danmu");
                    EventUtil.getInstance().post(sign, "DanMu_Content", barrageBean);//发送弹幕数据
                    break;
                case GET_DANMU_DATA:
                    getDanmuData();
                    break;
            }
        }
    };

    private ModSpotStyle14DetailChatAdapter spot11ChatDetailAdapter;
    /**
     * Holds only the most recently fetched batch, not the whole list. scrollToPosition reads its
     * size as the number of items just added.
     */
    private ArrayList<Spot4LiveMessageBean> spot6ChatMessageList;


    /**
     * Shown by the list when it has no items.
     */
    private final String EMPTY_DATA_TIP = "期待你的留言哦";

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDestroyed = true;
        // Removes pending refreshes, barrage fetches and any barrage items not yet posted.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * The screen offset and adapter position of the top item, saved on scroll; -1 means nothing
     * has been recorded yet.
     */
    private int lastOffset = -1;
    private int lastPosition = -1;
}
