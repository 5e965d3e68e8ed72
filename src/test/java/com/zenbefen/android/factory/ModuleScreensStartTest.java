package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.zenbefen.android.CallsAnswered;
import com.zenbefen.android.MainLooper;
import com.zenbefen.android.factory.base.ModuleActivity;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.InitUtil;
import com.zenbefen.android.factory.videocache.DataChanger;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Opens every module entry of the configuration through the router, as a link of the program
 * does, and every factory activity of the manifest with the extras its callers give, and starts
 * each screen (create, start, resume). All run; the failures come out together, each with its
 * screen and the exception's first app frame.
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleScreensStartTest {
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    /**
     * Modules whose screen class is not in the build (left out by pom.xml's compiler excludes):
     * the router finds no class, so nothing opens. Once the class compiles, the module is started
     * like the others. Every configured module's screen is in the build now.
     */
    private static final List<String> NOT_IN_BUILD = Arrays.asList();

    /**
     * The extras that a screen's callers give (key, value, ...), for the screens that need them;
     * like the router, they go both one by one and as the one bundle "extra".
     */
    private static final String[][] CALLER_EXTRAS = {
            {"ModVodStyle10ColumnActivity", "sign", "vod", "id", "1"},
            {"ModHarvestStyle10RecommendActivity", "sign", "harvest"},
            {"ImageSimpleEditActivity", "IMAGE_PATH", "photo.jpg"},
            {"AudioControllActivity", "mode", "vod", "state", "0", "outLink", ""},
            {"WebActivity", "url", "about:blank"},
            {"AboutActivity", "url", "about:blank"},
            {"VideoSimpleEditActivity", "VIDEO_PATH", "video.mp4", "THUMB_PATH", "video.jpg"},
    };

    @Test
    public void everyModuleScreenStarts() throws Exception {
        InitUtil.preInit(RuntimeEnvironment.getApplication());
        // a frame each 100 ms: a screen that lays out again every frame (the live player) stays
        // quick while the clock moves on
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(100));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        List<String> failures = new ArrayList<>();
        int started = 0;
        Iterator<String> signs = new JSONObject(ConfigureUtils.config_map.get("module")).keys();
        while (signs.hasNext()) {
            String sign = signs.next();
            Map<String, String> module = ConfigureUtils.getModuleData(sign);
            String ui = ConfigureUtils.getMultiValue(module, "ui", "");
            String name = ConfigureUtils.getMultiValue(module, "name", "");
            Bundle extras = null;
            if ("xxlive".equals(sign)) { // its links always name the channel (stubs/server/data/factory2xxlive)
                extras = new Bundle();
                extras.putString("id", "2341");
            }
            Go2Util.goTo(host, Go2Util.join(sign, "", null), "", name, extras);
            Intent intent = shadowOf(host).getNextStartedActivity();
            if (intent == null || intent.getComponent() == null) {
                if (!NOT_IN_BUILD.contains(sign)) {
                    failures.add(sign + " (" + ui + "): the router opened nothing");
                }
                continue;
            }
            String screen = intent.getComponent().getClassName();
            if (ModuleActivity.class.getName().equals(screen)) {
                screen += "[" + intent.getStringExtra(ModuleActivity.EXTRA_FRAGMENT) + "]";
            }
            System.out.println("module " + sign + ": " + screen);
            try {
                boolean finishing = open(intent);
                if (finishing && ModuleActivity.class.getName().equals(intent.getComponent().getClassName())) {
                    failures.add(sign + " (" + ui + ") " + screen + ": could not show the fragment");
                } else {
                    if (finishing) {
                        // no crash: the screen leaves by itself (e.g. on a request error, no server here)
                        System.out.println("module " + sign + ": " + screen + " left by itself");
                    }
                    started++;
                }
            } catch (Throwable e) {
                failures.add(sign + " (" + ui + ") " + screen + ": " + describe(e));
            }
        }
        System.out.println("module screens started: " + started);
        for (String failure : failures) {
            System.out.println("MODULE FAILED: " + failure);
        }
        assertTrue(failures.size() + " module screens fail:\n" + String.join("\n", failures), failures.isEmpty());
    }

    @Test
    public void everyFactoryActivityOpens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        InitUtil.preInit(app);
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(100));
        // a device's networks carry their type names, which the cache screens compare ("WIFI");
        // Robolectric's default ones have none
        for (NetworkInfo network : app.getSystemService(ConnectivityManager.class).getAllNetworkInfo()) {
            ReflectionHelpers.setField(network, "mTypeName",
                    network.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
        List<String> failures = new ArrayList<>();
        ActivityInfo[] activities = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        for (ActivityInfo info : activities) {
            if (!info.name.startsWith("com.zenbefen.android.factory.")) {
                continue;
            }
            Bundle extras = new Bundle();
            for (String[] row : CALLER_EXTRAS) {
                if (info.name.endsWith("." + row[0])) {
                    for (int i = 1; i < row.length; i += 2) {
                        extras.putString(row[i], row[i + 1]);
                    }
                }
            }
            Intent intent = new Intent().setClassName(app, info.name).putExtras(extras).putExtra("extra", extras);
            try {
                open(intent);
            } catch (Throwable e) {
                failures.add(info.name + ": " + describe(e));
            }
        }
        assertTrue(failures.size() + " factory screens fail:\n" + String.join("\n", failures), failures.isEmpty());
    }

    /** The download list, opened and closed, no longer hears of the downloads' changes. */
    @Test
    public void aClosedCacheScreenLeavesNoWatcher() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        InitUtil.preInit(app);
        int watchers = DataChanger.getInstance().countObservers();
        open(new Intent().setClassName(app, HGVideoCacheActivity.class.getName()));
        assertEquals(watchers, DataChanger.getInstance().countObservers());
    }

    /** The gift panel, once closed and its calls answered, is let go: its request helper does not keep it. */
    @Test
    public void aClosedGiftPanelIsLetGo() throws Exception {
        InitUtil.preInit(RuntimeEnvironment.getApplication());
        ActivityController<HGPresentActivity> controller = Robolectric.buildActivity(HGPresentActivity.class).setup();
        WeakReference<Activity> panel = new WeakReference<>(controller.get());
        controller.pause().stop().destroy();
        controller = null;
        for (int i = 0; i < 50 && panel.get() != null; i++) {
            MainLooper.idleFor(100);
            System.gc();
            Thread.sleep(100);
        }
        assertNull(panel.get());
    }

    /**
     * Starts the intent's screen (create, start, resume, visible), runs its first second (of the
     * clock and real time: its delayed work and first requests, which fail fast with no server
     * here), then ends it. Answers whether it was finishing; throws what its start threw.
     */
    private static boolean open(Intent intent) throws Exception {
        ActivityController<? extends Activity> controller = null;
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(
                    intent.getComponent().getClassName());
            controller = Robolectric.buildActivity(cls, intent).create().start().resume().visible();
            for (int i = 0; i < 10; i++) {
                MainLooper.idleFor(100);
                Thread.sleep(100);
            }
            MainLooper.idleFor(0);
            return controller.get().isFinishing();
        } finally {
            if (controller != null) {
                try {
                    controller.pause().stop().destroy();
                } catch (Throwable ignored) {
                    // only the start is checked
                }
            }
            // what this screen left queued runs now, not in the next screen's start
            for (int i = 0; i < 10; i++) {
                try {
                    MainLooper.idleFor(0);
                    break;
                } catch (Throwable ignored) {
                    // reported by the caller when it came from the start
                }
            }
        }
    }

    /** The exception, its root cause, and the root cause's first frame in the app's code. */
    private static String describe(Throwable e) {
        Throwable root = e;
        while (root.getCause() != null && root.getCause() != root) {
            root = root.getCause();
        }
        String frame = "";
        for (StackTraceElement el : root.getStackTrace()) {
            if (el.getClassName().startsWith("com.zenbefen.")) {
                frame = " at " + el;
                break;
            }
        }
        return (root == e ? "" : e.getClass().getSimpleName() + " <- ") + root + frame;
    }
}
