/*
 * Plain holder of the views of one report row: public fields and no logic. Every method of
 * SpotBaseItemI that binds a row takes it as its first argument, so one lookup serves all later
 * binds. Fields a layout lacks stay null, so code that binds them should check first.
 */
package com.zenbefen.android.factory.views;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;

/**
 * The views of one report (spot) row, filled in by the row view that looks them up; views a
 * layout lacks stay null.
 */
public class SpotBaseItemViewHolder {
    public ImageView is_reporter;
    public TextView spot_audio_time;
    public ImageView view_item_1_iv1;
    public ImageView view_item_1_iv2;
    public ImageView view_item_1_iv3;
    public FrameLayout view_item_1_iv3_fl;
    public LinearLayout view_item_comment_audio_layout;
    public LinearLayout view_item_comment_content_layout;
    public LinearLayout view_item_comment_pic_layout;
    public TextView view_item_content;
    public ImageView view_item_content_iv;
    public ImageView view_item_content_play_iv;
    public TextView view_item_img_num;
    public LinearLayout view_item_layout;
    public RelativeLayout view_item_list_v_layout;
    public ImageView view_item_list_vimg;
    public ImageView view_item_list_vimg_play;
    public RelativeLayout view_item_main_content_rl;
    public LinearLayout view_item_main_ll;
    public LinearLayout view_item_main_top_ll;
    public LinearLayout view_item_report_audio_ll;
    public ImageView view_item_report_img_iv;
    public LinearLayout view_item_report_img_ll;
    public LinearLayout view_item_report_topic_ll;
    public RelativeLayout view_item_report_video_img_rl;
    public ImageView view_item_report_view_item_1_iv1;
    public ImageView view_item_report_view_item_1_iv2;
    public ImageView view_item_report_view_item_1_iv3;
    public FrameLayout view_item_report_view_item_1_iv3_fl;
    public ImageView view_item_report_vimg_play;
    public TextView view_item_status;
    public TextView view_item_time;
    public TextView view_item_time_tv;
    public TextView view_item_title;
    public TextView view_item_title_tv_tip;
    /**
     * Typed as CircleImageView rather than ImageView, so the view found for the user picture must
     * be of that type.
     */
    public CircleImageView view_item_user_img;
    public TextView view_item_user_name;
    public RelativeLayout view_item_userinfo_rl;
    public RelativeLayout view_item_username_time_rl;
    /**
     * Typed as plain View, so any kind of view in the layout can fill these two.
     */
    public View view_item_bottom_line;
    public View view_item_top_view;
}
