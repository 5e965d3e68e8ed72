package com.zenbefen.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * A user's "allow" of permissions, as Android gives it: only the permissions that the app's manifest declares (the
 * installed package's requestedPermissions, read from the manifest) are granted; any other stays denied.
 */
public final class UserAllows {
    private UserAllows() {
    }

    public static void permissions(String... permissions) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info;
        try {
            info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
        String[] declared = info.requestedPermissions == null ? new String[0] : info.requestedPermissions;
        for (String permission : permissions) {
            if (Arrays.asList(declared).contains(permission)) {
                shadowOf(app).grantPermissions(permission);
            }
        }
    }
}
