/*
 * Shows the social community home screen as a list that supports pull-to-refresh and load-more,
 * with rows rebuilt from section data fetched from the server. Each resume and each
 * pull-to-refresh calls requestHomeData. That call parses five section lists, stores them in the
 * DataManager singleton and rebuilds the adapter rows in refreshViews. Load-more fetches forum
 * posts in pages of ten, appends them to the forum list and adds one row per response. Share,
 * join, praise and comment actions arrive as bus events in onEventMainThread, which checks login
 * for most of them and sends the matching POST and statistics report. Page duration is reported
 * from the last resume when the view is destroyed.
 */
package com.zenbefen.android.factory;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.zenbefen.android.factory.adapter.SocialCommunityHomeAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.SocialCommunityCarouselFigureBean;
import com.zenbefen.android.factory.bean.SocialCommunityFansGroupBean;
import com.zenbefen.android.factory.bean.SocialCommunityForumBean;
import com.zenbefen.android.factory.bean.SocialCommunityHomeBean;
import com.zenbefen.android.factory.bean.SocialCommunityHotActivityBean;
import com.zenbefen.android.factory.bean.SocialCommunityNoticeBean;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.constants.SocialCommunityHomeData;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.model.DataManager;
import com.zenbefen.android.factory.modsocialcommunitystyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SocialCommunityJsonUtil;
import com.zenbefen.android.factory.util.SocialCommunityStatisticsUtil;
import com.zenbefen.android.factory.util.SocialCommunityViewUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.views.recyclerview.SpaceItemDecoration;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.util.EventTrackNameUtil;
import com.zenbefen.android.statistics.util.NewsReportUtil;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements SmartRecyclerDataLoadListener so the list layout calls onLoadMore for both pull
 * gestures, with the isRefresh flag telling them apart.
 */
public class ModSocialCommunityStyle1Fragment extends BaseSimpleFragment implements SmartRecyclerDataLoadListener {

    private SmartRecyclerViewLayout mRecyclerView = null;
    private SocialCommunityHomeAdapter adapter = null;
    /**
     * Stops load-more requests from overlapping. It is set before requestLoadMore sends and
     * cleared in both its success and error callbacks.
     */
    private boolean isLoadingMore = false;
    /**
     * Number of home rows refreshViews builds, each numbered by its index as part. Starts at 5,
     * grows by one per load-more response in parseLoadMoreJson, and goes back to 5 on
     * pull-to-refresh.
     */
    private int currentItemCount = 5;
    /**
     * Count of load-more pages asked for since the last resume or refresh. onLoadMore turns it
     * into the offset.
     */
    private int loadMoreTimes = 0;

    /**
     * Latest section lists from the home response. parseJson replaces all five on every home load.
     * Only forumDataList is extended by load-more.
     */
    private ArrayList<SocialCommunityCarouselFigureBean> carouselFigureDataList = null;
    private ArrayList<SocialCommunityFansGroupBean> fansGroupDataList = null;
    private ArrayList<SocialCommunityHotActivityBean> hotActivityDataList = null;
    private ArrayList<SocialCommunityForumBean> forumDataList = null;
    private ArrayList<SocialCommunityNoticeBean> noticeDataList = null;

    private static final String TAG = "ModSocialCommunityStyle1HomeFragment";
    /**
     * The popup is rebuilt each time it is opened while closed, whereas the animator is created
     * once and reused for every popup.
     */
    private PopupWindow menuPopupWindow;
    private ValueAnimator menuAnimator;
    /**
     * Text field of the most recently built popup. requestCommend hides the keyboard through it.
     */
    private EditText editText;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        mContentView = inflater.inflate(R.layout.social_community_style1_fragment, null);

        // Both calls look up views inside mContentView, so they must follow the inflate above.
        initView();
        initClicks();
        // Registered each time the view is built and unregistered in onDestroyView. Both share
        // and comment depend on these bus events, so the pair has to stay matched.
        EventUtil.getInstance().register(this);
        return mContentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bus registration happens in getContentView and is undone in onDestroyView.
        HGLNewsReport.sendNewsReportWithDict(SocialCommunityStatisticsUtil.getSocialCommunityParams(mContext, null,
                EventTrackNameUtil.EventTrackOpType.list_enter, ""));
    }

    private void initView() {
        mRecyclerView = mContentView.findViewById(R.id.social_community_home_smart_recyclerview);
        // Both gestures start enabled. parseLoadMoreJson later turns load-more off when a page is
        // empty or invalid, and back on when a page has posts.
        mRecyclerView.setPullLoadEnable(true);
        mRecyclerView.setPullRefreshEnable(true);
        mRecyclerView.setSmartRecycleDataLoadListener(this);
        mRecyclerView.setBackgroundColor(ModuleData.getListBgColor(module_data));
        mRecyclerView.getRecyclerView().addItemDecoration(new SpaceItemDecoration(11));
        // The adapter starts empty. Rows are added only by refreshViews once home data has
        // arrived.
        adapter = new SocialCommunityHomeAdapter(mContext,module_data);

        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume resets paging and reloads the home sections, so the next load-more starts
        // again at offset 10.
        loadMoreTimes =0;
        requestHomeData(0);
        // Start of the visit timed by onDestroyView, in whole seconds. It is reset on every
        // resume, so time before a pause is not counted.
        startTime = System.currentTimeMillis()/1000;
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        LogUtil.i(TAG,"onEventMainThread:");
        if (eventBean!=null){
            // The action is turned into a string before the switch. An action matching none of the
            // four cases is ignored.
            String action = NewsReportUtil.toString(eventBean.action);
            LogUtil.i(TAG,"onEventMainThread:"+action);
            switch (action){
                case "click_share":
                    // Only forum posts can be shared; any other payload is dropped.
                    if (eventBean.object instanceof SocialCommunityForumBean) {
                        initShare((SocialCommunityForumBean)eventBean.object);
                    }
                    break;
                case "join_group":
                    // The payload decides which id is joined. A fans group uses its own id and
                    // name; a forum post uses the id and name of its fans group. The success toast
                    // appears as soon as the request is sent, before the server answers.
                    if (MemberManager.isUserLogin()) {
                        if (eventBean.object instanceof SocialCommunityFansGroupBean) {
                            SocialCommunityFansGroupBean object = (SocialCommunityFansGroupBean) eventBean.object;
                            requestJoinGroup(object.getGroupId());
                            showToast(R.string.social_community_join_group_success);
                            HGLNewsReport.sendNewsReportWithDict(SocialCommunityStatisticsUtil.getSocialCommunityFansGroupParams(mContext, EventTrackNameUtil.EventTrackPageTag.fans,
                                    EventTrackNameUtil.EventTrackOpType.join,object.getName()));
                        } else if (eventBean.object instanceof SocialCommunityForumBean) {
                            SocialCommunityForumBean object = (SocialCommunityForumBean) eventBean.object;
                            requestJoinGroup(object.getFansGroupId());
                            showToast(R.string.social_community_join_group_success);
                            HGLNewsReport.sendNewsReportWithDict(SocialCommunityStatisticsUtil.getSocialCommunityFansGroupParams(mContext, EventTrackNameUtil.EventTrackPageTag.fans,
                                    EventTrackNameUtil.EventTrackOpType.join,object.getFansGroupName()));
                        }
                    } else {
                        // When the user is not logged in, they are sent to login. The empty
                        // callback means the join is not repeated after login succeeds.
                        showToast(R.string.social_community_login_hint);
                        LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                            @Override
                            public void onLoginSuccess(Context mContext) {
                            }
                        });
                    }
                    break;
                //点赞
                case "click_praise":
                    // Praise passes a part code along with the id: 5 for a forum post and 4 for a
                    // hot activity. requestPraise uses the code to decide whether to reload. Only
                    // the forum case is reported to statistics.
                    if (MemberManager.isUserLogin()){
                        if (eventBean.object instanceof SocialCommunityForumBean) {
                            SocialCommunityForumBean object = (SocialCommunityForumBean) eventBean.object;
                            requestPraise(object.getPostId(), 5);
                            HGLNewsReport.sendNewsReportWithDict(SocialCommunityStatisticsUtil.getSocialCommunityForumParams(mContext,EventTrackNameUtil.EventTrackPageTag.post,EventTrackNameUtil.EventTrackOpType.like,object));
                        } else if (eventBean.object instanceof SocialCommunityHotActivityBean) {
                            requestPraise((((SocialCommunityHotActivityBean) eventBean.object).getActivityId()), 4);
                        }
                    }else {
                        // As with join, the praise is not repeated after login, because the
                        // callback is empty.
                        showToast(R.string.social_community_login_hint);
                        LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                            @Override
                            public void onLoginSuccess(Context mContext) {

                            }
                        });
                    }
                    break;
                case "open_commend":
                    if (MemberManager.isUserLogin()){
                        if (eventBean.object instanceof SocialCommunityForumBean) {
                            initCommend((SocialCommunityForumBean) eventBean.object);
                        }
                    }else {
                        // Unlike join and praise, the login callback here opens the comment popup,
                        // so the user lands in it after logging in.
                        showToast(R.string.social_community_login_hint);
                        LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                            @Override
                            public void onLoginSuccess(Context mContext) {
                                if (eventBean.object instanceof SocialCommunityForumBean) {
                                    SocialCommunityForumBean object = (SocialCommunityForumBean) eventBean.object;
                                    initCommend(object);
                                }
                            }
                        });
                    }
                    break;
            }
        }
    }

    /**
     * Fills the share bundle from the post, using its description as both title and content, its
     * icon as the picture and its content URL as the link. It then opens the share screen and
     * reports the share.
     */
    private void initShare(SocialCommunityForumBean bean){
        Bundle bundle = new Bundle();
        bundle.putString("title",bean.getDescription());
        bundle.putString("content", bean.getDescription());
        bundle.putString("pic_url", bean.getIconPath());
        bundle.putString("content_url", bean.getContentUrl());
        bundle.putString("module",sign);
        Go2Util.goShareActivity(mContext, sign, bundle, null);
        HGLNewsReport.sendNewsReportWithDict(SocialCommunityStatisticsUtil.getSocialCommunityForumParams(mContext,EventTrackNameUtil.EventTrackPageTag.post,EventTrackNameUtil.EventTrackOpType.share,bean));
    }

    /**
     * Works as a toggle. An open popup is dismissed; otherwise a new popup is built for this bean
     * and shown. Because a new popup is built for each opening, the post button always sends the
     * comment for the bean of the latest opening, and editText points at that popup's field.
     */
    private void initCommend(final SocialCommunityForumBean bean){
        if (menuPopupWindow == null || !menuPopupWindow.isShowing()) {
            View popupView = getLayoutInflater().inflate(R.layout.social_community_forum_commend_popup, null);
            editText = popupView.findViewById(R.id.forum_input_commend_edittext);
            // Focuses the field and asks for the keyboard so typing can start at once.
            editText.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(editText, 0);
            inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            Button postButton = popupView.findViewById(R.id.social_community_commend_post);
            postButton.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View view) {
                    // The text is read at click time. Empty text is rejected in requestCommend,
                    // which leaves the popup open.
                    requestCommend(editText.getText().toString(),bean);
                }
            });

            // The final true makes the popup focusable, which the EditText needs in order to get
            // keyboard input. With outside touch enabled, touching outside the popup closes it.
            menuPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            menuPopupWindow.setOutsideTouchable(true);
        }
        // The popup can only be showing here if the build step above was skipped, so this branch
        // closes an open popup.
        if (menuPopupWindow.isShowing()) {
            menuPopupWindow.dismiss();
        } else {
            // The listener reads menuPopupWindow on every frame, so the single animator scales
            // whichever popup is current, from 0.1 to full size over 200 ms.
            if (menuAnimator == null) {
                menuAnimator = ValueAnimator.ofFloat(0.1f, 1f);
                menuAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float progress = (float) animation.getAnimatedValue();
                        menuPopupWindow.getContentView().setScaleX(progress);
                        menuPopupWindow.getContentView().setScaleY(progress);
                    }
                });
                menuAnimator.setDuration(200);
            }
            menuAnimator.start();
            // The popup is anchored at the bottom centre of the fragment's root view.
            menuPopupWindow.showAtLocation(mContentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Posts the group id as uorf_id to the focus_section API. The reply is checked by substring:
     * any body containing care counts as success and reloads the home data. Otherwise, a body with
     * both ErrorCode and ErrorText is parsed, and its ErrorText object is logged when the code is
     * "1".
     */
    private void requestJoinGroup(String groupId){
        HashMap<String, Object> params = new HashMap<>();
        String joinGroupUrl = ConfigureUtils.getUrl(api_data,"focus_section");
        params.put("uorf_id",groupId);
        mDataRequestUtil.post(joinGroupUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String s) {
                LogUtil.i(TAG,"successResponse:"+s);
                if (s.contains("care")){
                    LogUtil.i(TAG,"success");
                    requestHomeData(0);
                }else if (s.contains("ErrorCode")&&s.contains("ErrorText")){
                    LogUtil.i(TAG,"error");
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        String errorCode = JsonUtil.parseJsonBykey(jsonObject,"ErrorCode");
                        if (errorCode.equals("1")){
                            JSONObject errorText = jsonObject.getJSONObject("ErrorText");
                            LogUtil.i(TAG,"errorText: "+ NewsReportUtil.toString(errorText));
                        }
                    } catch (JSONException e) {
                        // A body that is not valid JSON ends here with the trace printed; the user
                        // sees nothing.
                        e.printStackTrace();
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String s) {
                // Network errors are only logged.
                LogUtil.i(TAG,"errorResponse:"+s);
            }
        },params);
    }

    /**
     * Each of the five sections is parsed from the same response under its own
     * SocialCommunityHomeData key and replaces the previous list outright. So any posts appended
     * by load-more are dropped on every home reload.
     */
    private void parseJson(String jsonStr,int part){
        carouselFigureDataList = SocialCommunityJsonUtil.getHomeCarouselFigureData(jsonStr, SocialCommunityHomeData
                .SOCIAL_CAROUSEL_FIGURE_DATA.getValue());
        noticeDataList = SocialCommunityJsonUtil.getHomeNoticeData(jsonStr, SocialCommunityHomeData.SOCIAL_NOTICE_DATA.getValue());
        fansGroupDataList = SocialCommunityJsonUtil.getHomeFansGroupData(jsonStr,SocialCommunityHomeData.SOCIAL_FANS_GROUP_DATA.getValue());
        hotActivityDataList = SocialCommunityJsonUtil.getHomeHotActivityData(jsonStr,SocialCommunityHomeData.SOCIAL_HOT_ACTIVITY_DATA.getValue());
        forumDataList = SocialCommunityJsonUtil.getHomeForumData(jsonStr, SocialCommunityHomeData.SOCIAL_FORUM_DATA.getValue());
        // The same lists go to the DataManager singleton before refreshViews runs. The rows
        // refreshViews builds carry only a part index, not any list data.
        DataManager.getInstance().setCarouselFigureDataList(carouselFigureDataList);
        DataManager.getInstance().setNoticeDataList(noticeDataList);
        DataManager.getInstance().setFansGroupDataList(fansGroupDataList);
        DataManager.getInstance().setHotActivityDataList(hotActivityDataList);
        DataManager.getInstance().setForumDataList(forumDataList);

        refreshViews();
    }

    /**
     * Handles one load-more page. It stores the page in DataManager as the plus list, appends it
     * to forumDataList, and adds one home row.
     */
    private void parseLoadMoreJson(String jsonStr){
        ArrayList<SocialCommunityForumBean> plusDataList;
        plusDataList = SocialCommunityJsonUtil.getHomeLoadMoreForumData(jsonStr);
        DataManager.getInstance().setForumDataPlusList(plusDataList);

        // Incremented for every response, before the checks below. Starting from 5, two load-more
        // responses give 7 rows at the next refreshViews.
        currentItemCount++;
        // Needs forumDataList from an earlier home response and a non-null plusDataList. If either
        // is null, the lists are left as they are.
        if (forumDataList != null && plusDataList != null) {
            forumDataList.addAll(plusDataList);
        }
        DataManager.getInstance().setForumDataList(forumDataList);
        // If ValidateHelper rejects the response, the list is told to show its data and load-more
        // is switched off, without rebuilding the rows.
        if (!ValidateHelper.isValidData(mActivity,jsonStr,false)){
            mRecyclerView.showData(false);
            mRecyclerView.setPullLoadEnable(false);
            return;
        }
        // An empty or missing page means there are no more posts: a toast is shown and load-more
        // is turned off. A page with posts turns it back on.
        if (plusDataList==null||plusDataList.size()<=0){
            showToast(Util.getString(mContext,R.string.no_more_data));
            mRecyclerView.setPullLoadEnable(false);
        }else {
            mRecyclerView.setPullLoadEnable(true);
        }
        refreshViews();
    }

    private void requestHomeData(int part){
        // Does nothing until the base fragment has set both mDataRequestUtil and api_data.
        if (mDataRequestUtil == null)
            return;
        if (api_data == null)
            return;
        String url = ConfigureUtils.getUrl(api_data,"social_community_home");
        LogUtil.i(TAG,"HOME_DATA_URL:"+url);
        mDataRequestUtil.request(url, Integer.MAX_VALUE, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                LogUtil.i(TAG,"requestHomeData successResponse:"+response);
                // The part argument is handed to parseJson along with the body.
                parseJson(response,part);
                mRecyclerView.showData(false);
            }

        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorCode) {
                // Errors are only logged, and the list is not rebuilt.
                LogUtil.i(TAG,"errorResponse:"+errorCode);
            }
        });
    }

    private void requestCommend(String content,SocialCommunityForumBean bean){
        // Empty text keeps the popup open and shows a hint.
        if (TextUtils.isEmpty(content)){
            showToast(R.string.social_community_content_hint);
            return;
        }
        // The keyboard and popup close and the success toast appears before the POST of content
        // and post_id to create_comment is sent. The response is only logged.
        Util.hideSoftInput(editText);
        menuPopupWindow.dismiss();
        showToast(R.string.social_community_post_success);
        HashMap<String, Object> params = new HashMap<>();
        String postUrl = ConfigureUtils.getUrl(api_data,"create_comment");
        params.put("content",content);
        params.put("post_id",bean.getPostId());
        mDataRequestUtil.post(postUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String s) {
                LogUtil.i(TAG,"requestCommend successResponse:"+s);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String s) {
                LogUtil.i(TAG,"errorResponse:"+s);
            }
        },params);
        // Reported once the request is issued, whatever the server later answers.
        HGLNewsReport.sendNewsReportWithDict(SocialCommunityStatisticsUtil.getSocialCommunityForumParams(mContext,EventTrackNameUtil.EventTrackPageTag.post,EventTrackNameUtil.EventTrackOpType.comment,bean));
    }

    /**
     * Posts the id as post_id to the praise API for both posts and activities. Part only controls
     * whether the home data is reloaded.
     */
    private void requestPraise(String postId,final int part){
        HashMap<String, Object> params = new HashMap<>();
        String postUrl = ConfigureUtils.getUrl(api_data,"praise");
        params.put("post_id",postId);
        mDataRequestUtil.post(postUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String s) {
                LogUtil.i(TAG,"requestPraise successResponse:"+s);
                // hot activity praise reloads the home data
                if (part == 4){
                    requestHomeData(part);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String s) {
                LogUtil.i(TAG,"errorResponse:"+s);
            }
        },params);

    }

    /**
     * Rebuilds the list from scratch with currentItemCount placeholder rows numbered from 0.
     * Before any load-more, that is 5 rows with parts 0 to 4.
     */
    private void refreshViews(){
        ArrayList<SocialCommunityHomeBean> homeDataList = new ArrayList<>();
        for (int i = 0; i < currentItemCount; i++) {
            SocialCommunityHomeBean homeData = new SocialCommunityHomeBean();
            homeData.setPart(i);
            homeDataList.add(homeData);
        }
        // Clearing first means rows are never duplicated across reloads.
        adapter.clearData();
        adapter.appendData(homeDataList);
        mRecyclerView.showData(false);
    }

    /**
     * Wires the two header buttons. The found button opens ModSocialCommunityStyle1Found for
     * anyone. The forum button needs login and, once login succeeds, carries on to the forum
     * screen.
     */
    private void initClicks(){
        ImageView foundBtn = mContentView.findViewById(R.id.find_img);
        SocialCommunityViewUtil.expandViewTouchDelegate(foundBtn, 50, 50, 50, 50);
        foundBtn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                LogUtil.i(TAG,"foundBtn click");
                Go2Util.goTo(mContext, Go2Util.join(sign,"ModSocialCommunityStyle1Found",null),null,null,null);
            }
        });
        Button forumBtn = mContentView.findViewById(R.id.hot_activity_add_btn);
        forumBtn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                LogUtil.i(TAG,"forumBtn click");
                if (MemberManager.isUserLogin()){
                    Go2Util.goTo(mContext, Go2Util.join(sign,"ModSocialCommunityStyle1Forum",null),"","",null);
                }else {
                    showToast(R.string.social_community_login_hint);
                    LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context mContext) {
                            Go2Util.goTo(mContext, Go2Util.join(sign,"ModSocialCommunityStyle1Forum",null),"","",null);
                        }
                    });
                }
            }
        });
    }

    private void requestLoadMore(final SmartRecyclerListener smartRecycleListener,int offset,int count){
        // Offset and count are added with &, so they follow whatever query the configured URL
        // already holds.
        String url = ConfigureUtils.getUrl(api_data,"home_post_more")+"&offset="+offset+"&count="+count;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String s) {
                LogUtil.i(TAG,"requestLoadMore successResponse:"+s);
                // The flag is cleared only after the page has been parsed and the list updated.
                parseLoadMoreJson(s);
                isLoadingMore = false;
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String s) {
                LogUtil.i(TAG,"errorResponse:"+s);
                // On error, the list's loading state is stopped and the flag is cleared, so a
                // later pull can retry the same page. The offset has already moved past that page.
                smartRecycleListener.stopRefresh();
                isLoadingMore = false;
            }
        });
    }

    /**
     * Seconds since the epoch at the last onResume; read only by onDestroyView.
     */
    private long startTime;
    @Override
    public void onLoadMore(final SmartRecyclerListener smartRecycleListener, final boolean isRefresh) {
        LogUtil.i(TAG,"======================onLoadMore================");
        if (!isRefresh){
            // The offset only moves forward when a request is actually sent.
            if (!isLoadingMore){
                // Pre-increment: the first call gives 1 × 10 = 10 and the second 20, asking for
                // ten posts each. Load-more never asks for offset 0.
                int offset = ++loadMoreTimes*10;
                isLoadingMore = true;
                requestLoadMore(smartRecycleListener,offset,10);
            }
        }else {
            // Pull-to-refresh reloads the home sections and resets paging and the row count.
            loadMoreTimes = 0;
            currentItemCount = 5;
            requestHomeData(0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventUtil.getInstance().unregister(this);
        // Duration is whole seconds since the last resume, sent as a string. Resumed at 1000 and
        // destroyed at 1090 gives "90".
        HGLNewsReport.sendNewsReportWithDict(SocialCommunityStatisticsUtil.getSocialCommunityTimeParams(mContext,EventTrackNameUtil.EventTrackPageTag.home,
                EventTrackNameUtil.EventTrackOpType.pageViewDuration,System.currentTimeMillis()/1000-startTime+""));
    }
}
