/*
 * Shows one shared photo post. Its id comes from the launching intent, a background request
 * fetches the post's details, and the result fills in the author, like and comment counts,
 * caption, location, time and a resized photo. A tap on the like area sends a collect request, and
 * its result updates the count and icon on screen without reloading. The comment screens are
 * started for a result, and a RESULT_OK return reloads the details. favtimeDetailResult is shared
 * by the loading task, the fill-in step and the share button, and a refresh area shown after a
 * failed load starts the request again.
 */
package com.zenbefen.android.hz24.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyterel.lib.communication.http.JSONAccessor;
import com.cyterel.lib.util.DensityUtils;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.common.Settings;
import com.zenbefen.android.hz24.data.FavTimeInfo;
import com.zenbefen.android.hz24.listener.ToZoomPicListener;
import com.zenbefen.android.hz24.net.data.BaseResult;
import com.zenbefen.android.hz24.net.data.CollectParams;
import com.zenbefen.android.hz24.net.data.FavtimeDetailParam;
import com.zenbefen.android.hz24.net.data.FavtimeDetailResult;
import com.zenbefen.android.hz24.view.MyLoadingDialog;

public class PhotoDetailActivity extends BaseActivity{
	private GetPhotoDetailTask mGetPhotoDetailTask;
	private CollectTask mCollectTask;

	/**
	 * Post id sent with every detail, collect and comment request; set once in getIntentData
	 * before any request starts.
	 */
	private String mId = "";
	
	private FrameLayout mCancelBtn;
	private ImageView mUserPic;
	private TextView mUserName;
	private RelativeLayout mLikeRl;
	private ImageView mLikeIv;
	private TextView mLikeNum;
	private RelativeLayout mCommentRl;
	private TextView mCommentNum;
	private TextView mPhotoInfo;
	private ImageView mPhoto;
	private RelativeLayout mRefreshLayout;
	private TextView mUserPlace;
	private TextView mCreateTime;
	private ImageView mShareIv;
	private LinearLayout mAddCommentLi;
	/**
	 * Written by GetPhotoDetailTask on its background thread and read on the UI thread in
	 * onPostExecute and by the share button, so it stays null until the first load returns.
	 */
	private FavtimeDetailResult favtimeDetailResult;
	
	/**
	 * Mirrors the server's collected flag; "1" means already liked, which blocks a second collect
	 * request and selects the liked icon.
	 */
	private String mIscollected = "";
	private String mTitle = "";
	private String mTime = "";
	private String mTtime;
	/**
	 * Photo URL with "origin" inserted before the extension, built in setData1.
	 */
	private String mPicUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views must be found before addListeners attaches handlers to them, and the request goes
		// last so onPostExecute finds every view ready.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_detail_layout);
		getIntentData();
		findViews();
		addListeners();
		doRequest();
	}
	
	@Override
	protected void setBaiduTitle() {
		baiduTitle = "图片详细";
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void getIntentData() {
		// The "id" extra is read first, and an "id" query parameter on the intent's data URI
		// overrides it; with neither, getStringExtra returns null for the missing extra.
		mId = getIntent().getStringExtra("id");
		if (getIntent().getData() != null && getIntent().getData().getQueryParameter("id") != null) {
			mId = getIntent().getData().getQueryParameter("id");
		}
	}
	
	private void findViews() {
		mCancelBtn = (FrameLayout) findViewById(R.id.title_back);
		mUserPic = (ImageView) findViewById(R.id.user_pic);
		mUserName = (TextView) findViewById(R.id.user_name);
		mLikeRl = (RelativeLayout) findViewById(R.id.like_layout);
		mLikeIv = (ImageView) findViewById(R.id.iv_like);
		mLikeNum = (TextView) findViewById(R.id.like_count);
		mCommentRl = (RelativeLayout) findViewById(R.id.comment_layout);
		mCommentNum = (TextView) findViewById(R.id.comment_count);
		mPhotoInfo = (TextView) findViewById(R.id.photo_info);
		mPhoto = (ImageView) findViewById(R.id.photo);
		mUserPlace = (TextView) findViewById(R.id.user_place);
		mCreateTime = (TextView) findViewById(R.id.create_time);
		mShareIv = (ImageView) findViewById(R.id.iv_share);
		mAddCommentLi = (LinearLayout) findViewById(R.id.li_add_comment);
		mRefreshLayout = (RelativeLayout) findViewById(R.id.refresh_layout);
	}

	private void addListeners() {
		//点赞
		mLikeRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// checkLogin is given the tapped view, and nothing happens unless it returns true.
				if (checkLogin(mLikeRl)) {
					if(!mIscollected.equals("1")){
						mCollectTask = new CollectTask(CollectTask.TYPE_ADD);
						mCollectTask.execute(new CollectParams[]{});
						// Points are added as soon as the request starts, before its result is
						// known.
						addPoint(5L);
					}
				}
			}
		});
		//评论
		mCommentRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkLogin(mCommentRl)) {
					Intent intent = new Intent(PhotoDetailActivity.this, CommentListActivity.class);
					intent.putExtra("EXTRA_COMMENT_ID", mId);
					intent.putExtra("EXTRA_COMMENT_TYPE", "2");
					// Request code 1011 is shared with the publish-comment screen so
					// onActivityResult reloads after either one.
					startActivityForResult(intent, 1011);
				}
			}
		});
		//返回
		mCancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//分享
		mShareIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PhotoDetailActivity.this,Share2Activity.class);
				intent.putExtra("sharefrom", "PhotoDetailActivi");
				// The share screen is always opened, but these extras are only added once a detail
				// load has succeeded.
				if (favtimeDetailResult != null && favtimeDetailResult.getFavtimeinfo() != null ) {
					FavTimeInfo info = favtimeDetailResult.getFavtimeinfo();
					// 分享链接
					intent.putExtra("shareinfo", "http://www.photoshare.example/share/pics/?id="+info.getId());
					// 分享头像
					intent.putExtra("shareavatar",info.getUserportrait());
					//分享用户
					intent.putExtra("shareusername", info.getUsername());
					//评论量
					intent.putExtra("sharecomm", info.getCommentnum());
					//点赞量
					intent.putExtra("sharelike", info.getFavnum());
					//简介
					intent.putExtra("sharetitle", info.getIntro());
					//拍摄地
					intent.putExtra("sharelocate", info.getLocation());
					//分享图片
					intent.putExtra("sharepic", info.getPicurl());
					//创建时间
					intent.putExtra("sharetime", info.getCreatetime());
				}
				startActivity(intent);
			}
		});
		//发表评论
		mAddCommentLi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(checkLogin(mAddCommentLi)){
					Intent intent = new Intent(PhotoDetailActivity.this,PublishCommentActivity.class);
					intent.putExtra("EXTRA_COMMENT_TYPE", "2");
					intent.putExtra("EXTRA_COMMENT_ID", mId);
					startActivityForResult(intent, 1011);
				}
			}
		});
		//刷新界面
		mRefreshLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The running task is stopped before a new one replaces it in mGetPhotoDetailTask.
				if(mGetPhotoDetailTask != null) mGetPhotoDetailTask.stop();
				mGetPhotoDetailTask = new GetPhotoDetailTask();
				mGetPhotoDetailTask.execute();
			}
		});
	}
	//执行任务
	private void doRequest() {
		 mGetPhotoDetailTask = new GetPhotoDetailTask();
		 mGetPhotoDetailTask.execute();
	}
	//获取图片详情任务
	private class GetPhotoDetailTask extends AsyncTask<Void, Void, Void> {
		JSONAccessor accessor;
		MyLoadingDialog progressDialog;
		
		public GetPhotoDetailTask() {
			// The accessor is made per task so stop() halts only this task's request.
			accessor = new JSONAccessor(PhotoDetailActivity.this, 1);
		}

		@Override
		protected void onPreExecute() {
			progressDialog = new MyLoadingDialog(PhotoDetailActivity.this);
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setMessage("加载中...");
			// Cancelling the loading dialog closes the whole screen rather than leaving it empty.
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					PhotoDetailActivity.this.finish();
				}
			});
			progressDialog.show();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			accessor.enableJsonLog(true);
			FavtimeDetailParam param = new FavtimeDetailParam();
			param.setAction("GETFAVTIMEDETAIL");
			param.setId(mId);
			// The user id is attached only when it is non-null and non-empty, so anonymous users
			// still get details.
			if (AppApplication.mUserInfo.getUserid() != null && !AppApplication.mUserInfo.getUserid().equals("")) {
				param.setUserid(AppApplication.mUserInfo.getUserid());
			}
			favtimeDetailResult = accessor.execute("https://api.photoshare.example/app/favtime", param, FavtimeDetailResult.class);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			if (favtimeDetailResult != null) {
				// A non-null result with a code other than 1 only dismisses the dialog; the
				// refresh area stays as it was.
				if (favtimeDetailResult.getCode() == 1 && favtimeDetailResult.getFavtimeinfo() != null) {
					setData1(favtimeDetailResult);
				}
			}else{
				// A null result shows the refresh area, which setData1 hides again after a later
				// successful load.
				mRefreshLayout.setVisibility(View.VISIBLE);
			}
		}
		
		private void stop() {
			if (accessor != null) {
				accessor.stop();
			}
			// This cancels whichever task the field holds at that moment and clears it; callers
			// invoke stop() on that same task just before replacing it.
			if (mGetPhotoDetailTask != null) {
				mGetPhotoDetailTask.cancel(true);
				mGetPhotoDetailTask = null;
			}
		}
	}
	//设置界面数据
	private void setData1(FavtimeDetailResult result) {
		// Each view is updated only when its field is non-null, so missing values keep what the
		// layout or an earlier load showed.
		if (result.getFavtimeinfo() != null) {
			mRefreshLayout.setVisibility(View.GONE);
			if (result.getFavtimeinfo().getUserportrait() != null) {
				LoadHeadImage(this, result.getFavtimeinfo().getUserportrait(), DensityUtils.dp2px(getApplicationContext(), 28), DensityUtils.dp2px(getApplicationContext(), 28), mUserPic);
			}
			if (result.getFavtimeinfo().getUsername() != null) {
				mUserName.setText(result.getFavtimeinfo().getUsername());
			}
			if (result.getFavtimeinfo().getIscollected() != null) {
				mIscollected = result.getFavtimeinfo().getIscollected();
				if (mIscollected.equals("1")) {
					mLikeIv.setImageResource(R.drawable.liked_flg);
				}else{
					mLikeIv.setImageResource(R.drawable.photo_detail_like_icon);
				}
			}
			if (result.getFavtimeinfo().getFavnum() != null) {
				mLikeNum.setText(result.getFavtimeinfo().getFavnum());
			}
			if (result.getFavtimeinfo().getCommentnum() != null) {
				mCommentNum.setText(result.getFavtimeinfo().getCommentnum());
			}
			if (result.getFavtimeinfo().getIntro() != null) {
				mPhotoInfo.setText(result.getFavtimeinfo().getIntro());
				mTitle = result.getFavtimeinfo().getIntro();
			}
			mTtime = result.getFavtimeinfo().getCreatetime();
			// Width is the display width minus 10dp, and height keeps a 61:29 ratio with integer
			// division. For example, a 1080px display at density 3 gives w = 1080 - 30 = 1050 and
			// h = 1050*29/61 = 499.
			int w = Settings.DISPLAY_WIDTH - DensityUtils.dp2px(this, 10);
			int h = w*29/61;
			mPhoto.getLayoutParams().width = w;
			mPhoto.getLayoutParams().height = h;
			if (result.getFavtimeinfo().getPicurl() != null) {
				String originPicUrl = result.getFavtimeinfo().getPicurl();
				// Inserts "origin" before the last dot, so "x/p.jpg" becomes "x/porigin.jpg". The
				// URL must contain a dot, since lastIndexOf gives -1 otherwise and substring(0,
				// -1) throws.
				mPicUrl =originPicUrl.substring(0, originPicUrl.lastIndexOf("."))+ "origin" + originPicUrl.substring(originPicUrl.lastIndexOf("."));
				Log.e("picurl", mPicUrl);
				
				LoadImage(this, mPicUrl, w, h, mPhoto);
				// The zoom view gets the unmodified URL, while the inline view loads the "origin"
				// variant.
				mPhoto.setOnClickListener(new ToZoomPicListener(PhotoDetailActivity.this, result.getFavtimeinfo().getPicurl()));
			}
			if (result.getFavtimeinfo().getLocation() != null) {
				mUserPlace.setText("  "+result.getFavtimeinfo().getLocation());
			}
			if (result.getFavtimeinfo().getCreatetime() != null) {
				mTime = result.getFavtimeinfo().getCreatetime();
				mCreateTime.setText(result.getFavtimeinfo().getCreatetime());
			}
		}
	}
	//处理点赞消息
	private class CollectTask extends AsyncTask<CollectParams, Void, BaseResult> {
		public static final int TYPE_ADD = 1;

		JSONAccessor accessor;
		int type;

		public CollectTask(int type) {
			this.type = type;
			accessor = new JSONAccessor(PhotoDetailActivity.this, 1);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected BaseResult doInBackground(CollectParams... params1) {
			// The passed params are ignored; the request is built here from type, the current user
			// id and mId.
			CollectParams params = new CollectParams();
			if (type == TYPE_ADD) {
				params.setAction("COLLECT");
			} else {
				params.setAction("CANCELCOLLECT");
			}
			params.setUserid(AppApplication.mUserInfo.getUserid());
			params.setRelativeid(mId);
			// "2" is the same relative type the comment screens receive as EXTRA_COMMENT_TYPE.
			params.setRelativetype("2");
			return accessor.execute("https://api.photoshare.example/app/common", params, BaseResult.class);
		}

		@Override
		protected void onPostExecute(BaseResult result) {
			// The field is cleared first so a later tap can start a new task.
			mCollectTask = null;
			if (result != null && result.getCode() == 1) {
				if (type == TYPE_ADD) {
					if (mLikeNum.getText().toString().length() > 0) {
						// The count is taken from the label, so "12" becomes "13". Text that is
						// not an integer makes parseInt throw.
						mLikeNum.setText(""+(Integer.parseInt(mLikeNum.getText().toString()) + 1));
					} else {
						mLikeNum.setText("1");
					}
					mLikeIv.setImageResource(R.drawable.liked_flg);
					mIscollected = "1";
				} else {
					// Any type other than TYPE_ADD decrements the parsed count and restores the
					// unliked icon.
					mLikeNum.setText(""+(Integer.parseInt(mLikeNum.getText().toString()) - 1));
					mLikeIv.setImageResource(R.drawable.photo_detail_like_icon);
					mIscollected = "0";
				}
			} else {
				Toast.makeText(PhotoDetailActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
			}
			super.onPostExecute(result);
		}

		private void stop() {
			// Cancels and clears whatever task mCollectTask currently refers to.
			mCollectTask.cancel(true);
			mCollectTask = null;
		}
	}
	//处理返回消息
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After a comment screen returns with RESULT_OK, the post is reloaded so the
		// comment count is current.
		if (1011 == requestCode && RESULT_OK == resultCode) {
			// The running load is stopped before the reload replaces it.
			if (mGetPhotoDetailTask != null)
				mGetPhotoDetailTask.stop();
			mGetPhotoDetailTask = new GetPhotoDetailTask();
			mGetPhotoDetailTask.execute();
		}
	}

	//回收图片资源
	private void recycleBitmap() {
		if (mUserPic != null) {
			Drawable drawable = mUserPic.getDrawable();
			if (drawable != null && drawable instanceof BitmapDrawable) {
				Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
				// The drawable is detached before recycling so the view never draws a recycled
				// bitmap.
				mUserPic.setImageDrawable(null);
				if (bitmap != null && !bitmap.isRecycled()) {
					// The isRecycled check keeps a second call from recycling the same bitmap
					// twice; System.gc only requests a collection.
					bitmap.recycle();
					System.gc();
				}
			}
		}
		if (mPhoto != null) {
			Drawable drawable = mPhoto.getDrawable();
			if (drawable != null && drawable instanceof BitmapDrawable) {
				Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
				mPhoto.setImageDrawable(null);
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
					System.gc();
				}
			}
		}
	}
}
