/*
 * Loads a spot's detail by its "id" extra, plays its first live stream in a 16:9 box at the top
 * and fills a two-column list below with the lives of the spot's site. onCreate builds the views
 * before the detail request is made, because showDetail needs both the adapter and the video box.
 * showDetail then starts playback and makes the second request, which fills the list. The
 * subscribe state learned from the detail, and later changed by doSubscribe, decides whether the
 * adapter shows its footer. The player follows the screen's resume, pause and destroy.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.ModSpotStyle14StarShowHistoryListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.bean.SpotLiveInfo;
import com.zenbefen.android.factory.bean.SpotSubscribeBean;
import com.zenbefen.android.factory.beans.LiveRoomContentStyle14Bean;
import com.zenbefen.android.factory.beans.LiveRoomJsonStyle14Util;
import com.zenbefen.android.factory.constants.SpotApi;
import com.zenbefen.android.factory.modspotstyle14.R;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.SpotJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.fusion.ISubscribeCallback;
import com.zenbefen.android.factory.util.fusion.SubscribeActionUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLNet;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The live play screen of the spot module (style 14), opened with openLiveType "2": plays the
 * live (or its review, liveType "3") of the "id" extra over the top, and lists the room's other
 * lives below it in two columns (ModSpotStyle14StarShowHistoryListAdapter), with a subscribe
 * footer while the user has not subscribed to the room.
 */
public class ModSpotStyle14LivePlayActivity extends BaseSimpleActivity {

    /**
     * Spot id from the "id" extra, used both in the detail URL and as the id of what is played.
     */
    private String topic_id;
    /**
     * Starts as the "site_id" extra and is replaced by the detail's subscribe site when that is
     * not empty; with no site, neither the list nor subscribing runs.
     */
    private String site_id;
    /** 1: notice, 2: live, 3: review. */
    private String liveType;
    /**
     * False until the detail or a subscribe result says otherwise, so the footer shows by default.
     */
    private boolean isSubscribe;

    private RelativeLayout videoContainer;
    private RecyclerView historyList;
    /**
     * Created on the first playable stream and reused afterwards.
     */
    private VideoPlayerBase videoPlayer;
    private ModSpotStyle14StarShowHistoryListAdapter historyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spot14_live_play_layout);
        topic_id = bundle.getString("id");
        site_id = bundle.getString("site_id");
        liveType = bundle.getString("liveType");
        initViews();
        getDetailData();
    }

    private void initViews() {
        videoContainer = (RelativeLayout) findViewById(R.id.spot14_live_play_video_container);
        // 16:9 box from the screen width: a width of 1080 gives 1080 * 9 / 16 = 607 pixels after
        // integer division.
        videoContainer.getLayoutParams().height = Variable.WIDTH * 9 / 16;
        historyList = (RecyclerView) findViewById(R.id.spot14_live_play_history_list);
        historyAdapter = new ModSpotStyle14StarShowHistoryListAdapter(this);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The header, the hint and the footer (beans without a title) take the whole row.
                Object item = position < historyAdapter.getItems().size() ? historyAdapter.getItems().get(position) : null;
                // A titled live bean takes one of the two spans, so two of them sit side by side;
                // anything else, including a position past the adapter's items, takes both spans.
                return item instanceof LiveRoomContentStyle14Bean
                        && ((LiveRoomContentStyle14Bean) item).getTitle() != null ? 1 : 2;
            }
        });
        historyList.setLayoutManager(layoutManager);
        historyList.setAdapter(historyAdapter);
    }

    /**
     * True when the screen plays the review of a live that has ended.
     */
    public boolean isReviewType() {
        // Compares liveType with "3" as text, so a missing extra gives false.
        return TextUtils.equals("3", liveType);
    }

    private void getDetailData() {
        // The topic id is appended directly to the get_detail_plus address from api_data, and the
        // result is made into a full URL.
        String detailUrl = ConfigureUtils.getUrl(ConfigureUtils.getMultiValue(api_data, "get_detail_plus", "") + topic_id);
        mDataRequestUtil.request(detailUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String data = JsonUtil.parseJsonBykey(jsonObject, "data");
                    // The detail is read from "data" when that key has content; otherwise the
                    // whole response is taken as the detail.
                    SpotBean spotBean = SpotJsonUtil.getSpotDetail(new JSONObject(TextUtils.isEmpty(data) ? response : data), true);
                    showDetail(spotBean);
                } catch (Exception e) {
                    // A response that fails to parse leaves the screen without a title, video or
                    // list.
                    e.printStackTrace();
                }
            }
        }, null);
    }

    private void showDetail(SpotBean spotBean) {
        if (spotBean == null) {
            return;
        }
        if (actionBar != null) {
            actionBar.setTitle(spotBean.getTitle());
        }
        SpotSubscribeBean subscribeBean = spotBean.getSubscribe();
        // The detail's site replaces the extra only when it names one, and isSubscribe is updated
        // only in that case; otherwise isSubscribe stays false.
        if (subscribeBean != null && !TextUtils.isEmpty(subscribeBean.getSite_id())) {
            site_id = subscribeBean.getSite_id();
            isSubscribe = TextUtils.equals(subscribeBean.getIs_subscribe(), "1");
        }
        // The footer offers subscribing only to users who have not subscribed yet.
        historyAdapter.setShowFooter(!isSubscribe);
        ArrayList<SpotLiveInfo> infos = spotBean.getSpot_live_infos();
        if (infos != null && infos.size() > 0) {
            // Only the first live info is played; a null or empty list plays nothing, but the list
            // below still loads.
            play(infos.get(0), spotBean);
        }
        getHistoryData();
    }

    private void play(SpotLiveInfo info, SpotBean spotBean) {
        // The plain url is preferred and the play url is the fallback; with neither, nothing is
        // played.
        String url = !Util.isEmpty(info.getUrl()) ? info.getUrl() : info.getPlayUrl();
        if (Util.isEmpty(url)) {
            return;
        }
        if (videoPlayer == null) {
            // Built once, sized to the same 16:9 box as the container, and added to fill it.
            videoPlayer = VideoPlayer.createVideoPlayer(mContext, false);
            videoPlayer.setVideoLayoutBaseData(sign, module_data, Variable.WIDTH, Variable.WIDTH * 9 / 16, Variable.WIDTH);
            videoContainer.addView(videoPlayer, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        PlayBean playBean = new PlayBean();
        // Whichever address was chosen is handed to the player as its m3u8 source.
        playBean.setM3u8(url);
        playBean.setId(topic_id);
        playBean.setTitle(spotBean.getTitle());
        playBean.setImg(spotBean.getIndexPic() != null ? spotBean.getIndexPic().getUrl() : "");
        videoPlayer.setPlayBean(playBean);
        videoPlayer.setVideoLayout(true);
    }

    private void getHistoryData() {
        if (Util.isEmpty(site_id)) {
            return;
        }
        // Room lives of the site from GET_LIVE_ROOM_CONTENT, appended after whatever the adapter
        // already holds.
        String url = ConfigureUtils.getUrl(api_data, SpotApi.GET_LIVE_ROOM_CONTENT) + "&site_id=" + site_id;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                ArrayList<LiveRoomContentStyle14Bean> list = LiveRoomJsonStyle14Util.getLiveRoomContentList(response);
                historyAdapter.appendData(list);
            }
        }, null);
    }

    /**
     * Subscribes to the live's room (the footer's button); once subscribed the footer goes.
     */
    public void doSubscribe() {
        if (Util.isEmpty(site_id)) {
            return;
        }
        Bundle subscribeBundle = new Bundle();
        // The current subscribe state, the site id, this screen's sign and class and the subscribe
        // action URL all go to SubscribeActionUtil.
        subscribeBundle.putBoolean("isSubsbried", isSubscribe);
        subscribeBundle.putString("id", site_id);
        subscribeBundle.putString("sign", sign);
        subscribeBundle.putString("className", getClass().getName());
        subscribeBundle.putString("baseUrl", ConfigureUtils.getUrl(api_data, "get_subscribe_action"));
        SubscribeActionUtil.goSubscribe(mContext, subscribeBundle, new ISubscribeCallback() {
            @Override
            public void startSubscribe(boolean isLogin) {
            }

            @Override
            public void subscribeSuccess(boolean subscribed, String msg) {
                // The reported state replaces the local one and the footer follows it; the start
                // and error callbacks change nothing.
                isSubscribe = subscribed;
                historyAdapter.setShowFooter(!isSubscribe);
            }

            @Override
            public void subscribeError(boolean subscribed, String msg) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The player exists only once a stream has been played, which is why each lifecycle method
        // checks it for null.
        if (videoPlayer != null) {
            videoPlayer.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoPlayer != null) {
            videoPlayer.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoPlayer != null) {
            videoPlayer.onDestroy();
        }
    }
}
