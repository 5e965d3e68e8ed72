/*
 * Opens every activity that the manifest declares with a fully written hz24 name, one at a time.
 * Each screen gets the extras listed for it in a table, runs briefly, and is then paused, stopped
 * and destroyed. The main menu screen is opened first and stays beneath all the others, and a
 * home-column preference is stored before anything opens. Any throwable raised while opening or
 * closing a screen is reduced to its innermost cause and the first frame in com.zenbefen code, and
 * all of these are collected. The test fails once at the end, listing every failure, so one broken
 * screen does not hide the rest.
 */
package com.zenbefen.android.hz24.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;

import com.zenbefen.android.CallsAnswered;
import com.zenbefen.android.MainLooper;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Every hz24 screen of the manifest opens, runs its first half second and closes without an exception. */
@RunWith(RobolectricTestRunner.class)
public class OpenScreensTest {
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    /**
     * This prefix begins every class name matched in the manifest. Table keys are written relative
     * to it.
     */
    private static final String PKG = "com.zenbefen.android.hz24.";

    /**
     * The extras that the callers give the screens that need them: "key=value" is a string, "key=L:1" a long,
     * "key=I:1" an int, "key=Z:true" a boolean, "key=some.Class{json}" a Serializable of that class.
     */
    private static final String[][] EXTRAS = {
            // web, pictures and places
            {"activity.BannerWebView", "url=http://www.portal.example/m/news.html", "titleString=新闻"},
            {"activity.ZoomingActivity", "myhelp_bigpic_url=http://static.example/img/480x270/help.png"},
            {"activity.live.PictureBrowserActivity", "image_urls=[{\"fileUrl\":\"http://static.example/img/480x270/a.png\",\"type\":0}]", "image_index=I:0"},
            {"bus.activity.LocationSelectActivity", "flag=I:1", "mLatitude=30.249861", "mLongitude=120.209946"},
            // sign-in and services
            {"activity.VcodeGetActivity", "phone=13800000000", "title=验证手机号", "isFromOrder=Z:false"},
            {"activity.EvaSubmitActivity", "affairName=户籍办理", "affairs_id=L:1", "order_id=L:1"},
            {"activity.helpanddo.DepartementChooseActivity", "departmentName="},
            {"activity.civiccenter.ServiceDetailActivity", "id=L:1", "unit=市民中心", "item=户籍办理", "time=2025-12-01 09:00",
                    "matterTypeId=1", "third={\"username\":\"张三\",\"phoneNum\":\"13800000000\"}"},
            // home columns, live and TV
            {"activity.GoLiveActivity", "id=I:1", "name=直播"},
            {"activity.home.RongzjActivity", "data=" + PKG + "net.data.RongColumnsResult$ColumnsBean{\"id\":1,\"type\":1,\"name\":\"融媒\"}"},
            {"activity.home.NewTvPlayActivity", "channelVo=" + PKG + "data.ChannelInfoVo{\"id\":\"1\",\"name\":\"新闻综合\",\"type\":0}"},
            {"activity.home.NewTelecastPlayActivity", "channelVo=" + PKG + "data.ChannelInfoVo{\"id\":\"2\",\"name\":\"交通之声\",\"type\":1}"},
    };

    @Test
    public void everyHz24ScreenOpensWithItsCallersExtras() throws Exception {
        // the column sort is opened from the home tab only after it has stored its columns
        RuntimeEnvironment.getApplication().getSharedPreferences("PrefsFile", 0).edit()
                .putString("PREFS_KEY_HOME_COLUMN", "[{\"id\":1,\"name\":\"精选\",\"type\":1}]").commit();
        // Keys are full class names. Each row keeps its own class name at index 0, and open skips
        // that slot by starting at index 1.
        Map<String, String[]> extras = new HashMap<>();
        for (String[] row : EXTRAS) {
            extras.put(PKG + row[0], row);
        }
        // The manifest path is relative, so the test must run with the module directory as the
        // working directory.
        String manifest = new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")), "UTF-8");
        // Captures the android:name of each activity tag whose name is written in full with the
        // prefix. Relative names starting with a dot, and names in other packages, do not match.
        // The [^>]* keeps each match inside one tag.
        Matcher m = Pattern.compile("<activity[^>]*android:name=\"(" + Pattern.quote(PKG) + "[^\"]+)\"").matcher(manifest);
        List<String> failures = new ArrayList<>();
        // the other screens are opened from the main screen, which stays beneath them (some read its location)
        ActivityController<? extends Activity> main = open(PKG + "activity.MenuActivityNew", new String[1]);
        while (m.find()) {
            String name = m.group(1);
            if (name.equals(PKG + "activity.MenuActivity") || name.equals(PKG + "activity.MenuActivityNew")) {
                continue; // MenuActivity is the older copy of MenuActivityNew, which nothing opens: its home pages need MenuActivityNew
            }
            try {
                // A screen with no table row gets the same empty row. Each screen is closed before
                // the next one opens, so only the main screen stays beneath it.
                open(name, extras.getOrDefault(name, new String[1])).pause().stop().destroy();
            } catch (Throwable t) {
                // Following getCause to its end makes the report name the innermost exception
                // rather than a wrapper around it.
                Throwable root = t;
                while (root.getCause() != null) {
                    root = root.getCause();
                }
                StackTraceElement at = null;
                // Only the first frame in app code is kept; the at == null test stops later frames
                // from replacing it. If no frame comes from com.zenbefen, at stays null and the
                // report shows null.
                for (StackTraceElement e : root.getStackTrace()) {
                    if (at == null && e.getClassName().startsWith("com.zenbefen")) {
                        at = e;
                    }
                }
                failures.add(name + ": " + root + " at " + at);
            }
        }
        // The main screen is closed after all the others and before the assertion, so it is torn
        // down even when the test fails.
        main.pause().stop().destroy();
        // Comparing against an empty string puts every collected failure, one per line, into the
        // assertion message.
        assertEquals("", String.join("\n", failures));
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<? extends Activity> open(String name, String[] row) throws Exception {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
        for (int i = 1; i < row.length; i++) {
            // The split happens at the first '=', so a value may itself contain '='. For example,
            // "image_index=I:0" gives the key image_index and the value I:0.
            String key = row[i].substring(0, row[i].indexOf('=')), value = row[i].substring(key.length() + 1);
            if (value.startsWith("L:")) {
                intent.putExtra(key, Long.parseLong(value.substring(2)));
            } else if (value.startsWith("I:")) {
                intent.putExtra(key, Integer.parseInt(value.substring(2)));
            } else if (value.startsWith("Z:")) {
                intent.putExtra(key, Boolean.parseBoolean(value.substring(2)));
            } else if (value.matches("[\\w.$]+\\{.*")) {
                String cls = value.substring(0, value.indexOf('{'));
                // Gson builds the object from the text after the class name. If that class is not
                // Serializable, the cast throws, and the caller records it as that screen's
                // failure.
                intent.putExtra(key, (Serializable) new Gson().fromJson(value.substring(cls.length()), Class.forName(cls)));
            } else {
                intent.putExtra(key, value);
            }
        }
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity((Class<? extends Activity>) Class.forName(name), intent).setup();
        // Five rounds alternate a real sleep with main-looper time, 500 ms of each in all. This
        // lets work posted from other threads be run on the main looper before the controller is
        // returned.
        for (int i = 0; i < 5; i++) {
            Thread.sleep(100); // the stand-in server answers on background threads
            MainLooper.idleFor(100);
        }
        return controller;
    }
}
