/*
 * A row with a full-width image on top, a share button, a video duration badge and an icon-only
 * comment count. initView looks up the extra views that setData and resetView later use, so it
 * must run before them. setImageSize makes the image as wide as the screen minus the side spacing,
 * and half as tall. resetView applies that size to the image container. When an item has a video
 * URL, setVideoListener tags the image with a ListVideoBean that carries the video's orientation
 * and reports a click event on each tap. Items without a video fall back to setListener.
 * getTimeByLong formats a millisecond length as [HH:]MM:SS for the duration badge.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.credit.CCMemberCreditUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsEventType;
import com.zenbefen.android.util.ConvertUtils;

import net.tsz.afinal.db.FinalDb;

/**
 * 上方满宽图，带分享按钮。
 */
public class ItemView41 extends BaseItemView {
    private String hgOutlinkvod = "vod/VideoDetail";
    private String hgOutlinknews = "news/NewsDetail";
    private String hgOutlinktuji = "tuji/PhotosDetail";
    /**
     * These four views are null until initView runs. setData, resetView and setVideoListener use
     * them without a null check.
     */
    private ImageView iv_share;
    private TextView tv_duration;
    private ImageView image_bg;
    private RelativeLayout rl_image_layout;

    public ItemView41(Context context) {
        super(context);
        init();
    }

    public static ItemView41 getInstance(Context context) {
        return new ItemView41(context);
    }

    private void init() {
        addView(LayoutInflater.from(context).inflate(com.zenbefen.android.factory.modmixlist.R.layout.view_41, null));
        addView(LayoutInflater.from(context).inflate(com.zenbefen.android.factory.modmixlist.R.layout.h_line_e0, null));
        placeIndexpic = R.drawable.default_logo_loading_400;
        // With commentNumDisplayMode 1, resetView turns comment_tv into a bare 13 by 13 icon with
        // no text.
        cornerPicLocationInt = 3;
        commentNumDisplayMode = 1;
        // Zero inner spacing lets the image reach the row edges.
        default_sideDistance = 0;
        default_topDistance = 0;
    }

    @Override
    public void initView(ListViewHolder holder, final View convertView, final FinalDb fdb) {
        super.initView(holder, convertView, fdb);
        iv_share = (ImageView) convertView.findViewById(com.zenbefen.android.factory.modmixlist.R.id.iv_share);
        tv_duration = (TextView) convertView.findViewById(com.zenbefen.android.factory.modmixlist.R.id.tv_duration);
        rl_image_layout = (RelativeLayout) convertView.findViewById(com.zenbefen.android.factory.modmixlist.R.id.rl_image_layout);
        image_bg = (ImageView) convertView.findViewById(com.zenbefen.android.factory.modmixlist.R.id.image_bg);
    }

    @Override
    public void setImageSize() {
        super.setImageSize();
        index_pic_width = Variable.WIDTH - ( (outSideDistance + sideDistance) * 2);
        // For example, with Variable.WIDTH 1080, outSideDistance 20 and sideDistance 0, the width
        // is 1080 - 40 = 1040 and the height is 520.
        index_pic_height = index_pic_width / 2;
    }

    @Override
    public void setData(final ListViewHolder holder, final ItemBaseBean data) {
        super.setData(holder, data);
        String click_num = data.getClick_num();
        // A non-empty count gets the "看过" suffix, so "1200" becomes "1200看过". An empty count
        // leaves whatever the base class set.
        if(!TextUtils.isEmpty(click_num)){
            holder.click_num_tv.setText(click_num + "看过");
        }
        holder.click_tv.setVisibility(View.GONE);
        // format_duration wins if present. Otherwise duration is parsed as milliseconds, so
        // "125000" becomes "02:05". A value that does not parse leaves the string empty and the
        // badge hidden.
        String duration = "";
        if (!Util.isEmpty(data.getFormat_duration())) {
            duration = data.getFormat_duration();
        } else if (!Util.isEmpty(data.getDuration())) {
            try {
                duration = getTimeByLong(Long.parseLong(data.getDuration()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!Util.isEmpty(duration)) {
            tv_duration.setText(duration);
            tv_duration.setVisibility(View.VISIBLE);
            // The badge background is a black shape with corner radius 8, converted by Util.toDip.
            tv_duration.setBackgroundDrawable(ShapeUtil.getDrawable(Util.toDip(8), ColorUtil.getColor("#000000")));
        } else {
            tv_duration.setVisibility(View.GONE);
        }
        // Sharing always uses a bundle with an empty route and no favourite state, whatever the
        // module.
        iv_share.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Go2Util.goShareActivity(context, ConfigureUtils.getMultiValue(module_data,"ename",""), getShareBundle(data,"", false), null);
            }
        });
        // In icon mode, the comment icon is shown even when the count is empty or "0".
        if(commentNumDisplayMode == 1 && (TextUtils.isEmpty(itemBaseBean.getComment_num()) || TextUtils.equals("0",itemBaseBean.getComment_num()))){
            setViewVisibility(holder.comment_tv, View.VISIBLE);
        }
    }

    @Override
    protected void setVideoType(ListViewHolder holder) {
        // 直接判断drawable播放按钮
        String volume_code = itemBaseBean.getModule_id();
        // The play overlay is shown only when the module id is exactly "vod".
        if (!TextUtils.isEmpty(volume_code) && volume_code.equals("vod")) {
            setViewVisibility(holder.play_img, View.VISIBLE);
        } else {
            setViewVisibility(holder.play_img, View.GONE);
        }
    }

    @Override
    public void changeTextColorOfListener(TextView textView, int color) {

    }

    @Override
    protected boolean isReaded() {
        // Reports every item as not read.
        return false;
    }

    @Override
    public void resetView(ListViewHolder holder, BaseItemView baseView) {
        super.resetView(holder, baseView);
        // The image container takes the size from setImageSize. rl_image_layout must already be
        // set by initView.
        rl_image_layout.getLayoutParams().width = index_pic_width;
        rl_image_layout.getLayoutParams().height = index_pic_height;
        // A semi-transparent black overlay (0x66000000) with matching corner radius is drawn only
        // when indexPicRadian is non-zero.
        if(indexPicRadian != 0) {
            image_bg.setImageDrawable(ShapeUtil.getDrawable(indexPicRadian, 0x66000000));
        }
        // 综合列表需要重设播放量icon样式
        if (holder.comment_tv != null) {
            if (commentNumDisplayMode == 1) {
                // The text is cleared so that only the background icon shows, at a fixed 13 by 13.
                holder.comment_tv.setText("");
                holder.comment_tv.setBackgroundResource(com.zenbefen.android.factory.compbase.R.drawable.mix1_icon_41_comment);
                LinearLayout.LayoutParams layoutparam = (LinearLayout.LayoutParams) holder.comment_tv.getLayoutParams();
                if (layoutparam != null) {
                    layoutparam.width = Util.toDip(13f);
                    layoutparam.height = Util.toDip(13f);
                    holder.comment_tv.setLayoutParams(layoutparam);
                }
            }
        }
    }

    protected void itemGoto(ItemBaseBean dataBean) {
        super.itemGoto(dataBean);
        // After the base navigation, a "watch_vod" credit operation is triggered for every item
        // opened from this row, whatever its module.
        CCMemberCreditUtil.creditOpration("watch_vod", null);
    }

    @Override
    public void setVideoListener(final ListViewHolder holder, final View.OnClickListener listener, int postion) {
        // The inline video path is taken only when the item has a non-empty video URL and the
        // image view exists.
        if (holder.index_img != null && !TextUtils.isEmpty(itemBaseBean.getVideo())) {
            ListVideoBean videoBeanList = new ListVideoBean();
            videoBeanList.setUrl(itemBaseBean.getVideo());
            videoBeanList.setPosition(postion);
            videoBeanList.setColumnName(itemBaseBean.getColumn_name());
            videoBeanList.setTitle(itemBaseBean.getTitle());
            videoBeanList.setVideoId(itemBaseBean.getId());
            videoBeanList.setId(itemBaseBean.getId());
            // is_svideo takes priority. Otherwise the aspect "w:h" decides: "9:16" gives 9 < 16,
            // so vertical; "16:9" gives not vertical. A non-numeric part, or fewer than two parts,
            // leaves the orientation unset.
            if(!TextUtils.isEmpty(itemBaseBean.getIs_svideo())){
              // is_svideo取非空bool值
              videoBeanList.setIsVertical(ConvertUtils.toBoolean(itemBaseBean.getIs_svideo()));
            }else if(!TextUtils.isEmpty(itemBaseBean.getAspect())){
                // 判断宽高比
                String[] aspect = itemBaseBean.getAspect().split(":");
                if(aspect != null && aspect.length >= 2) {
                   if(Util.isNumeric(aspect[0]) && Util.isNumeric(aspect[1])){
                       // 宽小于高为竖屏
                       videoBeanList.setIsVertical(ConvertUtils.toInt(aspect[0]) < ConvertUtils.toInt(aspect[1]) ? true: false);
                   }

                }
            }
            // The bean is stored as the image's tag. The listener receives index_img, so it can
            // read the video data from there.
            holder.index_img.setTag(videoBeanList);

            holder.index_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(holder.index_img);
                    }

                    // The click report is sent after the listener, even when no listener was
                    // given.
                    HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getContentDataParams(context, itemBaseBean, String.valueOf(StatsEventType.click)));
                }
            });
        }else if (holder.index_img != null) {
            holder.index_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a video, a tap uses the base row click behaviour.
                    setListener(holder);
                }
            });
        }
    }

    public static String getTimeByLong(long stamp) {

        long finishTime = stamp;

        // Milliseconds are truncated to whole seconds. For example, 3725000 ms gives 3725 s, which
        // is 1 hour, then 125 s, which is 2 minutes, leaving 5 seconds: "01:02:05".
        int totalTime = (int) (finishTime / 1000);//秒

        int hour = 0;       // 时
        int minute = 0;     //分
        int second = 0;     //秒

        if (3600 <= totalTime) {
            hour = totalTime / 3600;
            totalTime = totalTime - 3600 * hour;
        }
        if (60 <= totalTime) {
            minute = totalTime / 60;
            totalTime = totalTime - 60 * minute;

        }
        // A negative total leaves all three parts at 0, so a negative stamp prints "00:00".
        if (0 <= totalTime) {
            second = totalTime;
        }

        StringBuilder sb = new StringBuilder();
        // The hour part is omitted when it is zero, so 59000 ms prints "00:59". Hours of 10 or
        // more are printed without padding.
        if(hour > 0) {
            if(hour < 10){
                sb.append("0").append(hour).append(":");
            }else{
                sb.append(hour).append(":");
            }
        }
        if(minute < 10){
            sb.append("0").append(minute).append(":");
        }else{
            sb.append(minute).append(":");
        }
        if(second < 10){
            sb.append("0").append(second);
        }else {
            sb.append(second);
        }

        return sb.toString();

    }

}
