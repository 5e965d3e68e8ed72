/*
 * Shows the on-demand channel list: a tabbed pager with one pull-to-refresh list of programmes per
 * channel, plus a full-screen grid popup for jumping straight to a channel. The fragment first
 * builds its pages from the channel list cached in SharedPreferences, then always requests the
 * list again with GetChannelListTask. A successful reply is cached and rebuilds every page.
 * Opening or pulling a page runs GetChannelProgrammeTask for that page's channel, which fills the
 * page's list. mChannelInfoVos and mPagerDatas are filled together, so index i in each refers to
 * the same channel, and the pager, the tabs and the popup grid all rely on that.
 */
package com.zenbefen.android.hz24.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cyterel.lib.communication.http.JSONAccessor;
import com.cyterel.lib.listview.PullToRefreshBase;
import com.cyterel.lib.listview.PullToRefreshListView;
import com.cyterel.lib.util.DensityUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.common.Settings;
import com.zenbefen.android.hz24.data.ChannelInfoVo;
import com.zenbefen.android.hz24.listener.OnMyPageChangeListener;
import com.zenbefen.android.hz24.net.data.BaseParam;
import com.zenbefen.android.hz24.net.data.BaseResult;
import com.zenbefen.android.hz24.net.data.GetChannelListResult;
import com.zenbefen.android.hz24.net.data.GetVideoDetailParam;
import com.zenbefen.android.hz24.view.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 自由点播列表-fragment
 */
public class LookAnyTimeFragment extends Fragment {

    /**
     * Rebuilt on every tap of the channel button; the popup's own listeners read this field to
     * dismiss it.
     */
    private PopupWindow mPopupWindow;
    /**
     * The cast makes attaching to any other host activity throw ClassCastException; this field
     * serves as the Context for inflating views, starting activities and showing toasts.
     */
    private LiveTelecastActivity mActivity;
    private TakeAdapter mTakeAdapter;
    private View mView;
    /**
     * Private prefs file holding the last successful channel-list reply as JSON under the key
     * "getChannelList".
     */
    SharedPreferences sp;

    /**
     * 频道信息
     */
    private List<ChannelInfoVo> mChannelInfoVos = new ArrayList<ChannelInfoVo>();

    /**
     * 各页面信息
     */
    private List<PagerData> mPagerDatas = new ArrayList<PagerData>();

    //指示器
    private TabPageIndicator mTabPageIndicator;
    //viewpager
    private ViewPager mViewPager;
    private ImageButton mShowDialogIb;
    /**
     * 当前显示的页面
     */
    private int mPage;

    /**
     * Kept so stop() can cancel the request and clear the reference once the reply has been
     * handled.
     */
    private GetChannelListTask mGetChannelListTask;
    /**
     * Holds at most one programme request; a new pull stops whatever task this refers to before
     * replacing it.
     */
    private GetChannelProgrammeTask mChannelProgrammeTask;

    /**
     * Must run before onCreateView, because doRequest reads sp and initData inflates pages with
     * mActivity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (LiveTelecastActivity) activity;
        sp = activity.getSharedPreferences("PrefsFile",
                Context.MODE_PRIVATE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is kept so findViews can look up the indicator, pager and button
        // inside it.
        mView = inflater.inflate(R.layout.take_with_listen_fragment_layout2, null);
        findViews();
        addListeners();
        // Called last, because initData needs the indicator and the pager that findViews has just
        // looked up.
        doRequest();

        return mView;
    }

    private void findViews() {
        mTabPageIndicator = (TabPageIndicator) mView.findViewById(R.id.tab);
        mTabPageIndicator.setTextColorType(1);
        mViewPager = (ViewPager) mView.findViewById(R.id.vp_image);
        mShowDialogIb = (ImageButton) mView.findViewById(R.id.ib_show_dialog);
    }

    private void addListeners() {
        //频道列表
        mShowDialogIb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPopupWindow();
            }
        });
        //选中监听
        mTabPageIndicator.setOnPageChangeListener(new OnMyPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Closes the refresh indicator on the page at position - 1, whatever direction the
                // user moved; page 0 has no page before it.
                if (position != 0) {
                    mPagerDatas.get(position - 1).pullToRefreshListView.onRefreshComplete();
                }
                mPage = position;
                // A page whose programme list is still empty is put into the refreshing state when
                // it is selected.
                if (mPagerDatas.get(mPage).channel.size() == 0) {
                    mPagerDatas.get(position).pullToRefreshListView.setRefreshing();
                }
            }



        });
    }

    //先用缓存数据初始化，再请求频道列表
    private void doRequest() {

        // Cached channels are shown at once, if there are any; a null result means nothing is
        // cached or the stored JSON failed to parse.
        GetChannelListResult result = getJsonData(
                "getChannelList", GetChannelListResult.class);
        if (result != null) {
            initData(result);
        }
        // The network request runs even when the cache was used, and a successful reply rebuilds
        // the pages over the cached ones.
        mGetChannelListTask = new GetChannelListTask();
        mGetChannelListTask.execute();
    }
    /**
     * Serialises the result with Gson and writes it with commit(), which blocks until the write
     * finishes; a null result leaves the stored value unchanged.
     */
    public void saveJsonData(String key, BaseResult result) {
        if (result != null) {
            SharedPreferences.Editor editor = sp.edit();
            Gson gson = new Gson();
            editor.putString(key, gson.toJson(result));
            editor.commit();
        }
    }
    /**
     * A missing key reads as the default value, and JSON that Gson cannot parse returns null, so
     * callers must check for null.
     */
    public <T> T getJsonData(String key, Class<T> classOfT) {
        String json = sp.getString(key, "");
        T result = null;
        try {
            Gson gson = new Gson();
            result = gson.fromJson(json, classOfT);
        } catch (JsonSyntaxException e) {
            return result;
        }
        return result;

    }
    //获取频道，并初始化数据
    private void initData(GetChannelListResult channelListResult) {
        // This runs once for the cache and again for the network reply, so both lists are cleared
        // to replace the pages rather than add to them.
        mChannelInfoVos.clear();
        mPagerDatas.clear();
        if (channelListResult.getChannellist() != null) {
            for (ChannelInfoVo channelInfoVo : channelListResult.getChannellist()) {
                if (channelInfoVo != null) {
                    // Only channels of type 0 get a page; null entries and every other type are
                    // dropped, so page i belongs to mChannelInfoVos.get(i).
                    if (channelInfoVo.getType()==0) {
                        mChannelInfoVos.add(channelInfoVo);

                    }
                }
            }
        }
        for (int i = 0; i < mChannelInfoVos.size(); i++) {
            final PagerData pagerData = new PagerData();
            // Each channel gets its own list view, which the pager adds to and removes from its
            // container.
            pagerData.pullToRefreshListView = (PullToRefreshListView) View.inflate(
                    mActivity, R.layout.take_with_listen_fragment_listview, null);
            pagerData.pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            // The adapter holds the same list object as pagerData.channel, so initProgrammelist
            // changes the rows just by refilling that list and notifying.
            pagerData.itemAdapter = new ItemAdapter(pagerData.channel);
            pagerData.channelInfoVo = mChannelInfoVos.get(i);
            pagerData.pullToRefreshListView.setAdapter(pagerData.itemAdapter);
            pagerData.pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(mActivity, TvPlayActivity.class);
                    // Rows are programme entries from this page's list; the id travels as a
                    // string, and if the item is null the player opens with no extras.
                    ChannelInfoVo videoInfoVo = (ChannelInfoVo) parent.getAdapter().getItem(position);
                    if (videoInfoVo != null) {
                        intent.putExtra("EXTRA_VIDEO_ID",videoInfoVo.getId()+"");
                        intent.putExtra("EXTRA_VIDEO_URL",videoInfoVo.getUrl());

                    }
                    startActivity(intent);
                }


            });

            pagerData.pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // Stops the previous request, even one for another page, so only the latest
                    // pull is still running.
                    if (mChannelProgrammeTask != null) {
                        mChannelProgrammeTask.stop();
                    }
                    if (pagerData.channelInfoVo != null) {
                        // The request uses the channel_id of the channel this page was built for.
                        mChannelProgrammeTask = new GetChannelProgrammeTask(pagerData.channelInfoVo.getChannel_id());
                        mChannelProgrammeTask.pagerData = pagerData;
                        mChannelProgrammeTask.execute();
                    }
                }

                // Left empty; the list uses PULL_FROM_START only.
                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                }
            });
            mPagerDatas.add(pagerData);

        }
        mTabPageIndicator.setVisibility(View.VISIBLE);
        // A fresh adapter on each rebuild resets the pager to the new set of pages.
        mTakeAdapter = new TakeAdapter();
        mViewPager.setAdapter(mTakeAdapter);
        mTabPageIndicator.setViewPager(mViewPager);
        // The new adapter starts on the first page, so mPage follows it.
        mPage = 0;
        // With no type-0 channels there is no page, so nothing starts refreshing.
        if (mPagerDatas.size() != 0) {
            mPagerDatas.get(mPage).pullToRefreshListView.setRefreshing();
        }
    }



    /**
     * The programme reply uses the same result type as the channel list, and each entry becomes
     * one row of the page.
     */
    private void initProgrammelist(PagerData pagerData, GetChannelListResult videoListResult) {
        if (videoListResult.getChannellist() != null) {
            // A null programme list leaves the old items and the adapter as they were.
            pagerData.channel.clear();
            pagerData.channel.addAll(videoListResult.getChannellist());
            pagerData.itemAdapter.notifyDataSetChanged();
        }

    }

    //频道列表弹窗
    private void initPopupWindow() {
        // The popup is inflated again on every tap, so the grid always reflects the current
        // channel list and page.
        View contentView = View.inflate(mActivity, R.layout.popup_channel_layout2, null);
        contentView.findViewById(R.id.ib_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        GridView gridView = (GridView) contentView.findViewById(R.id.gv);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPopupWindow.dismiss();
                // A grid position equals a page index, because the grid and the pager both read
                // mChannelInfoVos.
                mPage = position;
                mTabPageIndicator.setCurrentItem(mPage);
            }



        });
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHold viewHold = null;
                if (convertView == null) {
                    viewHold = new ViewHold();
                    convertView = View.inflate(mActivity, R.layout.take_gridview_item2, null);
                    viewHold.mContainLi = (LinearLayout) convertView.findViewById(R.id.li_contain);
                    viewHold.mFmTv = (TextView) convertView.findViewById(R.id.fm);
                    viewHold.mChannelTv = (TextView) convertView.findViewById(R.id.tv_channel);
                    // Three cells share the screen width less 96dp; e.g. a 1080 px width with
                    // dp2px(96) giving 288 px leaves (1080 - 288) / 3 = 264 px per cell height.
                    viewHold.mContainLi.getLayoutParams().height = (Settings.DISPLAY_WIDTH - DensityUtils.dp2px(mActivity, 30 * 3 + 6)) / 3;

                    convertView.setTag(viewHold);
                } else {
                    viewHold = (ViewHold) convertView.getTag();
                }
                ChannelInfoVo channelInfoVo = mChannelInfoVos.get(position);
                if (channelInfoVo != null) {
                    if (channelInfoVo.getName() != null) {
                        // Names containing the word are cut before the first 频; e.g. a name such
                        // as 新闻频道 splits into 新闻 and 道, and only 新闻 is shown above the fixed
                        // label.
                        if (channelInfoVo.getName().contains("频道")) {
                            String[] names = channelInfoVo.getName().split("频");
                            if (names != null) {
                                viewHold.mFmTv.setText(names[0]);
                            }
                        } else {
                            viewHold.mFmTv.setText(channelInfoVo.getName());
                        }
                    }
                    viewHold.mChannelTv.setText("频道");
                    // The cell for the page currently shown is drawn in its selected state.
                    if (mPage == position) {
                        viewHold.mContainLi.setSelected(true);
                    } else {
                        viewHold.mContainLi.setSelected(false);
                    }
                }
                return convertView;
            }

            @Override
            public int getCount() {
                return mChannelInfoVos.size();
            }

            @Override
            public Object getItem(int position) {
                return mChannelInfoVos.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            class ViewHold {
                private LinearLayout mContainLi;
                private TextView mFmTv;
                private TextView mChannelTv;
            }
        });
        // Full-screen, focusable and touchable outside, so the back key or a touch outside it also
        // dismisses it.
        mPopupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // With no channels the popup is built but never shown.
        if (mChannelInfoVos.size() != 0) {
            // Anchored under the tab indicator and raised by 40dp, so it sits over the bottom of
            // the indicator.
            mPopupWindow.showAsDropDown(mTabPageIndicator, 0, -DensityUtils.dp2px(mActivity, 40));
        }
    }

    //滑动viewpager数据的adapter
    private class ItemAdapter extends BaseAdapter {
        /**
         * The same list object as the owning PagerData's channel list.
         */
        public List<ChannelInfoVo> mChannel;

        public ItemAdapter(List<ChannelInfoVo> channel) {
            this.mChannel = channel;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return mChannel == null ? 0 : mChannel.size();
        }

        @Override
        public Object getItem(int position) {
            return mChannel.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHold viewHold = null;
            if (convertView == null) {
                viewHold = new ViewHold();
                convertView = View.inflate(mActivity, R.layout.take_with_listen_fragment_item, null);
                viewHold.mLineV = convertView.findViewById(R.id.v_line);
                viewHold.mCircleIv = (ImageView) convertView.findViewById(R.id.iv_circle);
                viewHold.mRightIv = (ImageView) convertView.findViewById(R.id.iv_listener);
                viewHold.mTitleTv = (TextView) convertView.findViewById(R.id.tv_title);
                viewHold.mSubTitle = (TextView) convertView.findViewById(R.id.tv_sub_title);
                convertView.setTag(viewHold);
            } else {
                viewHold = (ViewHold) convertView.getTag();
            }
            // The first row's timeline line starts lower, at 15dp plus 13 px; every other row's
            // line starts at the top and fills the row's height.
            if (position == 0) {
                ((RelativeLayout.LayoutParams) viewHold.mLineV.getLayoutParams()).topMargin = DensityUtils.dp2px(mActivity, 15) + 13;
            } else {
                ((RelativeLayout.LayoutParams) viewHold.mLineV.getLayoutParams()).topMargin = 0;
                ((RelativeLayout.LayoutParams) viewHold.mLineV.getLayoutParams()).height = RelativeLayout.LayoutParams.MATCH_PARENT;
            }
            ChannelInfoVo channelInfoVo = mChannel.get(position);
            if (channelInfoVo != null) {
                viewHold.mCircleIv.setSelected(false);
                // Null names and times show as empty text; the others are trimmed of surrounding
                // whitespace.
                viewHold.mTitleTv.setText(channelInfoVo.getName() == null ? "" : channelInfoVo.getName().toString().trim());
                viewHold.mSubTitle.setText(channelInfoVo.getLive_time() == null ? "" : channelInfoVo.getLive_time().toString().trim());
                // Every row gets the same icon.
                viewHold.mRightIv.setImageResource(R.drawable.take_look_icon);

            }


            return convertView;
        }

        class ViewHold {
            private View mLineV;
            private ImageView mCircleIv;
            private TextView mTitleTv;
            private TextView mSubTitle;
            private ImageView mRightIv;
        }
    }

    //viewpager的adapter
    private class TakeAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // The page count comes from mChannelInfoVos while instantiateItem reads mPagerDatas;
            // initData adds to both lists together, so their sizes match.
            return mChannelInfoVos.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page's own list view is added and returned as the key object for that page.
            container.addView(mPagerDatas.get(position).pullToRefreshListView);
            return mPagerDatas.get(position).pullToRefreshListView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Matches by identity, since instantiateItem returns the view itself.
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The tab title is the channel name, or null when the channel or its name is null.
            if (mChannelInfoVos.get(position) != null) {
                if (mChannelInfoVos.get(position).getName() != null) {
                    return mChannelInfoVos.get(position).getName();
                }
            }
            return null;
        }
    }


    //获取频道信息
    private class GetChannelListTask extends AsyncTask<Void, Void, GetChannelListResult> {
        /**
         * Created together with the task; stop() uses it to stop a running request.
         */
        JSONAccessor accessor = new JSONAccessor(mActivity,
                1);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected GetChannelListResult doInBackground(Void... params) {
            accessor.enableJsonLog(true);
            BaseParam param = new BaseParam();
            param.setAction("getChannelList");
            // Posts the action "getChannelList" and parses the reply into GetChannelListResult,
            // which stays null on failure.
            return accessor.execute("https://api.example/app/media", param,
                    GetChannelListResult.class);
        }

        @Override
        protected void onPostExecute(GetChannelListResult result) {
            super.onPostExecute(result);
            // Code 1 means success; any other code shows the server's message, and a null reply
            // shows the network error string.
            if (result != null) {
                if (result.getCode() == 1) {
                    // Cached before the rebuild, so the next time the fragment opens it starts
                    // from this list.
                    saveJsonData("getChannelList",result);
                    stop();
                    initData(result);
                } else {
                    Toast.makeText(mActivity, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mActivity, R.string.net_error, Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Stops the accessor, cancels this task and clears the fragment's reference to it.
         */
        private void stop() {
            if (accessor != null) {
                accessor.stop();
            }
            if (mGetChannelListTask != null) {
                mGetChannelListTask.cancel(true);
                mGetChannelListTask = null;
            }
        }
    }

    //更新频道下节目数据
    private class GetChannelProgrammeTask extends AsyncTask<Void, Void, GetChannelListResult> {
        JSONAccessor accessor = new JSONAccessor(mActivity,
                1);

        /**
         * Sent with the request to choose whose programmes to load.
         */
        public int channel_id;
        /**
         * Must be set before execute(); onPostExecute closes this page's refresh indicator and
         * fills its list.
         */
        PagerData pagerData;
        public GetChannelProgrammeTask(int mChannel_id) {
            this.channel_id = mChannel_id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected GetChannelListResult doInBackground(Void... params) {
            accessor.enableJsonLog(true);
            // The action "getChannelProgramme" with this task's channel_id.
            GetVideoDetailParam param = new GetVideoDetailParam();
            param.setAction("getChannelProgramme");
            param.setChannel_id(channel_id);
            return accessor.execute("https://api.example/app/media", param,
                    GetChannelListResult.class);
        }

        @Override
        protected void onPostExecute(GetChannelListResult result) {
            super.onPostExecute(result);
            // This uses the page that sent the request, even if the user swiped away meanwhile.
            pagerData.pullToRefreshListView.onRefreshComplete();
            // Same result handling as the channel list: code 1 fills the page, other codes and a
            // null reply show a toast.
            if (result != null) {
                if (result.getCode() == 1) {
                    stop();
                    initProgrammelist(pagerData, result);
                } else {
                    Toast.makeText(mActivity, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mActivity, R.string.net_error, Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Clears mChannelProgrammeTask whichever task it holds at that moment; a task cancelled
         * this way never reaches onPostExecute.
         */
        private void stop() {
            if (accessor != null) {
                accessor.stop();
            }
            if (mChannelProgrammeTask != null) {
                mChannelProgrammeTask.cancel(true);
                mChannelProgrammeTask = null;
            }
        }
    }

    //各页面的信息
    class PagerData {
        /**
         * One page of the pager: its list view, its programme rows, the adapter showing those rows
         * and the channel the page was built for.
         */
        PullToRefreshListView pullToRefreshListView;
        List<ChannelInfoVo> channel = new ArrayList<ChannelInfoVo>();
        ItemAdapter itemAdapter;
        ChannelInfoVo channelInfoVo;
    }
}
