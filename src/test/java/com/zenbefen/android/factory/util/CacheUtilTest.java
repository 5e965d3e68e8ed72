package com.zenbefen.android.factory.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.util.SharedPreferenceService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheUtilTest {

    @Test
    public void clearingTheCacheForgetsReadMarksButKeepsTheAcceptedPrivacyVersion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ReadedUtil.saveReaded(Util.getFinalDb(), "news", "42");
        SharedPreferenceService.getInstance(app).put(Constants.SP_VERSION_FOR_PRIVACY, "3");
        TextView size = new TextView(app);
        size.setText("12.5M");

        CacheUtil.cacheClear(size, false);
        for (int i = 0; i < 1500 && !"0.0K".contentEquals(size.getText()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("0.0K", size.getText().toString());
        assertFalse(ReadedUtil.isReaded(Util.getFinalDb(), "news", "42"));
        assertEquals("3", SharedPreferenceService.getInstance(app).get(Constants.SP_VERSION_FOR_PRIVACY, ""));
    }
}
