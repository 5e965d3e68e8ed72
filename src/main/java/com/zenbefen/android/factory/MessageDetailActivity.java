/*
 * Shows one message's title, time and detail text, taken from the UserMessageBean stored in the
 * activity's bundle under the MSGBEAN key.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.UserMessageBean;
import com.zenbefen.android.factory.compwidget.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MessageDetailActivity extends BaseSimpleActivity {
    public static String MSGBEAN = "MSGBEAN";

    private UserMessageBean msgBean;
    private TextView mTitle, mTime, mContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_detail_layout);
        msgBean = (UserMessageBean) bundle.getSerializable(MSGBEAN);
        initView();
        setDate();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("消息详情");
    }

    private void initView() {
        mTitle = (TextView) findViewById(R.id.message_detail_title);
        mTime = (TextView) findViewById(R.id.message_detail_time);
        mContent = (TextView) findViewById(R.id.message_detail_content);

    }

    private void setDate() {
        // Without a bean the three views keep whatever the layout gives them.
        if (msgBean != null) {
            mTitle.setText("" + msgBean.getTitle());

            String msgTime;
            try {
                // The stored time is read as seconds since the epoch and multiplied by 1000 for
                // Date, then shown as year-month-day hour:minute in the device's default time
                // zone.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                msgTime = simpleDateFormat.format(new Date(Long.parseLong(msgBean.getTime()) * 1000));
            } catch (Exception e) {
                // A value that is not a number, such as "abc", is shown unchanged instead of a
                // formatted date.
                msgTime = msgBean.getTime();
            }

            mTime.setText("" + msgTime);
            mContent.setText("" + msgBean.getDetail());

        }
    }


}
