/*
 * Shows a tabbed message screen with a system tab, a personal tab and, when configured, a
 * direct-message tab, each backed by a paged list. onCreate reads the module configuration and
 * builds the tabs, the pager and the adapters. onStart, page selection and onResume then call
 * onLoadMore, which builds an offset/count URL, shows any cached copy, and requests the page from
 * the network. A successful refresh response is saved under its URL, parsed, and put into the
 * tab's adapter. Leaving the screen through goBack or onBackPressed posts a "message_success"
 * event under sign.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.adapter.ChatMessageAdapter;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.PersonalMessageAdapter;
import com.zenbefen.android.factory.adapter.SystemMessageAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.MessageBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.compwidget.R;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.json.WidgetJsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.tab.SimplePagerView;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UserMessageActivity extends BaseSimpleActivity implements DataLoadListener{
	private LinearLayout container;
	/**
	 * One ListViewLayout per tab in tab order, so index 0 is system, 1 is personal and 2 (if
	 * present) is chat; onLoadMore tells tabs apart by comparing references against these entries.
	 */
	private ArrayList<View> mViews = new ArrayList<>();
	private ArrayList<TabData> tagBeans = new ArrayList<>();
	private float columnHeight;
	/**
	 * Current pager position, set in onPageSelected and read by onResume.
	 */
	private int index;
	/**
	 * Page size sent as count; a returned page of at least this many items also turns
	 * pull-to-load-more on.
	 */
	private static final int DEFAULT_COUNT = 5;
	private PersonalMessageAdapter personalAdapter;
	private SystemMessageAdapter systemAdapter;
	private ChatMessageAdapter chatMessageAdapter;
	private List<String> userMessage;
	private SimplePagerView dataView;
	private int listBackColor;
	private String relatedDirectMessageDetail; //为空时不显示我的消息
	/**
	 * Overwritten by every onLoadMore call with the URL of the latest request.
	 */
	String url = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_message_layout);
		listBackColor = ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff");
		relatedDirectMessageDetail = ConfigureUtils.getMultiValue(module_data, "attrs/relatedDirectMessageDetail", "");
		initViews();
		// Registration is paired with the unregister call in onDestroy.
		EventUtil.getInstance().register(this);
	}

	@Override
	public void goBack() {
		super.goBack();
		EventUtil.getInstance().post(sign,"message_success",null);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		EventUtil.getInstance().post(sign,"message_success",null);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// mViews is filled in onCreate through initViews, so index 0 exists here and the system
		// tab is refreshed on every start.
		onLoadMore((DataListView) mViews.get(0), true);
	}

	private void initViews() {
		userMessage = new ArrayList<>();
		container = (LinearLayout) findViewById(R.id.container);
		dataView = new SimplePagerView(mContext, R.layout.default_tag_pager_layout, module_data, actionBar);
		dataView.enableTabBar(true);
		columnHeight = ConfigureUtils.getMultiFloatNum(module_data, "attrs/CompColumnBar/columnHeight", 35);
		container.addView(dataView);
		personalAdapter = new PersonalMessageAdapter(mContext,module_data);
		systemAdapter = new SystemMessageAdapter(mContext,module_data);
		chatMessageAdapter = new ChatMessageAdapter(mContext,sign,relatedDirectMessageDetail);
		userMessage.add(ResourceUtils.getString(R.string.user_center_msg_system));
		userMessage.add(ResourceUtils.getString(R.string.user_center_msg_personal));
		// The third tab exists only when relatedDirectMessageDetail is non-empty, so mViews ends
		// up with either 2 or 3 entries.
		if(!Util.isEmpty(relatedDirectMessageDetail)){
			userMessage.add(ResourceUtils.getString(R.string.user_center_msg_mine));
		}

		for (int i = 0; i < userMessage.size(); i++) {
			TabData data = new TabData();
			data.setTitle(userMessage.get(i));
			tagBeans.add(data);

			ListViewLayout view = new ListViewLayout(this, null, Util.toDip(columnHeight), Util.toDip(0));
			view.setListLoadCall(this);
			view.setPullLoadEnable(false);
			view.setEmptyText(ResourceUtils.getString(R.string.user_center_no_message));
			view.setEmptyTextColor("#999999");
			view.setBackgroundColor(listBackColor);
			view.setEmptyHeadImage(R.drawable.submit_icon_null_2x);

			view.getListView().setTag(i);
			// The adapter is picked by position: 0 is system, 1 is personal, and any later
			// position gets the chat adapter.
			if (i == 0) {
				view.setAdapter(systemAdapter);
			} else if (i == 1) {
				view.setAdapter(personalAdapter);
			} else {
				view.setAdapter(chatMessageAdapter);
			}
			mViews.add(view);
		}
		dataView.setViews(mViews);
		dataView.getCompColumnBarBase().setTagsList(tagBeans).showColunmBar();
		dataView.getViewPager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				index = position;
				// A tab is fetched on selection only while its adapter is still empty, so
				// returning to a loaded tab does not refetch it.
				if (((DataListView) mViews.get(position)).getAdapter().getCount() == 0) {
					onLoadMore((DataListView) mViews.get(position), true);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// Pages are the prebuilt views themselves, so each view doubles as its own key object, and
		// isViewFromObject compares identity.
		dataView.getViewPager().setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mViews.size();
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View view = mViews.get(position);
				((ViewPager) container).addView(view);
				return view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				((ViewPager) container).removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
		});
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		actionBar.setTitle(ResourceUtils.getString(R.string.user_center_message));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The size check covers the case where the chat tab is absent; when it is the selected
		// tab, it is refreshed on every resume.
		if (mViews.size() > 2 && index == 2) {
			onLoadMore((DataListView) mViews.get(2), true);
		}
	}

	@Override
	public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
		final DataListAdapter adapter =  xListLayout.getAdapter();
		if (xListLayout == mViews.get(0)) {//系统消息
			// A refresh asks for offset 0, while load-more continues from the adapter's count;
			// with 5 items already shown the request carries offset=5&count=5.
			url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/systemMessage") + "&offset=" + (isRefresh ? 0 :systemAdapter.getCount())
					+ "&count=" + DEFAULT_COUNT;
		} else if (xListLayout == mViews.get(1)) {//用户互动
			url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/individualMessage") + "&offset=" + (isRefresh ? 0 : personalAdapter.getCount())
					+ "&count=" + DEFAULT_COUNT;
		} else {//我的消息
			// The chat URL is looked up in api_data under "myDirectMessage", unlike the other two
			// tabs, which use api_map.
			url = ConfigureUtils.getUrl(api_data, "myDirectMessage") + "&offset=" + (isRefresh ? 0 : chatMessageAdapter.getCount())
					+ "&count=" + DEFAULT_COUNT;
		}
		// 缓存键取本次请求的地址，避免并发请求改写 url 字段
		final String requestUrl = url;

		// Only on a refresh of an empty list, a cached copy keyed by the URL is shown right away,
		// before the network reply arrives.
		if(isRefresh && xListLayout.getAdapter().isEmpty()){
			DBListBean adb = Util.find(fdb, DBListBean.class, url);
			if(adb != null){
				// The system and personal tabs parse into MessageBean lists; the chat tab uses the
				// chat-list parser, matching the split in successResponse.
				ArrayList<?> tadList = (xListLayout == mViews.get(0) || xListLayout == mViews.get(1))
						? JsonUtil.getJsonList(adb.getData(),MessageBean.class)
						: WidgetJsonUtil.getChatList(adb.getData());
				adapter.clearData();
				xListLayout.setRefreshTime(adb.getSave_time());
				adapter.appendData(tadList);

				xListLayout.showData(true);
				xListLayout.showRefreshProgress((int) (Variable.DESITY * 60.0F));
			}
		}
		// Local lists stop after the cache step and never issue a network request.
		if (xListLayout.isLocal()) {
			return;
		}

		mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
			@Override
			public void successResponse(String t) {
				try{
					// Chat responses are unwrapped from their "data" key before validation; the
					// other two tabs are validated as returned.
					if (xListLayout != mViews.get(0) && xListLayout != mViews.get(1)) {
						JSONObject obj = new JSONObject(t);
						t = JsonUtil.parseJsonBykey(obj, "data");
					}

					if (ValidateHelper.isHogeValidData(mContext, t, false)) {
						if (isRefresh) {
							// Only first-page responses are cached, so the cache always holds the
							// page a refresh would show.
							Util.save(fdb, DBListBean.class, t, requestUrl);
						}
						ArrayList<?> tadList;
						if (xListLayout == mViews.get(0) || xListLayout == mViews.get(1)) {
							tadList = JsonUtil.getJsonList(t,MessageBean.class);
						}else{
							tadList = WidgetJsonUtil.getChatList(t);
						}
						
						// An empty page clears the list on refresh, but on load-more it leaves the
						// existing items and shows a no-more-data toast instead.
						if (tadList.size() == 0) {
							if (isRefresh) {
								adapter.clearData();
							}
							if (!isRefresh) {
								CustomToast.showToast(mContext, getResources().getString(R.string.no_more_data), 0);
							}
						} else {
							if (isRefresh) {
								adapter.clearData();
							}
							adapter.appendData(tadList);
							// For example, a page of 5 items keeps load-more enabled, while a page
							// of 3 shows the end was reached and turns it off.
							xListLayout.setPullLoadEnable(tadList.size() >= DEFAULT_COUNT);
						}
					}else{
						// An invalid response is handled like an empty one: a refresh clears the
						// list, and load-more disables further loading.
						if (isRefresh) {
							adapter.clearData();
						}
						if(!isRefresh){
							showToast(getString(R.string.user_no_more_data));
							xListLayout.setPullLoadEnable(false);
						}
						xListLayout.showData(true);
					}
				}catch(Exception e){
					e.printStackTrace();
				}finally{
					// Runs after parsing succeeds or throws, so the list view leaves its loading
					// state in every success-path outcome.
					xListLayout.showData(true);
				}
			}
		}, new HGLNet.ErrorResponseListener() {
			@Override
			public void errorResponse(String msg) {
				ValidateHelper.showFailureError(mActivity, msg);
				// On a network failure the adapter keeps whatever it held, including any cached
				// data shown earlier.
				xListLayout.showData(true);
			}
		});

	}

	@Override
	public void left2Right() {
		// The base left2Right runs only on the first page, so swiping between later tabs does not
		// trigger it.
		if (dataView.getViewPager().getCurrentItem() == 0) {
			super.left2Right();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventUtil.getInstance().unregister(this);
	}


}
