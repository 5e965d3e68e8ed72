/*
 * Builds a video-on-demand screen with a channel list, a brief panel for the selected channel and
 * one content list per channel stacked in a frame, of which only the selected one is shown.
 * Channels come first from the local cache and then from the network, and each channel's items are
 * paged through onLoadMore(DataListView, boolean) using the shared fid field. Channel and item
 * taps arrive as EventBean events through onEventMainThread, registered in getContentView and
 * unregistered in onDestroy. When the search attribute is set, typing drives the second onLoadMore
 * overload against the search endpoint. When the list switch is set, every channel's first page is
 * fetched in parallel, merged and sorted, then shown in a two-column grid that switchLayout
 * toggles in and out.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.GridVodListAdapter;
import com.zenbefen.android.factory.adapter.VodChannelAdapter;
import com.zenbefen.android.factory.adapter.VodListAdapter;
import com.zenbefen.android.factory.adapter.VodSearchResultAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.bean.VodSearchBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.interfaces.SearchSwitchCaller;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modvodstyle10.R;
import com.zenbefen.android.factory.parse.VodJsonParse;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.VodComparator;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.recyclerview.GridSpacingItemDecoration;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Acts as the data-load listener for both the per-channel lists and the search results, handles
 * the brief toggle click, and receives search and list-switch commands from a host menu through
 * SearchSwitchCaller.
 */
public class ModVodStyle10Fragment extends BaseSimpleFragment implements DataLoadListener,
        View.OnClickListener,SmartRecyclerDataLoadListener, SearchSwitchCaller {

    /**
     * Holds one ListViewLayout per channel, all added at the same size; showViews decides which
     * single child is visible.
     */
    private FrameLayout columnLayout;

    private ImageView mVod_channel_intro_bg;
    private ImageView mVod_channel_intro_icon;
    private TextView mTv_column;
    private TextView mVod_channel_intro;
    private RelativeLayout mRl_vod_channel_intro_icon;
    private Bundle bundle;

    /**
     * Id of the selected channel. onLoadMore reads it at call time to build the sub_column URL, so
     * it must be updated before a channel's list is loaded; when empty, the fid parameter is left
     * out.
     */
    private String fid;
    private RecyclerView channelView;
    /**
     * Two-column grid used only by the list switch; it shows the merged, sorted items gathered by
     * loadAllVods.
     */
    private RecyclerViewLayout mGridRVLayout;


    private boolean showSearch;
    private boolean showTop;
    private boolean showListSwitch;
    private LinearLayout mSearchBarLayout;
    private LinearLayout mSearchContentLayout;
    private ImageView mSearchDeleteIv;
    private EditText mSearchEt;

    /**
     * Last non-empty text typed into the search field, sent as the title parameter with spaces
     * replaced by %20.
     */
    private String mKeywords;
    private SmartRecyclerViewLayout mRecyclerViewLayout;
    private VodSearchResultAdapter mAdapter;
    private VodChannelAdapter vodChannelAdapter;
    private GridVodListAdapter mGridVodListAdapter;
    private RelativeLayout mTopLayout;
    private View mShadow;
    private LinearLayout mSubMenuLayout;
    private SearchSwitchCaller.Observer mObserver;

    /**
     * Set to true in the finally block of the first channel-list response and never reset here.
     */
    public boolean dataIsInView = false;

    private int channelPosition = 0; //当前栏目位置
    /**
     * When non-null, the network channel response selects the channel whose id equals this bean's
     * getFid(); when null, channel 0 is selected. It is also handed to each VodListAdapter.
     */
    private VodBean mCurrentChannleBean;
    /**
     * Index i here corresponds to index i of channelBeanList and of the channel adapter, so
     * channelPosition can index all of them.
     */
    private List<ListViewLayout> viewList = new ArrayList<>();
    private List<VodBean> vod_list;
    /**
     * Replaced on every parse of the channel list; onEventMainThread reads the brief at
     * channelPosition from it.
     */
    private ArrayList<VodBean> channelBeanList = new ArrayList<>();
    private List<VodListAdapter> columnAdapterList = new ArrayList<>();
    private boolean isInit = true;

    // list switch
    private List<VodBean> fullVodBeans = new ArrayList<>();
    /**
     * Set by switchLayout when the grid is requested before the merged list is ready. sortByDate
     * calls it once the last request finishes, and switching back to the list sets it to null.
     */
    private WaitForFullVods mWaitVodsCallback;
    /**
     * Read from the arguments (0 when absent) and used, through dip2px, as the grid's bottom
     * padding.
     */
    private int menuHeight = 0;
    /**
     * Number of per-channel requests in loadAllVods that have not yet answered. Every success,
     * invalid response or error decrements it, and the callback that brings it to zero triggers
     * sortByDate.
     */
    private int requestCounter = 0;
    /**
     * Tells switchLayout whether fullVodBeans has been merged and sorted, so it can fill the grid
     * at once instead of waiting.
     */
    private boolean fullVodPrepared = false;
    private VodBean recommendBean;

    private boolean channel_intro = false; // line high change
    /**
     * True while the grid replaces the per-channel lists; flipped on every switchLayout call.
     */
    private boolean inGridLayout = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initBundle must run first, since bundle stays null when the fragment has no arguments
        // and the extra is only read when it exists.
        initBundle();
        if (bundle != null) {
            recommendBean = (VodBean) bundle.getSerializable("extra");
        }
    }


    @Override
    protected View getContentView(LayoutInflater inflater) {
        ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Views and adapters are built only once; later calls reuse mContentView, so channel data
        // and listeners are not set up twice.
        if (mContentView == null) {
            mContentView = mLayoutInflater.inflate(R.layout.vod10_video_layout, null);
            mVod_channel_intro_bg = (ImageView) mContentView.findViewById(R.id.vod_channel_intro_bg);
            mVod_channel_intro = (TextView) mContentView.findViewById(R.id.vod_channel_intro);
            mRl_vod_channel_intro_icon = (RelativeLayout) mContentView.findViewById(R.id.rl_vod_channel_intro_icon);
            mVod_channel_intro_icon = (ImageView) mContentView.findViewById(R.id.vod_channel_intro_icon);
            mTv_column = (TextView) mContentView.findViewById(R.id.tv_column);
            channelView = (RecyclerView) mContentView.findViewById(R.id.vod_channel_layout);
            columnLayout = (FrameLayout) mContentView.findViewById(R.id.vod_column_layout);
            mSearchBarLayout = (LinearLayout) mContentView.findViewById(R.id.vod10_search_bar_ll);
            mSearchContentLayout = (LinearLayout) mContentView.findViewById(R.id.vod10_search_content_ll);
            mSearchDeleteIv = (ImageView) mContentView.findViewById(R.id.vod10_search_delete_iv);
            mSearchEt = (EditText) mContentView.findViewById(R.id.vod10_search_et);
            mTopLayout = (RelativeLayout) mContentView.findViewById(R.id.vod10_top_rl);
            mShadow = mContentView.findViewById(R.id.vod10_shadow);
            mSubMenuLayout = (LinearLayout) mContentView.findViewById(R.id.sub_menu_layout);

            mGridRVLayout = mContentView.findViewById(R.id.grid_rv);

            // The grid has two columns, 5dp spacing and no pull actions, because its data comes
            // only from loadAllVods.
            mGridVodListAdapter = new GridVodListAdapter(mContext, sign);
            mGridRVLayout.setAdapter(mGridVodListAdapter);
            mGridRVLayout.setLayoutManager(new GridLayoutManager(mContext, 2));
            int spacing = Util.toDip(5);
            mGridRVLayout.setDivider(new GridSpacingItemDecoration(spacing));
            mGridRVLayout.setPullRefreshEnable(false);
            mGridRVLayout.setPullLoadEnable(false);
            // Bottom padding is dip2px(menuHeight), so for example a menuHeight of 50 gives
            // dip2px(50) pixels at the bottom.
            mGridRVLayout.setPadding(0, Util.dip2px(5), 0, Util.dip2px(menuHeight));

            // Module attributes are strings: search and list switch default to "0" (off), while
            // shouldShowTop below defaults to "1" (on).
            showSearch = ConvertUtils.toBoolean(
                    ConfigureUtils.getMultiValue(module_data, "attrs/isShowVodSearch", "0"),
                    false);
            showListSwitch = ConvertUtils.toBoolean(
                    ConfigureUtils.getMultiValue(module_data, "attrs/listSwitch", "0"),
                    false);
            // The host menu only learns these flags if setObserver was called before the view was
            // first built.
            if (mObserver != null) {
                mObserver.showMenuSearch(showSearch);
                mObserver.showMenuSwitch(showListSwitch);
            }


            showTop = ConvertUtils.toBoolean(
                    ConfigureUtils.getMultiValue(module_data, "attrs/shouldShowTop", "1"));

            // The search result list and its adapter are created only when both search and the top
            // area are enabled.
            if (showSearch) {
                if (showTop) {
                    ResourceUtils.setVisibility(mSearchBarLayout, View.VISIBLE);

                    mRecyclerViewLayout = new SmartRecyclerViewLayout(mContext);
                    mRecyclerViewLayout.setSmartRecycleDataLoadListener(this);
                    mRecyclerViewLayout.setPullRefreshEnable(false);
                    mAdapter = new VodSearchResultAdapter(mContext, sign);
                    mRecyclerViewLayout.setAdapter(mAdapter);
                    mSearchContentLayout.addView(mRecyclerViewLayout, new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT));

                }
            }


            // Without the top area, the column label, its shadow and the top bar are all hidden.
            if (!showTop) {
                ResourceUtils.setVisibility(mTv_column, View.GONE);
                ResourceUtils.setVisibility(mShadow, View.GONE);
                ResourceUtils.setVisibility(mTopLayout, View.GONE);
            }


            // Order matters here: loadTab needs mTv_column, setListener needs showSearch, and the
            // channel adapter must exist before getChannelData, which checks whether it is empty.
            mRl_vod_channel_intro_icon.setOnClickListener(this);
            loadTab();
            setListener();
            initBaseViews(mContentView);
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            channelView.setLayoutManager(manager);
            vodChannelAdapter = new VodChannelAdapter();
            channelView.setAdapter(vodChannelAdapter);


            // Starts the cache-then-network load of the channel list.
            getChannelData();
            // Registration is balanced by the unregister in onDestroy.
            EventUtil.getInstance().register(this);
        }
        // A reused content view may still be attached to an earlier container, and Android allows
        // a view only one parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }

        return mContentView;
    }

    /**
     * columnSet is a comma-separated list of key=label pairs. Only the label of the first pair is
     * used; with the default value, "channel=栏目:" sets the column text to "栏目:".
     */
    private void loadTab() {
        String mColumn = ConfigureUtils.getMultiValue(module_data, "attrs/columnSet", "channel=栏目:,program=节目单,chat=聊天室");

        String[] vodStr = mColumn.split(",");

        // The first entry must contain '=', otherwise s[1] does not exist.
        String [] s = vodStr[0].split("=");
        mTv_column.setText(s[1]);

    }

    /**
     * Search listeners are attached only when search is enabled in the module attributes.
     */
    private void setListener() {
        if (showSearch) {
            mSearchEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Empty text makes the delete icon INVISIBLE, so it keeps its space, and hides
                    // the results.
                    if (TextUtils.isEmpty(s.toString())) {
                        ResourceUtils.setVisibility(mSearchDeleteIv, View.INVISIBLE);
                        ResourceUtils.setVisibility(mSearchContentLayout, View.GONE);
                    } else {
                        ResourceUtils.setVisibility(mSearchDeleteIv, View.VISIBLE);

                        // Each change to non-empty text stores the keyword and restarts the search
                        // from offset 0 through the results layout, whose load listener is this
                        // fragment.
                        mKeywords = s.toString();
                        mRecyclerViewLayout.startRefresh();


                        ResourceUtils.setVisibility(mSearchContentLayout, View.VISIBLE);
                    }
                }
            });

            mSearchDeleteIv.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    // Clearing the text also fires afterTextChanged with empty text, which hides
                    // the delete icon as well.
                    mSearchEt.setText("");
                    ResourceUtils.setVisibility(mSearchContentLayout, View.GONE);
                }
            });
        }
    }

    /**
     * Without arguments, both bundle and menuHeight keep their defaults (null and 0).
     */
    protected void initBundle() {
        if (getArguments() == null) {
            return;
        }
        bundle = getArguments();
        menuHeight = bundle.getInt(Constants.MENU_HEIGHT);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setBackView(R.drawable.nav_back_active_2x);
    }

    @Override
    public void goBack() {
        super.goBack();
    }

    /**
     * Appends size new hidden layouts to viewList and columnLayout, so indexes already in viewList
     * stay valid.
     */
    private void bindChannelViews(int size) {
        for (int i = 0; i < size; i++) {
            ListViewLayout layout = new ListViewLayout(mContext, null);
            layout.setBackgroundColor(Color.WHITE);
            // Each channel gets its own adapter, kept in columnAdapterList in the same order as
            // viewList.
            VodListAdapter channelAdapter = new VodListAdapter(mContext, sign, mCurrentChannleBean);
            columnAdapterList.add(channelAdapter);
            layout.setAdapter(channelAdapter);
            layout.setListLoadCall(this); // the list's more comes here (onLoadMore by fid and offset)
            // Both pull actions start disabled; onLoadMore turns paging on only after a full page
            // arrives.
            layout.getListView().setPullRefreshEnable(false);
            layout.getListView().setPullLoadEnable(false);
            layout.setVisibility(View.GONE);
            viewList.add(layout);
            columnLayout.addView(layout);
        }
    }

    /**
     * 获取频道数据
     */
    private void getChannelData() {
        // The URL is also the cache key, so a later successful response overwrites the entry read
        // here.
        final String url = ConfigureUtils.getUrl(api_data, "ccolumn");
        // The cache is only consulted while the channel adapter is still empty, so reloading does
        // not append cached channels twice.
        if (vodChannelAdapter.isEmpty()) {
            DBListBean dBListBean = Util.find(fdb, DBListBean.class, url);
            if (dBListBean != null) {
                channelBeanList = VodJsonParse.getVodList(dBListBean.getData());
                if (channelBeanList != null && channelBeanList.size() > 0) {
                    // One ListViewLayout is built per channel. Positions in viewList line up with
                    // channelBeanList; a longer later channel list gets the missing layouts added.
                    if (viewList.size() == 0) {
                        bindChannelViews(channelBeanList.size());
                    }
                    vodChannelAdapter.appendData(channelBeanList);
                    if (mCurrentChannleBean == null) {
                        fid = channelBeanList.get(0).getId();
                        ImageLoaderUtil.loadingImg(mContext, channelBeanList.get(0).getIndexpic(),
                                mVod_channel_intro_bg, Variable.WIDTH, Util.dip2px(210));
                        mVod_channel_intro.setText(channelBeanList.get(0).getBrief());
                        showViews(0);
                        viewList.get(0).getAdapter().setSelected(0);

                        onLoadMore(viewList.get(0), true);
                    }
                }
            }
        }
        // The network request is always made, even when cached channels were shown, so that fresh
        // data replaces them.
        mDataRequestUtil.request(url,
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        channelBeanList = VodJsonParse.getVodList(response);
                        if (channelBeanList != null && channelBeanList.size() > 0) {
                            // Only non-empty channel lists are cached, so a failed or empty
                            // response never wipes a good cached copy.
                            Util.save(fdb, DBListBean.class, response, url);
                            // Layouts are only added, never removed: if there are 3 layouts and 5
                            // channels, 2 more are built, while a shorter list leaves the extra
                            // layouts hidden.
                            if (viewList.size() < channelBeanList.size()) {
                                bindChannelViews(channelBeanList.size() - viewList.size());
                            }
                            // Clearing first keeps channels loaded from the cache from appearing
                            // twice.
                            vodChannelAdapter.clearData();
                            vodChannelAdapter.appendData(channelBeanList);
                            // If no channel id matches the current bean's fid, nothing is selected
                            // and no list is loaded.
                            if (mCurrentChannleBean != null) {
                                for (int i = 0; i < channelBeanList.size(); i++) {
                                    if (TextUtils.equals(channelBeanList.get(i).getId(), mCurrentChannleBean.getFid())) {
                                        vodChannelAdapter.setSelectedItem(i);
                                        channelPosition = i;
                                        fid = channelBeanList.get(i).getId();
                                        showViews(i);
                                        onLoadMore(viewList.get(i), true);
                                        break;
                                    }
                                }
                            } else {
                                // With no current bean, channel 0 is selected and refreshed again,
                                // which replaces any cached items shown earlier. The action bar
                                // title is only set on this network path.
                                fid = channelBeanList.get(0).getId();
                                ImageLoaderUtil.loadingImg(mContext, channelBeanList.get(0).getIndexpic(),
                                        mVod_channel_intro_bg, Variable.WIDTH, Util.dip2px(210));
                                mVod_channel_intro.setText(channelBeanList.get(0).getBrief());
                                showViews(0);
                                viewList.get(0).getAdapter().setSelected(0);
                                actionBar.setTitle(channelBeanList.get(0).getName());
                                onLoadMore(viewList.get(0), true);
                            }
                        }
                        // The grid data is rebuilt after every successful channel response,
                        // including an empty one, in which case loadAllVods shows the empty state.
                        if (showListSwitch) {
                            loadAllVods();
                        }
                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {

                    }
                });
    }


    /**
     * Fans out one first-page request per channel and uses requestCounter to detect the last
     * answer. For example, with 3 channels where two succeed and one fails, the counter goes 3, 2,
     * 1, 0 in whatever order the callbacks arrive, and sortByDate runs once after the last one.
     */
    private void loadAllVods() {
        fullVodBeans.clear();
        // A null or empty channel list gives 0, and the grid shows its empty state without any
        // request.
        requestCounter = channelBeanList == null ? 0 : channelBeanList.size();
        if (requestCounter == 0) {
            mGridRVLayout.showEmpty();
            return;
        }
        LogUtil.d("loadAllVods", "start with= " + requestCounter);

        // Each request asks only for offset 0 and DEFAULT_COUNT items, so the grid never holds
        // more than one page per channel.
        for (int i = 0; i < channelBeanList.size(); i++) {
            VodBean bean = channelBeanList.get(i);
            String url = ConfigureUtils.getUrl(api_data, "sub_column") + "&count=" + Variable.DEFAULT_COUNT +
                    "&offset=0" +
                    (TextUtils.isEmpty(bean.getId()) ? "" : "&fid=" + bean.getId());

            mDataRequestUtil.request(url,
                    new HGLNet.SuccessResponseListener() {
                        @Override
                        public void successResponse(String response) {
                            try {
                                // Invalid data counts as finished and returns early, so the shared
                                // decrement below is not applied twice for the same request.
                                if (!ValidateHelper.isValidData(mActivity, response)) {
                                    requestCounter--;
                                    LogUtil.d("loadAllVods", "valid data = " + requestCounter);
                                    if (requestCounter == 0) {
                                        sortByDate();
                                    }
                                    return;
                                }
                                // A parse failure, including a null list reaching addAll, is
                                // swallowed by the catch, and the request still counts as done
                                // below.
                                ArrayList<VodBean> beans = VodJsonParse.getVodList(response);
                                fullVodBeans.addAll(beans);
                            } catch (Exception e) {
                            }
                            // Reached after a successful merge or a swallowed exception.
                            requestCounter--;
                            LogUtil.d("loadAllVods", "success = " + requestCounter);
                            if (requestCounter == 0) {
                                sortByDate();
                            }
                        }
                    }, new HGLNet.ErrorResponseListener() {
                        @Override
                        public void errorResponse(String error) {
                            // Failed requests also count down, so one bad channel cannot keep the
                            // grid waiting forever.
                            requestCounter--;
                            LogUtil.d("loadAllVods", "error = " + requestCounter);
                            if (requestCounter == 0) {
                                sortByDate();
                            }
                        }
                    });
        }
    }

    /**
     * Orders the merged items with VodComparator, then marks them ready and notifies a grid that
     * is waiting for them.
     */
    private void sortByDate() {
        Collections.sort(fullVodBeans, new VodComparator());
        // Stays true from here on, so later switches to the grid fill it directly without waiting.
        fullVodPrepared = true;
        if (mWaitVodsCallback != null) {
            mWaitVodsCallback.ready();
        }
    }


    /**
     * 点击底部栏目时，显示或隐藏相应的列表布局
     *
     * @param position 当前点击的位置
     */
    private void showViews(int position) {
        for (int i = 0; i < viewList.size(); i++) {
            if (i == position) {
                viewList.get(i).setVisibility(View.VISIBLE);
            } else {
                viewList.get(i).setVisibility(View.GONE);
            }
        }
    }


    /**
     * Handles three kinds of bus events: a channel tap, an item tap in a channel list, and a
     * request to open a column page.
     */
    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        if (null == event) {
            return;
        }

        // The channel adapter sends the tapped bean as the object and its position as a decimal
        // string in action. fid must be set before onLoadMore, because the request URL reads it.
        if (TextUtils.equals(event.sign, "VodChannelAdapter")) {
            VodBean vod = (VodBean) event.object;
            if (vod != null) {
                fid = vod.getId();
                // A non-numeric action makes parseInt throw.
                channelPosition = Integer.parseInt(event.action);
                actionBar.setTitle(vod.getName());
                ImageLoaderUtil.loadingImg(mContext, vod.getIndexpic(),
                        mVod_channel_intro_bg, Variable.WIDTH, Util.dip2px(210));
                // The title and image come from the event bean, but the brief is read from
                // channelBeanList at the same position.
                mVod_channel_intro.setText(channelBeanList.get(channelPosition).getBrief());
                showViews(channelPosition);
                onLoadMore(viewList.get(channelPosition), true);
            }
        } else if (TextUtils.equals(event.sign, "VodListAdapter")) {
            // Clears the highlighted item in every other channel list, so only the current channel
            // keeps its selection.
            for (int i = 0; i < viewList.size(); i++) {
                if (i != channelPosition) {
                    viewList.get(i).getAdapter().setSelected(-1);
                }
            }
        } else if (event.action.equals("refresh_channle_bean")) {
            VodBean bean = (VodBean) event.object;
            if (bean != null) {
                Bundle b = new Bundle();
                b.putString("id", bean.getId());
                Go2Util.goTo(mContext, Go2Util.join(ModVodStyle10Fragment.this.sign, "ModVodStyle10Column", null),
                        "", "", b);
            }
        }
    }

    /**
     * Loads one page of the channel shown by xListLayout, using the shared fid, first from the
     * cache on an empty refresh and then from the network.
     */
    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        DataListAdapter dataListAdapter = xListLayout.getAdapter();
        // A refresh starts at 0; paging starts after the items already held, so an adapter with 20
        // items requests offset 20.
        final int offset = isRefresh ? 0 : dataListAdapter.getSize();
        final String url = ConfigureUtils.getUrl(api_data, "sub_column") + "&count=" + Variable.DEFAULT_COUNT +
                "&offset=" + offset +
                (TextUtils.isEmpty(fid) ? "" : "&fid=" + fid);

        // The cache is shown only when refreshing an empty list, which gives something to display
        // while the request is in flight.
        if (isRefresh && xListLayout.getAdapter().isEmpty()) {
            DBListBean dBListBean = Util.find(fdb, DBListBean.class, url);
            if (dBListBean != null) {
                ArrayList<VodBean> vodBeans = VodJsonParse.getVodList(dBListBean.getData());
                dataListAdapter.clearData();
                xListLayout.setRefreshTime(dBListBean.getSave_time());
                dataListAdapter.appendData(vodBeans);
                xListLayout.showData(true);
            }
        }

        // Every branch of the success handler ends in the finally block, which shows the list and
        // sets dataIsInView, even after the early return on invalid data.
        mDataRequestUtil.request(url,
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        try {
                            // Invalid data turns off paging only on a load-more call; a refresh
                            // leaves the current state as it is.
                            if (!ValidateHelper.isValidData(mActivity, response)) {
                                if (!isRefresh) {
                                    xListLayout.setPullLoadEnable(false);
                                }
                                return;
                            }

                            // Only first pages are cached, under the same URL key that the cache
                            // lookup above uses.
                            if (isRefresh) {
                                Util.save(fdb, DBListBean.class, response, url);
                            }
                            ArrayList<VodBean> list = VodJsonParse.getVodList(response);
                            // An empty page means the end of the data when paging (a toast is
                            // shown), but a failure when refreshing.
                            if (list == null || list.size() == 0) {
                                if (!isRefresh) {
                                    CustomToast.showToast(mContext, "没有更多数据", 0);
                                } else {
                                    xListLayout.showFailure();
                                }
                            } else {
                                if (isRefresh) {
                                    dataListAdapter.clearData();
                                    xListLayout.updateRefreshTime();
                                }
                                dataListAdapter.appendData(list);
                                // Paging stays on only when a full page came back; fewer than
                                // DEFAULT_COUNT items means there is nothing more to load.
                                xListLayout.setPullLoadEnable(list.size() >= Variable.DEFAULT_COUNT);
                            }

                        } catch (Exception e) {
                        } finally {
                            xListLayout.showData(true);
                            dataIsInView = true;
                        }
                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        xListLayout.showFailure();
                        ValidateHelper.showFailureError(mActivity, error);
                    }
                });
    }

    /**
     * Search results: offset and keyword come from the shared adapter and mKeywords, so any
     * keystroke restarts the search from offset 0.
     */
    @Override
    public void onLoadMore(final SmartRecyclerListener smartRecycleListener, final boolean isRefresh) {
        // A refresh empties the adapter right away, before the response arrives, so earlier
        // results vanish even if the request fails.
        final int offset;
        if (!isRefresh) {
            offset = mAdapter.getItemCount();
        } else {
            offset = 0;
            mAdapter.clearData();
        }

        // Only spaces are escaped in the keyword; without a keyword the title parameter is
        // omitted.
        String url = ConfigureUtils.getUrl(api_data, "vod_search") +
                "&count=" + Variable.DEFAULT_COUNT + "&offset=" + offset +
                (TextUtils.isEmpty(mKeywords) ? "" : "&title=" + mKeywords.replace(" ", "%20"));

        mDataRequestUtil.request(url,
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        ArrayList<VodSearchBean> list = JsonUtil.getJsonList(response, VodSearchBean.class);
                        // An empty page switches the layout to its empty view and shows a toast,
                        // on refresh and on paging alike.
                        if (list == null || list.isEmpty()) {
                            mRecyclerViewLayout.showEmpty();
                            showToast("无数据");
                        } else {
                            mAdapter.appendData(list, mKeywords);
                            mRecyclerViewLayout.showData(false);
                            // Paging is enabled when a page has at least 20 results.
                            mRecyclerViewLayout.setPullLoadEnable(list.size() >= 20);
                        }
                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        mRecyclerViewLayout.showFailure();
                        ValidateHelper.showFailureError(mActivity, error);
                    }
                });
    }

    /**
     * Undoes the registration made in getContentView so the fragment no longer receives events.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }

    /**
     * Only the brief's expand icon is handled here; other clicks are ignored.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_vod_channel_intro_icon) {
            // Collapsed (false) expands to 30 lines with the up icon; expanded returns to 3 lines
            // with the down icon, then the flag flips.
            if (!channel_intro) {
                mVod_channel_intro_icon.setImageDrawable(ThemeUtil.getDrawable(R.drawable.vod10_sub_up));
                mVod_channel_intro.setMaxLines(30);
            } else {
                mVod_channel_intro_icon.setImageDrawable(ThemeUtil.getDrawable(R.drawable.vod10_sub_down));
                mVod_channel_intro.setMaxLines(3);
            }
            channel_intro = !channel_intro;
        }

    }

    /**
     * Must be called before getContentView first runs, since that is the only place the observer
     * is told to show search and the list switch.
     */
    @Override
    public void setObserver(Observer observer) {
        this.mObserver = observer;
    }

    /**
     * Each call flips between the grid and the per-channel lists.
     */
    @Override
    public void switchLayout() {
        inGridLayout = !inGridLayout;
        if (inGridLayout) {
            if (fullVodPrepared) {
                // The grid is filled only while its adapter is empty, so repeated switches do not
                // append the merged items again.
                if (mGridVodListAdapter.isEmpty()) {
                    mGridVodListAdapter.appendData((ArrayList<VodBean>) fullVodBeans);
                }
                mGridRVLayout.setVisibility(View.VISIBLE);
                mSubMenuLayout.setVisibility(View.GONE);
                mGridRVLayout.showData(true);
            } else {
                // While the merge is still running, the grid shows loading and a callback is
                // registered; sortByDate fills the grid when the last request ends.
                mGridRVLayout.setVisibility(View.VISIBLE);
                mGridRVLayout.showLoading();
                mSubMenuLayout.setVisibility(View.GONE);
                if (mWaitVodsCallback == null) {
                    mWaitVodsCallback = new WaitForFullVods() {
                        @Override
                        public void ready() {
                            mGridVodListAdapter.appendData((ArrayList<VodBean>) fullVodBeans);
                            mGridRVLayout.showData(true);
                        }
                    };
                }
            }
        } else {
            mSubMenuLayout.setVisibility(View.VISIBLE);
            mGridRVLayout.setVisibility(View.GONE);
            // Dropping the callback means a merge finishing after switching back does not fill the
            // hidden grid; the next switch to the grid then fills it through fullVodPrepared.
            mWaitVodsCallback = null;
        }
    }

    /**
     * One-shot signal from sortByDate to a grid waiting in switchLayout.
     */
    private interface WaitForFullVods {
        public void ready();
    }
}
