/*
 * Shows a title bar, a search field and a ListView backed by NumDetailAdapter. Because the
 * adapter's count is zero, the list shows no rows. The search field gets an OnMyTextWatcher that
 * overrides only onTextChanged. The title bar's back action closes the screen.
 */
package com.zenbefen.android.hz24.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.listener.OnMyTextWatcher;
import com.zenbefen.android.hz24.view.CommonTitlebar;

/**
 * 搜索区纵队号码
 */
public class LocationNumberDetailActivity extends BaseActivity {

    // 头部标题栏
    private CommonTitlebar mCommonTitlebar;
    // 搜索
    private EditText mSearchEt;
    // 列表
    private ListView mDetailLv;
    // 适配器
    private NumDetailAdapter mNumDetailAdapter;
    @Override
    protected void setBaiduTitle() {
        baiduTitle = "";
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_number_detail_layout);
        findViews();
        addListeners();
        initViews();
    }

    private void findViews() {
        mCommonTitlebar = (CommonTitlebar) findViewById(R.id.titlebar);
        mSearchEt = (EditText) findViewById(R.id.et_search);
        mDetailLv = (ListView)findViewById(R.id.lv_detail_item);
    }

    private void addListeners() {
        mCommonTitlebar.setLeftTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 列表项的点击事件
        mDetailLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        // 搜索的监听
        mSearchEt.addTextChangedListener(new OnMyTextWatcher(){

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    /**
     * The adapter is created after the listeners are added and set on the list here.
     */
    private void initViews() {
        mNumDetailAdapter = new NumDetailAdapter();
        mDetailLv.setAdapter(mNumDetailAdapter);
    }

    class NumDetailAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // With a count of 0, the ListView asks for no rows, so getView is not called.
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The holder caches the row's image, name, phone number and call button so that
            // recycled rows skip the lookups.
            class ViewHold{
                private ImageView image;
                private TextView name;
                private TextView phonenumber;
                private ImageButton phone;
            }
            ViewHold holder;
            if(convertView == null){
                holder = new ViewHold();
                // Inflating with a null root means the row's root layout_ attributes are not
                // applied until the ListView lays it out with its own params.
                convertView = LayoutInflater.from(LocationNumberDetailActivity.this).inflate(R.layout.location_number_detail_item, null);
                holder.image = (ImageView) convertView.findViewById(R.id.iv_number);
                holder.name =(TextView)convertView.findViewById(R.id.tv_name);
                holder.phonenumber = (TextView) convertView.findViewById(R.id.tv_phone_number);
                holder.phone =  (ImageButton) convertView.findViewById(R.id.ib_phone);
                convertView.setTag(holder);
            }else{
                //需要重复使用
                holder = (ViewHold)convertView.getTag();
            }
            return convertView;
        }
    }
}
