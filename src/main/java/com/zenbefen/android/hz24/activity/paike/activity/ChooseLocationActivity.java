/*
 * Lets the user pick a place and returns it to the caller as a LocationBean. On create it binds
 * views, starts the shared location service and shows an empty list; the first location fix fills
 * the list with nearby points of interest and replaces the search city. Typing in the text field
 * sends a suggestion search limited to that city, and each result set replaces the list. Tapping a
 * row puts that bean in the "data" extra, sets RESULT_OK and finishes. onDestroy releases the
 * suggestion search and the location listener.
 */
package com.zenbefen.android.hz24.activity.paike.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.Poi;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.BaseActivity;
import com.zenbefen.android.hz24.activity.paike.adapter.LocationAdapter;
import com.zenbefen.android.hz24.activity.paike.bean.LocationBean;
import com.zenbefen.android.hz24.baidumap.LocationService;
import com.zenbefen.android.hz24.view.CleanableEditText;

import java.util.ArrayList;
import java.util.List;

public class ChooseLocationActivity extends BaseActivity {
    @Bind(R.id.tv_left_text)
    TextView tvLeftText;
    @Bind(R.id.tv_center_text)
    TextView tvCenterText;
    @Bind(R.id.iv_share)
    ImageView ivShare;
    @Bind(R.id.li_contain)
    LinearLayout liContain;
    @Bind(R.id.v_line)
    View vLine;
    @Bind(R.id.bar)
    LinearLayout bar;
    @Bind(R.id.et_content)
    CleanableEditText etContent;
    @Bind(R.id.rv_address)
    RecyclerView rvAddress;

    private SuggestionSearch mSuggestionSearch;
    /**
     * Default city for suggestion searches until the first fix replaces it; if that fix reports a
     * null or empty city, no further searches are sent.
     */
    private String city = "杭州";
    private LocationAdapter adapter;
    /**
     * Lets only the first non-null fix fill the list, so later fixes don't overwrite search
     * results.
     */
    private boolean isFirst = true;
    private LocationService locationService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_location);
        ButterKnife.bind(this);
        startLocationService();

        rvAddress.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LocationAdapter(new ArrayList<LocationBean>());
        rvAddress.setAdapter(adapter);

        addListener();
    }

    @Override
    protected void setBaiduTitle() {
        // Sets the inherited baiduTitle field to this screen's title, meaning "choose location".
        baiduTitle = "选择位置";
    }

    private void addListener() {
        tvLeftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                // The adapter item is cast to Parcelable, so LocationBean must implement it for
                // the extra to be stored.
                intent.putExtra("data", (Parcelable) ChooseLocationActivity.this.adapter.getItem(position));
                setResult(RESULT_OK,intent);
                finish();
            }
        });

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Searches on every change while text is present; clearing the field sends nothing
                // and leaves the last results on screen.
                if (!TextUtils.isEmpty(etContent.getText())) {
                    suggestSearch(etContent.getText().toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    /**
     * 搜索
     */
    private void suggestSearch(String searchKey) {
        // An empty key or city returns without a request, which covers a fix that reported no
        // city.
        if (TextUtils.isEmpty(searchKey) || TextUtils.isEmpty(city)) return;
        // Each call builds a new SuggestionSearch and stores it in the field, replacing the
        // previous reference.
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(listener);
        mSuggestionSearch.requestSuggestion((new SuggestionSearchOption())
                .keyword(searchKey)
                .city(city));
    }

    private OnGetSuggestionResultListener listener = new OnGetSuggestionResultListener() {
        @Override
        public void onGetSuggestionResult(SuggestionResult suggestionResult) {
            // A null result or null suggestion list is ignored, and the shown list stays as it
            // was.
            if (suggestionResult != null
                    && suggestionResult.getAllSuggestions() != null) {
                List<LocationBean> locationBeans = new ArrayList<>();
                List<SuggestionResult.SuggestionInfo> suggestions = suggestionResult.getAllSuggestions();
                for (int i = 0; i < suggestions.size(); i++) {
                    Log.i("result: ", "city" + suggestions.get(i).city + " dis " + suggestions.get(i).district + "key " + suggestions.get(i).key);
                    LocationBean bean = new LocationBean();
                    bean.setCity(suggestions.get(i).city);
                    bean.setDistrict(suggestions.get(i).district);
                    // The suggestion key becomes the address; province is never set on these
                    // beans, unlike the beans built from a location fix.
                    bean.setAddress(suggestions.get(i).key);
                    // Without a point, latitude and longitude stay at the bean's defaults.
                    if (suggestions.get(i).pt != null) {
                        bean.setLatitude(suggestions.get(i).pt.latitude);
                        bean.setLongtitu(suggestions.get(i).pt.longitude);
                    }
                    locationBeans.add(bean);
                }
                showSearchResultDialog(locationBeans);
            }
        }
    };

    private void showSearchResultDialog(List<LocationBean> data) {
        // Replaces the adapter's whole list; no dialog is shown.
        adapter.setNewData(data);
    }

    @Override
    protected void onDestroy() {
        // Still null when no search was ever sent.
        if (mSuggestionSearch != null) {
            mSuggestionSearch.destroy();
        }
        locationService.unregisterListener(mListener);
        locationService.stop();
        super.onDestroy();
    }

    private BDLocationListener mListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // isFirst is cleared only after a non-null fix has been turned into list rows.
            if (location != null && isFirst) {
                // This city then limits every later suggestion search.
                city = location.getCity();
                List<LocationBean> data = new ArrayList<LocationBean>();
                // Every POI shares the fix's own coordinates rather than the POI's, and a null POI
                // list leaves the list empty.
                if (location.getPoiList() != null)
                for (Poi p : location.getPoiList()) {
                    LocationBean bean = new LocationBean();
                    bean.setCity(city);
                    bean.setDistrict(location.getDistrict());
                    bean.setProvince(location.getProvince());
                    bean.setAddress(p.getName());
                    bean.setLatitude(location.getLatitude());
                    bean.setLongtitu(location.getLongitude());
                    data.add(bean);
                }
                adapter.setNewData(data);

                isFirst = false;
            }
        }
    };

    private void startLocationService() {
        // Reads the service instance from the application object, so it is shared beyond this
        // activity.
        locationService = ((AppApplication) getApplication()).locationService;
        // The listener is registered on the application-wide service; onDestroy unregisters it and
        // stops the service.
        locationService.registerListener(mListener);
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        locationService.start();
    }
}
