/*
 * Shows the signed-in user's message list in a pull-to-refresh list, ten per page, and opens the
 * screen each message points to when a row is tapped. The page field is shared state: pull-down
 * and onResume set it to 1, pull-up increments it, the request builders read it, and the failure
 * paths step it back by one. A page-1 result replaces mMessageList and records its size through
 * UserMessageNumDao, and later pages are appended to it. Loading goes through getMsgList over
 * Retrofit, and MessageListTask holds a JSONAccessor path that applies the same merge rules.
 */
package com.zenbefen.android.hz24.activity.mine;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.cyterel.lib.communication.http.JSONAccessor;
import com.cyterel.lib.listview.PullToRefreshBase;
import com.cyterel.lib.listview.PullToRefreshListView;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BannerWebView;
import com.zenbefen.android.hz24.activity.BaseActivity;
import com.zenbefen.android.hz24.activity.InformationDetailActivity;
import com.zenbefen.android.hz24.activity.LiveHZActivity;
import com.zenbefen.android.hz24.activity.MenuActivityNew;
import com.zenbefen.android.hz24.activity.MyServicesListActivity;
import com.zenbefen.android.hz24.activity.NewsSubjectActivity;
import com.zenbefen.android.hz24.activity.VidioActivity;
import com.zenbefen.android.hz24.activity.civiccenter.CivicCenterActivity;
import com.zenbefen.android.hz24.activity.fragment.home.HelpActivity;
import com.zenbefen.android.hz24.activity.helpanddo.HelpAndDoDetailActivity;
import com.zenbefen.android.hz24.activity.live.LivePicTextDetailActivity;
import com.zenbefen.android.hz24.activity.paike.activity.PaiKeDetailActivity;
import com.zenbefen.android.hz24.adapter.MessageAdapter;
import com.zenbefen.android.hz24.common.Constants;
import com.zenbefen.android.hz24.data.MessageInfo;
import com.zenbefen.android.hz24.data.UserMessageNum;
import com.zenbefen.android.hz24.db.dao.UserMessageNumDao;
import com.zenbefen.android.hz24.net.data.MessageListParam;
import com.zenbefen.android.hz24.net.data.MessageListResult;
import com.zenbefen.android.hz24.util.AES128;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.JsonUtils;
import com.zenbefen.android.hz24.util.OkhttpResultHandler;
import com.zenbefen.android.hz24.view.LoadingDialog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public class MessageActivity extends BaseActivity {
	/**
	 * Read by both the adapter and the click handler; a page-1 result swaps in a new list object,
	 * so each replacement is followed by adapter.setmMessageList.
	 */
	private List<MessageInfo> mMessageList = new ArrayList<MessageInfo>();
	private PullToRefreshListView listView;
	private ImageView titleBack;
	private MessageAdapter adapter;
	private MessageListTask messageListTask;
	private LoadingDialog loadingDialog;
	/**
	 * 1-based number of the last requested page; stepped back on failure so the next pull-up asks
	 * for the same page again.
	 */
	private int page = 1;
	/**
	 * Makes only the first load of this activity show the LoadingDialog; later refreshes rely on
	 * the list's own refresh indicator.
	 */
	private boolean isFirstLoad = true;
	private LinearLayout ll_no_data;
	/**
	 * Stays null if its construction throws SQLException in onCreate.
	 */
	private UserMessageNumDao userMessageNumDao;

	@Override
	protected void setBaiduTitle() {
		baiduTitle = "我的消息";

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		try {
			userMessageNumDao = new UserMessageNumDao(AppApplication.mDatabaseIHangZhou);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Views are looked up before listeners are attached and the adapter is set, since both of
		// those steps dereference listView.
		findViews();
		addListners();
		initDatas();
	}

	private void findViews() {
		titleBack = (ImageView) findViewById(R.id.back);
		listView = (PullToRefreshListView) findViewById(R.id.list_view);
		ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
	}

	private void addListners() {
		// Starts with pull-down only; getMsgList switches to BOTH when the server reports another
		// page.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows are mapped to mMessageList with position - 1, so the first list row is
				// message 0; news_type picks the destination and news_content carries its id or
				// URL.
				switch (mMessageList.get(position - 1).getNews_type()) {
				case 1: {
					startActivity(new Intent(MessageActivity.this, InformationDetailActivity.class).putExtra(
							"EXTRA_COMMENT_ID", mMessageList.get(position - 1).getNews_content()));
				}
					break;
				case 2: {
					// Types 2 and 3 start no activity here: they store the destination column in
					// the static Constants fields and close this screen.
					Constants.frontPage = R.id.module_life;
					Constants.prePage = R.id.module_mine;
					Constants.columnId = mMessageList.get(position - 1).getNews_content();
					finish();
				}
					break;

				case 3: {
					Constants.frontPage = R.id.module_life;
					Constants.prePage = R.id.module_mine;
					Constants.columnId = mMessageList.get(position - 1).getNews_content();
					finish();
				}
					break;

				// Type 4 is accepted but does nothing, like any unlisted type falling to default.
				case 4: {
				}
					break;

				// From here on the intents are built with the static MenuActivityNew.mMenuActivity
				// context rather than this activity.
				case 5: {
					// 政务
					startActivity(new Intent(MenuActivityNew.mMenuActivity, CivicCenterActivity.class));
				}
					break;

				case 6: {
					// 我的服务
					startActivity(
							new Intent(MenuActivityNew.mMenuActivity, MyServicesListActivity.class).putExtra("isMyHelp", true));
				}
					break;

				case 9: {
					// 有求必应
					startActivity(new Intent(MenuActivityNew.mMenuActivity, HelpAndDoDetailActivity.class).putExtra("help_id",
							CommonUtils.parseLong(mMessageList.get(position - 1).getNews_content())));
				}
					break;

				case 10: {
					startActivity(new Intent(MenuActivityNew.mMenuActivity, HelpActivity.class).putExtra("type", 1));
				}
					break;

				case 11: {
					// SINGLE_TOP reuses the activity when it is already on top of the task instead
					// of stacking a second instance.
					startActivity(new Intent(MenuActivityNew.mMenuActivity, VidioActivity.class)
							.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
							.putExtra("EXTRA_COMMENT_ID", mMessageList.get(position - 1).getNews_content()));
				}
					break;

				case 12: {
					startActivity(new Intent(MenuActivityNew.mMenuActivity, LiveHZActivity.class)
							.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
							.putExtra("liveId", CommonUtils.parseLong(mMessageList.get(position - 1).getNews_content())));
				}
					break;

				case 13: {
					startActivity(new Intent(MenuActivityNew.mMenuActivity, NewsSubjectActivity.class)
							.putExtra("SUBJECT_NEWS_ID", mMessageList.get(position - 1).getNews_content()));
				}
					break;
				case 14: {
					// 活动H5
					MessageInfo messageInfo = mMessageList.get(position - 1);
					// The encrypted user id is appended with the matching separator: content with
					// no query gets ?userid=..., content that already has one such as ...?a=1 gets
					// &userid=....
					String vedio_url_myhelp = messageInfo.getNews_content();
					if (vedio_url_myhelp.contains("?")) {
						vedio_url_myhelp = vedio_url_myhelp + "&userid=" + AES128.encrypt(AppApplication.mUserInfo.getUserid());
					} else {
						vedio_url_myhelp = vedio_url_myhelp + "?userid=" + AES128.encrypt(AppApplication.mUserInfo.getUserid());
					}
					// is_share picks the URL's extra key and needShare: 0 sends it as url with
					// needShare false, any other value as vedio_url_myhelp with needShare true,
					// along with the share title, intro, picture and link.
					startActivity(new Intent(MenuActivityNew.mMenuActivity,BannerWebView.class).
							putExtra(messageInfo.getIs_share() == 0 ? "url" : "vedio_url_myhelp",vedio_url_myhelp).
							putExtra("titleString",messageInfo.getShare_title()).
							putExtra("subTitleString",messageInfo.getShare_intro()).
							putExtra("picUrl",messageInfo.getShare_picurl()).
							putExtra("shareUrl",messageInfo.getShare_url()).
							putExtra("needShare",messageInfo.getIs_share() == 0 ? false : true));
				}
					break;
				case 98: {
					startActivity(new Intent(MenuActivityNew.mMenuActivity, LivePicTextDetailActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
							.putExtra("liveId", CommonUtils.parseLong(mMessageList.get(position - 1).getNews_content())));
					break;
				}
				// Unlike the other id-based types, the content is parsed with Long.valueOf, which
				// throws NumberFormatException on non-numeric content.
				case 99: {
					// 拍客详情
					startActivity(new Intent(MenuActivityNew.mMenuActivity, PaiKeDetailActivity.class).putExtra("blogId",
							Long.valueOf(mMessageList.get(position - 1).getNews_content())));
				}
					break;

				default:
					break;
				}

			}
		});
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down restarts from page 1, which makes the result replace the list; pull-up
				// asks for the next page, which is appended.
				page = 1;
				getMsgList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				page++;
				getMsgList();
			}
		});
		titleBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initDatas() {
		// The adapter starts on the empty list; the first data arrives from the getMsgList call in
		// onResume.
		adapter = new MessageAdapter(this);
		adapter.setmMessageList(mMessageList);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume from page 1, so coming back to this screen replaces the list
		// instead of adding to it.
		page = 1;
		getMsgList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the AsyncTask path is stopped here; the Retrofit call enqueued by getMsgList is not
		// held in a field.
		if (messageListTask != null)
			messageListTask.stop();
	}

	/**
	 * Loads one page through JSONAccessor on a background thread and merges it on the UI thread
	 * with the same rules as getMsgList's onSuccess, except that it leaves the list's pull mode
	 * unchanged.
	 */
	private class MessageListTask extends AsyncTask<MessageListParam, Void, MessageListResult> {
		/**
		 * stop() nulls this accessor, so each task instance fetches once.
		 */
		JSONAccessor accessor = new JSONAccessor(MenuActivityNew.mMenuActivity, 1);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (isFirstLoad) {
				if (null == loadingDialog) {
					loadingDialog = new LoadingDialog(MessageActivity.this);
				}
				loadingDialog.show();
				isFirstLoad = false;
			}
		}

		@Override
		protected MessageListResult doInBackground(MessageListParam... params) {
			accessor.enableJsonLog(true);
			MessageListParam param = new MessageListParam();
			param.setPage(page);
			param.setSize(10);
			if (AppApplication.mUserInfo.getUserid() != null && !AppApplication.mUserInfo.getUserid().equals("")) {
				param.setUserid(AppApplication.mUserInfo.getUserid());
			} else {
				param.setUserid(AppApplication.mUserInfo.getUid());
			}
			MessageListResult result = accessor.execute("ihangzhou-web-manage/api/message/getMyMessage", param,
					MessageListResult.class);
			return result;
		}

		@Override
		protected void onPostExecute(MessageListResult result) {
			super.onPostExecute(result);
			// Logs the whole result as JSON under the aihangzhou tag before any handling, a null
			// result included.
			Log.d("aihangzhou", "msg_result:" + JsonUtils.pojoToJson(result));
			// stop() runs first so the accessor, the task reference and the dialog are released
			// whichever branch follows.
			stop();
			listView.onRefreshComplete();
			if (null != result) {
				if (result.getCode() == 1) {
					if (page == 1) {
						// Page 1 replaces the list object with the server's list, which may be
						// null; the empty-state view is shown for null or empty.
						mMessageList = result.getMessagelist();
						if (mMessageList != null && mMessageList.size() != 0) {
							ll_no_data.setVisibility(View.GONE);
							// The stored count is the size of page 1 only, keyed by userid; later
							// pages do not update it.
							UserMessageNum userMessageNum = new UserMessageNum();
							userMessageNum.setUserid(AppApplication.mUserInfo.getUserid());
							userMessageNum.setMsgNum(mMessageList.size());
							try {
								userMessageNumDao.createOrUpdateMsg(userMessageNum);
							} catch (SQLException e) {
								e.printStackTrace();
							}
						} else {
							ll_no_data.setVisibility(View.VISIBLE);
						}
						adapter.setmMessageList(mMessageList);
					} else {
						// Later pages are added in place and only when the current list is
						// non-empty, so after an empty page 1 further pages are dropped.
						if (mMessageList != null && mMessageList.size() != 0) {
							mMessageList.addAll(result.getMessagelist());
						}
					}
					adapter.notifyDataSetChanged();
				} else {
					Toast.makeText(MenuActivityNew.mMenuActivity, result.getMessage(), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(MenuActivityNew.mMenuActivity, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
			}
		}

		private void stop() {
			if (accessor != null) {
				accessor.stop();
				accessor = null;
			}
			// Also clears messageListTask so onDestroy finds nothing left to stop.
			if (null != messageListTask) {
				messageListTask.cancel(true);
				messageListTask = null;
			}
			if ((loadingDialog != null) && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}
	}

	/**
	 * Requests the current page over Retrofit and merges the result in the callback. page is read
	 * twice, once here to build the request and again in onSuccess to choose replace or append, so
	 * changing it while a call is in flight changes how that response is merged.
	 */
	public void getMsgList() {
		if (isFirstLoad) {
			if (null == loadingDialog) {
				loadingDialog = new LoadingDialog(MessageActivity.this);
			}
			loadingDialog.show();
			isFirstLoad = false;
		}
		// A fresh Retrofit service is built on every call.
		GetMsgList getMsgList = CommonUtils.buildRetrofit("https://api.example/").create(GetMsgList.class);
		MessageListParam listParam = new MessageListParam();
		listParam.setPage(page);
		listParam.setSize(10);
		if (AppApplication.mUserInfo.getUserid() != null && !AppApplication.mUserInfo.getUserid().equals("")) {
			listParam.setUserid(AppApplication.mUserInfo.getUserid());
		} else {
			listParam.setUserid(AppApplication.mUserInfo.getUid());
		}
		// The sign is computed from listParam only after page, size and userid are set, and
		// getPostMap then turns the signed object into the query map.
		listParam.setSign(CommonUtils.getMapParams(listParam));
		Call<MessageListResult> call = getMsgList.getData(CommonUtils.getPostMap(listParam));
		call.enqueue(new Callback<MessageListResult>() {
			@Override
			public void onResponse(Call<MessageListResult> call, Response<MessageListResult> response) {
				// The dialog is closed before handing off, so it closes whichever outcome
				// OkhttpResultHandler reports.
				if ((loadingDialog != null) && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				OkhttpResultHandler.Handle(MenuActivityNew.mMenuActivity, response.body(), new OkhttpResultHandler.OnHandleListener<MessageListResult>() {
					@Override
					public void onError(String errorCode, String errorMsg) {
						// Rolls a failed page back: a failed request for page 3 leaves page at 2,
						// so the next pull-up asks for 3 again; page 1 never goes below 1.
						if (page > 1) {
							page--;
						}
					}

					@Override
					public void onSuccess(MessageListResult result) {
						// The refresh spinner is stopped only in onSuccess. onError and onNetError
						// only roll the page back, so a pull can stay spinning until something
						// else completes it.
						if(listView.isRefreshing()){
							listView.onRefreshComplete();
						}
						if (null != result) {
							if (result.getCode() == 1) {
								if (page == 1) {
									mMessageList = result.getMessagelist();
									if (mMessageList != null && mMessageList.size() != 0) {
										ll_no_data.setVisibility(View.GONE);
										UserMessageNum userMessageNum = new UserMessageNum();
										userMessageNum.setUserid(AppApplication.mUserInfo.getUserid());
										userMessageNum.setMsgNum(mMessageList.size());
										try {
											userMessageNumDao.createOrUpdateMsg(userMessageNum);
										} catch (SQLException e) {
											e.printStackTrace();
										}
									} else {
										ll_no_data.setVisibility(View.VISIBLE);
									}
									adapter.setmMessageList(mMessageList);
								} else {
									if (mMessageList != null && mMessageList.size() != 0) {
										mMessageList.addAll(result.getMessagelist());
									}
								}
								adapter.notifyDataSetChanged();
							} else {
								Toast.makeText(MenuActivityNew.mMenuActivity, result.getMessage(), Toast.LENGTH_SHORT).show();
							}
							// hasNext is checked even when code is not 1; with hasNext 1 pull-up
							// is enabled for the next page, otherwise the list drops back to
							// pull-down only and paging stops.
							if(result.getHasNext() == 1){
								listView.setMode(PullToRefreshBase.Mode.BOTH);
							}else{
								listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							}
						} else {
							Toast.makeText(MenuActivityNew.mMenuActivity, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onNetError() {
						if (page > 1) {
							page--;
						}
					}
				});
			}

			@Override
			public void onFailure(Call<MessageListResult> call, Throwable t) {
				// A transport failure rolls the page back and also closes the spinner and the
				// dialog.
				if (page > 1) {
					page--;
				}
				if(listView.isRefreshing()){
					listView.onRefreshComplete();
				}
				if ((loadingDialog != null) && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
			}
		});
	}

	private interface GetMsgList {
		@GET("ihangzhou-web-manage/api/message/getMyMessage")
		Call<MessageListResult> getData(@QueryMap Map<String, Object> map);
	}
}
