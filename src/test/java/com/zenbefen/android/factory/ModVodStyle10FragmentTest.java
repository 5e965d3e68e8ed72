/*
 * Tests the vod module as opened at "vod". It covers channels with their paged columns, a column's
 * programme screen and player, the login that a comment asks for, and search. Expected texts come
 * from the JSON records: column picks a channel's nth column by fid, programmes orders a column's
 * programmes newest first, and video joins a programme's URL parts for comparison with the player.
 * Screen values in Variable are captured when each test instance is built and restored after each
 * test, because one test overwrites them through ScreenUtil.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenbefen.android.CallsAnswered;
import com.zenbefen.android.factory.modvodstyle10.R;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.util.ScreenUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** The programmes on demand (vod) as the router opens them: channels, their columns and more, search, a column's programmes and their player. */
@RunWith(RobolectricTestRunner.class)
public class ModVodStyle10FragmentTest {
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    /**
     * Returns the first visible child of vod_column_layout, cast to ListViewLayout, or null when
     * no child is visible.
     */
    private static ListViewLayout shownList(Activity vod) {
        ViewGroup columns = vod.findViewById(R.id.vod_column_layout);
        for (int i = 0; i < columns.getChildCount(); i++) {
            if (columns.getChildAt(i).getVisibility() == View.VISIBLE) {
                return (ListViewLayout) columns.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * n counts only records whose fid matches, and n++ == index compares before incrementing. With
     * fid "1" and index 1, the first channel-1 column is skipped and the second is returned. An
     * AssertionError is thrown when the channel has too few columns.
     */
    private static JsonObject column(String fid, int index) throws Exception {
        JsonArray columns = ModuleRun.records("factory2/vod_columns");
        for (int i = 0, n = 0; i < columns.size(); i++) {
            if (fid.equals(columns.get(i).getAsJsonObject().get("fid").getAsString()) && n++ == index) {
                return columns.get(i).getAsJsonObject();
            }
        }
        throw new AssertionError("no column " + index + " of channel " + fid);
    }

    @Test
    public void channelsAndTheirColumnsWithMore() throws Exception {
        JsonArray channels = ModuleRun.records("factory2/vod_channels");
        Activity vod = ModuleRun.open("vod", null);
        String news = column("1", 0).get("name").getAsString();
        assertTrue("the channels and the first one's columns", ModuleRun.waitFor(() -> ModuleRun.shows(vod, news)
                && ModuleRun.shows(vod, channels.get(2).getAsJsonObject().get("name").getAsString())));
        ListViewLayout list = shownList(vod);
        // The first page must hold exactly DEFAULT_COUNT columns.
        assertEquals(Variable.DEFAULT_COUNT, list.getAdapter().getSize());
        ModuleRun.idle(20); // the first page's answers are all in
        list.getListView().startLoadMore(); // scrolled to its end
        // Counts every column record with fid "1"; after the load-more, the list must hold all of
        // them.
        int all = 0;
        for (int i = 0; i < ModuleRun.records("factory2/vod_columns").size(); i++) {
            all += "1".equals(ModuleRun.records("factory2/vod_columns").get(i).getAsJsonObject().get("fid").getAsString()) ? 1 : 0;
        }
        // all changes inside the loop, so a final copy is taken for the lambda.
        int expected = all;
        assertTrue("more columns", ModuleRun.waitFor(() -> list.getAdapter().getSize() == expected));

        // The channel at index 1 is expected to list the columns whose fid is "2".
        ModuleRun.click(ModuleRun.find(vod.getWindow().getDecorView(), channels.get(1).getAsJsonObject().get("name").getAsString()));
        String canal = column("2", 0).get("name").getAsString();
        assertTrue("the second channel's columns", ModuleRun.waitFor(() -> ModuleRun.shows(vod, canal)));
    }

    /** The list row (the adapter's view) that holds the view. */
    private static View row(View view) {
        // Climbs parents until the parent is an AdapterView, so the view must sit inside one.
        while (!(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The column's programmes, newest first, as the stand-in lists them. */
    private static List<JsonObject> programmes(String columnId) throws Exception {
        List<JsonObject> programmes = new ArrayList<>();
        for (JsonElement programme : ModuleRun.records("factory2/vod_programmes")) {
            if (columnId.equals(programme.getAsJsonObject().get("column_id").getAsString())) {
                programmes.add(programme.getAsJsonObject());
            }
        }
        // publish_time is compared as a string, so the order is lexical; reversed() puts the
        // largest string first.
        programmes.sort(Comparator.comparing((JsonObject p) -> p.get("publish_time").getAsString()).reversed());
        return programmes;
    }

    private static String video(JsonObject programme) {
        JsonObject video = programme.getAsJsonObject("video");
        // The four parts are joined with no separator; the result must equal the player's
        // getVideoUrl exactly.
        return video.get("host").getAsString() + video.get("dir").getAsString() + video.get("filepath").getAsString()
                + video.get("filename").getAsString();
    }

    /**
     * Same depth-first order as a view search: the view itself, then each child's subtree,
     * returning the first VideoPlayerBase found or null.
     */
    private static VideoPlayerBase player(View view) {
        if (view instanceof VideoPlayerBase) {
            return (VideoPlayerBase) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            VideoPlayerBase player = player(((ViewGroup) view).getChildAt(i));
            if (player != null) {
                return player;
            }
        }
        return null;
    }

    /**
     * Field initializers run for each test instance, before its test, so these hold the values
     * from before the test.
     */
    private final int[] screen = {Variable.WIDTH, Variable.HEIGHT, Variable.BARHEIGHT};
    private final float density = Variable.DESITY;

    @After
    public void screenValuesAsBefore() {
        Variable.WIDTH = screen[0];
        Variable.HEIGHT = screen[1];
        Variable.BARHEIGHT = screen[2];
        Variable.DESITY = density;
    }

    @Test
    public void aColumnOpensItsProgrammesAndARowPlaysInThePlayer() throws Exception {
        Activity vod = ModuleRun.open("vod", null);
        ScreenUtil.initScreenProperties(vod); // the factory's screen values, as the app's start sets them
        JsonObject column = column("1", 1);
        String name = column.get("name").getAsString();
        assertTrue(ModuleRun.waitFor(() -> ModuleRun.shows(vod, name)));
        ModuleRun.click(row(ModuleRun.find(vod.getWindow().getDecorView(), name)));
        ModuleRun.idle(2);
        Activity detail = ModuleRun.next(vod);
        List<JsonObject> programmes = programmes(column.get("id").getAsString());
        // Index 1 is chosen so that tapping it changes the video from the newest programme, which
        // plays first.
        String second = programmes.get(1).get("title").getAsString();
        assertTrue("the column's programmes", ModuleRun.waitFor(() -> ModuleRun.shows(detail, column.get("brief").getAsString())
                && ModuleRun.shows(detail, second)));
        VideoPlayerBase player = player(detail.getWindow().getDecorView());
        // on mobile data the player asks first; the user goes on
        ModuleRun.click(player.findViewById(com.zenbefen.android.factory.compplayerbase.R.id.video_resume_play));
        assertTrue("the newest programme plays", ModuleRun.waitFor(() -> video(programmes.get(0)).equals(player.getVideoUrl())));

        ModuleRun.tap(detail, () -> row(ModuleRun.find(detail.getWindow().getDecorView(), second)));
        assertEquals("节目单 has the room under the tabs", detail.findViewById(R.id.pager_layout).getHeight(),
                detail.findViewById(R.id.viewpager).getHeight());
        assertTrue("the tapped programme plays", ModuleRun.waitFor(() -> video(programmes.get(1)).equals(player.getVideoUrl())));
    }

    @Test
    public void aCommentAskedForWhenLoggedOutOpensItsEditorOnceLoggedIn() throws Exception {
        Activity vod = ModuleRun.open("vod", null);
        JsonObject column = column("1", 1);
        String name = column.get("name").getAsString();
        assertTrue(ModuleRun.waitFor(() -> ModuleRun.shows(vod, name)));
        Thread.sleep(600); // a finger's pause: the row takes no click within 500 ms of the last (OnClickEffectiveListener)
        ModuleRun.tap(vod, () -> row(ModuleRun.find(vod.getWindow().getDecorView(), name)));
        Activity detail = ModuleRun.next(vod);
        String first = programmes(column.get("id").getAsString()).get(0).get("title").getAsString();
        assertTrue(ModuleRun.waitFor(() -> ModuleRun.shows(detail, first)));
        View chat = detail.findViewById(R.id.comment_create_layout);
        View pager = chat;
        // Climbs from the chat button to its enclosing ViewPager.
        while (!(pager instanceof ViewPager)) {
            pager = (View) pager.getParent();
        }
        ((ViewPager) pager).setCurrentItem(1, false); // 聊天室 (节目单's neighbour) in view, as a swipe leaves it
        ModuleRun.idle(6);
        ModuleRun.tap(detail, () -> chat);
        ModuleRun.idle(6); // the login opens after the toast
        Activity login = ModuleRun.next(detail);
        // The finally block clears the token and name the login set, even when an assertion fails,
        // since this class has no sign-out hook.
        try {
            assertTrue(ModuleRun.logInAt(login, ModuleRun.record("core/users", 0)));
            Activity editor = ModuleRun.next(login);
            // A null editor maps to a null class, so the assertion fails with a message instead of
            // throwing.
            assertEquals(CommentCreateActivity.class, editor == null ? null : editor.getClass());
        } finally {
            Variable.SETTING_USER_TOKEN = "";
            Variable.SETTING_USER_NAME = "";
        }
    }

    @Test
    public void searchFindsAColumnAndOpensIt() throws Exception {
        Activity vod = ModuleRun.open("vod", null);
        String news = column("1", 0).get("name").getAsString();
        assertTrue(ModuleRun.waitFor(() -> ModuleRun.shows(vod, news)));
        EditText search = vod.findViewById(R.id.vod10_search_et);
        // A text that matches no column is expected to bring the 无数据 toast.
        search.setText("没有这样的节目");
        assertTrue("no match", ModuleRun.waitFor(() -> "无数据".equals(ShadowToast.getTextOfLatestToast())));

        // The search uses the column's name field, but the result is looked up by its title field.
        JsonObject column = column("3", 0);
        search.setText(column.get("name").getAsString());
        ViewGroup results = vod.findViewById(R.id.vod10_search_content_ll);
        assertTrue("the column found", ModuleRun.waitFor(() -> ModuleRun.find(results, column.get("title").getAsString()) != null));
        View found = ModuleRun.find(results, column.get("title").getAsString());
        // Climbs to the RecyclerView's direct child, the result item, and clicks that item.
        while (!(found.getParent() instanceof RecyclerView)) {
            found = (View) found.getParent();
        }
        ModuleRun.click(found);
        ModuleRun.idle(2);
        Activity detail = ModuleRun.next(vod);
        String first = programmes(column.get("id").getAsString()).get(0).get("title").getAsString();
        assertTrue("its programmes", ModuleRun.waitFor(() -> ModuleRun.shows(detail, first)));
    }
}
