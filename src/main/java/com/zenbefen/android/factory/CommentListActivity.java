/*
 * Shows the comment list for one piece of content, driven by values read from the launching bundle
 * and the global config maps. onCreate picks a layout by the configured comment style, reads the
 * bundle, builds the views and adapter, and subscribes to the ViewModel; every onResume then calls
 * onRefresh, which takes one of three loading paths: a paged ViewModel request whose results
 * arrive through LiveData, a hot-comment request chained into the regular list request, or the
 * regular list request alone. Pull-to-refresh and load-more from the list view arrive through
 * onLoadMore(RecyclerListener, boolean). The inherited bundle is also reused as the argument for
 * opening the comment composer, so each entry point adds or removes the reply keys before
 * navigating. Event-bus messages trigger refreshes, store a closing string and report successful
 * posts.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.zenbefen.android.factory.adapter.NewCommentListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.bean.ReasonBean;
import com.zenbefen.android.factory.comment.XYCommentUtil;
import com.zenbefen.android.factory.comment.XYCommentViewModel;
import com.zenbefen.android.factory.comment.bean.XYCommentListParam;
import com.zenbefen.android.factory.comment.bean.XYCommentListResult;
import com.zenbefen.android.factory.compcomment.R;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.util.XYReplayCallback;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportExtraUtil;
import com.zenbefen.android.factory.util.ui.SystemBarTintUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.listener.OnCommentListener;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsEventType;
import com.zenbefen.android.statistics.bean.StatsPageType;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 评论列表
 **/

public class CommentListActivity extends BaseSimpleActivity implements RecyclerDataLoadListener, XYReplayCallback {
    private String cmid;
    private String contentid;
    private String app_id;
    private String mod_id;
    private String cid;
    private String moduleSignForApi;
    private String content_title;
    private String contentUrl;
    private String columnName;
    private String column_id;
    private String client_url;
    private String data_content_push_id;
    private String data_content_fromid;
    private String contentIdForAnalysis;
    /**
     * Set only from the CLOSE_COMMENT event and passed back to the composer under the same key
     * each time it is opened; an empty string is sent while nothing has been received.
     */
    private String leaveContentWhenClosed;

    private RecyclerViewLayout commentListView;
    private LinearLayout comment_create_layout;
    private TextView comment_new_hot_title, comment_hint_tv;
    private ImageView comment_bottom_left_iv, comment_bottom_share3;
    private ImageView comment_num_iv3;
    private View foot_layout;

    private View headView;
    /**
     * Filled by loadHotCommentList; it is prepended to the adapter on a first-page load, and its
     * size is subtracted from the load-more offset so that hot items are not counted as regular
     * ones.
     */
    private ArrayList<CommentBean> hotCommentList;
    /**
     * Holds only the most recently received page, not the whole list shown in the adapter.
     */
    private ArrayList<CommentBean> commentList;
    private NewCommentListAdapter commentAdapter;
    private boolean isNight;
    /**
     * The "api" map of the module named by moduleSignForApi; when non-null it replaces the global
     * api map for non-"plus" URL building.
     */
    private Map<String, String> detailApiData;
    private RelativeLayout hotLayout;
    private View hotView;

    private boolean isStyle3;
    private String commentStyle;
    private String third_sec_id;
    private String third_id;
    /**
     * Static, so the value is shared by every instance; the bottom-bar click sets it false, a
     * "reply_success" event sets it true, and it selects which statistics labels a successful post
     * reports.
     */
    public static boolean isReply;
    /**
     * Only the value 1 triggers the report-reason request in onCreate.
     */
    private int isExistReport;
    private ArrayList<ReasonBean> report_list;
    private int columnListStatusBarStyle;
    private String siteId;
    private ItemBaseBean itemBaseBean;
    private String platformType;
    /**
     * Overwritten in getModuleData from config, where the default is "1".
     */
    private boolean showHotComment = true;
    /**
     * Sent as the hot_comment request parameter; replaced in onCreate by the configured value,
     * which also defaults to "2".
     */
    private String hotCommentCount = "2";

    /**
     * Opens the composer for a new top-level comment, removing any reply target (fid, f_name,
     * is_reply) that an earlier onXYReplay left in the shared bundle.
     */
    private OnCommentListener onCommentListener = new OnCommentListener() {
        @Override
        public void setOnCommentListener() {
            if (bundle != null) {
                bundle.putString("CLOSE_COMMENT", TextUtils.isEmpty(leaveContentWhenClosed) ? "" : leaveContentWhenClosed);
                bundle.remove("fid");
                bundle.remove("f_name");
                bundle.remove("is_reply");
            }
            Go2Util.goToComment(mContext, sign, true, bundle);
        }
    };

    private static final int DEFAULT_PAGE_SIZE = 20;
    private String trsThirdId;
    private XYCommentViewModel mViewModel;
    private boolean isStyle5;
    /**
     * One-based page number for the ViewModel path, reset to 1 on refresh and incremented on each
     * load-more.
     */
    private int xyCommentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Obtained before anything else so that subscribeUI, at the end of onCreate, can observe
        // its LiveData.
        mViewModel = new ViewModelProvider(this).get(XYCommentViewModel.class);
        commentStyle = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/commentStyle", "default");
        hotCommentCount = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/hotCommentCount", "2");   //热评数量
        isStyle3 = TextUtils.equals("CompCommentStyle3", commentStyle);
        isStyle5 = TextUtils.equals("CompCommentStyle5", commentStyle);
        // The layout is chosen by comment style; style 3 and style 5 each have their own layout,
        // and every other style uses the default.
        if (isStyle3) {
            setContentView(R.layout.comment_list_layout_style3);
        } else if (isStyle5) {
            setContentView(R.layout.comment_list_layout5);
        } else {
            setContentView(R.layout.comment_list_layout);
        }
        actionBar.setTitle(getString(R.string.comment_));
        isExistReport = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/isExistReport", 0);  //是否存在举报
        // Both registrations are undone in onDestroy.
        LoginUtil.getInstance(mContext).register(this);
        EventUtil.getInstance().register(this);
        // Order matters: initData fills the fields that initMainLayout hands to the adapter;
        // initMainLayout creates commentListView and comment_bottom_left_iv, which initHeaderView
        // uses; changeToNight needs hotLayout and headView from initHeaderView.
        initData();
        initMainLayout();
        initHeaderView();
        setListener();
        if (isNight) {
            changeToNight();
        }
        if (isExistReport == 1) {
            getReportReasonList();
        }
        onStatisticAction();

        // No data is requested here; the first load starts from onResume, after these observers
        // are in place.
        subscribeUI();
    }

    private void subscribeUI() {
        // On a failed ViewModel request, shows the message and the empty state, then switches to
        // the failure view when there is no connection.
        mViewModel.getCommentListErrorLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String msg) {
                showToast(msg, 101);
                commentListView.showCommentEmpty();
                if (!Util.isConnected()) {
                    commentListView.showFailure();
                }
            }
        });

        mViewModel.getCommentListLiveData().observe(this, new Observer<XYCommentListResult>() {
            @Override
            public void onChanged(XYCommentListResult xyCommentListResult) {
                // Copies the old-format beans so that later clearing of commentList in onRefresh
                // does not touch the result object's list.
                CommentListActivity.this.commentList = new ArrayList<>(xyCommentListResult.getOldBeans());
                // Page 1 replaces the adapter content, and any later page appends; for example, a
                // result for page 3 gives isAppend 1, so the existing items stay.
                int isAppend = xyCommentListResult.getPage_info().getCurrent_page() > 1 ? 1 : 0;
                if (CommentListActivity.this.commentList.size() > 0) {
                    if (isAppend == 0)
                        commentAdapter.clearData();
                    commentAdapter.appendData(CommentListActivity.this.commentList);
                    commentListView.showData(true);
                    commentListView.setPullLoadEnable(true);
                } else {
                    // An empty page after the first one means the end of the list, so a toast is
                    // shown and pull-to-load is turned off; the empty view appears only if the
                    // adapter holds nothing at all.
                    if (isAppend != 0) {
                        showToast(getString(R.string.comment_list_no_more), 0);
                    }
                    commentListView.showData(false);
                    commentListView.setPullLoadEnable(false);
                    if (commentAdapter.isEmpty()) {
                        commentListView.showCommentEmpty();
                    }
                }
            }
        });
    }

    @Override
    protected void getModuleData() {
        super.getModuleData();
        // Read here because initActionBar and initActionBarColor branch on these values.
        columnListStatusBarStyle = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/columnListStatusBarStyle", 0);   //顶部导航栏状态
        String showHotCommentStr = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/showHotComment", "1");
        showHotComment = ConvertUtils.toBoolean(showHotCommentStr);
    }

    /**
     * Sends one "comment" content event at creation, with the comment text left empty.
     */
    private void onStatisticAction() {
        //统计打点 进入评论
        CloudStatisticsShareBean bean = new CloudStatisticsShareBean();
        bean.setModule_id(mod_id);
        bean.setContent_id(contentid);
        bean.setTitle(content_title);
        bean.setColumn_id(column_id);
        bean.setContent_fromid(data_content_fromid);
        bean.setRid(data_content_push_id);
        bean.setCommentContent("");

        HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getContentDataParams(mContext, bean, String.valueOf(StatsEventType.comment)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sends a page-start report, then reloads from the first page on every resume, so
        // returning from the composer shows fresh data.
        HashMap<String, Object> pageStartParams = new HashMap<>();
        pageStartParams.put("come_from_which_pages", String.valueOf(StatsPageType.comment_list));
        HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getPageStartParams(sign, "评论页", pageStartParams));

        onRefresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page-end report matching the page-start report sent in onResume.
        HashMap<String, Object> pageEndParams = new HashMap<>();
        pageEndParams.put("come_from_which_pages", String.valueOf(StatsPageType.comment_list));
        HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getPageEndParams(sign, "评论页", pageEndParams));
    }

    @Override
    protected void initActionBar() {
        // Style 1 gives a white bar with a dark back icon and its own tint setup, and turns off
        // moduleBatteryBar; any other value keeps the base behaviour.
        if (columnListStatusBarStyle == 1) {
            actionBar.setBackView(R.drawable.nav_back_black);
            initActionBarColor();
            tintManager = SystemBarTintUtil.initBarFragmentForLollipop(mActivity, 0, layout_4, module_data, actionBar);
            moduleBatteryBar = false;
        } else {
            super.initActionBar();
        }
    }

    @Override
    protected void initActionBarColor() {
        if (columnListStatusBarStyle == 1) {
            actionBar.setTitleColor(0xff1a1a1a);
            actionBar.setBackgroundColor(0xffffffff);
        } else {
            super.initActionBarColor();
        }
    }


    private void initHeaderView() {
        // Style 3 has its own header layout; every other style shares the default one.
        if (isStyle3)

            headView = LayoutInflater.from(mContext).inflate(R.layout.comment_list_head_style3, null);
        else
            headView = LayoutInflater.from(mContext).inflate(R.layout.comment_list_head, null);

        hotLayout = (RelativeLayout) headView.findViewById(R.id.comment_new_hot_view_layout);
        hotView = headView.findViewById(R.id.comment_new_hot_view);
        // Non-style-3 headers get a rounded background in the configured colorScheme colour,
        // falling back to the literal default shown.
        if (!isStyle3)
            hotView.setBackground(ViewBackGroundUtil.myCustomShape(Util.toDip(6.0F), ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#ef4850"), 0, 0));
        comment_new_hot_title = (TextView) headView.findViewById(R.id.comment_new_hot_title);

        // Style 2 overrides the title colour and hot-area background, and swaps the edit icon
        // created in initMainLayout.
        if (TextUtils.equals("CompCommentStyle2", commentStyle)) {
            comment_new_hot_title.setTextColor(Color.BLACK);
            hotLayout.setBackgroundColor(Color.TRANSPARENT);
            ThemeUtil.setImageResource(comment_bottom_left_iv, R.drawable.edit_tab_style2);
        }

        headView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        commentListView.setHeaderView(headView);
    }

    private void initMainLayout() {
        foot_layout = findViewById(R.id.foot_layout);
        comment_bottom_left_iv = findViewById(R.id.comment_bottom_left_iv);
        comment_hint_tv = findViewById(R.id.comment_hint_tv);
        comment_create_layout = findViewById(R.id.comment_create_layout);
        // Styles 3 and 5 keep the background from their own layouts; others get the rounded bottom
        // background.
        if (!isStyle3 && !isStyle5)
            comment_create_layout.setBackgroundResource(R.drawable.comment_round_detail_bottom_background);
        comment_num_iv3 = findViewById(R.id.comment_num_iv3);
        comment_bottom_share3 = findViewById(R.id.comment_bottom_share3);
        commentListView = findViewById(R.id.comment_list);
        commentListView.setListLoadCall(this);
        // Style 4 uses its own empty image with no tip text, hides the edit icon and changes the
        // hint text; style 3 clears the tip, and every other style gets the default image and tip.
        if (TextUtils.equals(commentStyle, "CompCommentStyle4")) {
            commentListView.setEmpty_Img(R.drawable.comment_no_data);
            commentListView.setEmpty_tip("");
            comment_bottom_left_iv.setVisibility(View.GONE);
            comment_hint_tv.setText(ResourceUtils.getString(R.string.comment_footer_hint));
        } else {
            if (isStyle3) {
                commentListView.setEmpty_tip("");
            } else {
                commentListView.setEmpty_Img(R.drawable.comment_empty);
                commentListView.setEmpty_tip(ResourceUtils.getString(R.string.comment_empty_tv));
            }
        }
        // Later calls override this one, so the configured listBackground stays only for style 3;
        // style 5 ends up white and every other style ends up 0xFFF9F9F9.
        commentListView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#fff4f4f4"));
        if (!isStyle3)
            commentListView.setBackgroundColor(0xFFF9F9F9);
        if (isStyle5) {
            commentListView.setBackgroundColor(Color.WHITE);
        }
        // The adapter is built after initData, because it receives the bundle-derived identifiers
        // and the detail API map.
        commentAdapter = new NewCommentListAdapter(mContext, mDataRequestUtil, sign, fdb, detailApiData);
        commentAdapter.setSupportHot(true);//是否显示热评区域
        commentAdapter.setIsNight(isNight);
        commentAdapter.setBundleData(sign, cmid, contentid, mod_id, app_id, column_id, content_title, cid, columnName, contentUrl, trsThirdId, contentIdForAnalysis);
        commentAdapter.setSite_id(siteId);
        commentAdapter.setItemBaseBean(itemBaseBean);

        commentListView.setAdapter(commentAdapter);
        // Pull-to-load stays off until a non-empty page arrives.
        commentListView.setPullLoadEnable(false);
        commentListView.setOnCommentListener(onCommentListener);
    }

    /**
     * Refresh resets the page to 1 and each load-more adds one; for example, a refresh followed by
     * two load-mores requests page 3.
     */
    private void loadXYComment(boolean isLoadMore) {
        if (!isLoadMore) {
            xyCommentPage = 1;
        } else {
            xyCommentPage++;
        }
        // The module id is mapped before the request-source type is derived from it; the result
        // reaches the observers registered in subscribeUI.
        String xyModuleId = XYCommentUtil.getXYModuleId(mod_id);
        String requestSourceType = XYCommentUtil.getRequestSourceType(xyModuleId);
        XYCommentListParam param = new XYCommentListParam(requestSourceType, contentid, xyModuleId, xyCommentPage);
        mViewModel.getCommentList(param);
    }


    /**
     * Starts a reply to a specific comment by putting its id, the author name and is_reply=1 into
     * the shared bundle; these keys remain until the bottom bar or onCommentListener removes them.
     */
    @Override
    public void onXYReplay(String xyCommentId, String commentUserName) {
        bundle.putString("fid", xyCommentId);
        bundle.putString("f_name", commentUserName);
        bundle.putInt("is_reply", 1);
        if (bundle != null) {
            bundle.putString("CLOSE_COMMENT", TextUtils.isEmpty(leaveContentWhenClosed) ? "" : leaveContentWhenClosed);
        }
        Go2Util.goToComment(mContext, sign, true, bundle);
    }

    /**
     * Style 3 switches the bar, footer and the three bottom icons to black and white variants;
     * every other style recolours the list, hot title, header, input area, bar and footer.
     */
    public void changeToNight() {
        actionBar.setTitleColor(getResources().getColor(R.color.night_text_color));
        actionBar.setDividerColor(getResources().getColor(R.color.night_line_color));
        hotLayout.setBackgroundColor(getResources().getColor(R.color.night_gloable_bg_color));
        if (isStyle3) {
            actionBar.setBackgroundResource(R.color.black);
            foot_layout.setBackgroundResource(R.color.black);
            ThemeUtil.setImageResource(comment_bottom_left_iv, R.drawable.base_comment_edit_white);
            ThemeUtil.setImageResource(comment_num_iv3, R.drawable.base_item_comment_icon_white);
            ThemeUtil.setImageResource(comment_bottom_share3, R.drawable.base_item_share_icon_white);
        } else {
            commentListView.setBackgroundColor(getResources().getColor(R.color.night_gloable_bg_color));
            comment_new_hot_title.setTextColor(getResources().getColor(R.color.night_text_color));
            headView.setBackgroundColor(getResources().getColor(R.color.night_gloable_bg_color));
            comment_create_layout.setBackgroundResource(R.drawable.round_bottom_background_black);
            actionBar.setBackgroundResource(R.color.night_bg_color);
            foot_layout.setBackgroundResource(R.color.night_bg_color);
        }

    }

    private void setListener() {
        comment_create_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Marks the next successful post as a new comment for statistics and removes the
                // reply keys, so the composer opens as a top-level comment.
                isReply = false;
                if (bundle != null) {
                    bundle.putString("CLOSE_COMMENT", TextUtils.isEmpty(leaveContentWhenClosed) ? "" : leaveContentWhenClosed);
                    bundle.putString("come_from_which_pages", String.valueOf(StatsPageType.comment_list));
                    bundle.remove("fid");
                    bundle.remove("f_name");
                    bundle.remove("is_reply");
                }
                Go2Util.goToComment(mContext, sign, true, bundle);
            }
        });
    }

    private void initData() {
        // With no bundle, every identifier stays null and detailApiData is never computed.
        if (bundle == null) {
            return;
        }
        contentid = bundle.getString("content_id");
        contentIdForAnalysis = bundle.getString("contentid");
        platformType = bundle.getString("platformType");    //稿件交互接口标识
        cmid = bundle.getString("cmid");
        mod_id = bundle.getString("mod_uniqueid");
        app_id = bundle.getString("app_uniqueid");
        content_title = bundle.getString("content_title");
        contentUrl = bundle.getString("comment_content_url");
        columnName = bundle.getString("column_name");
        client_url = bundle.getString("client_url");
        column_id = bundle.getString("column_id");
        data_content_push_id = bundle.getString("data_content_push_id");
        data_content_fromid = bundle.getString("data_content_fromid");
        cid = bundle.getString("cid");
        isNight = bundle.getBoolean("is_night_mode");
        moduleSignForApi = bundle.getString("moduleSignForApi");
        third_sec_id = bundle.getString("third_sec_id");
        third_id = bundle.getString("third_id");
        siteId = bundle.getString("site_id");
        itemBaseBean = (ItemBaseBean) bundle.getSerializable("itemBaseBean");

        // detailApiData is computed only when a module sign was passed in; otherwise it stays null
        // and the URL builders fall back to the global api map.
        if (!TextUtils.isEmpty(moduleSignForApi)) {
            Map<String, String> detailsIdMap = ConfigureUtils.getModuleData(moduleSignForApi);
            if (detailsIdMap != null) {
                detailApiData = ConfigureUtils.toMap(detailsIdMap.get("api"));
            } else {
                detailApiData = null;
            }
        }
        trsThirdId = bundle.getString("trs_third_id");
    }

    /**
     * Fetches hot comments first and then always chains into the first-page regular list request,
     * so hotCommentList is already set when loadCommentList prepends it.
     */
    private void loadHotCommentList() {
        Map<String, String> params = new HashMap<>();
        // The same content id is sent under both contentid and content_id.
        params.put("contentid", contentid);
        params.put("content_id", contentid);
        params.put("mod_uniqueid", mod_id);
        params.put("app_uniqueid", app_id);
        if (!TextUtils.isEmpty(cmid)) {
            params.put("cmid", cmid);
        }
        if (!TextUtils.isEmpty(cid)) {
            params.put("cid", cid);
        }
        if (!TextUtils.isEmpty(column_id)) {
            params.put("column_id", column_id);
        }
        // A title containing "#" is left out of the parameters.
        if (!TextUtils.isEmpty(content_title) && !content_title.contains("#")) {
            params.put("content_title", content_title);
        }

        // For this app id, the third-party ids are added and both module and app unique ids are
        // replaced with the same literal.
        if (TextUtils.equals(app_id, "youliao")) {
            params.put("third_sec_id", third_sec_id);
            params.put("third_id", third_id);
            params.put("mod_uniqueid", "youliao");
            params.put("app_uniqueid", "youliao");
        }
        params.put("hot_comment", hotCommentCount);   //热评数量

        // "plus" platform content uses the comment_plus endpoint; otherwise the module's detail
        // API map is used when present, and the global comment endpoint when it is not.
        String url = "";
        if ("plus".equals(platformType)) {
            url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment_plus/comment_url", params);
        } else {
            if (detailApiData != null) {
                url = ConfigureUtils.getUrl(detailApiData, "comment_url", params);
            } else {
                url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_url", params);
            }
        }
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String response) {
                // An invalid response hides the hot area but still loads the regular list.
                if (!ValidateHelper.isHogeValidData(CommentListActivity.this, response, false)) {
                    hotLayout.setVisibility(View.GONE);
                    loadCommentList(0, false);
                    return;
                }
                try {
                    ValidateHelper.getHogeValidData(mActivity, response);
                    hotCommentList = JsonUtil.getCommentBeanList(response);
                    // The hot area is shown only when at least one hot comment was parsed; style 3
                    // also shows the count in the title, for example "(2)" for two comments.
                    if (!TextUtils.isEmpty(response) && hotCommentList.size() > 0) {
                        hotLayout.setVisibility(View.VISIBLE);
                        if (isStyle3) {//标题
                            Util.setText(comment_new_hot_title, Util.getString(R.string.comment_list_hot) + "(" + hotCommentList.size() + ")");
                        }
                    } else {
                        hotLayout.setVisibility(View.GONE);
                    }

                    loadCommentList(0, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // A network error also hides the hot area and falls through to the regular list.
                ValidateHelper.showFailureError(mActivity, error);
                hotLayout.setVisibility(View.GONE);
                loadCommentList(0, false);
            }
        });
    }

    /**
     * 加载评论列表
     *
     * @param offset     加载更多时的偏移量
     * @param isLoadMore 是否为加载更多
     */
    private void loadCommentList(final int offset, final boolean isLoadMore) {
        // Builds the same identifying parameters as the hot request plus client_url and offset;
        // offset 0 means a first-page load.
        Map<String, String> params = new HashMap<>();
        params.put("contentid", contentid);
        params.put("content_id", contentid);
        params.put("mod_uniqueid", mod_id);
        params.put("app_uniqueid", app_id);
        if (!TextUtils.isEmpty(cmid)) {
            params.put("cmid", cmid);
        }
        if (!TextUtils.isEmpty(cid)) {
            params.put("cid", cid);
        }
        if (!TextUtils.isEmpty(column_id)) {
            params.put("column_id", column_id);
        }
        if (!TextUtils.isEmpty(content_title) && !content_title.contains("#")) {
            params.put("content_title", content_title);
        }
        if (!TextUtils.isEmpty(client_url)) {
            params.put("client_url", client_url);
        }
        if (TextUtils.equals(app_id, "youliao")) {
            params.put("third_sec_id", third_sec_id);
            params.put("third_id", third_id);
        }
        params.put("offset", String.valueOf(offset));
        String url = "";
        // URL choice follows the same three-way rule as loadHotCommentList.
        if ("plus".equals(platformType)) {
            url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment_plus/comment_url", params);
        } else {
            if (detailApiData != null) {
                url = ConfigureUtils.getUrl(detailApiData, "comment_url", params);
            } else {
                url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_url", params);
            }
        }
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String response) {
                try {
                    // Only the code "success" is treated as valid data; any other non-empty code
                    // is shown as a toast below.
                    String code = ValidateHelper.getHogeValidData(mActivity, response);
                    if (TextUtils.equals("success", code)) {
                        commentList = JsonUtil.getCommentBeanList(response);
                        if (!TextUtils.isEmpty(response) && commentList.size() > 0) {
                            // A first-page load clears the adapter and puts the hot comments in
                            // front, telling the adapter how many of the leading items are hot.
                            if (!isLoadMore) {
                                //第一次加载，清空旧数据
                                commentAdapter.clearData();
                                if (hotCommentList != null && hotCommentList.size() > 0) {
                                    commentAdapter.appendData(hotCommentList);
                                    //热评数量
                                    commentAdapter.setHotCommentSize(hotCommentList.size());
                                }
                            }

                            commentAdapter.appendData(commentList);
                            commentListView.showData(true);
                            commentListView.setPullLoadEnable(true);
                        } else {
                            // The "no more" toast appears only for a load-more whose raw response
                            // is empty or "[]"; an empty first page just hides the data.
                            if ((TextUtils.isEmpty(response) || TextUtils.equals("[]", response)) && offset != 0) {
                                showToast(getString(R.string.comment_list_no_more), 0);
                            }
                            commentListView.showData(false);
                            commentListView.setPullLoadEnable(false);
                        }
                    } else {
                        if (!TextUtils.isEmpty(code)) {
                            showToast(code, 102);
                        }
                        // On a failure code, a first-page load empties the list and shows the
                        // empty state, while a load-more keeps the items already shown.
                        showContentView(false, commentListView);
                        //加载失败，首次加载时清空数据并显示空页面
                        if (!isLoadMore) {
                            commentAdapter.clearData();
                            commentListView.showCommentEmpty();
                        } else {
                            commentListView.showData(false);
                            if ((TextUtils.isEmpty(response) || TextUtils.equals("[]", response)) && offset != 0) {
                                commentListView.setPullLoadEnable(false);
                            }
                        }
                    }
                } catch (Exception e) {
                    // A parse failure falls back to the empty state.
                    e.printStackTrace();
                    commentListView.showCommentEmpty();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // Shows the empty state first, then the failure view when there is no connection.
                commentListView.showCommentEmpty();
                ValidateHelper.showFailureError(mActivity, error);
                if (!Util.isConnected()) {
                    commentListView.showFailure();
                }
            }
        });
    }

    /**
     * 刷新
     */
    public void onRefresh() {
        // Clears the cached lists first; on paths that skip the hot request, hotCommentList stays
        // empty, so no hot items are prepended and the load-more offset subtracts nothing.
        if (hotCommentList != null) {
            hotCommentList.clear();
        }
        if (commentList != null) {
            commentList.clear();
        }
        // Priority: the ViewModel path wins when the flag is set, then style 5 and disabled hot
        // comments go straight to the regular list; only the remaining case loads hot comments
        // first.
        if (Variable.USE_XY_MEMBER) {
            loadXYComment(false);
        } else if (isStyle5) {
            loadCommentList(0, false);
        } else if (showHotComment) {
            loadHotCommentList();
        } else {
            loadCommentList(0, false);
        }
    }

    /**
     * 加载更多
     */
    public void onLoadMore() {
        if (Variable.USE_XY_MEMBER) {
            loadXYComment(true);
        } else {
            // The server offset counts regular comments only; for example, with 2 hot and 20
            // regular items in the adapter, the next request uses offset 22 - 2 = 20.
            int hotSize = hotCommentList == null ? 0 : hotCommentList.size();//热门评论个数
            //偏移量需要减去热门个数
            loadCommentList(commentAdapter.getAdapterItemCount() - hotSize, true);
        }
    }

    /**
     * The endpoint is chosen with the same "plus", detail-map and global fallback order as the
     * comment requests, but without parameters.
     */
    private void getReportReasonList() {
        String url = "";
        if ("plus".equals(platformType)) {
            url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/report_reason");
        } else {
            if (detailApiData != null) {
                url = ConfigureUtils.getUrl(detailApiData, "report_reason");
            } else {
                url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/report_reason");
            }
        }
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String response) {
                // Valid reasons are stored and handed to the adapter; a failed request is only
                // logged, so the adapter keeps whatever report list it had.
                if (ValidateHelper.isValidData(mContext, response)) {
                    report_list = JsonUtil.getCommentReasonList(response);
                    if (commentAdapter != null) {
                        commentAdapter.setReportList(report_list);
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                LogUtil.e(error);
            }
        });
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        // Events are matched against this screen's sign, so events meant for other screens are
        // ignored.
        if (EventUtil.isEvent(eventBean, sign, "fresh_comment_list")) {
            onRefresh();
        } else if (EventUtil.isEvent(eventBean, sign, "CLOSE_COMMENT")) {
            // The event object is cast to a Bundle, and its leaveContentWhenClosed value is stored
            // for the next composer launch.
            leaveContentWhenClosed = ((Bundle) eventBean.object).getString("leaveContentWhenClosed");
        } else if (EventUtil.isEvent(eventBean, sign, "comment_action_comment")) {
            if (eventBean.object instanceof String) {
                String result = (String) eventBean.object;
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                // Only a successful post, a post awaiting review or a successful reply is
                // reported; other results and empty strings are ignored.
                if (TextUtils.equals(result, "success") || TextUtils.equals(result, "WAIT_FOR_VERIFYING_COMMENT") || TextUtils.equals(result, "reply_success")) {
                    if (isFinishing()) {
                        return;
                    }
                    // isReply is static and is reset only by the bottom-bar click, so after a
                    // reply every later success is reported with the reply labels until then.
                    if (TextUtils.equals(result, "reply_success")) {//回复评论
                        isReply = true;
                    }
                    String event_id;
                    String contentType = "稿件";
                    if (isReply) {
                        event_id = "回复评论成功";
                        contentType = "评论";
                    } else {
                        event_id = "发布评论成功";
                    }
                    CloudStatisticsShareBean bean = new CloudStatisticsShareBean();
                    // Report fields come straight from the bundle, using the contentid key rather
                    // than content_id.
                    bean.setTitle(bundle.getString("content_title"));
                    bean.setColumn_id(bundle.getString("column_id"));
                    bean.setColumn_name(bundle.getString("column_name"));
                    bean.setContent_id(bundle.getString("contentid"));
                    bean.setTrsThirdId(bundle.getString("trs_third_id"));
                    bean.setShareUrl(bundle.getString("comment_content_url"));

                    // The module id is attached only when it equals "news".
                    if (!TextUtils.isEmpty(mod_id) && TextUtils.equals(mod_id, "news")) {
                        bean.setModule_id(mod_id);
                    }

                    // Extra data is set before the send, so it goes out with this report.
                    HGLNewsReport.setExtraDatas(NewsReportExtraUtil.getTRSExtraParams("评论页", event_id, contentType, "C01"));
                    HGLNewsReport.sendNewsReportByPlat(NewsReportDataUtil.getContentDataByCode(mContext, "A0023", bean, String.valueOf(StatsEventType.comment)), "TianMuYun", "WM", "GTZJStatistics");
                }
                return;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the listeners registered in onCreate.
        super.onDestroy();
        LoginUtil.getInstance(mContext).unregister(this);
        EventUtil.getInstance().unregister(this);
    }

    @Override
    public void onLoadMore(RecyclerListener recyclerLayout, boolean isRefresh) {
        // Dispatches the list view's callback: a refresh reloads from the first page, and anything
        // else loads the next page.
        if (isRefresh) {
            this.onRefresh();
        } else {
            this.onLoadMore();
        }
    }

}
