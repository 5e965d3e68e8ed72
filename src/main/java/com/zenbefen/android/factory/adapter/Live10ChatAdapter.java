/*
 * Renders a chat message list where each row shows either a right-hand bubble for messages sent by
 * the logged-in user or a left-hand bubble for everyone else. Each bubble can show text, a tag
 * icon, a voice clip, the first image and a video thumbnail. A list of play flags, kept
 * index-aligned with the items by appendData, decides whether each voice clip is drawn as on or
 * off. Tapping a clip goes through playAudio, which flips those flags, sends an intent to
 * AudioService and posts a message with what 0, 1 or 2 to the handler passed in by the owner;
 * setPlayState lets the owner clear a flag again. Image and video taps leave the list through
 * Go2Util routes built from sign.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.LiveAudioBean;
import com.zenbefen.android.factory.bean.LiveMessageBean;
import com.zenbefen.android.factory.modlivestyle10.R;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class Live10ChatAdapter extends DataListAdapter {

    private Context mContext;
    /**
     * Index of the row whose voice clip was tapped last, or -1 before any tap. playAudio uses it
     * to clear the previous row's flag when another row is tapped, and appendData shifts it.
     */
    private int play_position = -1;
    private String sign;
    /**
     * Receives what=0, 1 or 2 from playAudio. Messages 0 and 1 carry the audio URL in obj and the
     * row index in arg1.
     */
    private Handler record_handler;
    /**
     * Image and video boxes are 48% of the screen width with a 4:3 height. One LayoutParams
     * instance is shared by all four image and video views of every row.
     */
    private int imageWidth, imageHeight;
    private LinearLayout.LayoutParams imageLayout;
    /**
     * One play flag per row, at the same index as that row in items. Rows beyond its size are
     * treated as not playing.
     */
    private ArrayList<LiveAudioBean> states = new ArrayList<LiveAudioBean>();

    public Live10ChatAdapter(Context context, Handler handler, String sign) {
        this.mContext = context;
        this.sign = sign;
        this.record_handler = handler;
        // Integer arithmetic: with a width of 1080, 1080 * 0.48 = 518.4 truncates to 518. Then 518
        // / 4 = 129 and 129 * 3 = 387, because the division runs before the multiplication.
        imageWidth = (int) (Variable.WIDTH * 0.48);
        imageHeight = imageWidth / 4 * 3;
        imageLayout = new LinearLayout.LayoutParams(imageWidth, imageHeight);
        imageLayout.setMargins(0, Util.toDip(5.0F), 0, 0);
    }

    /**
     * Clears the play flag of one row and redraws. position must be a valid index into states or
     * get throws. play_position is left as it is.
     */
    public void setPlayState(int position) {
        states.get(position).setPlay_state(false);
        notifyDataSetChanged();
    }

    @Override
    public void appendData(ArrayList datas) {
        // Older messages are inserted at the front, so every existing index moves down by
        // datas.size(). The tracked play position moves with it; for example, 3 + 20 = 23. When it
        // is -1, no row was tapped yet and it stays -1.
        if (play_position > -1) {
            play_position = play_position + datas.size();
        }
        items.addAll(0, datas);
        ArrayList<LiveAudioBean> lists = new ArrayList<>();
        for (int i = 0, count = datas.size(); i < count; i++) {
            LiveAudioBean bean = new LiveAudioBean();
            bean.setPlay_state(false);
            lists.add(bean);
        }
        // items and states both gain the same number of entries at the front, which keeps them
        // aligned index for index.
        states.addAll(0, lists);
        notifyDataSetChanged();
    }

    /**
     * Reuses the inflated row through the ViewHolder stored as its tag. Both halves of the layout
     * exist in every row, and one half is hidden per message. Visibility and click listeners are
     * set again on each bind, so a recycled row does not keep the look or handlers of the message
     * it showed before.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.live10_interacitve_chat_message_list_item2, null);
            holder.item_left_layout = (RelativeLayout) convertView.findViewById(R.id.item_left_layout);
            holder.item_left_header = (CircleImageView) convertView.findViewById(R.id.item_left_header);
            holder.item_left_content_layout = (LinearLayout) convertView.findViewById(R.id.item_left_content_layout);
            holder.item_left_name = (TextView) convertView.findViewById(R.id.item_left_name);
            holder.item_left_message = (TextView) convertView.findViewById(R.id.item_left_message);
            holder.item_left_audio_layout = (LinearLayout) convertView.findViewById(R.id.item_left_audio_layout);
            holder.item_left_audio_icon = (ImageView) convertView.findViewById(R.id.item_left_audio_icon);
            holder.item_left_audio_time = (TextView) convertView.findViewById(R.id.item_left_audio_time);
            holder.item_left_img = (ImageView) convertView.findViewById(R.id.item_left_img);
            holder.item_left_tag_icon = (ImageView) convertView.findViewById(R.id.item_left_tag_icon);
            holder.item_left_date = (TextView) convertView.findViewById(R.id.item_left_date);
            holder.item_left_video_layout = (RelativeLayout) convertView.findViewById(R.id.item_left_video_layout);
            holder.item_left_video_img = (ImageView) convertView.findViewById(R.id.item_left_video_img);
            holder.item_right_layout = (RelativeLayout) convertView.findViewById(R.id.item_right_layout);
            holder.item_right_header = (CircleImageView) convertView.findViewById(R.id.item_right_header);
            holder.item_right_content_layout = (LinearLayout) convertView.findViewById(R.id.item_right_content_layout);
            holder.item_right_name = (TextView) convertView.findViewById(R.id.item_right_name);
            holder.item_right_message = (TextView) convertView.findViewById(R.id.item_right_message);
            holder.item_right_audio_layout = (LinearLayout) convertView.findViewById(R.id.item_right_audio_layout);
            holder.item_right_audio_icon = (ImageView) convertView.findViewById(R.id.item_right_audio_icon);
            holder.item_right_audio_time = (TextView) convertView.findViewById(R.id.item_right_audio_time);
            holder.item_right_img = (ImageView) convertView.findViewById(R.id.item_right_img);
            holder.item_right_tag_icon = (ImageView) convertView.findViewById(R.id.item_right_tag_icon);
            holder.item_right_date = (TextView) convertView.findViewById(R.id.item_right_date);
            holder.item_right_video_layout = (RelativeLayout) convertView.findViewById(R.id.item_right_video_layout);
            holder.item_right_video_img = (ImageView) convertView.findViewById(R.id.item_right_video_img);

            holder.item_left_img.setLayoutParams(imageLayout);
            holder.item_right_img.setLayoutParams(imageLayout);

            holder.item_left_video_layout.setLayoutParams(imageLayout);
            holder.item_right_video_layout.setLayoutParams(imageLayout);

            // Padding of 30% of the screen width on the opposite side keeps each bubble away from
            // the far edge.
            holder.item_left_layout.setPadding(0, 0, (int) (Variable.WIDTH * 0.3), 0);
            holder.item_right_layout.setPadding((int) (Variable.WIDTH * 0.3), 0, 0, 0);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final LiveMessageBean bean = (LiveMessageBean) items.get(position);
        // Messages whose sender id equals the logged-in user's id use the right half, with the
        // user's own name and avatar; all others use the left half. The sender id must not be null
        // here.
        if (bean.getSend_uid().equals(Variable.SETTING_USER_ID)) {
            Util.setVisibility(holder.item_left_layout, View.GONE);
            Util.setVisibility(holder.item_right_layout, View.VISIBLE);

            // The audio layout carries the message as its tag because playAudio reads the audio
            // URL back from the clicked view.
            holder.item_right_audio_layout.setTag(bean);
            holder.item_right_name.setText(Variable.SETTING_USER_NAME);
            // Send time is in seconds and is turned into milliseconds for getTime, which returns
            // an empty string when the result is 0.
            holder.item_right_date.setText(getTime(ConvertUtils.toLong(bean.getSend_time()) * 1000));
            ImageLoaderUtil.loadingImgWithOutAnim(mContext, Variable.SETTING_USER_AVATAR, holder.item_right_header, R.drawable.live10_chat_avatar, 100, 100);

            if (!TextUtils.isEmpty(bean.getTag_url())) {
                Util.setVisibility(holder.item_right_tag_icon, View.VISIBLE);
                ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getTag_url(), holder.item_right_tag_icon, R.drawable.transparent_pic, Util.toDip(40.0F), Util.toDip(23.0F));
            } else {
                Util.setVisibility(holder.item_right_tag_icon, View.GONE);
            }
            if (!Util.isEmpty(bean.getMessage())) {
                holder.item_right_message.setText(bean.getMessage());
                Util.setVisibility(holder.item_right_message, View.VISIBLE);
            } else {
                Util.setVisibility(holder.item_right_message, View.GONE);
            }

            if (Util.isEmpty(bean.getAudio_url())) {
                Util.setVisibility(holder.item_right_audio_layout, View.GONE);
            } else {
                Util.setVisibility(holder.item_right_audio_layout, View.VISIBLE);
                try {
                    double audioTime = Double.parseDouble(bean.getAudio_duration());
                    // Duration is in milliseconds and is rounded up to whole seconds. For example,
                    // 2300 gives 2.3, then 3, shown as 3 followed by a double quote.
                    holder.item_right_audio_time.setText((int) Math.ceil(audioTime / 1000) + "\"");
                } catch (Exception e) {
                    // duration missing or not numeric: leave the time text unchanged
                }

                // The flag is looked up by row index rather than by message, so it depends on
                // states matching items index for index.
                LiveAudioBean audiobean = states.size() > position ? states.get(position) : null;
                setAudioLayout(holder.item_right_audio_layout, holder.item_right_audio_icon, audiobean);

                // The listener captures this bind's position, while playAudio gets the message
                // from the view's tag.
                holder.item_right_audio_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        playAudio(view, position);
                    }
                });
            }

            if (bean.getImgs() != null && bean.getImgs().size() > 0) {
                Util.setVisibility(holder.item_right_img, View.VISIBLE);
                // Only the first image is shown, sized to the shared image box. A tap passes every
                // image of the message to the viewer.
                ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getImgs().get(0), holder.item_right_img, imageWidth, imageHeight);
                holder.item_right_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showImage(bean);
                    }
                });
            } else {
                Util.setVisibility(holder.item_right_img, View.GONE);
            }

            if(Util.isEmpty(bean.getVideo_url())){
                Util.setVisibility(holder.item_right_video_layout, View.GONE);
            }else {
                Util.setVisibility(holder.item_right_video_layout, View.VISIBLE);
                ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getVideo_pic_url(), holder.item_right_video_img, imageWidth, imageHeight);
                holder.item_right_video_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        goPlayVideo(bean);
                    }
                });
            }
        } else {
            Util.setVisibility(holder.item_right_layout, View.GONE);
            Util.setVisibility(holder.item_left_layout, View.VISIBLE);
            // Mirror of the right-hand branch, except that name and avatar come from the message's
            // sender fields.
            holder.item_left_audio_layout.setTag(bean);
            holder.item_left_name.setText(bean.getSend_uname());
            holder.item_left_date.setText(getTime(ConvertUtils.toLong(bean.getSend_time()) * 1000));
            ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getSend_uavatar(), holder.item_left_header, R.drawable.live10_chat_avatar, 100, 100);

            if (!TextUtils.isEmpty(bean.getTag_url())) {
                Util.setVisibility(holder.item_left_tag_icon, View.VISIBLE);
                ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getTag_url(), holder.item_left_tag_icon, R.drawable.transparent_pic, Util.toDip(40.0F), Util.toDip(23.0F));
            } else {
                Util.setVisibility(holder.item_left_tag_icon, View.GONE);
            }
            if (!Util.isEmpty(bean.getMessage())) {
                holder.item_left_message.setText(bean.getMessage());
                Util.setVisibility(holder.item_left_message, View.VISIBLE);
            } else {
                Util.setVisibility(holder.item_left_message, View.GONE);
            }

            if (Util.isEmpty(bean.getAudio_url())) {
                Util.setVisibility(holder.item_left_audio_layout, View.GONE);
            } else {
                Util.setVisibility(holder.item_left_audio_layout, View.VISIBLE);

                try {
                    double audioTime = Double.parseDouble(bean.getAudio_duration());
                    holder.item_left_audio_time.setText((int) Math.ceil(audioTime / 1000) + "\"");
                } catch (Exception e) {
                    // duration missing or not numeric: leave the time text unchanged
                }

                LiveAudioBean audiobean = states.size() > position ? states.get(position) : null;
                setAudioLayout(holder.item_left_audio_layout, holder.item_left_audio_icon, audiobean);

                holder.item_left_audio_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        playAudio(view, position);
                    }
                });
            }

            if (bean.getImgs() != null && bean.getImgs().size() > 0) {
                Util.setVisibility(holder.item_left_img, View.VISIBLE);
                ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getImgs().get(0), holder.item_left_img, imageWidth, imageHeight);
                holder.item_left_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showImage(bean);
                    }
                });
            } else {
                Util.setVisibility(holder.item_left_img, View.GONE);
            }

            if(Util.isEmpty(bean.getVideo_url())){
                Util.setVisibility(holder.item_left_video_layout, View.GONE);
            }else {
                Util.setVisibility(holder.item_left_video_layout, View.VISIBLE);
                ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getVideo_pic_url(), holder.item_left_video_img, imageWidth, imageHeight);
                holder.item_left_video_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        goPlayVideo(bean);
                    }
                });
            }
        }
        return convertView;
    }

    /**
     * Opens the video player route built from sign, passing only the video URL under the key url.
     */
    private void goPlayVideo(LiveMessageBean bean) {
        Bundle bundle = new Bundle();
        bundle.putString("url", bean.getVideo_url());
        Go2Util.goTo(mContext, Go2Util.join(sign, "VideoPlayer", null), "", "", bundle);
    }

    /**
     * Switches the bubble background and icon between the on and off drawables. A null flag, as
     * for rows with no entry in states, is drawn as off.
     */
    private void setAudioLayout(LinearLayout audio_layout, ImageView audio_icon, LiveAudioBean audiobean) {
        if (audiobean != null && audiobean.isPlay_state()) {
            ThemeUtil.setBackground(mContext, audio_layout, R.drawable.live10_interaction_button_message_recording_on);
            ThemeUtil.setImageResource(mContext, audio_icon, R.drawable.live10_interaction_icon_message_recording_on);
        } else {
            ThemeUtil.setBackground(mContext, audio_layout, R.drawable.live10_interaction_button_message_recording_off);
            ThemeUtil.setImageResource(mContext, audio_icon, R.drawable.live10_interaction_icon_message_recording_off);
        }
    }

    /**
     * Returns without navigating for a null message or an empty image list. Otherwise it copies
     * the URLs, in list order, into a String array stored under urls for the image viewer route.
     */
    private void showImage(LiveMessageBean bean) {
        if (bean == null || bean.getImgs().size() == 0) {
            return;
        }
        String[] str_url = bean.getImgs().toArray(new String[bean.getImgs().size()]);
        Bundle bundle = new Bundle();
        bundle.putSerializable("urls", str_url);
        Go2Util.startDetailActivity(mContext, sign, "ImageViewer", null, bundle);
    }

    /**
     * Toggles the tapped row's play flag and reports the change through an AudioService intent and
     * a handler message. It then records the row as play_position and redraws, so setAudioLayout
     * shows the new flags.
     */
    private void playAudio(View view, int position) {
        LiveMessageBean msgbean = (LiveMessageBean) view.getTag();
        LiveAudioBean audiobean = states.size() > position ? states.get(position) : null;
        if (audiobean != null) {
            // Tapping a row that is on turns it off, sends the service an intent with state
            // playing and mode live, and posts what=2 with no data.
            if (audiobean.isPlay_state()) {
                audiobean.setPlay_state(false);
                Intent intent = new Intent(mContext, AudioService.class);
                intent.putExtra("state", "playing");
                intent.putExtra("mode", "live");
                mContext.startService(intent);
                record_handler.sendEmptyMessage(2);
            } else {
                // Turning a row on first sends the service the state pause. It then picks the
                // handler message by whether a different row was tapped before.
                audiobean.setPlay_state(true);

                Intent intent = new Intent(mContext, AudioService.class);
                intent.putExtra("state", "pause");
                intent.putExtra("mode", "live");
                mContext.startService(intent);

                // A different earlier row has its flag cleared, so at most one row shows as on,
                // and what=0 is posted. Example: row 3 was tapped and now row 5 is, so states[3]
                // becomes false and the message carries 5 in arg1.
                if (play_position != position && play_position > -1) {
                    states.get(play_position).setPlay_state(false);

                    Message message = new Message();
                    message.what = 0;
                    message.obj = msgbean.getAudio_url();
                    message.arg1 = position;
                    record_handler.sendMessage(message);
                } else {
                    // Reached on the first tap ever (play_position -1), or when the same row is
                    // turned on again after being stopped; posts what=1 with the URL and row.
                    Message message = new Message();
                    message.what = 1;
                    message.obj = msgbean.getAudio_url();
                    message.arg1 = position;
                    record_handler.sendMessage(message);
                }
            }
        }
        // Runs even when no flag entry was found for the tapped row.
        play_position = position;
        notifyDataSetChanged();
    }

    /**
     * Formats a millisecond timestamp. A value of 0 gives an empty string, a time on the current
     * day gives only HH:mm, and any other day gives yyyy-MM-dd HH:mm.
     */
    private String getTime(long time) {
        if (time == 0) {
            return "";
        }
        // The helper returns a label for how far back the date lies. Only its literal for the
        // current day selects the short format.
        String pastTime = DataConvertUtil.getDaysBetween(new Date(time));
        if ("今天".equals(pastTime)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
            return simpleDateFormat.format(new Date(time));
        } else {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
            return simpleDateFormat.format(new Date(time));
        }
    }

    /**
     * Holds every view looked up once at inflation, with a left and a right copy of each part of
     * the bubble.
     */
    static class ViewHolder {
        TextView item_left_name, item_left_audio_time, item_right_name, item_right_audio_time, item_left_message, item_right_message, item_left_date, item_right_date;
        RelativeLayout item_left_layout, item_right_layout, item_left_video_layout, item_right_video_layout;
        ImageView item_left_img, item_left_tag_icon, item_right_img, item_right_tag_icon, item_left_video_img, item_right_video_img, item_left_audio_icon, item_right_audio_icon;
        CircleImageView item_left_header, item_right_header;
        LinearLayout item_left_content_layout, item_right_content_layout, item_left_audio_layout, item_right_audio_layout;
    }

}
