/*
 * Shows server-loaded service affairs as an expandable list: groups are classifications, children
 * are affairs, and each child can reveal a grid of offices that handle it. onCreate reads the
 * intent extras, sets the title through initData, and then starts MyOfficeTask when an office_id
 * is given, or SearchTask otherwise. Both tasks refill the shared affairsList in place, notify
 * MyAdapter and expand every group. Tapping an office opens ReadyListActivity or
 * OrderServicesSecondActivity, depending on goToQueryList. Tapping a child row flips its collect
 * flag locally and sends CollecTask or CancleCollecTask.
 */
package com.zenbefen.android.hz24.activity.civiccenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyterel.lib.communication.http.JSONAccessor;
import com.google.android.gms.common.api.GoogleApiClient;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseActivity;
import com.zenbefen.android.hz24.activity.LoginActivity;
import com.zenbefen.android.hz24.net.data.BaseParam;
import com.zenbefen.android.hz24.net.data.BaseResult;
import com.zenbefen.android.hz24.net.data.MyOfficeParams;
import com.zenbefen.android.hz24.net.data.OfficeListResult;
import com.zenbefen.android.hz24.net.data.SearchParam;
import com.zenbefen.android.hz24.net.data.SearchResult;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.view.MyLoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class ServiceFlActivity extends BaseActivity{
	ExpandableListView epdableListview;
	TextView affairTv;
	MyAdapter myAdapter;
	ImageView affair_back;
	RelativeLayout   affair_layout;
	/**
	 * The two load tasks write this list and both adapters read it; it is cleared and refilled
	 * rather than replaced, so MyAdapter keeps reading the same reference.
	 */
	List<SearchResult.ClassifyVo> affairsList = new ArrayList<SearchResult.ClassifyVo>();
	/**
	 * Holds 0 when the intent carries no office_id. The value chooses the loading task and is the
	 * fallback affair id sent when an office tap finds no matching entry in affair_ids.
	 */
	private long affairsId;
	private String[]sourceStrArray=null;
	MyLoadingDialog  progressDialog;
	private boolean goToOrder;
	/**
	 * Read only when an office is tapped, to choose which activity opens next.
	 */
	private boolean goToQueryList;
	private boolean goToEva;
	private GoogleApiClient client;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.servicedis_fenlei_layout);
		// The 0 default means no office was given, which sends onCreate down the SearchTask branch
		// below.
		affairsId = getIntent().getLongExtra("office_id", 0);
		
		// findView must run first, because initData and addListner use the views it assigns, and
		// setAdapter needs the myAdapter it creates.
		findView();
		initData();
		addListner();		
		goToOrder = getIntent().getBooleanExtra("goToOrder", false);
		goToQueryList = getIntent().getBooleanExtra("goToQueryList", false);
		Log.d("goToQueryList", "goToQueryList2="+goToQueryList);
		goToEva = getIntent().getBooleanExtra("goToEva", false);
		// Removing the default expand arrow suits this list, because groups are expanded in code
		// once data arrives rather than by the user.
		epdableListview.setGroupIndicator(null);
		epdableListview.setAdapter(myAdapter);
			if (affairsId != 0) {
				new MyOfficeTask().execute();
			} else {
				new SearchTask().execute();
			}
	}
	//页面数据加载
	private void initData() {
		// The checks run in order and each later match overwrites the title. For example, an
		// intent with both keyword and office_id ends up showing "选择业务".
		if (getIntent().getStringExtra("affairsearch_id")!=null) {
			String affairsearch_name = getIntent().getStringExtra("affairserach_name");
			if (affairsearch_name!=null) {
				affairTv.setText(affairsearch_name);
			}
		}
		Intent intent = getIntent();
		if (intent.getStringExtra("keyword")!=null) {
			String keyWord = intent.getStringExtra("keyword");
			affairTv.setText(keyWord);
		}
		if (intent.getStringExtra("keyword_list")!=null) {
			String keyWord = intent.getStringExtra("keyword_list");
			affairTv.setText(keyWord);
		}
		if (intent.getLongExtra("affair_id", 0)!=0) {
			String affairName = intent.getStringExtra("affairName");
			if (affairName!=null) {
			    affairTv.setText(affairName);
			}
		}
		if (intent.getLongExtra("office_id",0)!=0){
			affairTv.setText("选择业务");
		}	
	}
	//为页面相关控点添加监听事件
	private void addListner() {
		// The back image simply finishes the activity; nothing needs saving or cancelling here.
		affair_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	//页面相关控件的初始化
	private void findView() {
		affairTv = (TextView) findViewById(R.id.service_affair_textview);
		epdableListview = (ExpandableListView) findViewById(R.id.servicedis_expandablelistview);
		myAdapter = new MyAdapter();
		affair_layout = (RelativeLayout) findViewById(R.id.service_affair_layout);
		affair_back = (ImageView) findViewById(R.id.service_affair_back);
	}
	//设置baidu统计页面
	protected void setBaiduTitle() {
		// Sets the inherited baiduTitle field to this page's label.
		baiduTitle = "搜索结果页面";
	}
	/**
	 * Request body for removing a favourite: the user id and affirs_id, plus the action set
	 * through BaseParam.
	 */
	class CancleCollecParams extends BaseParam {
		Long user_id;
		Long affirs_id;
		public Long getUser_id() {
			return user_id;
		}
		public void setUser_id(Long user_id) {
			this.user_id = user_id;
		}
		public Long getAffirs_id() {
			return affirs_id;
		}
		public void setAffirs_id(Long affirs_id) {
			this.affirs_id = affirs_id;
		}
	}
    //取消收藏的AsyncTask方法
	class CancleCollecTask extends AsyncTask<CancleCollecParams, Void, BaseResult> {
		/**
		 * A new accessor is built for each task instance, and onPostExecute stops it once the
		 * request returns.
		 */
		JSONAccessor accessor = new JSONAccessor(ServiceFlActivity.this,1);
		long id;
		CancleCollecTask(long id) {
			this.id = id;
		}
		@Override
		protected BaseResult doInBackground(CancleCollecParams... params) {
			CancleCollecParams param = new CancleCollecParams();
			param.setAction("cancelCollect");
			param.setUser_id(Long.valueOf(AppApplication.mUserInfo.getUserid()));
			param.setAffirs_id(id);
			return accessor.execute("https://service.example/api/affairs_new", param, BaseResult.class);
		}
		@Override
		protected void onPostExecute(BaseResult result) {
			super.onPostExecute(result);
			accessor.stop();
			if (result!=null) {
				result.getCode();
			}
		}
	}
	//收藏业务的params
	public class CollecParams extends BaseParam {      
		Long user_id;
		Long affirs_id;
		public Long getUser_id() {
			return user_id;
		}
		public void setUser_id(Long user_id) {
			this.user_id = user_id;
		}
		public Long getAffirs_id() {
			return affirs_id;
		}
		public void setAffirs_id(Long affirs_id) {
			this.affirs_id = affirs_id;
		}
	}
	//收藏业务时的AsyncTask
	class CollecTask extends AsyncTask<CollecParams, Void, BaseResult> {
		JSONAccessor accessor = new JSONAccessor(ServiceFlActivity.this,1);
		long id;
		CollecTask(long id) {
			this.id = id;
		}
		@Override
		protected BaseResult doInBackground(CollecParams... params) {
			CollecParams param = new CollecParams();
			param.setAction("collect");
			param.setUser_id(Long.valueOf(AppApplication.mUserInfo.getUserid()));
			param.setAffirs_id(id);
			return accessor.execute("https://service.example/api/affairs_new", param, BaseResult.class);
		}
		@Override
		protected void onPostExecute(BaseResult result) {
			super.onPostExecute(result);
			accessor.stop();
			if (result!=null) {
				result.getCode();
			}
		}
	}
	//按办事点获取业务列表的AsyncTask
	class MyOfficeTask extends AsyncTask<MyOfficeParams, Void, SearchResult> {
		JSONAccessor accessor = new JSONAccessor(ServiceFlActivity.this,1);
		@Override
		protected SearchResult doInBackground(MyOfficeParams... params) {
			MyOfficeParams param = new MyOfficeParams();
			param.setAction("OfficeAffairList");
			// The office id is read again from the intent and sent as a decimal string; for
			// example, 42 becomes "42".
			param.setOffice_id(""+getIntent().getLongExtra("office_id", 0));
			return accessor.execute("https://service.example/api/affairs", param, SearchResult.class);
		}
		@Override
		protected void onPostExecute(SearchResult result) {
			super.onPostExecute(result);
			accessor.stop();
			if (result!=null) {
				// Only a non-empty list replaces the current data. An empty or failed reply keeps
				// what was shown and gives no message, unlike SearchTask.
				if (result.getCode()==1 && result.getAffairsList()!=null && result.getAffairsList().size()>0) {
					affairsList.clear();
					affairsList.addAll(result.getAffairsList());
					myAdapter.notifyDataSetChanged();
					// Every group is expanded so that affairs are visible without tapping each
					// classification.
					for (int i = 0; i < myAdapter.getGroupCount(); i++) {//初始化加载
						epdableListview.expandGroup(i);
					}
				}
			}
		}
	}
	
	//所有业务选择页面的AsyncTask
		public class SearchTask extends AsyncTask<SearchParam, Void, SearchResult> {
			JSONAccessor accessor = new JSONAccessor(ServiceFlActivity.this,1);
			MyLoadingDialog progressDialog;
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				progressDialog = new MyLoadingDialog(ServiceFlActivity.this);
				progressDialog.setCancelable(true);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setTitle(getString(R.string.app_name));
				progressDialog.setMessage("提交中...");
				progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialog) {
						finish();
					}
				});
				progressDialog.show();
			}
			@Override
			protected SearchResult doInBackground(SearchParam... params) {
				SearchParam param = new SearchParam();
				// Priority order: keyword_list sends GETAFFAIRLIST with the unit name. Otherwise
				// affairList is sent with the first of a non-empty keyword, affairsearch_id, or a
				// non-zero affair_id. If none is present, only the user id is sent.
				if (!TextUtils.isEmpty(getIntent().getStringExtra("keyword_list"))) {
					param.setAction("GETAFFAIRLIST");
					param.setBmmc_danwei(getIntent().getStringExtra("keyword_list"));
					param.setUser_id(AppApplication.mUserInfo.getUserid());
				} else {
					param.setAction("affairList");
					param.setUser_id(AppApplication.mUserInfo.getUserid());
					if (getIntent().getStringExtra("keyword")!=null && !getIntent().getStringExtra("keyword").equals("")) {
						param.setKeywords(getIntent().getStringExtra("keyword"));
					}
					else if (getIntent().getStringExtra("affairsearch_id")!=null) {
						param.setAffair_id(getIntent().getStringExtra("affairsearch_id"));
					}
					else if (getIntent().getLongExtra("affair_id", 0)!=0) {
						param.setAffair_id(""+(getIntent().getLongExtra("affair_id", 0))); 
					}
				}
				return accessor.execute("https://service.example/api/affairs_new", param, SearchResult.class);
			}
			@Override
			protected void onPostExecute(SearchResult result) {
				super.onPostExecute(result);
				accessor.stop();
				// The dialog is dismissed before the result is checked, so it also closes when the
				// request returned null.
				progressDialog.dismiss();
				if (result!=null) {
					// An empty list is accepted here and clears the display. Any code other than 1
					// shows the server's message instead.
					if (result.getCode()==1 && result.getAffairsList()!=null) {
						affairsList.clear();
						affairsList.addAll(result.getAffairsList());
						myAdapter.notifyDataSetChanged();
						for (int i = 0; i < myAdapter.getGroupCount(); i++) {//初始化加载
							epdableListview.expandGroup(i);
						}
					} else {
						Toast.makeText(ServiceFlActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
		
		/**
		 * Groups come from affairsList and children from each group's child list. Ids are plain
		 * positions, so hasStableIds is false because the whole list is replaced on each load.
		 */
		class MyAdapter extends BaseExpandableListAdapter{

			@Override
			public int getGroupCount() { 
				return affairsList!=null?affairsList.size():0;
			}

			@Override
			public int getChildrenCount(int groupPosition) { 
				// A group whose child list is null counts as having zero children.
				return affairsList.get(groupPosition).getChildList()!=null?affairsList.get(groupPosition).getChildList().size():0;
			}

			@Override
			public SearchResult.ClassifyVo getGroup(int groupPosition) { 
				return affairsList.get(groupPosition);
			}

			@Override
			public SearchResult.ChildVo getChild(int groupPosition, int childPosition) { 
				return affairsList.get(groupPosition).getChildList().get(childPosition);
			}

			@Override
			public long getGroupId(int groupPosition) { 
				return groupPosition;
			}

			@Override
			public long getChildId(int groupPosition, int childPosition) { 
				return childPosition;
			}

			@Override
			public boolean hasStableIds() {
				return false;
			}

			@Override
			public View getGroupView(final int groupPosition, boolean isExpanded,View convertView, ViewGroup parent) { 
				LayoutInflater inflater = getLayoutInflater();
				View view = LayoutInflater.from(ServiceFlActivity.this).inflate(R.layout.service_expandablelistview_parent_layout, null);//根据指定XML资源文件生成属性的复制对象 
				TextView parentTv = (TextView) view.findViewById(R.id.service_expandable_parent_textview);
			    View view2=view.findViewById(R.id.id_view);
				TextView text_code=(TextView)view.findViewById(R.id.text_code);
				 
			    if (affairsList.get(groupPosition).getAffair_code() !=null) {
			    	text_code.setText(affairsList.get(groupPosition).getAffair_code());
				}

				
				 if (affairsList.get(groupPosition).getName() !=null) {
					 parentTv.setText(affairsList.get(groupPosition).getName());
				}

				 // Only the first group paints its id_view divider white.
				 if (groupPosition==0) {
					 view2.setBackgroundColor(Color.parseColor("#FFFFFF"));
				} 
				return view;
			}

			@Override
			public View getChildView(final int groupPosition,final int childPosition,
					boolean isLastChild, View convertView, ViewGroup parent) { 
				// The flag is captured when the row is bound. After a tap, notifyDataSetChanged
				// rebinds the row, so the next tap reads the updated value.
				final int isCollect = affairsList.get(groupPosition).getChildList().get(childPosition).getIscollect();
				LayoutInflater inflater = getLayoutInflater();
				View view = LayoutInflater.from(ServiceFlActivity.this).inflate(R.layout.service_expandablelistview_item_layout, null);//根据指定XML资源文件生成属性的复制对象
				TextView titleTv = (TextView) view.findViewById(R.id.service_expandablelistview_itemTv);				
				ImageView whiteStar = (ImageView) view.findViewById(R.id.service_expandable_white_star);
				ImageView redStar = (ImageView) view.findViewById(R.id.service_expandable_red_star);
				final ImageView placeChooseIv=(ImageView) view.findViewById(R.id.place_choose);
				final GridView placeGridView=(GridView) view.findViewById(R.id.place_choose_gridview);//选择办理地点
				LinearLayout layout = (LinearLayout) view.findViewById(R.id.service_expandable_all);
				// The office grid starts hidden on every bind, so any refresh, such as the one
				// after a collect tap, collapses an open grid.
				placeGridView.setVisibility(View.GONE);
				// Without an office list the grid gets no adapter and shows nothing when toggled.
				if (affairsList!=null && affairsList.get(groupPosition).getChildList()!=null
						&&affairsList.get(groupPosition).getChildList().get(childPosition).getOfficeList()!=null) {
					placeGridView.setAdapter(new GridViewAdapter(affairsList.get(groupPosition).getChildList().get(childPosition).getOfficeList()));
				}
				// Hidden shows the up icon and visible shows the down icon. The title tap below
				// toggles the grid the same way.
				placeChooseIv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
							if (placeGridView.getVisibility()==View.VISIBLE) {
								placeGridView.setVisibility(View.GONE);
								placeChooseIv.setImageResource(R.drawable.appiont_up_icon);
							}else{
								placeGridView.setVisibility(View.VISIBLE);
								placeChooseIv.setImageResource(R.drawable.appiont_down_icon);			
								}
					   }
				});
				//选择办理地点
				placeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
						sourceStrArray = null;
						if (!TextUtils.isEmpty(affairsList.get(groupPosition).getChildList().get(childPosition).getAffair_ids())) {
							 // sourceStrArray is an activity field, so it is cleared above and
							 // only holds the split of this child's affair_ids.
							 sourceStrArray = affairsList.get(groupPosition).getChildList().get(childPosition).getAffair_ids().split(",");
						}
					   //初始化页面前带入的参数
					   Intent intent;	
					   if (goToQueryList){
						   intent = new Intent(ServiceFlActivity.this,ReadyListActivity.class);
					   }else{
						   intent = new Intent(ServiceFlActivity.this,OrderServicesSecondActivity.class);
					   }
					   // position indexes the same office list the grid adapter was built from, so
					   // the extras describe the tapped office.
					   intent.putExtra("place_address",affairsList.get(groupPosition).getChildList().get(childPosition).getOfficeList().get(position).getAddress());
					   intent.putExtra("place_name",affairsList.get(groupPosition).getChildList().get(childPosition).getOfficeList().get(position).getName());
					   intent.putExtra("place_phone",affairsList.get(groupPosition).getChildList().get(childPosition).getOfficeList().get(position).getPhone());
					   intent.putExtra("transport_ways",affairsList.get(groupPosition).getChildList().get(childPosition).getOfficeList().get(position).getIntro());
					   intent.putExtra("officeId",affairsList.get(groupPosition).getChildList().get(childPosition).getOfficeList().get(position).getId());
					   intent.putExtra("affairsName",affairsList.get(groupPosition).getChildList().get(childPosition).getName());
					   // The affair id is picked by the tapped office's position in the
					   // comma-split affair_ids, so the n-th id must pair with the n-th office;
					   // e.g. "11,12" with two offices gives 12 for the second. With no id for
					   // that office the page's office_id, or 0, is sent instead.
					   intent.putExtra("affairsId",sourceStrArray!=null&&position<sourceStrArray.length?CommonUtils.parseLong(sourceStrArray[position]):affairsId);
					   startActivity(intent);
					}
				});

				// Values other than 0 and 1 leave both stars as the layout defines them.
				if (isCollect == 0) {
					whiteStar.setVisibility(View.VISIBLE);
					redStar.setVisibility(View.INVISIBLE);
				} else if (isCollect == 1) {
					whiteStar.setVisibility(View.INVISIBLE);
					redStar.setVisibility(View.VISIBLE);
				} 
				titleTv.setText(affairsList.get(groupPosition).getChildList().get(childPosition).getName());   
			
				layout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// A null or empty user id means nobody is logged in, so the login page
						// opens instead of sending a request.
						if (AppApplication.mUserInfo.getUserid()!=null && !AppApplication.mUserInfo.getUserid().equals("")) {
							// These are two separate ifs, but isCollect is final, so at most one
							// of them runs per tap.
							if (isCollect == 0) { //点击收藏
								affairsList.get(groupPosition).getChildList().get(childPosition).setIscollect(1);
								new CollecTask(affairsList.get(groupPosition).getChildList().get(childPosition).getId()).execute();
								Toast.makeText(ServiceFlActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
							} 
							if (isCollect == 1) {
								affairsList.get(groupPosition).getChildList().get(childPosition).setIscollect(0);
								new CancleCollecTask(affairsList.get(groupPosition).getChildList().get(childPosition).getId()).execute();
								Toast.makeText(ServiceFlActivity.this, "取消收藏", Toast.LENGTH_SHORT).show();
							}
							// The notify call redraws the rows so the star matches the flag that
							// was just changed.
							myAdapter.notifyDataSetChanged();
						} else {
							startActivity(new Intent(ServiceFlActivity.this, LoginActivity.class));
						}
						
					}
				});
				//点击标题展开或收起办理地点
				titleTv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						if (placeGridView.getVisibility()==View.VISIBLE) {
							placeGridView.setVisibility(View.GONE);
							placeChooseIv.setImageResource(R.drawable.appiont_up_icon);
						}else{
							placeGridView.setVisibility(View.VISIBLE);
							placeChooseIv.setImageResource(R.drawable.appiont_down_icon);			
						}
					}
				});
				return view;
			}

			@Override
			public boolean isChildSelectable(int groupPosition, int childPosition) {
				// Children are not selectable; every interaction goes through the listeners
				// attached inside getChildView.
				return false;
			} 
		}
		/**
		 * Lists one affair's offices by name. The list must be non-null; getChildView only creates
		 * this adapter after checking that.
		 */
		class GridViewAdapter extends BaseAdapter{
			List<OfficeListResult.OfficeListVo> officeList;
			GridViewAdapter(List<OfficeListResult.OfficeListVo> officeList){
				this.officeList=officeList;
			}
			@Override
			public int getCount() {
				return officeList.size(); 
			}
			
			@Override
			public Object getItem(int position) {
				return officeList.get(position);
			}
			
			@Override
			public long getItemId(int position) {
				return position;
			}
			
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				LayoutInflater inflater=getLayoutInflater();
				// Each cell is inflated fresh and shows only the office name; the tap handling is
				// on the grid in getChildView.
				View view = LayoutInflater.from(ServiceFlActivity.this).inflate(R.layout.service_flfind_gridview_layout, null);
				TextView placeName=(TextView) view.findViewById(R.id.service_gridview_textview);
				placeName.setText(officeList.get(position).getName());
				return view;
			}
			
		}
}
