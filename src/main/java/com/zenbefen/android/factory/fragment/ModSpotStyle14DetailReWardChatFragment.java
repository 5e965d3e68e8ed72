/*
 * Shows a topic's comments as a chat list anchored at the bottom, filled from HTTP pages and from
 * websocket pushes, and separately polls barrage items that are posted one by one to an event bus.
 * onCreateView starts the barrage poll and queues MSG_REFRESH. The handler turns that message into
 * onLoadMore. The first successful page response calls initIM, which registers imCallback so that
 * pushed messages are appended. Later refreshes send firstNewId, the oldest comment seen, with the
 * request. All delayed work goes through requestHandler, whose queue onDestroy clears before
 * unregistering the socket.
 */
package com.zenbefen.android.factory.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zenbefen.android.factory.adapter.ModSpotStyle14DetailRewardChatAdapter;
import com.zenbefen.android.factory.bean.Spot4LiveMessageBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.SpotJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.factory.websocket.SpotIMCallback;
import com.zenbefen.android.factory.websocket.SpotShowWSManager;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * 传递模块sign，帖子id，评论Adapter sign可获取swithc开关和api地址
 * 等。
 */
public class ModSpotStyle14DetailReWardChatFragment extends ModSpotStyle14DetailChatBaseFragment implements RecyclerDataLoadListener {

    /**
     * Id of the oldest comment loaded so far, sent as old_comment_id on every later refresh; it
     * stays null until a non-empty page arrives, so the first request has no such parameter.
     */
    private String firstNewId = null;
    /**
     * Id of the last barrage item from the latest poll, sent as last_comment_id only while
     * time_status is 1.
     */
    private String lastNewId = null;
    private RecyclerViewLayout mSpot11_detail_chat_rv;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * 评论adapter
     */
    private ModSpotStyle14DetailRewardChatAdapter spot11ChatDetailAdapter;
    /**
     * Latest page from onLoadMore, sorted ascending by numeric id; replaced on every successful
     * response.
     */
    private ArrayList<Spot4LiveMessageBean> spot6ChatMessageList;
    /**
     * 模块标识
     */
    private String sign;
    /**
     * 帖子ID
     */
    private String id;

    /**
     * False until initIM runs after the first comment response; afterwards it blocks a second
     * socket registration and the automatic scroll to the bottom on later refreshes.
     */
    private boolean isFirstLoad;

    private final String EMPTY_DATA_TIP = "期待你的留言哦";

    /**
     * 需要带上sign、id 和 time_status
     *
     * @param sign
     * @param id
     * @param timeStatus
     */
    public static final ModSpotStyle14DetailReWardChatFragment newInstance(String sign, String id, int timeStatus) {
        // The three values travel in the arguments Bundle so getModuleData can read them back,
        // also when the framework recreates the fragment.
        ModSpotStyle14DetailReWardChatFragment f = new ModSpotStyle14DetailReWardChatFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sign", sign);
        bundle.putString("id", id);
        bundle.putInt("time_status", timeStatus);
        f.setArguments(bundle);
        return f;
    }

    @Override
    protected void getModuleData() {
        Bundle bundle = getArguments();
        // Without arguments there is no sign or topic id to work with, so the hosting activity is
        // closed instead.
        if (bundle == null) {
            getActivity().finish();
            return;
        }
        sign = bundle.getString("sign");
        // sign selects the module configuration; api_data stays null when none exists, and the
        // comment and barrage URLs are both built from it.
        module_data = ConfigureUtils.getModuleData(sign);
        api_data = module_data != null ? ConfigureUtils.toMap(module_data.get("api")) : null;
        id = bundle.getString("id");
        time_status = bundle.getInt("time_status");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mSpot11_detail_chat_rv = new RecyclerViewLayout(mContext);
        spot11ChatDetailAdapter = new ModSpotStyle14DetailRewardChatAdapter(mContext, sign);
        mSpot11_detail_chat_rv.setAdapter(spot11ChatDetailAdapter);
        mSpot11_detail_chat_rv.setListLoadCall(this);
        mSpot11_detail_chat_rv.setItemAnimator(new DefaultItemAnimator());
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        mLinearLayoutManager.setStackFromEnd(true);    //数据从底部开始排列
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mSpot11_detail_chat_rv.setLayoutManager(mLinearLayoutManager);
        mSpot11_detail_chat_rv.getRecyclerview().setHasFixedSize(true);
        mSpot11_detail_chat_rv.getRecyclerview().getItemAnimator().setAddDuration(100);
        mSpot11_detail_chat_rv.setPullRefreshEnable(true);
        // Only pull-to-refresh is offered, so earlier comments arrive through refreshes carrying
        // old_comment_id, not through a load-more footer.
        mSpot11_detail_chat_rv.setPullLoadEnable(false);
        mSpot11_detail_chat_rv.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#F7F7F7"));
        mSpot11_detail_chat_rv.setEmpty_tip(EMPTY_DATA_TIP);

        // The handler must exist before getDanmuData and the MSG_REFRESH below, because both post
        // to it.
        handler = new requestHandler(this);

        ViewGroup viewGroup = (ViewGroup) mSpot11_detail_chat_rv.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(mSpot11_detail_chat_rv);
        }
        // Barrage polling starts independently of the comment list; the first page is requested
        // through the handler rather than by a direct call.
        getDanmuData();
        handler.sendEmptyMessage(MSG_REFRESH);
        return mSpot11_detail_chat_rv;
    }

    /**
     * Receives pushed messages once initIM has registered it; the other callbacks only log.
     */
    private SpotIMCallback imCallback = new SpotIMCallback() {

        @Override
        public void onReceiveMessage(String message) {
            LogUtil.log("spotreward", "success-->" + message);
            // Pushes can arrive after the activity is finishing or gone; they are dropped so no
            // detached view is touched.
            if (mActivity == null || mActivity.isFinishing()) {
                return;
            }
            if (message != null && !Util.isEmpty(message)) {
                ArrayList<Spot4LiveMessageBean> arrayList = SpotJsonUtil.getSpotWebSocketList(message);
                if (arrayList != null && arrayList.size() > 0) {
                    // Pushed messages go to the end of the list, and the view then jumps to the
                    // newest one.
                    spot11ChatDetailAdapter.appendData(arrayList);
                    scrollToPosition();
                }
            }
        }

        @Override
        public void onOpen() {
            LogUtil.log("spotreward", "onOpen");
        }

        @Override
        public void onReconnect() {
            LogUtil.log("spotreward", "onReconnect");
        }

        @Override
        public void onClosing(int code, String reason) {
            LogUtil.log("spotreward", "onClosing");
        }

        @Override
        public void onClosed(int code, String reason) {
            LogUtil.log("spotreward", "onClosed");
        }

        @Override
        public void onFailure(String failMsg) {
            LogUtil.log("spotreward", "onFailure");
        }
    };

    private void scrollToPosition() {
        // Targets the last adapter position, which with stackFromEnd is the newest message at the
        // bottom.
        mLinearLayoutManager.scrollToPositionWithOffset(spot11ChatDetailAdapter.getItemCount() - 1, Integer.MIN_VALUE);
    }


    @Override
    public void onLoadMore(RecyclerListener recyclerLayout,
                           final boolean isRefresh) {

        // Each request asks for 10 comments of this topic; with firstNewId "57" the URL also gains
        // &old_comment_id=57.
        String url = ConfigureUtils.getUrl(api_data, "comment") + "&topic_id=" + id + "&count=10";

        if (!Util.isEmpty(firstNewId)) {
            url = url + "&old_comment_id=" + firstNewId;
        }

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String response) {
                try {
                    // The refresh indicator stops before validation so it also ends when the data
                    // is invalid.
                    mSpot11_detail_chat_rv.stopRefresh();
                    if (!ValidateHelper.isValidData(mContext, response, false)) {
                        mSpot11_detail_chat_rv.showData(false);
                        return;
                    }

                    spot6ChatMessageList = SpotJsonUtil.getSpot4DetailList(response);
                    if (spot6ChatMessageList.size() > 0) {
                        // Sorted ascending by numeric id so the oldest comment comes first: ids
                        // 12, 9, 15 become 9, 12, 15 and firstNewId becomes "9". An empty page
                        // leaves firstNewId unchanged, so the next refresh sends the same
                        // parameter.
                        Collections.sort(spot6ChatMessageList, new Comparator<Spot4LiveMessageBean>() {
                            @Override
                            public int compare(Spot4LiveMessageBean o1, Spot4LiveMessageBean o2) {
                                return ConvertUtils.toInt(o1.getId()) - ConvertUtils.toInt(o2.getId());
                            }
                        });
                        firstNewId = spot6ChatMessageList.get(0).getId();
                    }
                    spot11ChatDetailAdapter.appendDateForRefresh(spot6ChatMessageList);
                    // Scrolls to the bottom only while isFirstLoad is still false, that is on the
                    // first load, and only when the first item is not already fully visible.
                    if (mLinearLayoutManager.findFirstCompletelyVisibleItemPosition() != 0 && !isFirstLoad) {
                        scrollToPosition();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Also runs after the invalid-data return and after exceptions, so the socket
                    // is registered after the first successful response whatever its content.
                    mSpot11_detail_chat_rv.showData(false);
                    if (!isFirstLoad){
                        initIM();
                    }
                }
            }
        }, null);
    }

    /**
     * Marks the first load as done before registering, then connects the shared SpotShowWSManager
     * with this fragment's callback for topic id.
     */
    private void initIM() {
        isFirstLoad = true;
        SpotShowWSManager.get().init(mContext);
        SpotShowWSManager.get().setEventListener(imCallback);
        SpotShowWSManager.get().register(mContext, id);
    }

    private int time_status;//直播状态，1-直播中，2-回顾

    /**
     * Message codes handled by requestHandler: reload the comment page, post one barrage item,
     * poll barrage again.
     */
    private static final int MSG_REFRESH = 0;
    private static final int MSG_DANMU = 1;
    private static final int GET_DANMU_DATA = 2;
    /**
     * Grows by each batch size; for example, it goes from 0 to 5 after a batch of 5, so the next
     * poll continues after those items.
     */
    private int offset;//弹幕当前的offset
    private requestHandler handler;
    /**
     * 请求弹幕接口
     */
    private void getDanmuData() {
        // Polling runs only when the global barrage flag is 1, the user's danmuopen preference is
        // on and the topic is live (1) or a replay (2). Otherwise it returns without scheduling
        // another poll, so polling ends there.
        boolean danmuOpenFlag = mSharedPreferenceService.get("danmuopen", false);
        if (!(Variable.HASDANMU == 1 && danmuOpenFlag)
                || !(time_status == 1 || time_status == 2)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("topic_id", id);
        // Live topics continue from lastNewId and send is_live; replays request ascending order
        // and rely on offset alone.
        if (time_status == 1) {
            if (!TextUtils.isEmpty(lastNewId)) {
                params.put("last_comment_id", lastNewId);
            }
            params.put("is_live", "1");
        } else if (time_status == 2) {
            params.put("order_type", "asc");
        }
        params.put("offset", "" + offset);
        String danmuUrl = ConfigureUtils.getUrl(api_data, "spotCommonBarrage", params);
        mDataRequestUtil.request(danmuUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                // The next poll is scheduled 10 seconds later on every successful response,
                // including empty or invalid ones, and on a failed request, so polling keeps going.
                handler.sendEmptyMessageDelayed(GET_DANMU_DATA, 10000);
                if (!ValidateHelper.isValidData(mContext, json, false)) {
                    return;
                }
                ArrayList<Spot4LiveMessageBean> list = SpotJsonUtil.getSpot4DetailList(json);
                if (list == null || list.size() == 0) {
                    return;
                }
                // For example, a batch of 3 moves offset from 0 to 3 and sets lastNewId to the
                // third item's id.
                offset += list.size();
                lastNewId = list.get(list.size() - 1).getId();
                // Items are released one every 2 s because item j waits (j+1)*2000 ms, so 3 items
                // fire at 2, 4 and 6 s. A batch of more than 5 items runs past the next poll at 10
                // s.
                for (int j = 0; j < list.size(); j++) {
                    Message msg = new Message();
                    msg.what = MSG_DANMU;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("danmu", list.get(j));
                    msg.setData(bundle);
                    handler.sendMessageDelayed(msg, (j + 1) * 2000);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // A failed request also retries after 10 s, so errors do not end polling.
                handler.sendEmptyMessageDelayed(GET_DANMU_DATA, 10000);
            }
        });
    }

    /**
     * 弹幕逻辑判断，动效对接
     */
    private static class requestHandler extends Handler {
        /**
         * A weak reference keeps delayed messages, queued up to several seconds ahead, from
         * holding a destroyed fragment in memory; messages are ignored once it has been collected.
         */
        private final WeakReference<ModSpotStyle14DetailReWardChatFragment> activityWeakReference;

        public requestHandler(ModSpotStyle14DetailReWardChatFragment fragment) {
            activityWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (activityWeakReference.get() == null) {
                return;
            }
            ModSpotStyle14DetailReWardChatFragment fragment = activityWeakReference.get();
            switch (msg.what) {
                case MSG_REFRESH:
                    // Always loads as a refresh, so firstNewId alone decides which page is
                    // requested.
                    fragment.onLoadMore(fragment.mSpot11_detail_chat_rv, true);
                    break;
                case MSG_DANMU:   //弹幕
                    Spot4LiveMessageBean bean = (Spot4LiveMessageBean) msg.getData().getSerializable("danmu");
                    // Each barrage item is posted under the module sign with the DanMu_Content tag
                    // for subscribers of that sign.
                    EventUtil.getInstance().post(fragment.sign, "DanMu_Content", bean);
                    break;
                case GET_DANMU_DATA:
                    fragment.getDanmuData();
                    break;
            }
        }
    }

    @Override
    public RecyclerViewLayout getSpot_detail_chat_rv() {
        return mSpot11_detail_chat_rv;
    }

    @Override
    public void getChatData() {
        super.getChatData();
        // handler is null until onCreateView has run. After that, any queued refresh is replaced,
        // so repeated calls before it runs give a single request.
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
        // Drops pending refreshes, barrage items and polls so none run after destruction, then
        // unregisters the shared socket.
        handler.removeCallbacksAndMessages(null);
        SpotShowWSManager.get().unregister();
    }

}
