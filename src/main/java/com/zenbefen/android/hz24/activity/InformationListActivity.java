/*
 * Shows a pull-to-refresh list of news items loaded page by page from a JSON service. Pulling down
 * resets mOffset to 0 and reloads from the start. Pulling up asks for the next page starting at
 * mOffset, which after each successful load equals the number of items held in mInformations.
 * GetInformationDataTask fetches in the background and merges the result on the UI thread, and the
 * pageflg value in the result decides whether pulling up stays enabled. If a load fails while
 * nothing has been loaded, reloadData covers the list with a tap-to-retry layer.
 */
package com.zenbefen.android.hz24.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.cyterel.lib.communication.http.JSONAccessor;
import com.cyterel.lib.listview.PullToRefreshBase;
import com.cyterel.lib.listview.PullToRefreshListView;
import com.cyterel.lib.util.DensityUtils;
import com.cyterel.lib.util.ImageLoader;
import com.cyterel.lib.view.OnSingleClickListener;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.data.InformationData;
import com.zenbefen.android.hz24.net.data.GetNewsListParam;
import com.zenbefen.android.hz24.net.data.GetNewsListResult;
import com.zenbefen.android.hz24.util.CacheImageLoader;
import com.zenbefen.android.hz24.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class InformationListActivity extends BaseActivity {

	private TitleBar mTitleBar;
	private PullToRefreshListView mListView;
	private CacheImageLoader mImageLoader;
	private InformationAdapter mAdapter;
	private RelativeLayout mRefreshLayout;
	private TextView mRefreshOne;
	private TextView mRefreshTwo;
	/**
	 * Backing list for InformationAdapter. It is cleared only when a page for offset 0 arrives;
	 * every other page is appended.
	 */
	private List<InformationData> mInformations = new ArrayList<InformationData>();
	/**
	 * Start position sent with each request. It is reset to 0 on pull-down and set to the adapter
	 * count after each successful load, so a pull-up continues after the last item held.
	 */
	private int mOffset = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.information_list);
		mImageLoader = new CacheImageLoader(this);
		findViews();
		initViews();
		mListView.setRefreshing(true);
	}

	@Override
	protected void onResume() {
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
		mListView = (PullToRefreshListView) findViewById(R.id.information_list);
		mRefreshLayout = (RelativeLayout) findViewById(R.id.refresh_layout);
		mRefreshOne = (TextView) findViewById(R.id.refresh_one);
		mRefreshTwo = (TextView) findViewById(R.id.refresh_two);
	}

	private void initViews() {
		// The title comes from the columnName extra of the launching intent; if the extra is
		// missing, getStringExtra gives null.
		mTitleBar.setTitleText(getIntent().getStringExtra("columnName"));
		mTitleBar.setTitleTextSize(18);
		mTitleBar.setLeftImageBtn(R.drawable.common_back,
				new OnSingleClickListener() {

					@Override
					public void doOnClick(View v) {
						finish();
					}
				});

		mAdapter = new InformationAdapter();
		// Only pull-down is allowed until a result reports that more pages exist.
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// With no divider drawable, the divider height works only as a 10 dp gap between items.
		mListView.getRefreshableView().setDivider(null);
		mListView.getRefreshableView().setDividerHeight(
				DensityUtils.dp2px(this, 10));
		mListView.setAdapter(mAdapter);
		mListView.getRefreshableView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						InformationData data = (InformationData) arg0
								.getItemAtPosition(arg2);
						toNewsDetail(data);
					}
				});
		mListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(
								InformationListActivity.this,
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);

						// With the offset at 0, onPostExecute clears the old items and hides the
						// retry layer.
						mOffset = 0;
						new GetInformationDataTask().execute();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(
								InformationListActivity.this,
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						// mOffset keeps the value from the last load, so the request asks for the
						// page after the items already shown.
						new GetInformationDataTask().execute();
					}

				});
	}

	/**
	 * Acts only when the first page failed and nothing is shown. It disables pulling, shows the
	 * two retry texts and raises mRefreshLayout above the list. A tap hides the texts, puts the
	 * list back on top, enables both pull directions and restarts refreshing. It then makes the
	 * layer unclickable so it stops handling taps. A failure after data is loaded leaves the list
	 * as it was.
	 */
	private void reloadData() {
		if (mOffset == 0 && mInformations.size() == 0) {
			mRefreshLayout.setClickable(true);
			mListView.setMode(PullToRefreshBase.Mode.DISABLED);
			mRefreshOne.setVisibility(View.VISIBLE);
			mRefreshTwo.setVisibility(View.VISIBLE);
			mRefreshLayout.bringToFront();
			mRefreshLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mRefreshOne.setVisibility(View.INVISIBLE);
					mRefreshTwo.setVisibility(View.INVISIBLE);
					mListView.bringToFront();
					mListView.setMode(PullToRefreshBase.Mode.BOTH);
					mListView.setRefreshing(true);
					mRefreshLayout.setClickable(false);
				}

			});
		}
	}

	/**
	 * Column id 4 opens VideoNewsDetailActivity with only the news id. Every other column opens
	 * NewsDetailActivity with the id plus title, column name and publish time.
	 */
	private void toNewsDetail(InformationData data) {
		if (data.getColumn_id() == 4) {
			Intent intent = new Intent(this, VideoNewsDetailActivity.class);
			intent.putExtra("INTENT_EXTRA_NEWSID",
					data.getId());
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, NewsDetailActivity.class);
			intent.putExtra("INTENT_EXTRA_NEWSID",
					data.getId());
			intent.putExtra("title", data.getTitle());
			intent.putExtra("clomun_name", data.getColumn_name());
			intent.putExtra("publish_time", data.getPublish_time());
			startActivity(intent);
		}

	}

	/**
	 * 获取资讯列表数据
	 * 
	 */
	private class GetInformationDataTask extends
			AsyncTask<Void, Void, GetNewsListResult> {

		/**
		 * mOffset is read on the worker thread when the request is built, so the value in effect
		 * at that moment is sent with action GETNEWSLIST. The response is parsed into
		 * GetNewsListResult, and a null result leads to the network error toast in onPostExecute.
		 */
		@Override
		protected GetNewsListResult doInBackground(Void... params) {
			JSONAccessor accessor = new JSONAccessor(
					InformationListActivity.this, 1);
			GetNewsListParam param = new GetNewsListParam();
			param.setAction("GETNEWSLIST");
			param.setOffset(mOffset);
			GetNewsListResult recommendCitiesResult = accessor.execute(
					"http://api.example/app/news",
					param, GetNewsListResult.class);
			return recommendCitiesResult;
		}

		@Override
		protected void onPostExecute(GetNewsListResult result) {
			super.onPostExecute(result);
			// The pull animation is ended first, whatever the outcome.
			mListView.onRefreshComplete();
			if (result != null) {
				// Code 1 marks success; any other code shows the server's message and may offer a
				// retry.
				if (result.getCode() == 1) {
					if (mOffset == 0) {
						mInformations.clear();
						mRefreshLayout.setVisibility(View.GONE);
					}
					mInformations.addAll(result.getNewsList());
					// 根据分页标识设置显示样式
					if (result.getPageflg() == 1) {
						mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					} else {
						mListView.setMode(PullToRefreshBase.Mode.BOTH);
					}
					mAdapter.notifyDataSetChanged();
					// Example: a first page of 10 items gives mOffset 10, and a pull-up that
					// appends 10 more gives 20.
					mOffset = mAdapter.getCount();
				} else {
					reloadData();
					Toast.makeText(InformationListActivity.this,
							result.getMessage(), Toast.LENGTH_SHORT).show();
				}
			} else {
				reloadData();
				Toast.makeText(InformationListActivity.this, R.string.net_error,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Reads mInformations directly and uses the position as the item id.
	 */
	public class InformationAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mInformations.size();
		}

		@Override
		public InformationData getItem(int position) {
			return mInformations.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows are reused through a ViewHolder stored as the view tag. Each bind first resets the
		 * picture to the default image and background, so a recycled row does not show the
		 * previous item's picture while the new one loads.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.information_item, parent, false);
				holder.title = (TextView) convertView
						.findViewById(R.id.news_title);
				holder.subtitle = (TextView) convertView
						.findViewById(R.id.news_subtitle);
				holder.pic = (ImageView) convertView
						.findViewById(R.id.news_image);
				holder.content = (TextView) convertView
						.findViewById(R.id.newscontent);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			InformationData data = getItem(position);

			holder.pic.setImageResource(R.drawable.default_pic_1);
			holder.pic.setBackgroundColor(getResources().getColor(
					R.color.default_bg));
			holder.content.setText(data.getContent());

			// Requests a 71 by 55 dp image for the row. When a bitmap arrives, the callback sets
			// it on the target view and makes the background transparent. A null bitmap leaves the
			// placeholder in place.
			mImageLoader.loadImage(data.getPicurl(), holder.pic,
					DensityUtils.dp2px(InformationListActivity.this, 71),
					DensityUtils.dp2px(InformationListActivity.this, 55),
					new ImageLoader.OnLoadListener() {

						@Override
						public void onLoad(Bitmap bitmap, View targetView) {
							if (bitmap != null) {
								((ImageView) targetView).setImageBitmap(bitmap);
								((ImageView) targetView)
										.setBackgroundColor(getResources()
												.getColor(R.color.transparent));
							}
						}
					});

			if (data.getTitle() != null) {
				holder.title.setText(data.getTitle());
			}
			if (data.getColumn_name() != null) {
				holder.subtitle.setText(data.getColumn_name());
			}
			return convertView;
		}

		private class ViewHolder {
			ImageView pic;
			TextView title;
			TextView subtitle;
			TextView content;
		}
	}

}
