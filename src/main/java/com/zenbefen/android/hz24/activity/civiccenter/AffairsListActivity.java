/*
 * Lists the affairs linked to a scanned barcode, passed in as the "barcode" extra, and books the
 * one the user taps. Each onResume refetches the list with the "barcode" action and replaces
 * myDatas, which backs the adapter. Tapping a row stores its id in affairOrderId and runs a
 * "barcodeOrder" request with that id, the barcode and the current user id. On success with a
 * non-zero order id, it opens ServiceDetailActivity with the order id and a linecode flag, then
 * finishes.
 */
package com.zenbefen.android.hz24.activity.civiccenter;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyterel.lib.communication.http.JSONAccessor;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseActivity;
import com.zenbefen.android.hz24.net.data.BarcodeResult;
import com.zenbefen.android.hz24.net.data.BaseResult;
import com.zenbefen.android.hz24.net.data.MyParam;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.view.MyLoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class AffairsListActivity extends BaseActivity {
    private RecyclerView myList;
    private List<BarcodeResult.MyList> myDatas = new ArrayList<>();
    private MyAdapter adapter;
    private String barcode;
    /**
     * Written on the UI thread by a row click just before LineCodeOrderTask starts, and read in
     * that task's doInBackground.
     */
    private long affairOrderId;

    @Override
    protected void setBaiduTitle() {
        baiduTitle = "扫码所得政务列表选择页面";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_affairs_list);
        myList = (RecyclerView) findViewById(R.id.my_list_view);
        // The barcode is sent with both requests as-is, so a missing extra sends null.
        barcode = getIntent().getStringExtra("barcode");

        addListners();
        myList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyAdapter();
        myList.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first start and on every return to the foreground, so the list is reloaded each
        // time.
        new LineCodeGetAffairsListTask().execute();
    }

    /**
     * 添加监听
     */
    private void addListners() {
        findViewById(R.id.back_arrow_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Fetches the affairs list for the barcode and, on code 1, replaces the adapter's data.
     */
    class LineCodeGetAffairsListTask extends AsyncTask<MyParam, Void, BarcodeResult> {
        JSONAccessor accessor = new JSONAccessor(AffairsListActivity.this, 1);

        @Override
        protected BarcodeResult doInBackground(MyParam... params) {
            // Builds its own request, and execute() is called with no params.
            MyParam param = new MyParam();
            param.setAction("barcode");
            param.setBarcode(barcode);
            return accessor.execute("https://api.example/service/affairservice", param,
                    BarcodeResult.class);
        }

        @Override
        protected void onPostExecute(BarcodeResult barcodeResult) {
            super.onPostExecute(barcodeResult);
            // The accessor is stopped once the request has finished, on every outcome.
            accessor.stop();
            if (barcodeResult != null) {
                if (barcodeResult.getCode() == 1) {
                    // Clearing before adding keeps repeated resumes from stacking duplicate rows.
                    myDatas.clear();
                    myDatas.addAll(barcodeResult.getAffairs_list());
                    adapter.notifyDataSetChanged();
                } else {
                    // A non-1 code shows the server's message, while a null result means the
                    // request itself failed.
                    Toast.makeText(AffairsListActivity.this, barcodeResult.getMessage(), Toast
                            .LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(AffairsListActivity.this, "网络请求数据异常", Toast.LENGTH_SHORT).show();
            }
        }
    }

    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyHolder> {
        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so each row comes from affairs_list_item_layout on its
            // own.
            return new MyHolder(getLayoutInflater().inflate(R.layout.affairs_list_item_layout,
                    null));
        }

        @Override
        public void onBindViewHolder(MyHolder holder, final int position) {
            holder.name.setText(myDatas.get(position).getName());

            holder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is the one captured when the row was bound, and the id is read
                    // from myDatas at click time.
                    affairOrderId = myDatas.get(position).getId();
                    new LineCodeOrderTask().execute();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Guards against a null list by reporting zero rows.
            return myDatas != null ? myDatas.size() : 0;
        }

        class MyHolder extends RecyclerView.ViewHolder {
            TextView name;

            public MyHolder(View itemView) {
                super(itemView);
                name = (TextView) itemView.findViewById(R.id.my_name);
            }
        }
    }

    class LineCodeOrderTask extends AsyncTask<MyParam, Void, LineCodeOrderResult> {
        JSONAccessor accessor = new JSONAccessor(AffairsListActivity.this, 1);

        /**
         * Shown in onPreExecute and dismissed in onPostExecute. Back can cancel the dialog but not
         * the running task, and touches outside are ignored.
         */
        MyLoadingDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new MyLoadingDialog(AffairsListActivity.this);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("提交中...");
            progressDialog.show();
        }

        @Override
        protected LineCodeOrderResult doInBackground(MyParam... params) {
            MyParam lineParam = new MyParam();
            lineParam.setAction("barcodeOrder");
            lineParam.setAffair_id(affairOrderId);
            // The stored user id string is converted through CommonUtils.parseLong. This reads
            // AppApplication.mUserInfo, which must already be set.
            lineParam.setUser_id(CommonUtils.parseLong(AppApplication.mUserInfo.getUserid()));
            lineParam.setBarcode(barcode);
            return accessor.execute("https://api.example/service/affairservice", lineParam, LineCodeOrderResult.class);
        }

        @Override
        protected void onPostExecute(LineCodeOrderResult lineCodeOrderResult) {
            super.onPostExecute(lineCodeOrderResult);
            progressDialog.dismiss();
            accessor.stop();
            if (lineCodeOrderResult != null) {
                if (lineCodeOrderResult.getCode() == 1) {
                    // An order id of 0 counts as failure even with code 1. For example, code 1
                    // with id 0 shows "预约失败" and still finishes, while code 0 shows the server
                    // message and keeps the list open for another try.
                    if (lineCodeOrderResult.getAffair_order_id() != 0l) {
                        Intent intent = new Intent(AffairsListActivity.this, ServiceDetailActivity.class);
                        intent.putExtra("orderId", lineCodeOrderResult.getAffair_order_id());
                        intent.putExtra("linecode", true);
                        startActivity(intent);
                    } else {
                        Toast.makeText(AffairsListActivity.this, "预约失败", Toast.LENGTH_SHORT).show();
                    }
                    finish();
                } else {
                    Toast.makeText(AffairsListActivity.this, lineCodeOrderResult.getMessage(), Toast
                            .LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(AffairsListActivity.this, "网络请求数据异常", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The order response adds the created order id to BaseResult's code and message, and
     * JSONAccessor fills it from the reply.
     */
    class LineCodeOrderResult extends BaseResult {
        long affair_order_id;

        public long getAffair_order_id() {
            return affair_order_id;
        }

        public void setAffair_order_id(long affair_order_id) {
            this.affair_order_id = affair_order_id;
        }
    }
}
