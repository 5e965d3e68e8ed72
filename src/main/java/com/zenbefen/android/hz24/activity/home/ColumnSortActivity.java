/*
 * Shows the home page's top columns in a four-wide draggable grid so the user can reorder them,
 * then posts the new order to the server and stores it locally. initView reads the column list
 * from shared preferences as JSON, filters it and hands it to an adapter whose state is 0 or 1.
 * Tapping the sort label or starting a drag moves the adapter to state 1. Tapping the label again
 * calls changeSort, whose success handler returns to state 0, writes the adapter's order back to
 * preferences and raises an application-wide flag. In state 0, tapping a column finishes with that
 * column's name as the result.
 */
package com.zenbefen.android.hz24.activity.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.mobstat.StatService;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseActivity;
import com.zenbefen.android.hz24.activity.LoginActivity;
import com.zenbefen.android.hz24.activity.fragment.home.HListBean;
import com.zenbefen.android.hz24.adapter.home.HomeColumnSortAdapter;
import com.zenbefen.android.hz24.callback.MItemDragAndSwipeCallback;
import com.zenbefen.android.hz24.net.data.BaseResult;
import com.zenbefen.android.hz24.params.ChangeSortParam;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.OkhttpResultHandler;
import com.zenbefen.android.hz24.view.MyLoadingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class ColumnSortActivity extends BaseActivity {
    @Bind(R.id.back_iv)
    ImageView backIv;
    @Bind(R.id.tv_sort)
    TextView tvSort;
    @Bind(R.id.rv_data)
    RecyclerView rvData;

    /**
     * Columns shown and reordered by the adapter; filled once in initView before the adapter is
     * built from it.
     */
    private List<HListBean> top_list_data = new ArrayList();
    private MyLoadingDialog loadingDialog;
    /**
     * Holds this activity so the anonymous listeners and callbacks below can pass it where a
     * Context is needed.
     */
    private Context mMenuActivity;
    private HomeColumnSortAdapter adapter;
    private ItemTouchHelper itemTouchHelper;
    private SharedPreferences mPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_column_sort);
        mMenuActivity = this;
        // Views must be bound before initView configures rvData, and addListener needs the adapter
        // that initView builds, so this order must stay.
        ButterKnife.bind(this);
        initView();
        addListener();
    }

    @Override
    protected void setBaiduTitle() {
        baiduTitle="栏目排序";
    }

    private void initView() {
        StatService.onEvent(this,"shouyepaixu","首页顶部栏目排序按钮",1);
        rvData.setLayoutManager(new GridLayoutManager(ColumnSortActivity.this,4));
        mPreferences = getApplicationContext().getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
        // An empty or missing value skips reading the list, so the adapter starts empty.
        String data = mPreferences.getString("PREFS_KEY_HOME_COLUMN","");
        if(!TextUtils.isEmpty(data)){
            // The TypeToken subclass keeps the generic element type, so Gson builds HListBean
            // objects rather than plain maps.
            List<HListBean> list= new Gson().fromJson(data,new TypeToken<List<HListBean>>(){}.getType());
            for (HListBean bean:list){
                // columns of type 2, 6, 7 and 11 are left out of the sortable list
                if(2==bean.getType()||7==bean.getType()||6==bean.getType()||11==bean.getType()){
                }else{
                    top_list_data.add(bean);
                }
            }
        }
        adapter=new HomeColumnSortAdapter(top_list_data);
        // Drag gestures reach the adapter through this callback; enableDragItem below ties the
        // same helper to the adapter.
        itemTouchHelper = new ItemTouchHelper(new MItemDragAndSwipeCallback(adapter));
        itemTouchHelper.attachToRecyclerView(rvData);
        // Starting in state 0 makes a tap select a column instead of being ignored.
        adapter.setState(0);
        rvData.setAdapter(adapter);
        adapter.bindToRecyclerView(rvData);
        adapter.enableDragItem(itemTouchHelper);
    }

    private void addListener() {
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label text itself is the mode switch: the first label enters state 1, and
                // any other text means the user is finishing the sort.
                if(tvSort.getText().toString().equals("排序")){
                    tvSort.setText("完成");
                    adapter.setState(1);
                    adapter.notifyDataSetChanged();
                }else{
                    // Saving sends the user id, so without a login the login screen opens and the
                    // grid stays in state 1.
                    if(!isLogin()){
                        startActivity(new Intent(mMenuActivity,LoginActivity.class));
                        return;
                    }
                    changeSort();
                }
            }
        });
        adapter.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int position) {
                // A drag begun in state 0 enters sorting just as the label tap does, so the label
                // must be flipped here too; drags in state 1 change nothing.
                if(adapter.getState()==0) {
                    adapter.setState(1);
                    adapter.startAnimate();
                    tvSort.setText("完成");
                }
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder viewHolder, int from, RecyclerView.ViewHolder viewHolder1, int to) {

            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int position) {

            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter1, View view, int position) {
                // Clicks during state 1 are ignored so they don't interfere with reordering; in
                // state 0 the chosen column's name goes back to the caller with RESULT_OK.
                if(adapter.getState()==0) {
                    Intent intent = new Intent();
                    intent.putExtra("column", adapter.getItem(position).getName());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    /**
     * Writes under the same key initView reads, so the next opening shows this order; commit
     * writes synchronously before returning.
     */
    private void saveColumnData(List<HListBean> list) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString("PREFS_KEY_HOME_COLUMN", new Gson().toJson(list));
        editor.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields, which is why the response callback checks tvSort for null.
        ButterKnife.unbind(this);
    }

    /**
     * Retrofit interface for a form-encoded POST whose fields all come from the given map.
     */
    private interface ChangeSort {
        @FormUrlEncoded
        @POST("ihangzhou-web-manage/api/column/changeSort")
        Call<BaseResult> getData(@FieldMap Map<String, Object> maps);
    }

    public void changeSort(){
        // The dialog is created on the first save and reused for later ones.
        if(loadingDialog==null){
            loadingDialog = new MyLoadingDialog(mMenuActivity);
        }
        loadingDialog.show();
        ChangeSort change=CommonUtils.buildRetrofit("https://api.service.example/").create(ChangeSort.class);
        ChangeSortParam changeparam=new ChangeSortParam();
        changeparam.setColumnIds(adapter.getColumnIds());
        changeparam.setUserId(AppApplication.mUserInfo.getUserid());
        // The sign is derived from the param after the column ids and user id are set, so it must
        // stay after those setters.
        changeparam.setSign(CommonUtils.getMapParams(changeparam));
        change.getData(CommonUtils.getPostMap(changeparam)).enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                // The dialog is closed before the body is handled, so it closes whatever the
                // result.
                if(loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
                OkhttpResultHandler.Handle(mMenuActivity, response.body(), new OkhttpResultHandler.OnHandleListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult response) {
                        // The response can arrive after onDestroy has unbound the views, leaving
                        // tvSort null.
                        if(tvSort!=null) {
                            tvSort.setText("排序");
                        }
                        adapter.clearAnimate();
                        adapter.setState(0);
                        adapter.notifyDataSetChanged();
                        // The local order is saved only after the server accepts it, so
                        // preferences and server stay in step.
                        saveColumnData(adapter.getData());
                        // Lets other screens see that the column order changed.
                        AppApplication.myAppLication.hasSortChange = true;
                    }

                    @Override
                    public void onError(String status, String errorMsg) {
                    }

                    @Override
                    public void onNetError() {
                    }
                });
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                // On a transport failure only the dialog closes; the grid stays in state 1, so
                // tapping the label again retries the save.
                if(loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
        });
    }
}
