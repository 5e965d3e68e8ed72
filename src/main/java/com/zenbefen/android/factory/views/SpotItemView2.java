/*
 * Second spot row layout: the constructor sets a square tile size, inflates spot_view_item_2, and
 * initView stores the child views in the holder and sizes the video container to that tile.
 * setData shows the time, the content as the title, and a topic line coloured through HTML font
 * tags. It shows only the index picture in the first image slot and hides the video and audio
 * layouts on every bind. setListener makes rows with status "1" open either a live-detail page or
 * the default detail page, depending on is_live_detail.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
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
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.DataConvertUtil;

public class SpotItemView2 extends SpotBaseItemView {
    private int width = 0;
    private int height = 0;

    public SpotItemView2(Context context) {
        super(context);
        // One third of the screen width minus a fixed margin, so three tiles fit on a row; e.g.
        // WIDTH 1080 with Util.toDip(42) returning 126 gives 954 / 3 = 318.
        width = (Variable.WIDTH - Util.toDip(42)) / 3;
        height = (Variable.WIDTH - Util.toDip(42)) / 3;
        init();
    }

    private void init() {
        View mView = LayoutInflater.from(mContext).inflate(R.layout.spot_view_item_2, null);
        addView(mView);
    }

    @Override
    public void setImageSize() {
        // Only delegates; the tile size here comes from the constructor instead.
        super.setImageSize();
    }

    @Override
    public void initView(SpotBaseItemViewHolder holder, View convertView,
                         boolean showState) {
        super.initView(holder, convertView, showState);
        holder.view_item_comment_content_layout = (LinearLayout) convertView.findViewById(R.id.view_item_comment_content_layout);
        holder.view_item_comment_audio_layout = (LinearLayout) convertView.findViewById(R.id.view_item_comment_audio_layout);
        holder.view_item_comment_pic_layout = (LinearLayout) convertView.findViewById(R.id.view_item_comment_pic_layout);
        holder.view_item_list_v_layout = (RelativeLayout) convertView.findViewById(R.id.view_item_list_v_layout);
        // The video container is made a square of the precomputed tile size.
        holder.view_item_list_v_layout.getLayoutParams().height = height;
        holder.view_item_list_v_layout.getLayoutParams().width = width;
        holder.view_item_list_vimg = (ImageView) convertView.findViewById(R.id.view_item_list_vimg);
        holder.view_item_list_vimg_play = (ImageView) convertView.findViewById(R.id.view_item_list_vimg_play);
        holder.view_item_1_iv1 = (ImageView) convertView.findViewById(R.id.view_item_1_iv1);
        holder.view_item_1_iv2 = (ImageView) convertView.findViewById(R.id.view_item_1_iv2);
        holder.view_item_1_iv3_fl = (FrameLayout) convertView.findViewById(R.id.view_item_1_iv3_fl);
        holder.view_item_1_iv3 = (ImageView) convertView.findViewById(R.id.view_item_1_iv3);
        holder.view_item_img_num = (TextView) convertView.findViewById(R.id.view_item_img_num);
    }

    @Override
    public void setData(SpotBaseItemViewHolder holder, SpotBean spotBean) {
        super.setData(holder, spotBean);
        if (holder.view_item_content != null) {
            holder.view_item_content.setText(spotBean.getContent());
        }
        String time = spotBean.getCreate_time();
        if (!TextUtils.isEmpty(time)) {
            holder.view_item_time.setVisibility(View.VISIBLE);
            try {
                // The string is taken as seconds and scaled to milliseconds for a month/day label;
                // text that does not parse is shown raw.
                holder.view_item_time.setText(DataConvertUtil.getRefrshTime(Long.parseLong(time) * 1000l,
                        "MM月dd日"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                holder.view_item_time.setText(time);
            }
        } else {
            holder.view_item_time.setVisibility(View.GONE);
        }
        // Empty or null content becomes "", so a recycled row never keeps the previous item's
        // title.
        String spotContent = spotBean.getContent();
        if (TextUtils.isEmpty(spotContent))
            spotContent = "";
        holder.view_item_title.setText(spotContent);
        String topic_prefix = spotBean.getTopic_prefix();
        if (TextUtils.isEmpty(topic_prefix))
            topic_prefix = "";
        String topic_title = spotBean.getTopic_title();
        if (TextUtils.isEmpty(topic_title))
            topic_title = "";
        // Empty parts become "" so the markup never contains "null"; the prefix is drawn in
        // #26afe6 and the title in black once Html.fromHtml parses the font tags.
        String topic = "<font color='#26afe6'>" + topic_prefix + "</font><font color='#000000'>" + topic_title + "</font>";
        holder.view_item_content.setText(Html.fromHtml(topic));
        ImageData indexPic = spotBean.getIndexPic();
        // Only the first slot shows the index picture; slots two and three are INVISIBLE, so they
        // still take up space and the first tile keeps its width.
        if (indexPic != null) {
            Util.setVisibility(holder.view_item_comment_pic_layout, View.VISIBLE);
            Util.setVisibility(holder.view_item_1_iv1, View.VISIBLE);
            Util.setVisibility(holder.view_item_1_iv2, View.INVISIBLE);
            Util.setVisibility(holder.view_item_1_iv3_fl, View.INVISIBLE);
            SpotUtil.loadImage(mContext, indexPic, holder.view_item_1_iv1, width, height, 0);
        } else {
            Util.setVisibility(holder.view_item_comment_pic_layout, View.GONE);
        }
        // The video and audio layouts are hidden on every bind, whatever the bean holds.
        Util.setVisibility(holder.view_item_list_v_layout, View.GONE);
        Util.setVisibility(holder.view_item_comment_audio_layout, View.GONE);
    }

    @Override
    public void setListener(SpotBaseItemViewHolder holder, final SpotBean spotBean, boolean forumClick) {
        // Only status "1" makes the row clickable; any other status clears the listener left by a
        // recycled row.
        if (TextUtils.equals("1", spotBean.getStatus())) {

            holder.view_item_layout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", spotBean.getTid());
                    // is_live_detail "1" reads the page name from module_data at
                    // "attrs/spotLiveDetailStyle", with "ModSpotDefaultLiveDetail" as the
                    // fallback; every other value goes to "ModSpotDefaultDetail". Both pass the
                    // tid under "id".
                    if (!Util.isEmpty(spotBean.getIs_live_detail()) && TextUtils.equals("1", spotBean.getIs_live_detail())) {
                        String spotLiveDetailStyle = ConfigureUtils.getMultiValue(module_data, "attrs/spotLiveDetailStyle", "ModSpotDefaultLiveDetail");
                        Go2Util.goTo(mContext, Go2Util.join(sign, spotLiveDetailStyle, null), "", "", bundle);
                    } else {
                        Go2Util.goTo(mContext, Go2Util.join(sign, "ModSpotDefaultDetail", null), "", "", bundle);
                    }
                }
            });
        } else {
            holder.view_item_layout.setOnClickListener(null);
        }
    }
}
