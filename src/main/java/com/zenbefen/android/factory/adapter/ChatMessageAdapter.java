/*
 * Fills one row of the message list for each MessageBean in the inherited items list, reusing the
 * recycled row when there is one. A row's tap listener is set again on every bind, so a tap always
 * uses the bean now shown in that row. Tapping builds the user id and name into parameters, joins
 * them onto relatedDirectMessageDetail and opens the result.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.MessageBean;
import com.zenbefen.android.factory.compwidget.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ViewHolder;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * "My messages" tab of the message centre: one row per person who wrote to the user (avatar, name,
 * last message, time, unread count); a tap opens the conversation in the module that
 * relatedDirectMessageDetail names.
 */
public class ChatMessageAdapter extends DataListAdapter {

    private Context context;
    private LayoutInflater mInflater;
    private String sign;
    private String relatedDirectMessageDetail;

    public ChatMessageAdapter(Context context, String sign, String relatedDirectMessageDetail) {
        this.context = context;
        this.sign = sign;
        // Route of the conversation screen; each tap adds the row's parameters to it.
        this.relatedDirectMessageDetail = relatedDirectMessageDetail;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new row is inflated only when no recycled row is passed in.
            convertView = mInflater.inflate(R.layout.chat_message_item, null);
        }
        final MessageBean bean = (MessageBean) items.get(position);
        ImageView avatar = (ImageView) ViewHolder.getView(convertView, R.id.chat_message_avatar);
        TextView name = (TextView) ViewHolder.getView(convertView, R.id.chat_message_name);
        TextView content = (TextView) ViewHolder.getView(convertView, R.id.chat_message_content);
        TextView time = (TextView) ViewHolder.getView(convertView, R.id.chat_message_time);
        TextView unread = (TextView) ViewHolder.getView(convertView, R.id.chat_message_unread);
        ImageLoaderUtil.loadingImg(context, bean.getAvatar(), avatar);
        name.setText(bean.getUser_name());
        content.setText(bean.getContent());
        time.setText(bean.getCreate_time());
        // The badge shows only for a non-empty count other than "0"; for example, "3" shows and ""
        // or "0" hide it.
        boolean hasUnread = !TextUtils.isEmpty(bean.getUnread_num()) && !TextUtils.equals("0", bean.getUnread_num());
        unread.setText(bean.getUnread_num());
        Util.setVisibility(unread, hasUnread ? View.VISIBLE : View.GONE);
        convertView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The user id and the name (sent as "title") are the parameters joined onto the
                // route before it is opened.
                Map<String, String> params = new HashMap<>();
                params.put("user_id", bean.getUser_id());
                params.put("title", bean.getUser_name());
                Go2Util.goTo(context, Go2Util.join(relatedDirectMessageDetail, "", params), "", "", null);
            }
        });
        return convertView;
    }
}
