/*
 * Turns a list of live-interaction chat messages into list rows. Each LiveMessageBean in items
 * becomes a left or right row, chosen by its is_my flag, showing text, audio, a first image,
 * video, an optional reply with its own media, a like counter and a reply button. A parallel
 * states list of LiveAudioBean holds per-row playing flags for the main and reply audio, and
 * appendData keeps it index-aligned with items. playAudio flips these flags, sends a state extra
 * to AudioService and posts what/obj/arg1 messages to the host's record handler. Played markers
 * are kept per message id in a FinalDb table: getView reads them, and the audio click handlers
 * rewrite them.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.LiveAudioBean;
import com.zenbefen.android.factory.bean.LiveDbBean;
import com.zenbefen.android.factory.bean.LiveMessageBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modlivestyle10.R;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.LiveDbUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.tsz.afinal.db.FinalDb;

/**
 * Adapter over DataListAdapter whose inherited items list is expected to hold only LiveMessageBean
 * objects, since every access casts to that type.
 */
public class Live10Chat2Adapter extends DataListAdapter {
    /**
     * Passed to Go2Util when the image viewer is opened from a row.
     */
    private String sign;
    private Context mContext;
    /**
     * Receives playback messages from playAudio: what 0 or 1 with the audio url in obj and the row
     * in arg1, or an empty what 2 when a playing row is tapped again.
     */
    private Handler record_handler;
    /**
     * Whether the most recent audio tap, at play_position, was on a reply track; playAudio
     * compares it with the new tap.
     */
    private boolean isReplyAudio;
    private LinearLayout.LayoutParams imageLayout;
    /**
     * Row media size in pixels, computed once in the constructor from the screen width.
     */
    private int imageWidth;
    private int imageHeight;
    /**
     * Index in items and states of the row whose audio was tapped last; -1 until the first tap.
     */
    private int play_position = -1;
    /**
     * One entry per item at the same index, holding that row's main and reply playing flags;
     * appendData must be the path that grows items so both stay aligned.
     */
    private ArrayList<LiveAudioBean> states = new ArrayList<>();
    private String liveInteractiveZan;
    private FinalDb fdb;
    /**
     * Shared scratch field that getView overwrites for each row it binds.
     */
    private LiveDbBean dbBean = null;

    public Live10Chat2Adapter(Context mContext, Handler record_handler, String sign, String liveInteractiveZan) {
        this.mContext = mContext;
        this.sign = sign;
        this.record_handler = record_handler;
        this.liveInteractiveZan = liveInteractiveZan;
        // Width is 48% of Variable.WIDTH and height three quarters of it with integer division
        // first: for a width of 1080, imageWidth is 518, 518 / 4 is 129, and imageHeight is 387.
        imageWidth = (int) (Variable.WIDTH * 0.48);
        imageHeight = (imageWidth / 4) * 3;
        imageLayout = new LinearLayout.LayoutParams(imageWidth, imageHeight);
        // Gives the params a 5 dip top margin.
        imageLayout.setMargins(0, Util.toDip(5), 0, 0);
        fdb = Util.getFinalDb();
        // Slides the like tip up from one of its own heights below into place over 200 ms;
        // hideAnim below does the reverse.
        showAnim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f
        );
        showAnim.setDuration(200);
        hideAnim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f
        );
        hideAnim.setDuration(200);
    }

    /**
     * Both listeners are called without a null check, so they must be set before rows can be
     * tapped.
     */
    protected SetOnDianZanClickListener msetOnDianZanClickListener;
    protected SetOnReplyClickListener msetOnReplyClickListener;

    public void setOnDianZanClickListener(SetOnDianZanClickListener msetOnDianZanClickListener) {
        this.msetOnDianZanClickListener = msetOnDianZanClickListener;
    }

    public void setOnReplyClickListener(SetOnReplyClickListener msetOnReplyClickListener) {
        this.msetOnReplyClickListener = msetOnReplyClickListener;
    }

    /**
     * Called with the message id and the action "add" when a not-yet-liked message is liked.
     */
    public interface SetOnDianZanClickListener {
        void onDianZanClickListener(String id, String type);
    }

    /**
     * Receives the message id, the sender name and the session id of the row whose reply button
     * was tapped.
     */
    public  interface SetOnReplyClickListener {
        void onReplyClickLsitener(String send_uid, String send_uname, String session_id);
    }

    /**
     * Clears both playing flags of one row and redraws; position must be below states.size() or
     * get throws. play_position and isReplyAudio are left as they are.
     */
    public void setPlayState(int position) {
        states.get(position).setPlay_state(false);
        states.get(position).setReply_play_state(false);
        notifyDataSetChanged();
    }

    /**
     * Older messages are prepended, so play_position is moved down by the batch size first to keep
     * pointing at the same message. For example, with play_position 2 and 5 new items it becomes
     * 7. With no audio played yet, play_position stays -1.
     */
    @Override
    public void appendData(ArrayList data) {
        if (play_position > -1) {
            play_position = play_position + data.size();
        }
        items.addAll(0, data);
        ArrayList<LiveAudioBean> listAudio = new ArrayList<>();
        for (int i = 0, len = data.size(); i < len; i++) {
            LiveAudioBean bean = new LiveAudioBean();
            bean.setPlay_state(false);
            bean.setReply_play_state(false);
            listAudio.add(bean);
        }
        states.addAll(0, listAudio);
        notifyDataSetChanged();
    }

    /**
     * Left rows for other users' messages (type 0) and right rows for the user's own (type 1).
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Any is_my value other than "0" counts as the user's own, and is_my must not be null
        // because equals is called on it.
        boolean my = !((LiveMessageBean) items.get(position)).getIs_my().equals("0");
        return my ? 1 : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        View convertViewright;
        // Reusing convertView here relies on the list only handing back views of the same type,
        // which getViewTypeCount and getItemViewType make possible.
        if (getItemViewType(position) == 0) {
            if (convertView == null) {
                holder = new ViewHolder();
                convertViewright = LayoutInflater.from(mContext).inflate(R.layout.live10_chat_message_list_item_left, null);
                initViewHolder(holder, convertViewright);
                convertViewright.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                convertViewright = convertView;
            }
        } else {
            if (convertView == null) {
                holder = new ViewHolder();
                convertViewright = LayoutInflater.from(mContext).inflate(R.layout.live10_chat_message_list_item_right, null);
                initViewHolder(holder, convertViewright);
                convertViewright.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                convertViewright = convertView;
            }
        }
        final LiveMessageBean bean = (LiveMessageBean) items.get(position);
        // Own messages show the avatar from the current user's settings instead of the sender
        // avatar carried by the bean, both loaded at 110 by 110.
        if (getItemViewType(position) == 1) {
            ImageLoaderUtil.loadingImgWithOutAnim(mContext, Variable.SETTING_USER_AVATAR, holder.item_header, R.drawable.live10_chat_avatar, 110, 110);
        } else {
            ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getSend_uavatar(), holder.item_header, R.drawable.live10_chat_avatar, 110, 110);
        }
        // The bean is stored as the tag so that playAudio can read the message back from the
        // clicked view.
        holder.item_left_audio_layout.setTag(bean);
        holder.item_left_name.setText(bean.getSend_uname());
        // send_time is taken as seconds and multiplied to milliseconds for getTime; a zero value
        // gives an empty label.
        holder.item_left_time.setText(getTime(ConvertUtils.toLong(bean.getSend_time()) * 1000));
        if (!Util.isEmpty(bean.getMessage())) {//文字消息
            holder.item_left_message.setText(bean.getMessage());
            Util.setVisibility(holder.item_left_message, View.VISIBLE);
        } else {
            Util.setVisibility(holder.item_left_message, View.GONE);
        }

        // dbBean is reset for every row, so a row with no saved record has none. The click
        // handlers below use a copy taken at bind time.
        dbBean = null;
        // Looks up the saved played markers for this message id; only the first record returned is
        // used.
        List<LiveDbBean> lists = LiveDbUtil.getDataById(fdb, bean.getId());
        if (lists != null && lists.size() > 0) {
            dbBean = lists.get(0);
        }
        // The final copy lets the click listeners below see this row's record even after dbBean
        // has been overwritten for another row.
        final LiveDbBean rowDbBean = dbBean;
        if (Util.isEmpty(bean.getAudio_url())) {//音频消息
            Util.setVisibility(holder.item_left_audio_layout, View.GONE);
        } else {
            Util.setVisibility(holder.item_left_audio_layout, View.VISIBLE);
            // The duration is rounded up to whole seconds, so "3.2" shows as 4 followed by a quote
            // mark. An empty or unparsable value leaves the text as the reused view had it.
            if (!TextUtils.isEmpty(bean.getAudio_duration())) {
                try {
                    double audio_time = Double.parseDouble(bean.getAudio_duration());
                    holder.item_left_audio_time.setText((int) Math.ceil(audio_time) + "\"");
                } catch (Exception e) {

                }
            }

            if (dbBean != null && dbBean.isPlayed()) {
                Util.setVisibility(holder.item_left_audio_tip, View.GONE);
            } else {
                if (getItemViewType(position) == 1) {
                    ThemeUtil.setImageResource(holder.item_left_audio_tip, R.drawable.circle_red_tip);
                } else {
                    ThemeUtil.setImageResource(holder.item_left_audio_tip, R.drawable.circle_red_tip);
                }
                Util.setVisibility(holder.item_left_audio_tip, View.GONE);
            }

            // The bounds check keeps rows without a matching states entry from throwing; such rows
            // show the idle icon.
            if (states != null && position < states.size() && states.get(position).isPlay_state()) {
                if (getItemViewType(position) == 1) {
                    ThemeUtil.loadGif(mContext, holder.item_left_audio_icon, R.raw.live10_interaction_icon_audio2_playing);
                } else {
                    ThemeUtil.loadGif(mContext, holder.item_left_audio_icon, R.raw.live10_interaction_icon_audio2_playing);
                }
            } else {
                if (getItemViewType(position) == 1) {
                    ThemeUtil.setImageResource(mContext, holder.item_left_audio_icon, R.drawable.live10_interaction_icon_audio2);
                } else {
                    ThemeUtil.setImageResource(mContext, holder.item_left_audio_icon, R.drawable.live10_interaction_icon_audio2);
                }
            }

            holder.item_left_audio_layout.setTag(bean);
            // The listener captures this call's position, bean and rowDbBean, so it acts on the
            // row as it was bound.
            holder.item_left_audio_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Util.setVisibility(holder.item_left_audio_tip, View.GONE);

                    // Stores a single record per message id: the old one is deleted first, and the
                    // new one marks the main audio as played and keeps the stored reply-played
                    // flag.
                    if (rowDbBean == null || !rowDbBean.isPlayed()) {
                        LiveDbBean bean2 = new LiveDbBean();
                        bean2.setContent_id(bean.getId());
                        bean2.setPlayed(true);
                        bean2.setReisPlayed(rowDbBean != null && rowDbBean.isReisPlayed());
                        LiveDbUtil.deleteById(fdb, bean.getId());
                        fdb.save(bean2);
                    }

                    // Passes the clicked layout, whose tag is the bean, and false to select the
                    // main audio url.
                    playAudio(arg0, position, false);
                }
            });
        }

        // Only the first image url is shown in the row, sized to imageWidth by imageHeight;
        // tapping opens all of them.
        if (bean.getImgs() != null && bean.getImgs().size() > 0) {//图片消息
            Util.setVisibility(holder.item_left_img, View.VISIBLE);
            ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getImgs().get(0), holder.item_left_img, imageWidth, imageHeight);
            holder.item_left_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showImage(bean);
                }
            });
        } else {
            Util.setVisibility(holder.item_left_img, View.GONE);
        }

        // A video row shows only its thumbnail, and tapping hands the url to an external player.
        if (Util.isEmpty(bean.getVideo_url())) {//视频消息
            Util.setVisibility(holder.item_left_video_layout, View.GONE);
        } else {
            Util.setVisibility(holder.item_left_video_layout, View.VISIBLE);
            ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getVideo_pic_url(), holder.item_left_video_img, imageWidth, imageHeight);
            holder.item_left_video_layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    goPlayVideo(holder.item_left_video_img, bean.getVideo_url(), bean.getVideo_pic_url());
                }
            });
        }

        // The reply block is shown only when a reply user id exists; its time, message, image and
        // media below are still bound either way.
        if (!Util.isEmpty(bean.getReply_uid())) {
            holder.reply_item_left_rl.setVisibility(View.VISIBLE);
            holder.reply_item_left_name.setText(bean.getReply_uname());
        } else {
            holder.reply_item_left_rl.setVisibility(View.GONE);
        }
        // Same seconds-to-milliseconds conversion as the send time, so a zero reply time shows
        // nothing.
        holder.reply_item_left_time.setText(getTime(ConvertUtils.toLong(bean.getReply_time()) * 1000));

        if (!Util.isEmpty(bean.getReply_message())) {
            holder.reply_item_left_message.setVisibility(View.VISIBLE);
            holder.reply_item_left_message.setText(bean.getReply_message());
        } else {
            holder.reply_item_left_message.setVisibility(View.GONE);
        }

        if (!Util.isEmpty(bean.getReply_imgs())) {
            holder.reply_item_left_img.setVisibility(View.VISIBLE);
            ImageLoaderUtil.loadingImg(mContext, bean.getReply_imgs(), holder.reply_item_left_img);
        } else {
            holder.reply_item_left_img.setVisibility(View.GONE);
        }

        // Tagged with the bean for the same reason as the main audio layout, since playAudio reads
        // the tag.
        holder.reply_item_left_audio_layout.setTag(bean);
        if (!Util.isEmpty(bean.getReply_audios())) {
            holder.reply_item_left_audio_layout.setVisibility(View.VISIBLE);
            if (dbBean != null && dbBean.isReisPlayed()) {
                Util.setVisibility(holder.reply_item_left_audio_tip, View.GONE);
            } else {
                ThemeUtil.setImageResource(holder.item_left_audio_tip, R.drawable.circle_red_tip);
                Util.setVisibility(holder.reply_item_left_audio_tip, View.GONE);
            }

            // The reply icon animates only while this row's reply flag is set, with the same
            // bounds guard as the main audio.
            if (states != null && position < states.size() && states.get(position).isReply_play_state()) {
                ThemeUtil.loadGif(mContext, holder.reply_item_left_audio_icon, R.raw.live10_interaction_icon_audio2_playing);
            } else {
                ThemeUtil.setImageResource(mContext, holder.reply_item_left_audio_icon, R.drawable.live10_interaction_icon_audio2);
            }
            holder.reply_item_left_audio_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Util.setVisibility(holder.reply_item_left_audio_tip, View.GONE);

                    // Same single-record replacement as for the main audio, but with the
                    // reply flag set and the stored main-played flag kept.
                    if (rowDbBean == null || !rowDbBean.isReisPlayed()) {
                        LiveDbBean bean1 = new LiveDbBean();
                        bean1.setContent_id(bean.getId());
                        bean1.setReisPlayed(true);
                        bean1.setPlayed(rowDbBean != null && rowDbBean.isPlayed());
                        LiveDbUtil.deleteById(fdb, bean.getId());
                        fdb.save(bean1);
                    }

                    // Passes true so playAudio picks the reply audio url and the reply flag.
                    playAudio(arg0, position, true);
                }
            });
        } else {
            holder.reply_item_left_audio_layout.setVisibility(View.GONE);
        }

        // Reply videos open through the same external-player path as the main video, using the
        // reply thumbnail and url.
        if (!TextUtils.isEmpty(bean.getReply_videos())) {
            holder.reply_item_left_video_layout.setVisibility(View.VISIBLE);
            ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getReply_video_img_url(), holder.reply_item_left_video_img, imageWidth, imageHeight);
            holder.reply_item_left_video_layout.setOnClickListener(new OnClickEffectiveListener() {

                @Override
                public void onClickEffective(View v) {
                    goPlayVideo(holder.reply_item_left_video_img, bean.getReply_videos(), bean.getReply_video_img_url());
                }
            });
        } else {
            holder.reply_item_left_video_layout.setVisibility(View.GONE);
        }
        // The liked icon is chosen when isPraise is "1" for both own and others' messages. An
        // is_my value that is neither "0" nor "1" leaves the icon as the reused view had it.
        if (bean != null && TextUtils.equals(bean.getIs_my(), "0")) {
            if (TextUtils.equals(bean.getIsPraise(), "1")) {
                ThemeUtil.setImageResource(mContext, holder.item_left_zan_icon, R.drawable.live10_interaction_icon_like_press0);
            } else {
                ThemeUtil.setImageResource(mContext, holder.item_left_zan_icon, R.drawable.live10_interaction_icon_like);
            }
        } else if (bean != null && TextUtils.equals(bean.getIs_my(), "1")){
            if (TextUtils.equals(bean.getIsPraise(), "1")) {
                ThemeUtil.setImageResource(mContext, holder.item_left_zan_icon, R.drawable.live10_interaction_icon_like_press0);
            } else {
                ThemeUtil.setImageResource(mContext, holder.item_left_zan_icon, R.drawable.live10_interaction_icon_like);
            }
        }
        // Both the icon and the count run doDianZan with the same bean and holder, so either tap
        // likes the message.
        holder.item_left_zan_icon.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                doDianZan(bean, holder);
            }
        });
        // An empty praise count is shown as 0, which doDianZan then increments.
        holder.item_left_zan.setText(!TextUtils.isEmpty(bean.getPraise_num()) ? bean.getPraise_num() : "0");
        holder.item_left_zan.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                doDianZan(bean, holder);
            }
        });

        // Passes the message id as the first argument; the reply listener must be set before this
        // button is tapped.
        holder.item_left_reply.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                msetOnReplyClickListener.onReplyClickLsitener(bean.getId(), bean.getSend_uname(), bean.getSession_id());
            }
        });
        // Like controls are shown only when liveInteractiveZan is exactly "1".
        if (!TextUtils.equals(liveInteractiveZan, "1")) {
            holder.item_left_zan_icon.setVisibility(View.GONE);
            holder.item_left_zan.setVisibility(View.GONE);
        } else {
            holder.item_left_zan_icon.setVisibility(View.VISIBLE);
            holder.item_left_zan.setVisibility(View.VISIBLE);
        }
        return convertViewright;
    }

    /**
     * Raises the shown count by one and calls the listener only when the bean is not already
     * praised. It then sets isPraise, so later taps only show the already-liked tip.
     * It throws if no like listener is set.
     */
    private void doDianZan(LiveMessageBean bean, final ViewHolder holder) {
        if (bean != null && !TextUtils.equals(bean.getIsPraise(), "1")) {
            holder.item_left_zan_tip.setText("赞 +1 ");
            // The new count comes from the displayed text, not from the bean: "12" becomes 13, and
            // text that fails to parse counts as 0 and becomes 1.
            int num = ConvertUtils.toInt(holder.item_left_zan.getText().toString(), 0);
            num = num + 1;
            holder.item_left_zan.setText("" + num);
            msetOnDianZanClickListener.onDianZanClickListener(bean.getId(), "add");
            bean.setIsPraise("1");
        } else {
            holder.item_left_zan_tip.setText("已赞");
        }
        // The tip slides in, stays for one second, then slides out and is hidden. The delayed task
        // holds this holder, so it acts on whatever row the view shows by then.
        holder.item_left_zan_tip.startAnimation(showAnim);
        Util.setVisibility(holder.item_left_zan_tip, View.VISIBLE);
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                holder.item_left_zan_tip.clearAnimation();
                holder.item_left_zan_tip.startAnimation(hideAnim);
                Util.setVisibility(holder.item_left_zan_tip, View.GONE);
            }
        }, 1000);
    }

    private TranslateAnimation showAnim;
    private TranslateAnimation hideAnim;

    /**
     * Asks the system for any activity that views the url as video/mp4. If none can be started, a
     * toast is shown and the stack trace printed.
     */
    private void goPlayVideo(ImageView view, String url, String video_thum_url) {
        Uri uri = Uri.parse(url);
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(uri, "video/mp4");
        try {
            mContext.startActivity(i);
        } catch (Exception e) {
            ToastUtil.showToast(mContext, "没有默认播放器");
            e.printStackTrace();
        }
    }

    /**
     * Copies every image url into a String array under the key "urls" and opens the ImageViewer
     * detail screen with it. A bean with no images is ignored.
     */
    private void showImage(LiveMessageBean bean) {
        if (bean == null || bean.getImgs().size() == 0) {
            return;
        }
        String[] urls = bean.getImgs().toArray(new String[bean.getImgs().size()]);
        Bundle bundle = new Bundle();
        bundle.putSerializable("urls", urls);
        Go2Util.startDetailActivity(mContext, sign, "ImageViewer", null, bundle);
    }


    /**
     * Toggles playback for one row. If the row has either flag set, the call stops: it clears the
     * main flag if that one is set, otherwise the reply flag, sends "playing" to AudioService and
     * what 2 to the handler. Otherwise it sets the tapped flag, clears the other one, sends
     * "pause", and posts what 0 (new source) or what 1 (same row and kind as last time) with the
     * url and position. For example, with row 3 main audio playing, a tap on the reply of row 5
     * sets row 5 reply true, clears both flags of row 3, and posts what 0, arg1 5.
     */
    private void playAudio(View view, int position, boolean isReply) {
        LiveMessageBean bean = (LiveMessageBean) view.getTag();
        LiveAudioBean state_bean = null;
        // A position with no states entry leaves state_bean null, so nothing is sent, but
        // play_position and isReplyAudio are still updated below.
        if (states.size() > position) {
            state_bean = states.get(position);
        }
        String url;
        if (isReply) {
            url = bean.getReply_audios();
        } else {
            url = bean.getAudio_url();
        }
        if (state_bean != null) {
            // Tapping either track of a row that has a playing flag stops it, whichever track was
            // tapped.
            if (state_bean.isPlay_state() || state_bean.isReply_play_state()) {
                if (state_bean.isPlay_state()) {
                    state_bean.setPlay_state(false);
                } else {
                    state_bean.setReply_play_state(false);
                }
                Intent intent = new Intent(mContext, AudioService.class);
                intent.putExtra("state", "playing");
                intent.putExtra("mode", "live");
                mContext.startService(intent);
                record_handler.sendEmptyMessage(2);
            } else {

                if (isReply) {
                    state_bean.setReply_play_state(true);
                    state_bean.setPlay_state(false);
                } else {
                    state_bean.setPlay_state(true);
                    state_bean.setReply_play_state(false);
                }
                Intent intent = new Intent(mContext, AudioService.class);
                intent.putExtra("state", "pause");
                intent.putExtra("mode", "live");
                mContext.startService(intent);
                // A different row was playing, so both of its flags are cleared.
                if (play_position != position && play_position > -1) {//是否为上一个item
                    states.get(play_position).setReply_play_state(false);
                    states.get(play_position).setPlay_state(false);
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = url;
                    msg.arg1 = position;
                    record_handler.sendMessage(msg);
                } else {
                    // Same row but the track kind changed, so the old flag is cleared and a new
                    // source is started. With play_position still at -1, there is no old flag.
                    if (isReplyAudio != isReply) {
                        if (play_position > -1) {
                            if (isReply) {
                                states.get(play_position).setReply_play_state(false);
                            } else {
                                states.get(play_position).setPlay_state(false);
                            }
                        }
                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = url;
                        msg.arg1 = position;
                        record_handler.sendMessage(msg);
                    } else {
                        // Same row and same track kind as the last tap, so what 1 is posted
                        // instead of what 0.
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = url;
                        msg.arg1 = position;
                        record_handler.sendMessage(msg);

                    }

                }
            }
        }
        // Recorded after every tap, including stops, so the next tap compares against this one.
        isReplyAudio = isReply;
        play_position = position;
        notifyDataSetChanged();
    }

    /**
     * Fills the holder from the inflated row; the left and right layouts must both use these ids
     * so that one holder type serves both.
     */
    private void initViewHolder(ViewHolder holder, View convertViewright) {
        holder.item_left_layout = (LinearLayout) convertViewright.findViewById(R.id.item_left_layout);
        holder.item_header = (CircleImageView) convertViewright.findViewById(R.id.item_header);
        holder.item_left_header_rl = (LinearLayout) convertViewright.findViewById(R.id.item_left_header_rl);
        holder.item_left_name = (TextView) convertViewright.findViewById(R.id.item_left_name);
        holder.item_left_time = (TextView) convertViewright.findViewById(R.id.item_left_time);
        holder.item_left_message = (TextView) convertViewright.findViewById(R.id.item_left_message);
        holder.item_left_audio_layout = (RelativeLayout) convertViewright.findViewById(R.id.item_left_audio_layout);
        holder.item_left_audio_icon = (ImageView) convertViewright.findViewById(R.id.item_left_audio_icon);
        holder.item_left_audio_tip = (ImageView) convertViewright.findViewById(R.id.item_left_audio_tip);
        holder.item_left_audio_time = (TextView) convertViewright.findViewById(R.id.item_left_audio_time);
        holder.item_left_img = (ImageView) convertViewright.findViewById(R.id.item_left_img);
        holder.item_left_video_layout = (RelativeLayout) convertViewright.findViewById(R.id.item_left_video_layout);
        holder.item_left_video_img = (ImageView) convertViewright.findViewById(R.id.item_left_video_img);
        holder.item_left_zan_icon = (ImageView) convertViewright.findViewById(R.id.item_left_zan_icon);
        holder.item_left_zan = (TextView) convertViewright.findViewById(R.id.item_left_zan);
        holder.item_left_zan_tip = (TextView) convertViewright.findViewById(R.id.item_left_zan_tip);
        holder.item_left_reply = (TextView) convertViewright.findViewById(R.id.item_left_reply);

        holder.reply_item_left_rl = (LinearLayout) convertViewright.findViewById(R.id.reply_item_left_rl);
        holder.reply_item_left_name = (TextView) convertViewright.findViewById(R.id.reply_item_left_name);
        holder.reply_item_left_time = (TextView) convertViewright.findViewById(R.id.reply_item_left_time);
        holder.reply_item_left_message = (TextView) convertViewright.findViewById(R.id.reply_item_left_message);
        holder.reply_item_left_audio_layout = (RelativeLayout) convertViewright.findViewById(R.id.reply_item_left_audio_layout);
        holder.reply_item_left_audio_tip = (ImageView) convertViewright.findViewById(R.id.reply_item_left_audio_tip);
        holder.reply_item_left_img = (ImageView) convertViewright.findViewById(R.id.reply_item_left_img);
        holder.reply_item_left_video_layout = (RelativeLayout) convertViewright.findViewById(R.id.reply_item_left_video_layout);
        holder.reply_item_left_video_img = (ImageView) convertViewright.findViewById(R.id.reply_item_left_video_img);
        holder.reply_item_left_audio_icon = (ImageView) convertViewright.findViewById(R.id.reply_item_left_audio_icon);
    }

    /**
     * Takes milliseconds and returns an empty string for 0. When getDaysBetween returns the fixed
     * label checked here, only hour and minute are shown; otherwise the full date and time are
     * shown. A new SimpleDateFormat is made on each call.
     */
    private String getTime(long time) {
        String timeText;
        if (time == 0L) {
            timeText = "";
        } else {
            String days = DataConvertUtil.getDaysBetween(new Date(time));
            if ("今天".equals(days)) {
                timeText = new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(time));
            } else {
                timeText = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
            }
        }
        return timeText;
    }


    /**
     * One holder type for both row layouts; the left-prefixed names refer to the same views in
     * right-side rows as well.
     */
    static class ViewHolder {
        public LinearLayout item_left_layout;
        public CircleImageView item_header;
        public LinearLayout item_left_header_rl;
        public TextView item_left_name;
        public TextView item_left_time;
        public TextView item_left_message;
        public RelativeLayout item_left_audio_layout;
        public ImageView item_left_audio_icon;
        public ImageView item_left_audio_tip;
        public TextView item_left_audio_time;
        public ImageView item_left_img;
        public RelativeLayout item_left_video_layout;
        public ImageView item_left_video_img;
        public TextView item_left_zan;
        public TextView item_left_reply;
        public ImageView item_left_zan_icon;
        public TextView item_left_zan_tip;

        public LinearLayout reply_item_left_rl;
        public TextView reply_item_left_name;
        public TextView reply_item_left_time;
        public TextView reply_item_left_message;
        public RelativeLayout reply_item_left_audio_layout;
        public ImageView reply_item_left_audio_tip;
        public ImageView reply_item_left_img;
        public RelativeLayout reply_item_left_video_layout;
        public ImageView reply_item_left_video_img;
        public ImageView reply_item_left_audio_icon;
    }
}
