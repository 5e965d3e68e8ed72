/*
 * Builds a comment row from the style-5 layout on top of CommentBaseView: after the base class
 * binds the item in setData, the round avatar is set to a headSize square and filled with the
 * default user image or the avatar URL through Glide.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.compcomment.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;

/**
 * Comment row of style 5: the common comment row with a round avatar.
 */
public class CommentStyle5 extends CommentBaseView {

    public CommentStyle5(Context context) {
        super(context);
        // A null root means the layout root's XML layout params are not applied; addView attaches
        // it with this container's default params.
        View v = LayoutInflater.from(context).inflate(R.layout.comment_item_style5, null);
        addView(v);
    }

    @Override
    public void initView() {
        super.initView();
        commentAvatar = (CircleImageView) findViewById(R.id.comment_avatar);
    }

    @Override
    public void setData(CommentBean item, int hotSize, int size, int position, boolean hotSupportEnable) {
        super.setData(item, hotSize, size, position, hotSupportEnable);
        if (commentAvatar == null || item == null) {
            return;
        }
        commentAvatar.getLayoutParams().width = headSize;
        commentAvatar.getLayoutParams().height = headSize;
        // A null or empty avatar URL shows the default image at once, also covering over an avatar
        // left from an earlier item.
        if (TextUtils.isEmpty(item.getAvatar())) {
            commentAvatar.setImageResource(R.drawable.comment_user_default);
        } else {
            // Until the URL loads the placeholder shows; override decodes the image to the same
            // headSize square the view was just sized to.
            Glide.with(getContext()).load(item.getAvatar())
                    .apply(new RequestOptions().placeholder(R.drawable.comment_user_default).override(headSize, headSize))
                    .into(commentAvatar);
        }
    }
}
