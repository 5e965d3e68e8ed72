/*
 * Reads the module sign from the launching intent's extras and looks up that module's
 * configuration. On every resume it sends the page start report when a subclass supplies one.
 * Runtime permission requests go through one pending code and callback. requestPermission answers
 * at once when all the permissions are already held. Otherwise onRequestPermissionsResult matches
 * the stored code, clears the callback and reports granted only when every result is granted.
 */
package com.zenbefen.android.factory.base;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.util.EventTrackNameUtil;
import com.zenbefen.android.util.rom.PermissionUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The base of the screens that ask for runtime permissions: the module of the screen (sign and
 * its configuration), the permission requests with their callback, and the page start report
 * that a screen describes in getPageStartParams.
 */
public class BaseFragmentActivity extends AppCompatActivity {
    protected String sign;
    protected Map<String, String> module_data;

    private int permissionRequestCode;
    private PermissionUtil.IPermissionCallBack permissionCallBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent() != null ? getIntent().getExtras() : null;
        sign = extras != null ? extras.getString("sign") : null;
        // The sign is null when no extras came with the intent; the empty map below keeps
        // module_data non-null after onCreate either way.
        module_data = ConfigureUtils.getModuleData(sign);
        if (module_data == null) {
            module_data = new HashMap<>();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, including a return from another screen, so one screen can send its
        // report many times.
        HashMap<String, Object> params = getPageStartParams();
        if (params != null) {
            HGLNewsReport.sendNewsReportWithDict(params);
        }
    }

    /**
     * The page start report of the screen; null sends none.
     */
    protected HashMap<String, Object> getPageStartParams() {
        return null;
    }

    protected EventTrackNameUtil.EventTrackPageTag getEventTrackingPageTag() {
        return null;
    }

    /**
     * Asks for the permissions not yet held and tells the callback the outcome.
     */
    public void requestPermission(int requestCode, String[] permissions, PermissionUtil.IPermissionCallBack callBack) {
        if (PermissionUtil.checkPermission(this, permissions)) {
            if (callBack != null) {
                callBack.permissionsGranted();
            }
            return;
        }
        // Only one request is held. A second request made before the first result arrives replaces
        // the code and the callback, and the first callback is then never called.
        permissionRequestCode = requestCode;
        permissionCallBack = callBack;
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for another code, or arriving when no callback waits, are ignored.
        if (requestCode != permissionRequestCode || permissionCallBack == null) {
            return;
        }
        // An empty result array, as when the request is cancelled, counts as denied.
        boolean granted = grantResults.length > 0;
        for (int r : grantResults) {
            if (r != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        // The field is cleared before the call, so each callback fires once and a new request made
        // inside it is not wiped.
        PermissionUtil.IPermissionCallBack cb = permissionCallBack;
        permissionCallBack = null;
        if (granted) {
            cb.permissionsGranted();
        } else {
            cb.permissionsDenied();
        }
    }
}
