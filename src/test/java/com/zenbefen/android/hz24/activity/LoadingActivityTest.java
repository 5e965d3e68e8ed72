/*
 * Tests the app's start path under Robolectric. It covers the launch screen handing over to the
 * main menu, whose home tab shows the first record's headline from
 * stubs/server/data/launcher/home_sections.json. It also checks that a cached splash ad whose file
 * is gone is cleared, that the privacy dialog runs its refuse, explain and agree cycle and stores
 * the agreed version, and that the factory's album sizes its grid from a 360 px screen. Waiting is
 * done by sleeping 100 ms and idling the main looper 100 ms per round, since answers come on real
 * threads. started() collects what a screen launched and builds it, skipping permission requests
 * and MenuActivityNew.
 */
package com.zenbefen.android.hz24.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.zenbefen.android.CallsAnswered;
import com.zenbefen.android.Finger;
import com.zenbefen.android.MainLooper;
import com.zenbefen.android.UserAllows;
import com.zenbefen.android.factory.images.ImageUrlsPreviewActivity;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.hz24.R;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {
    @Rule(order = 1) // inside the main screen's rule: the answers come while the screen is up, before it is stopped
    public final CallsAnswered callsAnswered = new CallsAnswered();

    /**
     * open() keeps the menu's controller, and after() pauses and stops it and clears
     * MenuActivityNew.mMenuActivity, so no main screen is carried into the next test.
     */
    @Rule
    public final NewsScreens.MainScreen main = new NewsScreens.MainScreen();

    @Test
    public void launcherOpensTheMainMenu() throws Exception {
        MenuActivityNew.mMenuActivity = null; // a cold start: no main screen is kept from an earlier test (the launcher would open none)
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        Intent next = null;
        // Each round sleeps 100 ms and idles 100 ms, so at most 100 rounds give the launcher about
        // 10 s of real time.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(100);
            MainLooper.idleFor(100);
            // Each poll takes one started intent; one without a component is skipped, and the loop
            // goes on until a screen is named.
            Intent started = shadowOf(loading).getNextStartedActivity();
            if (started != null && started.getComponent() != null) { // not the permission request
                next = started;
            }
        }
        assertNotNull(next);
        assertEquals(MenuActivityNew.class.getName(), next.getComponent().getClassName());
        // The menu is built from the launcher's own intent, so any extras the launcher set reach
        // it.
        MenuActivityNew menu = Robolectric.buildActivity(MenuActivityNew.class, next).setup().get();
        // the home tab shows the first column's content from the stand-in's records
        JsonObject head = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(
                "stubs/server/data/launcher/home_sections.json")), "UTF-8")).getAsJsonArray().get(0).getAsJsonObject();
        // The expected headline is the first toplist entry of the first section: records like
        // [{"toplist":[{"title":"T"}]}] give T.
        String title = head.getAsJsonArray("toplist").get(0).getAsJsonObject().get("title").getAsString();
        boolean shown = false;
        for (int i = 0; i < 100 && !shown; i++) {
            Thread.sleep(100);
            MainLooper.idleFor(100);
            View root = menu.getWindow().getDecorView();
            // The tree is measured and laid out at 1080×1920 each round, because a RecyclerView
            // creates its rows only on layout, and an unlaid list shows no title.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            shown = shows(root, title);
        }
        assertTrue("the home tab shows " + title, shown);
    }

    /**
     * Unlike LiveScreens.shows, this needs the whole text to be equal, and it also searches views
     * that are GONE.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void splashAdWhoseFileIsGoneIsForgotten() {
        // Mode 0 is MODE_PRIVATE; these keys hold the splash ad's description and its local file
        // path.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("PrefsFile", 0);
        // commit writes synchronously, so both values are stored before the launch screen reads
        // them in setup.
        prefs.edit().putString("loadingresult", "{\"id\":\"7\",\"fileType\":0}")
                .putString("loadingpath", "/no/such/splash.jpg").commit();
        Robolectric.buildActivity(LoadingActivity.class).setup();
        // Both keys must read as empty strings; the null default would come back only if a key
        // were removed.
        assertEquals("", prefs.getString("loadingresult", null));
        assertEquals("", prefs.getString("loadingpath", null));
    }

    @Test
    public void firstStartAsksToAgreeToThePrivacyPolicy() throws Exception {
        // open waits until the bottom tabs have click listeners, so the menu has finished starting
        // before the dialog search begins.
        MenuActivityNew menu = main.open();
        Dialog dialog = null;
        // The privacy dialog is told apart from other shown dialogs by its warn_cl panel; the
        // search polls up to 100 times.
        for (int i = 0; i < 100 && dialog == null; i++) {
            NewsScreens.idle(1);
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                if (shown.isShowing() && shown.findViewById(R.id.warn_cl) != null) {
                    dialog = shown;
                }
            }
        }
        assertNotNull("the privacy dialog is shown", dialog);
        View window = dialog.getWindow().getDecorView();
        // The first tap swaps panels, showing warn_cl1 and hiding warn_cl. The second tap restores
        // warn_cl.
        Finger.tap(window, () -> NewsScreens.find(window, "不同意"));
        NewsScreens.idle(1);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.warn_cl1).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.warn_cl).getVisibility());
        Finger.tap(window, () -> NewsScreens.find(window, "我知道了"));
        NewsScreens.idle(1);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.warn_cl).getVisibility());
        // NewsScreens.find compares trimmed whole texts, so this tap hits only the agree button
        // and not the longer refuse text that contains it.
        Finger.tap(window, () -> NewsScreens.find(window, "同意"));
        NewsScreens.idle(1);
        assertFalse("agreed, the dialog closes", dialog.isShowing());
        // The stored value must equal the menu's app version name, which ties the agreement to
        // that version.
        assertEquals(MenuActivityNew.getAppVersionName(menu), menu.getSharedPreferences("privacy_agreement", Context.MODE_PRIVATE)
                .getString("privacy_agreement_version", null));
    }

    /** After the start, the factory's album (opened through its router) sizes its cells from this screen's width; a tapped picture opens large. */
    @Test
    public void startGivesTheFactoryTheScreensWidth() throws Exception {
        Variable.WIDTH = 720; // the factory's default, as a new process has it
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        ContentValues shot = new ContentValues(); // one picture in the phone's album
        shot.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.nanoTime() + ".jpg");
        shot.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        shot.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        loading.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shot);
        UserAllows.permissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Go2Util opens the album from the loading screen. started() drops the MenuActivityNew
        // that the loading screen's timer also starts.
        Go2Util.go2ImagesSelection(loading, new Bundle());
        ActivityController<? extends Activity> album = started(loading);
        Activity buckets = album.get();
        // Tapping the first bucket opens that bucket's picture grid.
        Finger.tap(buckets.getWindow().getDecorView(), () -> ((android.widget.GridView) buckets.findViewById(
                com.zenbefen.android.factory.compwidget.R.id.gridview)).getChildAt(0));
        ActivityController<? extends Activity> cells = started(buckets);
        Activity grid = cells.get();
        View window = grid.getWindow().getDecorView(); // laid out on the 360 px screen
        window.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 360, 640);
        // On a 360 px width the grid has four columns, and each cell's image is (int)(360 × 0.24)
        // = (int)86.4 = 86 px wide.
        assertEquals(4, ((android.widget.GridView) grid.findViewById(com.zenbefen.android.factory.compwidget.R.id.gridview)).getNumColumns());
        assertEquals((int) (360 * 0.24), grid.findViewById(com.zenbefen.android.factory.compwidget.R.id.image).getWidth());
        Thread.sleep(600); // a finger's pause: the app takes no tap within 500 ms of the last
        Finger.tap(window, () -> grid.findViewById(com.zenbefen.android.factory.compwidget.R.id.image));
        ActivityController<? extends Activity> preview = started(grid);
        assertEquals("the tapped picture opens large", ImageUrlsPreviewActivity.class, preview.get().getClass());
        androidx.viewpager.widget.ViewPager pictures = (androidx.viewpager.widget.ViewPager) ((ViewGroup) preview.get().findViewById(android.R.id.content)).getChildAt(0);
        // Exactly one picture was inserted, so the pager holds one page and starts at index 0.
        assertEquals("at it, among the album's one", 1, pictures.getAdapter().getCount());
        assertEquals(0, pictures.getCurrentItem());
        // The screens are torn down from the newest to the oldest.
        preview.pause().stop().destroy();
        cells.pause().stop().destroy(); // left as a back does (the album keeps its screens in a static list)
        album.pause().stop().destroy();
    }

    /** The screen that the activity started last (not a permission request, nor the menu that the start's own timer opens), waiting up to 5 s for one. */
    private static ActivityController<? extends Activity> started(Activity from) throws InterruptedException {
        Intent next = null;
        // Each round drains every started intent and keeps the last one naming a screen other than
        // MenuActivityNew. The loop ends after the first round that keeps one, or after 50 rounds.
        for (int i = 0; i < 50 && next == null; i++) {
            Thread.sleep(100);
            MainLooper.idleFor(100);
            for (Intent started; (started = shadowOf(from).getNextStartedActivity()) != null; ) {
                next = started.getComponent() != null && !started.getComponent().getClassName().equals(MenuActivityNew.class.getName()) ? started : next;
            }
        }
        assertNotNull("a screen started", next);
        try {
            // The class is loaded by name because the started screen may live in the factory
            // library. A ClassNotFoundException is rethrown as an AssertionError so the test fails
            // at this point.
            return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
