/*
 * Holds public references to the views of one list row so binding code can reach them without
 * repeated lookups. The constructor only passes the item view to RVBaseViewHolder and assigns none
 * of these fields, so each one stays null until code outside this class sets it.
 */
package com.zenbefen.android.factory.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;

public class ListViewHolder extends RVBaseViewHolder {
    public View top_line;
    public LinearLayout video_view;
    public NoScrollGridView gridView;
    /**
     * Nothing here ties a field to a layout id. Which of these fields are non-null depends
     * entirely on the code that binds this holder, so readers should not assume any of them is
     * set.
     */
    public TextView keywords_tv, time_tv, source_tv, author_tv, title_tv, title_tv1, title_tv2;
    public TextView click_tv, comment_tv, img_type_tv;
    public ImageView pic_1, pic_2, pic_3, index_img;
    public ImageView play_img;
    public TextView vodtime_tv, location_city, column_tv;

    public TextView tvSubscribe64, tvBrief64, tvNickName64;

    public ImageView mark_icon;
    public TextView mark_tv, mark_ding, mark_ad, item_duration, item_like_num_tv, mix_is_top_tv;
    public ImageView item_spot_time_img, item_spot_type_img, item_like_iv, mark_more_icon;
    public TextView item_spot_type;
    public TextView item_spot_time;
    public LinearLayout item_title_layout;
    public TextView tuji_num, click_num_tv, comment_num_tv;

    public ImageView header_left_icon, left_mark_icon, dialog_show_img;
    public TextView  left_click_num_tv, left_comment_num_tv, mTvShare, mTvShareNum;
    public View bottom_line;
    public RelativeLayout index_layout;
    public LinearLayout pics_layout, pics_layout1, pics_layout2, content_layout, list_item_comment_layout, list_item_new_bottom_layout, mix_bottom_left_container;
    public LinearLayout mix_bottom_right_contianer, list_item_bottom_layout;
    public ImageView mix_delete_like_iv;
    public CircleImageView list_item_bottom_head_image;
    public TextView history_tuji_num, list_item_bottom_source;
    public ImageView history_play_img, mix_item_listen_mark;
    public TextView content_duanzi;
    public RecyclerView content_recyclerview;
    public TextView item_tag_tv;
    public TextView brief_tv;
    public TextView header_left_title;
    public TextView action_prise_num;
    public ImageView action_more, action_prise;
    public RoundedImageView header_img_tag;

    public RelativeLayout indexPicLayout64;

    public LinearLayout shareLayout64;
    public TextView shareNum64;

    public ImageView ivAvatar64;

    public LinearLayout commentLayout64, praiseLayout64;
    public TextView commentNum64, praiseNum64;
    public ImageView praiseImg64;

    /**
     * itemView is handed to the base holder unchanged. No findViewById runs here, so creating the
     * holder is cheap but leaves every field unset.
     */
    public ListViewHolder(View itemView) {
        super(itemView);
    }
}
