/*
 * Renders one spot as a list row: the constructor inflates its layout, setImageSize makes the
 * index picture a square of 0.213 × Variable.WIDTH, initView stores the layout's child views in
 * the shared holder, and setData fills time, topic, content, index picture, a video or audio block
 * and up to three material thumbnails. setListener then makes the row open the comment detail
 * page. The adapter calls setImageSize before initView, so the sizes already exist when initView
 * applies them. The holder is kept as the view's tag, so the lookups run once per inflated view
 * while setData and setListener run on every bind.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.modspotbase.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.ArrayList;

public class SpotItemView1 extends SpotBaseItemView {

    public SpotItemView1(Context context) {
        super(context);
        init();
    }

    private void init() {
        View mView = LayoutInflater.from(mContext).inflate(R.layout.spot_view_item_1, null);
        addView(mView);
    }

    @Override
    public void setImageSize() {
        super.setImageSize();
        // Width and height use the same factor, so the picture is square; for example WIDTH 1080
        // gives (int) 230.04 = 230 on both sides.
        indexpic_w = (int) (Variable.WIDTH * 0.213);
        indexpic_h = (int) (Variable.WIDTH * 0.213);
    }

    @Override
    public void initView(SpotBaseItemViewHolder holder, View convertView,
                         boolean showState) {
        super.initView(holder, convertView, showState);
        // These values come from setImageSize, which the adapter calls just before initView;
        // without it they would still hold whatever the base class set.
        holder.view_item_report_img_iv.getLayoutParams().height = indexpic_h;
        holder.view_item_report_img_iv.getLayoutParams().width = indexpic_w;


        // Each lookup fills a holder field that setData reads later, so a view missing from
        // spot_view_item_1 leaves that field null.
        holder.view_item_report_topic_ll = (LinearLayout) convertView.findViewById(R.id.view_item_report_topic_ll);
        holder.view_item_report_img_ll = (LinearLayout) convertView.findViewById(R.id.view_item_report_img_ll);
        holder.view_item_report_view_item_1_iv1 = (ImageView) convertView.findViewById(R.id.view_item_report_view_item_1_iv1);
        holder.view_item_report_view_item_1_iv2 = (ImageView) convertView.findViewById(R.id.view_item_report_view_item_1_iv2);
        holder.view_item_report_view_item_1_iv3 = (ImageView) convertView.findViewById(R.id.view_item_report_view_item_1_iv3);
        holder.view_item_img_num = (TextView) convertView.findViewById(R.id.view_item_img_num);
        holder.view_item_report_view_item_1_iv3_fl = (FrameLayout) convertView.findViewById(R.id.view_item_report_view_item_1_iv3_fl);
        holder.view_item_report_video_img_rl = (RelativeLayout) convertView.findViewById(R.id.view_item_report_video_img_rl);
        holder.view_item_report_vimg_play = (ImageView) convertView.findViewById(R.id.view_item_report_vimg_play);

        holder.view_item_report_audio_ll = (LinearLayout) convertView.findViewById(R.id.view_item_report_audio_ll);
        holder.spot_audio_time = (TextView) convertView.findViewById(R.id.spot_audio_time);
    }

    @Override
    public void setData(SpotBaseItemViewHolder holder, SpotBean spotBean) {
        super.setData(holder, spotBean);
        // create_time is read as a count of seconds and multiplied by 1000 to get milliseconds,
        // e.g. "1500000000" becomes 1500000000000L; text that does not parse is shown unchanged
        // instead.
        String time = spotBean.getCreate_time();
        if (!TextUtils.isEmpty(time)) {
            holder.view_item_time.setVisibility(View.VISIBLE);
            try {
                holder.view_item_time.setText(DataConvertUtil.getRefrshTime(Long.parseLong(time) * 1000l,
                        "MM月dd日"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                holder.view_item_time.setText(time);
            }
        } else {
            Util.setVisibility(holder.view_item_time, View.GONE);
        }
        // Limits the topic line to three lines and cuts the overflow with a trailing ellipsis.
        holder.view_item_content.setEllipsize(TextUtils.TruncateAt.END);
        holder.view_item_content.setMaxLines(3);
        // Joins prefix, a space and title; the span below colours only the first
        // getTopic_prefix().length() characters, e.g. a 4-character prefix spans indices 0 to 3,
        // so the space and the title keep the default colour.
        String topic_prefix=spotBean.getTopic_prefix()+" "+spotBean.getTopic_title();
        SpannableString ss=new SpannableString(topic_prefix);
        ss.setSpan(new ForegroundColorSpan(0xff26afe6),0,spotBean.getTopic_prefix().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.view_item_content.setText(ss);

        // The post content goes into view_item_title, while the coloured topic line went into
        // view_item_content above.
        Util.setText(holder.view_item_title, spotBean.getContent());

        // The index picture is shown only when it has a non-empty URL, and it is loaded at the
        // square indexpic size.
        if (spotBean.getIndexPic() != null && !Util.isEmpty(spotBean.getIndexPic().getUrl())) {
            SpotUtil.loadImage(mContext, spotBean.getIndexPic(), holder.view_item_report_img_iv, indexpic_w, indexpic_h, 0);
            holder.view_item_report_img_iv.setVisibility(View.VISIBLE);
        } else {
            holder.view_item_report_img_iv.setVisibility(View.GONE);
        }

        // These flags record which media branch ran, so the material section below knows whether
        // iv1 is already taken by a video frame.
        boolean hasVideo = false;
        boolean hasAudio = false;
        if (spotBean.getVideoPic() != null) {
            // The videoPic title works as a type tag: "video" shows the image row with its frame
            // in iv1 and the play icon and hides audio; "audio" shows the audio block and hides
            // the play icon; any other title leaves all these views as they were.
            if (TextUtils.equals(spotBean.getVideoPic().getTitle(), "video")) {
                Util.setVisibility(holder.view_item_report_img_ll, View.VISIBLE);
                Util.setVisibility(holder.view_item_report_video_img_rl, View.VISIBLE);
                Util.setVisibility(holder.view_item_report_view_item_1_iv3_fl, View.VISIBLE);
                Util.setVisibility(holder.view_item_report_view_item_1_iv1, View.VISIBLE);
                Util.setVisibility(holder.view_item_report_vimg_play, View.VISIBLE);
                ImageLoaderUtil.loadingImg(mContext, spotBean.getVideoPic().url, holder.view_item_report_view_item_1_iv1);
                Util.setVisibility(holder.view_item_report_audio_ll, View.GONE);
                hasVideo = true;
            } else if (TextUtils.equals(spotBean.getVideoPic().getTitle(), "audio")) {
                Util.setVisibility(holder.view_item_report_audio_ll, View.VISIBLE);
                Util.setVisibility(holder.view_item_report_vimg_play, View.GONE);
                hasAudio = true;
                try {
                    if (!TextUtils.isEmpty(spotBean.getVideoPic().getDuration())) {
                        // The duration string is divided by 1000 and rounded before formatting,
                        // e.g. "65400" gives 65.4 and then 65; any parse failure is caught and
                        // leaves the previous time text in place.
                        long time2 = Math.round(Double.parseDouble(spotBean.getVideoPic().getDuration()) / 1000);
                        String times = DataConvertUtil.getAudioTime(time2);
                        holder.spot_audio_time.setText(times);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // With no videoPic the image row parts become INVISIBLE, which keeps their space,
            // while audio is removed; the material branch below may make them visible again.
            Util.setVisibility(holder.view_item_report_img_ll, View.INVISIBLE);
            Util.setVisibility(holder.view_item_report_video_img_rl, View.INVISIBLE);
            Util.setVisibility(holder.view_item_report_view_item_1_iv3_fl, View.INVISIBLE);
            Util.setVisibility(holder.view_item_report_view_item_1_iv1, View.INVISIBLE);
            Util.setVisibility(holder.view_item_report_vimg_play, View.INVISIBLE);
            Util.setVisibility(holder.view_item_report_audio_ll,View.GONE);
        }

        // 图片
        if (spotBean.getMaterial() == null || spotBean.getMaterial().size() == 0) {
            // With no material the image row is hidden unless a video is using it, and the audio
            // row is hidden unless the audio branch showed it.
            if (!hasVideo) {
                Util.setVisibility(holder.view_item_report_img_ll, View.GONE);
            }
            if (!hasAudio) {
                Util.setVisibility(holder.view_item_report_audio_ll, View.GONE);
            }
        } else {
            ArrayList<ImageData> images = spotBean.getMaterial();
            int img_size = images.size();
            // Slots two and three and the count label are reset first because a recycled row may
            // still show them from an earlier item.
            Util.setVisibility(holder.view_item_report_view_item_1_iv2, View.INVISIBLE);
            Util.setVisibility(holder.view_item_report_view_item_1_iv3, View.INVISIBLE);
            Util.setVisibility(holder.view_item_img_num, View.GONE);
            if (img_size > 0) {
                Util.setVisibility(holder.view_item_report_img_ll, View.VISIBLE);
                Util.setVisibility(holder.view_item_report_video_img_rl, View.VISIBLE);
                // With a video, iv1 holds the video frame, so materials move one slot right (0 →
                // iv2, 1 → iv3); without one they map 0 → iv1, 1 → iv2, 2 → iv3.
                if (hasVideo) {
                    ImageData image = images.get(0);
                    ImageLoaderUtil.loadingImg(mContext, image.url, holder.view_item_report_view_item_1_iv2);
                    Util.setVisibility(holder.view_item_report_view_item_1_iv2, View.VISIBLE);
                } else {
                    ImageData image = images.get(0);
                    ImageLoaderUtil.loadingImg(mContext, image.url, holder.view_item_report_view_item_1_iv1);
                    Util.setVisibility(holder.view_item_report_view_item_1_iv1, View.VISIBLE);
                }
            }
            if (img_size > 1) {
                if (hasVideo) {
                    ImageData image = images.get(1);
                    ImageLoaderUtil.loadingImg(mContext, image.url, holder.view_item_report_view_item_1_iv3);
                    Util.setVisibility(holder.view_item_report_view_item_1_iv3, View.VISIBLE);
                } else {
                    ImageData image = images.get(1);
                    ImageLoaderUtil.loadingImg(mContext, image.url, holder.view_item_report_view_item_1_iv2);
                    Util.setVisibility(holder.view_item_report_view_item_1_iv2, View.VISIBLE);
                }
            }
            // Above two materials a label shows the total, e.g. 5 materials gives "5图"; the third
            // image is loaded only without a video, because with a video all three slots are
            // already in use.
            if (img_size > 2) {
                Util.setVisibility(holder.view_item_img_num, View.VISIBLE);
                holder.view_item_img_num.setText(img_size + "图");
                if (!hasVideo) {
                    ImageData image = images.get(2);
                    ImageLoaderUtil.loadingImg(mContext, image.url, holder.view_item_report_view_item_1_iv3);
                    Util.setVisibility(holder.view_item_report_view_item_1_iv3, View.VISIBLE);
                    Util.setVisibility(holder.view_item_report_view_item_1_iv3_fl, View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void setListener(SpotBaseItemViewHolder holder, final SpotBean spotBean, boolean forumClick) {
        super.setListener(holder, spotBean, forumClick);
        // The row opens the comment detail only when status is "1". Otherwise the listener is
        // cleared.
        if (TextUtils.equals("1", spotBean.getStatus())) {
            holder.view_item_layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail page receives the topic id from getTid under "topic_id" and the
                    // post id from getId under "thread_id"; its target is sign joined with
                    // "SpotCommentDetail".
                    Bundle bundle = new Bundle();
                    bundle.putString("topic_id", spotBean.getTid());
                    bundle.putString("thread_id", spotBean.getId());
                    Go2Util.goTo(mContext, Go2Util.join(sign, "SpotCommentDetail", null), null, null, bundle);
                }
            });
        } else {
            holder.view_item_layout.setOnClickListener(null);
        }
    }
}
