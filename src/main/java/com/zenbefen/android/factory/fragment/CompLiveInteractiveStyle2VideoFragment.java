/*
 * Runs a live-channel screen with a video player on top and a tab strip over a pager of child
 * fragments below. On first view creation it builds the player, parses the tab configuration into
 * columns_list, requests the channel details (which set up the player and show either content or a
 * failure view) and requests the notice count, whose reply, success or error, calls initView to
 * build the pager and tab buttons. Tab clicks move the pager, and page changes run changeState,
 * which restyles the buttons and clears the notice badge. Bus events with a matching sign can
 * switch the channel id; getData then refetches details and setChildFragmentParams pushes the new
 * id into the existing child fragments.
 */
package com.zenbefen.android.factory.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenbefen.android.factory.adapter.LiveInteractiveProgramType2Adapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.ComLiveInteractiveChannelBean;
import com.zenbefen.android.factory.bean.LiveBaseBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.bean.VideoRateBean;
import com.zenbefen.android.factory.compLiveInteractivestyle2.R;
import com.zenbefen.android.factory.constants.ComLiveApi;
import com.zenbefen.android.factory.live.interfaces.ComLiveInteractiveListener;
import com.zenbefen.android.factory.parse.LiveInteractiveJsonParse;
import com.zenbefen.android.factory.player.VideoPlayListener;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.player.util.ADJsonUtil;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.SystemBarTintUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.videocache.DownloadManager;
import com.zenbefen.android.factory.views.floatwindow.util.FloatViewUtil;
import com.zenbefen.android.factory.views.tab.FragmentPagerView;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet.ErrorResponseListener;
import com.zenbefen.android.util.HGLNet.SuccessResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CompLiveInteractiveStyle2VideoFragment extends BaseSimpleFragment implements
        ComLiveInteractiveListener, VideoPlayListener {
	/**
	 * Aspect ratio handed to the player; 4:3 holds only until setData copies the server's ratio
	 * from the channel bean.
	 */
	private int ratioWidth = 4;
	private int ratioHeight = 3;
	/**
	 * Passed unchanged to the program fragment both when it is built and when its parameters are
	 * refreshed.
	 */
	private int nowPosition = 0;// 当前回看列表中播放的索引值
	/**
	 * Reset to 0 in setData whenever the loaded channel differs from the stored "live_play_id".
	 */
	private int day = 0;
	private String channel_name = "";
	private String program_name = "";
	private String content_url;
	private FrameLayout pager_layout;
	private DownloadManager downloadmanager;
	/**
	 * Set true in setData when a different channel is loaded; handed to the program fragment.
	 */
	private boolean isFirst;// 是否为第一次进来
	//top tab
	private ArrayList<View> rbtivelist = new ArrayList<View>();
	private LiveInteractiveProgramType2Adapter currentAdapter;
	private String checkedColor;
	private List<LiveBaseBean> channle_list = new ArrayList<>(); // 相关直播列表
	private ArrayList<TagBean> columns_list = new ArrayList<>();

    public CompLiveInteractiveStyle2VideoFragment() {
	}

    public CompLiveInteractiveStyle2VideoFragment(String id_2) {
		this.id_2 = id_2;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The system recreates the fragment through the no-arg constructor, so the channel id is
		// taken from saved state only when no constructor argument supplied it.
		if (savedInstanceState != null && id_2 == null) {
			id_2 = savedInstanceState.getString("id_2");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("id_2", id_2);
	}

	@SuppressLint("SourceLockedOrientationActivity")
	@Override
	protected View getContentView(LayoutInflater inflater) {
		((Activity) mContext).getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 防止屏幕锁屏
		// The view tree and player are built once; later calls reuse mContentView and only detach
		// it from its previous parent, since a View may have only one parent.
		if (mContentView == null) {
			((Activity) mContext)
					.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			mContentView = (RelativeLayout) mLayoutInflater.inflate(R.layout.live_video_interactive2,null);
			assignViews(mContentView);
			
			// The player is created in code and placed inside the layout's container rather than
			// declared in XML.
			live_video_detail_video_layout = VideoPlayer.createVideoPlayer(mContext);
			live_video_video_layout.addView(live_video_detail_video_layout);
			initBaseViews(mContentView);
			// 当打开本地播放相关页面时，如果有浮窗，关闭浮窗
			FloatViewUtil.closeFloatView(mContext);
			live_shareImage_isLogo = ConfigureUtils.getMultiValue(api_data,"live_shareImage_isLogo", "");
			// Selected-tab colour falls back from the module's button colour to the app colour
			// scheme, then to a fixed value; changeState feeds it to Color.parseColor, so it must
			// be a parseable colour string.
			checkedColor = ConfigureUtils.getMultiValue(module_data,"attrs/button_backgroundcolor",ConfigureUtils.getMultiValue(ConfigureUtils.config_map,"attrs/colorScheme", "#ff4c87"));
			// Tapping the failure view retries only the channel request, not the notice request.
			mLoadingFailureLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					getChannelData();
				}

			});
			if (getArguments()!=null){
				// Related live channels passed by the caller are forwarded to the player through
				// setRelateChannleList once channel data arrives.
				channle_list = (List<LiveBaseBean>) getArguments().getSerializable("live_data_list");
			}
			// loadTab must fill columns_list before the notice reply calls initView, which reads
			// it to build pages and buttons.
			loadTab();
			getChannelData();
			getNewNotice();
		}
		ViewGroup mViewGroup = (ViewGroup) mContentView.getParent();
		if (mViewGroup != null) {
			mViewGroup.removeView(mContentView);
		}
		// Paired with the unregister call in onDestroy.
		EventUtil.getInstance().register(this);
		return mContentView;
	}

	private VideoPlayerBase live_video_detail_video_layout;// 视频播放器
	private LinearLayout live_video_video_layout;// 视频播放器容器
	private RelativeLayout main_layout;
	private void assignViews(View view) {
		main_layout = (RelativeLayout) view.findViewById(R.id.main_layout);
		live_video_video_layout = (LinearLayout) view.findViewById(R.id.live_video_detail_video_layout);
        live_video_tag_layout = (LinearLayout) view.findViewById(R.id.live_video_tag_layout);
        pager_layout=(FrameLayout)view.findViewById(R.id.pager_layout);
	}
	@Override
	public void onResume() {
		super.onResume();
        live_video_detail_video_layout.onResume();
        SystemBarTintUtil.StatusBarDarkMode(mActivity);
	}

	@Override
	public void onStop() {
		super.onStop();
        live_video_detail_video_layout.onStop();
	}

	@Override
	public void onPause() {
		super.onPause();
        live_video_detail_video_layout.onPause();
	}

	/**
	 * Fetches how many notices the topic has and decides whether the notice tab shows its badge,
	 * then builds the pager whatever the outcome.
	 */
	private void getNewNotice() {
		String url = ConfigureUtils.getUrl(api_data,
				"live_interactive_new_count")
				+ "&topic_id=" + id_2;
		mDataRequestUtil.request(url, new SuccessResponseListener() {
			@Override
			public void successResponse(String json) {
				if (!Util.isEmpty(json)) {
					try {
						JSONObject obj = new JSONObject(json);
						// Stored in a static so changeState can later save it as the count the
						// user has seen.
						ComLiveApi.LIVE_NOTICE_NUM = ConvertUtils.toInt(JsonUtil
								.parseJsonBykey(obj, "total"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					int sharPreNum =  mSharedPreferenceService.get(
							"LIVE_IINTERACTIVE_NOTICE_NUM", 0);
					// A larger server total than the saved count means new notices: e.g. saved 3,
					// total 5 resets the clicked flag and shows the badge; saved 5, total 5 shows
					// it only if the notice tab has not been opened.
					if (sharPreNum < ComLiveApi.LIVE_NOTICE_NUM) {
						mSharedPreferenceService.put(
								"LIVE_IINTERACTIVE_NOTICE_CLICK",false);
						ComLiveApi.LIVE_NOTICE_SHOW = true;
					} else {
						ComLiveApi.LIVE_NOTICE_SHOW = !mSharedPreferenceService.get(
								"LIVE_IINTERACTIVE_NOTICE_CLICK", false);
					}
				}
				// Reached on any reply, even an empty one or one whose JSON failed to parse, so
				// the pager is always built; on a parse failure the previous static count is
				// compared.
				initView();
			}
		}, new ErrorResponseListener() {
			@Override
			public void errorResponse(String arg0) {
				// The pager is built even when the notice request fails, with whatever badge state
				// is already in the static flag.
				initView();
			}
		});
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		actionBar.setTitle("");
		actionBar.setBackView(R.drawable.nav_back_reversed_selector);
		actionBar.setBackgroundColor(Color.TRANSPARENT);
		actionBar.setHide_actionBar(true);
		actionBar.setVisibility(View.GONE);
		// Share button (menu id 3) is added only when the module's isOpenShare attribute converts
		// to true; onMenuClick maps id 3 to goShare.
		if (ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isOpenShare", "0"), true)) {
			actionBar.addMenu(3,R.drawable.photo_share_selector);
		}
	}

	@Override
	public void onMenuClick(int mid, View v) {
		switch (mid) {
		// Id -2 is the back entry; back() rotates to portrait first when the screen is in
		// landscape.
		case -2: // 返回
			back();
			Util.hideSoftInput(v);
			break;
		case 3: // 分享
			// Empty flag leaves "from_full_video" out of the share bundle, unlike the player's
			// share() path which passes "1".
			goShare("");
			break;
		}
	}

	/**
	 * 标题tab
	 */
	private void setActionBarTab() {
		int count = columns_list.size();
		int margin = Util.toDip(8);
		// Splits the screen width evenly between tabs after two outer margins and one margin
		// between each pair: with WIDTH 1080, margin 24 and five tabs, (1080 - 48 - 96) / 5 = 187
		// px each, rounded down by integer division.
		int width = (Variable.WIDTH - 2 * margin - (count - 1) * margin)/ count;
		for (int i = 0; i < columns_list.size(); i++) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			final View btn = inflater.inflate(R.layout.live_video_interactive2_radiobtn2, null);
			ImageView iv = (ImageView) btn.findViewById(R.id.live_video_interactive3_rbt_img);
			TextView tvTitle = (TextView) btn.findViewById(R.id.live_video_interactive3_rbt_txt);
			ImageView live_tab_lable = (ImageView) btn.findViewById(R.id.live_tab_lable);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, Util.toDip(30));
			params.setMargins(0, 0, margin, 0);
			btn.setLayoutParams(params);
			// The tag carries the column index, which the click handler uses as the pager
			// position; this matches only while every column sign is one initView turns into a
			// page, because unknown signs get a button but no fragment.
			btn.setTag(i);
			tvTitle.setText(columns_list.get(i).getTitle());
			String sign = columns_list.get(i).getSign();
			// Signs outside the five known ones leave this null, so their icon gets no background.
			StateListDrawable stateListDrawable = null;// 设置图标的颜色区分
			if ("program".equals(sign)) {
				stateListDrawable = getSelecorDrawableByRes(
						R.drawable.live_video_interactive3_rbt_program_active,
						R.drawable.live_video_interactive3_rbt_program);
			} else if ("chat".equals(sign)) {
				stateListDrawable = getSelecorDrawableByRes(
						R.drawable.live_video_interactive3_rbt_chat_active,
						R.drawable.live_video_interactive3_rbt_chat);
			} else if ("topic".equals(sign)) {
				stateListDrawable = getSelecorDrawableByRes(
						R.drawable.live_video_interactive3_rbt_theme_active,
						R.drawable.live_video_interactive3_rbt_theme);
			} else if ("impresario".equals(sign)) {
				stateListDrawable = getSelecorDrawableByRes(
						R.drawable.live_video_interactive3_rbt_manager_activce,
						R.drawable.live_video_interactive3_rbt_manager);
			} else if ("notice".equals(sign)) {
				stateListDrawable = getSelecorDrawableByRes(
						R.drawable.live_video_interactive3_rbt_notice_activce,
						R.drawable.live_video_interactive3_rbt_notice);
			}
			// The badge is drawn only on the notice tab and only while the static flag from
			// getNewNotice is set.
			if (TextUtils.equals(sign, "notice")
					&& ComLiveApi.LIVE_NOTICE_SHOW) {
				Util.setVisibility(live_tab_lable, View.VISIBLE);
			} else {
				Util.setVisibility(live_tab_lable, View.GONE);
			}
			iv.setBackgroundDrawable(stateListDrawable);
			btn.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					mPagerView.getViewPager().setCurrentItem((Integer) btn.getTag());
				}
			});
			live_video_tag_layout.addView(btn, i);
			rbtivelist.add(btn);
		}
		// Styles the first tab as selected on build; if that tab is the notice tab this also
		// clears its badge.
		changeState(0);
	}

	/**
	 * 选择器
	 */
	public StateListDrawable getSelecorDrawableByRes(int pressedname,int normalname) {
		return ThemeUtil.getButtonSelector(pressedname, normalname, true);
	}

	/**
	 * Restyles every button for the selected index and, when that column is the notice tab, marks
	 * notices as read.
	 */
	private void changeState(int index) {
		for (int i = 0; i < rbtivelist.size(); i++) {
			if (columns_list != null && columns_list.size() > 0) {
				// Runs inside the button loop, so with the notice tab selected each button's badge
				// is hidden and the read state is written once per button.
				if (columns_list.get(index).getSign().equals("notice")) {
					mSharedPreferenceService.put("LIVE_IINTERACTIVE_NOTICE_CLICK", true);
					ImageView live_tab_lable = (ImageView) rbtivelist.get(i).findViewById(R.id.live_tab_lable);
					live_tab_lable.setVisibility(View.GONE);
					ComLiveApi.LIVE_NOTICE_SHOW = false;
					mSharedPreferenceService.put("LIVE_IINTERACTIVE_NOTICE_CLICK", true);
					// Saving the current total as seen means getNewNotice shows the badge again
					// only if the server total later grows.
					mSharedPreferenceService.put("LIVE_IINTERACTIVE_NOTICE_NUM", ComLiveApi.LIVE_NOTICE_NUM);
				}
			}
			// Selected tab gets white text, a solid fill in checkedColor and a selected icon
			// state; the rest get grey text and a grey outline, both with 5dp corners.
			if (i == index) {
				TextView tvTitle = (TextView) rbtivelist.get(i).findViewById(R.id.live_video_interactive3_rbt_txt);
				tvTitle.setTextColor(Color.parseColor("#ffffff"));
				ThemeUtil.setSolideBg(rbtivelist.get(i),Color.parseColor(checkedColor), Util.toDip(5));
				ImageView iv = (ImageView) rbtivelist.get(i).findViewById(R.id.live_video_interactive3_rbt_img);
				iv.setSelected(true);
			} else {
				TextView tvTitle = (TextView) rbtivelist.get(i).findViewById(R.id.live_video_interactive3_rbt_txt);
				tvTitle.setTextColor(Color.parseColor("#999999"));
				ThemeUtil.setStrokeBg(rbtivelist.get(i),Color.parseColor("#999999"), Util.toDip(5));
				ImageView iv = (ImageView) rbtivelist.get(i).findViewById(R.id.live_video_interactive3_rbt_img);
				iv.setSelected(false);
			}
		}
	}

	private void loadTab() {
		// Config is a comma list of sign=title pairs; the default lists program, chat, impresario,
		// topic and notice in that order, which sets tab and page order.
		String columns = ConfigureUtils.getMultiValue(module_data,"attrs/CompLiveInteractive/liveInteractiveColumnContent","program=节目单,chat=聊天室,impresario=主持人,topic=直播主题,notice=公告");
		String columnsArray[] = columns.split(",");
		for (int i = 0; i < columnsArray.length; i++) {
			String tag[] = columnsArray[i].split("=");
			TagBean bean = new TagBean();
			bean.setSign(tag[0]);
			// A pair without "=" makes tag[1] throw; the empty catch keeps the column with its
			// sign and no title.
			try {
				String title = tag[1];
				// A title written with a leading "@" before the host label has the "@" dropped.
				if (tag[1].equals("@主持人")) {
					title = title.replace("@主持人", "主持人");
				}
				bean.setTitle(title);
			} catch (Exception e) {
			}
			columns_list.add(bean);
		}
	}
	private ComLiveInteractiveStyle2ProgramFragment programFragment;
	private ComLiveInteractiveStyle2ChatFragment chatFragment;
	private ComLiveInteractiveStyle2ChatFragment chat2Fragment;
	private ComLiveInteractiveStyle2DetailFragment detailFragment;
	private CompLiveInteractiveStyle2NoticeFragment noticeFragment;
	private LinearLayout live_video_tag_layout;
	private List<Fragment> views;
	private FragmentPagerView mPagerView;
	/**
	 * Builds one page per known column sign and attaches the pager, then creates the matching tab
	 * buttons.
	 */
	private void initView() {
		// Clearing first keeps a repeated call from stacking a second pager over the first.
		pager_layout.removeAllViews();
		mPagerView = new FragmentPagerView(mContext, R.layout.default_tag_pager_layout, module_data, null);
		mPagerView.setEnablePager(true);
		// The pager's own tab bar is off because setActionBarTab draws the custom buttons in
		// live_video_tag_layout instead.
		mPagerView.enableTabBar(false);
		mPagerView.setPageSelectListener(new OnPageSelectListener() {
			@Override
			public void onPageSelect(int position) {
				Util.hideSoftInput(mPagerView);
				// Swipes and button taps both land here, so button styling and the notice read
				// state follow the current page.
				changeState(position);
			}
		});
		views = new ArrayList<>();
		int count = columns_list.size();
		for (int i = 0; i < count; i++) {
			String disSign = columns_list.get(i).getSign();
			if (TextUtils.equals("program", disSign)) {
				programFragment = new ComLiveInteractiveStyle2ProgramFragment(module_data, channel_name, id_2, nowPosition, isFirst, false, day);
				// The program page reports video and title changes back through
				// ComLiveInteractiveListener (loadVideoHandler, setProgramText, loadVideoUrl).
				programFragment.setLiveInteractiveListener(this);
				views.add(programFragment);
			}else if (TextUtils.equals("chat", disSign)) {
				chatFragment = new ComLiveInteractiveStyle2ChatFragment(module_data, id_2,false,live_video_detail_video_layout,null);
				views.add(chatFragment);
			}else if (TextUtils.equals("impresario", disSign)) {
				// The host tab reuses the chat fragment with its flag set to true; both chat pages
				// get the player instance.
				chat2Fragment = new ComLiveInteractiveStyle2ChatFragment(module_data, id_2,true,live_video_detail_video_layout,null);
				views.add(chat2Fragment);
			}else if (TextUtils.equals("topic", disSign)) {
				detailFragment = new ComLiveInteractiveStyle2DetailFragment(module_data, id_2);
				views.add(detailFragment);
			}else if (TextUtils.equals("notice", disSign)) {
				noticeFragment = new CompLiveInteractiveStyle2NoticeFragment(module_data, id_2);
				views.add(noticeFragment);
			}
		}
		mPagerView.setViews(views, getChildFragmentManager());
		pager_layout.addView(mPagerView);
		setActionBarTab();
	}

	/**
	 * Loads channel details for id_2, shows a progress view over main_layout, and ends with either
	 * content or the failure view.
	 */
	private void getChannelData() {
		if (!Util.isConnected()) {
			// Offline exits with a toast only, leaving whatever view is currently shown.
			showToast(R.string.no_connection, 100);
			return;
		}
		showProgressView(false,main_layout);
		String url = ConfigureUtils.getUrl(api_data, "channel_detail")
			+ "&channel_id=" + id_2+"&ad_group=mobile";
		mDataRequestUtil.request(url, new SuccessResponseListener() {
			@Override
			public void successResponse(String response) {
				if (!Util.isEmpty(response)) {
					try {
						List<ComLiveInteractiveChannelBean> beans = LiveInteractiveJsonParse.getChannelData(response);
						if (beans == null || beans.size() == 0) {
							showLoadingFailureContainer(false,main_layout);
							return;
						}
						// Only the first channel in the reply is used.
						ComLiveInteractiveChannelBean bean = beans.get(0);
						// Must run before the player chain, which reads the ratio, logo and
						// channel name that setData assigns.
						setData(bean,response);
						live_video_detail_video_layout
								.setVideoLayoutBaseData(sign,module_data, ratioWidth, ratioHeight, Variable.WIDTH)
								.showWithActionBar(actionBar)
								.setOnVideoPlayListener(CompLiveInteractiveStyle2VideoFragment.this)
								.setUploadData(true,id_2, channel_name, "", "")//直播上传统计数据
								.displayLogo(logo)
								.setProgramName(channel_name + " " + bean.getCur_program_name())
								.setRelateChannleList(id_2,channle_list)
								.onOrientationPortrait();
						showContentView(false,main_layout);
					} catch (Exception e) {
						showLoadingFailureContainer(false,main_layout);
					}
				} else {
					showLoadingFailureContainer(false,main_layout);
				}
			}
		}, new ErrorResponseListener() {
			@Override
			public void errorResponse(String arg0) {
				if (!Util.isConnected()) {
					// The connection toast appears only when the device is offline; other request
					// errors show just the failure view.
					showToast(R.string.error_connection, 100);
				}
				showLoadingFailureContainer(false,main_layout);
			}
		});
	}
	private String logo;
	private String brief;
	private String live_shareImage_isLogo;
	private String id_2;
	/**
	 * 1、channel_name
	 * 2、program_name
	 * 3、sharemap
	 * @param bean
	 * @param response
	 */
	private Map<String, String> sharemap;
	/**
	 * Copies display and share fields from the channel bean and, for a channel other than the one
	 * stored as "live_play_id", hands the player a fresh live PlayBean with ad data parsed from
	 * the same response.
	 */
	private void setData(ComLiveInteractiveChannelBean bean,String response) {
		channel_name = bean.getName();
		program_name = bean.getCur_program_name();
		sharemap = bean.getShareMap();
		logo = bean.getLogo_square();
		content_url = bean.getContent_url();
		actionBar.setTitle(channel_name);
		ratioWidth=bean.getRatioWidth();
		ratioHeight=bean.getRatioHeight();
		// When ids match, the player is not given a new stream here; only titles, ratio and share
		// fields change.
		if (!this.id_2.equals(mSharedPreferenceService.get("live_play_id", ""))) {
			isFirst = true;
			PlayBean playBean = new PlayBean();
			playBean.setCanplay(true);
			playBean.setLive(true);
			playBean.setM3u8(bean.getM3u8());
			playBean.setId(bean.getId());
			live_video_detail_video_layout.initAdData(ADJsonUtil.parseAdData(response),playBean);
			day = 0;
		}
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Landscape hides the tab pager so the player fills the screen; portrait restores it.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mCanL2R = false;
			live_video_detail_video_layout.onOrientationLandscape();
			pager_layout.setVisibility(View.GONE);
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			mCanL2R = true;
			live_video_detail_video_layout.onOrientationPortrait();
			pager_layout.setVisibility(View.VISIBLE);
		}
	}
	@SuppressLint("SourceLockedOrientationActivity")
	@Override
	public void fullScreen() {
		((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}
	@Override
	public void share() {
		goShare("1");
	}
	/**
	 * Builds the share bundle; full_screen is "1" from the player's share button and empty from
	 * the menu.
	 */
	private void goShare(String full_screen) {
		String text_prefix = ConfigureUtils.getMultiValue(api_data,
				"live_shareCopy_prefix", "");// 前缀
		String text_suffix = ConfigureUtils.getMultiValue(api_data,
				"live_shareCopy_suffix", "");// 后缀

		String title = "直播分享: "
				+ (Util.isEmpty(program_name) ? "" : program_name) + " 正在热播";
		// A configured prefix replaces the whole default title, leaving just the prefix and
		// program name.
		if (!TextUtils.isEmpty(text_prefix)) {
			title = text_prefix
					+ " "
					+ (Util.isEmpty(program_name) ? "" : program_name);
		}
		String link = "";
		// With no default share link, the channel's content_url gets the out-link query appended
		// with "&" if it already has a query, e.g. ".../page?x=1" becomes
		// ".../page?x=1&_hgOutLink=live/livedetail&channel_id=" plus the id, or with "?"
		// otherwise.
		if (TextUtils.isEmpty(Variable.SHARE_Default_Link)) {
			if (!TextUtils.isEmpty(content_url)) {
				if (content_url.contains("?")) {
					link = content_url
							+ "&_hgOutLink=live/livedetail&channel_id=" + id_2;
				} else {
					link = content_url
							+ "?_hgOutLink=live/livedetail&channel_id=" + id_2;
				}
			} else {
				link = Variable.SHARE_URL_DEFAULT;
			}
		} else {
			link = Variable.SHARE_Default_Link + "pages/live/index.html?id="
					+ id_2;
		}

		Bundle bundle = new Bundle();
		bundle.putString("content", brief);
		// A value of "1" for live_shareImage_isLogo leaves the channel logo out of the share
		// image.
		if (!TextUtils.equals("1", live_shareImage_isLogo)) {
			bundle.putString("pic_url", logo);
		}
		bundle.putString("module", "common");
		if (!TextUtils.isEmpty(text_suffix)) {
			bundle.putString("share_from", text_suffix);
		}
		bundle.putString("title", title);
		bundle.putString("content_url", link);
		if (!TextUtils.isEmpty(full_screen)) {
			bundle.putString("from_full_video", full_screen);
		}
		Go2Util.goShareActivity(mContext, sign, bundle, sharemap);
	}
	@Override
	public void comment() {
	}
	@Override
	public void left2Right() {
	}

	@Override
	public void loadVideoHandler(String url, String streamId,ArrayList<VideoRateBean> multiRates) {
		// Switches the stream while reusing the ad data the player already holds.
		live_video_detail_video_layout.initAdData(live_video_detail_video_layout.getAdbasebean(),url);
	}
	
	@Override
	public void loadVideoHandler(PlayBean playbean) {
		live_video_detail_video_layout.initAdData(live_video_detail_video_layout.getAdbasebean(),playbean);
	}
	@Override
	public void setProgramText(String channel_name_,String program_name_) {
		channel_name = channel_name_;
		program_name = program_name_;
		actionBar.setTitle(channel_name_);
		live_video_detail_video_layout.setProgramName(channel_name_ + " " + program_name_);
	}
	@Override
	public void onDetach() {
		live_video_detail_video_layout.onDestroy();
		super.onDetach();
	}
	@SuppressLint("SourceLockedOrientationActivity")
	@Override
	public void back() {
		// In landscape, back rotates to portrait instead of leaving the screen.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			goBack();
		}
	}
	@Override
	public void loadVideoUrl(String url) {
		// Empty URLs are ignored so the current stream keeps playing.
		if (TextUtils.isEmpty(url)) {
			return;
		}
		live_video_detail_video_layout.setVideoUrl(url);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		live_video_detail_video_layout.onDestroy();
		EventUtil.getInstance().unregister(this);
	}
	@Override
	protected boolean isBelowActionBar() {
		return false;
	}
	@Override
	public void onEventMainThread(EventBean event) {
		// Only events carrying an object and tagged with this module's sign are handled.
		if (event.object != null && sign.equals(event.sign)) {
			super.onEventMainThread(event);
			if (event.action.equals("refreshDrama")) {
				// Hands the programme list adapter to the player so it can be shown there.
				LiveInteractiveProgramType2Adapter adapter = (LiveInteractiveProgramType2Adapter)event. object;
				live_video_detail_video_layout.setDramaAdapter(adapter);
			}
			if (event.action.equals("video_change_list_action")) {
				LiveBaseBean bean = (LiveBaseBean) event.object;
				if (bean==null){
					return;
				}
				// The id is switched before either branch, so an audio-only channel opened
				// elsewhere still leaves this screen on the new id.
				this.id_2 = bean.getId();
				// Audio-only channels open through Go2Util.goLiveInteractive; others reload in
				// place through getData.
				if (TextUtils.equals("1", bean.getAudio_only())) {
					Map<String, String> map = new HashMap<>();
					map.put("id", bean.getId());
					map.put("isAudio", bean.getAudio_only());
					Go2Util.goLiveInteractive(mContext, sign, map, null, bean
							.getOutlink());
				} else {
					getData();
				}
			}
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Keeps the first granted screen-capture intent in shared static fields; later grants are
		// ignored while one is held.
		if (requestCode == Variable.REQUEST_MEDIA_PROJECTION&& resultCode == Activity.RESULT_OK) {
			if (Variable.CAPTUREINTENT == null) {
				Variable.CAPTUREINTENT = data;
				Variable.CAPTURERESULT = resultCode;
				mSharedPreferenceService.put("screenpermission", true);
			}
		}
	}
	@Override
	public void finish() {
	}

	/**
	 * Refetches channel details after a channel switch without progress or failure views; unlike
	 * getChannelData it skips related-channel and upload setup and uses setVideoLayout.
	 */
	private void getData() {
		String url = ConfigureUtils.getUrl(api_data, "channel_detail")+ "&channel_id=" + id_2+"&ad_group=mobile";
		mDataRequestUtil.request(url, new SuccessResponseListener() {
			@Override
			public void successResponse(String response) {
				if (!Util.isEmpty(response)) {
					try {
						List<ComLiveInteractiveChannelBean> beans = LiveInteractiveJsonParse.getChannelData(response);
						if (beans == null || beans.size() == 0) {
							// An empty or failed reply leaves the screen on the previous channel's
							// content.
							return;
						}
						ComLiveInteractiveChannelBean bean = beans.get(0);
						setData(bean,response);
						live_video_detail_video_layout
								.setVideoLayoutBaseData(sign,module_data, ratioWidth, ratioHeight, Variable.WIDTH)
								.showWithActionBar(actionBar)
								.setOnVideoPlayListener(CompLiveInteractiveStyle2VideoFragment.this)
								.displayLogo(logo)
								.setProgramName(channel_name + " " + bean.getCur_program_name())
								.setVideoLayout();
						// Runs after setData so the child pages get the new id and the refreshed
						// name, isFirst and day values.
						setChildFragmentParams();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}, null);
	}

	/**
	 * Only pages that initView built are non-null, so columns missing from the configuration are
	 * skipped.
	 */
	private void setChildFragmentParams(){
		if (programFragment!=null){
			programFragment.setliveProgramParams(channel_name,id_2,nowPosition,isFirst,false,day);
		}
		if (chatFragment!=null){
			chatFragment.setLiveChatParams(id_2,false);
		}
		if (chat2Fragment!=null){
			chat2Fragment.setLiveChatParams(id_2,true);
		}
		if (detailFragment!=null){
			detailFragment.setDetailParams(id_2);
		}
		if (noticeFragment!=null){
			noticeFragment.setNoticeParams(id_2);
		}
	}
}
