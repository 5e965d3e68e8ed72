/*
 * Shows one column's audio programs and drives playback through AudioService. onCreate loads the
 * column title, description and icon (getTitle) and the first page of programs (getData →
 * setData); pull-up paging appends more (getMoreData). Every play, resume or pause command goes
 * through the handler, which starts AudioService with a "state" extra. Local broadcasts from the
 * service feed the seek bar, move to the next track on completion, and keep the play/pause icon
 * and the shared `play` string in sync. Preference keys such as vod_play_id and vod_play_fid let a
 * later visit reselect the track that was already playing instead of restarting it.
 */
package com.zenbefen.android.factory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenbefen.android.factory.adapter.VodAudioAdapter;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.modvodbase.R;
import com.zenbefen.android.factory.parse.VodJsonParse;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.ui.views.interfaces.IXListViewListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.floatwindow.FloatWindowService;
import com.zenbefen.android.factory.views.xlistview.XListView;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class VodAudioDetailsActivity extends BaseSimpleActivity {

    private XListView mListView;
    private ImageView mPlayBtn;
    private SeekBar mSeekBar;
    private ImageView mPreview;
    private TextView mDescription;
    private LinearLayout mLayout;
    private TextView mProgramText;

    private VodAudioAdapter adapter;
    /**
     * Index into items of the highlighted program; -1 until playPreStart first selects one.
     */
    private int nowPosition = -1;
    /**
     * `play` holds the last known player state: "play", "playing", "pause", "stop" or empty. The
     * click handler and setData branch on it.
     */
    private String vod_id,id_2,currentId,play,isClose,isOpenQuitEnter,name,content,imgUrl;

    private PlayCompletionBroadCastReceiver playreceiver;
    private MyProgressBroadCastReceiver progressreceiver;
    private TelephoneBroadcastReceiver telReceiver;
    private MediaStateBroadcastReceiver stateReceiver;
    private SharedPreferences mAudioPreferences;
    /**
     * Last percentage computed from a progress broadcast; reset to 0 whenever a new track is
     * chosen.
     */
    private int progress;

    /**
     * items is the list the adapter shows. refreshItems only holds the most recent first-page
     * parse.
     */
    private ArrayList<VodBean> items = new ArrayList<>();
    private ArrayList<VodBean> refreshItems = new ArrayList<>();
    /**
     * Message codes for the handler below, not UI states. NO_STATE_PAUSE pauses the service and
     * also forgets the stored track id.
     */
    private final static int STATE_PLAY = 0;
    private final static int STATE_PLAYING = 1;
    private final static int STATE_PAUSE = 2;
    private final static int NO_STATE_PAUSE = 3;

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so the
     * service intents and icon changes run on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case STATE_PLAY:
                    // currentId was set by playPreStart just before loadVideoHandler posted this
                    // message, so the id, name and column saved here describe the track now
                    // starting.
                    mSharedPreferenceService.put("vod_play_id",currentId);
                    mSharedPreferenceService.put("vod_play_name",name);
                    mSharedPreferenceService.put("vod_play_fid",id_2);
                    AudioService.MODE = "vod";
                    Intent intent = new Intent(VodAudioDetailsActivity.this,
                            AudioService.class);
                    intent.putExtra("state", "play");
                    // msg.obj is the program's media URL; concatenating with "" turns it into a
                    // String.
                    intent.putExtra("url", msg.obj + "");
                    Map<String,String> map = new HashMap<>();
                    map.put("id", id_2);
                    // The outLink is built by Go2Util.join from sign, the page name and the column
                    // id, and passed to the service alongside the command.
                    intent.putExtra("outLink", Go2Util.join(sign, "VodAudioDetails", map));
                    startService(intent);
                    ThemeUtil.setImageResource(mContext, mPlayBtn, R.drawable.player_icon_pause_2x);
                    play = "play";
                    break;
                case STATE_PLAYING:
                    intent = new Intent(VodAudioDetailsActivity.this,
                            AudioService.class);
                    intent.putExtra("state", "playing");
                    map = new HashMap<>();
                    map.put("id", id_2);
                    intent.putExtra("outLink", Go2Util.join(sign, "VodAudioDetails", map));
                    startService(intent);
                    ThemeUtil.setImageResource(mContext, mPlayBtn, R.drawable.player_icon_pause_2x);
                    play = "playing";
                    break;
                case STATE_PAUSE:
                    intent = new Intent(VodAudioDetailsActivity.this,
                            AudioService.class);
                    intent.putExtra("state", "pause");
                    map = new HashMap<>();
                    map.put("id", id_2);
                    intent.putExtra("outLink", Go2Util.join(sign, "VodAudioDetails", map));
                    startService(intent);
                    ThemeUtil.setImageResource(mContext, mPlayBtn, R.drawable.player_icon_play_2x);
                    play = "pause";
                    break;
                case NO_STATE_PAUSE:
                    // Clearing vod_play_id makes the next setData miss the stored id and auto-play
                    // item 0. The icon is left as it is in this branch.
                    mSharedPreferenceService.put("vod_play_id", "");
                    intent = new Intent(VodAudioDetailsActivity.this,
                            AudioService.class);
                    intent.putExtra("state", "pause");
                    map = new HashMap<>();
                    map.put("id", id_2);
                    intent.putExtra("outLink", Go2Util.join(sign, "VodAudioDetails", map));
                    startService(intent);
                    play = "pause";
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLayout = (LinearLayout) mLayoutInflater.inflate(R.layout.vod_bc_detail, null);
        setContentView(mLayout);
        // Keeps a sign already set on the instance and otherwise takes it from the launch bundle.
        sign = !Util.isEmpty(sign)?sign:bundle.getString("sign");
        if (Util.isServiceRunning("com.zenbefen.android.factory.views.floatwindow.FloatWindowService2")) {//关闭迷你播放窗
            Variable.OPENSHOWQUICKENTRY = "0";
            mContext.stopService(new Intent(mContext, FloatWindowService.class));
        }
        isOpenQuitEnter = ConfigureUtils.getMultiValue(ConfigureUtils.config_map,"attrs/canShowQuickEntry","0");
        // audio_play_state is only read in this class; its value seeds `play` so the icon can
        // match a session already running.
        play = mSharedPreferenceService.get("audio_play_state", "");
        vod_id = mSharedPreferenceService.get("vod_play_id", "");
        mAudioPreferences = BaseApplication.getInstance().getSharedPreferences(
                "audios", Context.MODE_PRIVATE);
        isClose = mSharedPreferenceService.get("is_quick_close","");

        // With no "id" extra, the column of the last played track is reopened, so a launch without
        // extras resumes where the user left off.
        if(Util.isEmpty(id_2 = bundle.getString("id"))){
            id_2 = mSharedPreferenceService.get("vod_play_fid", "");
        }
        // Order matters: views must exist before listeners are attached and before either request
        // can fill them.
        getViews();
        setListeners();
        getTitle(id_2);
        getData();

        //电话来的监听
        telReceiver = new VodAudioDetailsActivity.TelephoneBroadcastReceiver();
        // The telephone receiver is registered once here and released in onDestroy. The other
        // three receivers are tied to onStart instead.
        IntentFilter filter2 = new IntentFilter(getPackageName() + ".telephone");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(telReceiver, filter2);

        // Restores the "now playing" label saved by playPreStart, so text shows before the list
        // arrives.
        String s = mSharedPreferenceService.get("vod_play_program", "");
        mProgramText.setText(s);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onMenuClick(int mid, View v) {
        super.onMenuClick(mid, v);
        // Quick-entry data is saved only when the configuration flag attrs/canShowQuickEntry is
        // exactly "1".
        if(!Util.isEmpty(isOpenQuitEnter) && TextUtils.equals("1",isOpenQuitEnter)){
            saveSharePre();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart can run several times for one activity (after every return from the background),
        // and nothing here unregisters in between. Dropping the previous receivers first keeps
        // each broadcast from being handled twice.
        if(playreceiver!=null){
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(playreceiver);
        }
        if(progressreceiver != null){
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(progressreceiver);
        }
        if(stateReceiver != null){
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(stateReceiver);
        }
        playreceiver = new VodAudioDetailsActivity.PlayCompletionBroadCastReceiver();
        IntentFilter filter = new IntentFilter(getPackageName() + ".complete");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(playreceiver, filter);

        progressreceiver = new VodAudioDetailsActivity.MyProgressBroadCastReceiver();
        IntentFilter filter1 = new IntentFilter(getPackageName() + ".progress");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(progressreceiver, filter1);

        stateReceiver = new MediaStateBroadcastReceiver();
        IntentFilter filter2 = new IntentFilter(getPackageName() + ".media.state");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(stateReceiver, filter2);

    }

    @Override
    protected void onDestroy() {
        if(playreceiver!=null){
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(playreceiver);
        }
        if(progressreceiver != null){
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(progressreceiver);
        }
        if(telReceiver != null){
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(telReceiver);
        }
        if(stateReceiver != null){
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(stateReceiver);
        }
        // Playback is not stopped here; on a non-Wi-Fi connection the user is warned that audio
        // keeps playing after the page closes.
        if(!Util.isWifiActive(mContext) && AudioService.playing){
            showToast(mContext.getString(R.string.audio_playing_tip),100);
        }
        super.onDestroy();
    }

    public void getViews() {
        initBaseViews();
        mPlayBtn = (ImageView) findViewById(R.id.footer_left_btn);
        mSeekBar = (SeekBar) findViewById(R.id.footer_seekbar);
        mProgramText = (TextView) findViewById(R.id.vod_bc_program_name);
        mListView = (XListView) findViewById(R.id.list_view);
        // Initialises the XListView with 0 and a 30dp value converted by Util.toDip.
        mListView.init(0,Util.toDip(30));
        mPreview = (ImageView) findViewById(R.id.vod_bc_detail_preview);
        mDescription = (TextView) findViewById(R.id.vod_bc_detail_description);
        adapter = new VodAudioAdapter(mContext);
        mListView.setAdapter(adapter);
    }

    public void setListeners() {
        mPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A press while playing sends STATE_PAUSE, and a press while paused sends
                // STATE_PLAYING (resume). Any other value shows the select-a-program toast. That
                // includes empty and the "stop" set by the state receiver.
                if ("play".equals(play) || "playing".equals(play)) {
                    handler.sendEmptyMessage(STATE_PAUSE);
                } else if ("pause".equals(play)) {
                    handler.sendEmptyMessage(STATE_PLAYING);
                } else {
                    showToast(getString(R.string.vod_select_program), 0);
                }
            }
        });

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Sends the released position as a local ".seekBar" broadcast with
                // seekBarPosition. Positions on this bar come from MyProgressBroadCastReceiver,
                // which scales them as percentages of the track.
                mSeekBar.setProgress(seekBar.getProgress());
                Intent intent = new Intent(getPackageName() + ".seekBar");
                intent.putExtra("seekBarPosition", seekBar.getProgress());
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Only drags by the user change the icon and set `play` to "play"; progress
                // updates coming from broadcasts arrive with fromUser false and leave it alone. No
                // command is sent to the service here.
                if (fromUser) {
                    if(!TextUtils.equals(play,"play")) {
                        ThemeUtil.setImageResource(mContext, mPlayBtn, R.drawable.player_icon_pause_2x);
                        play = "play";
                    }
                }
            }
        });

        mListView.setXListViewListener(new IXListViewListener() {
            @Override
            public void onRefresh() {
                getData();
            }

            @Override
            public void onLoadMore() {
                getMoreData();
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Taps within 700 ms of the last accepted tap are ignored, so a double tap cannot
                // post two STATE_PLAY messages.
                if (isFastDoubleClick()) {
                    return;
                }
                progress = 0;
                // List positions include XListView header rows. Subtracting them gives the index
                // into items, and a negative result means a header was tapped.
                position = position - mListView.getHeaderViewsCount();
                if (position < 0) {
                    return;
                }
                playAudio(position);
            }

        });

        // Tapping the failure view hides it, shows the request spinner and retries the first page.
        mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mLoadingFailureLayout.setVisibility(View.GONE);
                mRequestLayout.setVisibility(View.VISIBLE);
                getData();
            }
        });
    }

    /**
     * Static, so the 700 ms window is shared by every instance of this activity.
     */
    private static long lastClickTime;

    /**
     * Example: accepted tap at t=0, tap at t=500 is rejected without moving lastClickTime, and tap
     * at t=800 is accepted (800 ≥ 700).
     */
    private static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if ( time - lastClickTime < 700) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    private void getTitle(String id){
        // Requests the column endpoint with the column id; the response is a JSON array and only
        // its first object is used.
        String url = ConfigureUtils.getUrl(api_data, "column") + "&id=" + id;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    JSONArray array = new JSONArray(response);
                    JSONObject object = array.getJSONObject(0);
                    name = JsonUtil.parseJsonBykey(object,"name");
                    // The literal string "null" is treated as missing, so the title and
                    // description keep their defaults instead of showing it.
                    if (!TextUtils.isEmpty(name) && !TextUtils.equals(name,"null")) {
                        actionBar.setTitle(name);
                        mSharedPreferenceService.put("vod_play_name",name);
                    }
                    content = JsonUtil.parseJsonBykey(object,"content");
                    if (!TextUtils.isEmpty(content) && !TextUtils.equals(content,"null")) {
                        mDescription.setText(content);
                    }
                    // The preview URL is host + dir + filepath + filename from
                    // icon.icon_1.default. If any step is absent, the exception is swallowed and
                    // the fields set earlier in the block stay.
                    JSONObject icon = object.getJSONObject("icon").getJSONObject("icon_1").getJSONObject("default");
                    imgUrl = JsonUtil.parseJsonBykey(icon,"host");
                    imgUrl += JsonUtil.parseJsonBykey(icon,"dir");
                    imgUrl += JsonUtil.parseJsonBykey(icon,"filepath");
                    imgUrl += JsonUtil.parseJsonBykey(icon,"filename");
                    ImageLoaderUtil.loadingImg(mContext,imgUrl,mPreview,90,60);
                }catch (Exception e){}

            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {

            }
        });
    }
    private void getData() {
        // Requests the column's first page with no offset; paging parameters are added only by
        // getMoreData.
        final String url = ConfigureUtils.getUrl(api_data, "vod")
                + "&column_id=" + id_2;

        // When offline, a toast is shown but the request is still made, and its error path handles
        // the failure.
        if (!Util.isConnected()) {
            showToast(R.string.no_connection, 100);
        }
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                mRequestLayout.setVisibility(View.GONE);
                mListView.stopRefresh();
                // The raw response is stored in fdb keyed by the request URL. setData then stamps
                // the list with the current time in milliseconds as its refresh time.
                Util.save(fdb, DBListBean.class, response, url);
                setData(response, System.currentTimeMillis() + "");
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {

                mRequestLayout.setVisibility(View.GONE);
                mListView.stopRefresh();
                if (Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
                // The failure layout appears only when nothing is listed yet, so a failed refresh
                // keeps old rows visible.
                if (items == null || items.size() <= 0) {
                    mLoadingFailureLayout.setVisibility(View.VISIBLE);
                }
                // Any failed first-page load pauses the service and clears the stored track id
                // through NO_STATE_PAUSE.
                Message message = new Message();
                message.what = NO_STATE_PAUSE;
                handler.sendMessage(message);
            }
        });
    }

    private void getMoreData() {
        if (!Util.isConnected()) {
            mListView.stopLoadMore();
            showToast(R.string.no_connection, 100);
            return;
        }
        // The offset is the count already held. Example: with 20 items loaded, the next request
        // asks for DEFAULT_COUNT programs starting at offset 20.
        String url = ConfigureUtils.getUrl(api_data, "vod") + "&column_id="
                + id_2 + "&offset=" + items.size()
                + "&count=" + Variable.DEFAULT_COUNT;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                mListView.stopLoadMore();
                ArrayList<VodBean> listItems = null;
                try {
                    listItems = VodJsonParse.parseJsonData(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An empty or unparsable page disables further pull-loading. A non-empty page
                // keeps it enabled only while the total held is at least DEFAULT_COUNT.
                if (listItems != null && listItems.size() > 0) {
                    items.addAll(listItems);
                    adapter.appendData(listItems);
                    mListView
                            .setPullLoadEnable(items.size() >= Variable.DEFAULT_COUNT);
                } else {
                    mListView.setPullLoadEnable(false);
                }

            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                mListView.stopLoadMore();
                if (Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }

            }
        });
    }

    private void setData(String response, String date) {
        if (!TextUtils.isEmpty(date)) {
            mListView.setRefreshTime(date);
        }
        if (response != null) {
            try {
                refreshItems = VodJsonParse.parseJsonData(response);
                // a refresh replaces the list instead of appending to it
                if (refreshItems != null) {
                    items.clear();
                }
                items.addAll(refreshItems);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The adapter is rebuilt from the whole list rather than appended to, matching the
            // replacement of items above.
            if (items != null && items.size() > 0) {
                adapter.clearData();
                adapter.appendData(items);
                mLoadingFailureLayout.setVisibility(View.GONE);
                mListView
                        .setPullLoadEnable(items.size() >= Variable.DEFAULT_COUNT);
                int size = items.size();
                // The ids are joined with spaces on both sides, e.g. ids 5 and 12 give " 5 12 ".
                // Searching for " 1 " then cannot match inside "12".
                net_listString = " ";
                for (int i = 0; i < size; i++) {
                    net_listString += items.get(i).getId() + " ";
                }
                vod_id = mSharedPreferenceService.get("vod_play_id", "");
                // No stored id, or an id missing from this page, auto-plays the first program.
                if (TextUtils.isEmpty(vod_id)
                        || !net_listString.contains(" " + vod_id + " ")) {
                    playAudio(0);
                } else {
                    // Every index is visited, so if the same id appears more than once the last
                    // matching index wins. The id list holds vod_id as a whole id, so one matches.
                    for (int i = 0, k = items.size(); i < k; i++) {
                        if (vod_id.equals(items.get(i).getId())) {
                            nowPosition = i;
                        }
                    }
                    // With an empty `play` the stored track is matched but nothing is highlighted
                    // or started.
                    if (!TextUtils.isEmpty(play)) {
                        // When is_quick_close is "1" the stored track is restarted from scratch.
                        // Otherwise it is only reselected (label, highlight, scroll) without a
                        // service call, and the icon mirrors the stored state.
                        if (!Util.isEmpty(isClose) && "1".equals(isClose)) {
                            playAudio(nowPosition);
                        } else {
                            playPreStart(nowPosition);
                            if (play.equals("play") || play.equals("playing") ) {
                                ThemeUtil.setImageResource(mContext, mPlayBtn, R.drawable.player_icon_pause_2x);
                            } else if (play.equals("pause") ) {
                                ThemeUtil.setImageResource(mContext, mPlayBtn, R.drawable.player_icon_play_2x);
                            }
                        }
                    }
                }

            } else {
                // An empty or unparsable first page pauses playback the same way a network error
                // does.
                Message message = new Message();
                message.what = NO_STATE_PAUSE;
                handler.sendMessage(message);
            }
        }
    }

    /**
     * Last program selected by playPreStart; saveSharePre writes it out, and nothing is saved
     * until one exists.
     */
    VodBean vodbean;

    /**
     * Updates only the selection: label, highlight, scroll and saved position. It never contacts
     * AudioService, so callers that want sound must follow it with loadVideoHandler.
     */
    private  void playPreStart(int position){
        vodbean = items.get(position);
        currentId = vodbean.getId();
        mProgramText.setText(getString(R.string.vod_isplaying) + "："
                + vodbean.getTitle() + " " + vodbean.getPublish_time());
        mSharedPreferenceService.put("vod_play_program",mProgramText.getText().toString());
        adapter.setSelectedItem(position);
        mListView.setSelection(position);
        nowPosition = position;
        mSharedPreferenceService.put("vod_play_position",nowPosition);
    }

    protected void playAudio(int position) {
        // Only the upper bound is checked; positions come from list taps, the completion receiver
        // or setData.
        if(position >= items.size()){
            return;
        }
        vodbean = items.get(position);
        // The seek bar is reset before the new track starts, so progress from the previous track
        // is not shown against it.
        mSeekBar.setProgress(0);
        mSeekBar.invalidate();
        if(vodbean != null){
            playPreStart(position);
            loadVideoHandler(vodbean.getVideo());
        }
    }

    /**
     * Posts STATE_PLAY with the program's media URL. When offline or when the program has no URL,
     * the selection still changes but nothing is played.
     */
    private void loadVideoHandler(final String url) {
        if (!Util.isConnected()) {
            showToast(R.string.no_connection, 100);
            return;
        }
        if(TextUtils.isEmpty(url)){
            return;
        }
        Message message = new Message();
        message.what = STATE_PLAY;
        message.obj = url;
        handler.sendMessage(message);
    }

    /**
     * Space-separated ids of the current list, rebuilt by every setData and used only for the
     * stored-id lookup.
     */
    String net_listString = "";

    private void saveSharePre() {
        if(vodbean != null){
            // The "audios" preferences are cleared first, then filled with the selected bean, the
            // whole list and sign. Each list entry is a JSON object followed by ";", so three
            // items give three ';'-terminated objects.
            mAudioPreferences.edit().clear().commit();
            String bean_json = JsonUtil.getJsonFromObject(vodbean);
            mAudioPreferences.edit().putString("vod_bean",bean_json).commit();

            String json = "";
            for (VodBean object : items) {
                json += JsonUtil.getJsonFromObject(object) + ";";
            }
            mAudioPreferences.edit().putString("vod_content", json).commit();
            mAudioPreferences.edit().putString("sign",sign).commit();
            // Copies the quick-entry flag into the global variable after the data it relies on has
            // been written.
            Variable.OPENSHOWQUICKENTRY = isOpenQuitEnter;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(!Util.isEmpty(isOpenQuitEnter) && TextUtils.equals("1",isOpenQuitEnter)){
            saveSharePre();
        }
    }

    @Override
    public void left2Right() {
        //禁用右划退出
    }

    /**
     * Moves to the next program when playback completes and wraps to the first after the last.
     * Example: nowPosition 9 with 10 rows gives 10 ≥ 10, so playAudio(0).
     */
    private class PlayCompletionBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            progress = 0;
            if (nowPosition+1 >= adapter.getCount()) {
                playAudio(0);
            }else {
                LogUtil.d(">>>>>>>>>>");
                playAudio(nowPosition+1);
            }

        }

    }

    /**
     * Converts the service's millisecond-style position and total into a percentage. Example:
     * position 30000 of total 120000 gives 25. A total of 0 is ignored, which also avoids dividing
     * by zero.
     */
    private class MyProgressBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            long position = intent.getLongExtra("position", 0);
            long total = intent.getLongExtra("total", 0);
            if (total > 0) {
                progress = (int) ((position * 100) / total);
                mSeekBar.setProgress(progress);
                mSeekBar.invalidate();
            }
        }
    }

    /**
     * Shows the paused icon and state for the telephone broadcast but sends nothing to
     * AudioService.
     */
    private class TelephoneBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ThemeUtil.setImageResource(mContext, mPlayBtn, R.drawable.player_icon_play_2x);
            play = "pause";
        }
    }

    /**
     * Takes the service's state string as the new `play` value. "pause" and "stop" show the play
     * icon and "playing" shows the pause icon; after "stop", the play button only shows the
     * select-a-program toast.
     */
    private class MediaStateBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            play = intent.getStringExtra("state");
            if(play.equals("pause")){
                ThemeUtil.setImageResource(mContext, mPlayBtn, R.drawable.player_icon_play_2x);
            }
            if(play.equals("playing")){
                ThemeUtil.setImageResource(mContext, mPlayBtn, R.drawable.player_icon_pause_2x);
            }
            if(play.equals("stop")){
                ThemeUtil.setImageResource(mContext, mPlayBtn, R.drawable.player_icon_play_2x);
            }
        }
    }

}
