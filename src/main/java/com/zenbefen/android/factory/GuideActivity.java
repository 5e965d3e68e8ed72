/*
 * Runs the guide shown before the main screen. If the raw resource guide_video exists, the guide
 * plays it full screen and moves on when it ends. Otherwise it pages through the configured asset
 * images in a ViewPager. The user leaves by tapping the jump icon, tapping the last image, or by
 * the base class's right-to-left gesture, which mCanR2L marks as allowed only on the last page.
 * Every exit goes through go2Main, which may require login first and then opens the configured
 * main activity or switches care mode.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.compwidget.R;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.ui.util.ReflectResourceUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;

import java.util.List;

public class GuideActivity extends BaseSimpleActivity {

	private ViewPager mViewPager;

	private ImageView mJumpIv;

	private LayoutInflater mInflater;

	/**
	 * When true, going back also runs go2Main before the default back handling.
	 */
	private boolean isGoDetail=false;

	private VideoView videoView;
	private String videoUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);
		actionBar.setHide_actionBar(true);
		actionBar.setVisibility(View.GONE);
		mInflater = mLayoutInflater;

		int videoId = ReflectResourceUtil.getRawId(mContext,"guide_video");
		// A lookup result of 0 means there is no video. The early return also skips reading
		// isGoDetail, so it stays false in video mode.
		if(videoId != 0){
			videoUri = "android.resource://" + this.getPackageName() + "/" + videoId;//本地视频资源地址
			initVideoGuide();
			return;
		}
		
		guidesPicPath = ConfigureUtils.getGuidePicPath();

		// With no guide images, the screen goes straight on; isGoDetail is still read below.
		if (guidesPicPath.size() == 0) {
			go2Main();
		} else {
			initView();
			setListener();
		}
		if (getIntent() != null) {
			isGoDetail = getIntent().getBooleanExtra("isGoDetail", false);
		}
	}

	private void initVideoGuide(){
		mJumpIv = (ImageView) findViewById(R.id.jump_iv);

		videoView = findViewById(R.id.video_view);
		videoView.setVideoURI(Uri.parse(videoUri));
		videoView.start();
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				go2Main();
			}
		});
		// The jump icon is hidden during the video, so the guide ends only when playback
		// completes.
		Util.setVisibility(mJumpIv, View.GONE);
	}

	private List<String> guidesPicPath;
	private void initView() {
		// onPageSelected does not fire for the first page, so a single image must enable the
		// swipe-out here.
		mCanR2L = (guidesPicPath.size()-1)==0? true: false;

		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mJumpIv = (ImageView) findViewById(R.id.jump_iv);

		// 加入引导图片
		mViewPager.setAdapter(new GuideViewPagerAdapter());
	}

	private void setListener() {
		mJumpIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				go2Main();
			}
		});
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// With three images, only position 2 sets the flag true; swiping back to 0 or 1
				// clears it.
				mCanR2L = (position==guidesPicPath.size()-1)? true: false;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

	}

	@Override
	public void right2Left() {
		go2Main();
	}

	@Override
	public void left2Right() {
	}
	
	@Override
	public void goBack() {
		if (isGoDetail) {
			go2Main();
		}
		super.goBack();
	}

	private void go2Main() {
		// When the startAppLoginFirst config value is "1" and no user is logged in, login comes
		// first. Success opens the main screen, while cancelling only closes the guide.
		if(TextUtils.equals("1", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/startAppLoginFirst","")) && !MemberManager.isUserLogin()){
			LoginUtil.getInstance(mContext).goLogin("sign", getClass().getName(), new ILoginListener() {
				@Override
				public void onLoginSuccess(Context mContext)
				{
					goMainActivity();
					finish();
				}
				@Override
				public void onLoginCancel(Context mContext) {
					finish();
				}
			});
		}else{
			goMainActivity();
			finish();
		}
	}

	private void	goMainActivity(){
		// In care mode, ThemeUtil.switchCareMode is called instead of starting the main activity
		// directly.
		if (ThemeUtil.checkCareMode(mContext)){//关怀模式
			ThemeUtil.switchCareMode(mContext,false);
		} else {
			Intent intent = new Intent();
			intent.setClass(mContext, ConfigureUtils.getMainActivity());
			startActivity(intent);
			overridePendingTransition(R.anim.anim_welcome_in, R.anim.anim_welcome_out);
		}
	}

	private class GuideViewPagerAdapter extends PagerAdapter {

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			((ViewPager) container).removeView((View) object);
		}

		@Override
		public int getCount() {
			return guidesPicPath.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// Each page inflates its own view and loads the image at its asset path. Only the last
			// page gets a tap handler that leaves the guide.
			View view=mInflater.inflate(R.layout.guide_img, null);
			ImageView guide_pager_img = view.findViewById(R.id.guide_pager_img);
			ThemeUtil.setAssetsDrawable(mContext,guide_pager_img,guidesPicPath.get(position),0);

			if (position == guidesPicPath.size() - 1) {
				guide_pager_img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						go2Main();
					}
				});
			}
			((ViewPager) container).addView(view, 0);
			return view;
		}

		@Override
		public boolean isViewFromObject(View collection, Object view) {
			return collection == view;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the ViewPager treat every page as changed and rebuild it after a
			// data-set change.
			return POSITION_NONE;
		}
	}

}
