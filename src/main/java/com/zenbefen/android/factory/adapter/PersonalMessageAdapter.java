/*
 * Renders personal messages as rows with date, title and content, using the items list inherited
 * from DataListAdapter. Each row's click opens the message's outlink through Go2Util, but only
 * when the link is present and does not begin with "message"; otherwise the click does nothing.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.MessageBean;
import com.zenbefen.android.factory.compwidget.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ViewHolder;

import java.util.Map;

public class PersonalMessageAdapter extends DataListAdapter {

    private Context context;
    private LayoutInflater mInflater;
    private Map<String, String> module_data;

    public PersonalMessageAdapter(Context context, Map<String, String> moudle_data) {
        this.module_data = moudle_data;
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused; each bind rewrites all three texts and the click listener, so
        // nothing from the previous message remains.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.personal_message_item, null);
        }
        // Entries in items are expected to be MessageBean; the bean is final so the click listener
        // can read it.
        final MessageBean bean = (MessageBean) items.get(position);
        TextView message_date = (TextView) ViewHolder.getView(convertView, R.id.message_date);
        TextView message_title = (TextView) ViewHolder.getView(convertView, R.id.message_title);
        TextView message_content = (TextView) ViewHolder.getView(convertView, R.id.message_content);
        message_date.setText(bean.getCreate_time_show());
        message_title.setText(bean.getTitle());
        message_content.setText(bean.getContent());
        convertView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // For example an outlink "message/12" is ignored, while any other non-empty link
                // is opened with empty title and extra arguments.
                if (!Util.isEmpty(bean.getOutlink()) && !bean.getOutlink().startsWith("message")) {
                    Go2Util.goTo(context, "", bean.getOutlink(), "", null);
                }
            }
        });

        return convertView;
    }

}
