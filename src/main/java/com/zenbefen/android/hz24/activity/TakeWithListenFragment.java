package com.zenbefen.android.hz24.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cyterel.lib.communication.http.JSONAccessor;
import com.cyterel.lib.listview.PullToRefreshBase;
import com.cyterel.lib.listview.PullToRefreshListView;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.adapter.AskZhengPagerAdapter;
import com.zenbefen.android.hz24.data.ChannelInfoVo;
import com.zenbefen.android.hz24.listener.OnMyPageChangeListener;
import com.zenbefen.android.hz24.net.data.BaseParam;
import com.zenbefen.android.hz24.net.data.GetChannelListResult;
import com.zenbefen.android.hz24.net.data.GetVideoDetailParam;
import com.zenbefen.android.hz24.view.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 带你听: the radio channels (media getChannelList, type 1) as pages, each listing its programmes (media
 * getChannelProgramme); a programme opens its player, TelecastPlayActivity. The listening twin of
 * LookAnyTimeFragment, the on-demand tab beside it.
 */
public class TakeWithListenFragment extends Fragment {

    private LiveTelecastActivity mActivity;
    private View mView;
    private TabPageIndicator mTabPageIndicator;
    private ViewPager mViewPager;
    /** The radio channels, one page each, in the same order as mPagerDatas. */
    private List<ChannelInfoVo> mChannelInfoVos = new ArrayList<ChannelInfoVo>();
    private List<PagerData> mPagerDatas = new ArrayList<PagerData>();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (LiveTelecastActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.take_with_listen_fragment_layout, container, false);
        mTabPageIndicator = (TabPageIndicator) mView.findViewById(R.id.tab);
        mTabPageIndicator.setTextColorType(1);
        mViewPager = (ViewPager) mView.findViewById(R.id.vp_image);
        mTabPageIndicator.setOnPageChangeListener(new OnMyPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A page loads its programmes the first time it is shown.
                if (mPagerDatas.get(position).channel.size() == 0) {
                    new GetChannelProgrammeTask(mPagerDatas.get(position)).execute();
                }
            }
        });
        new GetChannelListTask().execute();
        return mView;
    }

    private void initData(GetChannelListResult channelListResult) {
        mChannelInfoVos.clear();
        mPagerDatas.clear();
        if (channelListResult.getChannellist() != null) {
            for (ChannelInfoVo channelInfoVo : channelListResult.getChannellist()) {
                if (channelInfoVo != null && channelInfoVo.getType() == 1) {
                    mChannelInfoVos.add(channelInfoVo);
                }
            }
        }
        for (ChannelInfoVo channelInfoVo : mChannelInfoVos) {
            final PagerData pagerData = new PagerData();
            pagerData.channelInfoVo = channelInfoVo;
            pagerData.pullToRefreshListView = (PullToRefreshListView) View.inflate(mActivity,
                    R.layout.take_with_listen_fragment_listview, null);
            pagerData.pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            pagerData.itemAdapter = new ItemAdapter(pagerData.channel);
            pagerData.pullToRefreshListView.setAdapter(pagerData.itemAdapter);
            pagerData.pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ChannelInfoVo programme = (ChannelInfoVo) parent.getAdapter().getItem(position);
                    if (programme != null) {
                        Intent intent = new Intent(mActivity, TelecastPlayActivity.class);
                        intent.putExtra("EXTRA_AUDIO_ID", programme.getId() + "");
                        intent.putExtra("name", programme.getName());
                        startActivity(intent);
                    }
                }
            });
            pagerData.pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    new GetChannelProgrammeTask(pagerData).execute();
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                }
            });
            mPagerDatas.add(pagerData);
        }
        List<String> titles = new ArrayList<String>();
        List<View> pages = new ArrayList<View>();
        for (PagerData pagerData : mPagerDatas) {
            titles.add(pagerData.channelInfoVo.getName());
            pages.add(pagerData.pullToRefreshListView);
        }
        mViewPager.setAdapter(new AskZhengPagerAdapter(titles, pages));
        mTabPageIndicator.setViewPager(mViewPager);
        if (mPagerDatas.size() != 0) {
            new GetChannelProgrammeTask(mPagerDatas.get(mViewPager.getCurrentItem())).execute();
        }
    }

    private class ItemAdapter extends BaseAdapter {
        private List<ChannelInfoVo> mChannel;

        ItemAdapter(List<ChannelInfoVo> channel) {
            mChannel = channel;
        }

        @Override
        public int getCount() {
            return mChannel.size();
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
            if (convertView == null) {
                convertView = View.inflate(mActivity, R.layout.take_with_listen_fragment_item, null);
            }
            ChannelInfoVo programme = mChannel.get(position);
            ((TextView) convertView.findViewById(R.id.tv_title)).setText(programme.getName() == null ? "" : programme.getName().trim());
            ((TextView) convertView.findViewById(R.id.tv_sub_title)).setText(programme.getLive_time() == null ? "" : programme.getLive_time().trim());
            ((ImageView) convertView.findViewById(R.id.iv_listener)).setImageResource(R.drawable.take_listener_icon);
            return convertView;
        }
    }

    private class GetChannelListTask extends AsyncTask<Void, Void, GetChannelListResult> {
        JSONAccessor accessor = new JSONAccessor(mActivity, 1);

        @Override
        protected GetChannelListResult doInBackground(Void... params) {
            accessor.enableJsonLog(true);
            BaseParam param = new BaseParam();
            param.setAction("getChannelList");
            return accessor.execute("https://api.example/app/media", param, GetChannelListResult.class);
        }

        @Override
        protected void onPostExecute(GetChannelListResult result) {
            super.onPostExecute(result);
            if (result != null) {
                if (result.getCode() == 1) {
                    accessor.stop();
                    initData(result);
                } else {
                    Toast.makeText(mActivity, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mActivity, R.string.net_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /** The programmes of one page's channel, written into that page's list. */
    private class GetChannelProgrammeTask extends AsyncTask<Void, Void, GetChannelListResult> {
        JSONAccessor accessor = new JSONAccessor(mActivity, 1);
        private final PagerData mPagerData;

        GetChannelProgrammeTask(PagerData pagerData) {
            mPagerData = pagerData;
        }

        @Override
        protected GetChannelListResult doInBackground(Void... params) {
            accessor.enableJsonLog(true);
            GetVideoDetailParam param = new GetVideoDetailParam();
            param.setAction("getChannelProgramme");
            param.setChannel_id(mPagerData.channelInfoVo.getChannel_id());
            return accessor.execute("https://api.example/app/media", param, GetChannelListResult.class);
        }

        @Override
        protected void onPostExecute(GetChannelListResult result) {
            super.onPostExecute(result);
            mPagerData.pullToRefreshListView.onRefreshComplete();
            if (result != null) {
                if (result.getCode() == 1) {
                    accessor.stop();
                    if (result.getChannellist() != null) {
                        mPagerData.channel.clear();
                        mPagerData.channel.addAll(result.getChannellist());
                        mPagerData.itemAdapter.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(mActivity, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mActivity, R.string.net_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private static class PagerData {
        PullToRefreshListView pullToRefreshListView;
        List<ChannelInfoVo> channel = new ArrayList<ChannelInfoVo>();
        ItemAdapter itemAdapter;
        ChannelInfoVo channelInfoVo;
    }
}
