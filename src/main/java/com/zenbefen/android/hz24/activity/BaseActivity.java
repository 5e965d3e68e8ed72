/*
 * Base class for the app's screens. In onCreate it registers the activity with AppApplication,
 * asks the subclass for its statistics page title, and applies the status bar style. It also
 * reports a push id from the launch intent as read. onResume and onPause bracket StatService page
 * tracking while baiduTitle is non-empty. onResume also opens MessageDetailActivity once when the
 * shared user info flags a pending push. The helpers check login against the user id in
 * AppApplication.mUserInfo, load images through Glide as round or plain bitmaps, and post point,
 * read-push and share-log requests.
 */
package com.zenbefen.android.hz24.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.cyterel.lib.communication.http.JSONAccessor;
import com.gyf.barlibrary.ImmersionBar;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.common.Settings;
import com.zenbefen.android.hz24.data.UserInfo;
import com.zenbefen.android.hz24.net.data.AddPointParam;
import com.zenbefen.android.hz24.net.data.BaseResult;
import com.zenbefen.android.hz24.params.ReadPushParam;
import com.zenbefen.android.hz24.params.ShareLogParam;
import com.zenbefen.android.hz24.util.BitmapUtil;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;

import java.io.File;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public abstract class BaseActivity extends FragmentActivity{
	/**
	 * Called in onCreate before the status bar is set up; subclasses assign baiduTitle here, and
	 * leaving it empty skips every StatService call in onResume and onPause.
	 */
	protected abstract void setBaiduTitle();
	public String baiduTitle;
	/**
	 * Built by setStatusBar or hideStatusBar; the settings only take effect once init() is called,
	 * and onDestroy releases it.
	 */
	public ImmersionBar immersionBar;
	/**
	 * Kept as a field so the anonymous click listeners in checkLogin(View) can dismiss the same
	 * login prompt.
	 */
	Dialog dialog;
	private View statusBarView;

	@Override
	public void onBackPressed() {
		// The video player manager gets back presses first, for example to leave full screen; the
		// activity handles back only when that call returns false.
		if (NiceVideoPlayerManager.instance().onBackPressd()) return;
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppApplication.addCurrentActivity(this);
		setBaiduTitle();
		initStatusBar();

		// Null when the screen was not opened from a push; isEmptyString below also filters an
		// empty id, so readPush runs only for a real value.
		pushid = getIntent().getStringExtra("pushid");
		if (pushid != null) {
			Log.e("onCreate: ", pushid);
		}
		if (!CommonUtils.isEmptyString(pushid)) {
			readPush(pushid);
		}
	}

	public void initStatusBar(){
		// Default style is a white bar with dark icons; a subclass can override initStatusBar,
		// call setStatusBar with another color and still must call init().
		setStatusBar(R.color.white, true);
		immersionBar.init();
	}

	public void setStatusBar(int resId, boolean isDarkFont){
		immersionBar = ImmersionBar.with(this)
				.fitsSystemWindows(true)
				.statusBarColor(resId);

		if (isDarkFont){
			// Dark icons suit light bar colors such as the default white; 0.2f is passed to
			// ImmersionBar as its alpha argument.
			immersionBar.statusBarDarkFont(true, 0.2f);
		}else {
			immersionBar.statusBarDarkFont(false);
		}
	}

	/**
	 * Only replaces the builder with a transparent bar; nothing is applied until the caller
	 * invokes immersionBar.init().
	 */
	public void hideStatusBar(){
		immersionBar = ImmersionBar.with(this)
				.transparentStatusBar();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!TextUtils.isEmpty(baiduTitle)) {
			StatService.onResume(this);
			StatService.onPageStart(this, baiduTitle);
		}
		// One-shot flag: it is cleared right after starting the detail screen so resuming this or
		// any other screen does not open it again.
		if(AppApplication.mUserInfo != null && AppApplication.mUserInfo.isHaspushinfo()){
			Intent intent = new Intent(this, MessageDetailActivity.class);
			startActivity(intent);
			AppApplication.mUserInfo.setHaspushinfo(false);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		if (!TextUtils.isEmpty(baiduTitle)) {
			StatService.onPause(this);
			StatService.onPageEnd(this, baiduTitle);
		}
	}

	public UserInfo getUserInfo() {
		return AppApplication.mUserInfo;
	}

	/**
	 * Returns true at once when the user id is non-empty. Otherwise it shows a full-screen login
	 * prompt and returns false. The tapped view is made unclickable until the prompt is dismissed,
	 * so repeated taps cannot stack dialogs.
	 */
	public boolean checkLogin(final View view) {
		if(AppApplication.mUserInfo.getUserid() != null && !AppApplication.mUserInfo.getUserid().equals("")){
			return true;
		}
		view.setClickable(false);
		dialog = new Dialog(this, R.style.my_dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.login_dialog);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
					view.setClickable(true);
			}
		});
		// Width and height are forced to MATCH_PARENT so the custom layout covers the whole window
		// instead of the dialog theme's default size.
		WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
		attributes.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
		attributes.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
		dialog.getWindow().setAttributes(attributes);
		dialog.show();

		TextView input_login_info = (TextView) dialog.findViewById(R.id.input_login_info);
		TextView have_login_info = (TextView) dialog.findViewById(R.id.have_login_info);
		LinearLayout close = (LinearLayout) dialog.findViewById(R.id.close);

		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});

		input_login_info.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Re-enabled before dismiss; the dismiss listener would also do it, so either path
				// leaves the view clickable.
				view.setClickable(true);
				dialog.dismiss();

				Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
				// This extra marks the register entry; the other button starts LoginActivity
				// without it for a plain login.
				intent.putExtra("isRegister",true);
				startActivity(intent);
			}
		});
		have_login_info.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				view.setClickable(true);
				dialog.dismiss();

				Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
				startActivity(intent);
			}
		});

		return false;
	}

	/**
	 * Variant without a prompt: str is not read, and a logged-out user is sent straight to
	 * LoginActivity.
	 */
	public boolean checkLogin(String str) {
		if(AppApplication.mUserInfo.getUserid() != null && !AppApplication.mUserInfo.getUserid().equals("")){
			return true;
		}
			Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
			startActivity(intent);
		return false;
	}
	/**
	 * Same user id test as checkLogin, with no dialog or navigation.
	 */
	public boolean isLogin() {
		if(AppApplication.mUserInfo.getUserid() != null && !AppApplication.mUserInfo.getUserid().equals("")){
			return true;
		}else{
			return false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the addCurrentActivity call from onCreate so the shared list holds only live
		// activities.
		AppApplication.mActivityList.remove(this);
		Log.i("llj1", AppApplication.mActivityList.size() + "");
		if(immersionBar != null){
			immersionBar.destroy();
		}
	}
	
	/**
	 * Posts a point award for rule_id on behalf of the current user, building its own parameter
	 * object in the background thread.
	 */
	public class AddPointTask extends AsyncTask<AddPointParam, Void, BaseResult> {
		/**
		 * One accessor per task instance; onPostExecute stops it after the request completes.
		 */
		JSONAccessor accessor = new JSONAccessor(BaseActivity.this, 1);
		long rule_id;

		public AddPointTask(long rule_id) {
			super();
			this.rule_id = rule_id;
		}

		@Override
		protected BaseResult doInBackground(AddPointParam... params) {
			AddPointParam addPointParam = new AddPointParam();
			// The user id is stored as a string and converted with parseLong for the request body.
			addPointParam.setUser_id(CommonUtils.parseLong(AppApplication.mUserInfo.getUserid()));
			addPointParam.setRule_id(rule_id);
			return accessor.execute("http://points.example/usercenter/api/point/addPoint", addPointParam, BaseResult.class);
		}

		@Override
		protected void onPostExecute(BaseResult result) {
			super.onPostExecute(result);
			accessor.stop();
			if (result != null) {
				result.getCode();
			}
		}

	}

	/**
	 * Decodes at width by height, center-crops, then rounds the bitmap; FIT_XY is enough because
	 * the bitmap is already sized. An empty url or null pic does nothing.
	 */
	public void LoadHeadImage(Context mContext, String url, final int width, final int height, final ImageView pic) {
		if (!TextUtils.isEmpty(url) && pic != null) {
			Glide.with(mContext)
					.asBitmap()
					.load(url)
					.override(width, height)
					.centerCrop()
					.into(new BitmapImageViewTarget(pic) {
						@Override
						protected void setResource(Bitmap resource) {
							if (resource != null) {
								if (view != null) {
									view.setScaleType(ImageView.ScaleType.FIT_XY);
									view.setImageBitmap(BitmapUtil.getRoundBitmap(resource));
								}
							}
						}
					});
		}
	}

	/**
	 * Same as LoadHeadImage except the round bitmap is shown with CENTER_CROP.
	 */
	public void LoadHeadImageCenter(Context mContext, String url, final int width, final int height, final ImageView pic) {
		if (!TextUtils.isEmpty(url) && pic != null) {
			Glide.with(mContext)
					.asBitmap()
					.load(url)
					.override(width, height)
					.centerCrop()
					.into(new BitmapImageViewTarget(pic) {
						@Override
						protected void setResource(Bitmap resource) {
							if (resource != null) {
								if (view != null) {
									view.setScaleType(ImageView.ScaleType.CENTER_CROP);
									view.setImageBitmap(BitmapUtil.getRoundBitmap(resource));
								}
							}
						}
					});
		}
	}

	/**
	 * Shows resource id while loading. When url is empty it shows the same resource rounded
	 * directly, so the avatar shape matches in both cases.
	 */
	public void LoadHeadImage(Context mContext, String url, final int width, final int height, final ImageView pic, int id){
		try {
			if (!TextUtils.isEmpty(url) && pic != null) {
				Glide.with(mContext)
						.asBitmap()
						.load(url)
						.placeholder(id)
						.centerCrop()
						.override(width, height)
						.centerCrop()
						.into(new BitmapImageViewTarget(pic) {
							@Override
							protected void setResource(Bitmap resource) {
								if (resource != null) {
									if (view != null) {
										view.setScaleType(ImageView.ScaleType.CENTER_CROP);
										view.setImageBitmap(BitmapUtil.getRoundBitmap(resource));
									}
								}
							}
						});
			}else {
				pic.setImageBitmap(BitmapUtil.getRoundBitmap(BitmapFactory.decodeResource(getResources(), id)));
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Like LoadHeadImage but keeps the loaded bitmap rectangular.
	 */
	public void LoadImage(Context context, String url, final int width, final int height, final ImageView pic) {
		if (!TextUtils.isEmpty(url) && pic != null) {
			Glide.with(context)
					.asBitmap()
					.load(url)
					.override(width,height)
					.centerCrop()
					.into(new BitmapImageViewTarget(pic) {
						@Override
						protected void setResource(Bitmap resource) {
							if (resource != null) {
								if (view != null) {
									view.setScaleType(ImageView.ScaleType.FIT_XY);
									view.setImageBitmap(resource);
								}
							}
						}
					});
		}
	}

	/**
	 * No override is set, so the image is decoded at Glide's default size for the view, with the
	 * start page drawable shown until it arrives.
	 */
	public void loadLoadingImage(Context context, String url, final ImageView pic) {
		try {
			if (!TextUtils.isEmpty(url) && pic != null) {
				File file = new File(Settings.TEMP_PATH , "loading.jpg");
				Glide.with(context)
						.asBitmap()
						.load(url)
						.placeholder(R.drawable.start_page_750)
						.centerCrop()
						.into(new BitmapImageViewTarget(pic) {
							@Override
							protected void setResource(Bitmap resource) {
								if (resource != null) {
									if (view != null) {
										view.setScaleType(ImageView.ScaleType.FIT_XY);
										view.setImageBitmap(resource);
									}
								}
							}
						});
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Trims first, so "  " counts as empty here, unlike TextUtils.isEmpty.
	 */
	public boolean isEmpty(String str) {
		if (null == str || str.trim().length() <= 0) {
			return true;
		}
		return false;
	}

	/**
	 * Unlike LoadHeadImage with an id, an empty url sets the resource unrounded, and a null pic is
	 * skipped rather than caught.
	 */
	public void loadHeadImage(Context mContext, String url, int width, int height, final ImageView pic, int id) {
		if (!TextUtils.isEmpty(url) && pic != null) {
			Glide.with(mContext)
					.asBitmap()
					.load(url)
					.placeholder(id)
					.override(width, height)
					.centerCrop()
					.into(new BitmapImageViewTarget(pic) {
						@Override
						protected void setResource(Bitmap resource) {
							if (resource != null) {
								if (view != null) {
									view.setScaleType(ImageView.ScaleType.FIT_XY);
									view.setImageBitmap(BitmapUtil.getRoundBitmap(resource));
								}
							}
						}
					});
		} else if (pic != null) {
			pic.setImageResource(id);

		}
	}

	/**
	 * Logged-out users are skipped without any prompt.
	 */
	public void addPoint(long rule_id) {
		if(AppApplication.mUserInfo.getUserid() != null && !AppApplication.mUserInfo.getUserid().equals("")){
			 new AddPointTask(rule_id).execute();
		}
	}
	private String pushid;
	/**
	 * The path is resolved against the base URL given to buildRetrofit, and each map entry is sent
	 * as a form field.
	 */
	public interface ReadPush{
		@FormUrlEncoded
		@POST("ihangzhou-web-manage/api/readPush")
		Call<BaseResult> readPush(@FieldMap Map<String, Object> params);
	}
	// Reports the push message opened from the launch intent as read
	private void readPush(String pushid){
		Retrofit retrofit = CommonUtils.buildRetrofit("https://app.example/");
		ReadPush readPush = retrofit.create(ReadPush.class);
		ReadPushParam params = new ReadPushParam();
		params.setPushid(pushid);
		// The sign is set after every other field so the signature computed from the params covers
		// them.
		params.setSign(CommonUtils.getMapParams(params));
		Call<BaseResult> call = readPush.readPush(CommonUtils.getPostMap(params));
		call.enqueue(new retrofit2.Callback<BaseResult>() {
			@Override
			public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
			}

			@Override
			public void onFailure(Call<BaseResult> call, Throwable t) {
			}
		});
	};
	private interface ShareAddLog{
		@FormUrlEncoded
		@POST("ihangzhou-web-manage/api/share/addLog")
		Call<BaseResult> getData(@FieldMap Map<String, Object> params);
	}
	public void addShareLog(int type,String third_id){
		Retrofit retrofit = CommonUtils.buildRetrofit("https://app.example/");
	    ShareAddLog shareAddLog = retrofit.create(ShareAddLog.class);
   		ShareLogParam param = new ShareLogParam();
   		// attend is always "1" and type is sent as its decimal string, for example 3 becomes "3".
   		param.setAttend("1");
   		param.setType(type+"");
   		param.setThird_id(third_id);
		param.setSign(CommonUtils.getMapParams(param));
   		Call<BaseResult> call = shareAddLog.getData(CommonUtils.getPostMap(param));
		call.enqueue(new retrofit2.Callback<BaseResult>() {
			@Override
			public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
				// Retrofit calls onResponse for any HTTP reply, error codes included, so the
				// pending share state is reset whenever the server answers. A network failure
				// leaves it in place.
				AppApplication.contentID = "";
				AppApplication.shareType = -1;
			}

			@Override
			public void onFailure(Call<BaseResult> call, Throwable t) {
			}
		});

	}
}
