/*
 * Shows a title bar, a search field, a ListView on the left and a GridView for content. Each list
 * gets its own inner BaseAdapter. The adapters report a fixed number of rows and inflate one item
 * layout per row. A row view is reused through a holder stored in the view's tag. The back action
 * in the title bar closes the screen.
 */
package com.zenbefen.android.hz24.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.view.CommonTitlebar;

/**
 * 区纵队号码
 */
public class LocationNumberActivity extends BaseActivity {

    // 头部标题栏titlebar
    private CommonTitlebar mCommonTitlebar;
    // 搜索
    private EditText mSearcEt;
    // 左侧部分
    private ListView mItemLv;
    // 内容
    private GridView mContentGv;
    // 左侧ListView的adapter
    private ItemAdapter mItemAdapter;
    // content里面
    private ContentAdapter mContentAdapter;
    @Override
    protected void setBaiduTitle() {
        baiduTitle = "";
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_number_layout);
        findViews();
        addListeners();
        initViews();
    }

    private void findViews() {
        mCommonTitlebar = (CommonTitlebar) findViewById(R.id.titlebar);
        mSearcEt = (EditText) findViewById(R.id.et_search);
        mItemLv = (ListView)findViewById(R.id.lv_item);
        mContentGv = (GridView)findViewById(R.id.gv_content);
    }

    private void addListeners() {
        mCommonTitlebar.setLeftTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // lv的item的点击事件
        mItemLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        // gv的item的点击事件
        mContentGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    /**
     * The adapters are attached after the listeners, so the lists fill only once the click
     * handlers are in place.
     */
    private void initViews() {
        mItemAdapter = new ItemAdapter();
        mItemLv.setAdapter(mItemAdapter);
        mContentAdapter = new ContentAdapter();
        mContentGv.setAdapter(mContentAdapter);
    }

    class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A fixed count of ten rows; getItem returns null for every position.
            return 10;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Each row's id is its position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A holder local to getView keeps the looked-up TextView so a recycled row skips
            // findViewById.
            class ViewHold{
                private TextView itemname;
            }
            ViewHold holder;
            // With no recycled view, a row is inflated without a parent and its holder is attached
            // via setTag; a recycled view reads the holder back from its tag.
            if(convertView == null){
                holder = new ViewHold();
                convertView= View.inflate(LocationNumberActivity.this, R.layout.location_number_item1, null);
                holder.itemname = (TextView)convertView.findViewById(R.id.tv_item_name);
                convertView.setTag(holder);
            }else{
                //需要重复使用
                holder = (ViewHold)convertView.getTag();
            }
            return convertView;
        }
    }

    class ContentAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // A fixed count of twenty cells in the grid.
            return 20;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Every cell reports id 0, unlike ItemAdapter, which uses the position.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            class ViewHold{
                private TextView contentname;
            }
            ViewHold holder;
            if(convertView == null){
                holder = new ViewHold();
                // Inflated without a parent, so the grid applies its own layout params to the
                // cell.
                convertView= View.inflate(LocationNumberActivity.this, R.layout.location_number_item2, null);
                holder.contentname = (TextView)convertView.findViewById(R.id.tv_item);
                convertView.setTag(holder);
            }else{
                //需要重复使用
                holder = (ViewHold)convertView.getTag();
            }
            return convertView;
        }
    }
}
