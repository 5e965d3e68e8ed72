/*
 * Opens GoLiveActivity with icon id 85 and district 西湖, and checks its list against records read
 * through LiveJobTest.live. Lives 301 and 313 must appear under the 西湖直播 heading, and live 302
 * must not. Tapping 301's title must then start LiveHZActivity with liveId 301.
 */
package com.zenbefen.android.hz24.activity;

import static com.zenbefen.android.hz24.activity.LiveScreens.await;
import static com.zenbefen.android.hz24.activity.LiveScreens.next;
import static com.zenbefen.android.hz24.activity.LiveScreens.shows;
import static com.zenbefen.android.hz24.activity.LiveScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.zenbefen.android.CallsAnswered;
import com.zenbefen.android.hz24.AppApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 融之家's live icon: the district's lives and upcoming ones, a live opening its page. */
@RunWith(RobolectricTestRunner.class)
public class GoLiveJobTest {
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    @Test
    public void theDistrictsLivesAreListedAndOpen() throws Exception {
        AppApplication.mUserInfo.setUserid("");
        String mine = LiveJobTest.live(301).get("title").getAsString();
        String upcoming = LiveJobTest.live(313).get("title").getAsString();
        String otherDistrict = LiveJobTest.live(302).get("title").getAsString();
        // as the 融之家 page starts it: the icon's id (text) and the district's name
        GoLiveActivity lives = Robolectric.buildActivity(GoLiveActivity.class,
                new Intent().putExtra("id", "85").putExtra("name", "西湖")).setup().get();
        await("the district's lives", () -> shows(lives, "西湖直播") && shows(lives, mine) && shows(lives, upcoming));
        // This is checked only after the await, so the list has loaded and an absence means the
        // live was left out, not that it is still loading.
        assertFalse(shows(lives, otherDistrict));
        tap(lives, mine);
        // The default of 0 makes a missing extra fail the equality.
        assertEquals(301L, next(lives, LiveHZActivity.class).getIntent().getLongExtra("liveId", 0));
    }
}
