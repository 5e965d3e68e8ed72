/*
 * Binds CommentBean items into comment rows showing avatar, name, time and text. Every field is
 * set on every bind, empty ones included, so a recycled row never keeps a previous comment's
 * values.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.modshortvideostyle12.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.DataConvertUtil;

/**
 * Comments of the video in its comment pop-up: avatar, name (nickname first), time and text.
 */
public class ShortVideo12CommentListAdapter extends BaseSimpleSmartRecyclerAdapter<CommentBean, RVBaseViewHolder> {

    public ShortVideo12CommentListAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.short_video12_comment_item, parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isScrolling) {
        super.onBindViewHolder(holder, position, isScrolling);
        CommentBean bean = items.get(position);
        ImageView avatar = (ImageView) holder.retrieveView(R.id.short12_comment_avatar);
        TextView name = (TextView) holder.retrieveView(R.id.short12_comment_name);
        TextView time = (TextView) holder.retrieveView(R.id.short12_comment_time);
        TextView content = (TextView) holder.retrieveView(R.id.short12_comment_content);
        // An empty avatar address clears the image so the recycled row's old picture does not
        // stay; a non-empty address is loaded at Util.toDip(31) each way.
        if (!Util.isEmpty(bean.getAvatar())) {
            ImageLoaderUtil.loadingImg(mContext, bean.getAvatar(), avatar, Util.toDip(31), Util.toDip(31));
        } else {
            avatar.setImageDrawable(null);
        }
        // The nickname is shown when it is not empty; otherwise the user name is shown as it is.
        name.setText(!Util.isEmpty(bean.getNickName()) ? bean.getNickName() : bean.getUserName());
        // pubTime is read as seconds: appending "000" makes milliseconds as text before parsing,
        // e.g. "1600000000" becomes 1600000000000, which is then formatted as yyyy-MM-dd HH:mm. A
        // value that is not all digits makes Long.parseLong throw NumberFormatException.
        time.setText(Util.isEmpty(bean.getPubTime()) ? "" :
                DataConvertUtil.getRefrshTime(Long.parseLong(bean.getPubTime() + "000"), "yyyy-MM-dd HH:mm"));
        content.setText(!Util.isEmpty(bean.getContent()) ? bean.getContent() : "");
    }
}
