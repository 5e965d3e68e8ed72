/*
 * Shows a list of department names fetched from the server and lets the user pick one, returning
 * the pick to the caller. onCreate starts GetDepartmentListTask, whose onPostExecute turns the
 * returned names into DepartmentVo rows in dataList. While doing so it ticks the row whose name
 * equals the "departmentName" extra the caller passed in. MyAdapter draws dataList with a tick on
 * chosen rows. A tap marks the row, puts its name back as "departmentName" with RESULT_OK and
 * finishes.
 */
package com.zenbefen.android.hz24.activity.helpanddo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyterel.lib.communication.http.JSONAccessor;
import com.google.gson.Gson;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseActivity;
import com.zenbefen.android.hz24.net.data.BaseParam;
import com.zenbefen.android.hz24.net.data.BaseResult;
import com.zenbefen.android.hz24.view.MyLoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class DepartementChooseActivity extends BaseActivity{

    private ListView myListView;
    List<DepartmentVo> dataList = new ArrayList<DepartmentVo>();
    private MyAdapter adapter;
    /**
     * Name received from the caller and compared against each fetched name to preset the tick;
     * null when the extra is absent.
     */
    private String chosenName = ""; //选中的item

    private MyLoadingDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eva_chose_time_layout);

        //获取传过来的部门名称，用来标记选中状态
        chosenName = getIntent().getStringExtra("departmentName");

        // The request starts before the list view and adapter exist. This works because
        // onPostExecute runs later on the UI thread, after onCreate has returned and initDatas has
        // set the adapter.
        doRequest();//获取部门列表数据
        findViews();
        addListners();
        initDatas();

    }

    /**
     * 初始化view
     */
    private void findViews() {
        myListView = (ListView) findViewById(R.id.chose_time_listview);
    }

    /**
     * 初始化listener
     */
    private void addListners() {
        findViewById(R.id.chosetime_back_imagebutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();//返回
            }
        });

        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The caller reads the chosen name from the result intent under the same
                // "departmentName" key it sent in.
                clickChosen(position);
                Intent intent = new Intent();
                intent.putExtra("departmentName", dataList.get(position).getName());
                DepartementChooseActivity.this.setResult(RESULT_OK, intent);
                DepartementChooseActivity.this.finish();
            }
        });
    }

    /**
     * 初始化适配器
     */
    private void initDatas() {
        adapter = new MyAdapter();
        myListView.setAdapter(adapter);
    }

    /**
     * 请求获取部门数据接口
     *
     * */
    private void doRequest(){
        new GetDepartmentListTask().execute();
    }

    /**
     * 选中显示gou的标志，并改变isChoisen值
     *
     * @param position
     */
    private void clickChosen(int position) {
        // Sets isChosen only on the tapped row; other rows keep whatever flag they already had.
        // The refresh below shows the tick before the activity finishes.
        for (int i = 0; i < dataList.size(); i++) {
            if (i == position) {
                dataList.get(i).setIsChosen(true);
            }
        }
        adapter.notifyDataSetChanged();
    }


    class GetDepartmentListTask extends AsyncTask<BaseParam,Void,GetResult>{

        /**
         * One accessor per task, stopped in onPostExecute once the response has been handled.
         */
        JSONAccessor accessor = new JSONAccessor(DepartementChooseActivity.this, 1);

        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new MyLoadingDialog(DepartementChooseActivity.this);
            // Back can dismiss the loading dialog, but a touch outside it cannot.
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("加载中...");
            progressDialog.show();

        };

        @Override
        protected GetResult doInBackground(BaseParam... arg0) {
            // The varargs argument is ignored; the request always carries the action
            // "GETCOMPANYLIST".
            BaseParam params = new BaseParam();
            params.setAction("GETCOMPANYLIST");
            GetResult result = accessor.execute("https://api.example/ihangzhou/affairs",params,GetResult.class);
            return result;
        }

        @Override
        protected void onPostExecute(GetResult result) {
            super.onPostExecute(result);
            if(progressDialog.isShowing())
                progressDialog.dismiss();

            accessor.stop();

            // A null result ends here with no message, after the dialog has been dismissed.
            if(result == null) return;

            // Code 1 means success; any other code shows the server's message as a toast and
            // leaves the list empty.
            if(result.getCode() == 1){
                SharedPreferences prefences = getSharedPreferences("PrefsFile", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefences.edit();
                // The whole response is cached as JSON in the "PrefsFile" preferences under
                // "PREFS_KEY_DEPARTMENT_DATA", even when companyList is null.
                editor.putString("PREFS_KEY_DEPARTMENT_DATA", new Gson().toJson(result));
                editor.commit();


                if(result.getCompanyList() != null){
                    // Each name becomes one row, appended to dataList in server order. For
                    // example, names [A, B] with chosenName "B" give row A unticked and row B
                    // ticked.
                    for(int i = 0; i < result.getCompanyList().size(); i++){
                        DepartmentVo vo = new DepartmentVo();

                        // A missing "departmentName" extra leaves chosenName null, so no row
                        // matches; a null list entry only fails to match.
                        if(chosenName != null && chosenName.equals(result.getCompanyList().get(i))){
                            vo.setIsChosen(true);
                        }else{
                            vo.setIsChosen(false);
                        }
                        vo.setName(result.getCompanyList().get(i));//获取部门名称
                        dataList.add(vo);
                    }
                    adapter.notifyDataSetChanged();
                }
            }else{
                Toast.makeText(DepartementChooseActivity.this,result.getMessage(),Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Response body: BaseResult's code and message plus the list of department names.
     */
    class GetResult extends BaseResult{

        List<String> companyList;

        public List<String> getCompanyList() {
            return companyList;
        }

        public void setCompanyList(List<String> companyList) {
            this.companyList = companyList;
        }
    }

    class MyAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // Zero rows until the request has filled dataList.
            return dataList != null ? dataList.size() : 0;
        }

        @Override
        public DepartmentVo getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A new row view is inflated on every call, so each row reflects dataList's current
            // state.
            view = getLayoutInflater().from(getApplicationContext()).inflate(
                    R.layout.eva_choisetime_listview_layout, null);
            ImageView leftIm = (ImageView) view.findViewById(R.id.left_pic);
            // The left image is never shown in this list.
            leftIm.setVisibility(View.GONE);
            TextView text = (TextView) view.findViewById(R.id.time_view);
            ImageView opt = (ImageView) view.findViewById(R.id.listview_gou_imagebutton);
            // INVISIBLE rather than GONE keeps the tick's space in the row layout whether or not
            // the row is chosen.
            if (dataList.get(position).isChosen()) {
                opt.setVisibility(View.VISIBLE);
            } else {
                opt.setVisibility(View.INVISIBLE);
            }
            text.setText(dataList.get(position).getName());
            return view;
        }
    }

    /**
     * One list row: its department name and whether it shows the tick.
     */
    public class DepartmentVo{
        boolean isChosen;
        String name;

        public boolean isChosen() {
            return isChosen;
        }

        public void setIsChosen(boolean isChosen) {
            this.isChosen = isChosen;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    @Override
    protected void setBaiduTitle() {
        // Page title stored in the baiduTitle field inherited from BaseActivity.
        this.baiduTitle = "部门选择";
    }
}
