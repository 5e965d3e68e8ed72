/*
 * Spot list item with an avatar, user name, report time, one preview image or video thumbnail, and
 * a tap-through to a detail screen. setImageSize derives every size from the screen width and must
 * run before initView, which applies those sizes to the layout params after the base class binds
 * the shared widgets. setData fills the holder from a SpotBean and sets each widget's visibility
 * per item, so recycled views are reset. setListener opens a live or an ordinary detail page
 * depending on the bean's flags.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.modspotbase.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.DataConvertUtil;

public class SpotItemView0 extends SpotBaseItemView {
    /**
     * Height of the main content row; setImageSize sets it and initView applies it.
     */
    private int main_ll_height;

    public SpotItemView0(Context context) {
        super(context);
        init();
    }

    private void init() {
        // The layout is inflated with a null parent and added to this view, so this view wraps the
        // item layout.
        addView(LayoutInflater.from(mContext).inflate(R.layout.spot_view_item_0,null));
    }

    @Override
    public void setImageSize() {
        // The avatar is a tenth of Variable.WIDTH. A width of 1080 gives avatar_w 108, a content
        // row of 108 plus dip2px(50) tall, and a square preview of 108 plus toDip(46) on each
        // side. If this method has not run, all of these are still 0 when initView reads them.
        avatar_w = (int) (Variable.WIDTH*0.1);
        main_ll_height = avatar_w+ Util.dip2px(50);
        indexpic_h = avatar_w+Util.toDip(46);
        indexpic_w = avatar_w+Util.toDip(46);
    }

    @Override
    public void initView(SpotBaseItemViewHolder holder, View view,boolean showStatus) {
        super.initView(holder,view,showStatus);

        holder.view_item_main_ll = (LinearLayout) view.findViewById(R.id.view_item_main_ll);
        holder.view_item_title_tv_tip = (TextView) view.findViewById(R.id.view_item_title_tv_tip);
        holder.view_item_main_content_rl = (RelativeLayout) view.findViewById(R.id.view_item_main_content_rl);
        holder.view_item_userinfo_rl = (RelativeLayout) view.findViewById(R.id.view_item_userinfo_rl);
        holder.view_item_user_img = (CircleImageView) view.findViewById(R.id.view_item_user_img);
        holder.is_reporter =  (ImageView)view.findViewById(R.id.is_reporter);
        holder.is_reporter.setVisibility(View.GONE);//设置不显示角标
        holder.view_item_username_time_rl = (RelativeLayout) view.findViewById(R.id.view_item_username_time_rl);
        holder.view_item_user_name = (TextView) view.findViewById(R.id.view_item_user_name);
        holder.view_item_time_tv = (TextView) view.findViewById(R.id.view_item_time_tv);
        holder.view_item_content_iv = (ImageView) view.findViewById(R.id.view_item_content_iv);

        holder.view_item_content_play_iv = (ImageView) view.findViewById(R.id.view_item_content_play_iv);

        RelativeLayout.LayoutParams user_img_layoutParams = (RelativeLayout.LayoutParams) holder.view_item_user_img.getLayoutParams();
        user_img_layoutParams .height = avatar_w;
        user_img_layoutParams .width = avatar_w;
        holder.view_item_user_img.setLayoutParams(user_img_layoutParams );

        holder.view_item_user_name.getLayoutParams().width = avatar_w+Util.toDip(10);
        RelativeLayout.LayoutParams is_reporter_layoutParams = (RelativeLayout.LayoutParams) holder.is_reporter.getLayoutParams();
        // The badge is a quarter of the avatar's size. With avatar_w 108 it is 27 wide, and its
        // left margin of 108 - 27 + dip2px(4) places it 4 dp past the avatar's right edge.
        is_reporter_layoutParams.height = avatar_w/4;
        is_reporter_layoutParams.width = avatar_w/4;
        is_reporter_layoutParams.setMargins(avatar_w-is_reporter_layoutParams.width+Util.dip2px(4),0,0,0);
        holder.is_reporter.setLayoutParams(is_reporter_layoutParams);
        holder.view_item_main_content_rl.getLayoutParams().height = main_ll_height;
        holder.view_item_content_iv.getLayoutParams().height = indexpic_h;
        holder.view_item_content_iv.getLayoutParams().width = indexpic_w;
    }

    @Override
    public void setData(SpotBaseItemViewHolder holder, SpotBean spotBean) {
        super.setData(holder, spotBean);

        // A video pic titled "video" takes priority over the picture list; a video pic with a null
        // title falls through to the picture list.
        if (spotBean.getVideoPic() != null && "video".equals(spotBean.getVideoPic().getTitle())) {
            SpotUtil.loadImage(mContext, spotBean.getVideoPic(), holder.view_item_content_iv,
                    indexpic_w, indexpic_h, 0);
            // The play icon is hidden again in the picture-list branch, so a recycled view does
            // not keep it from an earlier video item.
            Util.setVisibility(holder.view_item_content_iv,View.VISIBLE);
            Util.setVisibility(holder.view_item_content_play_iv,View.VISIBLE);
        } else if (spotBean.getPicList() != null && spotBean.getPicList().size() > 0) {

            // Only the first entry of the picture list is loaded.
            SpotUtil.loadImage(mContext, spotBean.getPicList().get(0), holder.view_item_content_iv,
                    indexpic_w, indexpic_h, 0);
            Util.setVisibility(holder.view_item_content_iv,View.VISIBLE);
            Util.setVisibility(holder.view_item_content_play_iv,View.GONE);
        }else{
            Util.setVisibility(holder.view_item_content_play_iv,View.GONE);
            Util.setVisibility(holder.view_item_content_iv,View.GONE);
        }

        if (holder.view_item_content != null) {
            String content = "";
            if (!TextUtils.isEmpty(spotBean.getContent())) {
                content = spotBean.getContent();
            }
            holder.view_item_content.setText(content);
        }
        if (holder.view_item_time != null) {
            try {
                // create_time is in seconds and is multiplied by 1000 to get milliseconds:
                // "1500000000" becomes 1500000000000, which is formatted as month and day. A null
                // or non-numeric value throws NumberFormatException, and the time view is then
                // hidden.
                holder.view_item_time.setText(DataConvertUtil.getRefrshTime(Long.parseLong(spotBean.getCreate_time())*1000,
                        "MM月dd日"));
                holder.view_item_time.setVisibility(View.VISIBLE);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                holder.view_item_time.setVisibility(View.GONE);
            }
        }
        try {
            // report_create_time goes through the same conversion for the user row; a parse
            // failure hides only this view.
            holder.view_item_time_tv.setText(DataConvertUtil.getRefrshTime(Long.parseLong(spotBean.getReport_create_time())*1000,
                    "MM月dd日"));
            holder.view_item_time_tv.setVisibility(View.VISIBLE);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            holder.view_item_time_tv.setVisibility(View.GONE);
        }

        // This overrides the badge hidden in initView: an is_reporter value of "1" shows it, and
        // any other value hides it.
        if(TextUtils.equals(spotBean.getIs_reporter(),"1")){
            Util.setVisibility(holder.is_reporter,View.VISIBLE);
        }else{
            Util.setVisibility(holder.is_reporter,View.GONE);
        }
        // Passes the spot_touxiang drawable as the last argument, where the preview image calls
        // pass 0.
        SpotUtil.loadImage(mContext, spotBean.getLatest_avatar(), holder.view_item_user_img, avatar_w, avatar_w, R.drawable.spot_touxiang);
        // An empty user name hides the view instead of showing blank text.
        if (!TextUtils.isEmpty(spotBean.getLatest_user_name())) {
            Util.setVisibility(holder.view_item_user_name,View.VISIBLE);
            holder.view_item_user_name.setText(spotBean.getLatest_user_name());
        }else {
            Util.setVisibility(holder.view_item_user_name,View.GONE);
        }
    }

    @Override
    public void setListener(SpotBaseItemViewHolder holder, final SpotBean spotBean,boolean hasComment) {
        // The base setListener is empty. The click is attached to view_item_layout, the card body
        // that the base initView looks up.
        super.setListener(holder, spotBean,hasComment);

        holder.view_item_layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps navigate only when status is "1". The spot id goes into the bundle under
                // "id" for the detail screen.
                if(TextUtils.equals("1", spotBean.getStatus())){

                    Bundle bundle = new Bundle();
                    bundle.putString("id",spotBean.getId());
                    // An is_live_detail value of "1" opens the style named in
                    // attrs/spotLiveDetailStyle, defaulting to ModSpotDefaultLiveDetail; any other
                    // value opens ModSpotDefaultDetail. Both targets are joined with the module's
                    // sign.
                    if(!Util.isEmpty(spotBean.getIs_live_detail())&&TextUtils.equals("1", spotBean.getIs_live_detail())) {
                        String spotLiveDetailStyle = ConfigureUtils.getMultiValue(module_data, "attrs/spotLiveDetailStyle", "ModSpotDefaultLiveDetail");
                        Go2Util.goTo(mContext, Go2Util.join(sign, spotLiveDetailStyle, null), "", "",bundle);
                    }else {
                        Go2Util.goTo(mContext,Go2Util.join(sign, "ModSpotDefaultDetail", null),"","",bundle);
                    }
                }
            }
        });
    }
}
