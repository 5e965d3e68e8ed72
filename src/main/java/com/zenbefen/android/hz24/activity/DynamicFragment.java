/*
 * Builds the home feed of a host MenuActivity: a headline carousel, two banner ads, a service
 * grid, an emergency block, a live block and a list of news cards, each sending a tap to the
 * screen its type field selects. doReQuest starts three background requests that fill these
 * sections. Each successful result is saved as JSON in the shared preferences, and getShareData
 * reads those saves back when the view is created, so the last content shows before the network
 * answers. The three tasks share the pull-to-refresh view and clear their own task field when
 * done, and the last one to finish ends the refresh. Scanned QR codes come back through
 * onActivityResult and start one of two scan tasks.
 */
package com.zenbefen.android.hz24.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.mobstat.StatService;
import com.cyterel.lib.communication.http.JSONAccessor;
import com.cyterel.lib.listview.PullToRefreshBase;
import com.cyterel.lib.listview.PullToRefreshScrollView;
import com.cyterel.lib.util.DensityUtils;
import com.google.gson.Gson;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.civiccenter.AffairsListActivity;
import com.zenbefen.android.hz24.activity.civiccenter.CivicCenterActivity;
import com.zenbefen.android.hz24.activity.civiccenter.ServiceDetailActivity;
import com.zenbefen.android.hz24.bus.activity.BusActivity;
import com.zenbefen.android.hz24.common.Settings;
import com.zenbefen.android.hz24.data.AdvertisementVo;
import com.zenbefen.android.hz24.data.NewsCardVo;
import com.zenbefen.android.hz24.data.NewsData;
import com.zenbefen.android.hz24.listener.OnMyPageChangeListener;
import com.zenbefen.android.hz24.net.data.BarcodeResult;
import com.zenbefen.android.hz24.net.data.BaseParam;
import com.zenbefen.android.hz24.net.data.BaseResult;
import com.zenbefen.android.hz24.net.data.GetADDataResult;
import com.zenbefen.android.hz24.net.data.GetDynamicResult;
import com.zenbefen.android.hz24.net.data.GetServiceDataResult;
import com.zenbefen.android.hz24.net.data.MyParam;
import com.zenbefen.android.hz24.net.data.VersionResult;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.IndicateImageUtilLj;
import com.zenbefen.android.hz24.util.LinearListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Inner adapters and tasks read and write the fields below directly. Replacing a list and
 * notifying its adapter therefore has to happen on the main thread, which is where the tasks do
 * it, in onPostExecute.
 */
public class DynamicFragment extends BaseFragment {
	private ImageView pakeGaver;

	private RelativeLayout emergencyRl;
	/**
	 * Overlay behind the emergency block. Its tint comes from the emergency colour flag: 0 picks
	 * one tint and any other value picks the second.
	 */
	private View emergencyBgColor;

	private ImageView emergencyImage;
	private TextView emergencyTitle;
	private TextView emergencySignName;
	private TextView emergencyTime;
	/**
	 * Emergency item now on screen, read by the emergency click listener to pick a target. It
	 * stays null until cached or fetched data brings one, and the listener does nothing while it
	 * is null.
	 */
	private GetDynamicResult.Emergency emergencyData;

	private RelativeLayout live_layout;
	private ImageView live_pic;
	private TextView live_title;
	private TextView live_time;
	private TextView liveSignName;
	/**
	 * Live item now on screen. The live click listener reads its id when tapped.
	 */
	private GetDynamicResult.LiveInfo liveinfo;

	/**
	 * These task fields also act as completion flags. Each task's stop() sets its own field to
	 * null, and every task checks the other two fields to tell whether it is the last to finish.
	 */
	private GetDynamicTask mGetDynamicTask;
	private GetServiceTask mGetServiceTask;
	private GetAddTask mGetAddTask;

	private LocationClient mLocationClient = null;

	/**
	 * Also used as the context for intents and dialogs, and for the module switches the emergency
	 * and ad handlers ask for.
	 */
	private MenuActivity mMenuActivity;// Activity的实例
	/**
	 * Preferences file that keeps the cached JSON of the three home-page responses under the
	 * PREFS_KEY_ADD, PREFS_KEY_HOME_SERVICE and PREFS_KEY_DYNAMIC keys.
	 */
	private SharedPreferences mPreferences;

	private TextView mColumnView;

	private TextView mMoreNewsBtn;

	private ImageView mActivityLeftPic;

	private ImageView mActivityRightPic;

	/**
	 * Column name from the latest dynamic response. It is only replaced when the response carries
	 * a non-empty name.
	 */
	private String mColumnName = "";

	/**
	 * All news from the latest dynamic response that had a news list. initDyanmicContent splits it
	 * into mNewsType1 and mNewsType3, and findNewsData searches it.
	 */
	private List<NewsData> mNewsDatas = new ArrayList<NewsData>();

	/**
	 * Headlines (newstype 1 or 5) for the carousel. Carousel pages map onto this list by position
	 * modulo its size.
	 */
	private List<NewsData> mNewsType1 = new ArrayList<NewsData>();

	/**
	 * News of newstype 3, the data behind InfoListAdapter.
	 */
	private List<NewsData> mNewsType3 = new ArrayList<NewsData>();

	/**
	 * Service entries for the grid. The field is null until a response or cache with a non-empty
	 * list arrives, and ColumnAdapter reports zero items until then.
	 */
	private List<AdvertisementVo> mAdvertisementVos;

	private LinearListView mNewsLayout;

	private GridView mColumnGv;

	private ColumnAdapter mColumnAdapter;

	private CheckVersionTask mCheckVersionTask;

	private AppApplication mAppApplication;

	private LinearLayout mWeLi;

	private int type; // type = 0 代表收起，type = 1 代表展开

	private ImageView ivup;

    /**
     * Card groups from the dynamic response. dealNewsData flattens them into myNewsList.
     */
    private List<NewsCardVo> allGetList = new ArrayList<NewsCardVo>();


	/**
	 * Flattened card rows shown by InfomationsAdapter: one entry per row, each carrying its row
	 * type from 1 to 5.
	 */
	private List<NewsCardVo.MyNewsInfoVo> myNewsList = new ArrayList<NewsCardVo.MyNewsInfoVo>();

	private InfomationsAdapter myNewAdapter;

	private List<NewsCardVo.NewsListThridVo> newsItemList = new ArrayList<NewsCardVo.NewsListThridVo>();

	private int hour;

	private RelativeLayout mClickLi;

	private InfoListAdapter mInfoListAdapter;

	private RelativeLayout mHeadlineNews;

    private TextView mTopNewsTitle;

    private TextView mTopNewsSubTitle;

	private ViewPager mImageVp;

	private LinearLayout mGetMoreNewsBtn;

	private LinearLayout mPointContainLi;
	/**
	 * Helper built on the carousel pager and its point container. It moves the dots when pages
	 * change.
	 */
	private IndicateImageUtilLj indicateImage;
	private PullToRefreshScrollView mPullToRefreshScrollView;
    private ImageView rq_scan;// 二维码
	/**
	 * State value taken from an activity QR code by getStateIp. AfaterCaptureTask sends it from
	 * its background thread.
	 */
	private String machine_ip;
	private ImageView xiuxiuxiu;

	/**
	 * Casts the host to MenuActivity, so this fragment can only be attached to that activity. The
	 * application object and the PrefsFile preferences are taken from the host before any view is
	 * built.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mMenuActivity = (MenuActivity) activity;
		this.mAppApplication = (AppApplication) mMenuActivity.getApplication();
		this.mPreferences = mMenuActivity.getSharedPreferences("PrefsFile",Context.MODE_PRIVATE);
	}

	/**
	 * Order matters: views are found first, then listeners are attached, then cached content is
	 * shown, and only then is the scroll view put into its refreshing state. The network requests
	 * run from the pull-down listener, which calls doReQuest.
	 */
	@Override
	public View onInitView(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.dynamic_layout, container, false);
		findViews(view);
		addListeners();
		getShareData();
		// Cached content is already on screen here, so the refresh runs over it rather than over
		// an empty layout.
		mPullToRefreshScrollView.setRefreshing();
		return view;
	}

	/**
	 * Looks up every view of dynamic_layout and creates the adapters and the indicator helper. It
	 * must run before addListeners and getShareData, which both use these fields.
	 */
	private void findViews(View v) {
		emergencyBgColor = v.findViewById(R.id.view_shadow);
		xiuxiuxiu = (ImageView) v.findViewById(R.id.xiuxiuxiu);
		rq_scan = (ImageView) v.findViewById(R.id.rq_scan);

		ivup = (ImageView)v.findViewById(R.id.iv_up);
		mWeLi = (LinearLayout) v.findViewById(R.id.li_1);
		mClickLi = (RelativeLayout) v.findViewById(R.id.li_click);
		mColumnGv = (GridView) v.findViewById(R.id.gv_column);
		mPullToRefreshScrollView = (PullToRefreshScrollView) v.findViewById(R.id.sv_pull);
		// Only pulling down from the top is enabled, and the pull-up callback is left empty.
		mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		mHeadlineNews = (RelativeLayout) v.findViewById(R.id.headline_news);
		// Gives the headline area a 16:9 shape based on the screen width. For example, 1080 px
		// wide gives 1080 * 9 / 16 = 607 px high after integer division. The carousel pages reuse
		// this height for their images.
		mHeadlineNews.getLayoutParams().height = Settings.DISPLAY_WIDTH * 9 / 16;
		mImageVp = (ViewPager) v.findViewById(R.id.vp_image);
        mTopNewsTitle =  (TextView)v.findViewById(R.id.tv_top_title);
        mTopNewsSubTitle = (TextView)v.findViewById(R.id.tv_sub_top_title);
        mPointContainLi = (LinearLayout)v.findViewById(R.id.li_point_contain);

		mActivityLeftPic = (ImageView) v.findViewById(R.id.activity_left_pic);
		mActivityRightPic = (ImageView) v.findViewById(R.id.activity_right_pic);
		pakeGaver = (ImageView) v.findViewById(R.id.pocket_government);

		this.mColumnView = (TextView) v.findViewById(R.id.dynamic_cloumn_name);

		this.mMoreNewsBtn = (TextView) v.findViewById(R.id.more_news_btn);

		this.mNewsLayout = (LinearListView) v.findViewById(R.id.news_layout);

		this.mGetMoreNewsBtn = (LinearLayout) v.findViewById(R.id.li_more);

		// ===========紧急===========
		emergencySignName = (TextView) v.findViewById(R.id.emergency_sign_icon);
		emergencyImage = (ImageView) v.findViewById(R.id.emergency_image);
		emergencyTitle = (TextView) v.findViewById(R.id.emergency_title);
		emergencyTime = (TextView) v.findViewById(R.id.emergency_time);
		emergencyRl = (RelativeLayout) v.findViewById(R.id.emergency_layout);
		// ===========直播===========
		live_layout = (RelativeLayout) v.findViewById(R.id.live_layout);
		live_pic = (ImageView) v.findViewById(R.id.live_pic);
		live_title = (TextView) v.findViewById(R.id.live_title);
		live_time = (TextView) v.findViewById(R.id.live_time);
		liveSignName = (TextView) v.findViewById(R.id.live_sign_icon);
		// Adapters are attached before any data exists. They read the shared lists when asked, so
		// a later notifyDataSetChanged is enough to refresh them.
		mColumnAdapter = new ColumnAdapter();
		mColumnGv.setAdapter(mColumnAdapter);
		myNewAdapter = new InfomationsAdapter();
		mNewsLayout.setAdapter(myNewAdapter);
		// The indicator helper needs both the pager and its point container, so it is built only
		// after both are found.
		indicateImage = new IndicateImageUtilLj(mMenuActivity, mImageVp,mPointContainLi);
	}

	/**
	 * Attaches every click, page and refresh listener. The handlers read fields such as
	 * emergencyData, liveinfo and myNewsList when tapped, so they act on whatever data was loaded
	 * last.
	 */
	private void addListeners() {
		pakeGaver.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(mMenuActivity,
						CivicCenterActivity.class));
			}
		});

		xiuxiuxiu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(mMenuActivity,XiuxiuxiuActivity.class);
				startActivity(i);
			}
		});
		rq_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				// Scanning needs a logged-in user. A null or empty user id opens LoginActivity
				// instead.
				if (AppApplication.mUserInfo.getUserid() != null
						&& !AppApplication.mUserInfo.getUserid().equals("")) {//判断是否登陆
					String permName = "android.permission.CAMERA";  //是否有相机权限
					String pkgName =AppApplication.myAppLication.getPackageName();
					// A result of 0 is PackageManager.PERMISSION_GRANTED. Any other value shows a
					// toast and does not ask for the permission.
					int reslut = AppApplication.myAppLication.getPackageManager().checkPermission(permName,pkgName);//检测权限
					if (reslut == 0) { //获取到权限，作相应处理（调用);

						// Request code 1 is not checked when the scan returns; onActivityResult
						// branches only on the result code set by the capture screen.
						startActivityForResult(new Intent(getActivity(),CaptureActivity.class), 1);//扫二维码
					} else {
						//没有获得权限，相应处理和提示;
						Toast.makeText(getActivity(),"需要摄像头权限",Toast.LENGTH_SHORT).show();
					}
				} else {
					startActivity(new Intent(getActivity(),LoginActivity.class));
				}
            }
        });

		// 点击紧急事件
		emergencyRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The emergency type selects the target. 1 opens the news detail by news_id. 0 and
				// 3 hand the content to the host and switch to the life module. 2 treats the
				// content as a web address. Other values do nothing.
				if (emergencyData != null) {
					if (emergencyData.getType() == 1) {
						Intent mIntent = new Intent(mMenuActivity, InformationDetailActivity.class);
						// The id is passed as a string, in the same form the card rows use for
						// EXTRA_COMMENT_ID.
						mIntent.putExtra("EXTRA_COMMENT_ID",emergencyData.getNews_id() + "");
						startActivity(mIntent);
					} else if (emergencyData.getType() == 0) {
						mMenuActivity.setDataToFragment(emergencyData.getContent());
						mMenuActivity.switchModule(R.id.module_life,R.id.module_mine, "");
					} else if (emergencyData.getType() == 2) {
						String url = emergencyData.getContent();
						// Addresses that need login get the user id appended as a userid query
						// parameter. Without a user id, need_login == 1 sends the user to the
						// login screen; otherwise the bare address opens.
						if (CommonUtils.isNeedLoginUrl(url)) {
							if (!TextUtils
									.isEmpty(AppApplication.mUserInfo
											.getUserid())) {

								url = emergencyData.getContent() + "?userid="
										+ AppApplication.mUserInfo.getUserid();
								Intent intent = new Intent(mMenuActivity,
										WebViewActivity.class);
								intent.putExtra("vedio_url_myhelp", url);
								startActivity(intent);
							} else {
								if (emergencyData.getNeed_login() == 1) {
									startActivity(new Intent(mMenuActivity,
											LoginActivity.class));
								} else {
									Intent intent = new Intent(mMenuActivity,
											WebViewActivity.class);
									intent.putExtra("vedio_url_myhelp", url);
									startActivity(intent);
								}
							}
						} else {
							Intent intent = new Intent(mMenuActivity,
									WebViewActivity.class);
							intent.putExtra("vedio_url_myhelp", url);
							startActivity(intent);
						}
					} else if (emergencyData.getType() == 3) {
						mMenuActivity.setDataToFragment(emergencyData.getContent());
						mMenuActivity.switchModule(R.id.module_life,R.id.module_mine, "");
					}
				}
			}
		});
		// 点击直播
		live_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The zb extra is true only when the badge text equals the default live label,
				// which the cached path also shows when the item has no superscript.
				startActivity(new Intent(mMenuActivity, LiveHZActivity.class)
						.putExtra("liveId", liveinfo.getId())
						.putExtra("zb",
								liveSignName.getText().toString().trim()
										.equals("直播")));
			}
		});

		mClickLi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles between the collapsed grid (at most four services) and the expanded one.
				// ColumnAdapter.getCount reads type, so notifying the adapter is what resizes the
				// grid.
				if (type == 0) {
					type = 1;
					ivup.setImageResource(R.drawable.dy_up_icon);
					mColumnAdapter.notifyDataSetChanged();
				} else {
					type = 0;
					ivup.setImageResource(R.drawable.dy_down_icon);
					mColumnAdapter.notifyDataSetChanged();
				}
			}
		});

		mImageVp.setOnPageChangeListener(new OnMyPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Moves the indicator dot, then shows the title of this page's headline. Taking
				// the position modulo the size maps the large virtual page range back onto the
				// list; for example, page 7 with three headlines shows headline 1. The list is
				// non-empty whenever an adapter is set, because initDyanmicContent removes the
				// adapter when the list is empty.
				indicateImage.onPagerSelected(position);
                // 页码对头条数量取余，得到对应的新闻
                NewsData newsData = mNewsType1.get(position % mNewsType1.size());
                if(newsData != null){
                    mTopNewsSubTitle.setText(newsData.getTitle());
                }

			}
		});

		//下拉刷新监听
		mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>(){

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Stamps the refresh header with the current date and time before starting the
				// three requests.
				String label = DateUtils.formatDateTime(mMenuActivity, System.currentTimeMillis(),DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				doReQuest();

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			}

		});


		mNewsLayout.setOnItemClickListener(new LinearListView.OnItemClickListener() {
			@Override
			public void onItemClick(LinearListView parent, View view,
									int position, long id) {

				// The bounds and null check keep a click from reading past a list that was
				// rebuilt. Type 5 rows open the video screen and all other rows open the news
				// detail, both keyed by the first news id.
				if (myNewsList.size() > position
						&& myNewsList.get(position) != null) {
					Intent intent = new Intent(mMenuActivity, myNewsList.get(position).getType() == 5
							? VidioActivity.class : InformationDetailActivity.class);
					intent.putExtra("EXTRA_COMMENT_ID", myNewsList.get(position).getNewId1() + "");
					startActivity(intent);
				}
			}
		});

	}

	 /**
	  * Branches only on the result code the capture screen set. 1998 sends the scanned text to
	  * LineCodeGetAffairsListTask. 1997 stores its state value and submits it. Both branches read
	  * capture_result from data, so these codes must come with an intent.
	  */
	 @Override
	    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	        if (resultCode == 1998) {//线下扫码
				String result = data.getStringExtra("capture_result");
				if (result != null) {
					new LineCodeGetAffairsListTask(result).execute();
				}
			}else if (resultCode == 1997) {//活动扫码
	            String result = data.getStringExtra("capture_result");
	            if (result != null) {
					// machine_ip must be set before execute, because the task reads this field on
					// its background thread.
					machine_ip = getStateIp(result);
                    new AfaterCaptureTask().execute();
				}
	        }
	        super.onActivityResult(requestCode, resultCode, data);

	    }

	/**
	 * Splits the scanned text on & and, for each segment containing state, drops the first six
	 * characters and cuts at the first #. For example, a=1&state=abc#x yields abc. If several
	 * segments match, the last one wins; if none match, the empty initial value is returned.
	 */
	private String getStateIp(String scanStr) {
		String stateIP = "";
		String[] strings = scanStr.split("&");
		for (int i = 0; i < strings.length; i++) {
			if (strings[i].contains("state")) {
				stateIP = strings[i].substring(6, strings[i].length());
				if (stateIP.contains("#")) {
					stateIP = stateIP.substring(0, stateIP.indexOf("#"));
				}
			}
		}
		return stateIP;
	}

	/**
	 * Reads the number from the view's tag and asks for confirmation before placing the call with
	 * ACTION_CALL. Cancel just closes the dialog.
	 */
	private void makeCall(View v) {
		final String phoneNum = v.getTag().toString();
		AlertDialog.Builder builder = new AlertDialog.Builder(mMenuActivity);
		builder.setMessage("您将拨打号码：" + phoneNum);
		builder.setPositiveButton(R.string.confirm,
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
				startActivity(intent);
			}
		});
		builder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		builder.create();
		builder.show();
	}

	/**
	 * Restores the three cached responses in a fixed order: banner ads, then services, then
	 * dynamic content. Each block is skipped when its cached JSON yields no object, so the layout
	 * keeps its defaults for that section.
	 */
	private void getShareData() {

		String sharedAdd = mPreferences.getString("PREFS_KEY_ADD", "");
		GetADDataResult result = new Gson().fromJson(sharedAdd,GetADDataResult.class);
		if (result != null) {
			initAddData(result);
		}

		String sharedServiceData = mPreferences.getString("PREFS_KEY_HOME_SERVICE", "");
		GetServiceDataResult servicedata = new Gson().fromJson(sharedServiceData,GetServiceDataResult.class);
		if (servicedata != null) {
			initServiceData(servicedata);
		}
		String sharedDynamicData = mPreferences.getString("PREFS_KEY_DYNAMIC", "");
		GetDynamicResult dynamicResult = new Gson().fromJson(sharedDynamicData,GetDynamicResult.class);
		if (dynamicResult != null) {
			initDyanmicContent(dynamicResult);
			// The emergency and live drawing here mirrors GetDynamicTask.onPostExecute, so a
			// change to one needs the same change in the other.
			if (dynamicResult.getEmergency() != null) {
				emergencyRl.setVisibility(View.VISIBLE);
				emergencyData = dynamicResult.getEmergency();
				if (emergencyData.getColor() == 0) {
					emergencyBgColor.setBackgroundColor(Color.parseColor("#60ff0000"));
				} else {
					emergencyBgColor.setBackgroundColor(Color.parseColor("#50000000"));
				}
				emergencySignName.setText(emergencyData.getName() != null ? emergencyData.getName() : "突发");
				// The placeholder is set before loading, so the view shows it until the remote
				// picture arrives and keeps it when there is no picture address.
				emergencyImage.setImageResource(R.drawable.home_headlines_640x356);
				if (emergencyData.getPicurl() != null) {
					loadImage(getActivity(), emergencyData.getPicurl(),
							Settings.DISPLAY_WIDTH,
							DensityUtils.dp2px(getActivity(), 85),
							emergencyImage);
				}
				emergencyTitle.setText(emergencyData.getTitle() != null ? emergencyData.getTitle(): "");
				// Bold is faked on the paint, which affects all text drawn by this TextView.
				TextPaint tp = emergencyTitle.getPaint();
				tp.setFakeBoldText(true);
				// changeTime shortens a 19-character timestamp to its month-day and hour-minute
				// part; other lengths pass through unchanged.
				emergencyTime.setText(emergencyData.getUpdate_date() != null ? changeTime(emergencyData.getUpdate_date()) : "");

			} else {
				emergencyRl.setVisibility(View.GONE);
			}
			if (dynamicResult.getLiveinfo() != null) {
				live_layout.setVisibility(View.VISIBLE);
				liveinfo = dynamicResult.getLiveinfo();
				live_title.setText(!TextUtils.isEmpty(liveinfo.getTitle()) ? liveinfo.getTitle() : "");
				live_time.setText(!TextUtils.isEmpty(liveinfo.getCreatetime()) ? changeTime(liveinfo.getCreatetime()): "");
				live_pic.setImageResource(R.drawable.home_headlines_640x356);
				// An empty superscript falls back to the default live label, which also makes the
				// live click send zb as true.
				liveSignName.setText(!TextUtils.isEmpty(liveinfo.getSuperscript()) ? liveinfo.getSuperscript() : "直播");
				if (liveinfo.getPicurl() != null) {
					loadImage(getActivity(), liveinfo.getPicurl(),Settings.DISPLAY_WIDTH,
							DensityUtils.dp2px(getActivity(), 85),live_pic);
				}
			} else {
				live_layout.setVisibility(View.GONE);
			}
			if (dynamicResult.getCardlist() != null) {
				// The list is emptied and then replaced by the response's list. dealNewsData
				// rebuilds myNewsList from it before the adapter is told to redraw.
				allGetList.clear();
				allGetList = dynamicResult.getCardlist();
				dealNewsData();
				myNewAdapter.notifyDataSetChanged();
			}
		}

	}

	/**
	 * Creates and starts the three home-page tasks. All three fields are assigned before any
	 * execute call, so each task's completion check sees its siblings as pending until their own
	 * stop() clears them.
	 */
	private void doReQuest() {

		mGetAddTask = new GetAddTask();
		mGetServiceTask = new GetServiceTask();
		mGetDynamicTask = new GetDynamicTask();
		mGetAddTask.execute();
		mGetServiceTask.execute();
		mGetDynamicTask.execute();
	}

	/**
	 * Serialises the whole ad response with Gson under PREFS_KEY_ADD. commit writes synchronously,
	 * here on the main thread from onPostExecute.
	 */
	private void saveShareAddData(GetADDataResult resultAdd) {
		SharedPreferences.Editor editor = this.mPreferences.edit();
		Gson gson = new Gson();
		String addStr = gson.toJson(resultAdd);
		editor.putString("PREFS_KEY_ADD", addStr);
		editor.commit();
	}

	/**
	 * Fills the two banner slots from the first two ad entries. A shorter list leaves the missing
	 * slot as it was, and a null entry is skipped. Each image is half of the screen width minus 32
	 * dp, at a 141:43 ratio. On a 1080 px screen at density 3 that is (1080 - 96) / 2 = 492 px
	 * wide and 492 * 43 / 141 = 150 px high.
	 */
	private void initAddData(GetADDataResult result) {
		int width = (Settings.DISPLAY_WIDTH - DensityUtils.dp2px(mMenuActivity,32)) / 2;
		int height = width * 43 / 141;

		if (result.getAdlist() != null) {
			if(result.getAdlist().size() >= 1){
				final AdvertisementVo advertisementVo = result.getAdlist().get(0);
				if (advertisementVo != null) {
					mActivityLeftPic.setImageResource(R.drawable.home_banner_296x134);
					if (advertisementVo.getPic_url() != null) {
						loadImage(getActivity(), advertisementVo.getPic_url(),
								width, height, mActivityLeftPic);
					}
					// The listener captures this entry, so a later response takes effect by
					// setting a new listener on the same view.
					mActivityLeftPic.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									switchAddItem(advertisementVo);
								}
							});
				}
			}
			if(result.getAdlist().size() >= 2){
				final AdvertisementVo advertisementVo2 = result.getAdlist().get(1);
				if (advertisementVo2 != null) {
					mActivityRightPic.setImageResource(R.drawable.home_banner_296x134);
					if (advertisementVo2.getPic_url() != null) {
						loadImage(getActivity(), advertisementVo2.getPic_url(),
								width, height, mActivityRightPic);
					}
					mActivityRightPic.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							switchAddItem(advertisementVo2);
						}
					});
				}
			}

		}
	}

	/**
	 * Maps the ad type to a screen and starts the shared intent only when needStart was set.
	 * Branches that act on their own (login, module switch) and unknown types launch nothing
	 * through it. Types 10 to 13 open BusinessActivity on pages 0 to 3. Types 14 to 17 all open
	 * ReceiveRedpaperActivity with the content as its address.
	 */
	private void switchAddItem(final AdvertisementVo advertisementVo) {
		boolean needStart = false;
		Intent intent = new Intent();
		switch (advertisementVo.getType()) {
			case 0:// 内部URL
				String url = advertisementVo.getContent();
				// A login-only address gets the user id appended. Without a logged-in user the
				// login screen opens directly and needStart stays false.
				if (CommonUtils.isNeedLoginUrl(url)) {
					if (AppApplication.mUserInfo.getUserid() != null
							&& !AppApplication.mUserInfo
							.getUserid().equals("")) {

						url = advertisementVo.getContent() + "?userid="
								+ AppApplication.mUserInfo.getUserid();
						intent.setClass(mMenuActivity,
								WebViewActivity.class);
						intent.putExtra("vedio_url_myhelp", url);
						needStart = true;
					} else {
						startActivity(new Intent(mMenuActivity,
								LoginActivity.class));
					}
				} else {
					intent.setClass(mMenuActivity, WebViewActivity.class);
					intent.putExtra("vedio_url_myhelp", url);
					needStart = true;
				}
				break;
			case 1:// 新闻详情
				intent.setClass(mMenuActivity, InformationDetailActivity.class);
				intent.putExtra("EXTRA_COMMENT_ID", advertisementVo.getContent());
				needStart = true;
				break;
			case 2:
				// Type 2 switches the host to the life module, passing the content, or an empty
				// string when it is null.
				mMenuActivity.switchModule(R.id.module_life,
						R.id.module_life,
						(advertisementVo.getContent() != null ? advertisementVo.getContent() : ""));
				break;
			case 3:// 爱心时刻首页
				intent.setClass(mMenuActivity, LovingMomentActivity.class);
				intent.putExtra("EXTRA_LOVE_MOMENT_PAGE", 1);
				needStart = true;
				break;
			case 4:
				intent.setClass(mMenuActivity, PrizePhotosActivity.class);
				intent.putExtra("lovingId", advertisementVo.getContent());
				needStart = true;
				break;
			case 5:
				intent.setClass(mMenuActivity, LovingMomentActivity.class);
				intent.putExtra("EXTRA_LOVE_MOMENT_PAGE", 2);
				needStart = true;
				break;
			case 6:
				intent.setClass(mMenuActivity, PhotoDetailActivity.class);
				intent.putExtra("id", advertisementVo.getContent());
				needStart = true;
				break;
			case 7:
				intent.setClass(mMenuActivity, SameCityListActivity.class);
				needStart = true;
				break;
			case 8:
				intent.setClass(mMenuActivity, LovingMomentActivity.class);
				intent.putExtra("EXTRA_SAME_CITY_ID", advertisementVo.getContent());
				needStart = true;
				break;
			case 9:// 出行
				intent.setClass(mMenuActivity, RoadInfoActivity.class);
				needStart = true;
				break;
			case 10:
				intent.setClass(mMenuActivity, BusinessActivity.class);
				intent.putExtra("EXTRA_BUSNIESS_PAGE", 0);
				needStart = true;
				break;
			case 11:
				intent.setClass(mMenuActivity, BusinessActivity.class);
				intent.putExtra("EXTRA_BUSNIESS_PAGE", 1);
				needStart = true;
				break;
			case 12:
				intent.setClass(mMenuActivity, BusinessActivity.class);
				intent.putExtra("EXTRA_BUSNIESS_PAGE", 2);
				needStart = true;
				break;
			case 13:
				intent.setClass(mMenuActivity, BusinessActivity.class);
				intent.putExtra("EXTRA_BUSNIESS_PAGE", 3);
				needStart = true;
				break;
			case 14:

				intent.setClass(mMenuActivity, ReceiveRedpaperActivity.class);
				intent.putExtra("EXTRA_BUSNIESS_URL", advertisementVo.getContent());
				needStart = true;
				break;
			case 15:// 领取红包

				intent.setClass(mMenuActivity, ReceiveRedpaperActivity.class);
				intent.putExtra("EXTRA_BUSNIESS_URL", advertisementVo.getContent());
				needStart = true;
				break;
			case 16:

				intent.setClass(mMenuActivity, ReceiveRedpaperActivity.class);
				intent.putExtra("EXTRA_BUSNIESS_URL", advertisementVo.getContent());
				needStart = true;
				break;
			case 17:

				intent.setClass(mMenuActivity, ReceiveRedpaperActivity.class);
				intent.putExtra("EXTRA_BUSNIESS_URL", advertisementVo.getContent());
				needStart = true;
				break;

			case 18:
				intent.setClass(mMenuActivity, OtherServicesActivity.class);
				needStart = true;
				break;
			case 19:// 口碑帮
				intent.setClass(mMenuActivity, MouthHelpActivity.class);
				needStart = true;
				break;
			case 20:// 推荐邀请
				intent.setClass(mMenuActivity, ShareToInviteActivity.class);
				needStart = true;
				break;
		}

		if (needStart) {
			startActivity(intent);
		}

	}

	/**
	 * Same pattern as saveShareAddData, stored under PREFS_KEY_HOME_SERVICE.
	 */
	private void saveShareServiceData(GetServiceDataResult servicedata) {
		SharedPreferences.Editor editor = this.mPreferences.edit();
		Gson gson = new Gson();
		String serviceStr = gson.toJson(servicedata);
		editor.putString("PREFS_KEY_HOME_SERVICE", serviceStr);
		editor.commit();

	}

	/**
	 * Swaps in the new service list only when it is non-empty, so an empty response keeps the
	 * previous grid rather than clearing it.
	 */
	private void initServiceData(GetServiceDataResult result) {
		if (result.getService_list() != null && result.getService_list().size() != 0) {
			mAdvertisementVos = result.getService_list();
			mColumnAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Builds one intent per service type and starts it at the end. Types 4 and 5 start at once
	 * with a page extra. Type 6 opens the dial dialog when content is present. Type 7 and unknown
	 * types return without starting anything.
	 */
	private void switchService(int type, String contetnt) {
		Intent intent = new Intent();

		switch (type) {
			case 0:
				// For type 0, a login-only address without a user id is sent to LoginActivity
				// through the same final startActivity.
				if (CommonUtils.isNeedLoginUrl(contetnt)) {
					if (!TextUtils.isEmpty(AppApplication.mUserInfo.getUserid())) {

						String url = contetnt + "?userid="+ AppApplication.mUserInfo.getUserid();
						intent.setClass(mMenuActivity, WebViewActivity.class);
						intent.putExtra("vedio_url_myhelp", url);
					} else {
						intent.setClass(mMenuActivity, LoginActivity.class);
					}
				} else {
					intent.setClass(mMenuActivity, WebViewActivity.class);
					intent.putExtra("vedio_url_myhelp", contetnt);
				}
				break;
			case 1:// 公交
				intent.setClass(mMenuActivity, BusActivity.class);
				break;
			case 2:
				intent.setClass(mMenuActivity, HelpActivity.class);
				break;
			case 3:// 出行
				intent.setClass(mMenuActivity, RoadInfoActivity.class);
				break;
			case 4:
				intent.putExtra("EXTRA_LIVE_TELTCAST_PAGE", 2);
				intent.setClass(mMenuActivity, LiveTelecastActivity.class);
				startActivity(intent);
				return;
			case 5:
				intent.putExtra("EXTRA_LIVE_TELTCAST_PAGE", 1);
				intent.setClass(mMenuActivity, LiveTelecastActivity.class);
				startActivity(intent);
				return;
			case 6:// 热线
				if (TextUtils.isEmpty(contetnt)) {
					return;
				}
				showNumberDialog(contetnt);
				return;
			case 7:

				return;
			case 8:
				intent.setClass(mMenuActivity, BusinessActivity.class);
				break;
			default:
				return;
		}

		startActivity(intent);

	}

	/**
	 * Confirms before calling. The positive button fires ACTION_CALL with a tel: address built
	 * from the number; the negative button only closes the dialog.
	 */
	private void showNumberDialog(final String number) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mMenuActivity);
		builder.setMessage("您将拨打号码：" + number);
		builder.setPositiveButton(R.string.confirm,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
						startActivity(intent);
					}
				});
		builder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		builder.create();
		builder.show();
	}

	/**
	 * Caches the dynamic response under PREFS_KEY_DYNAMIC so getShareData can show it on the next
	 * start.
	 */
	private void saveShareDyanmicData(GetDynamicResult dynamicResult) {
		SharedPreferences.Editor editor = this.mPreferences.edit();
		Gson gson = new Gson();
		String dynamicStr = gson.toJson(dynamicResult);
		editor.putString("PREFS_KEY_DYNAMIC", dynamicStr);
		editor.commit();
	}

	private void saveInforData() {

	}

	/**
	 * Rebuilds the headline and type-3 lists from the news list, then sets up the carousel by
	 * headline count. More than one headline gives the looping adapter with dots and auto-paging.
	 * Exactly one gives a single fixed page without dots. None hides the pager and removes its
	 * adapter. A null news list keeps the previous mNewsDatas, so the split is redone from the old
	 * data.
	 */
	private void initDyanmicContent(GetDynamicResult result) {

		if (result.getNewslist() != null) {
			mNewsDatas.clear();
			mNewsDatas.addAll(result.getNewslist());
		}

		// Both split lists are rebuilt from scratch on each call, so calling again with the same
		// data gives the same lists.
		mNewsType1.clear();
		mNewsType3.clear();
		for (NewsData newsData : mNewsDatas) {
			// Newstype 1 and 5 both count as headlines, and 3 goes to the type-3 list. Other
			// newstypes appear in neither list.
			if (newsData.getNewstype() == 1 || newsData.getNewstype() == 5) {
				mNewsType1.add(newsData);
			} else if (newsData.getNewstype() == 3) {
				mNewsType3.add(newsData);
			}
		}

		// 头条轮播
		if(mNewsType1 != null){
            if(mNewsType1.size() > 1){
                if(mNewsType1.get(0) != null){
                    mTopNewsSubTitle.setText(mNewsType1.get(0).getTitle());
                }
                mPointContainLi.setVisibility(View.VISIBLE);
                // The type 0 adapter reports Integer.MAX_VALUE pages so the carousel can keep
                // moving forward; pages wrap onto headlines by modulo.
                mImageVp.setAdapter(new MyViewPagerAdapter(0));
                // One indicator point is created per headline before the helper's task is set up
                // and started.
                indicateImage.initPointView(10, mNewsType1.size(), R.drawable.bus_point_select_icon,R.drawable.bus_point_nomal_icon);
                indicateImage.initTask();
                indicateImage.startRepeat();
                mImageVp.setVisibility(View.VISIBLE);
            }else if(mNewsType1.size() == 1){
                if(mNewsType1.get(0) != null){
                    mTopNewsSubTitle.setText(mNewsType1.get(0).getTitle());
                }
                mImageVp.setVisibility(View.VISIBLE);
                mPointContainLi.setVisibility(View.GONE);
                mImageVp.setAdapter(new MyViewPagerAdapter(1));
            }else if(mNewsType1.size() == 0){
                // Removing the adapter also stops the pager from building pages over an empty
                // list, where position modulo size would divide by zero.
                mImageVp.setVisibility(View.GONE);
                mImageVp.setAdapter(null);
            }
        }

		// A missing or empty column name keeps the previous label.
		if (result.getColumnName() != null && result.getColumnName().length() > 0) {
			mColumnView.setText(result.getColumnName());
			mColumnName = result.getColumnName();
		}
	}

	/**
	 * Column 100 opens the video news detail with the id and newstype. Otherwise the detail screen
	 * is used, switched to the video screen when the item's type is 5.
	 */
	private void toNewsDetail(NewsData data) {

		if (data.getColumn_id() == 100) {
			Intent intent = new Intent(mMenuActivity,VideoNewsDetailActivity.class);
			intent.putExtra("INTENT_EXTRA_NEWSID", data.getNewsid());
			intent.putExtra("newstype", data.getNewstype());
			startActivity(intent);
		} else {
			Intent intent = new Intent(mMenuActivity,InformationDetailActivity.class);
			if (data.getType() == 5) {
				intent = new Intent(mMenuActivity, VidioActivity.class);
			}
			intent.putExtra("EXTRA_COMMENT_ID", data.getNewsid());
			intent.putExtra("EXTRA_COMMENT_TYPE", data.getNewstype());
			startActivity(intent);
		}

	}

	/**
	 * Grid adapter over mAdvertisementVos whose count depends on the expand flag. Collapsed shows
	 * min(4, size), so 7 services show 4; expanded shows all 7. A null list gives 0.
	 */
	private class ColumnAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			return mAdvertisementVos != null ? (type == 0 ? Math.min(4, mAdvertisementVos.size())
					: mAdvertisementVos.size()) : 0;
		}

		@Override
		public Object getItem(int position) {

			return mAdvertisementVos.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHold viewHold ;

			// New cells get square icons a quarter of the screen width minus 40 dp wide, e.g.
			// (1080 - 120) / 4 = 240 px at density 3. Recycled cells reuse the holder stored in
			// their tag.
			if (convertView == null) {
				convertView = View.inflate(mMenuActivity,
						R.layout.dynamic_item_layout, null);
				viewHold = new ViewHold();
				viewHold.imageView = (ImageView) convertView
						.findViewById(R.id.iv_image);
				viewHold.mLine = (ImageView) convertView.findViewById(R.id.iv_line);
				viewHold.imageView.getLayoutParams().height = (Settings.DISPLAY_WIDTH - DensityUtils.dp2px(getActivity(), 40)) / 4;
				viewHold.imageView.getLayoutParams().width = viewHold.imageView.getLayoutParams().height;
				convertView.setTag(viewHold);
			} else {
				viewHold = (ViewHold) convertView.getTag();
			}

        // The divider is hidden on positions 3, 7, 11 and so on, the last of each group of four,
        // and shown everywhere else. Both branches are needed because cells are recycled.
        if ((position + 1) % 4 == 0) {
			viewHold.mLine.setVisibility(View.INVISIBLE);
		}else {
        	viewHold.mLine.setVisibility(View.VISIBLE);
		}

			final AdvertisementVo advertisementVo = mAdvertisementVos.get(position);
			if (advertisementVo != null) {
				viewHold.imageView.setImageResource(R.drawable.newslist_audioclass_136x136);
				if (advertisementVo.getPic_url() != null) {
					loadImage(getActivity(), advertisementVo.getPic_url(),
							Settings.DISPLAY_WIDTH
									- DensityUtils.dp2px(getActivity(), 16),
							DensityUtils.dp2px(getActivity(), 150),
							viewHold.imageView);
				}
				// This local type shadows the fragment's expand flag. Type and content are copied
				// into finals so the click uses this entry even after the list is replaced.
				final int type = advertisementVo.getType();
				final String content = advertisementVo.getContent();
				viewHold.imageView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								switchService(type, content);
							}
						});
			}

			return convertView;
		}

		class ViewHold {
			private ImageView imageView;
			private ImageView mLine;
		}
	}

	/**
	 * Carousel adapter. Type 0 means looping over Integer.MAX_VALUE virtual pages; any other value
	 * means a single page. Each page is built on demand from mNewsType1, by position modulo its
	 * size.
	 */
	class MyViewPagerAdapter extends PagerAdapter {

		private int type;


		public MyViewPagerAdapter(int type) {
			this.type = type;
		}

		@Override
		public int getCount() {
			return type == 0 ? Integer.MAX_VALUE : 1;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself, so the view doubles as the key object.
			return view == object;
		}
		/**
		 * 释放View
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		/**
		 * 初始化View
		 */
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
            // With the single-page adapter only position 0 exists, so headline 0 is picked. With
            // the looping adapter, position 10 of four headlines picks headline 2.
            final NewsData newsData = mNewsType1.get(position % mNewsType1.size());
			View view = View.inflate(getActivity(), R.layout.banner_item, null);

			ImageView imageView = (ImageView) view . findViewById(R.id.image);
			ImageView icon = (ImageView) view . findViewById(R.id.icon);

			if (newsData != null) {
				// The play icon shows only for items whose newstype is not 5 and whose type is 5.
				// Every other case hides it.
				if (newsData.getNewstype() == 5) {
					icon.setVisibility(View.GONE);
				} else if (newsData.getType() == 5) {
					icon.setVisibility(View.VISIBLE);
				} else {
					icon.setVisibility(View.GONE);
				}
			} else {
				icon.setVisibility(View.GONE);
			}

			int viewWidth = Settings.DISPLAY_WIDTH;
			// Images load at screen width and at the headline area height set in findViews.
			int viewHeight = mHeadlineNews.getLayoutParams().height;
			if (newsData != null) {
				imageView.setImageResource(R.drawable.home_headlines_640x356);
				if (newsData.getHome_page_pic_url() != null) {
					loadImage(getActivity(), newsData.getHome_page_pic_url(), viewWidth, viewHeight, imageView);
				}
			} else {
				imageView.setImageResource(R.drawable.home_headlines_640x356);
			}

			imageView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Newstype 5 headlines open their content address in BannerWebView
							// with title, subtitle and share picture. A login-only address follows
							// the same userid and need_login rules as the emergency block. Other
							// headlines go through toNewsDetail.
							if (newsData.getNewstype() == 5) {
								if (CommonUtils.isNeedLoginUrl(newsData.getNews_content())) {
									if (!TextUtils.isEmpty(AppApplication.mUserInfo.getUserid())) {
										String url = newsData.getNews_content() + "?userid="+ AppApplication.mUserInfo.getUserid();
										Intent intent = new Intent();
										intent.setClass(mMenuActivity,BannerWebView.class);
										intent.putExtra("vedio_url_myhelp", url);
										intent.putExtra("subTitleString",newsData.getSubtitle());
										intent.putExtra("titleString",newsData.getTitle());
										intent.putExtra("picUrl",newsData.getSharepicurl());
										startActivity(intent);
									} else {
										if (newsData.getNeed_login() == 1) {
											startActivity(new Intent(mMenuActivity,LoginActivity.class));
										} else {

											Intent intent = new Intent();
											intent.putExtra("subTitleString",newsData.getSubtitle());
											intent.putExtra("titleString",newsData.getTitle());
											intent.putExtra("picUrl",newsData.getSharepicurl());
											intent.setClass(mMenuActivity, BannerWebView.class);
											intent.putExtra("vedio_url_myhelp", newsData.getNews_content());
											startActivity(intent);
										}
									}
								} else {
									Intent intent = new Intent();
									intent.putExtra("subTitleString",newsData.getSubtitle());
									intent.putExtra("titleString",newsData.getTitle());
									intent.putExtra("picUrl",newsData.getSharepicurl());
									intent.setClass(mMenuActivity, BannerWebView.class);
									intent.putExtra("vedio_url_myhelp", newsData.getNews_content());
									startActivity(intent);
								}
							} else {
								toNewsDetail(newsData);
							}
						}
					});
			((ViewPager) container).addView(view);
			return view;
		}
	}

	/**
	 * Fetches the home-page action. On success it caches the response and draws the headlines,
	 * emergency block, live block and card rows on the main thread.
	 */
	private class GetDynamicTask extends AsyncTask<Void, Void, GetDynamicResult> {
		/**
		 * Each task owns its accessor, which stop() releases once the result is handled.
		 */
		JSONAccessor accessor = new JSONAccessor(mMenuActivity, 1);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected GetDynamicResult doInBackground(Void... params) {
			accessor.enableJsonLog(true);
			BaseParam param = new BaseParam();
			param.setAction("GETHOMEPAGE");
			return accessor.execute("http://api.example/app/news",param, GetDynamicResult.class);
		}

		@Override
		protected void onPostExecute(GetDynamicResult result) {
			super.onPostExecute(result);
			// The refresh ends only when the other two task fields are already null. This check
			// runs before this task's own stop(), so the last of the three to finish is the one
			// that ends it.
			if (mGetAddTask == null && mGetServiceTask == null) {
				mPullToRefreshScrollView.onRefreshComplete();
			}
			if (result != null) {
				// Code 1 marks success. Any other code shows the server message, and a null result
				// shows the network error text. stop() runs on every branch.
				if (result.getCode() == 1) {
					stop();
					saveShareDyanmicData(result);
					initDyanmicContent(result);
					if (result.getEmergency() != null) {
						emergencyRl.setVisibility(View.VISIBLE);
						emergencyData = result.getEmergency();
						if (emergencyData.getColor() == 0) {
							emergencyBgColor.setBackgroundColor(Color.parseColor("#60ff0000"));
						} else {
							emergencyBgColor.setBackgroundColor(Color.parseColor("#50000000"));
						}

						emergencySignName.setText(emergencyData.getName() != null ? emergencyData.getName() : "突发");
						emergencyImage.setImageResource(R.drawable.home_headlines_640x356);
						if (emergencyData.getPicurl() != null) {
							loadImage(getActivity(), emergencyData.getPicurl(),
									Settings.DISPLAY_WIDTH,
									DensityUtils.dp2px(getActivity(), 85),
									emergencyImage);
						}
						emergencyTitle.setText(emergencyData.getTitle() != null ? emergencyData.getTitle(): "");
						TextPaint tp = emergencyTitle.getPaint();
						tp.setFakeBoldText(true);
						emergencyTime.setText(emergencyData.getUpdate_date() != null ? changeTime(emergencyData.getUpdate_date()): "");
					} else {
						emergencyRl.setVisibility(View.GONE);
					}
					if (result.getLiveinfo() != null) {
						// Unlike the cached path, the live badge text is not set here, so it keeps
						// the value from getShareData or the layout.
						live_layout.setVisibility(View.VISIBLE);
						liveinfo = result.getLiveinfo();
						live_title.setText(!TextUtils.isEmpty(liveinfo.getTitle()) ? liveinfo.getTitle(): "");
						live_time.setText(!TextUtils.isEmpty(liveinfo.getCreatetime()) ? changeTime(liveinfo.getCreatetime()) : "");
						live_pic.setImageResource(R.drawable.home_headlines_640x356);
						if (liveinfo.getPicurl() != null) {
							loadImage(getActivity(), liveinfo.getPicurl(),
									Settings.DISPLAY_WIDTH,
									DensityUtils.dp2px(getActivity(), 85),
									live_pic);
						}
					} else {
						live_layout.setVisibility(View.GONE);
					}
					if (result.getCardlist() != null) {
						allGetList.clear();
						allGetList = result.getCardlist();
						dealNewsData();
						myNewAdapter.notifyDataSetChanged();
					}
				} else {
					Toast.makeText(mMenuActivity, result.getMessage(),Toast.LENGTH_SHORT).show();
					stop();
				}
			} else {
				Toast.makeText(mMenuActivity, R.string.net_error,Toast.LENGTH_SHORT).show();
				stop();
			}
		}

		/**
		 * Releases the accessor and clears mGetDynamicTask. The sibling tasks' completion checks
		 * depend on this field being cleared.
		 */
		private void stop() {
			if (accessor != null) {
				accessor.stop();
			}
			if (mGetDynamicTask != null) {
				mGetDynamicTask.cancel(true);
				mGetDynamicTask = null;
			}
		}
	}

	/**
	 * Requests the service grid with action GetServiceData. On code 1 it caches the list and shows
	 * it.
	 */
	private class GetServiceTask extends AsyncTask<Void, Void, GetServiceDataResult> {

		JSONAccessor accessor = new JSONAccessor(mMenuActivity, 1);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected GetServiceDataResult doInBackground(Void... params) {
			accessor.enableJsonLog(true);
			BaseParam param = new BaseParam();
			param.setAction("GetServiceData");
			return accessor.execute("http://api.example/app/home",param,GetServiceDataResult.class);
		}

		@Override
		protected void onPostExecute(GetServiceDataResult result) {
			super.onPostExecute(result);
			// Same completion check as the other tasks, here testing the ad and dynamic task
			// fields.
			if (mGetAddTask == null && mGetDynamicTask == null) {
				mPullToRefreshScrollView.onRefreshComplete();
			}
			if (result != null) {
				if (result.getCode() == 1) {
					saveShareServiceData(result);
					initServiceData(result);
					stop();
				} else {
					stop();
					Toast.makeText(mMenuActivity, result.getMessage(),Toast.LENGTH_SHORT).show();
				}
			} else {
				stop();
				Toast.makeText(mMenuActivity, R.string.net_error,Toast.LENGTH_SHORT).show();
			}
		}

		private void stop() {
			if (accessor != null) {
				accessor.stop();
			}
			// 释放网络任务
			if (mGetServiceTask != null) {
				mGetServiceTask.cancel(true);
				mGetServiceTask = null;
			}
		}
	}

	/**
	 * Requests the banner ads with action GetADData, on the same endpoint as the service request.
	 * On code 1 it caches the ads and fills the two banner slots.
	 */
	private class GetAddTask extends AsyncTask<Void, Void, GetADDataResult> {

		JSONAccessor accessor = new JSONAccessor(mMenuActivity, 1);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected GetADDataResult doInBackground(Void... params) {
			accessor.enableJsonLog(true);
			BaseParam param = new BaseParam();
			param.setAction("GetADData");
			return accessor.execute("http://api.example/app/home",param,GetADDataResult.class);
		}

		@Override
		protected void onPostExecute(GetADDataResult result) {
			super.onPostExecute(result);
			if (mGetServiceTask == null && mGetDynamicTask == null) {
				mPullToRefreshScrollView.onRefreshComplete();
			}
			if (result != null) {
				if (result.getCode() == 1) {
					saveShareAddData(result);
					initAddData(result);
					stop();
				} else {
					stop();
					Toast.makeText(mMenuActivity, result.getMessage(),Toast.LENGTH_SHORT).show();
				}
			} else {
				stop();
				Toast.makeText(mMenuActivity, R.string.net_error,Toast.LENGTH_SHORT).show();
			}
		}

		private void stop() {
			if (accessor != null) {
				accessor.stop();
			}
			// 释放网络任务
			if (mGetAddTask != null) {
				mGetAddTask.cancel(true);
				mGetAddTask = null;
			}
		}
	}

	/**
	 * Compares the server version string with the installed version name. When they differ:
	 * isForce 0 shows a dismissable dialog with the release notes and a later option, and isForce
	 * 1 shows a dialog that cannot be cancelled and has only the upgrade button. Other isForce
	 * values and failed responses show nothing.
	 */
	private class CheckVersionTask extends AsyncTask<Void, Void, VersionResult> {

		JSONAccessor accessor = new JSONAccessor(mMenuActivity, 2);
		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected VersionResult doInBackground(Void... params) {
			accessor.enableJsonLog(true);
			BaseParam param = new BaseParam();
			param.setAction("VERSIONINFO");
			return accessor.execute("http://api.example/app/common",param,VersionResult.class);
		}

		@Override
		protected void onPostExecute(final VersionResult result) {
			super.onPostExecute(result);
			// The accessor and task field are released before the result is examined, so no branch
			// below needs further cleanup.
			stop();
			if (result != null) {
				if (result.getCode() == 1 && result.getVersion() != null) {
					String version = result.getVersion();
					// 版本号与当前不同时提示
					if (!version.equals(mAppApplication
							.getAppVersionName(mMenuActivity))) {
						// The optional dialog can be closed with back but not by touching outside
						// it.
						if (result.getIsForce() == 0) {// 提示升级
							progressDialog = new ProgressDialog(mMenuActivity);
							progressDialog.setCancelable(true);
							progressDialog.setCanceledOnTouchOutside(false);
							progressDialog.setTitle(R.string.app_name);
							progressDialog.setMessage(result.getInfo() == null? "": result.getInfo().trim());
							progressDialog.setButton(ProgressDialog.BUTTON_POSITIVE, "确定升级",new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int which) {
											// doUpdateTask receives the apk address from the
											// response.
											mAppApplication.doUpdateTask(result.getApkurl());
											progressDialog.dismiss();
										}
									});
							progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "下次再说",new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int which) {
											progressDialog.dismiss();
										}
									});
							progressDialog.show();
						} else if (result.getIsForce() == 1) {
							// 强制升级
							progressDialog = new ProgressDialog(mMenuActivity);
							// The forced dialog cannot be cancelled by back or by touch and has no
							// negative button.
							progressDialog.setCancelable(false);
							progressDialog.setCanceledOnTouchOutside(false);
							progressDialog.setTitle(R.string.app_name);
							progressDialog.setMessage("读取中...");
							progressDialog.setButton(ProgressDialog.BUTTON_POSITIVE, "立即升级",new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int which) {
											mAppApplication.doUpdateTask(result.getApkurl());
											progressDialog.dismiss();
										}
									});
							progressDialog.show();
						}
					}
				}
			}
		}

		private void stop() {
			if (accessor != null) {
				accessor.stop();
				accessor = null;
			}
			if (mCheckVersionTask != null) {
				mCheckVersionTask.cancel(true);
				mCheckVersionTask = null;
			}
		}

	}

	/**
	 * Draws myNewsList rows with one layout per row type: 1 is a picture card, 2 a single short
	 * item, 3 two short items side by side, 4 a long item and 5 a video card.
	 */
	class InfomationsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return myNewsList != null ? myNewsList.size() : 0;
		}

		@Override
		public NewsCardVo.MyNewsInfoVo getItem(int i) {
			return myNewsList.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(final int i,  View view, ViewGroup viewGroup) {

			ViewHol vh = null;
			// The layout is chosen only when a row view is inflated. When a view is supplied, its
			// holder is reused as it is, whatever layout it was built for.
			if (view == null) {
				vh = new ViewHol();
				if (myNewsList.get(i).getType() == 1) {
					view = View.inflate(mMenuActivity, R.layout.info_list_contain, null);
					vh.myIv = (ImageView) view.findViewById(R.id.image_view);
					vh.type1Tv = (TextView) view.findViewById(R.id.home_news_type1_title);
					vh.waterTv = (TextView) view.findViewById(R.id.water_text);
				}else if (myNewsList.get(i).getType() == 2 || myNewsList.get(i).getType() == 3) {
					view = View.inflate(mMenuActivity, R.layout.type2_layout,null);
					vh.type2Tv1Title = (TextView) view.findViewById(R.id.type2_kinds);
					vh.type2Tv1Content = (TextView) view.findViewById(R.id.type2_content);
					vh.type2Tv2Title = (TextView) view.findViewById(R.id.type2_kinds1);
					vh.type2Tv2Content = (TextView) view.findViewById(R.id.type2_content1);
					vh.type2Divide = view.findViewById(R.id.line_divide_type2);
					vh.leftShortNews = (RelativeLayout)view.findViewById(R.id.left_short_news);
					vh.rightShortNews = (RelativeLayout)view.findViewById(R.id.right_short_news);
					vh.tvTime =  (TextView) view.findViewById(R.id.tv_time);
					vh.tvTime1 =  (TextView) view.findViewById(R.id.tv_time1);
				} else if (myNewsList.get(i).getType() == 4) {
					view = View.inflate(mMenuActivity, R.layout.type3_layout,null);
					vh.type3Title = (TextView) view.findViewById(R.id.type3_kinds);
					vh.type3Content = (TextView) view.findViewById(R.id.type3_content);
					vh.longNewsLl = (RelativeLayout) view.findViewById(R.id.long_news_ll);
					vh.tvTime =  (TextView) view.findViewById(R.id.tv_time);
				}else if (myNewsList.get(i).getType() == 5) {
					view = View.inflate(mMenuActivity, R.layout.item_home_vidio, null);
					vh.type3Title = (TextView) view.findViewById(R.id.title);
					vh.myIv = (ImageView) view.findViewById(R.id.news_type2_image);
					vh.longNewsLl = (RelativeLayout) view.findViewById(R.id.vidiobox);
					vh.longvidio = (TextView) view.findViewById(R.id.vidio_long);
					vh.tvTime =  (TextView) view.findViewById(R.id.creattime);
				}
				view.setTag(vh);
			} else {
				vh = (ViewHol) view.getTag();
			}

			if (myNewsList.get(i).getType() == 1) {
				if (myNewsList.get(i).getColumnName1() != null) {
					vh.waterTv.setText(myNewsList.get(i).getColumnName1());
				}
				if (myNewsList.get(i).getTitle1() != null) {
					vh.type1Tv.setText(myNewsList.get(i).getTitle1());
					TextPaint tp = vh.type1Tv.getPaint();
					tp.setFakeBoldText(true);
				}
				vh.myIv.setImageResource(R.drawable.home_headlines_640x356);
				if (myNewsList.get(i).getPicurl1() != null) {
					loadImage(getActivity(), myNewsList.get(i).getPicurl1(), Settings.DISPLAY_WIDTH,
							DensityUtils.dp2px(getActivity(), 200),
							vh.myIv);
				}
				vh.myIv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(mMenuActivity, InformationDetailActivity.class);
						if (myNewsList.get(i).getType() == 5) {
							 intent= new Intent(mMenuActivity,VidioActivity.class);
						}
						intent.putExtra("EXTRA_COMMENT_ID", myNewsList.get(i).getNewId1() + "");
						startActivity(intent);
					}
				});

			} else if (myNewsList.get(i).getType() == 3) {
				vh.type2Tv1Title.setText(myNewsList.get(i).getColumnName1());
				vh.type2Tv1Content.setText(myNewsList.get(i).getTitle1());
                TextPaint tp = vh.type2Tv1Content.getPaint();
                tp.setFakeBoldText(true);
				vh.type2Tv2Title.setVisibility(View.VISIBLE);
				vh.type2Tv2Content.setVisibility(View.VISIBLE);
				vh.type2Tv2Title.setText(myNewsList.get(i).getColumnName2());
				vh.type2Tv2Content.setText(myNewsList.get(i).getTitle2());
                // Both times pass through changeTime, which trims 19-character timestamps to
                // month-day hour:minute.
                vh.tvTime.setText(changeTime(myNewsList.get(i).getPublishTimeFormat1()));
                vh.tvTime1.setText(changeTime(myNewsList.get(i).getPublishTimeFormat2()));
                vh.type2Tv2Content.getPaint().setFakeBoldText(true);
				vh.leftShortNews.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(mMenuActivity, InformationDetailActivity.class);
						intent.putExtra("EXTRA_COMMENT_ID", myNewsList.get(i).getNewId1() + "");
						startActivity(intent);
					}
				});

				vh.rightShortNews.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(mMenuActivity, InformationDetailActivity.class);
						intent.putExtra("EXTRA_COMMENT_ID", myNewsList.get(i).getNewId2() + "");
						startActivity(intent);
					}
				});
			} else if (myNewsList.get(i).getType() == 2) {
				vh.type2Tv1Title.setText(myNewsList.get(i).getColumnName1());
				vh.type2Tv1Content.setText(myNewsList.get(i).getTitle1());
				vh.tvTime.setText(changeTime(myNewsList.get(i).getPublishTimeFormat1()));
                TextPaint tp = vh.type2Tv1Content.getPaint();
                tp.setFakeBoldText(true);
				vh.type2Tv2Title.setVisibility(View.GONE);
				vh.type2Tv2Content.setVisibility(View.GONE);
				vh.leftShortNews.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(mMenuActivity, InformationDetailActivity.class);
						intent.putExtra("EXTRA_COMMENT_ID", myNewsList.get(i).getNewId1() + "");
						startActivity(intent);
					}
				});
				// In the single-item layout the right half gets an empty listener, which replaces
				// any listener left from an earlier binding.
				vh.rightShortNews.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {

					}
				});
			} else if (myNewsList.get(i).getType() == 4) {
				vh.type3Title.setText(myNewsList.get(i).getColumnName1());
				vh.type3Content.setText(myNewsList.get(i).getTitle1());
				vh.tvTime.setText(changeTime(myNewsList.get(i).getPublishTimeFormat1()));
                TextPaint tp = vh.type3Content.getPaint();
                tp.setFakeBoldText(true);
				vh.longNewsLl.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(mMenuActivity, InformationDetailActivity.class);
						intent.putExtra("EXTRA_COMMENT_ID", myNewsList.get(i).getNewId1() + "");
						startActivity(intent);
					}
				});
			}else if (myNewsList.get(i).getType() == 5) {
				vh.type3Title.setText(myNewsList.get(i).getTitle1());
				loadImage(getActivity(), myNewsList.get(i).getPicurl1(),Settings.DISPLAY_WIDTH,
						DensityUtils.dp2px(getActivity(), 85),vh.myIv);
				// The duration comes from the matching entry in mNewsDatas, found by news id; a
				// missing entry or zero duration hides the length label. Durations are
				// milliseconds formatted by changeTime(int), so 65000 gives 01:05.
				NewsData videoData = findNewsData(myNewsList.get(i).getNewId1() + "");
				if (videoData != null && videoData.getDuration() != 0) {
					vh.longvidio.setVisibility(View.VISIBLE);
					vh.longvidio.setText(changeTime(videoData.getDuration()));
				}else {
					vh.longvidio.setVisibility(View.GONE);
				}
				// This time was already shortened in dealNewsData. A second changeTime leaves it
				// unchanged, because the shortened text has 11 characters, not 19.
				if (myNewsList.get(i).getPublishTimeFormat1() != null) {
					vh.tvTime.setText(changeTime(myNewsList.get(i).getPublishTimeFormat1()));
				}
				vh.longNewsLl.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(mMenuActivity, VidioActivity.class);
						intent.putExtra("EXTRA_COMMENT_ID", myNewsList.get(i).getNewId1() + "");
						startActivity(intent);
					}
				});
			}
			return view;
		}

		class ViewHol {
			ImageView myIv;
			TextView type1Tv;
			View type2Divide;
			TextView waterTv;
			TextView type2Tv1Title;
			TextView type2Tv1Content;
			TextView type2Tv2Title;
			TextView type2Tv2Content;
			TextView type3Title;
			TextView type3Content;
			RelativeLayout longNewsLl;
			RelativeLayout leftShortNews;
			RelativeLayout rightShortNews;
			TextView tvTime;
			TextView tvTime1;
			TextView longvidio;
		}
	}


	/**
	 * Linear search of mNewsDatas that compares each id's string form with newsId. It returns the
	 * first match, or null when there is none.
	 */
	private NewsData findNewsData(String newsId) {
		for (NewsData newsData : mNewsDatas) {
			if (newsData != null && String.valueOf(newsData.getNewsid()).equals(newsId)) {
				return newsData;
			}
		}
		return null;
	}

	/**
	 * Flattens every card group into display rows. Cardtype 0 becomes row type 1, cardtype 1
	 * becomes type 4, and cardtype 3 becomes type 5 with its time shortened. Cardtype 2 becomes a
	 * type 3 pair when the next card is also cardtype 2, and a single type 2 row otherwise. Other
	 * cardtypes and null groups add nothing. For example, cards 2, 2, 2, 0 give rows 3, 2, 1.
	 */
	private void dealNewsData() {

		myNewsList.clear();
		for (int i = 0; i < allGetList.size(); i++) {
			if (allGetList.get(i).getMyList() != null) {

				for (int j = 0; j < allGetList.get(i).getMyList().size(); j++) {

					if (allGetList.get(i).getMyList().get(j).getCardtype() == 0) {
						myNewsList.add(new NewsCardVo.MyNewsInfoVo(1,allGetList.get(i).getMyList().get(j).getNews_id(),
								allGetList.get(i).getMyList().get(j).getTitle(),allGetList.get(i).getMyList().get(j).getPicurl(),
								allGetList.get(i).getMyList().get(j).getColumn_name(),
								allGetList.get(i).getMyList().get(j).getPublishTimeFormat()));
					} else if (allGetList.get(i).getMyList().get(j).getCardtype() == 2 ) {
						//判断两个short news;
						
						if ((j + 1) < allGetList.get(i).getMyList().size()) {
							// Pairing only looks one card ahead within the same group, so two
							// short cards in different groups stay single.
							if (allGetList.get(i).getMyList().get(j + 1).getCardtype() == 2) {
								myNewsList.add(new NewsCardVo.MyNewsInfoVo(3,
										allGetList.get(i).getMyList().get(j).getNews_id(),
										allGetList.get(i).getMyList().get(j + 1).getNews_id(),
										allGetList.get(i).getMyList().get(j).getTitle(),
										allGetList.get(i).getMyList().get(j + 1).getTitle(),
										allGetList.get(i).getMyList().get(j).getPicurl(),
										allGetList.get(i).getMyList().get(j + 1).getPicurl(),
										allGetList.get(i).getMyList().get(j).getColumn_name(),
										allGetList.get(i).getMyList().get(j + 1).getColumn_name(),
										allGetList.get(i).getMyList().get(j).getPublishTimeFormat(),
										allGetList.get(i).getMyList().get(j + 1).getPublishTimeFormat())
								);
								// Skips the partner card so it is not shown again as its own row.
								j++;
							} else {
								myNewsList.add(new NewsCardVo.MyNewsInfoVo(2,
										allGetList.get(i).getMyList().get(j).getNews_id(),
										allGetList.get(i).getMyList().get(j).getTitle(),
										allGetList.get(i).getMyList().get(j).getPicurl(),
										allGetList.get(i).getMyList().get(j).getColumn_name(),
										allGetList.get(i).getMyList().get(j).getPublishTimeFormat()));
							}
						}else {
							myNewsList.add(new NewsCardVo.MyNewsInfoVo(2,
									allGetList.get(i).getMyList().get(j).getNews_id(),
									allGetList.get(i).getMyList().get(j).getTitle(),
									allGetList.get(i).getMyList().get(j).getPicurl(),
									allGetList.get(i).getMyList().get(j).getColumn_name(),
									allGetList.get(i).getMyList().get(j).getPublishTimeFormat()));
						}

					} else if (allGetList.get(i).getMyList().get(j).getCardtype() == 1) {
						myNewsList.add(new NewsCardVo.MyNewsInfoVo(4,
								allGetList.get(i).getMyList().get(j).getNews_id(),
								allGetList.get(i).getMyList().get(j).getTitle(),
								allGetList.get(i).getMyList().get(j).getPicurl(),
								allGetList.get(i).getMyList().get(j).getColumn_name(),
								allGetList.get(i).getMyList().get(j).getPublishTimeFormat()));
					}else if (allGetList.get(i).getMyList().get(j).getCardtype() == 3) {
						myNewsList.add(new NewsCardVo.MyNewsInfoVo(5,
								allGetList.get(i).getMyList().get(j).getNews_id(),
								allGetList.get(i).getMyList().get(j).getTitle(),
								allGetList.get(i).getMyList().get(j).getPicurl(),
								allGetList.get(i).getMyList().get(j).getColumn_name(),
								changeTime(allGetList.get(i).getMyList().get(j).getPublishTimeFormat())));
					}


				}

			}
		}
	}

	/**
	 * Adapter over mNewsType3 with three layouts. Subject items (is_subject 1) and null items get
	 * view type -1; otherwise the item's own type decides. Type 1 uses the three-picture layout
	 * and every other type uses news_item.
	 */
	class InfoListAdapter extends BaseAdapter {

		public InfoListAdapter() {
		}

		@Override
		public int getCount() {
			return mNewsType3.size();
		}

		@Override
		public Object getItem(int position) {
			return mNewsType3.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			NewsData newsData = mNewsType3.get(position);
			if (newsData != null) {
				if (newsData.getIs_subject() != 1) {
					return newsData.getType();
				}

				return -1;
			}
			return -1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder;
			// getView asks getItemViewType for the layout, so the type used to bind matches the
			// type reported for the position.
			int type = getItemViewType(position);
			if (position < (getCount() - 1)) {
				getItemViewType(position + 1);
			}
			// Layouts are chosen by type only when inflating; a supplied view keeps the holder it
			// was built with.
			if (convertView == null) {
				switch (type) {
					case 1:
						convertView = View.inflate(mMenuActivity,
								R.layout.news_item1, null);
						viewHolder = new ViewHolder();
						viewHolder.title = (TextView) convertView
								.findViewById(R.id.tv_title);
						viewHolder.photoTv = (TextView) convertView
								.findViewById(R.id.tv_photo_num);
						viewHolder.imageView1 = (ImageView) convertView
								.findViewById(R.id.iv1);
						viewHolder.imageView2 = (ImageView) convertView
								.findViewById(R.id.iv2);
						viewHolder.imageView3 = (ImageView) convertView
								.findViewById(R.id.iv3);
						// Picture heights are a quarter of the screen width minus 24 dp, e.g.
						// (1080 - 72) / 4 = 252 px at density 3, shared by all three pictures.
						viewHolder.imageView1.getLayoutParams().height = (Settings.DISPLAY_WIDTH - DensityUtils.dp2px(mMenuActivity, 24)) / 4;
						viewHolder.imageView2.getLayoutParams().height = viewHolder.imageView1.getLayoutParams().height;
						viewHolder.imageView3.getLayoutParams().height = viewHolder.imageView2.getLayoutParams().height;
						break;
					default:
						convertView = View.inflate(mMenuActivity, R.layout.news_item, null);
						viewHolder = new ViewHolder();
						viewHolder.title = (TextView) convertView
								.findViewById(R.id.news_title);
						viewHolder.contenttv = (TextView) convertView
								.findViewById(R.id.news_content);
						viewHolder.subtitle = (TextView) convertView
								.findViewById(R.id.news_subtitle);
						viewHolder.typeiv = (ImageView) convertView
								.findViewById(R.id.iv_type);
						viewHolder.imageView = (ImageView) convertView
								.findViewById(R.id.news_image);
						viewHolder.image = (ImageView) convertView
								.findViewById(R.id.image);
						// The wide image height is (W - 16 dp) * 240 / 608, e.g. (1080 - 48) * 240
						// / 608 = 407 px at density 3.
						viewHolder.image.getLayoutParams().height = (Settings.DISPLAY_WIDTH - DensityUtils.dp2px(mMenuActivity, 16)) * 240 / 608;
						viewHolder.right = (RelativeLayout) convertView.findViewById(R.id.right);
						viewHolder.information_type_1 = (RelativeLayout)convertView.findViewById(R.id.information_type_1);
						viewHolder.right.getLayoutParams().height = (Settings.DISPLAY_WIDTH - DensityUtils.dp2px(mMenuActivity, 24)) / 4;
						viewHolder.imageView.getLayoutParams().width = (Settings.DISPLAY_WIDTH - DensityUtils.dp2px(mMenuActivity, 24)) / 3;
						viewHolder.imageView.getLayoutParams().height = (Settings.DISPLAY_WIDTH - DensityUtils.dp2px(mMenuActivity, 24)) / 4;
						break;
				}
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			NewsData newsData = mNewsType3.get(position);
			if (newsData != null) {
				viewHolder.title.setText(newsData.getTitle() == null ? ""
						: newsData.getTitle().trim());
				switch (type) {
					// Type -1 shows the single wide picture and hides the text block.
					case -1:
						viewHolder.information_type_1.setVisibility(View.GONE);
						viewHolder.image.setVisibility(View.VISIBLE);
						viewHolder.image
								.setImageResource(R.drawable.home_newspictures_198x148);
						if (newsData.getHome_page_pic_url() != null) {
							loadImage(
									getActivity(),
									newsData.getHome_page_pic_url(),
									Settings.DISPLAY_WIDTH,
									DensityUtils.dp2px(getActivity(), 120),
									viewHolder.image);
						}
						break;
					case 1:
						// The photo count label shows the list size, and up to the first three
						// pictures are loaded. Picture views beyond the list size are left
						// untouched.
						if (newsData.getImg_list() != null) {
							viewHolder.photoTv.setText(""
									+ newsData.getImg_list().size());
							if (newsData.getImg_list().size() >= 1) {
								viewHolder.imageView1
										.setImageResource(R.drawable.home_newspictures_198x148);
								if (newsData.getImg_list().get(0) != null) {
									loadImage(
											getActivity(),
											newsData.getImg_list().get(0),
											Settings.DISPLAY_WIDTH,
											(Settings.DISPLAY_WIDTH - DensityUtils
													.dp2px(mMenuActivity, 24) / 4),
											viewHolder.imageView1);
								}
							}
							if (newsData.getImg_list().size() >= 2) {
								viewHolder.imageView2
										.setImageResource(R.drawable.home_newspictures_198x148);
								if (newsData.getImg_list().get(1) != null) {
									loadImage(
											getActivity(),
											newsData.getImg_list().get(1),
											Settings.DISPLAY_WIDTH,
											(Settings.DISPLAY_WIDTH - DensityUtils
													.dp2px(mMenuActivity, 24) / 4),
											viewHolder.imageView2);
								}
							}
							if (newsData.getImg_list().size() >= 3) {

								viewHolder.imageView3
										.setImageResource(R.drawable.home_newspictures_198x148);
								if (newsData.getImg_list().get(2) != null) {
									loadImage(
											getActivity(),
											newsData.getImg_list().get(2),
											Settings.DISPLAY_WIDTH,
											(Settings.DISPLAY_WIDTH - DensityUtils
													.dp2px(mMenuActivity, 24) / 4),
											viewHolder.imageView3);
								}
							}
						}
						break;
					// Other types show the text block with a small picture, the trimmed brief and
					// the column name.
					default:
						viewHolder.information_type_1.setVisibility(View.VISIBLE);
						viewHolder.image.setVisibility(View.GONE);

						viewHolder.imageView
								.setImageResource(R.drawable.home_newspictures_198x148);
						if (newsData.getHome_page_pic_url() != null) {
							loadImage(
									getActivity(),
									newsData.getHome_page_pic_url(),
									DensityUtils.dp2px(getActivity(), 100),
									DensityUtils.dp2px(getActivity(), 75),
									viewHolder.imageView);
						}
						viewHolder.contenttv
								.setText(newsData.getBrief() == null ? ""
										: newsData.getBrief().trim());
						viewHolder.subtitle
								.setText(newsData.getColumn_name() == null ? ""
										: newsData.getColumn_name().trim());

						break;
				}

			}

			return convertView;
		}

		class ViewHolder {
			public TextView title;
			public TextView photoTv;
			public ImageView imageView1;
			public ImageView imageView2;
			public ImageView imageView3;
			public TextView contenttv;
			public TextView subtitle;
			public ImageView imageView;
			public ImageView typeiv;
            public RelativeLayout right;
            public ImageView image;
            public RelativeLayout information_type_1;

		}
	}


	/**
	 * Sends a scanned barcode to the affair service behind a cancellable progress dialog. On code
	 * 1, an order id of 0 opens the affairs list for that barcode, and any other id opens the
	 * order detail flagged as coming from a line code. Other codes show the server message; a null
	 * result shows a generic error toast.
	 */
	class LineCodeGetAffairsListTask extends AsyncTask<MyParam, Void, BarcodeResult> {
		ProgressDialog progressDialog;
		com.cyterel.lib.communication.http.JSONAccessor accessor = new com.cyterel.lib.communication.http.JSONAccessor(getActivity(), 1);
		private String barcode;

		public LineCodeGetAffairsListTask(String barcode) {
			this.barcode = barcode;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setMessage("正在获取...");
			progressDialog.show();
		}

		@Override
		protected BarcodeResult doInBackground(MyParam... myParams) {
			MyParam param = new MyParam();
			param.setAction("barcode");
			param.setBarcode(barcode);
			return accessor.execute("http://api.example/app/affairservice", param, BarcodeResult.class);
		}

		@Override
		protected void onPostExecute(BarcodeResult barcodeResult) {
			super.onPostExecute(barcodeResult);
			// The dialog is dismissed and the accessor stopped before the result is checked, so
			// every branch leaves both released.
			progressDialog.dismiss();
			accessor.stop();
			if (barcodeResult != null) {
				if (barcodeResult.getCode() == 1) {
					if (barcodeResult.getAffair_order_id() == 0) {
						startActivity(new Intent(getActivity(), AffairsListActivity.class).putExtra("barcode", barcode));
					} else {
						Intent intent = new Intent(getActivity(), ServiceDetailActivity.class);
						intent.putExtra("orderId", barcodeResult.getAffair_order_id());
						intent.putExtra("linecode", true);
						startActivity(intent);
					}
				} else {
					Toast.makeText(getActivity(), barcodeResult.getMessage(), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getActivity(), "网络请求数据异常", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Submits the activity QR value held in machine_ip, with the current user id, under action
	 * allQrcode. Code 1 awards points through addPoint(14) and shows a confirmation; code 55 opens
	 * MyServicesListActivity; other codes show the server message. A null result only closes the
	 * dialog.
	 */
	private class AfaterCaptureTask extends AsyncTask<Param,Void,BaseResult> {

		ProgressDialog progressDialog ;
		com.cyterel.lib.communication.http.JSONAccessor accessor = new com.cyterel.lib.communication.http.JSONAccessor(getActivity(),1);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setMessage("正在提交...");
			progressDialog.show();
		}

		@Override
		protected BaseResult doInBackground(Param... params) {
			Param param = new Param();
			param.setAction("allQrcode");
			param.setMachine_ip(machine_ip);
			// Reads the shared user info and the machine_ip field from the background thread.
			param.setUser_id(AppApplication.mUserInfo.getUserid());
			return accessor.execute("http://api.example/app/affairservice",param,BaseResult.class);
		}

		@Override
		protected void onPostExecute(BaseResult result) {
			super.onPostExecute(result);
			accessor.stop();
			progressDialog.dismiss();
			if (result != null) {
				if (result .getCode() == 1) {
					addPoint(14);//获得积分
					Toast.makeText(getActivity(),"您已成功激活预约",Toast.LENGTH_SHORT).show();
				}else if(result.getCode() == 55){
					startActivity(new Intent(getActivity(),MyServicesListActivity.class));
				}else {
					Toast.makeText(getActivity(),result.getMessage(),Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Request parameters that add user, order and machine values to those of BaseParam.
	 * AfaterCaptureTask fills the user and machine values.
	 */
	private class Param extends BaseParam {

		String user_id;
		String order_id;
		String machine_ip;

		public String getMachine_ip() {
			return machine_ip;
		}

		public void setMachine_ip(String machine_ip) {
			this.machine_ip = machine_ip;
		}

		public String getOrder_id() {
			return order_id;
		}

		public void setOrder_id(String order_id) {
			this.order_id = order_id;
		}

		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}
	}

	/**
	 * Reports the page to the statistics service as the fragment resumes and pauses.
	 */
	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Starts an AddPointTask for the rule only when a user id is present; logged-out users get
	 * nothing.
	 */
	public void addPoint(long rule_id) {
		if (AppApplication.mUserInfo.getUserid() != null && !AppApplication.mUserInfo.getUserid().equals("")) {
			AddPointTask mAddPointTask = new AddPointTask(getActivity(), rule_id);
			mAddPointTask.execute();
		}
	}

	/**
	 * 把毫秒时长转成时:分:秒文本
	 * @param duration 毫秒
	 * @return 时长文本
	 */
	private String changeTime(int duration) {
		// Works in whole seconds. The hour part is dropped when it is 0, minutes under 10 get a
		// leading 0, and seconds are padded to two digits. For example, 65000 ms gives 65 s: no
		// hour, minute 1 becomes 01: and second 5 becomes 05, giving 01:05.
		int second = duration / 1000;
		String back = "";
		back = back + second / 3600;
		if (back.equals("0")) {
			back = "";
		} else {
			back = back + ":";
		}
		back = back + second % 3600 / 60 + ":";
		if (second % 3600 / 60 < 10) {
			back = "0" + back;
		}
		back = back + (second % 60 < 10 ? "0" : "") + second % 60;
		return back;
	}

	/**
	 * Keeps characters 5 to 15 of a 19-character timestamp in yyyy-MM-dd HH:mm:ss form, which
	 * drops the year and the seconds. Any other length is returned unchanged. Both the log call
	 * and the length check need a non-null argument.
	 */
	private String changeTime(String timel) {
		String back = timel;
		Log.i("timelog","timel:" +timel + "?" + timel.length());
		if (back.length() == 19) {
			back = back.substring(5, 16);
		}
		return back;
	}

	private String dealDateTime(String time) {
		String timeBack = "";
		Date resultTime = null;
		try {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-mm-dd hh:mm:ss");
			resultTime = formatter.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		if (resultTime == null) {
			return null;
		} else {
			long timeResult = resultTime.getTime();
			timeBack = "";

		}
		return timeBack;
	}

	/**
	 * Shows only the time part for a timestamp dated today and only the date part otherwise. With
	 * the same year and day of year it keeps characters from 11 on; otherwise it keeps the first
	 * 10. Null or empty input returns an empty string. The input needs a yyyy-MM-dd start for the
	 * parse and more than 11 characters for the time cut.
	 */
	private String dealDateString(String time) {
		String timeBack = "";
		if (TextUtils.isEmpty(time)) {
			timeBack = "";
			return timeBack;
		} else {
			Calendar pre = Calendar.getInstance();
			Date predate = new Date(System.currentTimeMillis());
			pre.setTime(predate);

			Calendar cal = Calendar.getInstance();
			Date date = null;
			try {
				date = getDateFormat().parse(time);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			cal.setTime(date);
			// Days are compared only within the same calendar year; a different year goes straight
			// to the date part.
			if (cal.get(Calendar.YEAR) == (pre.get(Calendar.YEAR))) {
				int diffDay = cal.get(Calendar.DAY_OF_YEAR)
						- pre.get(Calendar.DAY_OF_YEAR);

				if (diffDay == 0) {
					timeBack = time.substring(11);
				} else {
					timeBack = time.substring(0, 10);
				}
			} else {
				timeBack = time.substring(0, 10);
			}

		}
		return timeBack;
	}

	/**
	 * The ThreadLocal is created inside each call, so each call builds and returns a new
	 * yyyy-MM-dd formatter with the China locale.
	 */
	private SimpleDateFormat getDateFormat() {
		ThreadLocal<SimpleDateFormat> DateLocal = new ThreadLocal<SimpleDateFormat>();
		if (null == DateLocal.get()) {
			DateLocal.set(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA));
		}
		return DateLocal.get();
	}

}
