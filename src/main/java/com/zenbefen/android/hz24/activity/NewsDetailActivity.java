/*
 * Shows one news article in a WebView. onCreate reads the article id, news type and caption fields
 * from the launching Intent, wires the views, then starts GetNewsDetailTask. That task sends a
 * GETDETAIL request off the main thread. When the result's code is 1, initContent stores the
 * returned HTML in mNewsDetail, fills the image list, loads the page and installs the link
 * handler; any other outcome shows a tap-to-retry layout and a toast. MyWebClient routes links
 * clicked in the page to an image viewer, the comment list or an external viewer. Font-size
 * buttons inject JavaScript into the loaded page, and a successful comment post fetches the
 * article again.
 */
package com.zenbefen.android.hz24.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.cyterel.lib.communication.http.JSONAccessor;
import com.cyterel.lib.view.OnSingleClickListener;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.net.data.GetNewsDetailParam;
import com.zenbefen.android.hz24.net.data.GetNewsDetailResult;
import com.zenbefen.android.hz24.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻详情
 * 
 */
public class NewsDetailActivity extends BaseActivity {
	@Override
	protected void setBaiduTitle() {
	}


	private TitleBar mTitleBar;
	private String mNewsDetail;
	private WebView mNewsDetailView;
	private FrameLayout mTextSizeBtn;
	private LinearLayout mTextSizeLayout;
	private Button mLargeSizeBtn;
	private Button mMiddleSizeBtn;
	private Button mSmallSizeBtn;
	private String mNewsid;
	private int mNewsType;
	private List<Button> mTextSizeBtnList = new ArrayList<Button>();
	/**
	 * Request code for PublishCommentActivity, matched in onActivityResult to trigger a refetch.
	 */
	private final int REQUEST_COMMENT = 10011;
	private TextView mAddComment;
	private RelativeLayout mRefreshLayout;
	private TextView mRefreshOne, mRefreshTwo;
	/**
	 * Image URLs of the last successful fetch, handed whole to ScanImagesActivity along with the
	 * tapped index.
	 */
	private ArrayList<String> mImgeUrls = new ArrayList<String>();
	private String mTitle, mColumnName, mPublishTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detail);
		mNewsid = getIntent().getStringExtra("INTENT_EXTRA_NEWSID");
		// Missing type defaults to 2, so the title reads as information unless the caller passes
		// exactly 1.
		mNewsType = getIntent().getIntExtra("newstype", 2);
		mTitle = getIntent().getStringExtra("title");
		mColumnName = getIntent().getStringExtra("clomun_name");
		mPublishTime = getIntent().getStringExtra("publish_time");
		findViews();
		initViews();
		new GetNewsDetailTask().execute();
	}

	@Override
	protected void onResume() {
		// Redraws the page from the last fetched HTML whenever the screen returns. On the first
		// resume after onCreate the task has not yet delivered, so mNewsDetail is still unset.
		mNewsDetailView.loadDataWithBaseURL(null, mNewsDetail, "text/html",
				"utf-8", null);
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	private void findViews() {
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
		mNewsDetailView = (WebView) findViewById(R.id.news_detail_view);
		mTextSizeBtn = (FrameLayout) findViewById(R.id.text_size_layout);
		mTextSizeLayout = (LinearLayout) findViewById(R.id.select_text_size_layout);
		mLargeSizeBtn = (Button) findViewById(R.id.text_l);
		mMiddleSizeBtn = (Button) findViewById(R.id.text_m);
		mSmallSizeBtn = (Button) findViewById(R.id.text_s);
		// Order matters only for iteration: setTextSize and the click wiring both walk this list.
		mTextSizeBtnList.add(mLargeSizeBtn);
		mTextSizeBtnList.add(mMiddleSizeBtn);
		mTextSizeBtnList.add(mSmallSizeBtn);
		mAddComment = (TextView) findViewById(R.id.add_message_btn);
		mRefreshLayout = (RelativeLayout) findViewById(R.id.refresh_layout);
		mRefreshOne = (TextView) findViewById(R.id.refresh_one);
		mRefreshTwo = (TextView) findViewById(R.id.refresh_two);
	}

	private void initViews() {
		if (mNewsType == 1) {
			mTitleBar.setTitleText(R.string.topnews);
		} else {
			mTitleBar.setTitleText(R.string.information);
		}
		mTitleBar.setLeftImageBtn(R.drawable.common_back,
				new OnSingleClickListener() {

					@Override
					public void doOnClick(View v) {
						finish();
					}
				});

		// 默认选择中等字体
		mMiddleSizeBtn.setSelected(true);

		mTextSizeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mTextSizeLayout.getVisibility() == View.GONE) {
					mTextSizeLayout.setVisibility(View.VISIBLE);
				} else {
					mTextSizeLayout.setVisibility(View.GONE);
				}
			}
		});

		// Each size button toggles the menu, then applies its size only when its tag differs from
		// the tag on mTextSizeLayout, which records the last applied size. Both views must carry a
		// tag, because toString is called on each.
		for (Button button : mTextSizeBtnList) {
			button.setOnClickListener(new OnSingleClickListener() {

				@Override
				public void doOnClick(View v) {
					// 切换文字大小选择菜单的显示
					if (mTextSizeLayout.getVisibility() == View.GONE) {
						mTextSizeLayout.setVisibility(View.VISIBLE);
					} else {
						mTextSizeLayout.setVisibility(View.GONE);
					}
					// Example: with the middle size active, tapping the middle button again only
					// closes the menu and sends no JavaScript.
					if (!v.getTag().toString()
							.equals(mTextSizeLayout.getTag().toString())) {
						setTextSize(v);
					}
				}
			});
		}

		mAddComment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 发表评论
				if (checkLogin(mAddComment)) {
					Intent intent = new Intent(NewsDetailActivity.this,
							PublishCommentActivity.class);
					intent.putExtra("relativeid", mNewsid);
					// Opens the comment editor only when checkLogin returns true; the result comes
					// back through onActivityResult.
					intent.putExtra("relativetype", "1");
					startActivityForResult(intent, REQUEST_COMMENT);
				}

			}
		});

		WebSettings mWebSettings = mNewsDetailView.getSettings();
		// Required for the javascript: URL that setTextSize loads to change the font.
		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setDefaultTextEncodingName("UTF-8");
		mWebSettings.setBuiltInZoomControls(true);
		mWebSettings.setSupportZoom(false);
		mNewsDetailView.setHapticFeedbackEnabled(false);

	}

	private void initContent(final GetNewsDetailResult result) {
		// The share button is installed only after a successful fetch and captures that result;
		// each refetch replaces the listener. It is also gated by checkLogin.
		mTitleBar.setRightImageBtn(R.drawable.share_icon,new OnSingleClickListener() {
			
			@Override
			public void doOnClick(View v) {
				if(checkLogin(mAddComment)){					
					 Intent intent = new Intent(NewsDetailActivity.this,ShareActivity.class);
					 intent.putExtra("shareinfo", result.getNewsdetail().getContent_url());
					 intent.putExtra("sharetitle", result.getNewsdetail().getTitle());
					 intent.putExtra("sharepic", result.getNewsdetail().getImg_data());
			         startActivity(intent);
				} 
				
			}
		});
		// Cleared first so a refetch replaces the image list instead of appending duplicates.
		mImgeUrls.clear();
		mImgeUrls.addAll(result.getNewsdetail().getImg_list());
		mNewsDetail = result.getShowcontent();
		mNewsDetailView.loadDataWithBaseURL(null, mNewsDetail, "text/html",
				"utf-8", null);
		// From here on, link clicks in the page go through MyWebClient instead of the WebView
		// navigating by itself.
		mNewsDetailView.setWebViewClient(new MyWebClient());
	}

	private class MyWebClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Routes by URL prefix and returns true in every branch, so the WebView never follows
			// a link itself. Example: "showimage:3" becomes the string index "3" sent to the image
			// viewer.
			if (url.startsWith("showimage")) {
				String index = url.replace("showimage:", "");
				Intent intent = new Intent(NewsDetailActivity.this,
						ScanImagesActivity.class);
				List<String> temp = new ArrayList<String>();
				String[] picArray = new String[temp.size()];
				temp.toArray(picArray);
				intent.putStringArrayListExtra("picArray", mImgeUrls);
				intent.putExtra("index", index);
				startActivity(intent);
			} else if (url.startsWith("showcomment")) {
				// 跳转至评论页面
				Intent intent = new Intent(NewsDetailActivity.this,
						CommentListActivity.class);
				intent.putExtra("relativeid", mNewsid);
				intent.putExtra("relativetype", "1");
				intent.putExtra("title", mTitle);
				intent.putExtra("clomun_name", mColumnName);
				intent.putExtra("publish_time", mPublishTime);
				startActivity(intent);
			} else {
				// Any other link is handed to the system as an ACTION_VIEW intent for the raw URL.
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(url);
				intent.setData(content_url);
				startActivity(intent);
			}
			return true;
		}

	}

	/**
	 * 设置文本大小
	 */
	public void setTextSize(View view) {
		// Marks only the tapped button as selected and records its tag on mTextSizeLayout, so the
		// click handler can skip reapplying the same size.
		for (Button button : mTextSizeBtnList) {
			if (view.getTag().toString().equals(button.getTag().toString())) {
				button.setSelected(true);
				mTextSizeLayout.setTag(view.getTag().toString());
			} else {
				button.setSelected(false);
			}
		}
		// The tag must parse as an integer, or parseInt throws. Example: tag "18" sets the
		// fontSize of the element with id content to '18px'.
		int textSize = Integer.parseInt(view.getTag().toString());
		String changeJS = String.format("javascript:document.getElementById(\"content\").style.fontSize = '"
				+ textSize + "px';");
		mNewsDetailView.loadUrl(changeJS);
	}

	// 重新加载数据
	private void reloadData() {
		// Makes the layout clickable and shows its retry texts. Tapping it hides the texts and
		// disables clicks until the next result, so repeated taps cannot start overlapping
		// fetches.
		mRefreshLayout.setClickable(true);
		mRefreshOne.setVisibility(View.VISIBLE);
		mRefreshTwo.setVisibility(View.VISIBLE);
		mRefreshLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mRefreshOne.setVisibility(View.INVISIBLE);
				mRefreshTwo.setVisibility(View.INVISIBLE);
				mRefreshLayout.setClickable(false);
				new GetNewsDetailTask().execute();
			}
		});
	}

	// 获取数据的返回
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Refetches only when the comment screen reports RESULT_OK, so the page shows the new
		// comment state.
		if (resultCode == RESULT_OK && requestCode == REQUEST_COMMENT) {
			new GetNewsDetailTask().execute();
		}
	}

	private class GetNewsDetailTask extends
			AsyncTask<Void, Void, GetNewsDetailResult> {

		private ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = new ProgressDialog(NewsDetailActivity.this);
			mProgressDialog.setMessage("读取中...");
			mProgressDialog.setCanceledOnTouchOutside(false);
			// Cancelling the dialog, for example with the back key, closes the whole screen, since
			// there is nothing to show without the article.
			mProgressDialog
					.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							finish();
						}
					});
			mProgressDialog.show();
		}

		@Override
		protected GetNewsDetailResult doInBackground(Void... params) {
			JSONAccessor accessor = new JSONAccessor(NewsDetailActivity.this,
					1);
			accessor.enableJsonLog(true);
			GetNewsDetailParam GetNewsDetailParam = new GetNewsDetailParam();
			GetNewsDetailParam.setAction("GETDETAIL");
			GetNewsDetailParam.setId(mNewsid);
			return accessor.execute(
					"http://app.example/ihangzhou/news",
					GetNewsDetailParam,GetNewsDetailResult.class);
		}

		@Override
		protected void onPostExecute(GetNewsDetailResult result) {
			super.onPostExecute(result);
			mProgressDialog.dismiss();
			// A null result means no usable response arrived. A non-null result with a code other
			// than 1 carries a server message, which is shown in the toast.
			if (result != null) {
				if (result.getCode() == 1) {
					initContent(result);
					mRefreshLayout.setVisibility(View.GONE);
				}else {
					reloadData();
					Toast.makeText(NewsDetailActivity.this,
							result.getMessage(), Toast.LENGTH_SHORT).show();
				}
			} else {
				reloadData();
				Toast.makeText(NewsDetailActivity.this, R.string.net_error,
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
