/*
 * Builds a VideoViewLayout player in a set-up AppCompatActivity and gives it one 15-second opening
 * video ad through initAdData. The tests drive the ad's VideoViewAdLayout by firing the prepared
 * and completion listeners captured by the MyVideoView shadow and by advancing the main looper.
 * Listener records each URL the player asks to load, so loaded shows whether the programme was
 * loaded exactly once. The second test checks the ad's mute button against the AudioManager's
 * music volume across a pause and resume of the ad.
 */
package com.zenbefen.android.factory.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

import androidx.appcompat.app.AppCompatActivity;

import com.zenbefen.android.CallsAnswered;
import com.zenbefen.android.Finger;
import com.zenbefen.android.MainLooper;
import com.zenbefen.android.factory.bean.AdBaseBean;
import com.zenbefen.android.factory.bean.AdBean;
import com.zenbefen.android.factory.bean.DanmuBean;
import com.zenbefen.android.factory.compplayerbase.R;
import com.zenbefen.android.factory.ui.views.MyVideoView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The player's video ad before the programme: played to its end, and muted across a pause of the screen. */
@RunWith(RobolectricTestRunner.class)
public class VideoViewAdLayoutTest {
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    private static final String PROGRAMME = "http://static.example/video/programme.mp4";

    /**
     * Filled only by Listener.loadVideoUrl. JUnit makes a new test instance per test, so each test
     * starts with it empty.
     */
    private final List<String> loaded = new ArrayList<>();
    private Activity activity;

    @Before
    public void screen() {
        // A new activity per test, so one test's player is never in the next test's content view.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void anAdVideoShorterThanItsTimeLoadsTheProgrammeOnce() {
        VideoViewAdLayout ad = openingAd();
        MyVideoView video = ad.findViewById(R.id.video_ad);
        // Fires the prepared callback the ad set on its video view, as a real player would once
        // the video is ready.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        MainLooper.idleFor(3000);
        shadowOf(video).getOnCompletionListener().onCompletion(null); // the ad's video is 3 s, its time 15 s
        assertEquals(List.of(PROGRAMME), loaded);
        // Running past the 15 s ad time checks that the end of that time does not load the
        // programme again after the completion already did.
        MainLooper.idleFor(15000);
        assertEquals("the programme is not loaded again when the ad's time is up", List.of(PROGRAMME), loaded);
    }

    @Test
    public void unmutingAfterTheScreenWasLeftAndResumedGivesBackTheMusicVolume() {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Volume 7 is the level the unmute must restore, so it is set before the ad is built.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        VideoViewAdLayout ad = openingAd();
        shadowOf((MyVideoView) ad.findViewById(R.id.video_ad)).getOnPreparedListener().onPrepared(null);
        Finger.tap(activity.getWindow().getDecorView(), () -> ad.findViewById(R.id.ad_volume));
        MainLooper.idleFor(0);
        // The first tap mutes the ad by setting the music stream to 0.
        assertEquals("muted", 0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        ad.loadAd(VideoViewAdLayout.PAUSE_AD); // the player's onStop, then onResume, while the ad is on
        ad.loadAd(VideoViewAdLayout.AD_RESUME);
        Finger.tap(activity.getWindow().getDecorView(), () -> ad.findViewById(R.id.ad_volume));
        MainLooper.idleFor(0);
        // The pause and resume must not overwrite the saved level with the muted 0; getting 7 back
        // shows that the level from before muting survived.
        assertEquals("unmuted", 7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    /** A player with its opening ad, a 15 s video, up: initAdData as the player's hosts call it. */
    private VideoViewAdLayout openingAd() {
        VideoViewLayout player = new VideoViewLayout(activity);
        activity.setContentView(player);
        // The listener is attached before initAdData, so any loadVideoUrl the ad triggers is
        // recorded.
        player.setVideoLayoutBaseData(null, 16, 9, 360).setOnVideoLayoutListener(new Listener());
        AdBean bean = new AdBean();
        bean.setType("video");
        bean.setMaterial("http://static.example/video/ad.mp4");
        // 15 s of ad time is longer than the 3 s the first test lets the video run, so the video
        // ends first.
        bean.setTime(15);
        bean.setLink("");
        bean.setIs_over("1");
        AdBaseBean ads = new AdBaseBean();
        // Wrapped in an ArrayList because List.of returns an immutable list.
        ads.setStart_bean(new ArrayList<>(List.of(bean)));
        player.initAdData(ads, PROGRAMME);
        // The ad layout is found by the ADLAYOUT tag the player gives it, not by id.
        return (VideoViewAdLayout) player.findViewWithTag("ADLAYOUT");
    }

    /**
     * Only loadVideoUrl records anything; the other callbacks are empty because these tests watch
     * only which URLs get loaded.
     */
    private class Listener implements VideoViewLayout.VideoLayoutListener {
        public void fullScreen() {
        }

        public void back() {
        }

        public void share() {
        }

        public void download() {
        }

        public void comment() {
        }

        public void newShare(ArrayList<String> list) {
        }

        public void next() {
        }

        public void finish() {
        }

        public void sendDanmu(DanmuBean bean) {
        }

        public void loadVideoUrl(String videoUrl) {
            loaded.add(videoUrl);
        }
    }
}
