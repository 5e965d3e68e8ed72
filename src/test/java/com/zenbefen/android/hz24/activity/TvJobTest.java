package com.zenbefen.android.hz24.activity;

import static com.zenbefen.android.hz24.activity.LiveScreens.await;
import static com.zenbefen.android.hz24.activity.LiveScreens.next;
import static com.zenbefen.android.hz24.activity.LiveScreens.shows;
import static com.zenbefen.android.hz24.activity.LiveScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.TextureView;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.VideoView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenbefen.android.CallsAnswered;
import com.zenbefen.android.Finger;
import com.zenbefen.android.MainLooper;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.fragment.home.Home4_TVFragment;
import com.zenbefen.android.hz24.activity.fragment.home.ProjectDetail1;
import com.zenbefen.android.hz24.activity.fragment.home.ProjectVideo;
import com.zenbefen.android.hz24.livefloat.LiveFloatView;
import com.zenbefen.android.hz24.livefloat.LiveFloatingService;
import com.zenbefen.android.hz24.view.CustomJzvd.MyJzvdStd;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import cn.jzvd.Jzvd;

/** TV: the 电视台 page's channels and their day, the radio playing on into the float, the programme columns, a programme's video link. */
@RunWith(RobolectricTestRunner.class)
public class TvJobTest {
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    /**
     * MenuActivityNew keeps the activity and the isFloatPlay flag in static fields; resetting them
     * after each test, pass or fail, keeps a later test in the same process from finding this
     * test's menu or a float marked as playing.
     */
    @After
    public void menuGone() {
        MenuActivityNew.mMenuActivity = null;
        MenuActivityNew.isFloatPlay = false;
    }

    @Test
    public void channelsPlayIntoTheFloatAndProgrammesOpen() throws Exception {
        // first returns the first channel whose type is "0" for the TV list and "1" for the radio
        // list.
        JsonObject tv = first("channels", "type", "0");
        JsonObject radio = first("channels", "type", "1");
        MenuActivityNew menu = Robolectric.buildActivity(MenuActivityNew.class).setup().get();
        ViewPager pager = menu.findViewById(R.id.viewpager);
        // The TV page's index is the number of home columns before the first one of type 4: column
        // types 1, 2, 4 give page 2. If no column has type 4, page ends up as the column count,
        // and the await below never succeeds.
        int page = 0;
        for (JsonElement e : NewsScreens.records("launcher/home_columns.json")) {
            if (e.getAsJsonObject().get("type").getAsInt() != 4) {
                page++;
            } else {
                break;
            }
        }
        // The count is copied into a final local so the lambda can read it.
        int tvPage = page;
        // The test polls until the adapter holds the TV page and the TV fragment has a view, since
        // reading either one earlier could find null.
        await("the TV page", () -> pager.getAdapter() != null && pager.getAdapter().getCount() > tvPage
                && menu.mDynamicFragment.home4_tvFragment != null && menu.mDynamicFragment.home4_tvFragment.getView() != null);
        pager.setCurrentItem(tvPage);
        Home4_TVFragment fragment = menu.mDynamicFragment.home4_tvFragment;
        MyJzvdStd player = fragment.getView().findViewById(R.id.live_view);
        ListView day = fragment.getView().findViewById(R.id.tv_show_list);

        // 看电视: the TV channels, the first one's day, its live stream in the player
        await("the TV channels and the first one's day", () -> shows(menu, tv.get("name").getAsString())
                && day.getAdapter() != null && day.getAdapter().getCount() == tv.getAsJsonArray("list").size());
        // The player must be loaded with the first TV channel's live_url, and the day list must
        // have one row per entry of that channel's "list" array.
        assertEquals(tv.get("live_url").getAsString(), player.jzDataSource.getCurrentUrl().toString());

        // 听广播: the radio channels; play starts the first one's live stream, as the device plays it
        fragment.getView().findViewById(R.id.tv_listen).performClick();
        // After the 听广播 tab is clicked, the player must switch to the first radio channel's
        // live_url.
        await("the radio channels", () -> shows(menu, radio.get("name").getAsString()));
        String stream = radio.get("live_url").getAsString();
        assertEquals(stream, player.jzDataSource.getCurrentUrl().toString());
        // MediaInfo(600000, 0) describes a stream of 600000 ms that prepares with no delay, and
        // rendering start is scheduled 1 ms in. Registering it for the stream's data source lets
        // the shadow player prepare this URL.
        ShadowMediaPlayer.MediaInfo media = new ShadowMediaPlayer.MediaInfo(600000, 0);
        media.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), media);
        // No real surface exists under Robolectric, so after the start click the texture listener
        // is called by hand with a 320 by 180 surface, which lets the player open and reach
        // STATE_PLAYING.
        player.startButton.performClick();
        ((TextureView.SurfaceTextureListener) player.mediaInterface).onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        await("the radio plays", () -> player.state == Jzvd.STATE_PLAYING);

        // leaving the page while it plays: without the overlay permission the code asks for it
        ShadowSettings.setCanDrawOverlays(false);
        // With overlays denied, leaving the TV page while the radio plays must end in the
        // permission toast.
        pager.setCurrentItem(0);
        await("the permission is asked for", () -> "当前无权限，请授权".equals(ShadowToast.getTextOfLatestToast()));
        // granted in the settings, the float plays on the radio's stream
        ShadowSettings.setCanDrawOverlays(true);
        // Calling onActivityResult with codes 0 and no data acts as the return from the settings
        // screen; with overlays now allowed, the fragment must start the float service with the
        // stream as liveUrl.
        fragment.onActivityResult(0, 0, null);
        // Robolectric only records a started service, so the test builds LiveFloatingService from
        // that intent and delivers a start command with startId 1.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(stream, started.getStringExtra("liveUrl"));
        ServiceController<LiveFloatingService> floating = Robolectric.buildService(LiveFloatingService.class, started).create().startCommand(0, 1);
        WindowManager windows = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // The float counts as shown when the window manager's shadow holds a LiveFloatView among
        // its added views.
        assertTrue("the float is shown", ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews().stream().anyMatch(v -> v instanceof LiveFloatView));
        assertTrue("the float plays", LiveFloatingService.isPlaying());
        // back on the TV page the float is paused; the page left again, the float plays on
        LiveFloatingService.pause();
        assertFalse("the float is paused", LiveFloatingService.isPlaying());
        LiveFloatView view = (LiveFloatView) ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews().stream().filter(v -> v instanceof LiveFloatView).findFirst().get();
        VideoView floatStream = view.findViewById(R.id.live_view);
        // the float's stream ends loading after the float was paused: it stays paused
        shadowOf(floatStream).getOnPreparedListener().onPrepared(null);
        // The float's onPrepared is called by hand after the pause, and neither the service nor
        // the VideoView may start playing because of it.
        assertFalse("the float paused while its stream loads stays paused", LiveFloatingService.isPlaying() || floatStream.isPlaying());
        // A second start command, startId 2, acts as leaving the page again and must resume the
        // float.
        floating.startCommand(0, 2);
        assertTrue("the float plays again", LiveFloatingService.isPlaying());
        // the stream buffers and the user pauses the float: the end of buffering leaves it paused
        MediaPlayer.OnInfoListener buffering = ReflectionHelpers.getField(floatStream, "mOnInfoListener");
        buffering.onInfo(null, MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
        Finger.tap(view, () -> view.findViewById(R.id.iv_play));
        MainLooper.idleFor(0);
        buffering.onInfo(null, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
        assertFalse("the float paused while buffering stays paused", LiveFloatingService.isPlaying() || floatStream.isPlaying());
        // Once stopped and destroyed, the service must leave no receiver registered for the
        // video-play broadcast action.
        LiveFloatingService.stop();
        floating.destroy();
        assertFalse("the stopped float listens no more", shadowOf(RuntimeEnvironment.getApplication())
                .hasReceiverForIntent(new Intent("com.com.hoge.android.hz24.videoPlay")));
        // The static service field is cleared so later code cannot reach the destroyed service.
        LiveFloatingService.service = null;

        // 栏目: the columns and the first one's programmes; a programme opens its episodes
        pager.setCurrentItem(tvPage);
        JsonObject column = NewsScreens.records("tv/broadcast_columns.json").get(0).getAsJsonObject();
        JsonObject programme = first("broadcast_programs", "column_id", column.get("column_id").getAsString());
        fragment.getView().findViewById(R.id.tv_project).performClick();
        await("the columns and programmes", () -> shows(menu, column.get("name").getAsString())
                && shows(menu, programme.get("name").getAsString()));
        tap(menu, programme.get("name").getAsString());
        ProjectDetail1 detail = next(menu, ProjectDetail1.class);
        // The newest episode is the program_videos record with the programme's channel_id and the
        // greatest time_format, compared as plain strings. If none matches, episode stays null and
        // the next line throws.
        JsonObject episode = null;
        for (JsonElement e : NewsScreens.records("tv/program_videos.json")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("channel_id").getAsString().equals(programme.get("channel_id").getAsString())
                    && (episode == null || o.get("time_format").getAsString().compareTo(episode.get("time_format").getAsString()) > 0)) {
                episode = o;
            }
        }
        String newest = episode.get("name").getAsString();
        await("the programme's newest episode", () -> shows(detail, programme.get("intro").getAsString()) && shows(detail, newest));

        // a link to a programme's video (type 3) opens its player on the video
        MenuActivityNew link = Robolectric.buildActivity(MenuActivityNew.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("ihangzhou://open?type=3&objectid=" + episode.get("id").getAsString()))).setup().get();
        // A second menu is built with an ACTION_VIEW intent on the app's scheme, type 3 and the
        // episode's id as objectid; it must open ProjectVideo showing the episode's name and with
        // its videourl as the video path.
        ProjectVideo video = next(link, ProjectVideo.class);
        await("the video's title", () -> shows(video, newest));
        assertEquals(episode.get("videourl").getAsString(), shadowOf((VideoView) video.findViewById(R.id.live_view)).getVideoPath());

        // The shared LiveScreens checks on pausing during buffering and reloading a failing stream
        // run on this video screen too.
        LiveScreens.keepsAPauseMadeWhileBuffering(video);
        LiveScreens.reloadsAFailingStreamOnce(video.findViewById(R.id.live_view));
    }

    /**
     * Scans tv/<collection>.json and returns the first record whose field, read as a string,
     * equals value. If none does, it throws an AssertionError naming the collection, field and
     * value; a record without the field throws on the null get.
     */
    private static JsonObject first(String collection, String field, String value) throws Exception {
        for (JsonElement e : NewsScreens.records("tv/" + collection + ".json")) {
            if (e.getAsJsonObject().get(field).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no " + collection + " with " + field + " " + value);
    }
}
