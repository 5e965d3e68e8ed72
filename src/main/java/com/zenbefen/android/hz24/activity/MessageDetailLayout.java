/*
 * Shows one message whose text arrives in the info intent extra. On opening, it passes the id
 * extra to MessageDao.changeMessage to update that stored message. Leaving by the title back
 * button or the hardware back key both set RESULT_OK before finishing, so the caller gets the same
 * result either way.
 */
package com.zenbefen.android.hz24.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.db.dao.MessageDao;

import java.sql.SQLException;

public class MessageDetailLayout extends BaseActivity {
    @Override
    protected void setBaiduTitle() {
    }

    private FrameLayout mCancelBtn;
    private TextView mMessage;
    private MessageDao messageDao;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_detail_layout);
        try {
            messageDao = new MessageDao(AppApplication.mDatabaseIHangZhou);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // findViews must come first, since initViews sets the click listener and text on the views
        // it finds.
        findViews();
        initViews();

        try {
            messageDao.changeMessage(getIntent().getStringExtra("id"));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    private void findViews() {
        mCancelBtn = (FrameLayout) findViewById(R.id.title_back);
        mMessage = (TextView) findViewById(R.id.message_info);
    }

    private void initViews() {
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageDetailLayout.this.setResult(Activity.RESULT_OK);
                MessageDetailLayout.this.finish();
            }
        });
        mMessage.setText(getIntent().getStringExtra("info"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled like the title button, so the caller gets RESULT_OK instead of the
        // default RESULT_CANCELED.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            this.setResult(Activity.RESULT_OK);
            MessageDetailLayout.this.finish();
            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }


}
