/*
 * Shows one message: the text passed in the "info" extra goes into a TextView, and a list below it
 * always shows five rows of the item layout. Leaving by the title back button or by the back key
 * both set RESULT_OK and finish. A MessageDao is opened on the app database when the activity is
 * created; if its constructor throws, the error is printed and the field stays null.
 */
package com.zenbefen.android.hz24.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.db.dao.MessageDao;

import java.sql.SQLException;

/**
 * 消息详细页面activity
 */
public class MessageDetailActivity extends BaseActivity {


    private FrameLayout mCancelBtn;
    private TextView mMessage;
    private ListView mInfoLv;
    private InfoAdapter mInfoAdapter;
    /**
     * Stays null if the constructor throws SQLException.
     */
    private MessageDao messageDao;

    /**
     * 创建activity
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_detail_layout);
        try {
            // The exception is only printed, so the page still opens.
            messageDao = new MessageDao(AppApplication.mDatabaseIHangZhou);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        findViews();
        addListeners();
        // Runs after findViews, because it sets the adapter on the list view looked up there.
        initViews();
    }

    /**
     * 页面名
     */
    @Override
    protected void setBaiduTitle() {
        // Sets the page name kept in the baiduTitle field inherited from BaseActivity.
        baiduTitle = "消息详细";
    }

    /**
     * 显示activity
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * activity失去焦点
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 绑定控件
     */
    private void findViews() {
        mCancelBtn = (FrameLayout) findViewById(R.id.title_back);
        mMessage= (TextView) findViewById(R.id.message_info);
        mInfoLv= (ListView) findViewById(R.id.lv_info);
    }

    /**
     * 添加监听器
     */
    private void addListeners() {
        //退出消息页面
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller gets RESULT_OK however the page is closed.
                setResult(RESULT_OK);
                MessageDetailActivity.this.finish();
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initViews() {
        mInfoAdapter=new InfoAdapter();
        mInfoLv.setAdapter(mInfoAdapter);
        // A missing or empty "info" extra leaves the layout's own text in place.
        String info=getIntent().getStringExtra("info");

        if(!TextUtils.isEmpty(info)){
            mMessage.setText(info);
        }
    }
/**
 * 添加按键事件
 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handled the same way as the title back button; returning true consumes the key so the
        // default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            MessageDetailActivity.this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * adapter
     */
    class InfoAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            // Always five rows, whatever the message contains.
            return 5;
        }

        @Override
        public Object getItem(int position) {
            // Rows carry no data objects, so getItem gives null and getItemId gives 0.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHold viewHold=null;
            if (convertView==null){
                viewHold=new ViewHold();
                convertView=View.inflate(MessageDetailActivity.this,R.layout.message_detail_item,null);
                // The holder's fields are never filled, so each row shows the item layout exactly
                // as it was inflated.
                convertView.setTag(viewHold);
            }else {
                viewHold= (ViewHold) convertView.getTag();
            }
            return convertView;
        }
        class ViewHold{
            private ImageView mHeadIv;
            private TextView mTimeTv;
            private TextView mContentTv;


        }
    }
}
