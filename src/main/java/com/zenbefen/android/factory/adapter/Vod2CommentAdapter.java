/*
 * Binds comment rows for a list adapter, reusing each row's view holder through the view tag. Each
 * row shows an avatar loaded from its URL or a default drawable, a nickname that falls back to the
 * user name, the publish time and the content. An empty time or content is shown as blank text.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.modvodbase.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.util.DataConvertUtil;

/**
 * 类说明：评论
 */
public class Vod2CommentAdapter extends DataListAdapter {

    private Context mContext;

    public Vod2CommentAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A new row is inflated and its views are looked up once, then the holder is stored as the
        // tag; recycled rows read the holder back instead of searching the views again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.vod2_comment_item, null);
            holder.comment_avatar = convertView.findViewById(R.id.comment_avatar);
            holder.comment_item_name = (TextView) convertView.findViewById(R.id.comment_item_name);
            holder.comment_item_time = (TextView) convertView.findViewById(R.id.comment_item_time);
            holder.comment_item_content = (TextView) convertView.findViewById(R.id.comment_item_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final CommentBean bean = (CommentBean) items.get(position);
        if (!Util.isEmpty(bean.getAvatar())) {
            ImageLoaderUtil.loadingImg(mContext, bean.getAvatar(), holder.comment_avatar, R.drawable.info_user_avatar_right, Util.toDip(31), Util.toDip(31));
        } else {
            ThemeUtil.setImageResource(holder.comment_avatar, R.drawable.info_user_avatar_right);
        }

        // An empty nickname falls back to the user name, which is set as given even when it is
        // empty too.
        if (!Util.isEmpty(bean.getNickName())) {
            holder.comment_item_name.setText(bean.getNickName());
        } else {
            holder.comment_item_name.setText(bean.getUserName());
        }
        // pubTime must be a numeric string of seconds; appending "000" turns it into milliseconds,
        // so "1700000000" becomes 1700000000000 before formatting.
        holder.comment_item_time.setText(Util.isEmpty(bean.getPubTime()) ? "" :
                DataConvertUtil.getRefrshTime(Long.parseLong(bean.getPubTime() + "000"), "yyyy-MM-dd HH:mm"));
        holder.comment_item_content.setText(!Util.isEmpty(bean.getContent()) ? bean.getContent() : "");
        return convertView;
    }

    class ViewHolder {
        private CircleImageView comment_avatar;//头像
        private TextView comment_item_name;
        private TextView comment_item_time;
        private TextView comment_item_content;
    }
}
