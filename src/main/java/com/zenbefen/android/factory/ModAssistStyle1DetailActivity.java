/*
 * Shows the detail of one assist item, whose id comes from the launch bundle. onCreate inflates
 * the layout, binds views and listeners, and registers on the event bus. Every onResume
 * re-requests the detail JSON. A successful response is parsed into assistDetailBean, and
 * refreshViews then fills in the question, thumbnails, replies, the three-step progress indicator,
 * the comment section and the comment button. The comment and share buttons first require a
 * logged-in member and continue from the login callback. Statistics are reported on detail entry,
 * on comment click and on share.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.AssistReplyAdapter;
import com.zenbefen.android.factory.bean.AssistDetailBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.modassiststyle1.R;
import com.zenbefen.android.factory.ui.views.imageview.RoundImageView;
import com.zenbefen.android.factory.util.AssistJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.utils.AssistStatisticsUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.AssistCommentDialog;
import com.zenbefen.android.factory.view.base.ModAssistStyle1BaseActivity;
import com.zenbefen.android.factory.views.recyclerview.SpaceItemDecoration;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.util.EventTrackNameUtil;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Implements SmartRecyclerDataLoadListener, but onLoadMore only logs, so replies are never paged
 * and arrive only through the detail request.
 */
public class ModAssistStyle1DetailActivity extends ModAssistStyle1BaseActivity implements SmartRecyclerDataLoadListener{
    private static final String TAG = "ModAssistStyle1DetailActivity";
    /**
     * Side length in pixels of each square question thumbnail, computed once in assignViews and
     * used by initImages for both size and offsets.
     */
    private int imageHeight;

    private RelativeLayout askLayout;
    private RelativeLayout answerLayout;
    private RelativeLayout commentLayout;

    private RecyclerView answerRecyclerView;

    private TextView textViewName;
    private TextView textViewType;
    private TextView textViewTime;
    private TextView textViewTitle;
    private TextView textViewDes;

    private TextView textViewCommentName;
    private TextView textViewCommentTime;
    private TextView textViewCommentDes;

    private RoundImageView state1 , state2 , state3;
    private TextView state1Text , state2Text , state3Text;
    /**
     * Read from the launch bundle in onCreate, then appended to the detail URL and handed to the
     * comment dialog.
     */
    private String assistId;
    private Button goCommentButton;//写评论

    /**
     * Stays null until the first successful detail response and is replaced on every later one;
     * initShare checks it for null before use.
     */
    private AssistDetailBean assistDetailBean;

    private AssistReplyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assist_detail_activity);
        // If the bundle has no "id", assistId is null and the request URL ends in "&id=null"
        // through string concatenation.
        assistId = bundle.getString("id");
        initViews();
        // Must stay paired with the unregister in onDestroy so the bus drops this activity when it
        // is destroyed.
        EventUtil.getInstance().register(this);
    }

    /******************
     *  初始化方法
     *******************
     */
    private void initData(){
        // Runs from onResume, so the detail is fetched on first start and again each time the
        // activity comes back to the foreground, which refreshes the state and comment flags.
        requestDetailData();
    }
    private void initCommentDialog(){
        // The dialog gets the module's api_data and this item's id; the trailing false is passed
        // through unchanged.
        AssistCommentDialog dialog = new AssistCommentDialog(mContext , R.layout.assist_comment_dialog , api_data ,assistId ,false);
        // Sets a 0.6 dim behind the dialog and replaces the window's default background with an
        // empty drawable, so only the dialog layout itself is drawn.
        dialog.getWindow().setDimAmount(0.6f);
        dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        dialog.show();
        //统计
        HGLNewsReport.sendNewsReportWithDict(AssistStatisticsUtil.getAssistParams(mContext, EventTrackNameUtil.EventTrackPageTag.detail, EventTrackNameUtil.EventTrackOpType.click, ""));
    }
    /******************
     *  业务逻辑处理方法
     *******************
     */
    private void requestDetailData(){
        // Without api_data there is no URL to build, so nothing is requested and the screen keeps
        // its inflated state.
        if(api_data==null){
            return;
        }
        // The id is appended with "&", so the configured "appeal_detail" URL is expected to
        // already carry a query string.
        String url  = ConfigureUtils.getUrl(api_data,"appeal_detail") + "&id="+ assistId;
        LogUtil.i(TAG,"requestDetailData url:" + url);
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String object) {
                LogUtil.i(TAG,"requestDetailData successResponse:" + object.toString());
                assistDetailBean = AssistJsonUtil.getDetailData(object);
                refreshViews();
            }

        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg){
                // Failures are only logged; the bean and views keep whatever the last successful
                // response put there.
                LogUtil.i(TAG, "errorResponse:" + errorMsg);
            }

        });
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The base action bar is hidden because the layout supplies its own back and share
        // buttons.
        actionBar.setHide_actionBar(true);
        Util.setVisibility(actionBar,View.GONE);
    }

    private void initBackButton(){
        ImageView backButton = (ImageView) findViewById(R.id.assist_detail_back_btn);
        backButton.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                finish();
            }
        });
    }
    private void initViews(){
        assignViews();
        initBackButton();
        setListener();
    }

    private void assignViews(){
        // Three thumbnails per row fit between 30dp side paddings with two 5dp gaps, e.g. WIDTH
        // 1080 at density 3 gives (1080 - 180 - 30) / 3 = 290 px.
        imageHeight = (Variable.WIDTH - Util.dip2px(30)*2 - Util.dip2px(5)*2)/3;
        answerLayout = (RelativeLayout) findViewById(R.id.assist_detail_answer_layout);
        answerRecyclerView = (RecyclerView)findViewById(R.id.assist_detail_answer_recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false){
            // Returning false stops the reply list from scrolling by itself, so every reply is
            // laid out in full as part of the page.
            @Override
            public boolean canScrollVertically() {
                //重写LinearLayoutManager的canScrollVertically()方法
                return false;
            }
        };
        answerRecyclerView.setLayoutManager(manager);
        adapter = new AssistReplyAdapter(mContext);
        answerRecyclerView.setAdapter(adapter);
        answerRecyclerView.addItemDecoration(new SpaceItemDecoration(10));

        commentLayout = (RelativeLayout) findViewById(R.id.assist_detail_comment_layout);
        state1 = (RoundImageView) findViewById(R.id.assist_detail_reply_uncompleted);
        state2 = (RoundImageView) findViewById(R.id.assist_detail_reply_completed);
        state3 = (RoundImageView) findViewById(R.id.assist_detail_finish);

        state1Text = (TextView) findViewById(R.id.assist_detail_reply_uncompleted_text);
        state2Text = (TextView) findViewById(R.id.assist_detail_reply_completed_text);
        state3Text = (TextView) findViewById(R.id.assist_detail_finish_text);

        textViewName = (TextView) findViewById(R.id.assist_detail_username);
        textViewType = (TextView) findViewById(R.id.assist_detail_type);
        textViewTime = (TextView) findViewById(R.id.assist_detail_time);
        textViewTitle = (TextView) findViewById(R.id.assist_detail_title);
        textViewDes = (TextView) findViewById(R.id.assist_detail_des);

        textViewCommentName = (TextView) findViewById(R.id.assist_detail_comment_username);
        textViewCommentTime = (TextView) findViewById(R.id.assist_detail_comment_time);
        textViewCommentDes = (TextView) findViewById(R.id.assist_detail_comment_des);

    }

    private void setListener(){
        goCommentButton = (Button) findViewById(R.id.assist_detail_comment_button);
        goCommentButton.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                LogUtil.i(TAG , "commentBtn");
                // A logged-out user sees a hint and goes to login, and the dialog opens only from
                // the success callback; a logged-in user gets it at once.
                if(!MemberManager.isUserLogin()){
                    showToast(R.string.assist_login_hint);
                    LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener(){

                        @Override
                        public void onLoginSuccess(Context mContext) {
                            initCommentDialog();
                        }
                    });
                }else{
                    initCommentDialog();
                }
            }
        });
        ImageView shareButton = (ImageView) findViewById(R.id.assist_detail_share_btn);
        shareButton.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Share follows the same login gate as the comment button, with initShare as the
                // continuation.
                if(!MemberManager.isUserLogin()){
                    showToast(R.string.assist_login_hint);
                    LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener(){

                        @Override
                        public void onLoginSuccess(Context mContext) {
                            initShare();
                        }
                    });
                }else{
                    initShare();
                }
            }
        });
    }

    private void initImages(){
        // With no image URLs the images layout is left in its inflated visibility and nothing is
        // added.
        if(assistDetailBean.getListImgs()==null||assistDetailBean.getListImgs().size()==0){
            return;
        }
        int margin = Util.dip2px(5);
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.assist_detail_images_layout);
        layout.setVisibility(View.VISIBLE);
        for (int i=0;i<assistDetailBean.getListImgs().size();i++){
            RoundedImageView imageView = new RoundedImageView(mContext);
            imageView.setCornerRadius(Util.dip2px(4));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            layout.addView(imageView);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageHeight, imageHeight);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT,layout.getId());
            // The column (i % 3) sets the left offset: column * (imageHeight + 5dp). With
            // imageHeight 290 and a 15px gap, image 4 falls in column 1 at 305px. The row (i / 3)
            // sets the top offset in the same way.
            params.setMargins((i%3)*imageHeight +  (i%3)*margin , (i/3)*imageHeight + (i/3)*margin , 0 , 0);
            imageView.setLayoutParams(params);
            String image = assistDetailBean.getListImgs().get(i);
            ImageLoaderUtil.loadingImg(mContext,image,imageView);
        }
    }
    /**
     * Lays out five 14dp star views, each 19dp further right than the previous one, so
     * neighbouring stars are 5dp apart; rank 0 gives five gray stars.
     */
    private void addFiveStar(float rank){
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.assist_detail_satisfaction_layout);
        int size = Util.dip2px(14);
        if(rank==0){
            for (int i=0;i<5;i++){
                ImageView stroe = new ImageView(mContext);
                layout.addView(stroe);
                stroe.setImageResource(R.drawable.assist_rank_five_gray);
                RelativeLayout.LayoutParams cparams = new RelativeLayout.LayoutParams(size, size);
                cparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                cparams.setMargins(Util.dip2px(19) * i, 0, 0, 0);
                stroe.setLayoutParams(cparams);
            }
            return;
        }
        // For rank 3.5, floor is 3 and ceil is 4, so stars 0 to 2 are red, star 3 is half and star
        // 4 is gray. For rank 4, floor and ceil are both 4, giving four red stars and one gray.
        int fullNum = (int)Math.floor(rank);
        int halfNum = (int)Math.ceil(rank);
        // -1 marks a whole-number rank, meaning no half star is drawn.
        halfNum = fullNum < halfNum ? halfNum : -1;
        for (int i=0;i<5;i++){
            ImageView stroe = new ImageView(mContext);
            layout.addView(stroe);
            if(halfNum == -1){
                if(i < fullNum){
                    stroe.setImageResource(R.drawable.assist_rank_five_red);
                }else {
                    stroe.setImageResource(R.drawable.assist_rank_five_gray);
                }
            }else {
                if(i < fullNum){
                    stroe.setImageResource(R.drawable.assist_rank_five_red);
                }else if(i == halfNum - 1){
                    stroe.setImageResource(R.drawable.assist_rank_five_half);
                }else{
                    stroe.setImageResource(R.drawable.assist_rank_five_gray);
                }
            }
            RelativeLayout.LayoutParams cparams = new RelativeLayout.LayoutParams(size, size);
            cparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            cparams.setMargins(Util.dip2px(19) * i, 0, 0, 0);
            stroe.setLayoutParams(cparams);
        }

    }
    private void showAnswer(boolean isShow){
        if(isShow){
            answerLayout.setVisibility(View.VISIBLE);
        }else{
            answerLayout.setVisibility(View.GONE);
        }
    }
    private void showComment(boolean isShow){
        if(isShow){
            commentLayout.setVisibility(View.VISIBLE);
            //评论
            textViewCommentName.setText(assistDetailBean.getAskUserName() + " " + mContext.getString(R.string.assist_comment));
            textViewCommentDes.setText(assistDetailBean.getCommentDes());
            addFiveStar(assistDetailBean.getScore());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                // The comment time is in seconds and is multiplied by 1000 for Date. A non-numeric
                // or null value throws, and the empty catch leaves the time text unchanged.
                String time = sdf.format(new Date(Long.parseLong(assistDetailBean.getCommentTime()) * 1000));
                textViewCommentTime.setText(time);
            }catch (Exception e){

            }
        }else{
            commentLayout.setVisibility(View.GONE);
        }
    }
    private void showCommentButton(boolean isShow){
        if(isShow){
            goCommentButton.setVisibility(View.VISIBLE);
        }else{
            goCommentButton.setVisibility(View.GONE);
        }
    }
    private void showAsk(){
        // Looked up here, not in assignViews, and made visible only once a response with a
        // non-empty state has arrived.
        askLayout = (RelativeLayout) findViewById(R.id.assist_detail_question_layout);
        askLayout.setVisibility(View.VISIBLE);
        //问题
        textViewName.setText(assistDetailBean.getAskUserName() + " " + mContext.getString(R.string.assist_complain));
        textViewType.setText(assistDetailBean.getAskCatalog());
        textViewTitle.setText(assistDetailBean.getAskTitle());
        textViewDes.setText(assistDetailBean.getAskDes());
        initImages();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // The ask time uses the same seconds-to-milliseconds conversion; a parse failure
            // leaves the time view as it was.
            String time = sdf.format(new Date(Long.parseLong(assistDetailBean.getAskTime()) * 1000));
            textViewTime.setText(time);
        }catch (Exception e){

        }
    }
    private void refreshViews(){
        // The reply list is cleared before the state check, so an empty state still removes
        // replies left over from an earlier load.
        adapter.clearData();
        // With an empty state nothing else is updated: the question, progress, comment section and
        // button keep their previous state, and no detail_enter report is sent.
        if(TextUtils.isEmpty(assistDetailBean.getState())){
            return;
        }
        adapter.appendData(assistDetailBean.getListReply());

        showAsk();

        try {
            // State 1 or 2 marks step one as current. State 3 marks step one done and step two
            // current. Any state above 3 marks all three steps done. A state of 0 or below changes
            // nothing, and a non-numeric state is caught and skips the indicator, but the comment
            // logic below still runs.
            int s = Integer.parseInt(assistDetailBean.getState());
            switch (s){
                case 1:
                case 2:
                    // The reply area is hidden only for states 1 and 2 and shown for 3 and above;
                    // other states leave it as it was.
                    showAnswer(false);
                    state1.setImageResource(R.drawable.assist_detail_doing);
                    state2.setImageResource(R.drawable.assist_detail_uncomplete);
                    state3.setImageResource(R.drawable.assist_detail_uncomplete);
                    state1Text.setTextColor(mContext.getResources().getColor(R.color.detail_text_doing_color));
                    state2Text.setTextColor(mContext.getResources().getColor(R.color.detail_text_nomal_color));
                    state3Text.setTextColor(mContext.getResources().getColor(R.color.detail_text_nomal_color));
                    break;
                default:
                    if(s>=3){
                        showAnswer(true);
                        if(s==3){
                            state1.setImageResource(R.drawable.assist_detail_complete);
                            state2.setImageResource(R.drawable.assist_detail_doing);
                            state3.setImageResource(R.drawable.assist_detail_uncomplete);
                            state1Text.setTextColor(mContext.getResources().getColor(R.color.detail_text_nomal_color));
                            state2Text.setTextColor(mContext.getResources().getColor(R.color.detail_text_doing_color));
                            state3Text.setTextColor(mContext.getResources().getColor(R.color.detail_text_nomal_color));
                        }else{
                            state1.setImageResource(R.drawable.assist_detail_complete);
                            state2.setImageResource(R.drawable.assist_detail_complete);
                            state3.setImageResource(R.drawable.assist_detail_complete);
                            state1Text.setTextColor(mContext.getResources().getColor(R.color.detail_text_nomal_color));
                            state2Text.setTextColor(mContext.getResources().getColor(R.color.detail_text_nomal_color));
                            state3Text.setTextColor(mContext.getResources().getColor(R.color.detail_text_nomal_color));
                        }

                    };
            }
        }catch (Exception e){

        }

        // The comment section is shown only when a comment id exists and isComment is false. The
        // button is shown exactly when isComment is true, so with a comment id present only one of
        // the two is ever visible.
        if(!TextUtils.isEmpty(assistDetailBean.getCommentId())){
            showComment(!assistDetailBean.isComment());
        }else{
            showComment(false);
        }
        showCommentButton(assistDetailBean.isComment());

        //浏览统计
        HGLNewsReport.sendNewsReportWithDict(AssistStatisticsUtil.getAssistParams(mContext, null, EventTrackNameUtil.EventTrackOpType.detail_enter, assistDetailBean.getAskTitle()));

    }
    @Override
    public void onEventMainThread(EventBean event) {
        // Only the base class handles events; this override just logs.
        super.onEventMainThread(event);
        LogUtil.i(TAG,"onEventMainThread:");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because of this call, every resume triggers a new detail request and a full
        // refreshViews.
        initData();
    }


    private void initShare(){
        // Before the first successful load, share does nothing and gives no feedback.
        if(assistDetailBean==null){
            return;
        }
        // This local bundle shadows the inherited bundle field that onCreate reads the id from.
        Bundle bundle = new Bundle();
        bundle.putString("title" , assistDetailBean.getAskTitle());
        bundle.putString("content" , assistDetailBean.getAskDes());
        bundle.putString("content_url" , assistDetailBean.getShareUrl());
        bundle.putString("module" , sign);
        // The module sign serves both as the target for the share screen and as the "module" entry
        // in its arguments.
        Go2Util.goShareActivity(mContext,sign,bundle,null);
        //分享统计
        HGLNewsReport.sendNewsReportWithDict(AssistStatisticsUtil.getAssistParams(mContext, EventTrackNameUtil.EventTrackPageTag.detail, EventTrackNameUtil.EventTrackOpType.share, assistDetailBean.getAskTitle()));;
    }
    @Override
    public void onLoadMore(final SmartRecyclerListener smartRecycleListener, final boolean isRefresh) {
        // Only logs; the reply list cannot scroll on its own and is filled completely by
        // refreshViews.
        LogUtil.i(TAG , "======================onLoadMore================");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register in onCreate.
        EventUtil.getInstance().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates to the base class; no result is handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
