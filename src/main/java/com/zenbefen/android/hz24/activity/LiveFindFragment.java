/*
 * Shows a discovery screen with an auto-cycling banner pager, two grids of recommended video and
 * audio programmes, and a grid of tags that can be collapsed to eight cells with a "more" cell.
 * The data arrives as a GetDiscoveryResult, first from a Gson JSON copy cached in
 * SharedPreferences and then from a network request that a background task runs on pull-down. A
 * successful response is cached under the same "discovery" key and passed to initData, which
 * copies its lists into the fields the adapters read and then notifies them. Tapping a banner or
 * grid cell starts a playback or column activity, passing the item's programme id, or the tag's id
 * and name. onAttach must run before the view is built, because it sets the activity and
 * preferences that the later steps use.
 */
package com.zenbefen.android.hz24.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cyterel.lib.communication.http.JSONAccessor;
import com.cyterel.lib.listview.PullToRefreshBase;
import com.cyterel.lib.listview.PullToRefreshScrollView;
import com.cyterel.lib.util.DensityUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.bus.net.data.GetDiscoveryResult;
import com.zenbefen.android.hz24.common.Settings;
import com.zenbefen.android.hz24.data.DiscoveryVo;
import com.zenbefen.android.hz24.listener.OnMyPageChangeListener;
import com.zenbefen.android.hz24.net.data.BaseParam;
import com.zenbefen.android.hz24.net.data.BaseResult;
import com.zenbefen.android.hz24.util.BitmapUtil;
import com.zenbefen.android.hz24.util.IndicateImageUtilLj;

import java.util.ArrayList;
import java.util.List;

public class LiveFindFragment extends BaseFragment {

	private RelativeLayout mHeadRl;
	private PullToRefreshScrollView mPScrollView;
	private ViewPager mViewPager;
	private LinearLayout mPointContainLi;

	private GridView mTvGv;
	private TvAdapter mTvAdapter;
	private GridView mTelecastGv;
	private TelecastAdapter mTelecastAdapter;
	private IndicateImageUtilLj indicateImage;
	private GridView mColumnGv;
	private ColumnAdapter mColumnAdapter;

	/**
	 * Selects which tag list ColumnAdapter shows: 0 shows the first eight tags from taglistall,
	 * and 1 shows every tag from taglistall2. It starts at 0, and initData sets it from the number
	 * of tags.
	 */
	public int mType ;

	private LiveTelecastActivity mActivity;
	SharedPreferences sp;

	private ImageViewPager mImageViewPager;
	private View mView;

	private GetLiveTask mGetLiveTask;

	/**
	 * Holds the first eight tags, but only when there are more than eight, and is emptied
	 * otherwise. taglistall2 always holds the full tag list from the last initData.
	 */
	private List<DiscoveryVo> taglistall = new ArrayList<DiscoveryVo>();
	private List<DiscoveryVo> taglistall2 = new ArrayList<DiscoveryVo>();
	/**
	 * Feed TvAdapter and TelecastAdapter respectively. They are refilled in place so the adapters
	 * keep the same list objects.
	 */
	private List<DiscoveryVo> videoChoicenesslist = new ArrayList<DiscoveryVo>();
	private List<DiscoveryVo> audioChoicenesslist = new ArrayList<DiscoveryVo>();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires the host to be a LiveTelecastActivity. Later code uses mActivity as
		// the context for intents, inflation and toasts.
		mActivity = (LiveTelecastActivity) activity;
		// sp must be set here, before onInitView, because initViews reads the cache through
		// getJsonData on first creation.
		sp = activity.getSharedPreferences("PrefsFile",  Activity.MODE_PRIVATE);
	}

	@Override
	public View onInitView(LayoutInflater inflater, ViewGroup container) {
		mView = inflater.inflate(R.layout.live_find_fragment_layout, container, false);
		// Order matters: views must be found before listeners and adapters are attached, and
		// initViews may bind cached data before the refresh starts.
		findViews();
		addListeners();
		initViews();
		mPScrollView.setRefreshing();
		return mView;
	}

	private void findViews() {

		mPScrollView = (PullToRefreshScrollView)mView.findViewById(R.id.sv_pull);
		mPScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mHeadRl = (RelativeLayout)mView.findViewById(R.id.rl_head);
		// Gives the banner header a 2:1 shape. For example, a display width of 1080 px gives a
		// height of 540 px.
		mHeadRl.getLayoutParams().height = Settings.DISPLAY_WIDTH/2;

		mViewPager = (ViewPager)mView.findViewById(R.id.vp_image);
		mPointContainLi = (LinearLayout) mView.findViewById(R.id.li_point_contain);
		mTvGv = (GridView) mView.findViewById(R.id.gv_tv);
		mTelecastGv = (GridView) mView.findViewById(R.id.gv_telecast);
		mColumnGv = (GridView) mView.findViewById(R.id.gv_column);
		// The indicator helper needs both the pager and the dot container, so it is created only
		// after both have been found.
		indicateImage = new IndicateImageUtilLj( mActivity, mViewPager,
				mPointContainLi);

	}

	private void addListeners() {
		mPScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Each pull-down creates a new GetLiveTask, because an AsyncTask instance can be
				// executed only once.
				doRequest();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			}
		});

		mTvGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				DiscoveryVo discoveryVo =  (DiscoveryVo) parent.getAdapter().getItem(position);
				if(discoveryVo!=null){
					Intent intent = new Intent(mActivity, TvPlayActivity.class);
					// The programme id is turned into a String by concatenation, so the receiving
					// activity reads a string extra, not a number.
					intent.putExtra("EXTRA_VIDEO_ID", discoveryVo.getProgramme_id()+"");
					startActivity(intent);
				}
			}
		});

		mTelecastGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				DiscoveryVo discoveryVo = (DiscoveryVo) parent.getAdapter().getItem(position);
				if(discoveryVo!=null){
					Intent intent = new Intent(mActivity, SpecialColumnPlayActivity.class);
					intent.putExtra("EXTRA_AUDIO_ID", discoveryVo.getProgramme_id()+"");
					startActivity(intent);
				}
			}
		});

		mColumnGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// the 8th cell of the collapsed list is the "more" button
				if(taglistall2.size()>8 && mType == 0 && position ==7 ){
					mType = 1;
					mColumnAdapter.notifyDataSetChanged();
				}else {
					DiscoveryVo discoveryVo = (DiscoveryVo) parent.getAdapter().getItem(position);
					if(discoveryVo!=null){
						Intent intent = new Intent(mActivity, EntertainmentColumnActivity.class);
						intent.putExtra("EXTRA_TAG_NAME", discoveryVo.getName());
						intent.putExtra("EXTRA_TAG_ID", discoveryVo.getId()+"");
						startActivity(intent);
					}
				}
			}
		});

		mViewPager.setOnPageChangeListener(new OnMyPageChangeListener(){
			@Override
			public void onPageSelected(int position) {
				indicateImage.onPagerSelected(position);
			}
		});
	}

	private void initViews() {
		// The adapters are set before the cached data is read, because initData calls
		// notifyDataSetChanged on them and would fail on a null adapter.
		mColumnAdapter = new ColumnAdapter();
		mColumnGv.setAdapter(mColumnAdapter);

		mTvAdapter = new TvAdapter();
		mTvGv.setAdapter(mTvAdapter);

		mTelecastAdapter = new TelecastAdapter();
		mTelecastGv.setAdapter(mTelecastAdapter);

		// A parse failure in getJsonData returns null, and in that case the screen stays empty
		// until the network result arrives.
		GetDiscoveryResult json =  getJsonData("discovery", GetDiscoveryResult.class);
		if(json != null) {
			initData(json);
		}
	}

	private  void doRequest(){
		mGetLiveTask = new GetLiveTask();
		mGetLiveTask.execute();
	}

	/**
	 * 缓存json数据
	 */
	public void saveJsonData(String tag , BaseResult entity){
		if(entity!=null){
			SharedPreferences.Editor editor = sp.edit();
			Gson gson = new Gson();
			editor.putString(tag, gson.toJson(entity));
			editor.commit();
		}
	}

	/**
	 * 获取json数据
	 */
	public <T> T getJsonData(String tag, Class<T> clazz ){
		String json = sp.getString(tag, "");
		T t = null;
		try {
			Gson gson = new Gson();
			t = gson.fromJson(json, clazz);
		}catch (JsonSyntaxException e) {
			t = null;
		}
		return t;
	}

	private void initData(GetDiscoveryResult data){
		// Banners are set up only when the list is non-empty, because ImageViewPager takes
		// positions modulo the list size.
		if(data.getBannerlist()!=null && data.getBannerlist().size()!=0 ){

			mImageViewPager = new ImageViewPager(data.getBannerlist());
			mViewPager.setAdapter(mImageViewPager);
			// Dots are created for each banner, with separate selected and normal drawables.
			// initTask is called before startRepeat so that automatic paging has its task in
			// place.
			indicateImage.initPointView(10,
					data.getBannerlist().size(), R.drawable.find_point_select_icon,
					R.drawable.find_point_normal_icon);
			indicateImage.initTask();
			indicateImage.startRepeat();
		}

		if(data.getTaglist()!=null && data.getTaglist().size()!=0 ){
			mColumnGv.setVisibility(View.VISIBLE);
			// Example: 12 tags collapse to 8 cells, and the eighth cell becomes "more". 5 tags set
			// mType to 1 and show all five, with no "more" cell.
			if(data.getTaglist().size() > 8){
				mType = 0;
				taglistall.clear();
				for (int i = 0; i <8 ; i++) {
					taglistall.add(data.getTaglist().get(i));
				}
				taglistall2.clear();;
				taglistall2.addAll(data.getTaglist());
				mColumnAdapter.notifyDataSetChanged();
			}else {
				mType = 1;
				taglistall.clear();
				taglistall2.clear();
				taglistall2.addAll(data.getTaglist());
				mColumnAdapter.notifyDataSetChanged();

			}
		}else {
			mColumnGv.setVisibility(View.GONE);
		}

		// A null list leaves the previous contents in place, while an empty list clears them.
		if(data.getVideoRecommendList()!=null){
			videoChoicenesslist.clear();
			videoChoicenesslist.addAll(data.getVideoRecommendList());
			mTvAdapter.notifyDataSetChanged();
		}

		if(data.getAudioRecommendList()!=null){
			audioChoicenesslist.clear();
			audioChoicenesslist.addAll(data.getAudioRecommendList());
			mTelecastAdapter.notifyDataSetChanged();
		}

	}





	/**
	 * Pages the banner list as if it were endless. The index wraps with a modulo, so with 3
	 * banners position 7 shows banner 7 % 3 = 1.
	 */
	private class ImageViewPager extends PagerAdapter {

		private List<DiscoveryVo> discoveryVos;

		public ImageViewPager(List<DiscoveryVo> discoveryVos) {
			this.discoveryVos = discoveryVos;
		}

		@Override
		public int getCount() {
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			final DiscoveryVo discoveryVo = discoveryVos.get(position % discoveryVos.size());
			if(discoveryVo!=null && discoveryVo.getPic_url()!=null){
				final ImageView image = new ImageView(mActivity);
				// The local placeholder shows until loadImage fills the view. The requested size
				// is the full display width by half of it, which matches the header.
				image.setImageResource(R.drawable.bushome_banner_640x322);
				image.setScaleType(ImageView.ScaleType.FIT_CENTER);
				loadImage(getActivity(), discoveryVo.getPic_url(),Settings.DISPLAY_WIDTH,Settings.DISPLAY_WIDTH/2, image);
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Type 0 opens video playback, and any other type opens the audio playback
						// activity with the audio id extra.
						if(discoveryVo.getType() == 0){
							Intent intent = new Intent(getActivity(), TvPlayActivity.class);
							intent.putExtra("EXTRA_VIDEO_ID", discoveryVo.getProgramme_id()+"");
							startActivity(intent);
						}else {
							Intent intent = new Intent(getActivity(), TelecastPlayActivity.class);
							intent.putExtra("EXTRA_AUDIO_ID", discoveryVo.getProgramme_id()+"");
							startActivity(intent);
						}
					}
				});
				container.addView(image);
				return (image);
			}else {
				return null;
			}
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

	}

	private class TelecastAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			if(audioChoicenesslist!=null){
				// The grid shows at most six items. For example, 9 audio items give a count of 6,
				// and 4 give 4.
				return audioChoicenesslist.size()<=6?audioChoicenesslist.size():6;
			}else {
				return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			return audioChoicenesslist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHold viewHold ;
			if(convertView == null ){
				convertView = View.inflate(mActivity, R.layout.telecast_gridview_item, null);
				viewHold = new ViewHold();
				viewHold.mContainRl = (RelativeLayout) convertView.findViewById(R.id.rl_contain) ;
				viewHold.imageView = (ImageView)	convertView.findViewById(R.id.iv_image);
				viewHold.textView = (TextView) 	convertView.findViewById(R.id.tv_title);
				// Makes the cell height a third of the width left after 40 dp. For example, 1080
				// px minus 120 px leaves 960, giving 320 px.
				viewHold.mContainRl.getLayoutParams().height = (Settings.DISPLAY_WIDTH - DensityUtils.dp2px(mActivity,40))/3 ;
				convertView.setTag(viewHold);
			}else {
				viewHold = (ViewHold) convertView.getTag();
			}
			DiscoveryVo discoveryVo =  audioChoicenesslist.get(position);
			if(discoveryVo!=null){
				if(discoveryVo.getName()!=null){
					viewHold.textView.setText(discoveryVo.getName());
				}
				if(discoveryVo.getPic_url()!=null){
					// The placeholder is turned into a round bitmap first, so a cell shows a round
					// default image before loadImage supplies the remote one.
					Drawable drawable = getResources().getDrawable(R.drawable.newslist_audioclass_136x136);
					Bitmap bitmap = BitmapUtil.drawableToBitmap(drawable);
					viewHold.imageView.setImageBitmap(BitmapUtil.getRoundBitmap(bitmap));
					loadImage(getActivity(), discoveryVo.getPic_url(),(Settings.DISPLAY_WIDTH - DensityUtils.dp2px(mActivity,40))/3 ,
							(Settings.DISPLAY_WIDTH - DensityUtils.dp2px(mActivity,40))/3,  viewHold.imageView);
				}
			}
			return convertView;

		}
		
		class ViewHold{
			private RelativeLayout mContainRl;
			private ImageView imageView;
			private TextView textView;
			private ImageView centeriv;
		}
	}


	private class TvAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			if(videoChoicenesslist!=null){
				// As with the audio grid, the count is capped at six, so no more than six video
				// items appear even if the server sends more.
				return videoChoicenesslist.size()<=6?videoChoicenesslist.size():6;
			}else {
				return 0;
			}

		}

		@Override
		public Object getItem(int position) {
			return videoChoicenesslist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHold viewHold ;
			if(convertView == null ){
				convertView = View.inflate(mActivity, R.layout.tv_gridview_item, null);
				viewHold = new ViewHold();
				viewHold.imageView = (ImageView)	convertView.findViewById(R.id.iv_image);
				viewHold.textView = (TextView) 	convertView.findViewById(R.id.tv_title);
				// On video cells only the image height is set, which gives the same
				// third-of-remaining-width value used for the audio cells.
				viewHold.imageView.getLayoutParams().height = (Settings.DISPLAY_WIDTH - DensityUtils.dp2px(mActivity,40))/3 ;
				convertView.setTag(viewHold);
			}else {
				viewHold = (ViewHold) convertView.getTag();
			}
			DiscoveryVo discoveryVo =  videoChoicenesslist.get(position);
			if(discoveryVo!=null){
				if(discoveryVo.getName()!=null){
					viewHold.textView.setText(discoveryVo.getName());
				}
				if(discoveryVo.getPic_url()!=null){
					viewHold.imageView.setImageResource(R.drawable.newslist_audioclass_136x136);
					loadImage(getActivity(), discoveryVo.getPic_url(),(Settings.DISPLAY_WIDTH - DensityUtils.dp2px(mActivity,40))/3 ,
							(Settings.DISPLAY_WIDTH - DensityUtils.dp2px(mActivity,40))/3,  viewHold.imageView);
				}
			}
			return convertView;
		}
		
		class ViewHold{
			private ImageView imageView;
			private TextView textView;
		}

	}

	private class ColumnAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// getCount, getItem and getView all branch on mType in the same way, so they always
			// read the same list.
			if(mType == 0){
				return taglistall.size();
			}else {
				return taglistall2.size();
			}
		}

		@Override
		public Object getItem(int position) {
			if(mType == 0){
				return taglistall.get(position);
			}else {
				return taglistall2.get(position);
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHold viewHold ;
			if(convertView== null ){
				convertView = View.inflate(mActivity, R.layout.column_gridview_item, null) ;
				viewHold = new ViewHold();
				viewHold.imageView = (ImageView)	convertView.findViewById(R.id.iv_image);
				viewHold.textView = (TextView) 	convertView.findViewById(R.id.tv_column);
				viewHold.mLine = (ImageView) convertView.findViewById(R.id.iv_line);
				convertView.setTag(viewHold);
			}else{
				viewHold=(ViewHold) convertView.getTag();
			}
			// The divider is hidden on every fourth cell, at positions 3, 7, 11 and so on.
			if((position+1) % 4 == 0){
				viewHold.mLine.setVisibility(View.INVISIBLE);
			}else {
				viewHold.mLine.setVisibility(View.VISIBLE);
			}
			DiscoveryVo discoveryVo = null;
			if(mType == 0){
				discoveryVo =  taglistall.get(position);
			}else {
				discoveryVo =  taglistall2.get(position);
			}

			if(discoveryVo!=null){
				viewHold.textView.setText(discoveryVo.getName());
				// This is the same condition the click listener tests, so the cell showing the
				// "more" icon is the same cell that expands the grid.
				if(taglistall2.size()>8 && mType == 0 && position ==7 ){
					viewHold.imageView.setImageResource(R.drawable.live_more_icon);
				}else {
					if(discoveryVo.getPic_url() !=null){
						viewHold.imageView.setImageResource(R.drawable.newslist_audioclass_136x136);
						viewHold.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
						// The requested image size is a quarter of the display width by 140 dp.
						loadImage(getActivity(), discoveryVo.getPic_url(),Settings.DISPLAY_WIDTH /4,
								DensityUtils.dp2px(getActivity(),140),viewHold.imageView);
					}
				}

			}
			return convertView;
		}

		class ViewHold{
			private ImageView imageView;
			private ImageView mLine;
			private TextView textView;
		}
	}

	private class GetLiveTask extends AsyncTask<Void, Void, GetDiscoveryResult>{

		/**
		 * The accessor is created once per task instance, and stop uses the same accessor later.
		 */
		JSONAccessor accessor = new JSONAccessor(mActivity,
				1);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected GetDiscoveryResult doInBackground(Void... params) {

			// Builds a request whose action is "discovery" and asks the accessor to parse the
			// reply into a GetDiscoveryResult. A null result reaches onPostExecute as a network
			// error.
			accessor.enableJsonLog(true);

			BaseParam param = new BaseParam();
			param.setAction("discovery");
			GetDiscoveryResult result = accessor.execute("https://portal.example/app/media",
					param, GetDiscoveryResult.class);
			return result;
		}

		@Override
		protected void onPostExecute(GetDiscoveryResult result) {
			super.onPostExecute(result);
			// The refresh indicator is ended before the result is checked, so it closes on
			// success, on a server error and on a null result alike.
			mPScrollView.onRefreshComplete();
			if (null != result) {
				// Only code 1 counts as success. Any other code shows the server's message and
				// leaves both the cache and the screen unchanged.
				if (result.getCode() == 1) {
					// The result is saved under the same "discovery" key that initViews reads, so
					// the next launch starts from this response.
					saveJsonData("discovery", result);
					stop();
					initData(result);
				} else {
					Toast.makeText(mActivity, result.getMessage(), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(mActivity, R.string.net_error, Toast.LENGTH_SHORT).show();
			}
		}

		/**
		 * Stops the accessor, cancels this task and clears mGetLiveTask. Clearing it leaves no
		 * reference to the finished task in the fragment.
		 */
		private void stop() {
			if (accessor != null) {
				accessor.stop();
			}
			if (mGetLiveTask != null) {
				mGetLiveTask.cancel(true);
				mGetLiveTask = null;
			}
		}
	}
}
