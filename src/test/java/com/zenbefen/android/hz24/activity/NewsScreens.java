package com.zenbefen.android.hz24.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import com.zenbefen.android.MainLooper;
import com.zenbefen.android.hz24.R;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Files;
import java.nio.file.Paths;

/** What the news jobs' tests share: the stand-in's records, the main screen, waiting for the screen, finding and tapping a text. */
final class NewsScreens {
    private NewsScreens() {
    }

    /** The records of stubs/server/data/{path}. */
    static JsonArray records(String path) throws Exception {
        return JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data/" + path)), "UTF-8"))
                .getAsJsonArray();
    }

    /** Runs the main looper for about n tenths of a second, in real time (the network runs on real threads). */
    static void idle(int n) throws InterruptedException {
        for (int i = 0; i < n; i++) {
            Thread.sleep(100);
            MainLooper.idleFor(100);
        }
    }

    /** Lays the activity's window out on a phone's screen and gives the view that shows text, waiting up to 10 s. */
    static TextView waitFor(Activity activity, String text) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            idle(1);
            View root = activity.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            TextView found = find(root, text);
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError(activity.getClass().getSimpleName() + " does not show " + text);
    }

    /** The view under root that shows the text, or null. */
    static TextView find(View view, String text) {
        if (view == null || view.getVisibility() == View.GONE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().equals(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view of that id nearest to view: in it, or in the closest of its parents that holds one. */
    static View near(View view, int id) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            View found = v.findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the row or control that shows the view, as a finger would: the list's row, or the nearest clickable view. */
    static void tap(View view) {
        while (started() != null) {
            // what was started before this tap
        }
        View child = view;
        for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
            View parent = (View) v.getParent();
            if (v.hasOnClickListeners()) {
                v.performClick();
                return;
            }
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            if (parent instanceof RecyclerView) {
                v.performClick();
                return;
            }
            child = parent;
        }
        child.performClick();
    }

    /** The next screen that the app started (from any of its activities), or null. */
    static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the app to start a screen, skipping permission requests and the like that name no screen. */
    static Intent waitStarted() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Intent next = started();
            while (next != null && next.getComponent() == null) {
                next = started();
            }
            if (next != null) {
                return next;
            }
            idle(1);
        }
        throw new AssertionError("no screen was started");
    }

    /** A test's main screen, sent to the background after the test (it then stops taking the app's events) and forgotten. */
    static final class MainScreen extends ExternalResource {
        private ActivityController<MenuActivityNew> controller;

        /**
         * The main screen once its bottom tabs answer a tap, waiting up to 10 s: the app gives the tabs their click
         * listeners only when its colours (getColorStatus) have come back. A screen built in a warm JVM is ready
         * before that answer, so a tap at once did nothing.
         */
        MenuActivityNew open() throws InterruptedException {
            controller = Robolectric.buildActivity(MenuActivityNew.class).setup();
            MenuActivityNew menu = controller.get();
            for (int i = 0; !menu.findViewById(R.id.module_life).hasOnClickListeners(); i++) {
                if (i == 100) {
                    throw new AssertionError("the main screen's tabs take no tap (its colours did not come back)");
                }
                idle(1);
            }
            return menu;
        }

        @Override
        protected void after() {
            MenuActivityNew.mMenuActivity = null;
            if (controller != null) {
                controller.pause().stop();
            }
        }
    }
}
