/*
 * Shows city services as icon grids in four sections, all cut from one service list that is
 * fetched from the server and cached as JSON in shared preferences. onInitView gives each grid an
 * adapter backed by one of four slice lists. It then starts the fetch and restores the cached copy
 * at once. A successful fetch stores the result, refills the shared list, and has getAllList recut
 * it into the slices before every adapter is notified. Tapping an icon opens a screen, a web page
 * or a call dialog, chosen by the item's type. checkNetWork runs on each tab selection, switches
 * the host's network error view, and fetches again while nothing is cached.
 */
package com.zenbefen.android.hz24.activity.fragment.home;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cyterel.lib.communication.http.JSONAccessor;
import com.google.gson.Gson;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseFragment;
import com.zenbefen.android.hz24.activity.BusinessActivity;
import com.zenbefen.android.hz24.activity.HelpActivity;
import com.zenbefen.android.hz24.activity.LiveTelecastActivity;
import com.zenbefen.android.hz24.activity.MenuActivityNew;
import com.zenbefen.android.hz24.activity.RoadInfoActivity;
import com.zenbefen.android.hz24.activity.WebViewActivity;
import com.zenbefen.android.hz24.bus.activity.BusActivity;
import com.zenbefen.android.hz24.data.AdvertisementVo;
import com.zenbefen.android.hz24.net.data.BaseParam;
import com.zenbefen.android.hz24.net.data.GetServiceDataResult;
import com.zenbefen.android.hz24.util.CommonUtils;
import com.zenbefen.android.hz24.util.FullyGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class Home6_CityFragment extends BaseFragment {

    private RecyclerView hotListView;
    private RecyclerView transpotListView;
    private RecyclerView lifeEducationListView;
    private RecyclerView otherListView;

    private GetServiceTask mGetServiceTask;
    private SharedPreferences mPreferences;

    /**
     * Each adapter keeps a reference to one of dataList1 to dataList4, not a copy. getAllList
     * refills those lists in place, and that is what changes the grids. Assigning a new list to a
     * dataList field would detach it from its adapter.
     */
    private CommonAdapter hotListViewAdapter;
    private CommonAdapter transpotListViewAdapter;
    private CommonAdapter lifeEducationListViewAdapter;
    private CommonAdapter otherListViewAdapter;

    /**
     * Holds the full list in server order. Its index ranges decide the section: 0–2 hot, 3–10
     * transport, 11–15 life and education, 16 onward other.
     */
    private List<AdvertisementVo> allServiceList = new ArrayList<>();

    /*** 重写 onInitView 方法，在其中初始化界面 */
    @Override
    public View onInitView(LayoutInflater inflater, ViewGroup container) {
        View bodyview = inflater.inflate(R.layout.frag6, container, false);

        // findViews has to run before initview, because initview sets adapters on the
        // RecyclerViews found there.
        findViews(bodyview);
        initview();
        addListeners();

        // mPreferences has to be set before getShareData reads the cached JSON and before a
        // finished request writes to it in initShareData.
        mPreferences = getActivity().getSharedPreferences(
                "PrefsFile", Context.MODE_PRIVATE);

        // The request result arrives on the main thread only after onInitView returns, so the
        // cached list from getShareData is shown first and replaced later if the fetch succeeds.
        doRequest(); //请求网络获取服务列表数据
        getShareData(); //获取本地存储的数据

        return bodyview;
    }

    private void findViews(View v) {

        hotListView = v.findViewById(R.id.hot_services_list);
        // Three columns here match the three items getAllList puts in the hot section; the other
        // grids use four.
        hotListView.setLayoutManager(new FullyGridLayoutManager(getActivity(), 3));

        transpotListView = v.findViewById(R.id.transpot_services_list);
        transpotListView.setLayoutManager(new FullyGridLayoutManager(getActivity(), 4));

        lifeEducationListView = v.findViewById(R.id. life_education_services_list);
        lifeEducationListView.setLayoutManager(new FullyGridLayoutManager(getActivity(), 4));

        otherListView = v.findViewById(R.id.other_services_list);
        otherListView.setLayoutManager(new FullyGridLayoutManager(getActivity(), 4));

    }

    /**
     * The host is assumed to be MenuActivityNew, and the cast and field access sit inside the try,
     * so any exception is printed and ignored. When offline, the error view appears only if
     * nothing is cached; otherwise a toast is shown. When online, the view is hidden.
     */
    public void checkNetWork() {
        if (getActivity() == null) {
            return;
        }
        try {
            if (((MenuActivityNew) getActivity()).mDynamicFragment.netWorkErrView != null) {
                if (!CommonUtils.checkNetworkState(getActivity())) {
                    // The empty default means no successful result has been stored yet.
                    if (mPreferences.getString("PREFS_KEY_SERVICE", "").equals("")) {
                        ((MenuActivityNew) getActivity()).mDynamicFragment.netWorkErrView
                                .setVisibility(View.VISIBLE);
                    } else {
                        ((MenuActivityNew) getActivity()).mDynamicFragment.netWorkErrView
                                .setVisibility(View.GONE);
                        Toast.makeText(getActivity(), "网络已断开，请检查网络设置", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    ((MenuActivityNew) getActivity()).mDynamicFragment.netWorkErrView
                            .setVisibility(View.GONE);

                    // Once a result is cached, reselecting the tab does not fetch again.
                    if (mPreferences.getString("PREFS_KEY_SERVICE", "").equals("")) {
                        doRequest();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setSelect() {
        super.setSelect();
        // Runs on every selection of the tab, not only the first.
        checkNetWork();
    }

    private void initview() {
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
     * The number is shown and dialled as written.
     */
    private  void showNumberDialog(final String number) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("您将拨打号码：" + number);
        builder.setPositiveButton(R.string.confirm,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_CALL places the call directly, which needs CALL_PHONE. Without
                        // that permission the confirm tap only closes the dialog, and no
                        // permission is requested.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri
                                .parse("tel:" + number));
                        if (ActivityCompat
                                .checkSelfPermission(
                                        getActivity(),
                                        Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        startActivity(intent);
                    }
                });
        builder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        builder.create();
        builder.show();
    }

    /**
     * Restores the last successful service list from preferences. With no stored string, Gson
     * returns null for empty input and nothing is shown. Note that allServiceList is replaced by
     * the parsed list (or an empty list when it is null) here, not copied into.
     */
    private void getShareData(){
        String mServiceJsonStr = mPreferences.getString("PREFS_KEY_SERVICE", "");
        GetServiceDataResult dataResult = new Gson().fromJson(mServiceJsonStr, GetServiceDataResult.class);
        if(dataResult != null) {
            allServiceList = dataResult.getService_list() != null
                    ? dataResult.getService_list() : new ArrayList<AdvertisementVo>();
            // The list has to be sliced before the adapters are notified, or they would redraw the
            // old slices.
            getAllList();
            hotListViewAdapter.notifyDataSetChanged();
            transpotListViewAdapter.notifyDataSetChanged();
            lifeEducationListViewAdapter.notifyDataSetChanged();
            otherListViewAdapter.notifyDataSetChanged();
        }
    }
    /**
     * An AsyncTask instance can run only once, so each call builds a new task and overwrites
     * mGetServiceTask.
     */
    private void doRequest() {
        mGetServiceTask = new GetServiceTask();
        mGetServiceTask.execute();
    }

    private class GetServiceTask extends AsyncTask<Void, Void, GetServiceDataResult> {
        /**
         * Created with the task, on the thread that builds it, using the activity attached at that
         * moment.
         */
        JSONAccessor accessor = new JSONAccessor(getActivity(), 1);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected GetServiceDataResult doInBackground(Void... voids) {
            // Runs off the main thread and posts the GETSERVICELIST action. The parsed result goes
            // to onPostExecute.
            accessor.enableJsonLog(true);
            BaseParam param = new BaseParam();
            param.setAction("GETSERVICELIST");

            return accessor.execute("https://api.example/ihangzhou/service", param, GetServiceDataResult.class);
        }

        @Override
        protected void onPostExecute(GetServiceDataResult result) {
            super.onPostExecute(result);
            // A null result is dropped silently. A code other than 1 shows the server message, and
            // only while the fragment is attached.
            if (result != null) {
                if (result.getCode() == 1) {
                    // The whole result is cached before the list changes, so later launches and
                    // checkNetWork see it. A null service_list keeps the previous list, which is
                    // then sliced again.
                    initShareData(result);
                    if(result.getService_list() != null) {
                        // Cleared and refilled in place here, whereas getShareData replaces the
                        // reference.
                        allServiceList.clear();
                        allServiceList.addAll(result.getService_list());
                    }

                    getAllList();
                    hotListViewAdapter.notifyDataSetChanged();
                    transpotListViewAdapter.notifyDataSetChanged();
                    lifeEducationListViewAdapter.notifyDataSetChanged();
                    otherListViewAdapter.notifyDataSetChanged();

                    // Reached only on success, so the accessor is released only after a good
                    // response.
                    stop();
                } else if (getActivity() != null) {
                    Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }

        private void stop() {
            // The null checks make a second call do nothing.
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

    /**
     * Serialises the whole result, code and message included, under PREFS_KEY_SERVICE. commit
     * writes synchronously on the main thread here, and its boolean result is not checked.
     */
    private void initShareData(GetServiceDataResult homeInfo) {
        SharedPreferences.Editor editor = mPreferences.edit();
        Gson gson = new Gson();
        String mHomeInfoJsonStr = gson.toJson(homeInfo);
        editor.putString("PREFS_KEY_SERVICE", mHomeInfoJsonStr);
        editor.commit();
    }

    /**
     * Cuts allServiceList by index into the four sections. With 20 items: dataList1 gets 0–2,
     * dataList2 3–10, dataList3 11–15 and dataList4 16–19. With 5 items, dataList1 gets three,
     * dataList2 gets indices 3–4, and the rest stay empty.
     */
    private void getAllList(){
        //热门推荐区域
        if (allServiceList != null) {
            dataList1.clear();
            // The bound is min(size, 3), so short lists fill only what they have.
            for (int i=0;i<(allServiceList.size()>3?3:allServiceList.size());i++){
                    dataList1.add(allServiceList.get(i));
            }

            dataList2.clear();
            if (allServiceList.size()>3){
                // Stops before index 11, so the section holds at most 8 items, two rows of the
                // 4-column grid.
                for (int i=3;i<(allServiceList.size()>11?11:allServiceList.size());i++){
                    dataList2.add(allServiceList.get(i));
                }
            }

            dataList3.clear();
            // With exactly 11 items, the loop starts at its bound and adds nothing.
            if (allServiceList.size()>=11){
                for (int i=11;i<(allServiceList.size()>16?16:allServiceList.size());i++){
                    dataList3.add(allServiceList.get(i));
                }
            }

            dataList4.clear();
            if (allServiceList.size()>=16){
                // No upper bound: every item from index 16 on lands in the last section.
                for (int i=16;i<allServiceList.size();i++){
                    dataList4.add(allServiceList.get(i));
                }
            }
        }
    }

    /**
     * Declared below their first use but initialised when the fragment is constructed, so they
     * exist before onInitView builds the adapters.
     */
    List<AdvertisementVo> dataList1=new ArrayList<>();
    List<AdvertisementVo> dataList2=new ArrayList<>();
    List<AdvertisementVo> dataList3=new ArrayList<>();
    List<AdvertisementVo> dataList4=new ArrayList<>();

    private void addListeners() {
    }

    /**
     * Renders whatever list reference it was given and reports 0 items for a null list.
     */
    private class CommonAdapter extends RecyclerView.Adapter<CommonAdapter.MyViewholder>{
        List<AdvertisementVo> serviceList;

        CommonAdapter(List<AdvertisementVo> serviceList){
            this.serviceList = serviceList;
        }

        class MyViewholder extends RecyclerView.ViewHolder {
            ImageView itemImg;
            public MyViewholder(View itemView) {
                super(itemView);
                itemImg = itemView.findViewById(R.id.service_item_iv);
            }
        }

        @Override
        public MyViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewholder(getLayoutInflater().inflate(R.layout.other_services_gv_item,null));
        }

        @Override
        public void onBindViewHolder(MyViewholder holder, int position) {

            // The placeholder is set before the Glide load so a recycled view does not show the
            // previous item's icon while loading. The same drawable is used if loading fails.
            holder.itemImg.setImageResource(R.drawable.newslist_audioclass_136x136);
            RequestOptions myOptions = new RequestOptions()
                    .circleCrop()
                    .error(R.drawable.newslist_audioclass_136x136);
            Glide.with(Home6_CityFragment.this.getActivity())
                    .load(serviceList.get(position).getPic_url())
                    .apply(myOptions).into(holder.itemImg);
            // A new listener is built on each bind and captures the type and content of the item
            // at this position.
            holder.itemImg.setOnClickListener(new ImageListener(
                    serviceList.get(position).getType(), serviceList.get(position).getContent()));

        }

        @Override
        public int getItemCount() {
            return serviceList != null ? serviceList.size() : 0;
        }
    }

    /** 图片列表监听 */
    public class ImageListener implements View.OnClickListener {
        /**
         * type picks the target. content is the page address for type 0 and the phone number for
         * type 6.
         */
        private int type;
        private String content;

        /**
         * Leaves content null. With type 6 no dialog opens, and type 0 passes a null extra.
         */
        public ImageListener(int type) {
            this.type = type;
        }
        public ImageListener(int type, String content) {
            this.type = type;
            this.content = content;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            // Type values map to screens. Types 4 and 5 open the same activity on pages 2 and 1.
            // Types 7 and 8 share a target. Any other value is ignored.
            switch (type) {
                case 0:
                    intent.setClass(getActivity(), WebViewActivity.class);
                    intent.putExtra("vedio_url_myhelp", content);
                    break;
                case 1:
                    intent.setClass(getActivity(), BusActivity.class);
                    break;
                case 2:
                    intent.setClass(getActivity(), HelpActivity.class);
                    break;
                case 3:
                    intent.setClass(getActivity(), RoadInfoActivity.class);
                    break;
                case 4:
                    intent.setClass(getActivity(), LiveTelecastActivity.class);
                    intent.putExtra("EXTRA_LIVE_TELTCAST_PAGE", 2);
                    break;
                case 5:
                    intent.setClass(getActivity(), LiveTelecastActivity.class);
                    intent.putExtra("EXTRA_LIVE_TELTCAST_PAGE", 1);
                    break;
                case 6: // 打电话类型
                    // A missing number opens no dialog.
                    if (TextUtils.isEmpty(content)) {
                        return;
                    }

                    showNumberDialog(content);
                    return;
                case 7:
                case 8:
                    intent.setClass(getActivity(), BusinessActivity.class);
                    break;
                default:
                    return;
            }
            // Only cases that set a target class get here; type 6 and unknown types return
            // earlier.
            startActivity(intent);
        }
    }

}
