/*
 * Places one labelled marker per ModHarvestDataBean on a Baidu map and passes marker taps back to
 * a listener the caller supplies. addMarkers limits the zoom, animates to the inherited map status
 * and attaches each bean to its marker in a Bundle under the "data" key. setListeners, called at
 * the end of addMarkers, reads that same key back when a marker is clicked. Marker icons are drawn
 * from an inflated layout that shows the bean's name, and a static list holds map data shared by
 * every instance.
 */
package com.zenbefen.android.factory.utils;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.zenbefen.android.factory.bean.ModHarvestDataBean;
import com.zenbefen.android.factory.modharveststyle10.R;
import com.zenbefen.android.factory.util.HarvestMapMarkerClusterUtil;
import com.zenbefen.android.util.ConvertUtils;

import java.util.List;

public class Harvest10MapMarkerUtil extends HarvestMapMarkerClusterUtil {

    private OnMarkerClickListener onMarkerClickListener;

    /**
     * Static, so a single list is shared by all instances and outlives any one map view.
     * addMarkers takes its list as a parameter whose name shadows this field.
     */
    private static List<ModHarvestDataBean> mapData;

    public static void setMapData(List<ModHarvestDataBean> mapData) {
        Harvest10MapMarkerUtil.mapData = mapData;
    }

    public static List<ModHarvestDataBean> getMapData() {
        return mapData;
    }


    public Harvest10MapMarkerUtil(Context mContext, MapView mapView, double centerLat, double centerLng) {
        super(mContext, mapView, centerLat, centerLng);
    }

    public Harvest10MapMarkerUtil(Context mContext, MapView mapView, double centerLat, double centerLng, int zoom, int minZoom, HarvestMapMarkerClusterUtil.OnMapLoadedListener onMapLoadedListener) {
        super(mContext, mapView, centerLat, centerLng, zoom, minZoom, onMapLoadedListener);
    }

    /**
     * With a null or empty list nothing is drawn and the zoom and camera are left as they are, but
     * the click listener is still installed.
     */
    @Override
    public void addMarkers(List<ModHarvestDataBean> mapData) {
        if (mapData != null && mapData.size() > 0) {
            // Zoom is limited to levels 5 through 19 before the camera animates to the status held
            // in ms.
            mBaiduMap.setMaxAndMinZoomLevel(19f, 5f);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(ms));
            for (ModHarvestDataBean dataBean : mapData) {
                // Coordinates arrive as strings and are converted here, and the bean's Baidu
                // latitude and longitude are used as they are, with no coordinate conversion.
                LatLng lc = new LatLng(ConvertUtils.toDouble(dataBean.getBaidu_latitude()), ConvertUtils.toDouble(dataBean.getBaidu_longitude()));
                Bundle bundle = new Bundle(); //创建个背包
                // The "data" key must match the one setListeners reads, or clicks will find no
                // bean.
                bundle.putSerializable("data", dataBean); //往包里装数据
                // A fresh view is inflated and rendered to a bitmap for every marker.
                BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(getMarkView(dataBean.getName()));
                MarkerOptions option = new MarkerOptions().position(lc).icon(bitmap).draggable(false).perspective(true).extraInfo(bundle);
                mBaiduMap.addOverlay(option);
            }

        }

        setListeners();
    }

    /**
     * 点击地图上marker是监听器
     */
    public interface OnMarkerClickListener {
        void onMarkerClick(ModHarvestDataBean data);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener onMarkerClickListener) {
        this.onMarkerClickListener = onMarkerClickListener;
    }


    /**
     * 设置添加各种监听事件
     */
    @Override
    protected void setListeners() {
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // The listener field is read when the click happens, so it may be set before or
                // after addMarkers. Every click returns true, whether or not a listener or bean is
                // found.
                if (onMarkerClickListener != null) {
                    Bundle bundle = marker.getExtraInfo(); //从marker中获取info信息
                    if (bundle != null && bundle.getSerializable("data") != null) {
                        ModHarvestDataBean data = (ModHarvestDataBean) bundle.getSerializable("data");
                        onMarkerClickListener.onMarkerClick(data);
                    }
                }
                return true;
            }
        });
    }

    /**
     * Inflates with no parent, so the root layout parameters are not applied, and the layout must
     * contain the harvest_map_news_text TextView.
     */
    private View getMarkView(String name) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.harvest10_map_marker, null);
        TextView textView = view.findViewById(R.id.harvest_map_news_text);
        textView.setText(name);
        return view;
    }

}
