package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.zenbefen.android.app.compscanstyle2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HogeCaptureActivityTest {

    private HogeCaptureActivity scanner() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        return Robolectric.buildActivity(HogeCaptureActivity.class).setup().get();
    }

    @Test
    public void scannedRouteOpensTheScreenItNames() {
        HogeCaptureActivity activity = scanner();
        activity.onScanQRCodeSuccess("hogeUrl://module://mine/BrowseHistory?id=5");

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowseHistoryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5", next.getStringExtra("id"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unknownCodeIsShownOnTheResultScreen() {
        HogeCaptureActivity activity = scanner();
        activity.onScanQRCodeSuccess("ticket 42");

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HogeCaptureResultActivity.class.getName(), next.getComponent().getClassName());
        HogeCaptureResultActivity result = Robolectric.buildActivity(HogeCaptureResultActivity.class, next)
                .setup().get();
        assertEquals("ticket 42", ((TextView) result.findViewById(R.id.capture_result_content)).getText().toString());
    }
}
