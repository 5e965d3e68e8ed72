package com.zenbefen.android.factory;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.zenbefen.android.factory.base.ModuleActivity;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.InitUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Opens every module entry of the configuration through the router, as a link of the program
 * does, and starts the screen it opens (create, start, resume). All modules run; the failures
 * come out together, each with its module, activity and the exception's first app frame.
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleScreensStartTest {

    /**
     * Modules whose screen class is not in the build (left out by the compiler excludes, see
     * /work/tools/excluded.txt): the router finds no class, so nothing opens. Once the class
     * compiles, the module is started like the others. Every configured module's screen is in
     * the build now.
     */
    private static final List<String> NOT_IN_BUILD = Arrays.asList();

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
            Go2Util.goTo(host, Go2Util.join(sign, "", null), "", name, null);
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
            ActivityController<? extends Activity> controller = null;
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(
                        intent.getComponent().getClassName());
                controller = Robolectric.buildActivity(cls, intent).create().start().resume().visible();
                // a second (of the clock and real time) for its delayed work and first requests
                // to run (these fail fast: no server here)
                for (int i = 0; i < 10; i++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    Thread.sleep(100);
                }
                shadowOf(Looper.getMainLooper()).idle();
                if (controller.get().isFinishing() && controller.get() instanceof ModuleActivity) {
                    failures.add(sign + " (" + ui + ") " + screen + ": could not show the fragment");
                } else {
                    if (controller.get().isFinishing()) {
                        // no crash: the screen leaves by itself (e.g. on a request error, no server here)
                        System.out.println("module " + sign + ": " + screen + " left by itself");
                    }
                    started++;
                }
            } catch (Throwable e) {
                failures.add(sign + " (" + ui + ") " + screen + ": " + describe(e));
            } finally {
                if (controller != null) {
                    try {
                        controller.pause().stop().destroy();
                    } catch (Throwable ignored) {
                        // only the start is checked
                    }
                }
                // what this screen left queued runs now, not in the next module's start
                for (int i = 0; i < 10; i++) {
                    try {
                        shadowOf(Looper.getMainLooper()).idle();
                        break;
                    } catch (Throwable ignored) {
                        // reported above when it came from the start
                    }
                }
            }
        }
        System.out.println("module screens started: " + started);
        for (String failure : failures) {
            System.out.println("MODULE FAILED: " + failure);
        }
        assertTrue(failures.size() + " module screens fail:\n" + String.join("\n", failures), failures.isEmpty());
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
