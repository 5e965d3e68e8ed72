/*
 * Shows the comment list for one short video in a bottom popup and opens the comment-writing
 * screen. The constructor inflates the layout, turns off pull-to-refresh and load-more, sizes the
 * popup, and wires the close and create-comment clicks. setData supplies the video bean and its
 * comments: it stores the bean, replaces the adapter contents and shows the list. The
 * create-comment click and getCloudBean both read the stored bean, so creating a comment does
 * nothing until setData has passed a non-null bean.
 */
package com.zenbefen.android.factory.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.ShortVideo12CommentListAdapter;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.ShortVideo12Bean;
import com.zenbefen.android.factory.modshortvideostyle12.R;
import com.zenbefen.android.factory.util.ShortVideo12Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;

public class ShortVideo12CommentPop extends PopupWindow {

    private TextView short_video1_comment_count_tv;
    private ImageView short_video1_comment_close_iv;
    private LinearLayout short_video1_create_comment_layout;
    private SmartRecyclerViewLayout smartRecyclerViewLayout;

    private Activity mContext;
    private ShortVideo12Bean shortVideoBean;
    private ShortVideo12CommentListAdapter commentAdapter;
    /**
     * Passed unchanged to ShortVideo12Go2Util.goToCreateComment; nothing else here reads it.
     */
    private String sign;

    public ShortVideo12CommentPop(Activity context, String sign) {
        super(context);
        this.mContext = context;
        this.sign = sign;
        initView();
    }

    private void initView() {
        View layout = LayoutInflater.from(mContext).inflate(R.layout.short_video12_comment_layout, null);

        short_video1_comment_count_tv = layout.findViewById(R.id.short_video_comment_count_tv);
        short_video1_comment_close_iv = layout.findViewById(R.id.short_video_comment_close_iv);
        short_video1_create_comment_layout = layout.findViewById(R.id.short_video_create_comment_layout);
        smartRecyclerViewLayout = layout.findViewById(R.id.smartRecyclerViewLayout);

        smartRecyclerViewLayout.setPullLoadEnable(false);
        smartRecyclerViewLayout.setPullRefreshEnable(false);
        // ARGB value with alpha ff, so the list background is an opaque dark gray.
        smartRecyclerViewLayout.setViewBackGround(0xff1a1a1a);
        smartRecyclerViewLayout.setEmpty_tip(ResourceUtils.getString(mContext, R.string.short_video_comment_empty));
        smartRecyclerViewLayout.hideEmptyImg();

        commentAdapter = new ShortVideo12CommentListAdapter(mContext);
        smartRecyclerViewLayout.setAdapter(commentAdapter);
        // Starts a refresh before any comments exist; setData later calls showData on the same
        // layout after filling the adapter.
        smartRecyclerViewLayout.startRefresh();

        setContentView(layout);
        // Height is 72% of Variable.HEIGHT, truncated to an int. For example, 1920 * 0.72 = 1382.4
        // becomes 1382.
        setHeight((int) (Variable.HEIGHT * 0.72));
        setWidth(Variable.WIDTH);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.mypopwindow_anim_12_style);
        // ColorDrawable(0) is fully transparent, so only the inflated layout is visible.
        setBackgroundDrawable(new ColorDrawable(0));

        setListener();
    }

    /**
     * A null bean leaves the count text unchanged but is still stored, which disables
     * create-comment. A null or empty list leaves the adapter empty, so the empty tip set in
     * initView is what shows.
     */
    public void setData(ShortVideo12Bean shortVideo12Bean, ArrayList<CommentBean> list) {
        this.shortVideoBean = shortVideo12Bean;

        if (shortVideo12Bean != null) {
            Util.setTextView(short_video1_comment_count_tv,
                    mContext.getResources().getString(R.string.short_video_comment_num, shortVideo12Bean.getCommentNum()));
        }
        // Clearing first makes each call replace the list rather than add to it, so reopening the
        // popup for another video does not mix in the previous video's comments.
        commentAdapter.clearData();
        if (list != null && list.size() > 0) {
            commentAdapter.appendData(list);
        }
        smartRecyclerViewLayout.showData(false);
    }

    private void setListener() {
        short_video1_comment_close_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        short_video1_create_comment_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guards clicks made before setData, or after setData was given a null bean.
                if (shortVideoBean == null) return;

                Bundle bundle = new Bundle();
                bundle.putString("content_id", shortVideoBean.getId());
                // A null or empty title is sent as "".
                bundle.putString("content_title", TextUtils.isEmpty(shortVideoBean.getTitle()) ? "" : shortVideoBean.getTitle());
                bundle.putString("app_uniqueid", "shortvideo");
                bundle.putString("mod_uniqueid", "shortvideo");
                // shortVideoBean is non-null at this point, so getCloudBean returns a filled bean
                // here.
                bundle.putSerializable("CloudStatisticsbean", getCloudBean(shortVideoBean));
                ShortVideo12Go2Util.goToCreateComment(mContext, sign, bundle);
            }
        });
    }

    /**
     * Returns null for null input. Otherwise it copies the id, title, sort id (as column id),
     * column name and create time (as publish time), and sets the bundle id to "shortvideo" and
     * the statistics sign and content type to "default".
     */
    public static CloudStatisticsShareBean getCloudBean(ShortVideo12Bean shortVideoBean) {
        CloudStatisticsShareBean shareBean = null;
        if (shortVideoBean != null) {
            shareBean = new CloudStatisticsShareBean();
            shareBean.setId(shortVideoBean.getId());
            shareBean.setBundle_id("shortvideo");
            shareBean.setTitle(shortVideoBean.getTitle());
            shareBean.setColumn_id(shortVideoBean.getSortId());
            shareBean.setColumn_name(shortVideoBean.getColumnName());
            shareBean.setPublish_time(shortVideoBean.getCreateTime());
            shareBean.setStsatis_sign("default");
            shareBean.setContent_type("default");
        }
        return shareBean;
    }
}
