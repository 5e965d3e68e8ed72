/*
 * Shows service shortcut tiles in four grids (hot, local travel, life and education, other), all
 * cut from one ordered service list. onCreate starts GetServiceTask and then paints the grids from
 * the JSON copy kept in SharedPreferences. Because the task's onPostExecute runs on the main
 * thread after onCreate returns, the cached tiles appear first, and a successful reply refreshes
 * them and rewrites the cache. getAllList slices allServiceList into the four lists the adapters
 * hold, so each refresh is a slice followed by a notify. Tapping a tile hands its type and content
 * to ImageListener, which picks the screen to open or offers a phone call.
 */
package com.zenbefen.android.hz24.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cyterel.lib.communication.http.JSONAccessor;
import com.cyterel.lib.util.DensityUtils;
import com.google.gson.Gson;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.bus.activity.BusActivity;
import com.zenbefen.android.hz24.data.AdvertisementVo;
import com.zenbefen.android.hz24.net.data.BaseParam;
import com.zenbefen.android.hz24.net.data.GetServiceDataResult;
import com.zenbefen.android.hz24.util.AES128;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.FullyGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 其他服务-画面
 */
public class OtherServicesActivity extends BaseActivity {
	
	private RecyclerView hotListView;								//热门服务列表
	private CommonAdapter hotListViewAdapter;
	private RecyclerView transpotListView;							//地方出行列表
	private CommonAdapter transpotListViewAdapter;
	private RecyclerView lifeEducationListView;						//生活教育列表
	private CommonAdapter lifeEducationListViewAdapter;
	private RecyclerView otherListView;								//更多服务列表
	private CommonAdapter otherListViewAdapter;
	private List<AdvertisementVo> allServiceList = new ArrayList<AdvertisementVo>();//所有
	/**
	 * These four lists are the same objects the adapters keep, so getAllList refills them in
	 * place; assigning new lists here would leave the grids showing stale data.
	 */
	List<AdvertisementVo> dataList1= new ArrayList<AdvertisementVo>();
	List<AdvertisementVo> dataList2= new ArrayList<AdvertisementVo>();
	List<AdvertisementVo> dataList3= new ArrayList<AdvertisementVo>();
	List<AdvertisementVo> dataList4= new ArrayList<AdvertisementVo>();
	//缓存
	private SharedPreferences mPreferences;
	private GetServiceTask mGetServiceTask;
	
	@Override
	protected void setBaiduTitle() {
		baiduTitle = "其他服务";
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_other_services);
		findViews();
		addListenr();
		initViews();
		//获得本地缓存
		mPreferences = getSharedPreferences("PrefsFile", MODE_PRIVATE);
		doRequest();
		getShareData();
	}
	
	private void findViews() {
		hotListView = findViewById(R.id.hot_services_list);
		// The hot grid has 3 columns, so its at most 3 tiles fill one row; the other grids use 4.
		hotListView.setLayoutManager(new FullyGridLayoutManager(this, 3));
		transpotListView = findViewById(R.id.transpot_services_list);
		transpotListView.setLayoutManager(new FullyGridLayoutManager(this, 4));
		lifeEducationListView = findViewById(R.id.life_education_services_list);
		lifeEducationListView.setLayoutManager(new FullyGridLayoutManager(this, 4));
		otherListView = findViewById(R.id.other_services_list);
		otherListView.setLayoutManager(new FullyGridLayoutManager(this, 4));
	}
	
	/**
	 * 添加监听
	 */
	private void addListenr() {
		
		findViewById(R.id.back_arrow_iv).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
	}
	
	/**
	 * 初始化控件并赋值
	 */
	private void initViews() {
		hotListViewAdapter = new CommonAdapter(dataList1);
		transpotListViewAdapter = new CommonAdapter(dataList2);
		lifeEducationListViewAdapter = new CommonAdapter(dataList3);
		otherListViewAdapter = new CommonAdapter(dataList4);

		hotListView.setAdapter(hotListViewAdapter);
		transpotListView.setAdapter(transpotListViewAdapter);
		lifeEducationListView.setAdapter(lifeEducationListViewAdapter);
		otherListView.setAdapter(otherListViewAdapter);
	}
	/**
	 * 将所有分类更细数据
	 */
	private void getAllList() {
		// Slices by position: indices 0-2 are hot, 3-10 travel, 11-15 life and education, and 16
		// onward other. With 13 services, hot gets 0-2, travel 3-10, life gets 11 and 12, and
		// other stays empty; with fewer than 4, only the hot list is filled. Each list is cleared
		// first, so a shorter new list leaves no old tiles behind.
		if (allServiceList != null) {
			/*热门服务为第1-3项*/
			dataList1.clear();
			for (int i = 0; i < (allServiceList.size() > 3 ? 3 : allServiceList.size()); i++) {
				dataList1.add(allServiceList.get(i));
			}
			/*地方出行服务为第4-11项*/
			dataList2.clear();
			if (allServiceList.size() > 3) {
				for (int i = 3; i < (allServiceList.size() >= 11 ? 11 : allServiceList.size()); i++) {
					dataList2.add(allServiceList.get(i));
				}
			}
			/*生活教育服务为第12-16项*/
			dataList3.clear();
			if (allServiceList.size() >= 11) {
				for (int i = 11; i < (allServiceList.size() >= 16 ? 16 : allServiceList.size()); i++) {
					dataList3.add(allServiceList.get(i));
				}
			}
			/*其他服务为第17项至末尾*/
			dataList4.clear();
			if (allServiceList.size() >= 16) {
				for (int i = 16; i < allServiceList.size(); i++) {
					dataList4.add(allServiceList.get(i));
				}
			}
		}
	}
	
	/**
	 * 拨打电话对话框
	 * 
	 * @param number
	 */
	private void showNumberDialog(final String number) {
		Builder builder = new AlertDialog.Builder(OtherServicesActivity.this);
		builder.setMessage("您将拨打号码：" + number);
		// The number goes into a tel: URI unchanged, and ACTION_CALL dials it directly with no
		// dialer screen, so this dialog is the only confirmation before the call.
		builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
				// Without the CALL_PHONE permission the tap asks for it and calls nothing; once it is
				// allowed, the next tap calls.
				if (ActivityCompat.checkSelfPermission(OtherServicesActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(OtherServicesActivity.this, com.zenbefen.android.util.rom.PermissionUtil.getCallPermission(), 1);
					return;
				}
				startActivity(intent);
			}
		});
		
		// Cancel only closes the dialog.
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		builder.create();
		builder.show();
	}
	/**
	 * 加载本地数据
	 */
	private void getShareData() {
		// Reads the JSON written by initShareData under the same key; when nothing usable is
		// stored or it holds no service list, the grids are left as they are.
		String datas = mPreferences.getString("PREFS_KEY_SERVICE", "");
		
		Gson gson = new Gson();
		GetServiceDataResult result = gson.fromJson(datas, GetServiceDataResult.class);
		
		if (result != null && result.getService_list() != null) {
			// Takes the cached list object itself as allServiceList; the network path later clears
			// and refills whichever list is held here.
			allServiceList = result.getService_list();
			getAllList();
			hotListViewAdapter.notifyDataSetChanged();
			transpotListViewAdapter.notifyDataSetChanged();
			lifeEducationListViewAdapter.notifyDataSetChanged();
			otherListViewAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * 获取数据
	 */
	private void doRequest() {
		mGetServiceTask = new GetServiceTask();
		mGetServiceTask.execute();
	}
	/**
	 * 本地数据
	 */
	private void initShareData(GetServiceDataResult result) {
		// Serializes the whole reply, not just the list, so getShareData can parse it back into
		// GetServiceDataResult; commit writes synchronously on the calling thread.
		SharedPreferences.Editor editor = mPreferences.edit();
		Gson gson = new Gson();
		String data = gson.toJson(result);
		editor.putString("PREFS_KEY_SERVICE", data);
		editor.commit();
	}
	/**
	 * 跳转至指定Activity
	 */
	public class ImageListener implements View.OnClickListener{
		private int type;
		private String content;
		
		public ImageListener(int type, String content) {
			super();
			this.type = type;
			this.content = content;
		}

		public ImageListener(int type) {
			super();
			this.type = type;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (type) {
				case 0:
					// For URLs that need login, a logged-in user's ID is passed through
					// AES128.encrypt and appended as a userid query parameter; without a user ID,
					// the login screen opens instead of the page.
					if (CommonUtils.isNeedLoginUrl(content)) {
						if (!TextUtils.isEmpty(AppApplication.mUserInfo.getUserid())) {
							String url = content + "?userid=" + AES128.encrypt(AppApplication.mUserInfo.getUserid());
							intent.setClass(OtherServicesActivity.this, WebViewActivity.class);
							intent.putExtra("vedio_url_myhelp", url);
						} else {
							intent.setClass(OtherServicesActivity.this, LoginActivity.class);
						}
					} else {
						intent.setClass(OtherServicesActivity.this, WebViewActivity.class);
						intent.putExtra("vedio_url_myhelp", content);
					}
                    break;
				case 1:
					//线路查询
					intent.setClass(OtherServicesActivity.this, BusActivity.class);
					break;
				case 2:
					intent.setClass(OtherServicesActivity.this, HelpActivity.class);
					break;
				case 3:
					intent.setClass(OtherServicesActivity.this, RoadInfoActivity.class);
					break;
				// Types 4 and 5 open the same screen and differ only in the page extra, 2 versus
				// 1.
				case 4:
					intent.setClass(OtherServicesActivity.this, LiveTelecastActivity.class);
					intent.putExtra("EXTRA_LIVE_TELTCAST_PAGE", 2);
					break;
				case 5:
					intent.setClass(OtherServicesActivity.this, LiveTelecastActivity.class);
					intent.putExtra("EXTRA_LIVE_TELTCAST_PAGE", 1);
					break;
				case 6:
					// The number is offered as written, keeping leading zeros; a missing one offers
					// nothing to dial.
					if (TextUtils.isEmpty(content)) {
						return;
					}
					showNumberDialog(content);
					return;
				// Types 7 and 8 share one target.
				case 7:
				case 8:
					intent.setClass(OtherServicesActivity.this, BusinessActivity.class);
					break;
				// Unknown types start nothing.
				default:
					return;
			}
			startActivity(intent);
		}
	}
	private class CommonAdapter extends RecyclerView.Adapter<CommonAdapter.MyViewholder> {

		List<AdvertisementVo> serviceList;

		CommonAdapter(List<AdvertisementVo> list) {
			this.serviceList = list;
		}

		@Override
		public MyViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
			MyViewholder myViewholder = new MyViewholder(getLayoutInflater().inflate(R.layout.other_services_gv_item, null));
			return myViewholder;
		}

		@Override
		public void onBindViewHolder(final MyViewholder holder, int position) {
			// Sets the placeholder before loading, so a recycled holder does not briefly show
			// another tile's image; the image is requested at 70 dp square, converted to pixels.
			holder.itemImg.setImageResource(R.drawable.newslist_audioclass_136x136);
			LoadImage(OtherServicesActivity.this, serviceList.get(position).getPic_url(), DensityUtils.dp2px(getApplicationContext(), 70f), DensityUtils.dp2px(getApplicationContext(), 70f), holder.itemImg);
			// A fresh listener is set on each bind, so a recycled view acts on its new item.
			holder.itemImg.setOnClickListener(new ImageListener(serviceList.get(position).getType(), serviceList.get(position).getContent()));
		}

		@Override
		public int getItemCount() {
			// Reads the list it was given at construction, so after a notify its count follows
			// later changes to that list.
			return serviceList != null ? serviceList.size() : 0;
		}

		class MyViewholder extends RecyclerView.ViewHolder {
			ImageView itemImg;

			public MyViewholder(View itemView) {
				super(itemView);
				itemImg = (ImageView) itemView.findViewById(R.id.service_item_iv);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// When AppApplication.mActivityList holds just one entry, MenuActivityNew is started
		// before this screen finishes; otherwise the screen only finishes.
		if (AppApplication.mActivityList.size() == 1) {
			Intent intent = new Intent(OtherServicesActivity.this, MenuActivityNew.class);
			startActivity(intent);
		}
		finish();
	}

	private class GetServiceTask extends AsyncTask<Void, Void, GetServiceDataResult> {
		JSONAccessor accessor = new JSONAccessor(OtherServicesActivity.this, 1);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected GetServiceDataResult doInBackground(Void... params) {
			accessor.enableJsonLog(true);
			BaseParam param = new BaseParam();
			param.setAction("GETSERVICELIST");
			GetServiceDataResult result = accessor.execute("https://backend.example/api/service", param, GetServiceDataResult.class);
			return result;
		}

		@Override
		protected void onPostExecute(GetServiceDataResult result) {
			super.onPostExecute(result);
			// Code 1 is success: the reply is cached, the list is replaced if present, the grids
			// are re-sliced and refreshed, and the accessor is released. Any other code shows the
			// server message, and a null result shows the network error; in both cases the cached
			// tiles stay.
			if (result != null) {
				if (result.getCode() == 1) {
					initShareData(result);//缓存本地
					//全部数据
					if (result.getService_list() != null) {
						// Clears and refills rather than assigning, so allServiceList keeps
						// pointing at the same object; a reply without a list keeps the previous
						// services but still re-slices them.
						allServiceList.clear();
						allServiceList.addAll(result.getService_list());
					}
					//按类型分
					getAllList();
					hotListViewAdapter.notifyDataSetChanged();
					transpotListViewAdapter.notifyDataSetChanged();
					lifeEducationListViewAdapter.notifyDataSetChanged();
					otherListViewAdapter.notifyDataSetChanged();
					
					stop();
				} else {
					Toast.makeText(OtherServicesActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(OtherServicesActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
			}
		}

		/**
		 * Stops and drops the accessor, then cancels and drops the activity's task reference; the
		 * null checks make a second call do nothing.
		 */
		private void stop() {
			if (accessor != null) {
				accessor.stop();
				accessor = null;
			}

			if (mGetServiceTask != null) {
				mGetServiceTask.cancel(true);
				mGetServiceTask = null;
			}
		}
	}

}
