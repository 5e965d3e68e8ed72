/*
 * Bottom popup listing comments for a vertical video, sized to 72% of the screen height and the
 * full width. The constructor inflates the layout, sets up a SmartRecyclerViewLayout with pull
 * refresh and pull load disabled plus its adapter, and configures the window. showData then fills
 * the count header and replaces the adapter rows. The close icon dismisses the popup, and the
 * create-comment row forwards to OnActionListener once showData has supplied a detail bean.
 */
package com.zenbefen.android.factory.views;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.VerticalVideoCommentAdapter;
import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;

public class VerticalVideoCommentPop extends PopupWindow {

    private Activity                mContext;
    private ArrayList<CommentBean> commentList;
    private TextView comment_count_tv;
    private ImageView comment_close_iv;
    private String sign;
    /**
     * The adapter is created inside the constructor, before this setter can be called, so it
     * receives the field's initial null.
     */
    public void setSign(String sign){
        this.sign = sign;

    }

    private LinearLayout create_comment_layout;

    private NewsDetailBean detailBean;
    private OnActionListener onCommentClick;

    private SmartRecyclerViewLayout smartRecyclerViewLayout;
    private VerticalVideoCommentAdapter commentAdapter;

    public VerticalVideoCommentPop(Activity context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public void setOnCommentClick(OnActionListener onHorizontalAction) {
        this.onCommentClick = onHorizontalAction;
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.vertical_video_comment_layout, null);

        comment_count_tv = (TextView) view.findViewById(R.id.short_video_comment_count_tv);
        comment_close_iv = (ImageView) view.findViewById(R.id.short_video_comment_close_iv);
        create_comment_layout = (LinearLayout) view.findViewById(R.id.short_video_create_comment_layout);


        smartRecyclerViewLayout = (SmartRecyclerViewLayout) view.findViewById(R.id.smartRecyclerViewLayout);
        smartRecyclerViewLayout.setPullLoadEnable(false);
        smartRecyclerViewLayout.setPullRefreshEnable(false);
        // Gives the list an opaque dark background and an empty-state tip with no image.
        smartRecyclerViewLayout.setViewBackGround(0XFF1A1A1A);
        smartRecyclerViewLayout.setEmpty_tip(ResourceUtils.getString(mContext, R.string.vertical_video_comment_empty));
        smartRecyclerViewLayout.hideEmptyImg();

        commentAdapter = new VerticalVideoCommentAdapter(mContext,sign);
        smartRecyclerViewLayout.setAdapter(commentAdapter);
        smartRecyclerViewLayout.startRefresh();


        setContentView(view);
        // Height is truncated to an int; for example, a screen height of 1920 gives 1382.
        setHeight((int) (Variable.HEIGHT * 0.72));
        setWidth(Variable.WIDTH);
        setOutsideTouchable(true);//// 控制点击弹窗外面区域，弹窗消失操作
        setAnimationStyle(R.style.comment_pop_anim_style);
        // A fully transparent background drawable, so only the inflated layout's own colours show.
        setBackgroundDrawable(new ColorDrawable(0X00));//背景全透明
        setListener();

    }

    /**
     * Stores the bean and list for later clicks. With null data the count header is left as it
     * was. A parsed count of zero or less is shown as "0". The adapter is always cleared, so
     * passing null or an empty list empties the visible comments.
     */
    public void showData(NewsDetailBean data, ArrayList<CommentBean> list) {
        this.detailBean = data;
        this.commentList = list;

        if (data != null) {
            String commentCount = data.getComm_num();
            if (ConvertUtils.toInt(commentCount) <= 0) {
                commentCount = "0";
            }
            Util.setTextView(comment_count_tv, mContext.getResources().getString(R.string.vertical_video_comment_num, commentCount));

        }
        commentAdapter.clearData();
        if (commentList != null && commentList.size() > 0) {
            commentAdapter.appendData(commentList);
        }
        smartRecyclerViewLayout.showData(false);

    }


    private void setListener() {
        /**
         * 关闭视频评论弹窗
         */
        comment_close_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        /**
         * 发布评论
         */
        create_comment_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comment action is ignored until showData has supplied a non-null detail
                // bean; the listener itself is optional.
                if (detailBean == null) {
                    return;
                }
                if (onCommentClick != null) {
                    onCommentClick.onCommentClick();
                }
            }

        });
    }
    /**
     * Notified when the user asks to write a comment.
     */
    public interface OnActionListener {
        void onCommentClick();
    }

}
