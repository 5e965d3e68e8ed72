/*
 * Shows a map of harvest subscription points, loads their markers from a cached list or the
 * network, and turns a marker tap or the user's own district into a "selected subscribe" event.
 * getContentView builds the views, wires the buttons and the map, and registers for events;
 * initBaiduMap then creates the marker helper, starts the first load and may ask for a location.
 * Location results feed goToMyLocation and optionally getLocalDistrict, which ends in
 * postSelectedSubscribe just like a marker tap. Visibility changes pause or resume the marker
 * helper, and a permission-granted event retries the location lookup.
 */
package com.zenbefen.android.factory;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.LocalDistrictBean;
import com.zenbefen.android.factory.bean.ModHarvestDataBean;
import com.zenbefen.android.factory.constants.ModHarvestApi;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modharveststyle10.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.HarvestMapMarkerClusterUtil;
import com.zenbefen.android.factory.util.NewsLocationTabUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.utils.Harvest10JsonUtils;
import com.zenbefen.android.factory.utils.Harvest10MapMarkerUtil;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.baidumap.bean.CurrentLocationListener;
import com.zenbefen.android.library.baidumap.util.LocationUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;

import java.util.List;

public class ModHarvestStyle10MapFragment extends BaseSimpleFragment {

    private MapView mMapView;
    private ImageView mMylocation, mRefresh;
    private Harvest10MapMarkerUtil markerClusterUtil;
    /**
     * Read from the "isFromListContainer" argument, default 0; the value 1 hides the action bar in
     * initActionBar.
     */
    private int isFromListContainer;
    private long lastRefreshTime;//数据刷新时间

    private int main_color;
    private String cityName;
    private float zoom;

    @Override
    protected View getContentView(LayoutInflater mLayoutInflater) {
        // The argument is read before the views are built; initActionBar checks this value.
        if (getArguments() != null)
            isFromListContainer = getArguments().getInt("isFromListContainer", 0);
        // initViews must run first because setListener and initBaiduMap use the views it looks up.
        initViews();
        setListener();
        initBaiduMap();
        EventUtil.getInstance().register(this);
        return mContentView;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        if (isFromListContainer == 1) {
            actionBar.setHide_actionBar(true);
            actionBar.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        mContentView = mLayoutInflater.inflate(R.layout.harvest10_subscribe_map, null);
        mMapView = (MapView) mContentView.findViewById(R.id.gov_map);
        mMylocation = (ImageView) mContentView.findViewById(R.id.harvest_style3_mylocation);
        mRefresh = (ImageView) mContentView.findViewById(R.id.harvest_style3_refresh);
        mMapView.getMap().setMyLocationConfiguration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, BitmapDescriptorFactory.fromResource(R.drawable.icon_geo)));
    }

    @Override
    protected void getModuleData() {
        super.getModuleData();
        // Falls back to "#333333" for the colour and 5 for the zoom when the module data lacks
        // them; both are passed to setDistrictSearch once the map has loaded.
        main_color = ModuleData.getButtonBgColor(module_data, "#333333");
        zoom = ConfigureUtils.getMultiFloatNum(module_data, "attrs/mapZoomLevel_android", 5);
    }

    private void setListener() {
        mMylocation.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // A tap shows a toast if the location fails and also resolves the local district.
                getLocation(true, true);
            }
        });
        mRefresh.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The button stays disabled and dimmed until loadData's success or error callback
                // enables it again, which blocks overlapping refresh requests.
                mRefresh.setEnabled(false);
                mRefresh.setAlpha(0.7f);
                loadData(true);
            }
        });
    }

    private void getLocation(final boolean showError, final boolean goLocalDistrict) {
        LocationUtil.getLocation(mContext, new CurrentLocationListener() {
            @Override
            public void onReceiveLocationSuccess(BDLocation location) {
                // The map is centred on the fix before the district lookup, so the camera moves
                // even if that lookup fails.
                goToMyLocation(location.getLatitude(), location.getLongitude(), location.getRadius());
                if (goLocalDistrict) {
                    // The district lookup runs on the shared handler 500 ms after the fix, not at
                    // once.
                    Util.getHandler(mContext).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getLocalDistrict();
                        }
                    }, 500);
                }
            }

            @Override
            public void onReceiveLocationFail() {
                // The failure toast appears only when the caller asked for errors and LocationUtil
                // reports that no location has been obtained.
                if (showError && (!LocationUtil.isLocationGet())) {
                    showToast(getString(R.string.harvest10_lcation_error));
                }
            }
        });
    }

    private void getLocalDistrict() {
        NewsLocationTabUtil.getLocalStreet(mContext, new NewsLocationTabUtil.LocalStreetBack() {
            @Override
            public void onReceive(LocalDistrictBean data) {
                if (data != null) {
                    // A null result is ignored; otherwise the district's site id and name go
                    // through the same path as a marker tap.
                    postSelectedSubscribe(data.getSite_id(), data.getName());
                }
            }

            @Override
            public void onFail(String str) {
                showToast(str);
            }
        });
    }

    private void goToMyLocation(double latitude, double longitude, float radius) {
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(new LatLng(latitude, longitude));
        MyLocationData locData = new MyLocationData.Builder().accuracy(radius)
                .direction(100).latitude(latitude).longitude(longitude).build();
        mMapView.getMap().setMyLocationData(locData);
        // Replaces the configuration set in initViews, this time passing null where initViews
        // passed the icon_geo descriptor.
        mMapView.getMap().setMyLocationConfiguration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null));
        mMapView.getMap().animateMapStatus(update);
    }

    private void initBaiduMap() {
        String lat = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/city_latitude", "");
        String lng = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/city_longitude", "");
        // A non-empty value here makes the map-loaded callback call setDistrictSearch with it, the
        // button colour and the configured zoom.
        cityName = ConfigureUtils.getMultiValue(module_data, "attrs/boundaryPoly", "");
        //没有经纬度，取默认值
        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng) || TextUtils.equals("0", lat) || TextUtils.equals("0", lng)) {
            lat = "39.5427";
            lng = "116.2317";
        }
        // The listener reads the markerClusterUtil field, so setDistrictSearch goes to this same
        // helper instance.
        markerClusterUtil = new Harvest10MapMarkerUtil(mContext, mMapView, Double.parseDouble(lat), Double.parseDouble(lng), 16, 5, new HarvestMapMarkerClusterUtil.OnMapLoadedListener() {
            @Override
            public void mapLoaded() {
                if (!TextUtils.isEmpty(cityName))
                    markerClusterUtil.setDistrictSearch(cityName, main_color, zoom);
            }
        });
        markerClusterUtil.setOnMarkerClickListener(new Harvest10MapMarkerUtil.OnMarkerClickListener() {
            @Override
            public void onMarkerClick(ModHarvestDataBean bean) {
                postSelectedSubscribe(bean);
                // Each marker tap also sends a "map_position" statistics report carrying the
                // marker's name.
                HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getStatisticsDataParams(mContext,"map_position",bean.getName(),"",""));
            }
        });
        mMapView.getChildAt(0).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // On release or cancel the parent may intercept touches again.
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // While a finger drags on the map, the parent is asked not to intercept,
                        // so a scrolling container does not take the pan gesture.
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                }
                // Returning false leaves the event to the map itself, so panning and zooming still
                // work.
                return false;
            }
        });
        // A non-refresh load shows the cached markers if there are any and goes to the network
        // only when the cache is empty.
        loadData(false);
        if (!LocationUtil.isLocationGet()) {
            // The silent lookup runs only while LocationUtil has no location, and it neither shows
            // errors nor changes the selected district.
            delayUpdateLocation();
        }
    }

    private void setMapData(List<ModHarvestDataBean> list, boolean isRefresh) {
        // A null or empty list changes nothing, so existing markers stay on the map.
        if (markerClusterUtil != null && list != null && list.size() > 0)
            markerClusterUtil.addMarkers(list);
    }

    private void delayUpdateLocation() {
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                getLocation(false, false);
            }
        }, 1000);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (markerClusterUtil != null)
            markerClusterUtil.destory();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (markerClusterUtil != null) {
            if (isVisibleToUser) {
                // A reload needs a recorded refresh time that is over 30 * 1000 ms (30 seconds)
                // old, and the new time is stored before the load starts.
                if (lastRefreshTime != 0 && (System.currentTimeMillis() - lastRefreshTime) > 30 * 1000) {
                    lastRefreshTime = System.currentTimeMillis();
                    loadData(false);
                }
                markerClusterUtil.resume();
                // Each time the page becomes visible a silent location update is scheduled after
                // one second.
                delayUpdateLocation();
            } else
                markerClusterUtil.pause();
        }
    }

    private void postSelectedSubscribe(String id, String name) {
        // If the id or the name is empty, nothing is stored or posted.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(name))
            return;
        ModHarvestDataBean dataBean = new ModHarvestDataBean();
        dataBean.setId(id);
        dataBean.setName(name);
        LocalDistrictBean bean = new LocalDistrictBean();
        bean.setSite_id(id);
        bean.setName(name);
        // The local street is updated before the events go out, so their receivers can read the
        // new selection.
        NewsLocationTabUtil.updateLocalStreet(bean);
        EventUtil.getInstance().post("selected_subscribe", "update_selected_subscribe", dataBean);
        EventUtil.getInstance().post("fresh_column_name_sign", "fresh_column_name", name);
    }

    private void postSelectedSubscribe(ModHarvestDataBean bean) {
        if (bean == null)
            return;
        // Unlike the id-and-name overload, this one copies the outlink too and posts the tapped
        // bean itself.
        LocalDistrictBean localDistrictBean = new LocalDistrictBean();
        localDistrictBean.setSite_id(bean.getId());
        localDistrictBean.setName(bean.getName());
        localDistrictBean.setOutlink(bean.getOutlink());
        NewsLocationTabUtil.updateLocalStreet(localDistrictBean);
        EventUtil.getInstance().post("selected_subscribe", "update_selected_subscribe", bean);
        EventUtil.getInstance().post("fresh_column_name_sign", "fresh_column_name", bean.getName());
    }

    private void loadData(final boolean isRefresh) {
        if (!isRefresh) {
            // The cache is a static list on Harvest10MapMarkerUtil, filled by a successful network
            // response.
            List<ModHarvestDataBean> list = Harvest10MapMarkerUtil.getMapData();
            if (list != null && list.size() > 0) {
                setMapData(list, false);
                return;
            }
        }
        // A refresh always reaches this request and skips the cache.
        String url = ModHarvestApi.getNewsMap(api_data);
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                mRefresh.setEnabled(true);
                // The button is enabled again before validation, so a rejected response does not
                // leave it locked.
                if (!ValidateHelper.isHogeValidData(mContext, response))
                    return;
                List<ModHarvestDataBean> list = Harvest10JsonUtils.mapSubscribeList(response);
                // The parsed list goes into the shared cache before the emptiness check, so an
                // empty or null result is also stored.
                Harvest10MapMarkerUtil.setMapData(list);
                if (list != null && list.size() > 0) {
                    setMapData(list, isRefresh);
                    // The button's alpha returns to 1.0 and the refresh toast shows only for a
                    // user refresh that returned markers.
                    if (isRefresh) {
                        mRefresh.setAlpha(1.0f);
                        showToast(ResourceUtils.getString(R.string.harvest10_data_refresh));
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                mRefresh.setEnabled(true);
                // A failed request shows a toast only when there is no connection; other errors
                // pass silently.
                if (!Util.isConnected())
                    showToast(ResourceUtils.getString(R.string.error_connection));
            }
        });
    }

    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        if (EventUtil.isEvent(event, "permission_sign_granted", "permission_action_granted")) {
            // 8: location permission request code
            if (event.object != null && (int) event.object == 8) {
                // After the grant, the location is fetched again without an error toast and the
                // local district is resolved.
                getLocation(false, true);
            }
        }
    }
}
