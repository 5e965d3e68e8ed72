package com.zenbefen.android.factory.util;

import android.content.Context;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.zenbefen.android.factory.bean.ModHarvestDataBean;

import java.util.List;

/**
 * The map of the subscription (harvest) modules: centres the map on the given point at the given
 * zoom, tells the listener once the map is shown, and leaves the markers to the style's subclass.
 * The map itself is the stand-in of the map SDK (stubs/), which draws no tiles nor district
 * boundaries.
 */
public abstract class HarvestMapMarkerClusterUtil {
    protected Context mContext;
    protected MapView mMapView;
    protected BaiduMap mBaiduMap;
    protected MapStatus ms;

    public interface OnMapLoadedListener {
        void mapLoaded();
    }

    public HarvestMapMarkerClusterUtil(Context mContext, MapView mapView, double centerLat, double centerLng) {
        this(mContext, mapView, centerLat, centerLng, 16, 5, null);
    }

    public HarvestMapMarkerClusterUtil(Context mContext, MapView mapView, double centerLat, double centerLng, int zoom,
                                       int minZoom, final OnMapLoadedListener onMapLoadedListener) {
        this.mContext = mContext;
        this.mMapView = mapView;
        this.mBaiduMap = mapView.getMap();
        ms = new MapStatus.Builder().target(new LatLng(centerLat, centerLng)).zoom(zoom).build();
        mBaiduMap.setMaxAndMinZoomLevel(19f, minZoom);
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(ms));
        if (onMapLoadedListener != null) {
            mapView.post(new Runnable() {
                @Override
                public void run() {
                    onMapLoadedListener.mapLoaded();
                }
            });
        }
    }

    public abstract void addMarkers(List<ModHarvestDataBean> mapData);

    protected abstract void setListeners();

    /**
     * Shows the named district at the zoom; the boundary outline (in the colour) needs the map's
     * district search, which the stand-in hasn't, so only the zoom is applied.
     */
    public void setDistrictSearch(String districtName, int color, float zoom) {
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(zoom));
    }

    public void resume() {
        mMapView.onResume();
    }

    public void pause() {
        mMapView.onPause();
    }

    public void destory() {
        mBaiduMap.clear();
        mMapView.onDestroy();
    }
}
