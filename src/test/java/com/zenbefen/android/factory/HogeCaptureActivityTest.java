package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.util.Base64;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenbefen.android.app.compscanstyle2.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.variable.Variable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HogeCaptureActivityTest {

    private HogeCaptureActivity scanner() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ConfigureUtils.init(); // as the app's start loads it before 我的 opens the scanner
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

    @Test
    public void themeCodeAppliesItsMainColourAndClosesTheScanner() throws Exception {
        JsonObject theme = ModuleRun.record("factory1/themes", 0);
        int colour = Variable.MAIN_COLOR;
        try {
            HogeCaptureActivity unknown = scanner();
            unknown.onScanQRCodeSuccess("hogetheme://" + Base64.encodeToString("no-such-theme".getBytes("UTF-8"), Base64.NO_WRAP));
            assertTrue(ModuleRun.waitFor(() -> "主题不存在".equals(ShadowToast.getTextOfLatestToast())));
            assertFalse("the scanner stays", unknown.isFinishing());
            assertEquals(colour, Variable.MAIN_COLOR);

            HogeCaptureActivity activity = scanner();
            activity.onScanQRCodeSuccess("hogetheme://" + Base64.encodeToString(theme.get("code").getAsString().getBytes("UTF-8"), Base64.NO_WRAP));
            assertTrue(ModuleRun.waitFor(activity::isFinishing));
            assertEquals(Color.parseColor(theme.get("color").getAsString()), Variable.MAIN_COLOR);
        } finally {
            Variable.MAIN_COLOR = colour;
            Variable.THEME_DATA = "";
        }
    }
}
