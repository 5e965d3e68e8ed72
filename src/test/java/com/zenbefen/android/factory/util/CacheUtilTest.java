/*
 * Drives the clear-cache button on SettingForNewActivity and checks what the clear removes and
 * what it keeps: read marks in the FinalDb go, the stored privacy version stays, and the size
 * label drops to zero. The setup writes a read mark, a privacy version and two 100 KiB files
 * before the screen opens, because the screen shows the size as it opens.
 */
package com.zenbefen.android.factory.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.zenbefen.android.CallsAnswered;
import com.zenbefen.android.MainLooper;
import com.zenbefen.android.factory.SettingForNewActivity;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.util.HGLImageLoader;
import com.zenbefen.android.util.SharedPreferenceService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CacheUtilTest {
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    /**
     * Builds and sets up a new settings screen on each call, so the last assertion sees the size
     * measured afresh.
     */
    private static Activity settings() {
        return Robolectric.buildActivity(SettingForNewActivity.class).setup().get();
    }

    @Test
    public void clearingTheCacheInTheSettingsForgetsReadMarksAndLeavesNoSizeButKeepsTheAcceptedPrivacyVersion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ReadedUtil.saveReaded(Util.getFinalDb(), "news", "42");
        SharedPreferenceService.getInstance(app).put(Constants.SP_VERSION_FOR_PRIVACY, "3");
        File picture = new File(FilePathUtil.getImageCachePath(), HGLImageLoader.getCacheDir() + "/picture.0");
        picture.getParentFile().mkdirs();
        Files.write(picture.toPath(), new byte[100 * 1024]);
        Files.write(new File(app.getCacheDir(), "share_1.png").toPath(), new byte[100 * 1024]); // kept by the clear
        Activity settings = settings();
        TextView size = settings.findViewById(R.id.setting_clear_cache_size);
        // One 100 KiB file is 102400 bytes, which rounds to 0.10 in megabytes; two counted files
        // would show 0.20, so the shown size takes in only one of the two files.
        assertEquals("0.10M", size.getText().toString());

        settings.findViewById(R.id.setting_clear_btn).performClick();
        // The label changes some time after the click, so this polls up to 1500 rounds of a 20 ms
        // sleep plus a main-looper run, about 30 seconds in all, and stops as soon as the label
        // reads 0.0K.
        for (int i = 0; i < 1500 && !"0.0K".contentEquals(size.getText()); i++) {
            Thread.sleep(20);
            MainLooper.idleFor(0);
        }

        assertEquals("0.0K", size.getText().toString());
        assertFalse(ReadedUtil.isReaded(Util.getFinalDb(), "news", "42"));
        assertEquals("3", SharedPreferenceService.getInstance(app).get(Constants.SP_VERSION_FOR_PRIVACY, ""));
        // A fresh screen formats zero as 0.00M, while the label cleared in place reads 0.0K.
        assertEquals("the settings reopened", "0.00M", ((TextView) settings().findViewById(R.id.setting_clear_cache_size)).getText().toString());
    }
}
