package com.zenbefen.android.hz24.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    @Test
    public void launcherOpensTheMainMenu() throws Exception {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent started = shadowOf(loading).getNextStartedActivity();
            if (started != null && started.getComponent() != null) { // not the permission request
                next = started;
            }
        }
        assertNotNull(next);
        assertEquals(MenuActivityNew.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(MenuActivityNew.class, next).setup();
    }

    @Test
    public void splashAdWhoseFileIsGoneIsForgotten() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("PrefsFile", 0);
        prefs.edit().putString("loadingresult", "{\"id\":\"7\",\"fileType\":0}")
                .putString("loadingpath", "/no/such/splash.jpg").commit();
        Robolectric.buildActivity(LoadingActivity.class).setup();
        assertEquals("", prefs.getString("loadingresult", null));
        assertEquals("", prefs.getString("loadingpath", null));
    }
}
