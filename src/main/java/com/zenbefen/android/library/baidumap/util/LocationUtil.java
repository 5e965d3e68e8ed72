/*
 * Wraps location access for callers: it shows a privacy notice whose link comes from the config
 * map plus a string resource, asks for location permission if the user agrees, then asks
 * XLocationUtil for a position and forwards the outcome to the caller's listener. getLocation
 * starts the lookup right after showing the notice, without waiting for the user's answer. So the
 * first lookup can run before permission is granted. A successful fix is also reported to the
 * statistics service, while a failure is only passed on. isLocationGet reads the shared
 * Variable.LAT and Variable.LNG fields to tell whether usable coordinates are already stored.
 */
package com.zenbefen.android.library.baidumap.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.permission.Permission;
import com.zenbefen.android.factory.util.permission.PermissionBaseUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.baidumap.bean.CurrentLocationListener;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsContentType;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.rom.PermissionConstant;

import pub.devrel.easypermissions.EasyPermissions;

public class LocationUtil {
    /**
     * 申请定位权限
     */
    private static void checkLocationPermission(final Context context) {

        // On confirm the system permission request follows; on cancel nothing happens, so the
        // location lookup simply proceeds without permission.
        PermissionBaseUtil.showPermissionPrivacy(context, ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "api/globalprivacy/location", "") + context.getString(
                R.string.url_privacy), 3.4F, "location",
                new PermissionBaseUtil.PermissionCallbck() {
                    @Override
                    public void confirm() {
                        requestPermission(context);

                    }

                    @Override
                    public void cancle() {

                    }
                });
    }

    /**
     * 弹出定位权限说明，结果交给回调
     */
    public static void checkLocationPermissionDialog(final Context context, final PermissionBaseUtil.PermissionCallbck permissionCallbck) {

        // Same notice as checkLocationPermission, but no permission request is made here; the
        // caller's callback decides what happens, and a null callback makes both buttons do
        // nothing.
        PermissionBaseUtil.showPermissionPrivacy(context, ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "api/globalprivacy/location", "") + context.getString(
                R.string.url_privacy), 3.4F, "location",
                new PermissionBaseUtil.PermissionCallbck() {
                    @Override
                    public void confirm() {
                        if (permissionCallbck != null) {
                            permissionCallbck.confirm();
                        }
                    }

                    @Override
                    public void cancle() {
                        if (permissionCallbck != null) {
                            permissionCallbck.cancle();
                        }
                    }
                });
    }


    /**
     * 申请定位权限
     */
    private static void requestPermission(Context context) {
        // The request is skipped when every permission in the location group is already held. The
        // context must be an Activity, or the cast below throws ClassCastException.
        if (!EasyPermissions.hasPermissions(context, Permission.Group.LOCATION)) {
            // Sets the shared flag before the request so other code can tell the pending result
            // came from EasyPermissions.
            Variable.useEasyPermission = true;
            // 8 is the location permission request code
            EasyPermissions.requestPermissions(
                    (Activity) context,
                    PermissionConstant.getPermissionText(context, 8),
                    8,
                    Permission.Group.LOCATION
            );
        }
    }

    /**
     * 是否获取到经纬度
     */
    public static boolean isLocationGet() {
        // Both values must be non-empty and parse to a positive float. For example "30.5" and
        // "120.1" give true, while "0" or any negative value such as "-33.9" gives false.
        return !TextUtils.isEmpty(Variable.LAT) && !TextUtils.isEmpty(Variable.LNG) &&
                ConvertUtils.toFloat(Variable.LAT) > 0 && ConvertUtils.toFloat(Variable.LNG) > 0;
    }

    /**
     * 获取坐标
     */
    public static void getLocation(final Context context, final CurrentLocationListener listener) {
        // Defaults to showing the permission notice first.
        getLocation(context, true, listener);
    }

    /**
     * 获取坐标
     */
    public static void getLocation(final Context context, boolean checkPermission, final CurrentLocationListener listener) {
        if (checkPermission) {
            checkLocationPermission(context);
        }

        // The lookup is not gated on the dialog result, so it runs in the same call.
        XLocationUtil.getLocation(context, new CurrentLocationListener() {
            @Override
            public void onReceiveLocationSuccess(BDLocation bdLocation) {
                if (listener != null) {
                    listener.onReceiveLocationSuccess(bdLocation);
                }

                // Reported only after the caller's listener has run, and only on success.
                HGLNewsReport.sendNewsReportByPlat(NewsReportDataUtil.getMenuClickParams(context, StatsContentType.location.getValue(), "", "定位"), "InterfacesStatistics");
            }

            @Override
            public void onReceiveLocationFail() {
                if (listener != null) {
                    listener.onReceiveLocationFail();
                }
            }
        });
    }
}
