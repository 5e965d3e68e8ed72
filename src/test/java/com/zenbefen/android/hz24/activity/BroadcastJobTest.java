package com.zenbefen.android.hz24.activity;

import static com.zenbefen.android.hz24.activity.LiveScreens.await;
import static com.zenbefen.android.hz24.activity.LiveScreens.next;
import static com.zenbefen.android.hz24.activity.LiveScreens.shows;
import static com.zenbefen.android.hz24.activity.LiveScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.VideoView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenbefen.android.CallsAnswered;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.data.AdvertisementVo;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Broadcast: the city service tiles open 直播台, whose tabs list the channels, programmes and columns that play. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastJobTest {
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    @After
    public void menuGone() {
        // mMenuActivity is a static, so clearing it after each test keeps this menu out of later
        // tests.
        MenuActivityNew.mMenuActivity = null;
    }

    @Test
    public void tilesOpenTheTabsWhoseProgrammesPlay() throws Exception {
        // The module extra makes the menu start on the service module, where the tiles are.
        MenuActivityNew menu = Robolectric.buildActivity(MenuActivityNew.class, new Intent(RuntimeEnvironment.getApplication(),
                MenuActivityNew.class).putExtra("module", R.id.module_service)).setup().get();

        // 听广播 opens 带你听: the radio channels, the first one's programmes, a programme's player
        JsonObject radio = record("channels", "type", "1");
        JsonObject programme = record("programmes", "channel_id", radio.get("channel_id").getAsString());
        // Type 5 is the tile that leads to the radio list. Type 4 further down leads to TV.
        tile(menu, 5);
        LiveTelecastActivity telecast = next(menu, LiveTelecastActivity.class);
        await("the radio channels' programmes", () -> shows(telecast, radio.get("name").getAsString())
                && shows(telecast, programme.get("name").getAsString()));
        tap(telecast, programme.get("name").getAsString());
        // assertPlays takes a TvPlayActivity, so passing the TelecastPlayActivity that next
        // returns means it is a subclass of TvPlayActivity. The same holds for
        // SpecialColumnPlayActivity below.
        assertPlays(next(telecast, TelecastPlayActivity.class), programme);

        // 发现: a recommended TV programme, a recommended radio programme and a column
        tap(telecast, "发现");
        // The discovery record whose list is "video" gives a programme_id, which is looked up by
        // id in programmes.json. Audio works the same way, and the tag is looked up in tags.json
        // by the discovery record's id.
        JsonObject video = record("programmes", "id", record("discovery", "list", "video").get("programme_id").getAsString());
        JsonObject audio = record("programmes", "id", record("discovery", "list", "audio").get("programme_id").getAsString());
        JsonObject tag = record("tags", "id", record("discovery", "list", "tag").get("id").getAsString());
        String tagName = record("discovery", "list", "tag").get("name").getAsString();
        await("the recommendations and columns", () -> shows(telecast, video.get("name").getAsString())
                && shows(telecast, audio.get("name").getAsString()) && shows(telecast, tagName));
        tap(telecast, video.get("name").getAsString());
        assertPlays(next(telecast, TvPlayActivity.class), video);
        tap(telecast, audio.get("name").getAsString());
        assertPlays(next(telecast, SpecialColumnPlayActivity.class), audio);
        tap(telecast, tagName);
        EntertainmentColumnActivity column = next(telecast, EntertainmentColumnActivity.class);
        // The expected show is the first entry of programmelist in the tag's first programme_list
        // group. That show is also the one tapped.
        JsonObject show = tag.getAsJsonArray("programme_list").get(0).getAsJsonObject().getAsJsonArray("programlist").get(0).getAsJsonObject();
        await("the column's programmes", () -> shows(column, tag.get("programme_name").getAsString()) && shows(column, show.get("title").getAsString()));
        tap(column, show.get("title").getAsString());
        TelecastPlayActivity fixed = next(column, TelecastPlayActivity.class);
        // The played programme is looked up from the id the column put in EXTRA_AUDIO_ID, so it is
        // not fixed in advance.
        assertPlays(fixed, record("programmes", "id", fixed.getIntent().getStringExtra("EXTRA_AUDIO_ID")));

        // 看电视 opens 随时看: the TV channels and their programmes, which play from the list's address
        JsonObject tv = record("channels", "type", "0");
        JsonObject onDemand = record("programmes", "channel_id", tv.get("channel_id").getAsString());
        tile(menu, 4);
        LiveTelecastActivity look = next(menu, LiveTelecastActivity.class);
        await("the TV channels' programmes", () -> shows(look, tv.get("name").getAsString()) && shows(look, onDemand.get("name").getAsString()));
        tap(look, onDemand.get("name").getAsString());
        assertPlays(next(look, TvPlayActivity.class), onDemand);

        // a programme taken off the air: the server's word, and nothing plays
        TvPlayActivity gone = Robolectric.buildActivity(TvPlayActivity.class, new Intent().putExtra("EXTRA_VIDEO_ID", "999")).setup().get();
        await("the server's word", () -> "节目不存在或已下线".equals(ShadowToast.getTextOfLatestToast()));
        // getVideoPath is still null, which means setVideoPath was never called on the view.
        assertEquals(null, shadowOf((VideoView) gone.findViewById(R.id.live_view)).getVideoPath());
    }

    private static void assertPlays(TvPlayActivity player, JsonObject programme) throws InterruptedException {
        await("shows " + programme.get("name").getAsString(), () -> shows(player, programme.get("name").getAsString()));
        assertEquals(programme.get("url").getAsString(), shadowOf((VideoView) player.findViewById(R.id.live_view)).getVideoPath());
    }

    /**
     * Returns the first record in tv/<collection>.json whose field, read as a string, equals
     * value. Gson gives numbers in their string form, so a channel_id of 3 matches "3". If nothing
     * matches, the test fails with an AssertionError.
     */
    private static JsonObject record(String collection, String field, String value) throws Exception {
        for (JsonElement e : NewsScreens.records("tv/" + collection + ".json")) {
            if (e.getAsJsonObject().get(field).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no " + collection + " with " + field + " " + value);
    }

    /** Taps the city service tile of the type on the 问政 tab, turning the tiles' pages to the one that holds it. */
    private static void tile(MenuActivityNew menu, int type) throws Exception {
        ViewPager pages = menu.findViewById(R.id.cityservice_vp);
        // Waits until the pager has an adapter with at least one page before counting its pages.
        await("the tiles", () -> pages.getAdapter() != null && pages.getAdapter().getCount() > 0);
        for (int page = 0; page < pages.getAdapter().getCount(); page++) {
            // Turns pages without a smooth scroll. The await on a condition that is true at once
            // only lets the page settle before the search.
            pages.setCurrentItem(page, false);
            await("the page", () -> true);
            View found = tileView(pages, type);
            if (found != null) {
                found.performClick();
                return;
            }
        }
        throw new AssertionError("no tile of type " + type);
    }

    private static View tileView(View view, int type) {
        // Depth-first search. isShown leaves out grids on pages not on screen, and each shown
        // grid's items are checked for an AdvertisementVo of the type. A match returns
        // service_item_iv from a view freshly made by getView with no convert view, and the caller
        // clicks that view.
        if (view instanceof AdapterView && view.isShown()) {
            AdapterView<?> grid = (AdapterView<?>) view;
            for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
                if (grid.getAdapter().getItem(i) instanceof AdvertisementVo && ((AdvertisementVo) grid.getAdapter().getItem(i)).getType() == type) {
                    return grid.getAdapter().getView(i, null, grid).findViewById(R.id.service_item_iv);
                }
            }
        }
        // A grid with no match, or any other group, has its children searched in order, and the
        // first match wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = tileView(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
