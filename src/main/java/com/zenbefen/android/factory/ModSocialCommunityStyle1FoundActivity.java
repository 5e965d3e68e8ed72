/*
 * Shows a horizontally paged list of recommended fan groups and forum posts, fetched from the
 * "recommended_fan_group" endpoint when the screen is created and parsed into the adapter. Item
 * actions arrive as EventBean messages on the event bus and are dispatched in onEventMainThread to
 * open a detail page, join a group, praise a post or open the comment popup. Join, praise and
 * comment first send a user who is not logged in to the login flow. The comment popup is kept in
 * menuPopupWindow and scaled in by a shared animator. Statistics record entering the page and, in
 * onDestroy, the seconds elapsed since the latest onResume.
 */
package com.zenbefen.android.factory;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.SocialCommunityFoundAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.SocialCommunityFansGroupBean;
import com.zenbefen.android.factory.bean.SocialCommunityForumBean;
import com.zenbefen.android.factory.bean.SocialCommunityFoundBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.modsocialcommunitystyle1.R;
import com.zenbefen.android.factory.pageindicator.PageIndicator;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SocialCommunityJsonUtil;
import com.zenbefen.android.factory.util.SocialCommunityStatisticsUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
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

public class ModSocialCommunityStyle1FoundActivity extends BaseSimpleActivity {
    /**
     * Null until parseJson stores the parsed server data; replaced, not merged, on each successful
     * response.
     */
    protected ArrayList<SocialCommunityFoundBean> foundBeanArrayList = null;
    private SmartRecyclerViewLayout sRecyclerView = null;
    private SocialCommunityFoundAdapter adapter = null;
    private RelativeLayout rlContainer;
    private EditText editText;
    /**
     * Epoch seconds of the latest onResume; onDestroy subtracts it to report how long the page was
     * viewed.
     */
    private long startTime;
    /**
     * Null when no comment popup exists; reset to null after a post or toggle-dismiss so the next
     * initCommend builds a fresh popup.
     */
    private PopupWindow menuPopupWindow;
    /**
     * Created once and reused for every popup; its listener reads menuPopupWindow on each frame,
     * so it scales whichever popup is current.
     */
    private ValueAnimator menuAnimator;
    private PageIndicator pageIndicator;
    private static final String TAG = "ModSocialCommunityStyle1FoundActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.social_community_style1_found_activity);
        // Registration lets onEventMainThread receive the adapter's item events; onDestroy
        // unregisters.
        EventUtil.getInstance().register(this);

        // Must run before initDataAndView, because parseJson dereferences sRecyclerView and
        // pageIndicator, which only initViews assigns.
        initViews();

        initDataAndView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Whole seconds; for example, a resume at 1000 s and a destroy at 1090 s report a duration
        // of "90".
        startTime = System.currentTimeMillis() / 1000L;
    }


    private void initDataAndView() {
        // Without the base class's request helper, neither the data request nor the page-enter
        // report is sent.
        if (mDataRequestUtil == null) {
            return;
        }

        // Left empty, so the recommendation request carries no parameters.
        HashMap<String, Object> params = new HashMap<>();

        final String DATA_URL = ConfigureUtils.getUrl(api_data, "recommended_fan_group");
        LogUtil.i(TAG, "DATA_URL:" + DATA_URL);
        mDataRequestUtil.post(DATA_URL, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String serverResponse) {
                LogUtil.i(TAG, "successResponse:" + serverResponse);
                // Only a successful response fills the list; on error the pager keeps whatever it
                // already shows.
                parseJson(serverResponse);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorResponse) {
                LogUtil.i(TAG, "errorResponse:" + errorResponse);
            }
        }, params);

        // Sent right after the request is issued, without waiting for the response.
        HGLNewsReport.sendNewsReportWithDict(SocialCommunityStatisticsUtil.getSocialCommunityParams(mContext,
                EventTrackNameUtil.EventTrackPageTag.found, EventTrackNameUtil.EventTrackOpType.enter, ""));
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The base action bar is hidden because the layout supplies its own back button
        // (initBackButton).
        actionBar.setHide_actionBar(true);
        Util.setVisibility(actionBar, View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
        // The elapsed seconds are turned into a string by appending "" before they are passed to
        // the report.
        HGLNewsReport.sendNewsReportWithDict(SocialCommunityStatisticsUtil.getSocialCommunityTimeParams(mContext,
                EventTrackNameUtil.EventTrackPageTag.found,  EventTrackNameUtil.EventTrackOpType.pageViewDuration,
                System.currentTimeMillis() / 1000 - startTime + ""));
    }

    @Override
    public void onEventMainThread(final EventBean event) {
        super.onEventMainThread(event);
        LogUtil.i(TAG, "onEventMainThread:");
        if (event == null) { return; }
        // The action is matched as a string; actions not listed below fall through the switch and
        // are ignored.
        String action = NewsReportUtil.toString(event.action);
        LogUtil.i(TAG, "onEventMainThread:" + action);
        switch (action) {
            case "found_fansgroup_detail":
                if (event.object instanceof SocialCommunityFansGroupBean) {
                    onClickFansGroup((SocialCommunityFansGroupBean) event.object);
                }
                break;
            case "found_forum_detail":
                if (event.object instanceof SocialCommunityForumBean) {
                    onClickForum((SocialCommunityForumBean) event.object);
                }
                break;
            case "found_join_group":
                // When not logged in, the login success callback is empty, so the join is not
                // carried out after login and the user has to tap again.
                if (!MemberManager.isUserLogin()) {
                    showToast(R.string.social_community_login_hint);
                    LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context context) {

                        }
                    });
                } else {
                    // A fans group is joined by its group id and reported with its name; a forum
                    // bean is joined by its post id and is not reported.
                    if (event.object instanceof SocialCommunityFansGroupBean) {
                        SocialCommunityFansGroupBean bean = ((SocialCommunityFansGroupBean) event.object);
                        requestJoinGroup(bean.getGroupId());
                        HGLNewsReport.sendNewsReportWithDict(SocialCommunityStatisticsUtil.getSocialCommunityFansGroupParams(mContext,
                                EventTrackNameUtil.EventTrackPageTag.found, EventTrackNameUtil.EventTrackOpType.join,
                                bean.getName()));
                    } else if (event.object instanceof SocialCommunityForumBean) {
                        requestJoinGroup(((SocialCommunityForumBean) event.object).getPostId());
                    }
                }

                break;
            case "click_praise":
                if (!MemberManager.isUserLogin()) {
                    showToast(R.string.social_community_login_hint);
                    LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context context) {

                        }
                    });
                } else {
                    // Praise applies only to forum beans; any other object is silently ignored
                    // even when logged in.
                    if (event.object instanceof SocialCommunityForumBean) {
                        SocialCommunityForumBean bean = (SocialCommunityForumBean) event.object;
                        requestPraise(bean.getPostId());
                        HGLNewsReport.sendNewsReportWithDict(SocialCommunityStatisticsUtil.getSocialCommunityForumParams(mContext,
                                EventTrackNameUtil.EventTrackPageTag.found, EventTrackNameUtil.EventTrackOpType.like, bean));
                    }
                }
                break;
            case "open_found_commend":
                // Unlike join and praise, a successful login here goes on to open the comment
                // popup for the same event object.
                if (!MemberManager.isUserLogin()) {
                    showToast(R.string.social_community_login_hint);
                    LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context context) {
                            if (event.object instanceof SocialCommunityForumBean) {
                                SocialCommunityForumBean bean = (SocialCommunityForumBean) event.object;
                                initCommend(bean);
                            }
                        }
                    });
                } else {
                    if (event.object instanceof SocialCommunityForumBean) {
                        SocialCommunityForumBean bean = (SocialCommunityForumBean) event.object;
                        initCommend(bean);
                    }
                }
                break;
        }
    }

    /**
     * An empty comment shows a hint and leaves the popup open; otherwise the keyboard is hidden,
     * the popup is dismissed and cleared, and the success toast appears before the request is
     * sent, whatever the server later returns.
     */
    private void requestCommend(String content, final SocialCommunityForumBean bean) {
        if (TextUtils.isEmpty(content)) {
            showToast(R.string.social_community_content_hint);
            return;
        }

        Util.hideSoftInput(editText);
        menuPopupWindow.dismiss();
        menuPopupWindow = null;

        showToast(R.string.social_community_post_success);

        HashMap<String, Object> params = new HashMap<>();

        final String DATA_URL = ConfigureUtils.getUrl(api_data, "create_comment");
        params.put("content", content);
        // The comment is tied to the forum bean's post id, sent together with the text to
        // "create_comment".
        params.put("post_id", bean.getPostId());
        mDataRequestUtil.post(DATA_URL, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String serverResponse) {
                LogUtil.i(TAG, "requestCommend successResponse:" + serverResponse);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorResponse) {
                LogUtil.i(TAG, "errorResponse:" + errorResponse);
            }
        }, params);
        HGLNewsReport.sendNewsReportWithDict(SocialCommunityStatisticsUtil.getSocialCommunityForumParams(mContext,
                EventTrackNameUtil.EventTrackPageTag.found, EventTrackNameUtil.EventTrackOpType.comment, bean));
    }

    /**
     * Sends the post id to the "praise" endpoint; both outcomes are only logged, and nothing on
     * screen changes here.
     */
    private void requestPraise(String postId) {
        HashMap<String, Object> params = new HashMap<>();

        final String DATA_URL = ConfigureUtils.getUrl(api_data, "praise");

        params.put("post_id", postId);

        mDataRequestUtil.post(DATA_URL, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String serverResponse) {
                LogUtil.i(TAG, "requestPraise successResponse:" + serverResponse);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorResponse) {
                LogUtil.i(TAG, "errorResponse:" + errorResponse);
            }
        }, params);

    }

    /**
     * Sends the id under "uorf_id" to "focus_section" and sorts the reply by substring checks
     * before any JSON parsing.
     */
    private void requestJoinGroup(String groupId) {
        HashMap<String, Object> params = new HashMap<>();

        final String DATA_URL = ConfigureUtils.getUrl(api_data, "focus_section");
        params.put("uorf_id", groupId);
        mDataRequestUtil.post(DATA_URL, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String serverResponse) {
                LogUtil.i(TAG, "successResponse:" + serverResponse);
                // Checked first, so any body containing the text "care" takes this branch, even if
                // it also carries error fields.
                if (serverResponse.contains("care")) {
                    //success
                    LogUtil.i(TAG, "success");
                    try {
                        JSONObject jsonObject = new JSONObject(serverResponse);
                        LogUtil.i(TAG, "group: " + JsonUtil.parseJsonBykey(jsonObject, "care"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (serverResponse.contains("ErrorCode") && serverResponse.contains("ErrorText")) {
                    //error
                    LogUtil.i(TAG, "error");
                    try {
                        JSONObject jsonObject = new JSONObject(serverResponse);
                        String errorCode = JsonUtil.parseJsonBykey(jsonObject, "ErrorCode");
                        // Only error code "1" has its ErrorText object logged; other codes pass
                        // without output.
                        if (errorCode.equals("1")) {
                            JSONObject errorTextJsonObject = jsonObject.getJSONObject("ErrorText");
                            LogUtil.i(TAG, "errorText: " + NewsReportUtil.toString(errorTextJsonObject));
                        }
                    } catch (JSONException e) {
                        // A body that matched the substrings but is not valid JSON lands here and
                        // is only printed.
                        e.printStackTrace();
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorResponse) {
                LogUtil.i(TAG, "errorResponse:" + errorResponse);
            }
        }, params);
    }

    /**
     * Posts to the UI thread, so callers on any thread can use it; the views are looked up on each
     * call, and the null checks make it do nothing for a view that is not found.
     */
    private void showJoinButtons(final boolean isShow) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ImageView mask = (ImageView) findViewById(R.id.found_mask);
                RelativeLayout fansBtns = (RelativeLayout) findViewById(R.id.social_found_fans_btns);

                if (isShow) {
                    if (mask != null) {
                        mask.setVisibility(View.VISIBLE);
                    }
                    if (fansBtns != null) {
                        fansBtns.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mask != null) {
                        mask.setVisibility(View.GONE);
                    }
                    if (fansBtns != null) {
                        fansBtns.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void parseJson(String json) {
        // Replaces the whole list with the data parsed from the response.
        foundBeanArrayList = SocialCommunityJsonUtil.getFoundData(json);

        if (adapter != null) {
            // Clearing before appending stops a repeated response from duplicating items in the
            // pager.
            adapter.clearData();
            adapter.appendData(foundBeanArrayList);
        }
        sRecyclerView.showData(false);
        // The indicator is attached after the data is in place so it can follow the pages;
        // bringToFront keeps it drawn above the list.
        pageIndicator.attachTo(sRecyclerView.getRecyclerView());
        pageIndicator.bringToFront();
    }

    /**
     * Wires the back button, the pager and the bottom buttons; none of these steps depends on
     * server data.
     */
    private void initViews() {
        initBackButton();
        initFoundRecyclerView();

        initBottomButton();
    }

    private void initBottomButton() {
        TextView moreBtn = (TextView) findViewById(R.id.more_btn);
        moreBtn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                LogUtil.i(TAG, "more");
                // Without module_data the more button does nothing and sends no report.
                if (module_data == null) {
                    return;
                }
                // The target comes from "attrs/fansList" in module_data, with "" when the key is
                // absent.
                String data = ConfigureUtils.getMultiValue(module_data, "attrs/fansList", "");
                LogUtil.i(TAG, "moreFansBtn click" + data);
                Go2Util.goTo(mContext, data, "", "", null);
                HGLNewsReport.sendNewsReportWithDict(SocialCommunityStatisticsUtil.getSocialCommunityParams(mContext,
                        EventTrackNameUtil.EventTrackPageTag.found_more, null, ""));
            }
        });
        TextView socialFoundJoinBtn = (TextView) findViewById(R.id.social_found_join_group_btn);
        socialFoundJoinBtn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // The join button only logs; joining itself is triggered by the "found_join_group"
                // event.
                LogUtil.i(TAG, "join");
            }
        });
        TextView socialFoundCancelBtn = (TextView) findViewById(R.id.social_found_cancel_btn);
        socialFoundCancelBtn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                LogUtil.i(TAG, "cancel");
                // Cancel hides both the mask and the join/cancel button group.
                showJoinButtons(false);
            }
        });
    }

    private void initBackButton() {
        ImageView backBtn = (ImageView) findViewById(R.id.found_back_btn);
        backBtn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                LogUtil.i(TAG, "back");
                finish();
            }
        });
    }

    /*
     * 隐藏软件盘
     */
    private void hideInput() {
        // peekDecorView returns null while the window has no decor view yet, so the keyboard is
        // hidden only when a window token exists.
        View v = mActivity.getWindow().peekDecorView();
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
        }
    }

    /**
     * Acts as a toggle: it builds a new popup when none is showing, then dismisses a popup that is
     * showing or, otherwise, animates and shows it at the bottom of found_comment_popup.
     */
    private void initCommend(final SocialCommunityForumBean bean) {
        rlContainer = (RelativeLayout) findViewById(R.id.found_comment_popup);

        // A popup closed by an outside touch is not nulled but is no longer showing, so this check
        // still builds a fresh one.
        if (menuPopupWindow == null || !menuPopupWindow.isShowing()) {
            View view = getLayoutInflater().inflate(R.layout.social_community_forum_commend_popup, null);
            editText = (EditText) view.findViewById(R.id.forum_input_commend_edittext);

            editText.requestFocus();
            //打开软键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // toggleSoftInput flips the keyboard state, so it opens the keyboard only when the
            // keyboard was hidden.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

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
            Button mPost = (Button)view.findViewById(R.id.social_community_commend_post);
            mPost.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View view) {
                    // Reads the editText field, which always points to the input of the most
                    // recently built popup.
                    String content = editText.getText().toString();
                    requestCommend(content,bean);
                }
            });

            // The last argument makes the popup focusable, which lets the EditText take input and
            // lets an outside touch dismiss it.
            menuPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            menuPopupWindow.setOutsideTouchable(true);
            // Every dismissal, whether after posting, by toggle or by an outside touch, also hides
            // the keyboard.
            menuPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    LogUtil.i(TAG, "onDismiss");
                    hideInput();
                }
            });
        }

        if (menuPopupWindow.isShowing()) {
            menuPopupWindow.dismiss();
            menuPopupWindow = null;
        } else {
            if (menuAnimator == null) {
                // The popup content grows from 10% to full size over the 200 ms set below.
                menuAnimator = ValueAnimator.ofFloat(0.1f, 1.0f);
                menuAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        menuPopupWindow.getContentView().setScaleX(value);
                        menuPopupWindow.getContentView().setScaleY(value);
                    }
                });
                menuAnimator.setDuration(200);
            }

            menuAnimator.start();

            // Anchored to the container view with zero offsets, so it sits centred at the bottom
            // of the window.
            menuPopupWindow.showAtLocation(rlContainer, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    private void onClickFansGroup(SocialCommunityFansGroupBean bean) {
        LogUtil.i(TAG, "onClickFansGroup:");
        // Without module_data the detail link cannot be built, so the click is ignored.
        if (module_data == null) {
            return;
        }
        if (bean != null) {
            String fansDetailUrl = ConfigureUtils.getMultiValue(module_data, "attrs/fansDetail", "");
            // Appends the group id to the configured link; a link "x?a=1" and id 7 give
            // "x?a=1&id=7".
            fansDetailUrl = fansDetailUrl + "&id=" + bean.getGroupId();
            Go2Util.goTo(mContext, fansDetailUrl, "", "", null);
            // Reported under the fans page tag, not the found tag used by the other events on this
            // screen.
            HGLNewsReport.sendNewsReportWithDict(SocialCommunityStatisticsUtil.getSocialCommunityFansGroupParams(mContext,
                    EventTrackNameUtil.EventTrackPageTag.fans, EventTrackNameUtil.EventTrackOpType.detail_enter, bean.getName()));
        }
    }

    private void onClickForum(SocialCommunityForumBean bean) {
        LogUtil.i(TAG, "onClickForum:");
        if (module_data == null) {
            return;
        }
        if (bean != null) {

            String jumpLink = "";
            // 0: post, 1: activity, 3: external link
            switch (bean.getIsActivity()) {
                // Post: the configured postDetail link plus "&post_id=" and the post id.
                case 0:
                    jumpLink = ConfigureUtils.getMultiValue(module_data, "attrs/postDetail", "");
                    jumpLink = jumpLink + "&post_id=" + bean.getPostId();
                    break;
                // Activity: the configured activityDetail link plus "&id=", again using the bean's
                // post id.
                case 1:
                    jumpLink = ConfigureUtils.getMultiValue(module_data, "attrs/activityDetail", "");
                    jumpLink = jumpLink + "&id=" + bean.getPostId();
                    break;
                // External link: the bean's own jump link is opened as is.
                case 3:
                    jumpLink = bean.getJumpLink();
                    break;
            }

            // A type other than 0, 1 or 3 leaves jumpLink as "", and that empty link is still
            // passed to goTo and reported.
            LogUtil.i(TAG, "SocialCommunityFansGroupBean click" + jumpLink);
            Go2Util.goTo(mContext, jumpLink, "", "", null);
            HGLNewsReport.sendNewsReportWithDict(SocialCommunityStatisticsUtil.getSocialCommunityForumParams(mContext,
                    EventTrackNameUtil.EventTrackPageTag.found, EventTrackNameUtil.EventTrackOpType.detail_enter, bean));
        }
    }

    private void initFoundRecyclerView() {
        sRecyclerView = (SmartRecyclerViewLayout) findViewById(R.id.social_found_recyclerview);
        pageIndicator = (PageIndicator) findViewById(R.id.pageIndicator);
        adapter = new SocialCommunityFoundAdapter(mContext);
        // At first creation the field is still null; the real items are added later by parseJson.
        adapter.appendData(foundBeanArrayList);
        adapter.setOnItemSelectListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {

            }
        });
        RecyclerView recyclerView = sRecyclerView.getRecyclerView();
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        //must set follow two line code
        recyclerView.setOnFlingListener(null);
        // Together with the horizontal layout manager below, this snaps one full item into view
        // per swipe.
        snapHelper.attachToRecyclerView(recyclerView);

        sRecyclerView.setAdapter(adapter);
        sRecyclerView.showData(false);
        // Pull to load and pull to refresh are both off, so the list changes only when parseJson
        // runs.
        sRecyclerView.setPullLoadEnable(false);
        sRecyclerView.setPullRefreshEnable(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        sRecyclerView.setLayoutManager(linearLayoutManager);
    }


    private Animation getAnimation(View view) {
        // Delta values relative to the view; with getX 100 px and 17 dp equal to 51 px, the view
        // slides from an offset of 49 px to 100 px.
        Animation translateAnimation = new TranslateAnimation(view.getX() - Util.dip2px(17.0f), view.getX(), 0, 0);
        translateAnimation.setDuration(1500);
        // One repeat makes the slide play twice, 3000 ms in all; fillAfter keeps the final offset
        // afterwards.
        translateAnimation.setRepeatCount(1);
        translateAnimation.setFillAfter(true);
        // Starts the animation on the view itself; the returned object is the same animation that
        // is already running.
        view.startAnimation(translateAnimation);
        return translateAnimation;
    }


}
