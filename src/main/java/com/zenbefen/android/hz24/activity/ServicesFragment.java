/*
 * Shows a grid of service icons, sizes each icon as a square that is a quarter of the screen width
 * less a margin, and routes taps to other screens. onCreateView inflates the layout, then findView
 * looks up the fourteen icons and sizes them, then addListener attaches one shared ImageListener.
 * findView must run before addListener, because the listener is set on the fields that findView
 * fills. ImageListener either opens LiveVedioActivity with a web address in the "vedio_url_myhelp"
 * extra or starts a dedicated activity directly.
 */
package com.zenbefen.android.hz24.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyterel.lib.util.DensityUtils;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.bus.activity.BusActivity;
import com.zenbefen.android.hz24.common.Settings;

/**
 * 
 * @desc 服务部分的显示
 */
public class ServicesFragment extends Fragment {
	/**
	 * Root view inflated in onCreateView; findView reads every icon from it, so it must be
	 * assigned first.
	 */
	private View mServicesView;
	private ImageView mParking;// 停车图标
	private ImageView mBus;// 公交查询图标
	private ImageView mBicyle;// 公共自行车
	private ImageView mTrain;// 火车信息
	private ImageView mPerform;// 演出票务
	private ImageView mRegister;// 预约挂号
	private ImageView mSearch;// 就诊信息查询
	private ImageView mCoup;// 优惠券
	private ImageView mHelp;// 帮助
	private ImageView mCustomizedBus;//定制公交
	private ImageView mRoadInfor;//路况信息
	private ImageView mWatchTv;//看电视
	private ImageView mSoundVideo;//音视频直播
	private ImageView mDidi;//打车

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		mServicesView = inflater.inflate(R.layout.services_layout, container, false);
		findView();
		addListener();
		return mServicesView;
	}

	/**
	 * 
	 * @desc 找到图标
	 */
	public void findView() {
		mParking = (ImageView) mServicesView.findViewById(R.id.parking_image);
		mBus = (ImageView) mServicesView.findViewById(R.id.bus_image);
		mBicyle = (ImageView) mServicesView.findViewById(R.id.bicyle_image);
		mTrain = (ImageView) mServicesView.findViewById(R.id.train_image);
		mPerform = (ImageView) mServicesView.findViewById(R.id.perform_image);
		mRegister = (ImageView) mServicesView.findViewById(R.id.register_image);
		mSearch = (ImageView) mServicesView.findViewById(R.id.search_image);
		mCoup = (ImageView) mServicesView.findViewById(R.id.coup_image);
		mHelp = (ImageView) mServicesView.findViewById(R.id.help_image);
		mCustomizedBus = (ImageView) mServicesView.findViewById(R.id.bus_customized_image);
		mRoadInfor = (ImageView) mServicesView.findViewById(R.id.bus_road_infor);
		mWatchTv = (ImageView) mServicesView.findViewById(R.id.bus_watch_tv);
		mSoundVideo = (ImageView) mServicesView.findViewById(R.id.sound_video);
		mDidi = (ImageView) mServicesView.findViewById(R.id.didi_image);
		
		// One LayoutParams object is shared by all fourteen icons, so they all get the same width
		// and height.
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The width constructor argument is overwritten here. Example: with DISPLAY_WIDTH 1080 and
		// 40dp equal to 120px on a 3x-density screen, each icon is (1080 - 120) / 4 = 240px;
		// integer division drops any remainder.
		lp1.width = (Settings.DISPLAY_WIDTH - DensityUtils.dp2px(getActivity(), 40f)) / 4;
		// Height copies width so each icon is square.
		lp1.height = lp1.width;
		mParking.setLayoutParams(lp1);
		mBus.setLayoutParams(lp1);
		mBicyle.setLayoutParams(lp1);
		mTrain.setLayoutParams(lp1);
		mPerform.setLayoutParams(lp1);
		mRegister.setLayoutParams(lp1);
		mSearch.setLayoutParams(lp1);
		mCoup.setLayoutParams(lp1);
		mHelp.setLayoutParams(lp1);
		mCustomizedBus.setLayoutParams(lp1);
		mRoadInfor.setLayoutParams(lp1);
		mWatchTv.setLayoutParams(lp1);
		mSoundVideo.setLayoutParams(lp1);
		mDidi.setLayoutParams(lp1);
	}

	/**
	 * 
	 * @desc 添加图标的监听器
	 */
	public void addListener() {
		// A single listener instance serves every icon and tells them apart by view id in onClick.
		ImageListener listener = new ImageListener();
		mParking.setOnClickListener(listener);
		mBus.setOnClickListener(listener);
		mBicyle.setOnClickListener(listener);
		mTrain.setOnClickListener(listener);
		mPerform.setOnClickListener(listener);
		mRegister.setOnClickListener(listener);
		mSearch.setOnClickListener(listener);
		mCoup.setOnClickListener(listener);
		mHelp.setOnClickListener(listener);
		mCustomizedBus.setOnClickListener(listener);
		mRoadInfor.setOnClickListener(listener);
		mWatchTv.setOnClickListener(listener);
		mSoundVideo.setOnClickListener(listener);
		mDidi.setOnClickListener(listener);
	}

	/**
	 * 
	 * @desc 图标的监听器
	 */
	public class ImageListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Built up front for the web-page cases; cases that open their own activity return
			// early and leave this intent unused.
			Intent intent = new Intent(getActivity(), LiveVedioActivity.class);
			// An id that matches no case falls to default and still launches LiveVedioActivity,
			// with no url extra.
			switch (v.getId()) {
			case R.id.parking_image:
				intent.putExtra("vedio_url_myhelp", "http://www.cityportal.example/ahz/traffic/parking/");
				break;
			case R.id.bus_image:
				intent.putExtra("vedio_url_myhelp", "http://www.cityportal.example/ahz/traffic/bus/");
				break;
			case R.id.bicyle_image:
				intent.putExtra("vedio_url_myhelp", "http://www.cityportal.example/ahz/traffic/bike/");
				break;
			case R.id.train_image:
				intent.putExtra("vedio_url_myhelp", "http://www.cityportal.example/ahz/traffic/train/");
				break;
			case R.id.perform_image:
				intent.putExtra("vedio_url_myhelp", "http://www.cityportal.example/ahz/show/booking/");
				break;
			case R.id.register_image:
				intent.putExtra("vedio_url_myhelp", "http://www.cityportal.example/ahz/hospital/booking/");
				break;
			case R.id.search_image:
				intent.putExtra("vedio_url_myhelp", "http://www.cityportal.example/ahz/hospital/depart/");
				break;
			case R.id.coup_image:
				intent.putExtra("vedio_url_myhelp", "http://ww2.tvportal.example/coupon/");
				break;
			case R.id.help_image:
				// Uses return instead of break to skip the shared startActivity at the end, which
				// would otherwise also open LiveVedioActivity.
				startActivity(new Intent(getActivity(), HelpActivity.class));
				return;
			case R.id.bus_customized_image:
				startActivity(new Intent(getActivity(), BusActivity.class));
				return;
			case R.id.bus_road_infor:
				startActivity(new Intent(getActivity(), RoadInfoActivity.class));
				return;
			case R.id.bus_watch_tv:
				// The TV icon and the sound_video icon both open LiveActivity.
				startActivity(new Intent(getActivity(), LiveActivity.class));
				return;
			case R.id.sound_video:
				startActivity(new Intent(getActivity(), LiveActivity.class));
				return;
			case R.id.didi_image:
				intent.putExtra("vedio_url_myhelp", "http://www.cityportal.example/ahz/traffic/taxi/");
				break;

			default:
				break;
			}
			// Reached only by the web-page cases and by default.
			getActivity().startActivity(intent);
		}

	}
}
