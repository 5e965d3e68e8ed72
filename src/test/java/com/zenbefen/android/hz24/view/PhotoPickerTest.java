/*
 * Exercises PhotoPicker and PhotoPickerDialog on Robolectric activities by reading the intents and
 * permission requests left on each activity's shadow. The first two tests point Settings.TEMP_PATH
 * at the activity's cache folder before picking, so the files involved lie under that test's own
 * folder. The @Before step empties FileProvider's static cache so that each test's folders are
 * read anew. The dialog test uses Host, a BaseActivity, so that its camera tap goes through the
 * app's own permission request.
 */
package com.zenbefen.android.hz24.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.StrictMode;
import android.provider.MediaStore;

import com.zenbefen.android.CallsAnswered;
import com.zenbefen.android.Finger;
import com.zenbefen.android.MainLooper;
import com.zenbefen.android.hz24.activity.BaseActivity;
import com.zenbefen.android.hz24.common.Settings;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PhotoPickerTest {
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    @Before
    public void forgetTheFoldersOfEarlierTests() {
        // FileProvider keeps the folders it was first given, and each test has folders of its own
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    @Test
    public void cameraIsAskedToWriteThePhotoToItsFile() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Settings.TEMP_PATH = activity.getCacheDir().getAbsolutePath();
        new PhotoPicker(activity).cameraPicker();

        // The camera intent is expected to carry request code 1005. EXTRA_OUTPUT must hold a Uri,
        // because that is how a camera app is told to write the full-size photo to a file instead
        // of returning only a thumbnail.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        assertEquals(1005, started.requestCode);
        assertTrue(started.intent.getExtras().get(MediaStore.EXTRA_OUTPUT) instanceof Uri);
    }

    @Test
    public void aPhotoIsHandedToTheCropScreenWithoutExposingItsFile() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Settings.TEMP_PATH = activity.getCacheDir().getAbsolutePath();
        // as Android does for an app that targets API 24 or later
        ReflectionHelpers.callStaticMethod(StrictMode.class, "enableDeathOnFileUriExposure");
        try {
            new PhotoPicker(activity).cropPhoto(new File(Settings.TEMP_PATH, "photo.jpg"), 300, 300);
        } finally {
            ReflectionHelpers.callStaticMethod(StrictMode.class, "disableDeathOnFileUriExposure");
        }

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1007, started.requestCode);
        int grants = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        // Masking with both grant flags requires read and write to be set together while ignoring
        // any other flags on the intent. For example, if only read were set, the masked value
        // would be the read flag alone and would not equal grants.
        assertEquals(grants, started.intent.getFlags() & grants);
    }

    @Test
    public void aDialogBuiltWithoutAPickerAsksForTheCameraAndStaysWhenGranted() {
        Host activity = Robolectric.buildActivity(Host.class).setup().get();
        PhotoPickerDialog dialog = new PhotoPickerDialog(activity);
        dialog.show();
        MainLooper.idleFor(0);
        Finger.tap(dialog.getWindow().getDecorView(), dialog::getmCamera);
        MainLooper.idleFor(0);
        // Before the grant, the first tap only requests permission; the array must hold CAMERA and
        // nothing else.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        // granted, there is no picker to take the photo: the dialog stays for its other choices
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Finger.tap(dialog.getWindow().getDecorView(), dialog::getmCamera);
        MainLooper.idleFor(0);
        assertTrue(dialog.isShowing());
    }

    /** A screen of the app, which asks for permissions as BaseActivity does. */
    public static class Host extends BaseActivity {
        @Override
        protected void setBaiduTitle() {
        }
    }
}
