/*
 * Binds Comment items into comment rows of a quick-adapter list, each with a round head image,
 * name, time, content and a nested list of replies. A null item renders a no-comment placeholder
 * instead of the comment container. Head images are fetched through Glide at a fixed size and
 * drawn in rounded form by a custom bitmap target.
 */
package com.zenbefen.android.hz24.adapter.news;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyterel.lib.util.DensityUtils;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.adapter.NewReplyAdapter;
import com.zenbefen.android.hz24.data.Comment;
import com.zenbefen.android.hz24.util.BitmapUtil;

import java.util.List;

public class NewsCommentAdapter extends BaseQuickAdapter<Comment, BaseViewHolder> {

    public NewsCommentAdapter(@Nullable List<Comment> data) {
        super(R.layout.infor_comment_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Comment item) {
        if (item != null) {
            String icon =item.getUserportrait();
            // When there is no portrait URL any pending load is cleared and the image emptied, so a
            // recycled row does not keep an earlier user's head.
            ImageView headView = helper.getView(R.id.iv_head);
            if(TextUtils.isEmpty(icon)){
                Glide.with(mContext).clear(headView);
                headView.setImageResource(R.drawable.placeholder_hz24);
            }
            // An empty but non-null URL still reaches LoadHeadImage, which returns at once; the
            // 27dp side is converted to pixels so the request size matches the view on any screen
            // density.
            if(icon!=null){
                LoadHeadImage(mContext,icon,DensityUtils.dp2px(mContext,27.0F),DensityUtils.dp2px(mContext,27.0F),(ImageView)helper.getView(R.id.iv_head));
            }
            // setGone shows a view when its flag is true and hides it otherwise, so the reply list
            // appears only when the comment has at least one reply; clicks on the container go to
            // the adapter's child-click listener.
            helper.setText(R.id.tv_name, item.getUsername())
                    .setText(R.id.tv_time, item.getCreatetime())
                    .setText(R.id.tv_content, item.getContent())
                    .setGone(R.id.reply_recycler, (item.getCommentlist() != null&& item.getCommentlist().size()>0))
                    .setGone(R.id.container, true)
                    .setGone(R.id.iv_no_comment, false)
                    .addOnClickListener(R.id.container);
            RecyclerView recyclerView = helper.getView(R.id.reply_recycler);
            // A new layout manager and NewReplyAdapter are set on every bind, so a recycled row
            // always shows the replies of its current comment.
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            recyclerView.setAdapter(new NewReplyAdapter(R.layout.item_reply, item.getCommentlist()));
        } else {
            helper.setGone(R.id.container, false)
                    .setGone(R.id.iv_no_comment, true);
        }
    }
    /**
     * 加载头像
     */
    public void LoadHeadImage(Context context, String url, int width, int height, final ImageView headImage) {

        // Returns before starting any request when the URL is empty or there is no view to load
        // into.
        if(TextUtils.isEmpty(url) || null == headImage)
            return;

        Glide.with(context)
                .asBitmap()
                .load(url)
                .override(width, height)
                .centerCrop()
                .into(new BitmapImageViewTarget(headImage) {

                    @Override
                    protected void setResource(Bitmap resource) {
                        // The decoded bitmap is passed through BitmapUtil.getRoundBitmap and drawn
                        // with FIT_XY, so the processed image fills the view instead of following
                        // the view's own scale type.
                        if(null != resource && null != view) {
                            view.setScaleType(ImageView.ScaleType.FIT_XY);
                            view.setImageBitmap(BitmapUtil.getRoundBitmap(resource));
                        }
                    }
                });
    }

}
