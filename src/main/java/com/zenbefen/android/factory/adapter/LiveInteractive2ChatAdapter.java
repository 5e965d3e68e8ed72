/*
 * Binds live-interaction chat messages into a list with two row layouts: is_my "0" gives the left
 * layout and any other value the right. Each row can show text, an audio bubble, an image, a video
 * cover, a reply block and a like counter. A states list runs beside the inherited items list and
 * holds, per row, play flags for the main audio and the reply audio; play_position and
 * isReplyAudio remember the last tapped bubble. An audio tap first stores a played record in
 * FinalDb, which hides the red dot from then on, then calls playAudio. playAudio flips the flags,
 * sends AudioService a "pause" or "playing" state and sends play codes to the handler given to the
 * constructor.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ComLiveInteractiveAudioBean;
import com.zenbefen.android.factory.bean.ComLiveInteractiveMessageBean;
import com.zenbefen.android.factory.bean.CompLiveInteractionDbBean;
import com.zenbefen.android.factory.compLiveInteractivestyle2.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.InteractionDbUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.tsz.afinal.db.FinalDb;

public class LiveInteractive2ChatAdapter extends DataListAdapter {

    /**
     * One entry per item and in the same order, so states.get(i) holds the two play flags of
     * items.get(i); appendData prepends to both lists to keep them aligned.
     */
    private ArrayList<ComLiveInteractiveAudioBean> states = new ArrayList<>();
    private Context mContext;
    private String sign;
    /**
     * Receives what codes 0, 1 and 2 from playAudio, with the audio path in obj and the row index
     * in arg1 for codes 0 and 1.
     */
    private Handler record_handler;
    private int imageWidth;
    private int imageHeight;
    private LinearLayout.LayoutParams imageLayout;
    private FinalDb fdb;
    private TranslateAnimation showAnim;
    private TranslateAnimation hideAnim;
    /**
     * Index of the last row whose audio bubble was tapped, or -1 before any tap; appendData shifts
     * it when rows are prepended.
     */
    private int play_position = -1;
    /**
     * True when the last tapped bubble was the reply audio, false for the main audio; playAudio
     * compares it with the new tap to tell a switch from a repeat.
     */
    private boolean isReplyAudio;
    /**
     * Shared across rows, and set in getView to the row's stored record, or null when there is none.
     * Click handlers use a per-row copy taken when the row was bound.
     */
    private CompLiveInteractionDbBean dbBean = null;
    protected SetOnDianZanClickListener msetOnDianZanClickListener;
    protected SetOnReplyClickListener msetOnReplyClickListener;

    public void setOnDianZanClickListener(SetOnDianZanClickListener setOnDianZanClickListener) {
        this.msetOnDianZanClickListener = setOnDianZanClickListener;
    }

    public void setOnReplyClickListener(SetOnReplyClickListener setOnReplyClickListener) {
        this.msetOnReplyClickListener = setOnReplyClickListener;
    }

    /**
     * Images get 48% of Variable.WIDTH and a 4:3 height; for example a WIDTH of 1080 gives 518
     * wide and 518 / 4 * 3 = 387 high, since the integer division runs before the multiply.
     */
    public LiveInteractive2ChatAdapter(Context mContext, Handler handler, String sign) {
        this.mContext = mContext;
        this.sign = sign;
        this.record_handler = handler;
        imageWidth = (int) (Variable.WIDTH * 0.48);
        imageHeight = imageWidth / 4 * 3;
        imageLayout = new LinearLayout.LayoutParams(imageWidth, imageHeight);
        imageLayout.setMargins(0, Util.toDip(5), 0, 0);
        fdb = Util.getFinalDb();

        // Both animations move along Y only, relative to the view's own height, over 200 ms:
        // showAnim slides in from one height below, and hideAnim slides out one height down.
        showAnim = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        showAnim.setDuration(200);
        hideAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
        hideAnim.setDuration(200);
    }

    /**
     * Clears both flags of the given row and redraws it; play_position and isReplyAudio are left
     * unchanged.
     */
    public void setPlayState(int position) {
        states.get(position).setPlay_state(false);
        states.get(position).setReply_play_state(false);
        notifyDataSetChanged();
    }

    /**
     * Puts older messages at the front of the list, with a matching idle states entry for each
     * one.
     */
    @Override
    public void appendData(ArrayList data) {
        ArrayList<ComLiveInteractiveAudioBean> list = new ArrayList<>();
        // Keeps play_position on the same message after the prepend: row 3 with 10 new rows
        // becomes row 13.
        if (play_position > -1) {
            play_position += data.size();
        }
        items.addAll(0, data);
        for (int i = 0, len = data.size(); i < len; i++) {
            ComLiveInteractiveAudioBean bean = new ComLiveInteractiveAudioBean();
            bean.setPlay_state(false);
            bean.setReply_play_state(false);
            list.add(bean);
        }
        states.addAll(0, list);
        notifyDataSetChanged();
    }

    /**
     * Row type 0 (left layout) only when is_my is exactly "0"; any other value gives type 1 (right
     * layout).
     */
    private int getType(int posoition) {
        ComLiveInteractiveMessageBean bean = (ComLiveInteractiveMessageBean) items.get(posoition);
        if (!bean.getIs_my().equals("0")) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return getType(position);
    }

    /**
     * Must match the two values getType returns, so a recycled convertView always comes from the
     * layout of its row type.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Binds every section of a row on each call, setting both visibility and content, because a
     * recycled view still holds the previous row's state. Audio, like and reply clicks call into
     * playAudio, doDianZan and the reply listener.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        boolean isLeft = getType(position) == 0;
        final ViewHolder holder;
        if (isLeft) {
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_message_list_item_left, null);
                initViewHolder(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
        } else {
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_message_list_item_right, null);
                initViewHolder(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
        }
        final ComLiveInteractiveMessageBean bean = (ComLiveInteractiveMessageBean) items.get(position);
        // Type 1 rows show the signed-in user's avatar from Variable, and other rows show the
        // sender's avatar, both at 110 by 110 with live_chat_avatar as the placeholder.
        if (getType(position) == 1){
            ImageLoaderUtil.loadingImgWithOutAnim(mContext, Variable.SETTING_USER_AVATAR, holder.item_header, R.drawable.live_chat_avatar, 110, 110);
        }else {
            ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getSend_uavatar(), holder.item_header, R.drawable.live_chat_avatar, 110, 110);
        }
        holder.item_left_audio_layout.setTag(bean);

        holder.item_left_name.setText(bean.getSend_uname());
        // send_time is in seconds and is turned into milliseconds for getTime; a value that
        // converts to 0 shows as an empty time.
        holder.item_left_time.setText(getTime(ConvertUtils.toLong(bean.getSend_time()) * 1000));
        if (!Util.isEmpty(bean.getMessage())) {
            holder.item_left_message.setText(bean.getMessage());
            Util.setVisibility(holder.item_left_message, View.VISIBLE);
        } else {
            Util.setVisibility(holder.item_left_message, View.GONE);
        }


        dbBean = null;
        // The first stored record for this message id, if any, decides whether the main and reply
        // red dots show.
        List dataById = InteractionDbUtil.getDataById(fdb, bean.getId());
        if (dataById != null && dataById.size() > 0) {
            dbBean = (CompLiveInteractionDbBean) dataById.get(0);
        }
        final CompLiveInteractionDbBean rowDbBean = dbBean;

        //判断文本和语音
        if (Util.isEmpty(bean.getAudio_url())) {
            Util.setVisibility(holder.item_left_audio_layout, View.GONE);
        } else {
            // When the duration parses, it is shown in whole seconds rounded up, so "2500" becomes
            // 3"; a non-number leaves the text as it was.
            Util.setVisibility(holder.item_left_audio_layout, View.VISIBLE);
            if (!TextUtils.isEmpty(bean.getAudio_duration())) {
                try {
                    holder.item_left_audio_time.setText((int) Math.ceil(Double.parseDouble(bean.getAudio_duration()) / 1000) + "\"");
                } catch (Exception e) {

                }
            }

            //红点已读
            if (dbBean != null && dbBean.isPlayed()) {
                Util.setVisibility(holder.item_left_audio_tip, View.GONE);
            } else {
                //默认显示红点
                if (getType(position) == 1) {
                    // The unplayed dot is white on type 1 rows and red on the others, and it hides
                    // once the stored record says this audio was played.
                    ThemeUtil.setImageResource(holder.item_left_audio_tip, R.drawable.circle_white_tip);
                } else {
                    ThemeUtil.setImageResource(holder.item_left_audio_tip, R.drawable.circle_red_tip);
                }
                Util.setVisibility(holder.item_left_audio_tip, View.VISIBLE);
            }
            //动画开启
            if (states != null && states.size() > position && states.get(position).isPlay_state()) {
                // The playing GIF shows only when states has an entry for this row and its main
                // flag is set; otherwise the static icon shows, with a separate asset for type 1
                // rows.
                if (getType(position) == 1) {
                    ThemeUtil.loadGif(mContext, holder.item_left_audio_icon, R.raw.live_interaction_icon_audio_playing_self);
                } else {
                    ThemeUtil.loadGif(mContext, holder.item_left_audio_icon, R.raw.live_interaction_icon_audio_playing);
                }
            } else {
                //动画关闭
                if (getType(position) == 1) {
                    ThemeUtil.setImageResource(mContext, holder.item_left_audio_icon, R.drawable.live_interaction_icon_audio_self);
                } else {
                    ThemeUtil.setImageResource(mContext, holder.item_left_audio_icon, R.drawable.live_interaction_icon_audio);
                }
            }
            holder.item_left_audio_layout.setTag(bean);
            holder.item_left_audio_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //红点已读消失
                    Util.setVisibility(holder.item_left_audio_tip, View.GONE);
                    // Delete then save, so only one record stays per message id. The new record
                    // marks the main audio as played and keeps the stored reply flag.
                    if (rowDbBean == null || !rowDbBean.isPlayed()) {
                        CompLiveInteractionDbBean bean1 = new CompLiveInteractionDbBean();
                        bean1.setContent_id(bean.getId());
                        bean1.setPlayed(true);
                        bean1.setReisPlayed(rowDbBean != null && rowDbBean.isReisPlayed());
                        InteractionDbUtil.deleteById(fdb, bean.getId());
                        fdb.save(bean1);
                    }

                    playAudio(v, position, false);
                }
            });
        }

        //判断文本和图片
        if (bean.getImgs() != null && bean.getImgs().size() > 0) {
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

        //判断文本和视频
        if (Util.isEmpty(bean.getVideo_url())) {
            Util.setVisibility(holder.item_left_video_layout, View.GONE);
        } else {
            Util.setVisibility(holder.item_left_video_layout, View.VISIBLE);
            ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getVideo_pic_url(), holder.item_left_video_img, imageWidth, imageHeight);
            holder.item_left_video_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goPlayVideo(holder.item_left_video_img, bean.getVideo_url(), bean.getVideo_pic_url());
                }
            });
        }

        // The reply header shows only when a reply user id is present, while the reply text,
        // image, audio and video each decide their own visibility below.
        if (!Util.isEmpty(bean.getReply_uid())) {
            holder.reply_item_left_rl.setVisibility(View.VISIBLE);
            holder.reply_item_left_name.setText("用户" + " | " + bean.getReply_uname());
        } else {
            holder.reply_item_left_rl.setVisibility(View.GONE);
        }
        // reply_time is also in seconds and turns into milliseconds here.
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

        holder.reply_item_left_audio_layout.setTag(bean);

        // The reply bubble follows the same rules as the main one, but reads isReisPlayed for its
        // dot and isReply_play_state for its icon, and always uses the red dot and the plain
        // assets.
        if (!Util.isEmpty(bean.getReply_audios())) {
            holder.reply_item_left_audio_layout.setVisibility(View.VISIBLE);
            //设置已读未读
            if (dbBean != null && dbBean.isReisPlayed()) {
                Util.setVisibility(holder.reply_item_left_audio_tip, View.GONE);
            } else {
                //默认显示红点
                ThemeUtil.setImageResource(holder.reply_item_left_audio_tip, R.drawable.circle_red_tip);
                Util.setVisibility(holder.reply_item_left_audio_tip, View.VISIBLE);
            }
            //动画开启
            if (states != null && states.size() > position && states.get(position).isReply_play_state()) {
                ThemeUtil.loadGif(mContext, holder.reply_item_left_audio_icon, R.raw.live_interaction_icon_audio_playing);
            } else {
                //动画关闭
                ThemeUtil.setImageResource(holder.reply_item_left_audio_icon, R.drawable.live_interaction_icon_audio);
            }
            holder.reply_item_left_audio_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //红点已读消失
                    Util.setVisibility(holder.reply_item_left_audio_tip, View.GONE);
                    // Same single-record rule as the main audio, but the new record marks the
                    // reply as played and keeps the stored main flag.
                    if (rowDbBean == null || !rowDbBean.isReisPlayed()) {
                        CompLiveInteractionDbBean bean1 = new CompLiveInteractionDbBean();
                        bean1.setContent_id(bean.getId());
                        bean1.setReisPlayed(true);
                        bean1.setPlayed(rowDbBean != null && rowDbBean.isPlayed());
                        InteractionDbUtil.deleteById(fdb, bean.getId());
                        fdb.save(bean1);
                    }

                    playAudio(v, position, true);
                }
            });
        } else {
            holder.reply_item_left_audio_layout.setVisibility(View.GONE);
        }

        if (!Util.isEmpty(bean.getReply_videos())) {
            holder.reply_item_left_video_layout.setVisibility(View.VISIBLE);
            ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getReply_video_img_url(), holder.reply_item_left_video_img, imageWidth, imageHeight);
            holder.reply_item_left_video_layout.setOnClickListener(new OnClickEffectiveListener() {

                @Override
                public void onClickEffective(View v) {
                    goPlayVideo(holder.item_left_video_img, bean.getReply_videos(), bean.getReply_video_img_url());
                }
            });
        } else {
            holder.reply_item_left_video_layout.setVisibility(View.GONE);
        }

        // is_my "0" and "1" each have their own pair of like icons; isPraise "0" picks the
        // not-yet-liked icon of the pair.
        if (bean != null && bean.getIs_my().equals("0")) {
            if (bean.getIsPraise().equals(String.valueOf(0))) {
                ThemeUtil.setImageResource(holder.item_left_zan_icon, R.drawable.live_interaction_icon_like);
            } else {
                ThemeUtil.setImageResource(holder.item_left_zan_icon, R.drawable.live_interaction_icon_like_press0);
            }
        } else if (bean != null && bean.getIs_my().equals("1")) {
            if (bean.getIsPraise().equals(String.valueOf(0))) {
                ThemeUtil.setImageResource(holder.item_left_zan_icon, R.drawable.live_interaction_icon_like1);
            } else {
                ThemeUtil.setImageResource(holder.item_left_zan_icon, R.drawable.live_interaction_icon_like_press);
            }
        }
        // The icon and the count text both call doDianZan, so tapping either likes the message.
        holder.item_left_zan_icon.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                doDianZan(bean, holder);
            }
        });


        // The count comes from the message as given; doDianZan later raises the shown text by one
        // without changing praise_num.
        holder.item_left_zan.setText(bean.getPraise_num());
        holder.item_left_zan.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                doDianZan(bean, holder);
            }
        });

        // Passes the message id, sender name and session id to the reply listener.
        holder.item_left_reply.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                msetOnReplyClickListener.onReplyClickLsitener(bean.getId(), bean.getSend_uname(), bean.getSession_id());
            }
        });

        return convertView;
    }

    /**
     * Only an unliked message ("0") bumps the shown count and notifies the listener with "add".
     * The count is read back from the text, and a non-number counts as 0. isPraise is then set
     * to "1", so later taps only show the already-liked tip.
     */
    private void doDianZan(ComLiveInteractiveMessageBean bean, final ViewHolder holder) {
        if (bean != null && bean.getIsPraise().equals(String.valueOf(0))) {
            holder.item_left_zan_tip.setText("赞 +1 ");
            int i = ConvertUtils.toInt(holder.item_left_zan.getText().toString(), 0) + 1;
            holder.item_left_zan.setText(i + "");
            msetOnDianZanClickListener.onDianZanClickListener(bean.getId(), "add");
            bean.setIsPraise("1");
        } else {
            holder.item_left_zan_tip.setText("已赞");
        }
        holder.item_left_zan_tip.startAnimation(showAnim);
        Util.setVisibility(holder.item_left_zan_tip, View.VISIBLE);
        // One second after the tip slides in, it slides down and hides, using the same holder even
        // if the row has since been rebound.
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                holder.item_left_zan_tip.clearAnimation();
                holder.item_left_zan_tip.startAnimation(hideAnim);
                Util.setVisibility(holder.item_left_zan_tip, View.GONE);
            }
        }, 1000);
    }

    /**
     * Puts the thumbnail's on-screen left and top and its width and height into the bundle as
     * strings, along with the video and cover URLs. It then opens the page that Go2Util.join
     * builds from sign and "VideoFullPlay".
     */
    private void goPlayVideo(ImageView view, String url, String video_thum_url) {
        int likes[] = new int[2];
        view.getLocationOnScreen(likes);
        Bundle bundle = new Bundle();
        bundle.putString("left", "" + likes[0]);
        bundle.putString("top", "" + likes[1]);
        bundle.putString("width", "" + view.getWidth());
        bundle.putString("height", "" + view.getHeight());
        bundle.putString("isvideo", "true");
        bundle.putString("url", url);
        bundle.putString("pic_url", video_thum_url);
        Go2Util.goTo(mContext, Go2Util.join(sign, "VideoFullPlay", null), "", "", bundle);
    }


    /**
     * Returns early for a null bean or an empty image list; otherwise passes every image URL, not
     * only the first one the row shows, to the "ImageViewer" page.
     */
    private void showImage(ComLiveInteractiveMessageBean bean) {
        if (bean == null || bean.getImgs().size() == 0) {
            return;
        }
        String[] urls = bean.getImgs().toArray(new String[bean.getImgs().size()]);
        Bundle bundle = new Bundle();
        bundle.putSerializable("urls", urls);
        Go2Util.startDetailActivity(mContext, sign, "ImageViewer", null, bundle);
    }

    /**
     * view is the tapped bubble, whose tag was set to the row's message in getView; falg picks the
     * reply audio when true and the main audio when false.
     */
    private void playAudio(View view, int position, boolean falg) {
        ComLiveInteractiveMessageBean tag = (ComLiveInteractiveMessageBean) view.getTag();
        ComLiveInteractiveAudioBean bean = null;
        if (states.size() > position) {
            bean = states.get(position);
        }
        String path = null;
        if (falg) {
            path = tag.getReply_audios();
        } else {
            path = tag.getAudio_url();
        }

        // If states has no entry for this row, nothing plays or stops, but play_position and
        // isReplyAudio are still updated below.
        if (bean != null) {
            // Any tap on a row with either flag set counts as a stop: the main flag is cleared if
            // set, otherwise the reply flag.
            if (bean.isPlay_state() || bean.isReply_play_state()) {
                if (bean.isPlay_state()) {
                    bean.setPlay_state(false);
                } else {
                    bean.setReply_play_state(false);
                }
                // After a stop, AudioService gets the "playing" state in live mode, and the
                // handler gets code 2 with no path.
                Intent intent = new Intent(mContext, AudioService.class);
                intent.putExtra("state", "playing");
                intent.putExtra("mode", "live");
                mContext.startService(intent);
                record_handler.sendEmptyMessage(2);
            } else {
                // Sets the tapped bubble's flag and clears the other one, so a row never shows
                // both bubbles as playing.
                if (falg) {
                    bean.setReply_play_state(true);
                    bean.setPlay_state(false);
                } else {
                    bean.setPlay_state(true);
                    bean.setReply_play_state(false);
                }
                //暂停直播音频
                Intent intent = new Intent(mContext, AudioService.class);
                // Starting a clip sends AudioService the "pause" state in live mode before the
                // handler is told to play.
                intent.putExtra("state", "pause");
                intent.putExtra("mode", "live");
                mContext.startService(intent);
                // When the tap is on a different row, both flags of the previous row are
                // cleared, so its icon stops.
                if (play_position != position && play_position > -1) {
                    // The previous row's flags are cleared here, before notifyDataSetChanged
                    // redraws the list at the end.
                    states.get(play_position).setReply_play_state(false);
                    states.get(play_position).setPlay_state(false);
                    Message message = new Message();
                    message.what = 0;
                    message.obj = path;
                    message.arg1 = position;
                    record_handler.sendMessage(message);
                } else if (isReplyAudio != falg) {
                    // Reached on the same row, or when there was no earlier tap, if the kind of
                    // audio differs from the last tap: code 0 is sent with the new path, as for a
                    // different row.
                    if (play_position > -1) {
                        if (falg) {
                            states.get(play_position).setReply_play_state(false);
                        } else {
                            states.get(play_position).setPlay_state(false);
                        }
                    }
                    Message message = new Message();
                    message.what = 0;
                    message.obj = path;
                    message.arg1 = position;
                    record_handler.sendMessage(message);
                } else {
                    // Same row and same kind as the last tap, or a first main-audio tap with
                    // nothing played before, sends code 1 instead of 0.
                    Message message = new Message();
                    message.what = 1;
                    message.obj = path;
                    message.arg1 = position;
                    record_handler.sendMessage(message);
                }
            }
        }
        // Stored even when nothing played, so the next tap compares against this row and kind.
        isReplyAudio = falg;
        play_position = position;
        notifyDataSetChanged();
    }

    /**
     * Both the left and the right layout must contain every id looked up here, since one holder
     * type serves both row types.
     */
    private void initViewHolder(ViewHolder holder, View convertView) {
        holder.item_left_layout = (LinearLayout) convertView.findViewById(R.id.item_left_layout);
        holder.item_header = (CircleImageView) convertView.findViewById(R.id.item_header);
        holder.item_left_header_rl = (LinearLayout) convertView.findViewById(R.id.item_left_header_rl);
        holder.item_left_name = (TextView) convertView.findViewById(R.id.item_left_name);
        holder.item_left_time = (TextView) convertView.findViewById(R.id.item_left_time);
        holder.item_left_message = (TextView) convertView.findViewById(R.id.item_left_message);
        holder.item_left_audio_layout = (RelativeLayout) convertView.findViewById(R.id.item_left_audio_layout);
        holder.item_left_audio_icon = (ImageView) convertView.findViewById(R.id.item_left_audio_icon);
        holder.item_left_audio_tip = (ImageView) convertView.findViewById(R.id.item_left_audio_tip);
        holder.item_left_audio_time = (TextView) convertView.findViewById(R.id.item_left_audio_time);
        holder.item_left_img = (ImageView) convertView.findViewById(R.id.item_left_img);
        holder.item_left_video_layout = (RelativeLayout) convertView.findViewById(R.id.item_left_video_layout);
        holder.item_left_video_img = (ImageView) convertView.findViewById(R.id.item_left_video_img);
        holder.item_left_zan_icon = (ImageView) convertView.findViewById(R.id.item_left_zan_icon);
        holder.item_left_zan = (TextView) convertView.findViewById(R.id.item_left_zan);
        holder.item_left_zan_tip = (TextView) convertView.findViewById(R.id.item_left_zan_tip);
        holder.item_left_reply = (TextView) convertView.findViewById(R.id.item_left_reply);
        holder.reply_item_left_rl = (LinearLayout) convertView.findViewById(R.id.reply_item_left_rl);
        holder.reply_item_left_name = (TextView) convertView.findViewById(R.id.reply_item_left_name);
        holder.reply_item_left_time = (TextView) convertView.findViewById(R.id.reply_item_left_time);
        holder.reply_item_left_message = (TextView) convertView.findViewById(R.id.reply_item_left_message);
        holder.reply_item_left_audio_layout = (RelativeLayout) convertView.findViewById(R.id.reply_item_left_audio_layout);
        holder.reply_item_left_audio_tip = (ImageView) convertView.findViewById(R.id.reply_item_left_audio_tip);
        holder.reply_item_left_img = (ImageView) convertView.findViewById(R.id.reply_item_left_img);
        holder.reply_item_left_video_layout = (RelativeLayout) convertView.findViewById(R.id.reply_item_left_video_layout);
        holder.reply_item_left_video_img = (ImageView) convertView.findViewById(R.id.reply_item_left_video_img);
        holder.reply_item_left_audio_icon = (ImageView) convertView.findViewById(R.id.reply_item_left_audio_icon);
    }

    /**
     * time is in milliseconds; 0 gives an empty string.
     */
    private String getTime(long time) {
        if (time == 0) {
            return "";
        }
        // Messages from today show only "HH:mm", for example 14:05, and older ones show
        // "yyyy-MM-dd HH:mm"; the choice rests on DataConvertUtil.getDaysBetween returning "今天".
        if ("今天".equals(DataConvertUtil.getDaysBetween(new Date(time)))) {
            SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.CHINA);
            return format.format(new Date(time));
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
            return sdf.format(new Date(time));
        }
    }

    /**
     * The views of one inflated row, stored in its tag so that recycled rows skip the findViewById
     * lookups.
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
        public ImageView item_left_zan_icon;
        public TextView item_left_zan;
        public TextView item_left_zan_tip;
        public TextView item_left_reply;
        public LinearLayout reply_item_left_rl;
        public TextView reply_item_left_name;
        public TextView reply_item_left_time;
        public TextView reply_item_left_message;
        public ImageView reply_item_left_audio_icon;
        public RelativeLayout reply_item_left_audio_layout;
        public ImageView reply_item_left_audio_tip;
        public ImageView reply_item_left_img;
        public RelativeLayout reply_item_left_video_layout;
        public ImageView reply_item_left_video_img;
    }


    /**
     * Called with the message id and "add" when an unliked message is liked.
     */
    public interface SetOnDianZanClickListener {
        void onDianZanClickListener(String id, String type);

    }

    /**
     * Called with the message id, the sender's name and the session id when a row's reply button
     * is tapped.
     */
    public interface SetOnReplyClickListener {
        void onReplyClickLsitener(String id, String name, String session_id);

    }

}
