/*
 * Shows a video news detail page: it reads feature switches from the configuration map, takes its
 * ids from the launch bundle, loads the detail either through HogeNewsFeedUtil or a configured
 * URL, and styles the bottom bar's like and favorite icons. When the configuration enables it, a
 * list of canned comments is shown as tappable bubbles that a Handler adds one per second into
 * autoComment_Container, while a LayoutTransition dims, shifts and removes older bubbles. Tapping
 * a bubble posts it as a comment through XYCommentViewModel. A credit timer runs from the first
 * successful page load until onDestroy, and for feed-sourced items onPause reports the time spent
 * on the page once the activity is finishing.
 */
package com.zenbefen.android.factory;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.zenbefen.android.factory.bean.AutoCommentBean;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.bean.XYBaseRespDefault;
import com.zenbefen.android.factory.comment.XYCommentUtil;
import com.zenbefen.android.factory.comment.XYCommentViewModel;
import com.zenbefen.android.factory.comment.bean.XYCommentTargetContent;
import com.zenbefen.android.factory.comment.bean.XYCreateCommentParam;
import com.zenbefen.android.factory.compnewsdetailstyle13.R;
import com.zenbefen.android.factory.constants.NewsDetailModuleData;
import com.zenbefen.android.factory.constants.TemplateConstants;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.simpleutil.NewsDetailApiUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.credit.CreditTimerManager;
import com.zenbefen.android.factory.util.newsfeed.HogeNewsFeedUtil;
import com.zenbefen.android.factory.util.newsfeed.INewsFeedsCallBack;
import com.zenbefen.android.factory.util.praise.CommomLocalPraiseUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportExtraUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.NotchScreenUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.NewsDetailBottomStyle13;
import com.zenbefen.android.factory.views.jswebview.SimpleBridgeWebView;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsEventType;
import com.zenbefen.android.statistics.util.EventTrackNameUtil;
import com.zenbefen.android.util.ConvertUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class VideoDetailStyle13Activity extends VideoAudioDetailBaseActivity {
    /**
     * Position in autoCommentBeans of the next bubble to show; obtainTextView reads it and
     * handleAutoCommentMessage advances it and wraps it back to 0.
     */
    private int index = 0;
    //自动评论
    private List<AutoCommentBean> autoCommentBeans;
    /**
     * The list from the previous showAutoComment call, compared with each new list so an identical
     * one does not restart the bubbles.
     */
    private List<AutoCommentBean> autoCommentBeansPre;

    private LinearLayout autoComment_Container;
    /**
     * Created when the activity is constructed, so it posts to the thread that builds the
     * activity; it holds the activity only weakly.
     */
    private AutoCommentHandler mAutoCommentHandler = new AutoCommentHandler(this);
    /**
     * Bottom bar variant read from configuration; 2 selects the new bottom layout and makes
     * showDetailBottomView return true, any other value uses NewsDetailBottomStyle13.
     */
    private int menuStyle;
    protected TextView mLikeTipsTv;
    private CreditTimerManager creditTimerManager;
    private boolean isFromYouliao;
    private String rectId;
    private String infoId;
    /**
     * Holds the time the view was built until onPause turns it into the elapsed milliseconds on
     * the page and then into whole seconds.
     */
    private long deltaTime;
    private String channelTag;
    private String thirdSecId;
    /**
     * When true, a not-yet-liked item shows an animated guide over the like button instead of the
     * plain icon; it defaults to off.
     */
    private boolean praiseShowGuideGif;

    @Override
    protected void initModuleData() {
        super.initModuleData();
        readNewsStyle = 1;
        // Autoplay defaults to on ("1") when the configuration has no value, while the bottom
        // style and the guide switch default to "0".
        isAutoPlay = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/newsVodAutoPlay", "1"));
        menuStyle = ConvertUtils.toInt(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, NewsDetailModuleData.news13BottomCommentStyle, "0"));
        praiseShowGuideGif = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, TemplateConstants.praiseShowGuideGif, "0"));
    }

    @Override
    protected void getBundleData() {
        super.getBundleData();
        if(bundle!=null){
            // Only the exact string "youliao" in the "from" extra marks the item as coming from
            // the news feed; every branch that uses rectId, infoId, thirdSecId or channelTag
            // depends on this flag.
            isFromYouliao = TextUtils.equals(bundle.getString("from"),"youliao");
            channelTag = bundle.getString("channelTag");
            rectId = bundle.getString("rectId");
            infoId = bundle.getString("infoId");
            thirdSecId = bundle.getString("third_sec_id");
            // Feed items that arrive without a rectId carry both ids in id_2 separated by a pipe,
            // for example "r1|i9" gives rectId "r1" and infoId "i9"; a value with no pipe leaves
            // both as they came from the bundle.
            if(isFromYouliao && TextUtils.isEmpty(rectId) && !TextUtils.isEmpty(id_2)){
                String []split = id_2.split("\\|");
                if(split.length > 1){
                    rectId = split[0];
                    infoId = split[1];
                }
            }
        }
    }

    @Override
    protected int getResId() {
        return R.layout.vedio_detail_style13;
    }

    @Override
    protected void initView() {
        super.initView();
        LOCAL_PATH = "file:///android_asset/newstemplate_style11";
        initBaseViews();
        video_back = (ImageView) findViewById(R.id.video_back);
        video_more = (ImageView) findViewById(R.id.video_more);
        video_play_img = (ImageView) findViewById(R.id.video_play_img);
        video_img = (ImageView) findViewById(R.id.video_img);
        mWebView = (SimpleBridgeWebView) findViewById(R.id.webView);
        autoComment_Container = (LinearLayout) findViewById(R.id.autoComment_Container);

        // Both variants are assigned to the same detailBottomView field, so later code calls
        // getLike, getFavor and getLikeTipView without knowing which layout is in use.
        if(menuStyle == 2){
            detailBottomView = findViewById(R.id.detail_bottom_new_layout);
        }else{
            detailBottomView = (NewsDetailBottomStyle13) findViewById(R.id.detail_bottom_layout);
        }

        mLikeTipsTv = findViewById(R.id.like_tips_tv);
        setView();
        // Start time for the browse duration that onPause reports; it is taken here, when the view
        // is built, not when the content finishes loading.
        deltaTime = System.currentTimeMillis();
        RelativeLayout.LayoutParams backParms = (RelativeLayout.LayoutParams) video_back.getLayoutParams();
        RelativeLayout.LayoutParams morParms = (RelativeLayout.LayoutParams) video_more.getLayoutParams();
        // On notched screens the back and more buttons keep no top margin; elsewhere they are
        // pushed down by 25 dp to sit below the status area.
        if (NotchScreenUtil.hasNotch(mContext)) {
            backParms.topMargin = 0;
            morParms.topMargin = 0;
        } else {
            backParms.topMargin = Util.toDip(25);
            morParms.topMargin = Util.toDip(25);
        }
    }

    @Override
    protected void getDetailData() {
        // Feed items load their detail JSON through HogeNewsFeedUtil keyed by thirdSecId, and the
        // presenter parses it; all other items are fetched from a configured detail URL with id_2
        // appended.
        if(isFromYouliao){
            HogeNewsFeedUtil.loadNewsDetails(thirdSecId, new INewsFeedsCallBack() {
                @Override
                public void onResponseSuccess(String json) {
                    mNewsDetailPresenter.getNewsFeedsDetailData(json);
                }
                @Override
                public void onResponseError(String msg) {

                }
            });
        }else {
            String url;
            // The "plus" platform type reads a different URL key; both branches append "&id=" so
            // the configured URL must already contain a query string.
            if("plus".equals(platformType)){
                url	=	ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/detail_url_plus") + "&id=" + id_2;
            }else {
                url	=	ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/detail_url") + "&id=" + id_2;
            }
            mNewsDetailPresenter.getDetailData(url);
        }
        String autoCommentUrl = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/autocomment_list", null);
        // The auto comment list is requested only when "attrs/showAutoComment" is switched on, and
        // its result reaches showAutoComment.
        if (ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/showAutoComment", "0"))) {
            mNewsDetailPresenter.getAutoCommentData(autoCommentUrl);
        }
    }

    @Override
    protected void checkComment() {
        if(bean == null){
            return;
        }
        // Feed items get their third-party ids copied from the bundle onto the bean before the
        // base class runs its comment check.
        if(isFromYouliao){
            bean.setThird_id(bundle.getString("third_id"));
            bean.setThird_sec_id(bundle.getString("third_sec_id"));
        }
        super.checkComment();
    }

    @Override
    public void showSuccessPage(JSONObject response, NewsDetailBean bean, boolean isNet) {
        super.showSuccessPage(response, bean, isNet);

        if(detailBottomView!= null && detailBottomView.getLike()!= null){
            // The guide animation is shown only when the switch is on and the local praise store
            // has no record for this id and module; the like icon is made INVISIBLE rather than
            // GONE, so it keeps its place in the bar.
            if(praiseShowGuideGif && !CommomLocalPraiseUtil.isPraise(Util.getFinalDb(),bean.getId(),bean.getModule_id())){
                Util.setVisibility(detailBottomView.getLikeTipView(),true);
                detailBottomView.getLike().setVisibility(View.INVISIBLE);
                startTipPraiseApngAnimation(detailBottomView.getLikeTipView());
            }else {
                detailBottomView.getLike().setImageResource(praiseStatus ? R.drawable.newsdetail13_like_press: R.drawable.newsdetail13_like_normal);
            }
        }
        // Creating the manager only when it is null means repeated page loads do not start a
        // second credit timer; onDestroy ends it and clears the field.
        if (creditTimerManager == null) {
            creditTimerManager = new CreditTimerManager();
            creditTimerManager.startTimerCredit(mContext, id_2, "watch_vod");
        }
    }

    @Override
    public void showAutoComment(List<AutoCommentBean> autoCommentBeans) {
        // Work starts only on the first call or when the new list differs from the stored previous
        // one, and only for a non-empty list.
        if ((autoCommentBeansPre == null || !compareList(autoCommentBeansPre, autoCommentBeans))) {
            if (autoCommentBeans != null && autoCommentBeans.size() > 0) {
                // On the first call the previous list becomes the new list itself; afterwards it
                // becomes the list being replaced, so the next call compares against that older
                // list.
                if (this.autoCommentBeans == null) {
                    autoCommentBeansPre = autoCommentBeans;
                } else {
                    autoCommentBeansPre = this.autoCommentBeans;
                }
                this.autoCommentBeans = autoCommentBeans;
                // The transition is rebuilt on each accepted list because getAppearingAnimation
                // chooses its animator from the size of the current list.
                LayoutTransition mCurrentAppearing = new LayoutTransition();
                mCurrentAppearing.setAnimator(LayoutTransition.APPEARING, getAppearingAnimation());
                mCurrentAppearing.setDuration(LayoutTransition.APPEARING, 1500);
                mCurrentAppearing.setStartDelay(LayoutTransition.APPEARING, 0);

                mCurrentAppearing.setAnimator(LayoutTransition.DISAPPEARING, getDisappearingAnimation());
                mCurrentAppearing.setDuration(LayoutTransition.DISAPPEARING, 200);

                mCurrentAppearing.setAnimator(LayoutTransition.CHANGE_DISAPPEARING, getDisappearingChangeAnimation());
                mCurrentAppearing.setDuration(600);
                mCurrentAppearing.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 0);

                mCurrentAppearing.addTransitionListener(new LayoutTransition.TransitionListener() {

                    @Override
                    public void startTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
                    }

                    @Override
                    public void endTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
                    }
                });
                autoComment_Container.setLayoutTransition(mCurrentAppearing);
                // Message 0 starts the bubble loop; handleAutoCommentMessage then adds one bubble
                // and queues the next message 0 a second later.
                mAutoCommentHandler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * For a single comment the new bubble fades fully in; for longer lists it only reaches half
     * opacity and the start listener adjusts the bubbles around it and, once the container is
     * full, queues removal of the oldest.
     */
    private Animator getAppearingAnimation() {
        Animator animator_appearing = null;
        if (autoCommentBeans.size() == 1) {
            animator_appearing = ObjectAnimator.ofFloat(null, "Alpha", 0f, 1f);
        } else {
            animator_appearing = ObjectAnimator.ofFloat(null, "Alpha", 0.0f, 0.5f);
            animator_appearing.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // With two comments the container holds one bubble: the first added is shown
                    // fully, and when a second arrives message 1 removes the older one.
                    if (autoCommentBeans.size() == 2) {
                        if (autoComment_Container.getChildCount() == 1) {
                            autoComment_Container.getChildAt(0).animate().alpha(1f).setDuration(0).start();
                        } else if (autoComment_Container.getChildCount() == 2) {
                            mAutoCommentHandler.sendEmptyMessage(1);
                        }
                    } else {
                        // With three or more comments two bubbles are kept: the older at half
                        // opacity and the newer at full, and a third child triggers removal of the
                        // oldest.
                        if (autoComment_Container.getChildCount() == 2) {
                            autoComment_Container.getChildAt(0).animate().alpha(0.5f).setDuration(0).start();
                            autoComment_Container.getChildAt(1).animate().alpha(1f).setDuration(0).start();
                        } else if (autoComment_Container.getChildCount() == 3) {
                            mAutoCommentHandler.sendEmptyMessage(1);
                        }
                    }
                }

            });
        }
        return animator_appearing;
    }

    /**
     * Runs when a bubble is removed; it fades the leaving bubble from half opacity to nothing and
     * sets the child at index 1 to half opacity as the animation starts.
     */
    private Animator getDisappearingAnimation() {
        Animator disappearing = ObjectAnimator.ofFloat(null, "Alpha", 0.5f, 0f);
        disappearing.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                autoComment_Container.getChildAt(1).animate().alpha(0.5f).setDuration(0).start();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });
        return disappearing;
    }

    /**
     * Animation for bubbles that move up after one is removed.
     */
    private Animator getDisappearingChangeAnimation() {
        // LayoutTransition fills in each view's real start and end bounds for change animations,
        // so these zero values only name the properties to animate.
        PropertyValuesHolder animLeft = PropertyValuesHolder.ofInt("left", 0, 0);
        PropertyValuesHolder animTop = PropertyValuesHolder.ofInt("top", 0, 0);
        PropertyValuesHolder animRight = PropertyValuesHolder.ofInt("right", 0, 0);
        PropertyValuesHolder animBottom = PropertyValuesHolder.ofInt("bottom", 0, 0);
        PropertyValuesHolder animAlpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0.5f);
        ObjectAnimator disappearing = ObjectAnimator.ofPropertyValuesHolder((Object) null, animLeft, animTop, animRight, animBottom, animAlpha);
        disappearing.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                // The target is the bubble being moved; only the one at index 1 is brought back to
                // full opacity over 600 ms, while the others keep the dim from the alpha holder.
                View target = (View) ((ObjectAnimator) animation).getTarget();
                if (target instanceof TextView) {
                    if ((TextView) target == autoComment_Container.getChildAt(1)) {
                        target.animate().alpha(1f).setDuration(600).start();
                    }
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });
        return disappearing;
    }

    /**
     * Does nothing once the list is empty or null; message 0 shows the next comment and
     * reschedules itself, message 1 removes the oldest bubble.
     */
    private void handleAutoCommentMessage(Message msg) {
        if (autoCommentBeans == null || autoCommentBeans.size() == 0)
            return;
        switch (msg.what) {
            case 0:
                // A null view means index has run past the list, which ends the loop because no
                // further message 0 is queued.
                TextView textView = obtainTextView();
                if (textView == null)
                    return;
                // Index advances after the text is read; with three comments the bubbles show
                // entries 0, 1, 2, 0, 1 and so on, while with one comment the next call finds
                // index 1 out of range and stops after a single bubble.
                index++;
                if (autoCommentBeans.size() == 1 && index == 2)
                    return;
                else if (autoCommentBeans.size() == 2) {
                    if (index == 2)
                        index = 0;
                } else {
                    // The size check keeps a single-comment list from wrapping back to 0, so it is
                    // never shown twice.
                    if (index == autoCommentBeans.size() && autoCommentBeans.size() > 1)
                        index = 0;
                }
                autoComment_Container.addView(textView);
                // One second between bubbles; the loop continues until obtainTextView returns
                // null.
                mAutoCommentHandler.sendEmptyMessageDelayed(0, 1000);
                break;
            case 1:
                // Sent from the appearing listener, so the oldest bubble is removed as the newest
                // starts to appear, and the disappearing animation runs on it.
                autoComment_Container.removeViewAt(0);
                break;
        }
    }

    /**
     * Builds one white single-line bubble for the comment at index, ellipsized at the end, or
     * returns null when index is out of range.
     */
    private TextView obtainTextView() {
        final TextView textView = new TextView(mContext);
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setPadding(Util.dip2px(10), Util.dip2px(5), Util.dip2px(10), Util.dip2px(5));
        textView.setTextColor(Color.WHITE);
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(15);
        textView.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.newsdetail13_auto_comment_bg));
        // The bubble background is cast to GradientDrawable so it can be tinted with the app's
        // main color; the drawable resource must be a shape for this cast to succeed.
        GradientDrawable gradientDrawable = (GradientDrawable) textView.getBackground();
        gradientDrawable.setColor(Variable.MAIN_COLOR);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 10, 0, 10);
        textView.setLayoutParams(params);
        if (index < autoCommentBeans.size()) {
            textView.setText(autoCommentBeans.get(index).getContent());
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The view model is scoped to this activity, so every bubble tap gets the same
                    // instance.
                    XYCommentViewModel viewModel = new ViewModelProvider(VideoDetailStyle13Activity.this).get(XYCommentViewModel.class);
                    quickComment(bean, viewModel, textView.getText().toString(),NewsReportDataUtil.getContentDataParams(VideoDetailStyle13Activity.this, mNewsDetailSimpleUtil.getCloudStatiticsBean(bean), EventTrackNameUtil.EventTrackOpType.comment.name(), getEventTrackingPageTag()));
                    // The toast shows the error_message field of each create-comment response
                    // delivered while the activity is active.
                    viewModel.getCreateCommentLiveData().observe(VideoDetailStyle13Activity.this, new Observer<XYBaseRespDefault>() {
                        @Override
                        public void onChanged(XYBaseRespDefault xyBaseRespDefault) {
                            ToastUtil.showToast(mContext, xyBaseRespDefault.getError_message());
                        }
                    });
                }
            });
            return textView;
        } else {
            return null;
        }
    }

    /**
     * Static so it holds no strong reference to the activity; messages that arrive after the
     * activity has been collected are dropped.
     */
    private static class AutoCommentHandler extends Handler {
        private WeakReference<VideoDetailStyle13Activity> viewWeakReference;

        AutoCommentHandler(VideoDetailStyle13Activity videoDetailStyle13Activity) {
            viewWeakReference = new WeakReference<>(videoDetailStyle13Activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            VideoDetailStyle13Activity videoDetailStyle13Activity = viewWeakReference.get();
            // The weak reference is null once the activity has been collected, and then the
            // message does nothing.
            if (videoDetailStyle13Activity != null) {
                videoDetailStyle13Activity.handleAutoCommentMessage(msg);
            }
        }
    }

    /**
     * Posts the tapped comment only when a bean is loaded and Variable.USE_XY_MEMBER is on;
     * otherwise neither the comment nor the report is sent.
     */
    private void quickComment(NewsDetailBean bean, XYCommentViewModel viewModel, String comment,HashMap<String, Object> contentDataParams) {
        if (bean != null && Variable.USE_XY_MEMBER) {
            // The module id is mapped before it is used to choose the request source type and to
            // fill the comment parameters.
            String moduleId = XYCommentUtil.getXYModuleId(bean.getModule_id());
            String rs_type = XYCommentUtil.getRequestSourceType(moduleId);
            XYCreateCommentParam param = new XYCreateCommentParam(comment, "1", rs_type, bean.getId(), moduleId, new XYCommentTargetContent(bean.getId(), bean.getTitle()));
            viewModel.createComment(param);
            // The comment text is added to the caller's report parameters before they are sent, so
            // the report carries what was posted.
            contentDataParams.put("data_comment_content",comment);
            HGLNewsReport.sendNewsReportWithDict(contentDataParams);
        }
    }

    /**
     * Shows the looping like guide in the tip view; null views are ignored.
     */
    private void startTipPraiseApngAnimation(final ImageView imageView){
        if(imageView==null){
            return;
        }
        try {
            ImageLoaderUtil.loadingApngImage(mContext, imageView, R.drawable.newsdetail13_like_animation_tip_apng);
            Drawable drawable =  imageView.getDrawable();
            // The loop limit is set only if the loader has already put an APNG drawable in the
            // view; any exception is printed and the view is left as it is.
            if(drawable instanceof APNGDrawable) {
                ((APNGDrawable)drawable).setLoopLimit(0);
            }
        }catch (Exception e){
           e.printStackTrace();
        }
    }

    @Override
    protected void onFavorAction(boolean isFavor) {
        super.onFavorAction(isFavor);
        if(isFavor){
            ThemeUtil.setImageResource(detailBottomView.getFavor(),R.drawable.newsdetail13_collected);
        }else {
            ThemeUtil.setImageResource(detailBottomView.getFavor(),R.drawable.newsdetail13_uncollect);
        }
    }


    /**
     * Requires a login: without a user token it opens the login screen and returns without
     * changing any icon.
     */
    @Override
    protected void onLikeQuickCommentActn(String content,boolean praiseStatus) {
        if(TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)){
            LoginUtil.getInstance(mContext).goLogin(sign, getClass().getName(), new ILoginListener() {
                @Override
                public void onLoginSuccess(Context mContext) {

                }
            });
            return;
        }

        // A true praiseStatus means the item was already liked, so the icon shows unliked when
        // cancelling is allowed (openCancleLike) and liked otherwise.
        if(praiseStatus){
            if(openCancleLike){
                ThemeUtil.setImageResource(detailBottomView.getLike(),R.drawable.newsdetail13_like_normal);
            }else {
                ThemeUtil.setImageResource(detailBottomView.getLike(),R.drawable.newsdetail13_like_press);
            }
        }else {
            // A new like hides the guide tip, restores the like icon and plays the one-shot like
            // animation.
            if(detailBottomView!= null && detailBottomView.getLike()!= null){
                Util.setVisibility(detailBottomView.getLikeTipView(),false);
                detailBottomView.getLike().setVisibility(View.VISIBLE);
                startApngAnimation(detailBottomView.getLike());
            }


            if (mLikeTipsTv != null && !TextUtils.isEmpty(content)) {
                mLikeTipsTv.setText(content);
                mLikeTipsTv.setVisibility(View.VISIBLE);
                // The tip text bounces 150 px left over one second, then fades out over 440 ms
                // while sliding from -150 to -250 px.
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mLikeTipsTv, "translationX", 0f, -150f);
                ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(mLikeTipsTv, "alpha", 1f, 0f);
                ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(mLikeTipsTv, "translationX", -150f, -250f);
                objectAnimator.setInterpolator(new BounceInterpolator());
                objectAnimator.setDuration(1000);
                objectAnimator1.setDuration(440);
                // play(...).before(...) runs the bounce first, and play(...).with(...) starts the
                // fade and the second slide together after it.
                AnimatorSet set = new AnimatorSet();
                set.play(objectAnimator).before(objectAnimator1);
                set.play(objectAnimator1).with(objectAnimator2);
                set.start();
            }

            // The like report is sent only when a detail bean is loaded.
            if(bean!=null) {
                HGLNewsReport.setExtraDatas(NewsReportExtraUtil.getTRSExtraParams("视频详情页", "点赞成功", "稿件", "C01"));
                HGLNewsReport.sendNewsReportByPlat(NewsReportDataUtil.getContentDataByCode(mContext, "A0021", mNewsDetailSimpleUtil.getCloudStatiticsBean(bean), String.valueOf(StatsEventType.like)), "TianMuYun", "WM");
            }
        }
    }

    /**
     * Plays the like animation once and then leaves the liked icon in place; its one caller passes
     * the bottom bar's like view, the same view it loads into.
     */
    private void startApngAnimation(ImageView imageView) {
        try {
            ImageLoaderUtil.loadingApngImage(mContext, detailBottomView.getLike(), R.drawable.newsdetail13_like_animation_apng);
            Drawable drawable =  imageView.getDrawable();
            if(drawable instanceof APNGDrawable) {
                APNGDrawable apngDrawable = (APNGDrawable) drawable;
                // With a loop limit of 1 the animation ends, and the callback swaps in the static
                // liked icon.
                apngDrawable.setLoopLimit(1);
                apngDrawable.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
                    @Override
                    public void onAnimationEnd(Drawable drawable) {
                        super.onAnimationEnd(drawable);
                        imageView.setImageResource(R.drawable.newsdetail13_like_press);
                    }
                });
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        video_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share screen is opened before the report is sent.
                mNewsDetailSimpleUtil.goShareActivity(sign, bean, id_2, false, getShareBundle());

                HGLNewsReport.setExtraDatas(NewsReportExtraUtil.getTRSExtraParams("视频详情页", "点击更多标识", "", "C01"));
                HGLNewsReport.sendNewsReportByPlat(NewsReportDataUtil.getContentDataByCode(mContext, "300027", mNewsDetailSimpleUtil.getCloudStatiticsBean(bean), String.valueOf(StatsEventType.share)), "TianMuYun");
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reporting runs only when the activity is finishing, not on every pause.
        if (isFinishing()) {
            if (isFromYouliao && bean != null) {
                // deltaTime changes here from the start timestamp to the elapsed milliseconds on
                // the page.
                deltaTime = System.currentTimeMillis() - deltaTime;
                HogeNewsFeedUtil.trackNewsBrowse(rectId, infoId, channelTag, bean.getInfoType(), deltaTime, 0.0);
                // Visits shorter than one second are tracked by the feed call above but return
                // before the behaviour request.
                if (deltaTime < 1000l) {
                    return;
                }
                // The behaviour URL takes whole seconds; 4500 ms becomes 4.
                deltaTime = deltaTime / 1000;
                mDataRequestUtil.request(NewsDetailApiUtil.getBehaviorCreateUrl(this, bean, deltaTime), null, null);
            }
            if (mNewsDetailDBReadUtil != null) {
                mNewsDetailDBReadUtil.destory();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the timer started in showSuccessPage and clears the field.
        if (creditTimerManager != null) {
            creditTimerManager.endTimerCredit();
            creditTimerManager = null;
        }
    }

    @Override
    public boolean showDetailBottomView() {
        // True only for bottom style 2, the same value that picks the new bottom layout in
        // initView.
        return menuStyle == 2;
    }

    @Override
    protected String getTemplate() {
        // Page template under the assets folder whose root initView sets as LOCAL_PATH.
        return "newstemplate_style11/newspage_11.html";
    }

    @Override
    protected boolean isBelowBar() {
        return false;
    }

    @Override
    protected boolean notchAuto() {
        return true;
    }
}
