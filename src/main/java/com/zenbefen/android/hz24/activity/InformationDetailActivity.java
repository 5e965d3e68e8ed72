/*
 * Shows one news article in a WebView that sits as the header of a paged comment list, and lets
 * the user like it, collect it, comment, reply, change the text size, share it and show a share
 * card. onCreate reads the intent, builds the views and listeners, then starts the detail load and
 * the first comment page. Normal news loads through a JSONAccessor AsyncTask; when isWxNews is
 * set, a Retrofit call is used instead. initData turns the stored mGetNewsDetailResult into HTML
 * for the WebView. Comment pages are kept in resultBean and drawn, under the isFirstLoad gate,
 * once the page is half loaded, finished, or after a two-second fallback. onPause saves the scroll
 * position under an article key so onPageFinished can restore it, and mPage is shared by
 * load-more, VoteTask and setData.
 */
package com.zenbefen.android.hz24.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyterel.lib.communication.data.DownloadParameter;
import com.cyterel.lib.communication.http.DownloadAccessor;
import com.cyterel.lib.communication.http.JSONAccessor;
import com.cyterel.lib.util.DensityUtils;
import com.cyterel.lib.util.FileUtils;
import com.cyterel.lib.view.OnSingleClickListener;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.home.PlayVideoActivity;
import com.zenbefen.android.hz24.adapter.news.NewsCommentAdapter;
import com.zenbefen.android.hz24.common.Settings;
import com.zenbefen.android.hz24.data.Comment;
import com.zenbefen.android.hz24.data.VideoNewsData;
import com.zenbefen.android.hz24.net.data.BaseResult;
import com.zenbefen.android.hz24.net.data.CollectionParam;
import com.zenbefen.android.hz24.net.data.GetCommentParam;
import com.zenbefen.android.hz24.net.data.GetCommentResult;
import com.zenbefen.android.hz24.net.data.GetInforCommentParams;
import com.zenbefen.android.hz24.net.data.GetNewsDetailParam;
import com.zenbefen.android.hz24.net.data.GetNewsDetailResult;
import com.zenbefen.android.hz24.net.data.HasZanOrCollectedResult;
import com.zenbefen.android.hz24.net.data.PublicCommentParam;
import com.zenbefen.android.hz24.net.data.WeChatExclusiveResult;
import com.zenbefen.android.hz24.net.data.ZanParam;
import com.zenbefen.android.hz24.net.data.ZanResult;
import com.zenbefen.android.hz24.params.WeChatExclusiveDetailParam;
import com.zenbefen.android.hz24.task.ZanTask;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.EncodingUtils;
import com.zenbefen.android.hz24.util.OkhttpResultHandler;
import com.zenbefen.android.hz24.util.ResultHandler;
import com.zenbefen.android.hz24.util.SharePreferenceUtil;
import com.zenbefen.android.hz24.view.CommentDialog;
import com.zenbefen.android.hz24.view.GiftCommenDialog;
import com.zenbefen.android.hz24.view.MyLoadingDialog;
import com.zenbefen.android.hz24.view.ReplyDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Extends BaseActivity, which reads the page title from setBaiduTitle; back navigation checks
 * AppApplication.mActivityList to decide whether MenuActivityNew must be opened before finishing.
 */
public class InformationDetailActivity extends BaseActivity {

	/**
	 * Built anew by initProgressDialog for each comment or reply submission; cancelling it stops
	 * the running PublicCommentTask.
	 */
	private MyLoadingDialog mProgressDialog;
	private ImageView mBackIv;
	private TextView mTitleTv;
	private RelativeLayout mCommentContainRl;//跳转到评论
	private TextView mCommentNumTv;
	private ImageView mTextSizeIv;
	private LinearLayout mTextSizeLayout;
	private Button mLargeSizeBtn;
	private Button mMiddleSizeBtn;
	private Button mSmallSizeBtn;
	/**
	 * Holds the large, middle and small buttons in that order, filled in findViews; setTextSize
	 * and the click handlers compare button tags as strings and parse the chosen one as a pixel
	 * size, so each tag must be a distinct number.
	 */
	private List<Button> mTextSizeBtnList = new ArrayList<Button>();//设置文字大小
	private ImageView mShareIv;
	private ImageView mToTopIv;
	private TextView mAddCommentTv;//添加评论
	private WebView mNewsDetailView;//内容展示
	private AnimationDrawable animationDrawable;

	/**
	 * Comes from the EXTRA_COMMENT_ID extra, or from the id query parameter when the screen is
	 * opened with a data Uri; every request, the history entry and the saved scroll-position key
	 * use it.
	 */
	private String mNewsid;
	private int mNewsType;
	/**
	 * Stays -1 until initData copies the article's vote id; initVoteDialog passes it to
	 * VoteActivity when the page follows a vote link.
	 */
	private int mVoteId = -1;
	/**
	 * HTML last loaded into the WebView, with image styling added by initData; setTextSize calls
	 * replace on it, so it must have been set by initData before a size button is used.
	 */
	private String mNewsDetail;
	private GetNewsDetailResult mGetNewsDetailResult;
	/**
	 * True once this user has liked the article, set from the server check or after a like
	 * succeeds; while true, a tap on the like icon only shows a toast and sends no request.
	 */
	private boolean hasZan = false;
	/**
	 * Chooses the request on a tap of the collect icon: false runs CollectionTask, true runs
	 * CancleCelloctTask.
	 */
	private boolean isColleted;
	/**
	 * Set from the boolean flag extra; it switches detail loading and like checks to the Retrofit
	 * calls, sends relative type 6 instead of 1 and collect type 2 instead of 1, and prefixes the
	 * saved position key with wx.
	 */
	private boolean isWxNews;
	private ImageView zanImg;
	private ImageView collectImg;

	/**
	 * Holds the latest submitted comment or reply task; each submit stores its new task here
	 * before executing, and PublicCommentTask.stop cancels and clears it.
	 */
	private PublicCommentTask mCommentTask;//添加评论
	private CommentDialog commentDialog;//评论框

	private Animation mBackAnima;
	private Animation mFrontAnima;

	private TextView mRefreshOne;//页面缺省
	private TextView mRefreshTwo;
	private RelativeLayout mRefreshLayout;


	int REQUEST_PERMISSION=0;

	private GetNewsDetailTask getNewsDetailTask;

	/**
	 * Image URL list from the article detail, passed to ScanImagesActivity when the page follows a
	 * showimage link.
	 */
	private ArrayList<String> mImgeUrls;
	private TextView zanNumber;

	private String imgUrl;

	private InformationDetailDialog informationdialog;

	private GiftCommenDialog giftCommenDialog;

	private LinearLayout linearLayout;

	private TextView tv_source_type;

	/**
	 * onActivityResult acts only on this request code together with RESULT_OK.
	 */
	private final int REQUEST_COMMENT = 10011;

	/**
	 * True until the first comment page is drawn. The WebView progress callback, onPageFinished
	 * and a delayed fallback in VoteTask all check and clear it, so the first page is drawn only
	 * once the article is on screen.
	 */
	private boolean isFirstLoad=true;

	InputMethodManager manager;

	private RecyclerView rvComment;

	//评论添加成功后重新获取，获取第几页评论数据
	private int mPage = 1;

	/**
	 * Flips on each tap of the comment container, so the taps alternate between jumping to the
	 * comments and going back to the top of the article.
	 */
	private boolean isCommentTop =false;

	private RelativeLayout mRootRl;//获取到跟布局，控制跟布局显示文字大小效果

	private ImageView ivAnimateZan;
	/**
	 * Id of the comment being replied to, taken from the tapped adapter item and read when the
	 * reply send button is pressed.
	 */
	private String commentId;//回复评论ID
	private ReplyDialog replyDialog;

	private NewsCommentAdapter commentAdapter;
	private TextView tvCommentNum;
	/**
	 * Latest successful comment page from VoteTask, kept even while it is not drawn so the WebView
	 * callbacks can draw it later.
	 */
	private GetCommentResult resultBean;
	/**
	 * Inflated adapter header holding the WebView container and the comment-count label, so the
	 * article scrolls as position 0 of the comment list.
	 */
	private View header;
	/**
	 * The dialog can be cancelled with the back key but not by a touch outside, so the cancel
	 * listener set in PublicCommentTask is the only way the user aborts a submission from it.
	 */
	private void initProgressDialog() {
		mProgressDialog = new MyLoadingDialog(this);
		mProgressDialog.setCancelable(true);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setMessage("提交中...");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.news_detail);

		// Intent data must be read first: findViews hides the text-size icon for WeChat articles,
		// and doRequest and the gift dialog below both need mNewsid.
		getIntentData();
		findViews();
		addListeners();
		initViews();
		doRequest();
		// The gift dialog takes the article id, so it is built only after getIntentData has set
		// mNewsid.
		giftCommenDialog = new GiftCommenDialog(InformationDetailActivity.this, mNewsid);
		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Comments start at page 1; VoteTask reads mPage on its background thread when it runs.
		mPage=1;
		new VoteTask().execute();
	}


	@Override
	protected void setBaiduTitle() {
		// Page title string that the base activity reads for this screen.
		baiduTitle = "新闻详细";
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The showcard flag in PrefsFile asks this screen to show the share card when it resumes;
		// the card's back button and onDestroy both reset it to false.
		SharedPreferences sp = getSharedPreferences("PrefsFile", MODE_PRIVATE);
		boolean isCard = sp.getBoolean("showcard", false);
		if (isCard) {
			//设置分享等页面
			cardQrcodeIv = (ImageView) findViewById(R.id.qrcode_iv);
			shareRl = (RelativeLayout) findViewById(R.id.share_rl);
			card_back_iv = (ImageView) findViewById(R.id.card_back_iv);
			card_iv = (ImageView) findViewById(R.id.card_iv);
			card_type_tv = (TextView) findViewById(R.id.card_type_tv);
			card_title_tv = (TextView) findViewById(R.id.card_title_tv);
			card_content_tv = (TextView) findViewById(R.id.card_content_tv);
			card_time_tv = (TextView) findViewById(R.id.card_time_tv);
			card_save_ll = (LinearLayout) findViewById(R.id.save_ll);
			card_share_ll = (LinearLayout) findViewById(R.id.share_ll);
			cardLayout = (RelativeLayout) findViewById(R.id.ll);
			// The card reads mGetNewsDetailResult directly, so it depends on the article detail
			// having been loaded before the flag is set.
			Glide.with(InformationDetailActivity.this).load(mGetNewsDetailResult.getNewsdetail().getImg_data()).centerCrop().into(card_iv);
			card_title_tv.setText("          " + mGetNewsDetailResult.getNewsdetail().getTitle());
			card_type_tv.setText("新闻");
			card_type_tv.setTextColor(Color.parseColor("#ff4f1e"));
			card_type_tv.setBackgroundResource(R.drawable.shape_oval_orange);
			// Drops the last three characters of the time text; a 19-character time string shows
			// only its first 16. When a publish time is present it overwrites the grab time set
			// just above it.
			if (mGetNewsDetailResult.getNewsdetail().getGrabtime() != null && mGetNewsDetailResult.getNewsdetail().getGrabtime().length() > 3) {
				card_time_tv.setText(mGetNewsDetailResult.getNewsdetail().getGrabtime().substring(0, mGetNewsDetailResult.getNewsdetail().getGrabtime().length() - 3));
			}
			if (mGetNewsDetailResult.getNewsdetail().getPublish_time_format() != null && mGetNewsDetailResult.getNewsdetail().getPublish_time_format().length() > 3) {
				card_time_tv.setText(mGetNewsDetailResult.getNewsdetail().getPublish_time_format().substring(0, mGetNewsDetailResult.getNewsdetail().getPublish_time_format().length() - 3));
			}
			card_content_tv.setText("");
			Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.loading_icon);
			// The QR code encodes the article's content URL at 60 dp square, with the loading icon
			// bitmap passed in as well.
			Bitmap mBitmap = EncodingUtils.createQRCode(mGetNewsDetailResult.getNewsdetail().getContent_url(), DensityUtils.dp2px(InformationDetailActivity.this, 60), DensityUtils.dp2px(InformationDetailActivity.this, 60), icon);
			cardQrcodeIv.setImageBitmap(mBitmap);
			// An empty handler that consumes taps on the card overlay so they do not reach the
			// views below it.
			shareRl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//主要预防点击到底部
				}
			});

			card_back_iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Hides the card and clears the flag, so the next resume does not show the
					// card again.
					shareRl.setVisibility(View.GONE);
					SharedPreferences sp = getSharedPreferences("PrefsFile", MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					editor.putBoolean("showcard", false);
					editor.commit();
				}
			});

			card_save_ll.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					//保存到本地。
					cardLayout.buildDrawingCache();

					// The card is drawn from its drawing cache and scaled by getNewBitmap to 750
					// by 1056 pixels before it is written to the gallery.
					Bitmap baseBitmap = EncodingUtils.getNewBitmap(cardLayout.getDrawingCache(), 750, 1056);

					saveImageToGallery(InformationDetailActivity.this, baseBitmap);
				}
			});

			card_share_ll.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					//分享该新闻
					cardLayout.buildDrawingCache();
					Bitmap baseBitmap = EncodingUtils.getNewBitmap(cardLayout.getDrawingCache(), 750, 1056);
					// The bitmap reaches the share screen through the menu activity's static
					// instance, so it is handed over only when that instance exists.
					if (MenuActivityNew.mMenuActivity != null) {
						MenuActivityNew.mMenuActivity.setBitmap(baseBitmap);
					}
					Intent mIntent = new Intent(InformationDetailActivity.this, ShareActivity.class);
					if (mGetNewsDetailResult != null && mGetNewsDetailResult.getNewsdetail() != null) {
						// Share details go out both as extras and through the static
						// AppApplication fields contentID and shareType, with shareType set to 1.
						AppApplication.contentID = mGetNewsDetailResult.getNewsdetail().getId();
						AppApplication.shareType = 1;
						mIntent.putExtra("shareinfo", mGetNewsDetailResult.getNewsdetail().getContent_url());
						mIntent.putExtra("sharetitle", mGetNewsDetailResult.getNewsdetail().getTitle());
						mIntent.putExtra("sharepic", mGetNewsDetailResult.getNewsdetail().getImg_data());
						mIntent.putExtra("sharecommentnum", mGetNewsDetailResult.getNewsdetail().getComment_num() + "");
						mIntent.putExtra("sharePicUrl", mGetNewsDetailResult.getNewsdetail().getPicurl());
						mIntent.putExtra("sharefrom", "InformationDetailActivity");
					}
					startActivity(mIntent);
				}
			});
			shareRl.setVisibility(View.VISIBLE);
			//改变宽高
			RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) cardLayout.getLayoutParams();
			// Width is the screen width minus 30 dp and height is 1.408 times that width; on a
			// 1080-pixel display at density 3 this gives 990 by 1393 pixels.
			mParams.width = Settings.DISPLAY_WIDTH - DensityUtils.dp2px(InformationDetailActivity.this, 30);
			mParams.height = (int) ((Settings.DISPLAY_WIDTH - DensityUtils.dp2px(InformationDetailActivity.this, 30)) * 1.408f);
			cardLayout.setLayoutParams(mParams);
		}
		// Matches pauseTimers in onPause; WebView timers are process-wide, so they must be resumed
		// here for any WebView to run scripts again.
		mNewsDetailView.resumeTimers();
		mNewsDetailView.onResume();
		try{
			// Runs on every resume, including the first, so the like, collect and comment-count
			// state is refreshed after returning from login or the comment screen; WeChat articles
			// use the Retrofit check instead.
			if(CommonUtils.checkNetworkState(this)) {
				if(!isWxNews) {
					new HasZanOrCollectedTask().execute();
					new GetNewsDetail().execute();
				}else{
					wxNewsHasLike();
				}
			}
			else
				Toast.makeText(this, "网络已断开，请检查网络设置", Toast.LENGTH_SHORT).show();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stores the top visible comment-list position and its pixel offset as position/offset,
		// for example 3/-120, keyed by the article id with a wx prefix for WeChat articles.
		SharePreferenceUtil.saveNewsDetailPosition(this, (isWxNews? "wx" : "")+mNewsid, lastPosition + "/" + lastOffset); // 实现书签存贮的函数
		// pauseTimers affects every WebView in the process, which is why onResume resumes them
		// before anything else loads.
		mNewsDetailView.pauseTimers();
		mNewsDetailView.onPause();
	}

	@Override
	protected void onDestroy() {
		// Stops the pending detail request before the WebView is destroyed; a cancelled AsyncTask
		// does not reach onPostExecute, so initData never runs against a destroyed view.
		if(getNewsDetailTask != null)
		{
			getNewsDetailTask.stop();
		}
		mNewsDetailView.destroy();
		mNewsDetailView = null;
		// Resetting showcard here means the card does not appear on a later visit unless the flag
		// is set again.
		SharedPreferences sp = getSharedPreferences("PrefsFile", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("showcard", false);
		editor.commit();
		super.onDestroy();
	}

	/**
	 * 执行动画效果
	 */
	private void initAnima() {
		mBackAnima = AnimationUtils.loadAnimation(this, R.anim.root_back);
		mFrontAnima = AnimationUtils.loadAnimation(this, R.anim.root_front);
	}

	/**
	 * 取得从上个Activity过来的数据，包括newsid和newstype
	 */
	private void getIntentData() {
		// The flag extra defaults to false, so callers that omit it get the normal news path.
		isWxNews = getIntent().getBooleanExtra("flag",false);
		mNewsid = getIntent().getStringExtra("EXTRA_COMMENT_ID");
		mNewsType = getIntent().getIntExtra("EXTRA_COMMENT_TYPE", 1);
		// A data Uri with a non-empty id query parameter takes precedence over the extra; a link
		// ending in ?id=123 opens article 123 whatever EXTRA_COMMENT_ID holds.
		if (getIntent().getData()!=null) {
			String id = getIntent().getData().getQueryParameter("id");
			if (!TextUtils.isEmpty(id)) {
				mNewsid = id;
			}
		}
	}

	/**
	 * 找到资源Id
	 */
	private void findViews() {
		tv_source_type = findViewById(R.id.tv_source_type);
		mRootRl = (RelativeLayout)findViewById(R.id.rl_root);
		mBackIv = (ImageView)findViewById(R.id.iv_back);
		mTitleTv = (TextView)findViewById(R.id.tv_title);
		mCommentContainRl = (RelativeLayout)findViewById(R.id.rl_comment_contain);
		mCommentNumTv = (TextView)findViewById(R.id.tv_comment_num);
		mTextSizeIv = (ImageView)findViewById(R.id.iv_text_size);

		if(isWxNews){
			mTextSizeIv.setVisibility(View.GONE);
		}

		mTextSizeLayout = (LinearLayout)findViewById(R.id.select_text_size_layout);
		mLargeSizeBtn = (Button)findViewById(R.id.text_l);
		mMiddleSizeBtn = (Button)findViewById(R.id.text_m);
		mSmallSizeBtn = (Button)findViewById(R.id.text_s);
		linearLayout = (LinearLayout)findViewById(R.id.add_comment_layout);
		mTextSizeBtnList.add(mLargeSizeBtn);
		mTextSizeBtnList.add(mMiddleSizeBtn);
		mTextSizeBtnList.add(mSmallSizeBtn);
		mShareIv = (ImageView)findViewById(R.id.iv_share);
		mToTopIv = (ImageView)findViewById(R.id.iv_totop);
		mAddCommentTv = (TextView)findViewById(R.id.tv_add_comment);

		//刷新页面
		mRefreshLayout = (RelativeLayout) findViewById(R.id.refresh_layout);
		mRefreshOne = (TextView) findViewById(R.id.refresh_one);
		mRefreshTwo = (TextView) findViewById(R.id.refresh_two);
		zanImg = (ImageView) findViewById(R.id.zan_img);
		ivAnimateZan = (ImageView) findViewById(R.id.iv_animate_zan);
		collectImg = (ImageView) findViewById(R.id.colect_img);
		zanNumber = (TextView) findViewById(R.id.zan_number);

		rvComment = (RecyclerView) findViewById(R.id.rv_comment);
		rvComment.setLayoutManager(new LinearLayoutManager(this));
		commentAdapter = new NewsCommentAdapter(new ArrayList<Comment>());
		// The WebView is created in code and placed in the header's container, so the article
		// scrolls together with the comments as the list's first item.
		mNewsDetailView = new WebView(this);
		mNewsDetailView.setFocusable(false);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mNewsDetailView.setLayoutParams(lp);
		header = View.inflate(this,
				R.layout.header_news_comment, null);
		FrameLayout container = (FrameLayout) header.findViewById(R.id.container);
		container.addView(mNewsDetailView);
		tvCommentNum = (TextView) header.findViewById(R.id.tv_comment_num);
		// The header takes adapter position 0, which is why the comment jump scrolls to position 1
		// to reach the first comment.
		commentAdapter.setHeaderView(header);
		// Load-more fires when two items are left before the end; setData turns it off once a page
		// returns fewer than ten comments, or when there are none.
		commentAdapter.setPreLoadNumber(2);
		commentAdapter.setEnableLoadMore(true);
		rvComment.setAdapter(commentAdapter);
		commentDialog = new CommentDialog(InformationDetailActivity.this);
		replyDialog = new ReplyDialog(InformationDetailActivity.this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch-down that reaches the activity hides the soft keyboard of the focused window,
		// if one has focus.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
				manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Position and pixel offset of the top visible row, updated whenever the list's scroll state
	 * changes and saved in onPause.
	 */
	private int lastPosition = 0;
	private int lastOffset = 0;


	/**
	 * 设置相关监听
	 */
	private void addListeners() {

		rvComment.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// The first attached row is the one on top; its top value is negative when it is
				// partly scrolled off, and that same offset is later passed back to
				// scrollToPositionWithOffset.
				View topView = rvComment.getLayoutManager().getChildAt(0);
				//获取与该view的顶部的偏移量
				lastOffset = topView.getTop();
				//得到该View的数组位置
				lastPosition = rvComment.getLayoutManager().getPosition(topView);
			}
		});

		commentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
              // Only taps on a row's container child open the reply box; other child clicks are
              // ignored.
              if(view.getId()==R.id.container){
				//已登录则弹出回复框，否则跳转登录
				if (!TextUtils.isEmpty(AppApplication.mUserInfo.getUserid())) {
					replyDialog.show();
					replyDialog.setName(commentAdapter.getItem(position).getUsername());
					commentId = commentAdapter.getItem(position).getId() +"";
					// A new send listener is set for each tapped comment; it reads the commentId
					// field when the button is pressed.
					replyDialog.getSendButton().setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {//提交回复内容
							if(!TextUtils.isEmpty(replyDialog.getReplayInfo())){
								// A reply passes its own param, so PublicCommentTask keeps this
								// text and comment id rather than reading the comment box.
								PublicCommentParam reply = new PublicCommentParam();
								reply.setContent(replyDialog.getReplayInfo());
								reply.setCommentid(commentId);
								replyDialog.dismiss();
								mCommentTask = new PublicCommentTask();
								mCommentTask.execute(reply);
							}else{
								Toast.makeText(InformationDetailActivity.this,"请输入回复内容",Toast.LENGTH_SHORT).show();
							}
						}
					});
				}else{
					startActivity(new Intent(InformationDetailActivity.this, LoginActivity.class));
				}
			  }
			}
		});

		commentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
			@Override
			public void onLoadMoreRequested() {
				// The page number is advanced before the request; VoteTask sends it, and setData
				// appends the rows when it is above 1.
				mPage++;
				new VoteTask().execute();
			}
		});

		zanImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!CommonUtils.isEmptyString(AppApplication.mUserInfo.getUserid()))
				{
					// A second like is refused locally, with no request sent.
					if(hasZan)
					{
						Toast.makeText(InformationDetailActivity.this, "你已经点过赞了", Toast.LENGTH_SHORT).show();
					}
					else{
						if(!isWxNews) {
							// ZanTask reports the new like count through the listener; sendSuccess
							// sets hasZan, shows the count, swaps the icon and plays the frame
							// animation.
							ZanTask task = new ZanTask(InformationDetailActivity.this, AppApplication.mUserInfo.getUserid(), mNewsid);
							task.setGiftSendLisenter(new ZanTask.GiftSendListener() {

								@Override
								public void sendSuccess(long likeNum) {
									hasZan = true;
									zanNumber.setVisibility(View.VISIBLE);
									zanNumber.setText(likeNum + "");
									ivAnimateZan.setVisibility(View.VISIBLE);
									zanImg.setImageDrawable(getResources().getDrawable(R.drawable.haszan_icon));
									ivAnimateZan.setImageResource(R.drawable.zan_show_35);
									animationDrawable = (AnimationDrawable) ivAnimateZan.getDrawable();
									animationDrawable.start();
									// The animation view is hidden again after 200 ms.
									new Handler().postDelayed(new Runnable() {
										@Override
										public void run() {
											ivAnimateZan.setVisibility(View.GONE);
										}
									}, 200);
									Toast.makeText(InformationDetailActivity.this, "点赞成功", Toast.LENGTH_SHORT).show();
									// addPoint gets 5 after a like, 2 after a detail load and 4
									// after a comment in this screen.
									addPoint(5);
								}

								@Override
								public void sendFail(String msg) {
									Toast.makeText(InformationDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
								}
							});
							task.execute();
						}else{
							wxNewsLike();
						}
					}
				}else{
					startActivity(new Intent(InformationDetailActivity.this , LoginActivity.class));
				}
			}
		});
		collectImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A logged-in user with a null or empty id is sent to login; otherwise the current
				// isColleted state picks add or cancel.
				if(AppApplication.mUserInfo.getUserid() != null && !AppApplication.mUserInfo.getUserid().equals("")){
					if(!isColleted)
					{
						new CollectionTask().execute();
					}else{
						new CancleCelloctTask().execute();
					}
				}else{
					startActivity(new Intent(InformationDetailActivity.this , LoginActivity.class));
				}
			}
		});
		mBackIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AppApplication.mActivityList.size()==1) {   // 判断界面层次结构，如果第一层就是本界面，那么就进入推送主界面，否则结束当前activity
					Intent intent = new Intent(InformationDetailActivity.this , MenuActivityNew.class);
					startActivity(intent);
				}
				finish();
			}
		});

		mCommentContainRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The first tap jumps to the comments: to position 1 just below the header, or to
				// the last item when no comments are loaded. The next tap scrolls back to position
				// 0.
				if(isCommentTop){
					rvComment.scrollToPosition(0);
				}else{
					if(commentAdapter.getData().size() == 0){
						rvComment.smoothScrollToPosition(commentAdapter.getItemCount()-1);
					}else{
						scrollToTop(1);
					}
				}
				isCommentTop =!isCommentTop;
			}
		});
		//设置文字大小
		mTextSizeIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mTextSizeLayout.getVisibility() == View.GONE){
					mTextSizeLayout.setVisibility(View.VISIBLE);
				}else{
					mTextSizeLayout.setVisibility(View.GONE);
				}
			}
		});

		// Each size button toggles the size panel. It applies its size only when its tag differs
		// from the panel's tag, which setTextSize sets to the size last chosen.
		for(final Button mBtn : mTextSizeBtnList){
			mBtn.setOnClickListener(new OnSingleClickListener() {
				@Override
				public void doOnClick(View v) {
					if(mTextSizeLayout.getVisibility() == View.GONE){
						mTextSizeLayout.setVisibility(View.VISIBLE);
					}else{
						mTextSizeLayout.setVisibility(View.GONE);
					}
					if(!v.getTag().toString().equals(mTextSizeLayout.getTag().toString())){
						setTextSize(v);
					}
				}
			});
		}

		//分享
		mShareIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sharing does nothing until the article detail has arrived.
				if(mGetNewsDetailResult == null){
					return;
				}
				Intent mIntent = new Intent(InformationDetailActivity.this,Share1Activity.class);
				if(mGetNewsDetailResult != null && mGetNewsDetailResult.getNewsdetail() != null)
				{
					AppApplication.contentID = mGetNewsDetailResult.getNewsdetail().getId();
					AppApplication.shareType = 1;
					mIntent.putExtra("shareinfo", mGetNewsDetailResult.getNewsdetail().getContent_url());
					mIntent.putExtra("sharetitle", mGetNewsDetailResult.getNewsdetail().getTitle());
					mIntent.putExtra("sharepic", mGetNewsDetailResult.getNewsdetail().getImg_data());
					mIntent.putExtra("sharecommentnum", mGetNewsDetailResult.getNewsdetail().getComment_num()+"");
					mIntent.putExtra("sharePicUrl",mGetNewsDetailResult.getNewsdetail().getPicurl());
					mIntent.putExtra("sharefrom", "InformationDetailActivity");
				}
				startActivity(mIntent);
			}
		});

		mToTopIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					rvComment.scrollToPosition(0);
			}
		});
		//添加评论
		mAddCommentTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!CommonUtils.isEmptyString(AppApplication.mUserInfo.getUserid())){
					// The release listener is set again each time the box opens; the task is run
					// without a param, so it reads the typed text from commentDialog itself.
					commentDialog.releseBtn().setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {//提交评论内容
							if(!TextUtils.isEmpty(commentDialog.getCommentInfo())){
								if(commentDialog.isShowing())
									commentDialog.dismiss();
								mCommentTask = new PublicCommentTask();
								mCommentTask.execute();
							}else{
								Toast.makeText(InformationDetailActivity.this,"请输入评论内容",Toast.LENGTH_SHORT).show();
							}
						}
					});
					commentDialog.show();
				}else{
					startActivity(new Intent(InformationDetailActivity.this, LoginActivity.class));
				}
			}
		});
	}

	/**
	 * 滚动到指定位置并置顶显示
	 */
	private void scrollToTop(int position) {
		// A position of -1 means no target. scrollToPosition alone only brings the row into view,
		// so scrollToPositionWithOffset with offset 0 then pins it to the top edge.
		if (position != -1) {
			rvComment.scrollToPosition(position);
			LinearLayoutManager mLinearLayoutManager = (LinearLayoutManager) rvComment.getLayoutManager();
			mLinearLayoutManager.scrollToPositionWithOffset(position, 0);
		}
	}

    //设置系统返回键事件
	@Override
	public void onBackPressed() {
		if (AppApplication.mActivityList.size()==1) {   // 判断界面层次结构，如果第一层就是本界面，那么就进入推送主界面，否则结束当前activity
			Intent intent = new Intent(this , MenuActivityNew.class);
			startActivity(intent);
		}
		finish();
	}

	private void initViews() {

		// The middle size button starts as the selected one.
		mMiddleSizeBtn.setSelected(true);
		WebSettings mSet = mNewsDetailView.getSettings();
		// JavaScript is on so that onclick handlers in the article HTML can navigate to the
		// showvideo and similar links that MyWebClient handles.
		mSet.setJavaScriptEnabled(true);
		mSet.setDefaultTextEncodingName("UTF-8");
		mSet.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		mSet.setPluginState(WebSettings.PluginState.ON);

		// Mixed-content compatibility mode is set only on API 21 and above, where the setting
		// exists.
		if (Build.VERSION.SDK_INT >= 19) {
			if (Build.VERSION.SDK_INT >= 21) {
				mSet.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			}
		}

		mNewsDetailView.setHapticFeedbackEnabled(false);
		mNewsDetailView.setWebChromeClient(m_chromeClient);
	}

	/**
	 * onShowCustomView is left empty, so full-screen requests from web video show nothing.
	 */
	private WebChromeClient m_chromeClient = new WebChromeClient(){


		//播放网络视频时全屏会被调用的方法
		public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback)
		{

		}

		@Override
		public void onProgressChanged(WebView view, int progress) {
			super.onProgressChanged(view, progress);
			// Half-loaded progress is enough to draw the held comment page; isFirstLoad limits
			// this to once, and onPageFinished is the other trigger.
			if (progress>=50) {
				Log.e("progress@@", progress + "");
				if(isFirstLoad) {
					if (resultBean != null) {
						setData(resultBean);
					}
					isFirstLoad = false;
				}
			}
		}
	};

	private void initVoteDialog() {
		// Opens VoteActivity with request code 10086 and the vote id from the article;
		// onActivityResult only acts on REQUEST_COMMENT.
		Intent intent = new Intent(this, VoteActivity.class);
		intent.putExtra("EXTRA_VOTE_ID", mVoteId);
		startActivityForResult(intent,10086);
	}

	/**
	 * WeChat articles load through loadData; other articles use GetNewsDetailTask, kept in a field
	 * so onDestroy can stop it.
	 */
	private void doRequest() {
		if(isWxNews) {
			loadData();
		}else{
			getNewsDetailTask = new GetNewsDetailTask();
			getNewsDetailTask.execute();
		}
	}

	private void loadData() {
		// The sign is computed from the param after wx_id is set, and both then go into the form
		// map that is posted.
		final WeChatExclusiveDetailParam param=new WeChatExclusiveDetailParam();
		param.setWx_id(mNewsid);
		param.setSign(CommonUtils.getMapParams(param));
		Retrofit retrofit = CommonUtils.buildRetrofit("https://api.citynews.example/");
		// Retrofit runs enqueue callbacks on the Android main thread, so the handlers below update
		// views directly.
		retrofit.create(GetData.class)
				.getData(CommonUtils.getPostMap(param))
				.enqueue(new Callback<WeChatExclusiveResult>() {
					@Override
					public void onResponse(Call<WeChatExclusiveResult> call, Response<WeChatExclusiveResult> response) {
						// OkhttpResultHandler picks one of the three callbacks below based on the
						// response body.
						OkhttpResultHandler.Handle(InformationDetailActivity.this, response.body(), new OkhttpResultHandler.OnHandleListener<WeChatExclusiveResult>() {
							@Override
							public void onSuccess(WeChatExclusiveResult result) {
								GetNewsDetailResult detailResult=new GetNewsDetailResult();
								// When the result is empty, an empty GetNewsDetailResult is still
								// stored and initData runs against it; getShowcontent is null in
								// that case and initData shows an empty page.
								if(result!=null&&result.getResult()!=null) {
									// The WeChat result is mapped onto VideoNewsData, so initData,
									// sharing and the card read the same fields as normal news;
									// the news image is used both as img_data and as picurl.
									VideoNewsData data=new VideoNewsData();
									data.setId(result.getResult().getId());
									data.setContent_url(result.getResult().getOriginalUrl());
									data.setComment_num(result.getResult().getCommentCount());
									data.setImg_data(result.getResult().getNews_image());
									data.setTitle(result.getResult().getNews_title());
									data.setPicurl(result.getResult().getNews_image());
									data.setGrabtime(result.getResult().getGrabtime());
									detailResult.setNewsdetail(data);
									detailResult.setShowcontent(result.getResult().getNews_desc());
									if (result.getResult().getCommentCount() != 0) {
										mCommentNumTv.setVisibility(View.VISIBLE);
										mCommentNumTv.setText(result.getResult().getCommentCount() + "");
									} else {
										mCommentNumTv.setVisibility(View.GONE);
									}
									// History type 7 records a WeChat article; the normal news
									// path records type 1.
									AppApplication.addHistory(getApplicationContext(), 7, data.getTitle(), mNewsid + "");
								}
								mGetNewsDetailResult=detailResult;
								initData();
								zanImg.setEnabled(true);
								collectImg.setEnabled(true);
								mRefreshLayout.setVisibility(View.GONE);
								addPoint(2);
							}
							@Override
							public void onError(String httpstatus, String hhcode) {
								// On failure the refresh overlay becomes a retry button, and like
								// and collect stay disabled until a load succeeds.
								reloadData();
								zanImg.setEnabled(false);
								collectImg.setEnabled(false);
							}

							@Override
							public void onNetError() {
								reloadData();
								Toast.makeText(InformationDetailActivity.this, R.string.net_error, Toast.LENGTH_SHORT)
										.show();
								zanImg.setEnabled(false);
								collectImg.setEnabled(false);
							}
						});
					}

					@Override
					public void onFailure(Call<WeChatExclusiveResult> call, Throwable t) {
						reloadData();
						Toast.makeText(InformationDetailActivity.this, R.string.net_error, Toast.LENGTH_SHORT)
								.show();
						zanImg.setEnabled(false);
						collectImg.setEnabled(false);
					}
				});
	}

	private void initData() {
		if(mGetNewsDetailResult != null)
		{
			mNewsDetail = mGetNewsDetailResult.getShowcontent();

			if(mGetNewsDetailResult.getNewsdetail() != null)
			{
				mVoteId = mGetNewsDetailResult.getNewsdetail().getVote_id();
				mRelativeNews = mGetNewsDetailResult.getNewsdetail().getRelative_news();
				mImgeUrls = mGetNewsDetailResult.getNewsdetail().getImg_list();
				if(mGetNewsDetailResult.getNewsdetail().getComment_num() != 0)
				{
					mCommentNumTv.setVisibility(View.VISIBLE);
					mCommentNumTv.setText(mGetNewsDetailResult.getNewsdetail().getComment_num() + "");
				}
				else{
					mCommentNumTv.setVisibility(View.GONE);
				}
				new ImageLoaderTask(mGetNewsDetailResult.getNewsdetail().getImg_data()).execute();
			}
		}
		// Each img tag gets an inline style so wide images shrink to the WebView width; for
		// example <img src=a> becomes <img style="max-width:100%;height:auto" src=a>.
		mNewsDetail = mNewsDetail == null ? "" : mNewsDetail.replace("<img", "<img style=\"max-width:100%;height:auto\"");
		// A null getShowcontent is treated as empty content, so the page is loaded blank.
		mNewsDetailView.loadDataWithBaseURL(null, mNewsDetail, "text/html", "utf-8", null);
		// From here on, link taps and the page-finished callback go through MyWebClient.
		mNewsDetailView.setWebViewClient(new MyWebClient());
	}

	/**
	 * Selects only the tapped button and stores its tag on the panel. It then reloads the page
	 * with the content div's 16px font-size rule rewritten, so a tag of 18 turns font-size:16px;
	 * into font-size:18px;. The rewrite always starts from mNewsDetail, which keeps 16px, so
	 * repeated changes work and choosing 16 restores the original. Content without that exact
	 * style string reloads unchanged.
	 */
	public void setTextSize(View v){
		for(Button btn : mTextSizeBtnList){

			//标记选中的文字大小按钮
			if(v.getTag().toString().equals(btn.getTag().toString()))
			{
				btn.setSelected(true);
				mTextSizeLayout.setTag(v.getTag().toString());
			}
			else{
				btn.setSelected(false);
			}
		}

			// Tags must be numeric; parseInt throws NumberFormatException on anything else.
			int sizevalue = Integer.parseInt(v.getTag().toString());
			mNewsDetailView.loadDataWithBaseURL(
					null,
					mNewsDetail.replace(
							"id=\"content\" style=\"font-size:16px;",
							"id=\"content\" style=\"font-size:"
									+ sizevalue + "px;"),
					"text/html", "utf-8", null);
	}

	/**
	 * Shows the two retry texts and makes the whole overlay clickable. A tap hides the texts,
	 * blocks further taps and fetches the article again on the same path as the first load. The
	 * overlay itself is hidden only when a later load succeeds.
	 */
	private void reloadData() {
		mRefreshLayout.setClickable(true);
		mRefreshOne.setVisibility(View.VISIBLE);
		mRefreshTwo.setVisibility(View.VISIBLE);
		mRefreshLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mRefreshOne.setVisibility(View.INVISIBLE);
				mRefreshTwo.setVisibility(View.INVISIBLE);
				mRefreshLayout.setClickable(false);
				if(isWxNews){
					loadData();
				}else {
					new GetNewsDetailTask().execute();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from the comment request refreshes, and then only the comment
		// count and history, not the article page.
		if (resultCode==RESULT_OK&&requestCode==REQUEST_COMMENT) {
			new GetNewsDetail().execute();
		}
	}

	/**
	 * A lighter detail fetch, used after a resume or a new comment to refresh the comment count
	 * and history. Unlike GetNewsDetailTask it shows no dialog, sends no app version and does not
	 * reload the page.
	 */
	private class GetNewsDetail extends AsyncTask<Void, Void, GetNewsDetailResult>
	{
		JSONAccessor accessor=new JSONAccessor(InformationDetailActivity.this, 1);
		@Override
		protected GetNewsDetailResult doInBackground(Void... v) {
			accessor.enableJsonLog(true);
			GetNewsDetailParam param=new  GetNewsDetailParam();
			param.setAction("GETDETAIL");
			param.setId(mNewsid);
			return accessor.execute("https://api.citynews.example/ihangzhou/news",param, GetNewsDetailResult.class);
		}

		@Override
		protected void onPostExecute(GetNewsDetailResult result) {
			super.onPostExecute(result);
			accessor.stop();
			// Both the result and its newsdetail are checked, so a failed fetch leaves the current
			// count on screen.
			if(result!=null&&result.getNewsdetail()!=null) {
				AppApplication.addHistory(getApplicationContext(), 1, result.getNewsdetail().getTitle(), mNewsid + "");
				if (result.getNewsdetail().getComment_num() != 0) {
					mCommentNumTv.setVisibility(View.VISIBLE);
					mCommentNumTv.setText(result.getNewsdetail().getComment_num()+"");
				} else {
					mCommentNumTv.setVisibility(View.GONE);
				}
			}
		}

	}

	/**
	 * 提交评论
	 *
	 */
	private class PublicCommentTask extends AsyncTask<PublicCommentParam, Void, BaseResult>{

		/**
		 * One accessor per task; stop aborts it when the progress dialog is cancelled.
		 */
		JSONAccessor accessor=new JSONAccessor(InformationDetailActivity.this, 1);
		protected void onPreExecute()
		{
			super.onPreExecute();
			initProgressDialog();
			mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					stop();
				}
			});
			if(!mProgressDialog.isShowing())
				mProgressDialog.show();
		}

		protected BaseResult doInBackground(PublicCommentParam... params)
		{
			// A reply comes with its words and the comment's id; a comment is read from its box.
			PublicCommentParam param = params.length > 0 ? params[0] : new PublicCommentParam();
			param.setAction("PUBLISHCOMMENT");
			param.setUserid(AppApplication.mUserInfo.getUserid());
			// Relative type 6 marks a WeChat article and 1 a normal one; VoteTask and the comment
			// list screen use the same codes.
			param.setRelativetype(isWxNews? "6" : "1");
			param.setRelativeid(mNewsid);
			if (params.length == 0) param.setContent(commentDialog.getCommentInfo());
			return accessor.execute("https://api.citynews.example/ihangzhou/common", param, BaseResult.class);
		}

		protected void onPostExecute(BaseResult result)
		{
			super.onPostExecute(result);
			mProgressDialog.dismiss();
			if(result!=null){
				// Code 1 means success. Points are added, RESULT_OK is set for the caller, the
				// comment count is fetched again, and comments reload from page 1.
				if(result.getCode()==1){
					addPoint(4);
					setResult(RESULT_OK);
					if(commentDialog.isShowing())
						commentDialog.dismiss();
					Toast.makeText(InformationDetailActivity.this,result.getMessage(),Toast.LENGTH_SHORT).show();
					//刷新页面
					new GetNewsDetail().execute();
					//获取最新评论第一页数据
					mPage=1;
					new VoteTask().execute();
				}else{
					Toast.makeText(InformationDetailActivity.this,result.getMessage(),Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(InformationDetailActivity.this,getString(R.string.net_error),Toast.LENGTH_SHORT).show();
			}
		}
		// 停止请求
		private void stop()
		{
			accessor.stop();
			// The cancelled task is the one held in mCommentTask, which is the running one because
			// each submit stores its new task there first.
			if(mCommentTask != null)
			{
				mCommentTask.cancel(true);
				mCommentTask = null;
			}
		}
	}

	private class HasZanOrCollectedTask extends AsyncTask<ZanParam,Void,HasZanOrCollectedResult>{
		JSONAccessor accessor = new JSONAccessor(InformationDetailActivity.this, 1);
		protected HasZanOrCollectedResult doInBackground(ZanParam... par)
		{
			accessor.enableJsonLog(true);
			ZanParam param = new ZanParam();
			param.setAction("isLikeOrCollect");
			// A logged-out user is sent with user id "0".
			if(AppApplication.mUserInfo.getUserid() != null && !AppApplication.mUserInfo.getUserid().equals("")){
				param.setUserid(AppApplication.mUserInfo.getUserid());
			}else{
				param.setUserid("0");
			}
			param.setNewsid(mNewsid);
			return accessor.execute("https://api.citynews.example/ihangzhou/news",param, HasZanOrCollectedResult.class);
		}

		@Override
		protected void onPostExecute(HasZanOrCollectedResult result) {
			super.onPostExecute(result);
			accessor.stop();
			if(result != null)
			{
				// A null isLike or iscollect leaves that icon and flag as they were. The like
				// count is always refreshed, and a count of zero hides it.
				if(result.getIsLike() != null){
					if(result.getIsLike().equals("1"))
					{
						hasZan = true;
						zanImg.setImageDrawable(getResources().getDrawable(R.drawable.haszan_icon));
					}else{
						hasZan = false;
						zanImg.setImageDrawable(getResources().getDrawable(R.drawable.zan_icon));
					}
				}
				if(result.getLikenum() == 0){
					zanNumber.setVisibility(View.GONE);
				}else{
					zanNumber.setVisibility(View.VISIBLE);
					zanNumber.setText(CommonUtils.doMellion(result.getLikenum()));
				}
				if(result.getIscollect() != null){
					if(result.getIscollect().equals("1"))
					{
						collectImg.setImageDrawable(getResources().getDrawable(R.drawable.has_celect_icon));
						isColleted = true;
					}else{
						collectImg.setImageDrawable(getResources().getDrawable(R.drawable.celect_icon));
						isColleted = false;
					}
				}
			}
		}
	}

	/**
	 * 收藏
	 */
	private class CollectionTask extends AsyncTask<CollectionParam,Void,BaseResult>{
		JSONAccessor accessor = new JSONAccessor(InformationDetailActivity.this, 1);
		protected BaseResult doInBackground(CollectionParam... params)
		{

			accessor.enableJsonLog(true);
			CollectionParam param = new CollectionParam();
			param.setAction("addcollection");
			param.setUserid(AppApplication.mUserInfo.getUserid());
			param.setCollectid(mNewsid);
			param.setType(isWxNews? 2 : 1);
			return  accessor.execute("https://api.citynews.example/ihangzhou/user", param, BaseResult.class);
		}

		/**
		 * On a code other than 1, the server message or a fallback text is shown and the icon is
		 * reset to not collected; a null result changes nothing.
		 */
		protected void onPostExecute(BaseResult result)
		{
			accessor.stop();
			if(result != null){
				if(result.getCode() == 1){
					Toast.makeText(InformationDetailActivity.this,"收藏成功",Toast.LENGTH_SHORT).show();
					collectImg.setImageDrawable(getResources().getDrawable(R.drawable.has_celect_icon));
					isColleted = true;
				}
				else{
					Toast.makeText(InformationDetailActivity.this, result.getMessage()!=null?result.getMessage():"收藏失败", Toast.LENGTH_SHORT).show();
					collectImg.setImageDrawable(getResources().getDrawable(R.drawable.celect_icon));
					isColleted = false;
				}
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * 取消收藏
	 *
	 */
	private class CancleCelloctTask extends AsyncTask<CollectionParam,Void,BaseResult>{
		JSONAccessor accessor = new JSONAccessor(InformationDetailActivity.this, 1);
		protected BaseResult doInBackground(CollectionParam... params)
		{
			accessor.enableJsonLog(true);
			CollectionParam param = new CollectionParam();
			param.setAction("cancelCollect");
			param.setUserid(AppApplication.mUserInfo.getUserid());
			param.setCollectid(mNewsid);
			param.setType(isWxNews? 2 : 1);
			return  accessor.execute("https://api.citynews.example/ihangzhou/user", param, BaseResult.class);
		}

		protected void onPostExecute(BaseResult result)
		{
			super.onPostExecute(result);
			accessor.stop();
			if(result != null){
				if(result.getCode() == 1){
					collectImg.setImageDrawable(getResources().getDrawable(R.drawable.celect_icon));
					isColleted = false;
					setResult(RESULT_OK);
				}
				else{
					// On failure only the flag returns to collected; the icon is left as it was. A
					// null result changes nothing.
					isColleted = true;
				}
			}
		}
	}

	private class GetNewsDetailTask extends AsyncTask<Void,Void,GetNewsDetailResult>{
		JSONAccessor accessor = new JSONAccessor(InformationDetailActivity.this, 1);
		MyLoadingDialog progressDialog;
		protected void onPreExecute()
		{
			super.onPreExecute();
			// Cancelling this loading dialog closes the whole screen, because nothing is shown
			// without the article.
			progressDialog = new MyLoadingDialog(InformationDetailActivity.this);
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setMessage("加载中...");
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					finish();
				}
			});
			progressDialog.show();
		}

		protected GetNewsDetailResult doInBackground(Void... params)
		{
			accessor.enableJsonLog(true);
			GetNewsDetailParam param = new GetNewsDetailParam();
			param.setAction("GETDETAIL");
			param.setId(mNewsid);
			// Also sends the app version name, which GetNewsDetail does not send.
			param.setVersion(AppApplication.getAppVersionName(InformationDetailActivity.this));
			return accessor.execute("https://api.citynews.example/ihangzhou/news",param,GetNewsDetailResult.class);
		}

		@Override
		protected void onPostExecute(GetNewsDetailResult result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			if(result != null)
			{
				// Code 1 is success. The result is stored in the field before initData, because
				// initData reads mGetNewsDetailResult rather than this argument.
				if(result.getCode() == 1)
				{
					mGetNewsDetailResult = result;
					// getNewsdetail is not checked for null on this path, so a successful result
					// must carry it.
					AppApplication.addHistory(getApplicationContext(), 1, result.getNewsdetail().getTitle(), mNewsid + "");
					initData();
					zanImg.setEnabled(true);
					collectImg.setEnabled(true);
					mRefreshLayout.setVisibility(View.GONE);
					addPoint(2);
				}
				else{
					reloadData();
					Toast.makeText(InformationDetailActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
					zanImg.setEnabled(false);
					collectImg.setEnabled(false);
				}
			}
			else{
				reloadData();
				Toast.makeText(InformationDetailActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
				zanImg.setEnabled(false);
				collectImg.setEnabled(false);
			}
		}

		/**
		 * Stops the network call and then cancels the task stored in getNewsDetailTask. Both are
		 * cleared, so a second call does nothing.
		 */
		private void stop() {
			if (accessor != null) {
				accessor.stop();
				accessor = null;
			}
			if (getNewsDetailTask != null) {
				getNewsDetailTask.cancel(true);
				getNewsDetailTask = null;
			}
		}
	}

	/**
	 * Downloads the article's lead image to Settings.PIC_PATH through a temp file in
	 * Settings.TEMP_PATH, both named from the URL's file name; onPostExecute gets the saved path
	 * or null and leaves it unused.
	 */
	private class ImageLoaderTask extends AsyncTask<Void, Void, String>
	{
		private String mImageUrl;
		public ImageLoaderTask(String imgUrl) {
			this.mImageUrl = imgUrl;
		}

		protected void onPreExecute()
		{
		}

		protected String doInBackground(Void... params)
		{
            // A null or empty URL, a null download result or a false result all give null; only a
            // true result returns the saved path.
            if(mImageUrl != null && mImageUrl.length() > 0)
            {
            	String fileName = FileUtils.getFileFullNameByUrl(mImageUrl);
            	DownloadParameter downloadPara = new DownloadParameter();
            	downloadPara.setSaveFilePath(Settings.PIC_PATH + File.separator + fileName);
            	downloadPara.setTempFilePath(Settings.TEMP_PATH + File.separator + fileName);
            	DownloadAccessor accessor = new DownloadAccessor(InformationDetailActivity.this);
            	Boolean result = accessor.execute(mImageUrl, downloadPara);
            	if(result != null)
            	{
            		if(result.booleanValue())
            			return downloadPara.getSaveFilePath();
            		return null;
            	}
            }
			return null;
		}

		protected void onPostExecute(String path)
		{
		}
	}

	/**
	 * Every URL goes through shouldOverrideUrlLoading, which returns true, so the WebView never
	 * navigates away from the article itself.
	 */
	private class MyWebClient extends WebViewClient
	{
		public boolean shouldOverrideUrlLoading(WebView mWebView, String url){
			// Links use custom prefixes. showvideo: opens the player with the text after the
			// prefix as the video URL, and showimage: opens the image viewer at the given index.
			// showcomment opens the comment list, vote opens the vote screen, and relativenews:
			// opens a related article. Anything else goes to an ACTION_VIEW intent.
			if(url.startsWith("showvideo")){
				String videoUrl = url.replace("showvideo:", "");
				Intent intent=new Intent(InformationDetailActivity.this, PlayVideoActivity.class);
				intent.putExtra("videoUrl", videoUrl);
				startActivity(intent);
			}else if(url.startsWith("showimage")){
				// The image index is passed on as a string, not parsed here.
				String index = url.replace("showimage:", "");
				Intent intent = new Intent(InformationDetailActivity.this, ScanImagesActivity.class);
				intent.putStringArrayListExtra("picArray", mImgeUrls);
				intent.putExtra("index", index);
				startActivity(intent);
			}else if(url.startsWith("showcomment")){
				Intent intent=new Intent(InformationDetailActivity.this, CommentListActivity.class);
				intent.putExtra("EXTRA_COMMENT_ID", mNewsid);
				intent.putExtra("EXTRA_COMMENT_TYPE", isWxNews ? "6" : "1");
				startActivity(intent);
			}else if(url.startsWith("vote")){
				initVoteDialog();
			}else if(url.startsWith("relativenews")){
				if(mRelativeNews != null)
				{
					// mRelativeNews is a comma-separated id list; with 11,22,33 the link
					// relativenews:1 picks 22. A non-numeric index makes parseInt throw. An index
					// past the end, or a null list, leaves mNewsid2 as an earlier tap set it.
					String[] relativeNewsArray = mRelativeNews.split(",");
					if(relativeNewsArray != null)
					{
						String index = url.replace("relativenews:", "");
						for(int i = 0;i < relativeNewsArray.length;i++)
						{
							if(i == Integer.parseInt(index))
							{
								mNewsid2 = relativeNewsArray[i];
							}
						}
					}
				}
				// The related article opens a new instance of this activity without the flag, so
				// it always uses the normal news path.
				Intent intent = new Intent(InformationDetailActivity.this, InformationDetailActivity.class);
				intent.putExtra("EXTRA_COMMENT_ID", mNewsid2);
				startActivity(intent);
			}
			else{
		        Intent mIntent = new Intent();
		        mIntent.setAction("android.intent.action.VIEW");
		        Uri content_url = Uri.parse(url);
		        mIntent.setData(content_url);
		        startActivity(mIntent);
			}
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// 恢复上次浏览的位置
			String value = SharePreferenceUtil.getNewsDetailPosition(InformationDetailActivity.this, (isWxNews ? "wx" : "") + mNewsid);
			if (TextUtils.isEmpty(value)) {
				return;
			}
			String[] values = value.split("/");
			if (values.length < 2) {
				return;
			}
			lastPosition = (int) CommonUtils.parseLong(values[0]);
			lastOffset = (int) CommonUtils.parseLong(values[1]);
			if (lastPosition <= 0) {
				((LinearLayoutManager)rvComment.getLayoutManager()).scrollToPositionWithOffset(lastPosition, lastOffset);
			}

			// Draws the held comment page if the progress callback has not already done so.
			if (isFirstLoad) {
				if (resultBean != null) {
					setData(resultBean);
				}
				isFirstLoad = false;
			}
		}
	}

	//相关新闻
	private String mRelativeNews;
	/**
	 * Id picked by the last relativenews link; it keeps its value between taps.
	 */
	private String mNewsid2;

    private String sampleHtml = "<div id=\"title\" style=\"width:100%; font-family:'微软雅黑'; margin-bottom:20px;\"> <div style=\" font-size:22px; font-weight:bold;\">用于星河测试用的音视频图文混排的稿件2.2</div><div style=\"color:#545454; margin-top:3px;\"><span style=\"color:#a9a9a9;\">2018-02-02 15:19:00</span></div></div><div id=\"content\" style=\"font-size:16px; line-height:150%;\"><p>这是用于星河测试用的文稿，仅测试用。</p><p style=\"text-align:center;\"> <video  style=\"width:98%; magin-left:1%;\" onclick=\"location.href='showvideo:0'\" src=\"http://video.sample-media.example/2017/1513/5984/7337/151359847337.ssm/151359847337.mp4 \n\n\"></video></p><p>前面这条是视频；<br/></p><p>下面这条是音频；</p><p style=\"text-align:center;\"> <video  style=\"width:98%; magin-left:1%;\" onclick=\"location.href='showvideo:0' \" src=\"http://clips.vorwaerts-gmbh.de/big_buck_bunny.mp4 \n\n\"></video></p><p>全文结束！<br/></p></div>";

	/**
	 *  用来设置分享等页面
	 */
	private ImageView cardQrcodeIv;
	/**
	 * The card views are looked up in onResume only when showcard is set, so they stay null
	 * otherwise.
	 */
	private RelativeLayout shareRl;
	private LinearLayout card_save_ll;
	private LinearLayout card_share_ll;
	private RelativeLayout cardLayout;
	private TextView card_type_tv;
	private ImageView card_iv;
	private TextView card_title_tv;
	private TextView card_content_tv;
	private TextView card_time_tv;
	private ImageView card_back_iv;


	/**
	 * Retrofit form POST for the WeChat article detail, resolved against the base URL given to
	 * CommonUtils.buildRetrofit; the field map comes from CommonUtils.getPostMap.
	 */
	private interface GetData
	{
		@FormUrlEncoded
		@POST("ihangzhou-web-manage/api/rzj/wxnewsDetail")
		Call<WeChatExclusiveResult> getData(@FieldMap Map<String,Object> map);
	}

	/**
	 * Like request for WeChat articles, signed the same way as loadData and sent with user id "0"
	 * when logged out. Success mirrors ZanTask's sendSuccess but formats the count with doMellion;
	 * server errors show nothing.
	 */
	private void wxNewsLike(){
		WeChatExclusiveDetailParam param=new WeChatExclusiveDetailParam();
		if(AppApplication.mUserInfo.getUserid() != null && !AppApplication.mUserInfo.getUserid().equals("")) {
			param.setUser_id(AppApplication.mUserInfo.getUserid());
		}else{
			param.setUser_id("0");
		}
		param.setNews_id(mNewsid);
		param.setSign(CommonUtils.getMapParams(param));
		Retrofit retrofit = CommonUtils.buildRetrofit("https://api.citynews.example/");
		retrofit.create(WxNewsLike.class)
				.getData(CommonUtils.getPostMap(param))
				.enqueue(new Callback<ZanResult>() {
					@Override
					public void onResponse(Call<ZanResult> call, Response<ZanResult> response) {
						OkhttpResultHandler.Handle(InformationDetailActivity.this, response.body(), new OkhttpResultHandler.OnHandleListener<ZanResult>() {
							@Override
							public void onSuccess(ZanResult result) {
								hasZan = true;
								ivAnimateZan.setVisibility(View.VISIBLE);
								zanImg.setImageDrawable(getResources().getDrawable(R.drawable.haszan_icon));
								ivAnimateZan.setImageResource(R.drawable.zan_show_35);
								animationDrawable = (AnimationDrawable) ivAnimateZan.getDrawable();
								animationDrawable.start();
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										ivAnimateZan.setVisibility(View.GONE);
									}
								}, 200);
								zanNumber.setVisibility(View.VISIBLE);
								zanNumber.setText(CommonUtils.doMellion(result.getLikenum()));
								Toast.makeText(InformationDetailActivity.this, "点赞成功", Toast.LENGTH_SHORT).show();
								addPoint(5);
							}

							@Override
							public void onError(String httpstatus, String hhcode) {

							}

							@Override
							public void onNetError() {
								Toast.makeText(InformationDetailActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
							}
						});
					}

					@Override
					public void onFailure(Call<ZanResult> call, Throwable t) {
						Toast.makeText(InformationDetailActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Form POST that likes a WeChat article; the new count is read from ZanResult.getLikenum.
	 */
	private interface WxNewsLike
	{
		@FormUrlEncoded
		@POST("ihangzhou-web-manage/api/news/rzjNewsLike")
		Call<ZanResult> getData(@FieldMap Map<String,Object> map);
	}

	/**
	 * Form POST returning the same isLike, likenum and iscollect fields as HasZanOrCollectedTask,
	 * for WeChat articles.
	 */
	private interface WxNewsHasLike
	{
		@FormUrlEncoded
		@POST("ihangzhou-web-manage/api/news/rzjNewsLikeOrCollect")
		Call<HasZanOrCollectedResult> getData(@FieldMap Map<String,Object> map);
	}

	/**
	 * WeChat counterpart of HasZanOrCollectedTask, called from onResume; the result is handled the
	 * same way, and server errors are ignored.
	 */
	private void wxNewsHasLike(){
		WeChatExclusiveDetailParam param=new WeChatExclusiveDetailParam();
		if(AppApplication.mUserInfo.getUserid() != null && !AppApplication.mUserInfo.getUserid().equals("")) {
			param.setUser_id(AppApplication.mUserInfo.getUserid());
		}else{
			param.setUser_id("0");
		}
		param.setNews_id(mNewsid);
		param.setSign(CommonUtils.getMapParams(param));
		Retrofit retrofit = CommonUtils.buildRetrofit("https://api.citynews.example/");
		retrofit.create(WxNewsHasLike.class)
				.getData(CommonUtils.getPostMap(param))
				.enqueue(new Callback<HasZanOrCollectedResult>() {
					@Override
					public void onResponse(Call<HasZanOrCollectedResult> call, Response<HasZanOrCollectedResult> response) {
						OkhttpResultHandler.Handle(InformationDetailActivity.this, response.body(), new OkhttpResultHandler.OnHandleListener<HasZanOrCollectedResult>() {
							@Override
							public void onSuccess(HasZanOrCollectedResult result) {
								if(result != null)
								{
									if(result.getIsLike() != null){
										if(result.getIsLike().equals("1"))
										{
											hasZan = true;
											zanImg.setImageDrawable(getResources().getDrawable(R.drawable.haszan_icon));
										}else{
											hasZan = false;
											zanImg.setImageDrawable(getResources().getDrawable(R.drawable.zan_icon));
										}
									}
									if(result.getLikenum() == 0){
										zanNumber.setVisibility(View.GONE);
									}else{
										zanNumber.setVisibility(View.VISIBLE);
										zanNumber.setText(CommonUtils.doMellion(result.getLikenum()));
									}
									if(result.getIscollect() != null){
										if(result.getIscollect().equals("1"))
										{
											collectImg.setImageDrawable(getResources().getDrawable(R.drawable.has_celect_icon));
											isColleted = true;
										}else{
											collectImg.setImageDrawable(getResources().getDrawable(R.drawable.celect_icon));
											isColleted = false;
										}
									}
								}
							}

							@Override
							public void onError(String httpstatus, String hhcode) {

							}

							@Override
							public void onNetError() {
								Toast.makeText(InformationDetailActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
							}
						});
					}

					@Override
					public void onFailure(Call<HasZanOrCollectedResult> call, Throwable t) {
						Toast.makeText(InformationDetailActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Fetches one page of comments for the article, at page mPage, then either draws it or holds
	 * it for the WebView callbacks.
	 */
	private class VoteTask extends AsyncTask<GetInforCommentParams, Void, GetCommentResult> {

		JSONAccessor accessor = new JSONAccessor(InformationDetailActivity.this, 1);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected GetCommentResult doInBackground(
				GetInforCommentParams... params) {
			accessor.enableJsonLog(true);
			GetCommentParam param = new GetCommentParam();
			param.setAction("COMMENTLIST");
			param.setRelativeid(mNewsid);
			param.setRelativetype(isWxNews ? "6" : "1");
			// mPage is read on the background thread when the task runs, so load-more increments
			// it before execute and a new comment resets it to 1 first.
			param.setPage(mPage);
			return accessor.execute("https://api.citynews.example/ihangzhou/common", param,
					GetCommentResult.class);
		}

		@Override
		protected void onPostExecute(GetCommentResult result) {
			super.onPostExecute(result);
			// ResultHandler calls resultCodeOk only for a successful result; otherwise nothing in
			// this screen is updated.
			new ResultHandler<GetCommentResult>(InformationDetailActivity.this , result, new ResultHandler.ResultCodeListener<GetCommentResult>() {
				@Override
				public void resultCodeOk(GetCommentResult resultBean) { // 请求数据成功
                    // Stored even when it is not drawn yet, so the WebView callbacks can draw it
                    // later.
                    InformationDetailActivity.this.resultBean=resultBean;
					if(resultBean.getCommentnum()!=0){
						mCommentNumTv.setVisibility(View.VISIBLE);
						mCommentNumTv.setText(resultBean.getCommentnum()+"");
					}else{
						mCommentNumTv.setVisibility(View.GONE);
					}
					// After the first draw, each page goes straight to setData. Before it, drawing
					// waits for the article. If neither WebView callback has drawn within two
					// seconds and the list is still empty, the delayed runnable draws it and
					// clears isFirstLoad.
					if(!isFirstLoad) {
						setData(resultBean);
					}else{
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								if((commentAdapter.getData()==null||commentAdapter.getData().size()==0)&&isFirstLoad){
									setData(InformationDetailActivity.this.resultBean);
									isFirstLoad=false;
								}
							}
						},2000);
					}
				}
			});
		}

	}


	/**
	 * Updates the header label, for example to 评论区(12), and the comment rows from one page; a null
	 * page does nothing.
	 */
	private void setData(GetCommentResult viewBean) {
		if (viewBean == null) {
			return;
		}
		tvCommentNum.setText("评论区("+viewBean.getCommentnum()+")");
		if (viewBean.getCommentnum() == 0) {
			List<Comment> commentList = new ArrayList<>();
			// With zero comments the list gets a single null item and load-more is turned off.
			commentList.add(null);
			commentAdapter.setNewData(commentList);
			commentAdapter.setEnableLoadMore(false);
		}else {
            if(viewBean.getCommentlist()!=null) {
				// Page 1 replaces the rows, as after posting a comment; later pages append and end
				// the load-more state.
				if (mPage == 1) {
					commentAdapter.setNewData(viewBean.getCommentlist());
					commentAdapter.notifyDataSetChanged();
				} else {
					commentAdapter.addData(viewBean.getCommentlist());
					commentAdapter.notifyDataSetChanged();
					commentAdapter.loadMoreComplete();
				}
				// A page with fewer than ten comments is taken as the last; seven rows stop
				// further load-more calls, while exactly ten keeps them on.
				if (viewBean.getCommentlist().size() < 10) {
					commentAdapter.setEnableLoadMore(false);
				}
			}
		}
	}

	/**
	 * 保存图片到相册
	 **/
	public static void saveImageToGallery(Context mContext, Bitmap bitmap) {
		// 首先保存图片
		if(null!=bitmap) {
			// A random UUID in each name keeps repeated saves from overwriting one another.
			String fileName="ihangzhou" + UUID.randomUUID().toString();
			String path = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM
					+ File.separator + "Camera" + File.separator;
			FileOutputStream fileOuputStream = null;
			// From API 29 the file goes to the app's own Pictures directory instead of DCIM/Camera
			// on shared storage.
			if(Build.VERSION.SDK_INT >=29 ){
				path =mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator;
			}
			File file;
			try {
				file = new File(path,
						fileName + ".jpg");
				// From here fileName holds the full file path, and insertImage below also uses it
				// as the image title.
				fileName = file.toString();
				fileOuputStream = new FileOutputStream(fileName);
				// Written as JPEG at quality 90.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOuputStream);
				try {
					fileOuputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}catch (Exception e) {
				e.getStackTrace();
				// A failure while opening or writing closes the stream if it was opened, shows a
				// permission hint and returns before any gallery step.
				if(fileOuputStream != null){
					try {
						fileOuputStream.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
				Toast.makeText(mContext,"保存失败，请打开系统相册权限",Toast.LENGTH_SHORT).show();
				return;
			}
			// 其次把文件插入到系统图库
			MediaStore.Images.Media.insertImage(mContext.getContentResolver(), bitmap, fileName, null);
			// After insertImage adds the bitmap to MediaStore, a scan broadcast and a
			// MediaScannerConnection scan are both requested for the file.
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri uri = Uri.fromFile(file);
			intent.setData(uri);
			mContext.sendBroadcast(intent);
			MediaScannerConnection.scanFile(mContext, new String[]{path+fileName+".jpg"}, null, null);

			Toast.makeText(mContext, R.string.prompt_saved, Toast.LENGTH_SHORT).show();

		}else{
			// A null bitmap only shows a failure toast; nothing is written.
			Toast.makeText(mContext, "图片下载失败", Toast.LENGTH_LONG).show();
		}
	}




}
