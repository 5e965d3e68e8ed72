package com.zenbefen.android.hz24.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.provider.MediaStore;

import com.zenbefen.android.CallsAnswered;
import com.zenbefen.android.hz24.common.Settings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PhotoPickerTest {
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    @Test
    public void cameraIsAskedToWriteThePhotoToItsFile() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Settings.TEMP_PATH = activity.getCacheDir().getAbsolutePath();
        new PhotoPicker(activity).cameraPicker();

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        assertEquals(1005, started.requestCode);
        assertTrue(started.intent.getExtras().get(MediaStore.EXTRA_OUTPUT) instanceof Uri);
    }
}
