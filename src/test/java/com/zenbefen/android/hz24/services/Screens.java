package com.zenbefen.android.hz24.services;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import com.zenbefen.android.MainLooper;
import org.robolectric.Robolectric;

import java.nio.file.Files;
import java.nio.file.Paths;

/** What the services jobs' tests share: the main looper run in real time, screens followed and searched as a user sees them. */
final class Screens {
    private Screens() {
    }

    /** Runs the main looper for n tenths of a second while the network threads answer. */
    static void idle(int tenths) throws InterruptedException {
        for (int i = 0; i < tenths; i++) {
            Thread.sleep(100);
            MainLooper.idleFor(100);
        }
    }

    /** The next activity that the screen starts (not the permission request), waiting up to 10 s. */
    static Intent next(Activity from) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Intent started = shadowOf(from).getNextStartedActivity();
            if (started != null && started.getComponent() != null) {
                return started;
            }
            idle(1);
        }
        throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) throws Exception {
        assertNotNull(intent);
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Waits up to 10 s until the screen shows the text (in a view, a list row or a pager page). */
    static boolean waitFor(Activity activity, String text) throws InterruptedException {
        return waitFor(activity, android.R.id.content, text);
    }

    /** Waits up to 10 s until the view of the id shows the text. */
    static boolean waitFor(Activity activity, int id, String text) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            View root = activity.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            if (shows(activity.findViewById(id), text)) {
                return true;
            }
            idle(1);
        }
        return false;
    }

    /** Taps the row of a RecyclerView (laid out on the 1080x1920 screen first). */
    static void tapRow(Activity activity, androidx.recyclerview.widget.RecyclerView list, int position) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Taps the view that shows the text, or the first of its parents that takes a tap. */
    static void tapText(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The last SMS code that the stand-in sent to the mobile (it logs each to the file of "standin.log"). */
    static String smsCode(String mobile) throws Exception {
        String code = null;
        for (String line : Files.readAllLines(Paths.get(System.getProperty("standin.log")), java.nio.charset.StandardCharsets.UTF_8)) {
            if (line.contains("SMS code for " + mobile + ": ")) {
                code = line.substring(line.lastIndexOf(' ') + 1).trim();
            }
        }
        return code;
    }

    static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (shows(list.getAdapter().getView(i, null, list), text)) {
                    return true;
                }
            }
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

    /** The records of one of the stand-in's data files, as the tests read their expected values. */
    static JsonArray records(String file) throws Exception {
        return JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data/services/" + file + ".json")),
                "UTF-8")).getAsJsonArray();
    }
}
