/*
 * Shows a live-thread feed of SpotBean posts in a RecyclerView and plays the audio attached to
 * posts. Data batches arrive through appendData or appendNewData. Each batch is recorded in
 * realItems, split into pinned and normal groups, and appended to the base adapter's items list.
 * spreadMap keeps each row's folded or expanded text state by position. Binding fills the author,
 * time, text, audio control and picture grid, and wires taps to the comment detail screen. Audio
 * taps update the per-position states map and post messages to record_handler, which drives one
 * shared MediaPlayer. The host calls onPause and onDestroy to halt it.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.SpotAudioPlayBean;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.bean.SpotPraiseBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modspotstyle14.R;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpotPraiseDataUtil;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ModSpotStyle14LiveDetailContentItemLayout;
import com.zenbefen.android.factory.views.Spot14CustomUrlSpan;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class ModSpotStyle14DetailLiveAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

    private String sign;
    protected Map<String, String> api_data;
    private String detailId;
    /**
     * Play state of audio rows, keyed by adapter position as a string such as "3". An entry is
     * created the first time an audio row is bound, and its flag decides whether the row shows the
     * running frame animation.
     */
    private Map<String, SpotAudioPlayBean> states = new HashMap<String, SpotAudioPlayBean>();
    /**
     * Position of the audio row tapped last. It stays -1 until any audio is tapped, and resetState
     * returns early while it is negative.
     */
    private int play_position = -1;
    private VideoPlayerBase videoPlayer;
    /**
     * Every SpotBean passed to appendData or appendNewData, with head batches placed in front.
     * getRealCount reports its size, which can differ from the bound items list.
     */
    protected ArrayList realItems = new ArrayList();
    /**
     * Per-position text fold state. true means the text is folded to three lines with the expand
     * label; false means all lines are shown. reSort seeds new positions with true.
     */
    private SparseArray<Boolean> spreadMap;
    /**
     * Message codes for record_handler; playAudio and resetState post STATE_PLAY, STATE_PAUSE and
     * STATE_STOP.
     */
    public static final int STATE_PLAY = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSE = 2;
    public static final int STATE_STOP = 3;

    /**
     * Created without an explicit Looper, so it is bound to the looper of the thread that
     * constructs the adapter. Playback calls then run on that thread, in the order the messages
     * were posted.
     */
    private Handler record_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Pauses the video player first so video and audio do not play together, then
                // rebuilds the audio player from the URL in obj and the row position in arg1, as
                // playAudio packs them.
                case STATE_PLAY:
                    if (videoPlayer != null) {
                        videoPlayer.onPause();
                    }
                    String url = msg.obj + "";
                    int position = msg.arg1;
                    playRecord(url, position);
                    break;
                // Resumes the existing player if there is one; otherwise it builds a new one the
                // same way as STATE_PLAY.
                case STATE_PLAYING:
                    if (videoPlayer != null) {
                        videoPlayer.onPause();
                    }
                    if (player != null) {
                        player.start();
                    } else {
                        String url_sub = msg.obj + "";
                        int position_sub = msg.arg1;
                        playRecord(url_sub, position_sub);
                    }
                    break;
                case STATE_PAUSE:
                    if (player != null) {
                        player.pause();
                    }
                    break;
                // A stop is a pause plus a rewind to 0, so the player object is kept for the next
                // play.
                case STATE_STOP:
                    if (player != null) {
                        player.pause();
                        player.seekTo(0);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * reSort clears and refills both lists for each batch, so they hold only the latest batch, not
     * the whole feed.
     */
    private ArrayList<SpotBean> toplist = new ArrayList<SpotBean>();//维护置顶列表的数据
    private ArrayList<SpotBean> contentlist = new ArrayList<SpotBean>();//维护正常热帖列表的数据
    private FinalDb fdb;
    /**
     * The one MediaPlayer shared by all rows. playRecord replaces it and onDestroy drops it.
     */
    private MediaPlayer player = null;
    private Map<String, String> module_data;
    private boolean showLivePresenter;

    public ModSpotStyle14DetailLiveAdapter(Context context, String sign, Map<String, String> api_data, Map<String, String> module_data, FinalDb fdb, String detailId, VideoPlayerBase videoPlayer) {
        super(context);
        this.sign = sign;
        this.api_data = api_data;
        this.detailId = detailId;
        this.fdb = fdb;
        this.videoPlayer = videoPlayer;
        spreadMap = new SparseArray<>();
        this.module_data = module_data;
        // Read once from the module config path attrs/showLivePresenter, with "0" as the default;
        // it decides how author names are shown.
        showLivePresenter = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showLivePresenter", "0"));
    }

    /**
     * Inserts a batch at the head of realItems, walking backward so the batch keeps its order: [A,
     * B] into [X] gives [A, B, X]. reSort still appends the partitioned batch at the end of items.
     */
    public void appendNewData(ArrayList data) {
        for (int i = data.size() - 1; i >= 0; i--) {
            realItems.add(0, data.get(i));
        }
        reSort(data, true);
        notifyDataSetChanged();
    }

    /**
     * Besides the base state, resets the pinned and normal partitions and every stored fold state.
     */
    public void clearData() {
        super.clearData();
        toplist.clear();
        contentlist.clear();
        spreadMap.clear();
    }

    /**
     * A null batch is ignored; otherwise it goes to the end of realItems and of items.
     */
    public void appendData(ArrayList data) {
        if (data == null) {
            return;
        }
        realItems.addAll(data);
        reSort(data, false);
        notifyDataSetChanged();
    }

    /**
     * Counts realItems, not the bound items list.
     */
    public int getRealCount() {
        return realItems.size();
    }

    public ArrayList<SpotBean> getTopList() {
        return toplist;
    }

    public ArrayList<SpotBean> getContentList() {
        return contentlist;
    }

    /**
     * Splits one batch into pinned posts (top equal to "1") and normal posts, then appends them to
     * items; every element must be a SpotBean or the cast fails. With isInsertHead each bean goes
     * to index 0, which reverses order within a group. A batch [A top, B, C top] gives toplist [C,
     * A], and items gains C, A, B; without isInsertHead items gains A, C, B.
     */
    private void reSort(ArrayList list, boolean isInsertHead) {
        contentlist.clear();
        toplist.clear();
        for (int i = 0; i < list.size(); i++) {
            SpotBean bean = (SpotBean) list.get(i);
            if (TextUtils.equals("1", bean.getTop())) {
                if (isInsertHead) {
                    toplist.add(0, bean);
                } else {
                    toplist.add(bean);
                }
            } else {
                if (isInsertHead) {
                    contentlist.add(0, bean);
                } else {
                    contentlist.add(bean);
                }
            }
        }
        // Within one batch, pinned posts come before normal ones. Rows already in items keep their
        // places.
        items.addAll(toplist);
        items.addAll(contentlist);
        // Only positions beyond the map's current size get a true entry, so earlier fold choices
        // survive. Example: keys 0 to 4 (size 5) and items grows to 8; keys 0 to 4 keep their
        // values and 5, 6 and 7 are set to true.
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                if (spreadMap != null && spreadMap.size() > 0) {
                    if (i >= spreadMap.size()) {
                        spreadMap.put(i, true);
                    }
                } else {
                    spreadMap.put(i, true);
                }
            }
        }
    }


    @Override
    public RVBaseViewHolder getViewHolder(View itemView) {
        return new RVBaseViewHolder(itemView);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int type, boolean isItem) {
        // Every row inflates the same layout, whatever the type and isItem values are.
        View view = LayoutInflater.from(mContext).inflate(R.layout.spot14_detail1_live_item_layout, viewGroup, false);
        RVBaseViewHolder viewHolder = new RVBaseViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder rvBaseViewHolder, final int position, boolean isItem) {
        super.onBindViewHolder(rvBaseViewHolder, position, isItem);
        // items holds the SpotBean objects added by reSort. A null entry leaves the row as the
        // base class bound it.
        final SpotBean itemBean = (SpotBean) items.get(position);
        if (itemBean == null) {
            return;
        }

        final RVBaseViewHolder holder = rvBaseViewHolder;
        CircleImageView spot_detail_live_item_avatar = (CircleImageView) holder.retrieveView(R.id.spot_detail_live_item_avatar);
        TextView spot_detail_live_item_times = (TextView) holder.retrieveView(R.id.spot_detail_live_item_times);
        final TextView spot_detail_live_item_content_brief = (TextView) holder.retrieveView(R.id.spot_detail_live_item_content_brief);
        TextView spot_detail_live_item_name = (TextView) holder.retrieveView(R.id.spot_detail_live_item_name);
        ModSpotStyle14LiveDetailContentItemLayout spot_detail_live_item_content_view = (ModSpotStyle14LiveDetailContentItemLayout) holder.retrieveView(R.id.spot_detail_live_item_content_view);

        LinearLayout spot_detail_live_item_audio_layout = (LinearLayout) holder.retrieveView(R.id.spot_detail_live_item_audio_layout);
        final ImageView spot_detail_live_item_audio_img = (ImageView) holder.retrieveView(R.id.spot_detail_live_item_audio_img);
        final ImageView spot_detail_live_item_audio_icon = (ImageView) holder.retrieveView(R.id.spot_detail_live_item_audio_icon);
        TextView spot_detail_live_item_audio_time = (TextView) holder.retrieveView(R.id.spot_detail_live_item_audio_time);
        NoScrollGridView spot_detail_live_item_content_gridview = (NoScrollGridView) holder.retrieveView(R.id.spot_detail_live_item_content_gridview);
        final LinearLayout spot14_spread_layout = (LinearLayout) holder.retrieveView(R.id.spot14_spread_layout);

        SpotUtil.loadImage(mContext, itemBean.getAvatar(), spot_detail_live_item_avatar, Util.dip2px(23), Util.dip2px(23), R.drawable.spot14_user_icon_2x);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Content is indented 51dp left, 15dp right and 8dp below the name. The last row also gets
        // a 75dp bottom margin, while the others get none.
        if (position != items.size() - 1) {
            params.setMargins(Util.dip2px(51), Util.dip2px(8), Util.dip2px(15), 0);
        } else {
            params.setMargins(Util.dip2px(51), Util.dip2px(8), Util.dip2px(15), Util.dip2px(75));
        }
        params.addRule(RelativeLayout.BELOW, R.id.spot_detail_live_item_name);
        spot_detail_live_item_content_view.setLayoutParams(params);
        spot_detail_live_item_content_view.setOrientation(LinearLayout.VERTICAL);
        spot_detail_live_item_content_view.setNeedIntercept(!TextUtils.isEmpty(itemBean.getOutlink()));
        String create_time = "";
        try {
            if (!Util.isEmpty(itemBean.getCreate_time())) {
                // create_time holds Unix seconds, so it is multiplied by 1000 for Date. The text
                // is formatted as MM-dd HH:mm in the device time zone, and a non-numeric value
                // leaves the time blank.
                long spottime = Long.parseLong(itemBean.getCreate_time()) * 1000;
                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
                create_time = sdf.format(new Date(spottime));
            } else {
                create_time = "";
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            create_time = "";
        }
        Util.setText(spot_detail_live_item_times, create_time);
        // With showLivePresenter on, the username is placed into the identity string resource's
        // format; otherwise it is shown as it is.
        Util.setText(spot_detail_live_item_name, showLivePresenter ? String.format(ResourceUtils.getString(R.string.spot14_detail1_live_item_identity), itemBean.getUsername()) : itemBean.getUsername());
        spot_detail_live_item_name.setTextColor(ConfigureUtils.getButtonColor(module_data));
        Util.setText(spot_detail_live_item_content_brief, itemBean.getContent());
        // Runs after the content text is set, because it rewrites the spans of whatever text the
        // TextView now holds.
        interceptHyperLink(spot_detail_live_item_content_brief, itemBean);
        final ImageView spread_iv = (ImageView) holder.retrieveView(R.id.spot14_spread_iv);
        final TextView spread_tv = (TextView) holder.retrieveView(R.id.spot14_spread_tv);
        // getLineCount gives a useful value only after the TextView has laid out its text, so the
        // fold check is posted to run after layout, using the position captured by this bind.
        spot_detail_live_item_content_brief.post(new Runnable() {
            @Override
            public void run() {
                if (spot_detail_live_item_content_brief.getLineCount() > 3) {
                    // When the text runs past three lines, a true entry folds it to three lines
                    // with the expand label, and a false or missing entry shows every line with
                    // the collapse label. Text of three lines or fewer hides the toggle.
                    if (spreadMap.get(position) != null && spreadMap.get(position)) {
                        spot_detail_live_item_content_brief.setMaxLines(3);
                        spread_tv.setText("展开");
                        ThemeUtil.setImageResource(spread_iv, R.drawable.spot14_row);
                    } else {
                        spot_detail_live_item_content_brief.setMaxLines(Integer.MAX_VALUE);
                        spread_tv.setText("收起");
                        ThemeUtil.setImageResource(spread_iv, R.drawable.spot14_up);
                    }
                    spot14_spread_layout.setVisibility(View.VISIBLE);
                } else {
                    spot_detail_live_item_content_brief.setMaxLines(3);
                    spot14_spread_layout.setVisibility(View.GONE);
                }
            }
        });

        ArrayList<ImageData> material = itemBean.getMaterial();
        // The title of the first material entry alone picks the media kind, while the grid adapter
        // still receives the whole material list.
        if (material != null && material.size() > 0) {
            final int finalPosition = position;
            final ImageData finalAudio_imageDate = material.get(0);
            if (TextUtils.equals(finalAudio_imageDate.getTitle(), "audio")) {//音频
                Util.setVisibility(spot_detail_live_item_audio_layout, View.VISIBLE);
                // The audio image is 16% of Variable.WIDTH wide and 40% of that high. For WIDTH
                // 1080 this gives 172 by 68 px after the int truncations.
                int spot_audio_widht = (int) (Variable.WIDTH * 0.16);
                int spot_audio_heigth = (int) (spot_audio_widht * 0.4);
                spot_detail_live_item_audio_img.setLayoutParams(new LinearLayout.LayoutParams(spot_audio_widht, spot_audio_heigth));
                ThemeUtil.setImageResource(mContext,spot_detail_live_item_audio_img, R.drawable.audio_player_icon1);
                SpotAudioPlayBean playState;
                // Makes sure states has an entry for this position, creating a non-playing one on
                // first bind. Later binds reuse it, so the play flag survives rebinding.
                if (states.size() > 0) {
                    if (states.containsKey("" + finalPosition)) {
                        playState = states.get("" + finalPosition);
                    } else {
                        playState = new SpotAudioPlayBean();
                        playState.setPlay_state(false);
                        states.put("" + finalPosition, playState);
                    }
                } else {
                    playState = new SpotAudioPlayBean();
                    playState.setPlay_state(false);
                    states.put("" + finalPosition, playState);
                }
                final String audio_url = finalAudio_imageDate.getContent();
                // The icon stays visible until a FinalDb praise record exists for this sign, the
                // audio aid and type "1". The tap handler writes that record.
                ArrayList<SpotPraiseBean> supportDate = SpotPraiseDataUtil.getSupportDate(fdb, sign, finalAudio_imageDate.getAid(), "1");
                if (supportDate != null && supportDate.size() > 0) {
                    Util.setVisibility(spot_detail_live_item_audio_icon, View.GONE);
                } else {
                    Util.setVisibility(spot_detail_live_item_audio_icon, View.VISIBLE);
                }
                if (!Util.isEmpty(finalAudio_imageDate.getDuration())) {
                    try {
                        // The duration is parsed as a decimal and rounded, so "12.6" becomes 13
                        // before DataConvertUtil formats it. Zero or an unparsable value shows no
                        // time.
                        long duration = Math.round(Double.parseDouble(finalAudio_imageDate.getDuration()));
                        if (duration == 0) {
                            spot_detail_live_item_audio_time.setText("");
                        } else {
                            spot_detail_live_item_audio_time.setText(DataConvertUtil.getAudioTime(duration));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        spot_detail_live_item_audio_time.setText("");
                    }
                } else {
                    spot_detail_live_item_audio_time.setText("");
                }
                // A playing row runs the frame animation and the other rows show the first still
                // frame. The notifyDataSetChanged calls in playAudio, playRecord and resetState
                // rebind rows so this matches the current states.
                if (playState != null && playState.isPlay_state()) {
                    startAnim(spot_detail_live_item_audio_img);
                } else {
                    spot_detail_live_item_audio_img.clearAnimation();
                    ThemeUtil.setImageResource(spot_detail_live_item_audio_img, R.drawable.audio_player_icon1);
                }

                spot_detail_live_item_audio_img.setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        try {
                            // The record is read again at tap time, so repeated taps write one
                            // record per aid. Any exception, including one from playAudio, is only
                            // printed.
                            ArrayList<SpotPraiseBean> supportDate = SpotPraiseDataUtil.getSupportDate(fdb, sign, finalAudio_imageDate.getAid() , "1");
                            if (supportDate == null || supportDate.size() <= 0) {
                                //先保存
                                SpotPraiseDataUtil.saveSupportDate(fdb, sign, finalAudio_imageDate.getAid() , "1");
                            }
                            Util.setVisibility(spot_detail_live_item_audio_icon, View.GONE);
                            playAudio(audio_url, finalPosition);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                Util.setVisibility(spot_detail_live_item_audio_layout, View.GONE);
            }

            ArrayList<String> picsUrlList = itemBean.getPicsUrlList();
            // Image and video posts show the grid at the row width minus 65dp. The column count
            // and tile size depend on how many material entries there are.
            if (TextUtils.equals(finalAudio_imageDate.getTitle(), "image") || TextUtils.equals(finalAudio_imageDate.getTitle(), "video")) {
                Util.setVisibility(spot_detail_live_item_content_gridview, View.VISIBLE);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) spot_detail_live_item_content_gridview.getLayoutParams();
                int iamgeWidth = Variable.WIDTH - Util.dip2px(65);
                int pic_width;
                int pic_height;
                // Example with Variable.WIDTH 1080 and both dp helpers at 3 px per dp: the grid is
                // 885 px wide. One item gives one 885 by 463 tile, two or four give 432 px squares
                // in two columns, and any other count gives 281 px squares in three columns.
                if (material.size() == 1) {
                    spot_detail_live_item_content_gridview.setNumColumns(1);
                    pic_width = iamgeWidth;
                    pic_height = (int) (iamgeWidth * 0.524);
                } else if (material.size() == 2 || material.size() == 4) {
                    pic_width = (int) ((iamgeWidth - SizeUtils.dp2px(7)) / 2f);
                    pic_height = pic_width;
                    spot_detail_live_item_content_gridview.setNumColumns(2);
                } else {
                    pic_width = (int) ((iamgeWidth - SizeUtils.dp2px(14)) / 3f);
                    pic_height = pic_width;
                    spot_detail_live_item_content_gridview.setNumColumns(3);
                }
                lp.width = iamgeWidth;
                spot_detail_live_item_content_gridview.setLayoutParams(lp);
                // A new grid adapter is built on every bind and given the picture URL list, the
                // full material list and the computed tile size.
                ModSpotStyle14DetailLivePicGridAdapter adapter = new ModSpotStyle14DetailLivePicGridAdapter(mContext, sign, picsUrlList, material, pic_width, pic_height);
                spot_detail_live_item_content_gridview.setAdapter(adapter);
            } else {
                Util.setVisibility(spot_detail_live_item_content_gridview, View.GONE);
            }

        } else {
            // With no material, both the audio control and the grid are hidden, because a recycled
            // row may still show them from an earlier post.
            Util.setVisibility(spot_detail_live_item_audio_layout, View.GONE);
            Util.setVisibility(spot_detail_live_item_content_gridview, View.GONE);
        }
        // Toggles the fold state stored for this position and updates the text, label and arrow at
        // once, without a rebind. The stored value is what the posted fold check reads on later
        // binds.
        spot14_spread_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                if (spreadMap != null && spreadMap.size() > 0) {
                    if (spreadMap.get(position)) {
                        spot_detail_live_item_content_brief.setMaxLines(Integer.MAX_VALUE);
                        spreadMap.put(position, false);
                        spread_tv.setText("收起");
                        ThemeUtil.setImageResource(spread_iv, R.drawable.spot14_up);
                    } else {
                        spot_detail_live_item_content_brief.setMaxLines(3);
                        spreadMap.put(position, true);
                        spread_tv.setText("展开");
                        ThemeUtil.setImageResource(spread_iv, R.drawable.spot14_row);
                    }
                }
            }
        });
        // Opens the comment detail screen for this thread through Go2Util. It passes the topic
        // title, this adapter's detailId as topic_id, the post id as thread_id, and the post's
        // outlink.
        spot_detail_live_item_content_view.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("title", itemBean.getTopic_title());
                bundle.putString("topic_id", detailId);
                bundle.putString("thread_id", itemBean.getId());
                Go2Util.goTo(mContext, Go2Util.join(sign, "SpotCommentStyle14Detail", null), itemBean.getOutlink(), "", bundle);
            }
        });

        // The pinned marker shows when the top field converts to true; false is the fallback.
        boolean toBoolean = ConvertUtils.toBoolean(itemBean.getTop(), false);
        holder.setVisibility(R.id.spot_detail_live_item_top, toBoolean);
    }


    /**
     * Makes links in styled text tappable. Each http or https URL span gets a Spot14CustomUrlSpan
     * over the same range, the whole text becomes a tap target for the comment detail screen, and
     * the text is colored dark grey. Exceptions are only printed.
     */
    private void interceptHyperLink(TextView contentTV, final SpotBean itemBean) {
        CharSequence text = contentTV.getText();
        if (text instanceof Spannable) {
            try {
                int end = text.length();
                Spannable sp = (Spannable) contentTV.getText();
                URLSpan[] urlSpans = sp.getSpans(0, end, URLSpan.class);
                // Plain text, or styled text without URL spans, is left as it is and keeps the
                // default movement method.
                if (urlSpans.length == 0) {
                    return;
                }
                // A TextView needs LinkMovementMethod for any ClickableSpan to receive taps.
                contentTV.setMovementMethod(LinkMovementMethod.getInstance());
                SpannableStringBuilder ssb = new SpannableStringBuilder(text);
                for (URLSpan span : urlSpans) {
                    String url = span.getURL();
                    // Only http and https links get the custom span. The original URL span stays
                    // in the copied text over the same range.
                    if (url.indexOf("http://") == 0 || url.indexOf("https://") == 0) {
                        Spot14CustomUrlSpan ss = new Spot14CustomUrlSpan(mContext, url);
                        ssb.setSpan(ss, sp.getSpanStart(span), sp.getSpanEnd(span), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }

                // Opens the same comment detail screen as the content view, so taps on text
                // outside the links still navigate. updateDrawState removes the underline that
                // ClickableSpan would draw.
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View widget) {
                        Bundle bundle = new Bundle();
                        bundle.putString("title", itemBean.getTopic_title());
                        bundle.putString("topic_id", detailId);
                        bundle.putString("thread_id", itemBean.getId());
                        Go2Util.goTo(mContext, Go2Util.join(sign, "SpotCommentStyle14Detail", null), itemBean.getOutlink(), "", bundle);
                    }
                };
                ssb.setSpan(clickableSpan, 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // #333333 is applied over the full text, link ranges included.
                ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                contentTV.setText(ssb);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a looping animation of four frames at 100 ms each, so one cycle lasts 400 ms, and
     * starts it on the given view.
     */
    public void startAnim(ImageView view) {
        AnimationDrawable animationDrawable = new AnimationDrawable();
        Drawable  drawable1 = ThemeUtil.getDrawable(R.drawable.audio_player_icon1);
        Drawable drawable2 = ThemeUtil.getDrawable(R.drawable.audio_player_icon2);
        Drawable drawable3 = ThemeUtil.getDrawable(R.drawable.audio_player_icon3);
        Drawable drawable4 = ThemeUtil.getDrawable(R.drawable.audio_player_icon4);
        animationDrawable.addFrame(drawable1, 100);
        animationDrawable.addFrame(drawable2, 100);
        animationDrawable.addFrame(drawable3, 100);
        animationDrawable.addFrame(drawable4, 100);
        animationDrawable.setOneShot(false);
        view.setImageDrawable(animationDrawable);
        animationDrawable.start();
    }


    /**
     * Toggles playback for the row at position according to its states entry; a row with no entry
     * is ignored. Each toggle sends AudioService an intent with mode "live" and a state extra,
     * posts a handler message, stores position as play_position and rebinds every row.
     */
    private void playAudio(String url, final int position) {
        SpotAudioPlayBean bean = states.get("" + position);
        if (bean != null) {
            // A playing row is stopped: its flag clears, AudioService gets state "playing", and
            // STATE_PAUSE pauses the shared player.
            if (bean.isPlay_state()) {
                bean.setPlay_state(false);
                Intent intent = new Intent(mContext, AudioService.class);
                intent.putExtra("state", "playing");
                intent.putExtra("mode", "live");
                mContext.startService(intent);
                record_handler.sendEmptyMessage(STATE_PAUSE);
            } else {
                // An idle row is started: its flag is set and AudioService gets state "pause".
                bean.setPlay_state(true);
                Intent intent = new Intent(mContext, AudioService.class);
                intent.putExtra("state", "pause");
                intent.putExtra("mode", "live");
                mContext.startService(intent);
                // When another row was tapped last, its flag is cleared so that only one row
                // animates. In both branches STATE_PLAY then rebuilds the player for this URL.
                // Tapping row 2 while row 5 plays clears row 5, and playRecord releases row 5's
                // player before row 2 starts.
                if (play_position != position && play_position > -1) {
                    states.get("" + play_position).setPlay_state(false);
                    Message msg = new Message();
                    msg.what = STATE_PLAY;
                    msg.obj = url;
                    msg.arg1 = position;
                    record_handler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = STATE_PLAY;
                    msg.obj = url;
                    msg.arg1 = position;
                    record_handler.sendMessage(msg);
                }
            }
            play_position = position;
            notifyDataSetChanged();
        }
    }

    /**
     * 播放录音
     */
    private void playRecord(final String url, final int position) {
        // An empty URL returns here and leaves any current player running.
        if (Util.isEmpty(url)) {
            return;
        }
        // Only one MediaPlayer is kept. The previous one is released before a new one is built, so
        // starting a row ends whatever was playing.
        if (player != null) {
            player.release();
            player = null;
        }
        try {
            // The worker uses newPlayer rather than the player field, so it prepares and starts
            // the instance built by this call even if a later call has replaced the field.
            final MediaPlayer newPlayer = new MediaPlayer();
            player = newPlayer;
            player.reset();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(url);
            // prepare() blocks, so it runs on a pool thread. start() is called only after
            // prepare succeeds.
            ThreadPoolUtil.executeCachedThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        newPlayer.prepare();
                        // The completion listener is set after prepare, on the worker thread. When
                        // playback ends it sends AudioService state "playing", clears this row's
                        // flag and rebinds so the animation stops.
                        newPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                Intent intent = new Intent(mContext, AudioService.class);
                                intent.putExtra("state", "playing");
                                intent.putExtra("mode", "live");
                                mContext.startService(intent);
                                states.get("" + position).setPlay_state(false);
                                notifyDataSetChanged();
                            }
                        });
                        newPlayer.start();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (IOException e) {
            // Raised by setDataSource. The new player is already stored in the field but is never
            // prepared.
            e.printStackTrace();
        }
    }

    /**
     * 结束动画，恢复初始状态
     */
    public void resetState() {
        // There is nothing to stop when no audio row has been bound or none has been tapped.
        if (states == null || states.size() <= 0) {
            return;
        }
        if (play_position < 0) {
            return;
        }
        int size = states.size();
        // Every pass checks the same play_position entry, so at most one STATE_STOP is sent. When
        // that row is playing, its flag clears and the handler pauses the player and rewinds it to
        // 0.
        for (int i = 0; i < size; i++) {
            if (states != null && states.get("" + play_position) != null && states.get("" + play_position).isPlay_state()) {
                states.get("" + play_position).setPlay_state(false);
                Message msg = new Message();
                msg.what = STATE_STOP;
                msg.arg1 = play_position;
                record_handler.sendMessage(msg);
                break;
            }
        }
        // Rebinds even when nothing was playing, so every row shows its still frame.
        notifyDataSetChanged();
    }

    /**
     * Pauses playback through the handler, then resetState clears the playing row and queues a
     * stop. The handler processes the two messages in that order.
     */
    public void onPause() {
        if (record_handler != null) {
            record_handler.sendEmptyMessage(STATE_PAUSE);
            resetState();
        }
    }

    /**
     * Stops the shared player and drops the reference, so later pause or stop messages find no
     * player and do nothing.
     */
    public void onDestroy() {
        if (player != null) {
            player.stop();
            player = null;
        }
    }

    /**
     * Converts a Unix-seconds string into yyyy-MM-dd, using the device's default locale and time
     * zone. Empty or unparsable input returns an empty string.
     */
    public static String getReleaseDate(String time) {
        if (Util.isEmpty(time)) {
            return "";
        }
        String timeStr = "";
        try {
            Date date = new Date(Long.parseLong(time) * 1000);
            timeStr = new SimpleDateFormat("yyyy-MM-dd").format(date);
        }catch (Exception e){

        }
        return timeStr;
    }


}
