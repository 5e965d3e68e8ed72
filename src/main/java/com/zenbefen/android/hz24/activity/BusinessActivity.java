/*
 * Shows four merchant lists in a swipeable pager, one pull-to-refresh list per page, with four tab
 * labels above it that highlight the selected page. Each page owns a PagerData holding its
 * inflated view, its list widget, a backing item list and the one adapter that reads that list. A
 * pull gesture sets the shared fields type and mPageNums, then starts a GetMerchantListTask that
 * reads them to choose the category and page number, replaces or appends that page's items, and
 * notifies its adapter. All pages share one task field, so starting a fetch stops the previous
 * one. Tapping an item opens ReceiveRedpaperActivity with a URL, image, title and share text
 * chosen by the current page index mPage.
 */
package com.zenbefen.android.hz24.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cyterel.lib.communication.http.JSONAccessor;
import com.cyterel.lib.listview.PullToRefreshBase;
import com.cyterel.lib.listview.PullToRefreshListView;
import com.cyterel.lib.util.DensityUtils;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.common.Settings;
import com.zenbefen.android.hz24.data.MerchantBargainVo;
import com.zenbefen.android.hz24.listener.OnMyPageChangeListener;
import com.zenbefen.android.hz24.net.data.GetMerchantListParam;
import com.zenbefen.android.hz24.net.data.GetMerchantListResult;
import com.zenbefen.android.hz24.util.ResultHandler;

import java.util.ArrayList;
import java.util.List;

public class BusinessActivity extends BaseActivity {

	private TextView mBackTv;
	
	@Override
	protected void setBaiduTitle() {
		// Fills the inherited baiduTitle field with this screen's name string.
		baiduTitle = "商家馆界面";
	}
	
	private ViewPager mPager;
	
	/**
	 * Index 0 to 3 of the page on screen. It picks the starting page, the highlighted tab, and the
	 * title and share text used on item click.
	 */
	private int mPage;

	private TextView mLeftTv;

	private TextView mCenterTv;

	private TextView mRightTv;

	private TextView mbargainTv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.business_layout);
		
		// Order matters. mPage must be read before initViews uses it. findViews fills mTextViews
		// before addListeners attaches tab clicks. initPagerView must build mPagerDatas before
		// initViews and the page listener index into it.
		getIntentData();
		findViews();
		initPagerView();
		addListeners();
		initViews();
	}
	
	private void getIntentData() {
		// Defaults to 0 when the extra is absent. Callers must pass 0 to 3, because initViews
		// indexes mPagerDatas with this value.
		mPage = getIntent().getIntExtra("EXTRA_BUSNIESS_PAGE", 0);
	}
	
	private void findViews() {
		mPager = (ViewPager) findViewById(R.id.page_view);
		mBackTv = (TextView) findViewById(R.id.tv_back);
		mLeftTv = (TextView) findViewById(R.id.tv_left);
		mCenterTv = (TextView) findViewById(R.id.tv_center);
		mRightTv = (TextView) findViewById(R.id.tv_right);
		mbargainTv = (TextView) findViewById(R.id.tv_bargain);
		// Each tag stores its page index as a string. The tab click handler parses it back with
		// Integer.parseInt, so tags must stay numeric and match the page order built in
		// initPagerView.
		mLeftTv.setTag("0");
		mCenterTv.setTag("1");
		mRightTv.setTag("2");
		mbargainTv.setTag("3");
		// Insertion order is the index switchTitle matches against, so it must follow page order.
		mTextViews.add(mLeftTv);
		mTextViews.add(mCenterTv);
		mTextViews.add(mRightTv);
		mTextViews.add(mbargainTv);
	}
	
	/**
	 * Holds one entry per pager page. The list index equals the page position and equals type
	 * minus 1.
	 */
	private List<PagerData> mPagerDatas = new ArrayList<PagerData>();
	
	/**
	 * Only one of the four adapter fields is set per page, chosen by its index. That adapter keeps
	 * a reference to barginList, so filling barginList and calling notifyDataSetChanged on that
	 * adapter redraws the list.
	 */
	class PagerData {
		View pagerView;
		PullToRefreshListView pullToRefreshListView;
		List<MerchantBargainVo> barginList = new ArrayList<MerchantBargainVo>();
		ActivityAdapter activityAdapter;
		RedPaperAdapter redPaperAdapter;
		
		TaskAdapter taskAdapter;
		
		BargainAdapter bargainAdapter;
		
	}
	
	private void initPagerView() {
		// Page order fixes the mapping: 0 activity, 1 red paper, 2 task, 3 bargain. The server
		// type sent for each page is its index plus 1.
		for (int i = 0; i < 4; i++) {
			final PagerData pagerData = new PagerData();
			// Inflated with no parent; ViewPagerAdapter attaches it to the pager later.
			pagerData.pagerView = LayoutInflater.from(this).inflate(R.layout.business_listview_layout, null); 
			pagerData.pullToRefreshListView = (PullToRefreshListView) pagerData.pagerView.findViewById(R.id.lv_vp_content);
			
			
			if (i == 0) {
				pagerData.activityAdapter = new ActivityAdapter(pagerData.barginList);
				pagerData.pullToRefreshListView.setAdapter(pagerData.activityAdapter);
			} else if (i == 1) {
				pagerData.redPaperAdapter = new RedPaperAdapter(pagerData.barginList);
				pagerData.pullToRefreshListView.setAdapter(pagerData.redPaperAdapter);
			} else if (i == 2) {
				pagerData.taskAdapter = new TaskAdapter(pagerData.barginList);
				pagerData.pullToRefreshListView.setAdapter(pagerData.taskAdapter);
			} else if (i == 3) {
				pagerData.bargainAdapter = new BargainAdapter(pagerData.barginList);
				pagerData.pullToRefreshListView.setAdapter(pagerData.bargainAdapter);
			}
			// Final copy of the loop index so the anonymous listeners can capture it.
			final int j = i;
			pagerData.pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

				@Override
				public void onPullDownToRefresh(
						PullToRefreshBase<ListView> refreshView) {
					// Only one fetch runs at a time across all pages. stop() stops the old
					// accessor and cancels the old task, so its result is not applied to the page
					// now being loaded.
					if (mGetMerchantListTask != null) {
						mGetMerchantListTask.stop();
					}
					// Pull-down resets this page's number to 1, which makes resultCodeOk clear the
					// list before adding. For example, after two full pages mPageNums[j] is 3;
					// pulling down requests page 1 and replaces every item.
					mPageNums[j] = 1;
					// type is shared with the task. The background thread reads it to build the
					// request, and onPostExecute reads it to pick which PagerData to update. For
					// page index 2, type becomes 3 and the request sends "3".
					type = j + 1;
					mGetMerchantListTask = new GetMerchantListTask();
					mGetMerchantListTask.execute();
				}

				@Override
				public void onPullUpToRefresh(
						PullToRefreshBase<ListView> refreshView) {
					if (mGetMerchantListTask != null) {
						mGetMerchantListTask.stop();
					}
					// Every case sets type to j + 1. The page number is not reset, so the request
					// asks for the number stored after the last full response. For example, after
					// a first load of 10 items mPageNums[j] is 2, so pull-up fetches page 2 and
					// appends it.
					switch (j) {
					case 0:
						type = j + 1;
						break;
					case 1:
						type = j + 1;
						break;
					case 2:
						type = j + 1;
						break;
					case 3:
						type = j + 1;
						break;
					default:
						break;
					}
					mGetMerchantListTask = new GetMerchantListTask();
					mGetMerchantListTask.execute();
				}
				
			});
			pagerData.pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Nothing opens unless the inherited checkLogin returns true.
					if (checkLogin(pagerData.pullToRefreshListView)) {
						MerchantBargainVo vo = (MerchantBargainVo) parent.getAdapter().getItem(position);
						Intent intent = null;
						// A null item, or one with a null URL, leaves intent null, so no activity
						// starts.
						if (vo != null) {
							if (vo.getUrl() != null) {
								intent = new Intent(BusinessActivity.this, ReceiveRedpaperActivity.class);
								if (vo.getPic_url() != null) {
									intent.putExtra("EXTRA_BUSNIESS_IAMGE_URL", vo.getPic_url());
								}
								if (vo.getTitle() != null) {
									intent.putExtra("EXTRA_BUSNIESS_TASK_NAME", vo.getTitle());
								}
								StringBuffer urlBuffer = new StringBuffer();
								// When a user id exists it is added to the item URL as one more
								// query parameter joined with "&".
								if (TextUtils.isEmpty(AppApplication.mUserInfo.getUserid())) {
									urlBuffer.append(vo.getUrl());
								} else {
									urlBuffer.append(vo.getUrl() + "&userid=" + AppApplication.mUserInfo.getUserid());
								}
								// The title and share text follow mPage, which is set from the
								// intent, from tab clicks and from page changes.
								switch (mPage) {
								case 0:
									intent.putExtra("EXTRA_BUSNIESS_TITLE", "玩乐汇");
									intent.putExtra("shareinfo",vo.getUrl());
									break;
								case 1:
									intent.putExtra("EXTRA_BUSNIESS_TITLE", "抢红包");
									intent.putExtra("shareinfo",vo.getUrl());
									break;
								case 2:
									intent.putExtra("EXTRA_BUSNIESS_TITLE", "淘福利");
									intent.putExtra("shareinfo",vo.getUrl());
									break;
								case 3:
									intent.putExtra("EXTRA_BUSNIESS_TITLE", "来砍价");
									// Only on the bargain page does the share text carry the
									// inviting user id and the opened URL gain isload=1. For
									// example, "…?id=5" with user id 42 opens
									// "…?id=5&userid=42&isload=1".
									intent.putExtra("shareinfo",vo.getUrl()+"&inviteduserid="+AppApplication.mUserInfo.getUserid());
									urlBuffer.append("&isload=1");
									break;
								default:
									break;
								}
								// The opened URL carries the user id, but the share text on pages
								// 0 to 2 is the raw item URL.
								intent.putExtra("EXTRA_BUSNIESS_URL", urlBuffer.toString());
								
								
							}
							if (intent != null) {
								startActivity(intent);
							}
						}
					}
				}
				
			});
			
			mPagerDatas.add(pagerData);
		}
	}
	
	/**
	 * Initialised with the instance, before onCreate runs, so findViews can add to it.
	 */
	private List<TextView> mTextViews = new ArrayList<TextView>();
	
	/**
	 * The tab at index gets the selected state and 16sp text; the others get 14sp. An index
	 * outside 0 to 3 leaves every tab unselected.
	 */
	private void switchTitle(int index) {
		for (int i = 0; i < mTextViews.size(); i++) {
			if (i == index) {
				mTextViews.get(i).setSelected(true);
				mTextViews.get(i).setTextSize(16);
			} else {
				mTextViews.get(i).setSelected(false);
				mTextViews.get(i).setTextSize(14);
			}
		}
	}

	private void addListeners() {
		mBackTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mPager.setOnPageChangeListener(new OnMyPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Ends any refresh spinner left on the other pages.
				for (int i = 0; i < mPagerDatas.size(); i++) {
					if (i != position) {
						mPagerDatas.get(i).pullToRefreshListView.onRefreshComplete();
					}
				}
				// Keeps mPage in step with swipes so item clicks use the right title. An empty
				// page is put into its refreshing state so it loads the first time it is shown; a
				// filled page keeps its items.
				mPage = position;
				switchTitle(position);
				if (mPagerDatas.get(position).barginList.size() == 0) {
					mPagerDatas.get(position).pullToRefreshListView.setRefreshing();
				}
			}
			
		});
		
		for (TextView textView : mTextViews) {
			textView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The tab's tag gives the page index. setCurrentItem then fires
					// onPageSelected, which does the highlighting and the first load.
					int currentIndex = Integer.parseInt(v.getTag().toString().trim());
					mPage = currentIndex;
					mPager.setCurrentItem(currentIndex);
				}
			});
		}
	}
	
	/**
	 * Holds the next page number to request for each tab, starting at 1 and indexed by type minus
	 * 1. It advances only after a full page of 10 items.
	 */
	private int[] mPageNums = new int[]{1,1,1,1};
	
	/**
	 * Holds the server category 1 to 4 of the page being fetched. It stays 0 until a pull listener
	 * sets it, and each listener sets it just before starting the task.
	 */
	private int type;
	
	private void initViews() {
		switchTitle(mPage);
		mPager.setAdapter(new ViewPagerAdapter());
		// Only the starting page is given Mode.BOTH here. The other pages keep the mode their
		// layout gives until a response sets one.
		mPagerDatas.get(mPage).pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		switch (mPage) {
		case 0:
			// ViewPager reports a selection only when the item changes. Moving to pages 1 to 3
			// therefore fires onPageSelected, which loads the empty page. Page 0 is already
			// current, so it must call setRefreshing itself.
			mPager.setCurrentItem(mPage);
			mPagerDatas.get(mPage).pullToRefreshListView.setRefreshing();
			break;
		case 1:
			mPager.setCurrentItem(mPage);
			break;
		case 2:
			mPager.setCurrentItem(mPage);
			break;
		case 3:
			mPager.setCurrentItem(mPage);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Serves the four prebuilt views instead of creating pages. instantiateItem attaches the
	 * stored view and returns it as its key, isViewFromObject compares by identity, and
	 * destroyItem only detaches it. Each page's list and items therefore survive in PagerData
	 * while the page is off screen.
	 */
	class ViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mPagerDatas.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(mPagerDatas.get(position).pagerView);
			return mPagerDatas.get(position).pagerView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
	}
	
	class ActivityAdapter extends BaseAdapter {
		
		/**
		 * This is the same list object as the page's barginList, so the fetch task's changes show
		 * here after notifyDataSetChanged.
		 */
		private List<MerchantBargainVo> activityResults;
		
		public ActivityAdapter(List<MerchantBargainVo> mActivityResults) {
			activityResults = mActivityResults;
		}
		
		@Override
		public int getCount() {
			return activityResults == null ? 0 : activityResults.size();
		}

		@Override
		public Object getItem(int position) {
			return activityResults.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHold viewHold;
			// Rows are inflated once and reused through the ViewHold tag. The image is sized at
			// inflation: its width is the screen width minus 32dp, and its height keeps a 570:298
			// ratio. For example, a 1048px width gives 1048 * 298 / 570 = 547px with integer
			// division.
			if (convertView == null) {
				viewHold = new ViewHold();
				convertView = LayoutInflater.from(BusinessActivity.this).inflate(R.layout.activity_item_layout, null);
				viewHold.title = (TextView) convertView.findViewById(R.id.tv_title);
				viewHold.joinnum = (TextView) convertView.findViewById(R.id.tv_join_num);
				viewHold.image = (ImageView) convertView.findViewById(R.id.iv_image);
				viewHold.title2 = (TextView) convertView.findViewById(R.id.tv_title2);
				viewHold.image.getLayoutParams().width = Settings.DISPLAY_WIDTH - DensityUtils.dp2px(BusinessActivity.this, 32);
				viewHold.image.getLayoutParams().height = viewHold.image.getLayoutParams().width * 298 / 570;
				convertView.setTag(viewHold);
			} else {
				viewHold = (ViewHold) convertView.getTag();
			}
			MerchantBargainVo entity = activityResults.get(position);
			if (entity != null) {
				viewHold.title.setText(entity.getTitle());
				viewHold.title2.setText(entity.getDiscribe() == null ? "" : entity.getDiscribe().trim());
				// Concatenating with "" passes a String to setText whatever type getNum returns.
				viewHold.joinnum.setText("" + entity.getNum());
				if (entity.getPic_url() != null) {
					// A placeholder is set before the inherited LoadImage call, at the same size
					// as the image view, so a reused row does not keep the previous row's picture
					// while loading.
					viewHold.image.setImageResource(R.drawable.life_list_570x298);
					LoadImage(BusinessActivity.this, entity.getPic_url(), Settings.DISPLAY_WIDTH - DensityUtils.dp2px(BusinessActivity.this, 32), viewHold.image.getLayoutParams().width * 298 / 570, viewHold.image);
				}
			}
			
			return convertView;
		}
		
		class ViewHold {
			TextView title;
			TextView title2;
			TextView joinnum;
			ImageView image;
		}
		
	}
	
	class RedPaperAdapter extends BaseAdapter {
		
		private List<MerchantBargainVo> redPaperResults;
		
		public RedPaperAdapter(List<MerchantBargainVo> mRedPaperResults) {
			redPaperResults = mRedPaperResults;
		}
		
		@Override
		public int getCount() {
			return redPaperResults == null ? 0 : redPaperResults.size();
		}

		@Override
		public Object getItem(int position) {
			return redPaperResults.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHold viewHold;
			// Uses the same reuse and 570:298 image sizing as ActivityAdapter, with a different
			// row layout.
			if (convertView == null) {
				viewHold = new ViewHold();
				convertView = LayoutInflater.from(BusinessActivity.this).inflate(R.layout.redpaper_item_layout, null);
				viewHold.title = (TextView) convertView.findViewById(R.id.tv_title);
				viewHold.joinnum = (TextView) convertView.findViewById(R.id.tv_join_num);
				viewHold.next = (TextView) convertView.findViewById(R.id.tv_redpaper_next);
				viewHold.image = (ImageView) convertView.findViewById(R.id.iv_image);
				viewHold.image.getLayoutParams().width = Settings.DISPLAY_WIDTH - DensityUtils.dp2px(BusinessActivity.this, 32);
				viewHold.image.getLayoutParams().height = viewHold.image.getLayoutParams().width * 298 / 570;
				convertView.setTag(viewHold);
			} else {
				viewHold = (ViewHold) convertView.getTag();
			}
			MerchantBargainVo entity = redPaperResults.get(position);
			if (entity != null) {
				viewHold.title.setText(entity.getTitle());
				viewHold.joinnum.setText(entity.getJoinnum());
				if (entity.getPic_url() != null) {
					viewHold.image.setImageResource(R.drawable.life_list_570x298);
					LoadImage(BusinessActivity.this, entity.getPic_url(), Settings.DISPLAY_WIDTH - DensityUtils.dp2px(BusinessActivity.this, 32), viewHold.image.getLayoutParams().width * 298 / 570, viewHold.image);
				}
				viewHold.next.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
					}
				});
			}
			
			return convertView;
		}
		
		class ViewHold {
			TextView title;
			TextView joinnum;
			TextView next;
			ImageView image;
		}
		
		
	}
	
	class TaskAdapter extends BaseAdapter {
		
		private List<MerchantBargainVo> taskResults;
		
		public TaskAdapter(List<MerchantBargainVo> mTaskResults) {
			taskResults = mTaskResults;
		}
		@Override
		public int getCount() {
			return taskResults == null ? 0 : taskResults.size();
		}

		@Override
		public Object getItem(int position) {
			return taskResults.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHold viewHold;
			// No image size is set here, so the row layout decides the image view's size.
			if (convertView == null) {
				viewHold = new ViewHold();
				convertView = LayoutInflater.from(BusinessActivity.this).inflate(R.layout.task_item_layout, null);
				viewHold.title = (TextView) convertView.findViewById(R.id.tv_title);
				viewHold.money = (TextView) convertView.findViewById(R.id.tv_money);
				viewHold.image = (ImageView) convertView.findViewById(R.id.iv_image);
				convertView.setTag(viewHold);
			} else {
				viewHold = (ViewHold) convertView.getTag();
			}
			MerchantBargainVo entity = taskResults.get(position);
			if (entity != null) {
				if (entity.getTitle() != null) {
					viewHold.title.setText(entity.getTitle());
				}
				
				if (entity.getPoint() != null) {
					viewHold.money.setText(entity.getPoint());
				}

				if (entity.getPic_url() != null) {
					viewHold.image.setImageResource(R.drawable.myphoto_160x204);
					// The load is requested at the screen width minus 71dp by 83dp, independent of
					// the view's layout size.
					LoadImage(BusinessActivity.this, entity.getPic_url(), Settings.DISPLAY_WIDTH - DensityUtils.dp2px(BusinessActivity.this, 71), DensityUtils
							.dp2px(BusinessActivity.this, 83), viewHold.image);
				}
			}
			
			return convertView;
		}
		
		class ViewHold {
			TextView title;
			TextView money;
			ImageView image;
		}
		
	}
	
	class BargainAdapter extends BaseAdapter {
		
		private List<MerchantBargainVo> bargainResults;
		
		public BargainAdapter(List<MerchantBargainVo> mbargainResults) {
			bargainResults = mbargainResults;
		}
		
		@Override
		public int getCount() {
			return bargainResults == null ? 0 : bargainResults.size();
		}

		@Override
		public Object getItem(int position) {
			return bargainResults.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHold viewHold;
			if (convertView == null) {
				viewHold = new ViewHold();
				convertView = LayoutInflater.from(BusinessActivity.this).inflate(R.layout.bargain_item_layout, null);
				viewHold.title = (TextView) convertView.findViewById(R.id.tv_title);
				viewHold.subtitle = (TextView) convertView.findViewById(R.id.tv_sub_title);
				viewHold.image = (ImageView) convertView.findViewById(R.id.iv_image);
				// The image is a square with side equal to the screen width times 208/640. For
				// example, a 1080px screen gives 351px.
				viewHold.image.getLayoutParams().height = (int) (Settings.DISPLAY_WIDTH * 208 / 640.0);
				viewHold.image.getLayoutParams().width = (int) (Settings.DISPLAY_WIDTH * 208 / 640.0);
				viewHold.previousprice = (TextView) convertView.findViewById(R.id.tv_previous_price);
				viewHold.currentprice = (TextView) convertView.findViewById(R.id.tv_current_price);
				viewHold.askfriends = (LinearLayout) convertView.findViewById(R.id.li_ask_friends);
				viewHold.joinnum = (TextView) convertView.findViewById(R.id.tv_join_num);
				viewHold.maxnum = (TextView) convertView.findViewById(R.id.tv_max_num);
				convertView.setTag(viewHold);
			} else {
				viewHold = (ViewHold) convertView.getTag();
			}
			MerchantBargainVo entity = bargainResults.get(position);
			if (entity != null) {
				if (entity.getTitle() != null) {
					viewHold.title.setText(entity.getTitle());
				}
				if (entity.getDiscribe() != null) {
					viewHold.subtitle.setText(entity.getDiscribe().trim());
				}
				
				if (entity.getMax_person() != null) {
					viewHold.maxnum.setText(entity.getMax_person());
				}
				
				if (entity.getJoinnum() != null) {
					viewHold.joinnum.setText(entity.getJoinnum());
				}
				
				if (entity.getOriginal() != null) {
					// Both prices are shown with a currency sign prefix; a missing price leaves
					// the text unchanged.
					viewHold.previousprice.setText("￥"+entity.getOriginal());
				}
				
				if (entity.getMinimum() != null) {
					viewHold.currentprice.setText("￥"+entity.getMinimum());
				}

				
				if (entity.getPic_url() != null) {
					viewHold.image.setImageResource(R.drawable.newslist_audioclass_136x136);
					// Integer arithmetic here gives the same truncated size as the double-based
					// sizing at inflation.
					LoadImage(BusinessActivity.this, entity.getPic_url(), Settings.DISPLAY_WIDTH * 208 / 640, Settings.DISPLAY_WIDTH * 208 / 640, viewHold.image);
				}
			}
			
			return convertView;
		}
		class ViewHold {
			TextView title;
			TextView subtitle;
			ImageView image;
			TextView previousprice;
			TextView currentprice;
			LinearLayout askfriends;
			TextView joinnum;
			TextView maxnum;
		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	private class GetMerchantListTask extends AsyncTask<Void, Void, GetMerchantListResult> {

		/**
		 * A new accessor is made for each task, so stop() ends only this request's connection.
		 */
		JSONAccessor accessor = new JSONAccessor(BusinessActivity.this, 1);
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected GetMerchantListResult doInBackground(Void... params) {
			accessor.enableJsonLog(true);
			GetMerchantListParam param = new GetMerchantListParam();
			param.setAction("getMerchantList");
			param.setType(type+"");
			// Both type and the page number are read when the background work runs, from the
			// values the pull listener set.
			param.setPage(mPageNums[type - 1]);
			return accessor.execute("https://app-server.example/app/merchant", param, GetMerchantListResult.class);
		}
		
		@Override
		protected void onPostExecute(final GetMerchantListResult result) {
			super.onPostExecute(result);
			// The spinner is ended before the result is handled, so it stops whether or not the
			// result is accepted.
			mPagerDatas.get(type - 1).pullToRefreshListView.onRefreshComplete();
			new ResultHandler<GetMerchantListResult>(BusinessActivity.this, result, new ResultHandler.ResultCodeListener<GetMerchantListResult>() {

				@Override
				public void resultCodeOk(GetMerchantListResult result) {
					// Page 1 means a fresh load, so the old items are dropped first; later pages
					// append.
					if (mPageNums[type - 1] == 1) {
						mPagerDatas.get(type - 1).barginList.clear();
					}
					if (result.getDataList() != null) {
						mPagerDatas.get(type - 1).barginList.addAll(result.getDataList());
						// a full page of 10 items means more may follow
						if (result.getDataList().size() == 10) {
							// For example, 10 items on page 1 move the counter to 2 and allow
							// pull-up. 7 items leave the counter as it is and allow only
							// pull-down. A null data list changes neither the counter nor the
							// mode.
							mPageNums[type - 1]++;
							mPagerDatas.get(type - 1).pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
						} else {
							mPagerDatas.get(type - 1).pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						}
					}
					// Picks the adapter by type, matching the one adapter field initPagerView set
					// for that page.
					switch (type) {
					case 1:
						mPagerDatas.get(type - 1).activityAdapter.notifyDataSetChanged();
						break;
					case 2:
						mPagerDatas.get(type - 1).redPaperAdapter.notifyDataSetChanged();
						break;
					case 3:
						mPagerDatas.get(type - 1).taskAdapter.notifyDataSetChanged();
						break;
					case 4:
						mPagerDatas.get(type - 1).bargainAdapter.notifyDataSetChanged();
						break;
					default:
						break;
					}
					// Releases the accessor and clears the shared task field, so the next pull
					// starts a new task.
					stop();
				}
			});
		}
		
		/**
		 * Cancels whatever task the shared field holds, not only this one, and then clears the
		 * field.
		 */
		private void stop() {
			if (accessor != null) {
				accessor.stop();
			}
			if (mGetMerchantListTask != null) {
				mGetMerchantListTask.cancel(true);
				mGetMerchantListTask = null;
			}
		}
		
	}
	
	/**
	 * Single slot shared by all four pages; each pull stops the task held here before replacing
	 * it.
	 */
	private GetMerchantListTask mGetMerchantListTask;
	
}
