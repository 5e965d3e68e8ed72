package com.zenbefen.android.factory.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.zenbefen.android.CallsAnswered;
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

/** The player's video ad before the programme. */
@RunWith(RobolectricTestRunner.class)
public class VideoViewAdLayoutTest {
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    private static final String PROGRAMME = "http://static.example/video/programme.mp4";

    private final List<String> loaded = new ArrayList<>();
    private Activity activity;

    @Before
    public void screen() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void anAdVideoShorterThanItsTimeLoadsTheProgrammeOnce() {
        VideoViewAdLayout ad = openingAd();
        MyVideoView video = ad.findViewById(R.id.video_ad);
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        MainLooper.idleFor(3000);
        shadowOf(video).getOnCompletionListener().onCompletion(null); // the ad's video is 3 s, its time 15 s
        assertEquals(List.of(PROGRAMME), loaded);
        MainLooper.idleFor(15000);
        assertEquals("the programme is not loaded again when the ad's time is up", List.of(PROGRAMME), loaded);
    }

    /** A player with its opening ad, a 15 s video, up: initAdData as the player's hosts call it. */
    private VideoViewAdLayout openingAd() {
        VideoViewLayout player = new VideoViewLayout(activity);
        activity.setContentView(player);
        player.setVideoLayoutBaseData(null, 16, 9, 360).setOnVideoLayoutListener(new Listener());
        AdBean bean = new AdBean();
        bean.setType("video");
        bean.setMaterial("http://static.example/video/ad.mp4");
        bean.setTime(15);
        bean.setLink("");
        bean.setIs_over("1");
        AdBaseBean ads = new AdBaseBean();
        ads.setStart_bean(new ArrayList<>(List.of(bean)));
        player.initAdData(ads, PROGRAMME);
        return (VideoViewAdLayout) player.findViewWithTag("ADLAYOUT");
    }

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
