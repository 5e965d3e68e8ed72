/*
 * Shows a topic's chat messages in a vertical list and keeps them current by polling a comment
 * API. Separately, when danmu is enabled, it polls a barrage API and re-posts each item through
 * EventUtil under the module sign. A single playHandler drives both loops. MSG_REFRESH runs an
 * incremental chat fetch every REFRESH_TIME ms. GET_DANMU_DATA reschedules the barrage fetch, and
 * MSG_DANMU delivers single barrage items. Cursors shared between the fetches and their callbacks
 * are firstNewId, isRoll, offset and lastNewId, so the fetch logic depends on the order in which
 * they are set and reset.
 */
package com.zenbefen.android.factory.fragment;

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

import com.zenbefen.android.factory.adapter.ModSpotStyle14DetailVRChatAdapter;
import com.zenbefen.android.factory.base.BaseFragment;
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

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * onLoadMore is registered with the list layout through setListLoadCall, and the handler's refresh
 * tick also calls it directly.
 */
public class ModSpotStyle14DetailVRChatFragment extends BaseFragment implements
        RecyclerDataLoadListener {
    private RecyclerViewLayout mSpot11_detail_chat_rv;
    private ModSpotStyle14DetailVRChatAdapter spot11ChatDetailAdapter;
    private String id;
    private ArrayList<Spot4LiveMessageBean> spot6ChatMessageList;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Pixel top and adapter position of the topmost child, captured on every scroll-state change;
     * both stay -1 until the first capture, and scrollToPosition does nothing while the position
     * is negative.
     */
    private int lastOffset = -1;
    private int lastPosition = -1;
    /**
     * Set true by each MSG_REFRESH tick and reset to false by onLoadMore once it has used it to
     * build an incremental URL.
     */
    private boolean isRoll;        //是不是从接口获取的最新数据
    /**
     * Id of the first item of the latest full refresh or incremental batch, sent as
     * last_comment_id so the server returns only newer comments.
     */
    private String firstNewId = null;
    /**
     * Id of the last barrage item received, used as the cursor in live mode (time_status 1).
     */
    private String lastNewId = null;
    private String sign;

    private static final int MSG_REFRESH = 0x000000;

    /**
     * Interval in milliseconds between chat refresh ticks.
     */
    private static int REFRESH_TIME = 10000;
    /**
     * Only values 1 and 2 start barrage polling: 1 asks for live data after lastNewId, 2 asks for
     * ascending order.
     */
    private int time_status;
    /**
     * Running count of barrage items received, sent as the offset parameter; batches of 3 and then
     * 5 items make the next request use offset 8.
     */
    private int offset;
    private static final int MSG_DANMU = 1;
    private static final int GET_DANMU_DATA = 2;
    private playHandler handler;


    /**
     * Packs the arguments under the same keys that getModuleData reads back.
     */
    public static final ModSpotStyle14DetailVRChatFragment newInstance(String sign, String id, int time_status) {
        ModSpotStyle14DetailVRChatFragment modSpot14DetailChatFragment = new ModSpotStyle14DetailVRChatFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sign", sign);
        bundle.putString("id", id);
        bundle.putInt("time_status", time_status);
        modSpot14DetailChatFragment.setArguments(bundle);
        return modSpot14DetailChatFragment;
    }

    @Override
    protected void getModuleData() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            getActivity().finish();
        }
        sign = bundle.getString("sign");
        module_data = ConfigureUtils.getModuleData(sign);
        // api_data stays null when no module configuration exists for the sign.
        api_data = module_data != null ? ConfigureUtils.toMap(module_data.get("api")) : null;
        id = bundle.getString("id");
        time_status = bundle.getInt("time_status");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mSpot11_detail_chat_rv = new RecyclerViewLayout(mContext);
        spot11ChatDetailAdapter = new ModSpotStyle14DetailVRChatAdapter(mContext);
        mSpot11_detail_chat_rv.setAdapter(spot11ChatDetailAdapter);
        mSpot11_detail_chat_rv.setListLoadCall(this);

        mSpot11_detail_chat_rv.setItemAnimator(new DefaultItemAnimator());
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mSpot11_detail_chat_rv.setLayoutManager(mLinearLayoutManager);
        mSpot11_detail_chat_rv.getRecyclerview().setHasFixedSize(true);
        mSpot11_detail_chat_rv.getRecyclerview().getItemAnimator()
                .setAddDuration(100);

        mSpot11_detail_chat_rv.setPullRefreshEnable(true);
        mSpot11_detail_chat_rv.setPullLoadEnable(false);
        // The handler is only created here, so getChatData and onResume do nothing until the view
        // has been built.
        handler = new playHandler(this);
        mSpot11_detail_chat_rv.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#F7F7F7"));
        setListeners();
        // A view returned from onCreateView must not already have a parent, so it is detached
        // first.
        ViewGroup parent = (ViewGroup) mSpot11_detail_chat_rv.getParent();
        if (parent != null) {
            parent.removeView(mSpot11_detail_chat_rv);
        }
        // Starts the barrage chain, which keeps rescheduling itself through GET_DANMU_DATA.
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
        // The refresh loop restarts only in portrait. Removing pending ticks first keeps repeated
        // resumes from running two loops in parallel.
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
                getPositionAndOffset();
            }
        });
    }

    private void getPositionAndOffset() {
        // Child 0 is the topmost attached view, so its top gives the scroll offset within that
        // item.
        View topView = mLinearLayoutManager.getChildAt(0);
        if (topView != null) {
            lastOffset = topView.getTop();
            lastPosition = mLinearLayoutManager.getPosition(topView);
        }

    }


    /**
     * Shifts the saved position by the size of the batch just fetched while keeping the same pixel
     * offset; lastPosition 4 with 3 new messages scrolls to position 7.
     */
    private void scrollToPosition() {
        if (mLinearLayoutManager != null && lastPosition >= 0) {
            mLinearLayoutManager.scrollToPositionWithOffset(
                    lastPosition + spot6ChatMessageList.size(), lastOffset);
        }
    }

    @Override
    public void onLoadMore(RecyclerListener recyclerLayout, final boolean isRefresh) {
        // Offset is 0 on refresh and the adapter's item count on load-more, so 20 loaded items
        // request offset=20.
        int newsIdex = 0;
        if (!isRefresh) {
            newsIdex = spot11ChatDetailAdapter.getAdapterItemCount();
        }
        String url = ConfigureUtils.getUrl(api_data, "comment")
                + "&topic_id=" + id;
        if (isRefresh) {
            if (!Util.isEmpty(firstNewId)) {
                // An incremental fetch happens only when a timer tick set isRoll and an earlier
                // refresh stored firstNewId; a user pull-to-refresh leaves isRoll false and
                // reloads the first page.
                if (isRoll) {
                    url = url + "&last_comment_id=" + firstNewId;
                    isRoll = false;
                } else {
                    url = url + "&offset=" + newsIdex + "&count="
                            + Variable.DEFAULT_COUNT;
                }
            } else {
                url = url + "&offset=" + newsIdex + "&count="
                        + Variable.DEFAULT_COUNT;
            }
        } else {
            url = url + "&offset=" + newsIdex + "&count="
                    + Variable.DEFAULT_COUNT;
        }

        // The callback tells an incremental fetch from a page fetch by looking for last_comment_id
        // in this URL.
        final String finalUrl = url;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    mSpot11_detail_chat_rv.stopRefresh();
                    if (!ValidateHelper.isValidData(mContext, response, false)) {
                        mSpot11_detail_chat_rv.showData(false);
                        return;
                    }
                    if (!isRefresh) {
                        // Only load-more pages are saved, keyed by their URL.
                        Util.save(fdb, DBListBean.class, response, finalUrl);
                    }
                    spot6ChatMessageList = SpotJsonUtil
                            .getSpot4DetailList(response);

                    // An empty result leaves the adapter unchanged; the finally block still runs
                    // showData.
                    if (spot6ChatMessageList == null || spot6ChatMessageList.size() <= 0) {
                        return;
                    }


                    // Incremental branch: the new batch goes through appendNewData, and its first
                    // item becomes the next cursor. The scroll position is restored only when item
                    // 0 is not fully visible. A hasnewmessage event is posted under the sign, and
                    // the return skips the clear and append below.
                    if (finalUrl.contains("last_comment_id")) {
                        firstNewId = spot6ChatMessageList.get(0).getId();
                        spot11ChatDetailAdapter.appendNewData(spot6ChatMessageList);
                        if (mLinearLayoutManager.findFirstCompletelyVisibleItemPosition() != 0) {
                            scrollToPosition();
                        }
                        EventUtil.getInstance().post(sign, "hasnewmessage", true);
                        return;
                    }


                    if (isRefresh) {
                        // A full refresh replaces the list, so old items are cleared before the
                        // new first page is appended.
                        spot11ChatDetailAdapter.clearData();
                        firstNewId = spot6ChatMessageList.get(0).getId();

                    }
                    spot11ChatDetailAdapter.appendData(spot6ChatMessageList);
                    // Load-more stays enabled only when a full page came back; with DEFAULT_COUNT
                    // 20, a reply of 12 items disables it.
                    mSpot11_detail_chat_rv.setPullLoadEnable(spot6ChatMessageList.size() < Variable.DEFAULT_COUNT ? false : true);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs after every early return and after exceptions caught in the try block.
                    mSpot11_detail_chat_rv.showData(false);
                }

            }
        }, null);
    }

    private void getDanmuData() {
        boolean danmuopen = mSharedPreferenceService.get("danmuopen",
                false);
        // Requires both the global HASDANMU flag and the user's danmuopen preference; otherwise no
        // request is made and the chain stops.
        if (Variable.HASDANMU == 1 && danmuopen) {
            if (time_status == 1 || time_status == 2) {
                HashMap<String, String> params = new HashMap<>();
                params.put("topic_id", id);
                if (time_status == 1) {
                    if (!TextUtils.isEmpty(lastNewId)) {
                        params.put("last_comment_id", lastNewId);
                    }
                    params.put("is_live", "1");
                } else if (time_status == 2) {
                    params.put("order_type", "asc");
                }
                // The offset is sent in both modes; in live mode it goes along with
                // last_comment_id once one is known.
                params.put("offset", offset + "");
                String url = ConfigureUtils.getUrl(api_data, "spotCommonBarrage", params);
                mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String result) {
                        // The next danmu poll is scheduled every 10 s before the response is
                        // checked, so the chain keeps going even when a response is invalid or
                        // empty, and a failed request schedules it too.
                        handler.sendEmptyMessageDelayed(GET_DANMU_DATA, 10000);
                        if (!ValidateHelper.isValidData(mContext, result, false)) {
                            return;
                        }
                        ArrayList<Spot4LiveMessageBean> list = SpotJsonUtil.getSpot4DetailList(result);
                        if (list == null || list.size() == 0) {
                            return;
                        }
                        // The offset and the last id advance only on a non-empty valid batch, so
                        // an empty reply repeats the same request 10 s later.
                        offset += list.size();
                        lastNewId = list.get(list.size() - 1).getId();
                        for (int i = 0; i < list.size(); i++) {
                            Message message = new Message();
                            message.what = MSG_DANMU;
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("danmu", list.get(i));
                            message.setData(bundle);
                            // Items are spaced 2 s apart, so a batch of 4 is emitted at 2, 4, 6
                            // and 8 s; items past the fifth arrive after the next fetch has been
                            // scheduled.
                            handler.sendMessageDelayed(message, (i + 1) * 2000);
                        }
                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        handler.sendEmptyMessageDelayed(GET_DANMU_DATA, 10000);
                    }
                });
            }
        }
    }

    public RecyclerViewLayout getSpot11_detail_chat_rv() {
        return mSpot11_detail_chat_rv;
    }


    /**
     * 获取聊天框中的数据
     */
    public void getChatData() {
        // Removing before sending makes the refresh fire at once and restarts the 10 s cycle
        // without adding a second loop.
        if (handler != null) {
            if (handler.hasMessages(MSG_REFRESH)) {
                handler.removeMessages(MSG_REFRESH);
            }
            handler.sendEmptyMessage(MSG_REFRESH);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears every pending tick and barrage item, which ends both self-rescheduling loops.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * The handler holds the fragment only weakly, so queued delayed messages do not keep it
     * reachable; it uses the looper of the thread that built it, here the thread running
     * onCreateView.
     */
    private static class playHandler extends Handler {
        private final WeakReference<ModSpotStyle14DetailVRChatFragment> activityWeakReference;

        public playHandler(ModSpotStyle14DetailVRChatFragment activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the fragment has been collected, the message is dropped and no further tick is
            // scheduled.
            if (activityWeakReference.get() == null) {
                return;
            }
            ModSpotStyle14DetailVRChatFragment vrChatFragment = activityWeakReference.get();
            switch (msg.what) {

                case MSG_REFRESH: {
                    // Each tick marks the next refresh as incremental, fetches, and then queues
                    // the next tick, so the loop runs until its messages are removed.
                    vrChatFragment.isRoll = true;
                    vrChatFragment.onLoadMore(vrChatFragment.mSpot11_detail_chat_rv, true);
                    vrChatFragment.handler.sendEmptyMessageDelayed(MSG_REFRESH,
                            REFRESH_TIME);
                    break;
                }
                case MSG_DANMU: {
                    // The bean was stored under the danmu key by getDanmuData and is forwarded
                    // unchanged.
                    Spot4LiveMessageBean msgBean = (Spot4LiveMessageBean) msg.getData().getSerializable("danmu");
                    EventUtil.getInstance().post(vrChatFragment.sign, "DanMu_Content", msgBean);
                    break;
                }
                case GET_DANMU_DATA: {
                    vrChatFragment.getDanmuData();
                    break;
                }
            }
        }
    }
}
