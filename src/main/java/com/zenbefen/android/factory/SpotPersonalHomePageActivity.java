/*
 * Shows another user's home page: a header with that user's profile and three counters, above a
 * paged list whose content follows the selected counter. onCreate builds the header and list,
 * wires the counter clicks, requests the profile, then starts the first list load after a 300 ms
 * delay. The profile response fills infoBean and redraws the header through initHeaderData. Every
 * list load goes through onLoadMore, which builds a URL from current_cssid, user_id and an offset
 * and fills the shared spotReportAdapter. First-page responses are cached under their URL, so a
 * failed refresh of an empty list can show the cached page instead.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.bean.SpotMemberInfoBean;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modspotbase.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.SpotJsonUtil;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.SpotItemViewAdapter;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.List;

public class SpotPersonalHomePageActivity extends BaseSimpleActivity implements DataLoadListener {
    private ListViewLayout listviewLayout;
    private View mContentView;
    private LayoutInflater inflate;
    private SpotMemberInfoBean infoBean;
    private SpotItemViewAdapter spotReportAdapter;
    private int current_cssid = 0;     //0场景1报道2评论
    /**
     * Page size sent as count; a page that returns fewer rows than this turns pull-to-load off.
     */
    private int DEFAULT_COUNT = 10;
    /**
     * Read from the launching bundle and appended to the profile URL and to every list URL.
     */
    private String user_id;
    String titleurl;
    /**
     * Read from the bundle key "isManager", default false; when true the profile request adds
     * is_admin=1.
     */
    private boolean isManager;
    /**
     * URL of the latest list request. The callbacks read this field rather than a copy, both to
     * save the cached first page and to look it up again on failure.
     */
    private String url = "";

    /**
     * Inflated from spot1_user_home_header and attached to the list as its header; every
     * user_home_* widget below is looked up inside it.
     */
    private View mHeaderView;
    //个人信息
    private RelativeLayout user_home_layout;
    private RelativeLayout user_home_header_bg_rl;
    private RelativeLayout user_home_header_layout1;
    private CircleImageView user_home_head_img;
    private LinearLayout user_home_content_layout;
    private TextView user_home_content_name_tv;
    private TextView user_home_content_identity_tv;
    private TextView user_home_content_level_tv;
    private ImageView is_reporter;
    private TextView user_home_content_recently_report_title_tv;

    private LinearLayout user_home_header_footer_ll;
    private RelativeLayout user_home_content_scene_num_rl;
    private TextView user_home_content_scene_num;
    private TextView user_home_content_scene_num_tv;

    private RelativeLayout user_home_content_report_num_rl;
    private TextView user_home_content_report_num;
    private TextView user_home_content_report_num_tv;

    private RelativeLayout user_home_content_comment_num_rl;
    private TextView user_home_content_comment_num;
    private TextView user_home_content_comment_num_tv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflate = LayoutInflater.from(mContext);
        mContentView = inflate.inflate(R.layout.main_layout, null);
        mContentView.setBackgroundColor(ModuleData.getListBgColor(module_data));
        setContentView(mContentView);

        user_id = bundle.getString("user_id");
        isManager = bundle.getBoolean("isManager", false);
        // initViews binds the header widgets, so it must run before setListener and the header
        // request, which use them.
        initBaseViews();
        initViews();
        setListener();
        getHeadInfoFromNet();
        // The first list load runs 300 ms later as a refresh of tab 0, the starting value of
        // current_cssid.
        ThreadPoolUtil.executeScheduledThread(new Runnable() {
            @Override
            public void run() {
                onLoadMore(listviewLayout, true);
            }
        }, 300);

    }

    /**
     * Each counter selects its tab and reloads from offset 0. Because the tab now differs from
     * tempId, an invalid first page clears the previous tab's rows instead of leaving them on
     * screen.
     */
    private void setListener() {
        user_home_content_scene_num_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                current_cssid = 0;
                onLoadMore(listviewLayout, true);
            }
        });

        user_home_content_report_num_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                current_cssid = 1;
                onLoadMore(listviewLayout, true);
            }
        });

        user_home_content_comment_num_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                current_cssid = 2;
                onLoadMore(listviewLayout, true);
            }
        });
    }


    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("他人主页");
    }

    private void initViews() {

        // The base layout's request and failure views are hidden; the list layout shows its own
        // empty and failure states.
        Util.setVisibility(mRequestLayout, View.GONE);
        Util.setVisibility(mLoadingFailureLayout, View.GONE);

        mHeaderView = inflate.inflate(R.layout.spot1_user_home_header, null);
        assetsViews(mHeaderView);

        // Stays hidden until the first list response; the finally block in onLoadMore shows it
        // with a title matching the tab.
        user_home_content_recently_report_title_tv.setVisibility(View.GONE);

        // All sizes scale with Variable.WIDTH. With WIDTH 1080 the background is 1080 x 475 (1080
        // * 0.44 = 475.2, truncated) and the avatar is 172 x 172.
        RelativeLayout.LayoutParams reLayoutParams = new RelativeLayout.LayoutParams(Variable.WIDTH, (int) (Variable.WIDTH * 0.44));
        user_home_header_bg_rl.setLayoutParams(reLayoutParams);

        RelativeLayout.LayoutParams headReLayoutParams = new RelativeLayout.LayoutParams((int) (Variable.WIDTH * 0.16), (int) (Variable.WIDTH * 0.16));
        user_home_head_img.setLayoutParams(headReLayoutParams);

        // The badge is a third of the avatar size and is offset by avatar size minus badge size,
        // which puts it in the avatar's bottom-right corner. With WIDTH 1080: size 57 (172.8 / 3 =
        // 57.6), margins 115 (172.8 - 57 = 115.8).
        RelativeLayout.LayoutParams reporterReLayoutParams = (RelativeLayout.LayoutParams) is_reporter.getLayoutParams();
        reporterReLayoutParams.height = (int) ((Variable.WIDTH * 0.16) / 3);
        reporterReLayoutParams.width = (int) ((Variable.WIDTH * 0.16) / 3);
        reporterReLayoutParams.setMargins((int) ((Variable.WIDTH * 0.16) - reporterReLayoutParams.height), (int) ((Variable.WIDTH * 0.16) - reporterReLayoutParams.height), 0, 0);
        is_reporter.setLayoutParams(reporterReLayoutParams);
        Util.setVisibility(is_reporter, View.GONE);

        // Identity tag with WIDTH 1080: 194 wide (0.18 * 1080) and 60 high (1080 * 0.35 * 0.16 =
        // 60.48), with a 15 dp left margin.
        LinearLayout.LayoutParams LinLayoutParams = new LinearLayout.LayoutParams((int) (Variable.WIDTH * 0.18), (int) (Variable.WIDTH * 0.35 * 0.16));
        LinLayoutParams.setMargins(Util.toDip(15), 0, 0, 0);
        user_home_content_identity_tv.setPadding(Util.toDip(4), Util.toDip(2), Util.toDip(4), Util.toDip(2));
        user_home_content_identity_tv.setLayoutParams(LinLayoutParams);

        // Pull-to-refresh is on, and pull-to-load starts off. It is enabled only after a response
        // fills a whole page, and this activity is the list's load callback.
        listviewLayout = new ListViewLayout(mContext, null, Util.toDip(0), Util.toDip(0), true, module_data);
        listviewLayout.setDividerPadding(Util.toDip(4));
        listviewLayout.setBackgroundColor(ModuleData.getListBgColor(module_data));
        listviewLayout.setListLoadCall(this);
        spotReportAdapter = new SpotItemViewAdapter(mContext, sign, module_data, false);
        listviewLayout.setAdapter(spotReportAdapter);
        // The adapter starts in tab 0 mode and is switched again after each successful load.
        spotReportAdapter.setCssId(current_cssid);
        listviewLayout.setEmptyText(Util.getString(R.string.no_data));
        listviewLayout.setEmptyTextColor("#999999");
        listviewLayout.setEmptyHeadImage(R.drawable.submit_icon_null_2x);

        listviewLayout.setPullRefreshEnable(true);
        listviewLayout.setPullLoadEnable(false);
        listviewLayout.setHeaderView(mHeaderView);
        ViewGroup contentParent = (ViewGroup) mContentView;
        // Index 0 places the list before any views already inside main_layout.
        contentParent.addView(listviewLayout, 0);
    }

    /**
     * Binds the header widgets by id. Any code that touches these fields before this runs finds
     * them null.
     */
    private void assetsViews(View view) {
        user_home_layout = view.findViewById(R.id.user_home_layout);
        user_home_header_bg_rl = view.findViewById(R.id.user_home_header_bg_rl);
        user_home_header_layout1 = view.findViewById(R.id.user_home_header_layout1);
        user_home_head_img = view.findViewById(R.id.user_home_head_img);
        is_reporter = view.findViewById(R.id.is_reporter);
        user_home_content_layout = view.findViewById(R.id.user_home_content_layout);
        user_home_content_name_tv = view.findViewById(R.id.user_home_content_name_tv);
        user_home_content_identity_tv = view.findViewById(R.id.user_home_content_identity_tv);
        user_home_content_level_tv = view.findViewById(R.id.user_home_content_level_tv);
        user_home_header_footer_ll = view.findViewById(R.id.user_home_header_footer_ll);
        user_home_content_scene_num_rl = view.findViewById(R.id.user_home_content_scene_num_rl);
        user_home_content_scene_num = view.findViewById(R.id.user_home_content_scene_num);
        user_home_content_scene_num_tv = view.findViewById(R.id.user_home_content_scene_num_tv);
        user_home_content_report_num_rl = view.findViewById(R.id.user_home_content_report_num_rl);
        user_home_content_report_num = view.findViewById(R.id.user_home_content_report_num);
        user_home_content_report_num_tv = view.findViewById(R.id.user_home_content_report_num_tv);
        user_home_content_comment_num_rl = view.findViewById(R.id.user_home_content_comment_num_rl);
        user_home_content_comment_num = view.findViewById(R.id.user_home_content_comment_num);
        user_home_content_comment_num_tv = view.findViewById(R.id.user_home_content_comment_num_tv);
        user_home_content_recently_report_title_tv = view.findViewById(R.id.user_home_content_recently_report_title_tv);
    }


    //用户信息
    private void getHeadInfoFromNet() {
        // Runs once before the request so the reporter badge is hidden while infoBean is still
        // null.
        initHeaderData();
        titleurl = ConfigureUtils.getUrl(api_data, "tuwenol_member_info") + "&user_id=" + user_id;
        if (isManager) {
            titleurl = titleurl + "&is_admin=1";
        }
        mDataRequestUtil.request(titleurl,
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        try {
                            // An invalid response returns early and leaves the header as it was.
                            if (!ValidateHelper.isValidData(mActivity, response)) {
                                return;
                            }
                            List<SpotMemberInfoBean> beans = SpotJsonUtil
                                    .getMemberInfo(response);
                            // Only the first bean is used; an empty or null list keeps the
                            // previous infoBean and just redraws it.
                            if (beans != null && beans.size() > 0) {
                                infoBean = beans.get(0);
                            }
                            initHeaderData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new HGLNet.ErrorResponseListener() {

                    @Override
                    public void errorResponse(String response) {
                        // On failure the header keeps its default look; only an error is shown.
                        ValidateHelper.showFailureError(mActivity, response);
                    }
                });
    }

    /**
     * Without profile data only the badge is hidden. Otherwise the avatar, name and group are
     * filled, the badge shows only when is_reporter is exactly "1", and the level shows as "Lv."
     * plus digital, e.g. 5 becomes "Lv.5". The three counters go into the *_num_tv views.
     */
    private void initHeaderData() {
        if (infoBean != null) {
            SpotUtil.loadImage(mContext, infoBean.getAvatar(), user_home_head_img, (int) (Variable.WIDTH * 0.16), (int) (Variable.WIDTH * 0.16), R.drawable.spot_default_user_2x);
            if (TextUtils.equals(infoBean.getIs_reporter(), "1")) {
                Util.setVisibility(is_reporter, View.VISIBLE);
            } else {
                Util.setVisibility(is_reporter, View.GONE);
            }
            Util.setText(user_home_content_name_tv, infoBean.getNick_name());
            Util.setText(user_home_content_identity_tv, infoBean.getGroupname());
            Util.setText(user_home_content_level_tv, "Lv." + infoBean.getDigital());
            Util.setText(user_home_content_scene_num_tv, infoBean.getTopic_num());
            Util.setText(user_home_content_report_num_tv, infoBean.getThread_num());
            Util.setText(user_home_content_comment_num_tv, infoBean.getComment_num());
        } else {
            Util.setVisibility(is_reporter, View.GONE);
        }
    }

    /**
     * 如果两次请求切换的时候，清除数据
     */
    private int tempId = -1;

    /**
     * Loads one page for the tab in current_cssid and merges it into spotReportAdapter. A refresh
     * replaces the rows and caches the response; a load-more appends. On error, only a refresh of
     * an empty list reacts, using the cached page or a failure view.
     */
    @Override
    public void onLoadMore(final DataListView xListLayout,
                           final boolean isRefresh) {
        // Only warns; the request is still sent, so its error path can fall back to the cache.
        if (!Util.isConnected()) {
            showToast(R.string.error_connection, 100);
        }
        // Computed before tempId is updated, so it is true only for the first load after a tab
        // switch.
        boolean isClear = tempId != current_cssid;
        final DataListAdapter adapter = xListLayout.getAdapter();
        // A refresh starts at 0; a load-more continues after the rows shown, e.g. 20 rows gives
        // offset=20&count=10.
        int offset = isRefresh ? 0 : adapter.getCount();

        // Any other tab value leaves url as it was before this call.
        switch (current_cssid) {
            case 0:
                url = ConfigureUtils.getUrl(api_data, "tuwenol") + "&user_id=" + user_id + "&offset=" + offset + "&count=" + DEFAULT_COUNT;
                break;
            case 1:
                url = ConfigureUtils.getUrl(api_data, "tuwenol_thread") + "&user_id=" + user_id + "&offset=" + offset + "&count=" + DEFAULT_COUNT;
                break;
            case 2:
                url = ConfigureUtils.getUrl(api_data, "tuwenol_comment") + "&user_id=" + user_id + "&offset=" + offset + "&count=" + DEFAULT_COUNT;
                break;
        }
        tempId = current_cssid;
        mDataRequestUtil.request(url,
                new HGLNet.SuccessResponseListener() {

                    @Override
                    public void successResponse(String response) {
                        try {
                            // On an invalid page, rows are cleared only on a refresh right after a
                            // tab switch; refreshing the same tab keeps what is shown.
                            if (!ValidateHelper.isValidData(mActivity, response, false)) {
                                if (isRefresh && isClear) {
                                    spotReportAdapter.clearData();
                                }
                                xListLayout.setPullLoadEnable(false);
                            } else {
                                if (isRefresh) {
                                    // Only refresh responses are cached, keyed by a URL with
                                    // offset=0, which is the same key the error path looks up.
                                    Util.save(fdb, DBListBean.class, response, url);
                                }

                                ArrayList<SpotBean> lists = getDataList(current_cssid, response);
                                if (lists.size() == 0 || lists == null) {
                                    // An empty load-more keeps the rows and shows a toast; an
                                    // empty refresh clears the list.
                                    if (!isRefresh) {
                                        showToast(
                                                Util.getString(R.string.no_more_data),
                                                0);
                                    } else {
                                        spotReportAdapter.clearData();
                                    }
                                    xListLayout.setPullLoadEnable(false);
                                } else {
                                    // A refresh replaces rather than appends, and updates the
                                    // refresh time.
                                    if (isRefresh) {
                                        spotReportAdapter.clearData();
                                        xListLayout.updateRefreshTime();
                                    }
                                    spotReportAdapter.appendData(lists);
                                    spotReportAdapter.setCssId(current_cssid);
                                    xListLayout.setRefreshTime(System.currentTimeMillis() + "");
                                    // With a page size of 10, a page of 10 rows keeps pull-to-load
                                    // on; a page of 7 means the end was reached.
                                    xListLayout.setPullLoadEnable(lists.size() >= DEFAULT_COUNT);
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Runs whether parsing succeeded or threw, so the list leaves its
                            // loading state and the section title always matches the tab.
                            listviewLayout.showData(true);
                            user_home_content_recently_report_title_tv.setVisibility(View.VISIBLE);
                            if (current_cssid == 0) {
                                user_home_content_recently_report_title_tv.setText("最近创建现场");
                            } else if (current_cssid == 1) {
                                user_home_content_recently_report_title_tv.setText("最近参与报道");
                            } else {
                                user_home_content_recently_report_title_tv.setText("最近参与评论");
                            }
                        }
                    }

                },
                new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String response) {
                        // Errors during load-more, or while rows are already shown, are ignored so
                        // the current rows stay.
                        if (isRefresh && adapter.getCount() == 0) {
                            DBListBean bean = Util.find(fdb, DBListBean.class, url);
                            // The cached page is shown with its save time; with no cache the list
                            // shows its failure view.
                            if (bean != null && !TextUtils.isEmpty(url)) {
                                ArrayList<SpotBean> data = getDataList(current_cssid, bean.getData());
                                spotReportAdapter.clearData();
                                spotReportAdapter.appendData(data);
                                spotReportAdapter.setCssId(current_cssid);
                                xListLayout.setRefreshTime(bean.getSave_time());
                                xListLayout.showData(false);
                            } else {
                                xListLayout.showFailure();
                                ValidateHelper.showFailureError(mActivity, response);
                            }
                        }
                    }
                });
    }

    /**
     * Chooses the parser by the tab in current_cssid: tab 0 is parsed as a spot list, tabs 1 and 2
     * as hot-spot data. Any other value returns an empty list.
     */
    private ArrayList<SpotBean> getDataList(int css_id, String response) {
        ArrayList<SpotBean> lists = new ArrayList<>();
        switch (current_cssid) {
            case 0://场景列表
                lists = SpotJsonUtil.getSpotList(response);
                break;
            case 1:
            case 2:
                lists = SpotJsonUtil.getHotSpotData(response);
                break;
        }
        return lists;
    }
}
