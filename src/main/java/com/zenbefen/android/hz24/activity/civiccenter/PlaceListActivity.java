/*
 * Lists service offices for the user to pick and returns the choice to the caller. onCreate reads
 * the intent, binds the title bar and list, and copies the current coordinates from
 * MenuActivityNew. Each onResume then starts one of two background requests, chosen by whether an
 * affair id was passed. Both tasks fill the shared officeDatas list that the adapter renders, so
 * initViews must have created it before any task completes. Tapping a row sends the office id and
 * name back with result code 100 and closes the screen.
 */
package com.zenbefen.android.hz24.activity.civiccenter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.cyterel.lib.communication.http.JSONAccessor;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseActivity;
import com.zenbefen.android.hz24.activity.MenuActivityNew;
import com.zenbefen.android.hz24.common.Constants;
import com.zenbefen.android.hz24.net.data.BaseParam;
import com.zenbefen.android.hz24.net.data.OfficeListResult;
import com.zenbefen.android.hz24.net.data.OfficesRequestParam;
import com.zenbefen.android.hz24.view.CommonTitlebar;
import com.zenbefen.android.hz24.view.MyLoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class PlaceListActivity extends BaseActivity {
    /**
     * Zero when the intent carried no affair id; onResume then loads nearby offices instead of
     * offices for one affair.
     */
    private long affairsId;
    /**
     * Index 0 holds latitude and index 1 longitude, as both request tasks read them.
     */
    private double[] locations = new double[2];
    private String affairName = "";
    private Context context;
    private CommonTitlebar titlebar;
    private ListView listView;
    private OfficesListAdapter adapter;
    /**
     * Office id from the intent, sent only with the affair-specific request as a string, e.g. 57
     * becomes "57".
     */
    private long officeId;

    @Override
    protected void setBaiduTitle() {
        baiduTitle = "选择办理点";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_place_list);
        // Intent values must be read before onResume picks a request, and findViews must run
        // before addListener and initViews so the views they use are not null.
        getIntentDatas();
        findViews();
        addListener();
        initViews();
    }

    private void getIntentDatas() {
        // Missing longs default to 0; a missing affairName becomes null, replacing the
        // empty-string initializer, and onResume checks for both.
        affairsId = getIntent().getLongExtra("affairsId",0);
        affairName = getIntent().getStringExtra("affairName");
        officeId = getIntent().getLongExtra("officeId",0);
    }

    /**
     * Backing list shared by the adapter and both tasks; created in initViews and replaced
     * wholesale on each successful response.
     */
    private List<OfficeListResult.OfficeListVo> officeDatas;

    private void findViews() {
        titlebar = (CommonTitlebar) findViewById(R.id.title_bar);
        listView = (ListView) findViewById(R.id.list_view);
    }

    private void initViews() {
        officeDatas = new ArrayList<>();
        adapter = new OfficesListAdapter();
        listView.setAdapter(adapter);
        // The values are copied, so later location changes on the menu screen do not reach
        // requests made by this instance.
        locations[0] = MenuActivityNew.mMenuActivity.getLocations()[0];
        locations[1] = MenuActivityNew.mMenuActivity.getLocations()[1];
    }

    private void addListener() {
        titlebar.setLeftTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The chosen office id travels under the key "affairsId", which is where
                // ReadyListActivity reads it.
                intent.putExtra("affairsId",officeDatas.get(position).getId());
                intent.putExtra("place_name",officeDatas.get(position).getName());
                // Result code 100 is the value ReadyListActivity.onActivityResult tests for.
                setResult(100,intent);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just the first, so returning to this screen issues the request
        // again. With an id but a null or empty name no request is made and the list stays empty.
        if(affairsId == 0) {
            new OfficesListTask().execute();
        }else{
            if (affairName != null && !affairName.equals("")) {
                new GetPlacesByServiceTask().execute();
            }
        }
    }

    private class OfficesListTask extends AsyncTask<OfficesRequestParam,Void,OfficeListResult> {
        /**
         * One accessor per task instance, so cancelling the dialog stops only this task's request.
         */
        JSONAccessor accessor = new JSONAccessor(context, 1);
        MyLoadingDialog progressDialog;

        @Override
        protected OfficeListResult doInBackground(OfficesRequestParam... params) {
            // The execute arguments are ignored; the request is built here from the activity's
            // fields.
            OfficesRequestParam param = new OfficesRequestParam();
            param.setAction("officeList");
            param.setLatitude(locations[0]);
            param.setLongitude(locations[1]);
            param.setRangel(0);
            return accessor.execute("https://affairs-api.example/service/affairs",param,OfficeListResult.class);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new MyLoadingDialog(context);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("正在为您查找附近的办理点...");
            // Cancelling aborts the request and closes the screen without calling setResult, so
            // the caller receives RESULT_CANCELED.
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    accessor.stop();
                    finish();
                }
            });
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(OfficeListResult officeListResult) {
            super.onPostExecute(officeListResult);
            progressDialog.dismiss();
            accessor.stop();
            // A null result shows a generic network-error toast and a non-1 code shows the
            // server's message. Code 1 replaces the rows only when the list is non-null, so a
            // present but empty list clears them while a null list keeps the old ones.
            if(officeListResult != null) {
                if (officeListResult.getCode() == 1) {
                    if(officeListResult.getOfficeList() != null){
                        officeDatas.clear();
                        officeDatas.addAll(officeListResult.getOfficeList());
                        adapter.notifyDataSetChanged();
                    }
                }else {
                    Toast.makeText(context,officeListResult.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }else {
                Toast.makeText(context,"网络请求数据异常",Toast.LENGTH_SHORT).show();
            }
        }
    }

    class OfficesListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Guards against calls before initViews creates the list.
            return officeDatas != null ? officeDatas.size() : 0;
        }

        @Override
        public OfficeListResult.OfficeListVo getItem(int position) {
            return officeDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call; convertView is not reused.
            convertView = LayoutInflater.from(context).inflate(R.layout.offices_list_item,null);
            LinearLayout clickLayout = (LinearLayout) convertView.findViewById(R.id.click_layout);
            TextView nameTv = (TextView) convertView.findViewById(R.id.office_name_tv);
            TextView distanceTv = (TextView) convertView.findViewById(R.id.offices_distance_tv);
            if(officeDatas != null) {
                if (officeDatas.get(position).getName() != null){
                    nameTv.setText(officeDatas.get(position).getName());
                }
                // The first row shows a fixed label in an accent colour instead of a distance, so
                // the server's ordering decides which office is highlighted.
                if(position == 0){
                    distanceTv.setText("推荐");
                    distanceTv.setTextColor(Color.parseColor("#ff4f1e"));
                }else {
                    // The distance is turned into a string for getDistance, e.g. "2500.0" becomes
                    // 2.5, ".5" is short enough to keep, giving "2.5km".
                    distanceTv.setText(getDistance(""+officeDatas.get(position).getDistance()) + "km");
                    distanceTv.setTextColor(Color.parseColor("#7f7f7f"));
                }
            }
            return convertView;
        }
    }

    // Converts metres to kilometres, cut to at most two decimals
    private String getDistance(String str){
        // Traced: "1234.0" parses to 1234.0, divides to 1.234 and prints "1.234". The part from
        // the dot, ".234", is longer than 2, so it is cut after two decimals to "1.23" without
        // rounding; the length check counts the dot itself.
        String distance = Double.parseDouble(str)/1000 + "";
        String temp = distance.substring(distance.indexOf("."),distance.length());
        if(temp.length() > 2){
            distance = distance.substring(0,distance.indexOf(".")+3);
        }
        return distance;
    }


    private class GetPlacesByServiceTask extends AsyncTask<GetPlacesByServiceParam,Void,OfficeListResult>{
        MyLoadingDialog progressDialog;
        JSONAccessor accessor = new JSONAccessor(context, 1);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new MyLoadingDialog(context);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("正在为您查找附近的办理点...");
            // As in OfficesListTask, cancelling stops the request and closes the screen without a
            // result.
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    accessor.stop();
                    finish();
                }
            });
            progressDialog.show();
        }

        @Override
        protected OfficeListResult doInBackground(GetPlacesByServiceParam... params) {
            // Sends the affair name, the copied coordinates and the caller's office id.
            GetPlacesByServiceParam param = new GetPlacesByServiceParam();
            param.setAction("AffairOfficeList");
            param.setAffair_name(affairName);
            param.setLatitude(locations[0]);
            param.setLongitude(locations[1]);
            param.setOfficeid(officeId+"");
            return accessor.execute("https://affairs-api.example/service/affairs",param,OfficeListResult.class);
        }

        @Override
        protected void onPostExecute(OfficeListResult officeListResult) {
            super.onPostExecute(officeListResult);
            progressDialog.dismiss();
            accessor.stop();
            LatLng  latLng = new LatLng(Constants.DEFALTLOCATION[0],Constants.DEFALTLOCATION[1]);
            // Same handling as OfficesListTask.onPostExecute: only a code 1 response with a
            // non-null list replaces the rows.
            if(officeListResult != null) {
                if (officeListResult.getCode() == 1) {
                    if(officeListResult.getOfficeList() != null){
                        officeDatas.clear();
                        officeDatas.addAll(officeListResult.getOfficeList());
                        adapter.notifyDataSetChanged();
                    }
                }else {
                    Toast.makeText(context,officeListResult.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }else {
                Toast.makeText(context,"网络请求数据异常",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Request body for the affair-specific lookup; setAction comes from BaseParam, and the other
     * fields are filled once in doInBackground.
     */
    class GetPlacesByServiceParam extends BaseParam{
        String officeid;
        double latitude;
        double longitude;
        String affair_name;
        public String getOfficeid() {
            return officeid;
        }
        public void setOfficeid(String officeid) {
            this.officeid = officeid;
        }
        public double getLatitude() {
            return latitude;
        }
        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }
        public double getLongitude() {
            return longitude;
        }
        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }
        public String getAffair_name() {
            return affair_name;
        }
        public void setAffair_name(String affair_name) {
            this.affair_name = affair_name;
        }
    }
}
