/*
 * Drives NewAudioViewLayout inside a set-up AppCompatActivity and watches the services the
 * application is asked to start. One test builds a bar without a preference service and taps its
 * play image. It expects a start intent carrying state play and the URL, with the URL also written
 * to shared preferences under vod_play_url. The other test sets the progress twice and expects the
 * SeekBar to move with no service start.
 */
package com.zenbefen.android.factory.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import com.zenbefen.android.CallsAnswered;
import com.zenbefen.android.Finger;
import com.zenbefen.android.MainLooper;
import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.util.SharedPreferenceService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** The news detail's audio bar: play, and the progress that its caller sets. */
@RunWith(RobolectricTestRunner.class)
public class NewAudioViewLayoutTest {
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    private static final String URL = "http://static.example/audio/news-1.mp3";

    @Test
    public void aBarInflatedWithoutAPreferenceServiceStartsTheAudioOnATap() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // This is the two-argument View constructor that layout inflation uses, so no
        // SharedPreferenceService is passed in, and the tap must still work.
        NewAudioViewLayout bar = new NewAudioViewLayout(activity, null);
        activity.setContentView(bar);
        bar.setUrl(URL);
        ShadowApplication app = startedServices();

        Finger.tap(activity.getWindow().getDecorView(), () -> bar.findViewById(R.id.audio_img));
        // Lets work posted on the main looper run, so a service start made after the tap is
        // recorded before the check.
        MainLooper.idleFor(0);
        Intent play = app.getNextStartedService();
        assertNotNull("the tap starts the audio", play);
        assertEquals("play", play.getStringExtra("state"));
        assertEquals(URL, play.getStringExtra("url"));
        // The bar records the playing URL in the preferences even though it was built without a
        // preference service.
        assertEquals(URL, SharedPreferenceService.getInstance(activity).get("vod_play_url", ""));
    }

    @Test
    public void aProgressUpdateMovesTheBarAndDoesNotRestartTheAudio() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NewAudioViewLayout bar = new NewAudioViewLayout(activity, SharedPreferenceService.getInstance(activity), "1");
        activity.setContentView(bar);
        bar.setUrl(URL);
        ShadowApplication app = startedServices();

        // Two updates in a row, so the check below also covers a repeated update not starting
        // playback.
        bar.setProgress(30);
        bar.setProgress(31);
        MainLooper.idleFor(0);
        assertNull("no start of the audio", app.getNextStartedService());
        // The last value wins: the bar shows 31, not 30.
        assertEquals(31, ((SeekBar) bar.findViewById(R.id.audio_seekbar)).getProgress());
    }

    /**
     * getNextStartedService removes one intent per call, so looping until null empties the queue,
     * and later reads see only intents started after this point.
     */
    private static ShadowApplication startedServices() {
        ShadowApplication app = shadowOf((Application) RuntimeEnvironment.getApplication());
        while (app.getNextStartedService() != null) {
            // earlier starts are not this bar's
        }
        return app;
    }
}
