/*
 * Shows live channels in a three-page swiper (all, TV, radio) with a tab strip kept in sync in
 * both directions, and opens a tapped channel's URL in WebViewActivity. On creation a loading
 * dialog appears and GetLiveChannelListTask fetches the channel list off the main thread.
 * reLoadListData splits the result into the shared lists that the three LiveAdapters wrap by
 * reference, and then the adapters are notified. A null result swaps the pager for a tap-to-retry
 * layout that starts the task again. A channel whose URL needs login gets the user id, encrypted,
 * appended when the user is logged in; otherwise the login screen opens.
 */
package com.zenbefen.android.hz24.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cyterel.lib.communication.http.JSONAccessor;
import com.cyterel.lib.util.DensityUtils;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.data.LiveChannelInfo;
import com.zenbefen.android.hz24.net.data.BaseParam;
import com.zenbefen.android.hz24.net.data.LiveResult;
import com.zenbefen.android.hz24.util.AES128;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.view.MyLoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class LiveActivity extends BaseActivity {

    private RelativeLayout mRefreshLayout;
    private ViewPager mViewPager;

    private TextView mSwitchAll;
    private TextView mSwitchTV;
    private TextView mSwitchRadio;

    /**
     * Every channel from the last successful fetch; mTVList and mRadioList hold the same objects
     * split by channel type. The adapters keep these exact list instances, so the lists are
     * cleared and refilled, never reassigned.
     */
    private List<LiveChannelInfo> mAllList = new ArrayList<LiveChannelInfo>();
    private List<LiveChannelInfo> mTVList = new ArrayList<LiveChannelInfo>();
    private List<LiveChannelInfo> mRadioList = new ArrayList<LiveChannelInfo>();

    private ListView mAllListView;
    private ListView mTVListView;
    private ListView mRadioListView;

    private LiveAdapter mAllAdapter;
    private LiveAdapter mTVAdapter;
    private LiveAdapter mRadioAdapter;

    /**
     * The three list views in page order: 0 all, 1 TV, 2 radio. This order must match
     * changeTabSelected and LiveTabOnClickListener.
     */
    private List<View> mPagerViews;
    private final int mSelectedColor = Color.rgb(247, 150, 108);
    /**
     * Replaced with a new dialog on each retry tap; onPostExecute dismisses whichever dialog the
     * field holds at that moment.
     */
    protected MyLoadingDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_list_layout);
        // initView must run first because initData attaches adapters to the list views that
        // initView creates.
        initView();
        initData();
    }

    @Override
    protected void setBaiduTitle() {
        baiduTitle = "直播";
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Wraps each shared list in its own adapter. The fetch started in initView can only deliver
     * its result after onCreate returns, so these adapters exist by the time onPostExecute
     * notifies them.
     */
    private void initData() {
        mAllAdapter = new LiveAdapter(mAllList);
        mTVAdapter = new LiveAdapter(mTVList);
        mRadioAdapter = new LiveAdapter(mRadioList);

        mAllListView.setAdapter(mAllAdapter);
        mTVListView.setAdapter(mTVAdapter);
        mRadioListView.setAdapter(mRadioAdapter);
    }

    private void initView() {
        mProgressDialog = new MyLoadingDialog(this);
        mProgressDialog.setMessage(getString(R.string.loading));
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
        // The task starts before the views are looked up; this works because onPostExecute runs on
        // the main thread only after onCreate has finished.
        new GetLiveChannelListTask().execute();

        mViewPager = (ViewPager) findViewById(R.id.live_pager);
        mSwitchAll = (TextView) findViewById(R.id.switch_all);
        mSwitchTV = (TextView) findViewById(R.id.switch_tv);
        mSwitchRadio = (TextView) findViewById(R.id.switch_radio);
        mRefreshLayout = (RelativeLayout) findViewById(R.id.refresh_layout);

        mAllListView = createListView();
        mTVListView = createListView();
        mRadioListView = createListView();

        mPagerViews = new ArrayList<View>();
        mPagerViews.add(mAllListView);
        mPagerViews.add(mTVListView);
        mPagerViews.add(mRadioListView);

        mViewPager.setAdapter(new MyViewPagerAdapter());
        mViewPager.setCurrentItem(0);
        // Swiping reports the new page here, which restyles the tabs.
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());

        // Page 0 is shown first, so its tab starts selected; only the selected state is set here,
        // and text sizes change on the first page switch.
        mSwitchAll.setSelected(true);

        mSwitchAll.setOnClickListener(new LiveTabOnClickListener());
        mSwitchTV.setOnClickListener(new LiveTabOnClickListener());
        mSwitchRadio.setOnClickListener(new LiveTabOnClickListener());
        // Retry after a failed fetch: restores the pager and shows a fresh loading dialog while
        // the task runs again.
        mRefreshLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new GetLiveChannelListTask().execute();
                mRefreshLayout.setVisibility(View.GONE);
                mViewPager.setVisibility(View.VISIBLE);
                mProgressDialog = new MyLoadingDialog(LiveActivity.this);
                mProgressDialog.setMessage(getString(R.string.loading));
                mProgressDialog.setCancelable(true);
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.show();
            }
        });
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Position indexes mAllList directly, which matches the adapter because it returns
        // datalist.get(position). All three lists pass the URL under the same extra key.
        mAllListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                //判断直播url是否需要登录才能看
                if(CommonUtils.isNeedLoginUrl(mAllList.get(position).getUrl())){
                    //判断用户是否登录
                    if(!TextUtils.isEmpty(AppApplication.mUserInfo.getUserid())){
                        // Example: a channel URL u with user id 42 becomes u + "?userid=" +
                        // AES128.encrypt("42"); an empty user id counts as not logged in and opens
                        // LoginActivity instead.
                        String liveWithUserId = mAllList.get(position).getUrl()+ "?userid=" + AES128.encrypt(AppApplication.mUserInfo.getUserid());
                        //加上用户id
                        Intent intent = new Intent();
                        intent.setClass(LiveActivity.this, WebViewActivity.class);
                        intent.putExtra("vedio_url_myhelp",liveWithUserId);
                        startActivity(intent);
                    }else{
                        startActivity(new Intent(LiveActivity.this, LoginActivity.class));
                    }
                }else{
                    Intent intent = new Intent();
                    intent.setClass(LiveActivity.this, WebViewActivity.class);
                    intent.putExtra("vedio_url_myhelp",mAllList.get(position).getUrl());
                    startActivity(intent);
                }
            }
        });
        mTVListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Same login rule as the all-channels list, applied to mTVList.
                if(CommonUtils.isNeedLoginUrl(mTVList.get(position).getUrl())) {
                    if(!TextUtils.isEmpty(AppApplication.mUserInfo.getUserid())) {
                        //加上用户id
                        String liveWithUserId = mTVList.get(position).getUrl() + "?userid=" + AES128.encrypt(AppApplication.mUserInfo.getUserid());
                        Intent intent = new Intent();
                        intent.setClass(LiveActivity.this,WebViewActivity.class);
                        intent.putExtra("vedio_url_myhelp",liveWithUserId);
                        startActivity(intent);
                    } else {
                        startActivity(new Intent(LiveActivity.this, LoginActivity.class));
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setClass(LiveActivity.this, WebViewActivity.class);
                    intent.putExtra("vedio_url_myhelp",mTVList.get(position).getUrl());
                    startActivity(intent);
                }
            }
        });
        // Radio channels open their URL as is, with no login check.
        mRadioListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("vedio_url_myhelp",mRadioList.get(position).getUrl());
                intent.setClass(LiveActivity.this, WebViewActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Highlights the tab for the given page with selected state and 16 sp text, and sets the other
     * two tabs to 14 sp. Example: page 1 selects the TV tab. Any position outside 0 to 2 leaves
     * the tabs unchanged.
     */
    private void changeTabSelected(int position) {
        switch (position) {
            case 0:
                mSwitchAll.setSelected(true);
                mSwitchTV.setSelected(false);
                mSwitchRadio.setSelected(false);

                mSwitchAll.setTextSize(16);
                mSwitchTV.setTextSize(14);
                mSwitchRadio.setTextSize(14);
                break;
            case 1:
                mSwitchAll.setSelected(false);
                mSwitchTV.setSelected(true);
                mSwitchRadio.setSelected(false);

                mSwitchAll.setTextSize(14);
                mSwitchTV.setTextSize(16);
                mSwitchRadio.setTextSize(14);
                break;
            case 2:
                mSwitchAll.setSelected(false);
                mSwitchTV.setSelected(false);
                mSwitchRadio.setSelected(true);

                mSwitchAll.setTextSize(14);
                mSwitchTV.setTextSize(14);
                mSwitchRadio.setTextSize(16);
                break;
        }
    }

    /**
     * Builds a bare ListView for one pager page: no scroll bar or fading edge, a transparent cache
     * hint (0), and the live_divider drawable as the row selector.
     */
    private ListView createListView() {
        ListView listView = new ListView(this);
        listView.setVerticalScrollBarEnabled(false);
        listView.setFadingEdgeLength(0);
        listView.setCacheColorHint(0);
        listView.setSelector(R.drawable.live_divider);

        return listView;
    }

    /**
     * Serves the three prebuilt list views instead of creating pages. The same view object is
     * added to the container and returned as the page key, which is why isViewFromObject can
     * compare by identity.
     */
    public class MyViewPagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view so it can be added again later; a view that is still attached to a
            // parent cannot be added to the container a second time.
            container.removeView(mPagerViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mPagerViews.get(position), 0);
            return mPagerViews.get(position);
        }

        @Override
        public int getCount() {
            return mPagerViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            changeTabSelected(position);
        }
    }

    /**
     * One instance per tab. The view id picks the page and the pager jumps there without
     * animation; the page change listener then updates the tab styling.
     */
    private class LiveTabOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.switch_all:
                    mViewPager.setCurrentItem(0, false);
                    break;
                case R.id.switch_tv:
                    mViewPager.setCurrentItem(1, false);
                    break;
                case R.id.switch_radio:
                    mViewPager.setCurrentItem(2, false);
                    break;
            }
        }
    }

    /**
     * Shows one list of channels by reference. It reads the list live, so changes appear after
     * notifyDataSetChanged.
     */
    private class LiveAdapter extends BaseAdapter {

        private List<LiveChannelInfo> datalist;

        public LiveAdapter(List<LiveChannelInfo> datalist) {
            this.datalist = datalist;
        }

        @Override
        public int getCount() {
            return datalist.size();
        }

        @Override
        public Object getItem(int position) {
            return datalist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Inflates the row and caches its views only for a new row; recycled rows reuse the
            // holder stored in the tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.live_listt_item, parent, false);
                viewHolder.img = (ImageView) convertView.findViewById(R.id.live_item_img);
                viewHolder.title = (TextView) convertView.findViewById(R.id.live_item_title);
                viewHolder.nowPlaying = (TextView) convertView.findViewById(R.id.live_item_playing);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            LiveChannelInfo channelInfo = datalist.get(position);
            viewHolder.title.setText(channelInfo.getChannelname());
            // Cleared on every bind so a recycled row never keeps text from another channel.
            viewHolder.nowPlaying.setText("");
            // Loads the channel image into the row at 60 dp square, converted to pixels for this
            // device.
            LoadImage(LiveActivity.this, channelInfo.getPicurl(), DensityUtils.dp2px(getApplicationContext(), 60), DensityUtils.dp2px(getApplicationContext(), 60), viewHolder.img);
            return convertView;
        }

        class ViewHolder {
            ImageView img;
            TextView title;
            TextView nowPlaying;
        }
    }

    /**
     * Rebuilds all three lists from a result whose livelist the caller has already checked is
     * non-null. It does not notify the adapters, so the caller must. Type 1 goes to radio and
     * every other type to TV; for example, types 1, 2, 0 give one radio channel and two TV
     * channels.
     */
    public void reLoadListData(LiveResult liveResult) {

        // Cleared first so a repeat fetch replaces the lists instead of appending to them.
        mAllList.clear();
        mRadioList.clear();
        mTVList.clear();

        mAllList.addAll(liveResult.getLivelist());
        //分类
        for (LiveChannelInfo channelInfo : mAllList) {
            // 1：直播电台，其余为直播电视
            if (channelInfo.getChanneltype() == 1) {
                mRadioList.add(channelInfo);
            } else {
                mTVList.add(channelInfo);
            }
        }
    }

    /**
     * Fetches the channel list; the execute arguments are unused, and the request is built inside.
     */
    class GetLiveChannelListTask extends AsyncTask<BaseParam, Void, LiveResult> {

        @Override
        protected LiveResult doInBackground(BaseParam... baseParams) {
            JSONAccessor jsonAccessor = new JSONAccessor(LiveActivity.this, 3);
            jsonAccessor.enableJsonLog(true);
            BaseParam baseParam = new BaseParam();
            baseParam.setAction("GETCHANNELLIST");
            // This blocking call runs on the worker thread; onPostExecute treats a null return as
            // a network failure.
            return jsonAccessor.execute("https://app.example/api/common", baseParam, LiveResult.class);
        }

        @Override
        protected void onPostExecute(LiveResult liveResult) {

            // 关闭加载提示框
            if(mProgressDialog!=null&&mProgressDialog.isShowing()){
                mProgressDialog.dismiss();
            }

            // Three outcomes: null shows the retry layout; code 1 with a list refreshes all three
            // pages, and with a null list nothing changes; any other code shows the server's
            // message.
            if (liveResult != null) {
                if (liveResult.getCode() == 1) {
                    if (liveResult.getLivelist() != null) {
                        reLoadListData(liveResult);
                        mAllAdapter.notifyDataSetChanged();
                        mRadioAdapter.notifyDataSetChanged();
                        mTVAdapter.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(LiveActivity.this, liveResult.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {
                // Hiding the pager and showing the refresh layout lets the user tap to fetch
                // again.
                mViewPager.setVisibility(View.GONE);
                mRefreshLayout.setVisibility(View.VISIBLE);
                Toast.makeText(LiveActivity.this, R.string.check_internet_please, Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(liveResult);
        }
    }
}
