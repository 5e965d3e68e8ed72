package com.zenbefen.android.factory;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.variable.Variable;

import com.zenbefen.android.MainLooper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowInstrumentation;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/** What the module screens' tests share: opening a screen as the router does, waiting on the stand-in, reading what shows. */
final class ModuleRun {
    private ModuleRun() {
    }

    /** Follows the router's link from a plain host activity and starts the screen it opens. */
    static Activity open(String link, android.os.Bundle extras) {
        touchMode();
        try { // the app's one LoginUtil keeps the application it was made with: each test's is another
            java.lang.reflect.Field instance = LoginUtil.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Go2Util.goTo(host, link, "", "", extras);
        return next(host);
    }

    /**
     * Puts the windows in touch mode, as a phone's are (Robolectric's are not): else a list keeps a selected row, and
     * a data change while it scrolls (the interactive live chat's poll) lays it back to that row and ends its fling,
     * and its smoothScrollToPosition then waits on every frame for a row it has already seen.
     */
    private static void touchMode() {
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
    }

    /** The screens that next started, with what drives their lifecycle. */
    private static final Map<Activity, ActivityController<? extends Activity>> started = new WeakHashMap<>();

    /** Starts the next screen that the activity opened (null when none). */
    @SuppressWarnings("unchecked")
    static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        try {
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
            started.put(screen.get(), screen);
            return screen.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The screen that next started comes to the front again, as when the screens opened over it have closed. */
    static void back(Activity to) {
        started.get(to).pause().resume();
    }

    /** What drives the screen's lifecycle as Android does (a turn of the phone, a recreation). */
    static ActivityController<? extends Activity> controller(Activity screen) {
        return started.get(screen);
    }

    /** The app reads this configuration as a downloaded one (in its config folder); gives the folder read before. */
    static String useConfig(JsonObject config) throws Exception {
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "config");
        folder.mkdirs();
        Files.write(new File(folder, ConfigureUtils.CONFIG_FILE).toPath(), config.toString().getBytes("UTF-8"));
        String before = Variable.CONFIG_PATH;
        useConfigIn(folder.getPath());
        return before;
    }

    /** The app reads its configuration from this folder again (the one useConfig gave). */
    static void useConfigIn(String folder) {
        Variable.CONFIG_PATH = folder;
        ConfigureUtils.initConfigData();
    }

    /** The screen is left, as a user's back leaves it: paused, stopped, destroyed (so its chat no longer takes the app's events). */
    static void close(Activity screen) {
        if (screen != null) {
            started.remove(screen).pause().stop().destroy();
        }
    }

    /** Logs the member in through the login screen, as the app does; true when the screen closed with the member kept. */
    static boolean logIn(JsonObject user) throws Exception {
        touchMode();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Go2Util.goLoginActivity(host, "mine");
        return logInAt(next(host), user);
    }

    /** Logs the member in on the login screen that a module opened; true when the screen closed with the member kept. */
    static boolean logInAt(Activity login, JsonObject user) throws Exception {
        click(login.findViewById(com.zenbefen.android.factory.comploginstyle1.R.id.login1_register_user_protocal_choose));
        ((EditText) login.findViewById(com.zenbefen.android.factory.comploginstyle1.R.id.login_name_et))
                .setText(user.get("member_name").getAsString());
        ((EditText) login.findViewById(com.zenbefen.android.factory.comploginstyle1.R.id.login_pwd_et))
                .setText(user.get("password").getAsString());
        click(login.findViewById(com.zenbefen.android.factory.comploginstyle1.R.id.login_btn));
        return waitFor(() -> login.isFinishing() && !Variable.SETTING_USER_TOKEN.isEmpty());
    }

    /** Runs the main looper in real time (the network runs on real threads) until the condition holds, at most 15 s. */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 150; i++) {
            if (condition.getAsBoolean()) {
                return true;
            }
            idle(1);
        }
        return condition.getAsBoolean();
    }

    static void idle(int tenths) throws InterruptedException {
        for (int i = 0; i < tenths; i++) {
            Thread.sleep(100);
            MainLooper.idleFor(100);
        }
    }

    /** Whether a visible text view of the activity's window shows the text (laid out on a phone's screen first). */
    static boolean shows(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return find(root, text) != null;
    }

    /** The visible text view that shows the text (contains it), or null. */
    static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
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

    /** The records of a stand-in data file (stubs/server/data/<path>.json). */
    static JsonArray records(String path) throws Exception {
        return JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data/" + path + ".json")),
                "UTF-8")).getAsJsonArray();
    }

    static JsonObject record(String path, int index) throws Exception {
        return records(path).get(index).getAsJsonObject();
    }

    /** A route of this area's stand-in table, by its path. */
    static JsonObject route(String path) throws Exception {
        JsonArray routes = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/routes/factory1.json")),
                "UTF-8")).getAsJsonObject().getAsJsonArray("routes");
        for (int i = 0; i < routes.size(); i++) {
            if (path.equals(routes.get(i).getAsJsonObject().get("path").getAsString())) {
                return routes.get(i).getAsJsonObject();
            }
        }
        throw new AssertionError("no route " + path);
    }

    /** Clicks the button that asks for an SMS code and reads the new code that the stand-in sent to the mobile (its log). */
    static String smsCodeAfter(View button, String mobile) throws Exception {
        int before = smsCodes(mobile).size();
        click(button);
        if (!waitFor(() -> smsCodes(mobile).size() > before)) {
            throw new AssertionError("no code sent to " + mobile);
        }
        List<String> codes = smsCodes(mobile);
        return codes.get(codes.size() - 1);
    }

    private static List<String> smsCodes(String mobile) {
        List<String> codes = new ArrayList<>();
        try {
            for (String line : Files.readAllLines(Paths.get(System.getProperty("standin.log")))) {
                if (line.contains("SMS code for " + mobile + ": ")) {
                    codes.add(line.substring(line.lastIndexOf(' ') + 1).trim());
                }
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        return codes;
    }

    /** Pauses past the app's guard against double clicks (OnClickEffectiveListener, 500 ms). */
    static void click(View view) throws InterruptedException {
        Thread.sleep(600);
        view.performClick();
    }

    /** The view that takes the tap on the view: itself or the nearest parent with a click listener (a row, a tab). */
    static View clickable(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Taps what shows the text as a finger does: on the view that takes the tap (a row, a tab). */
    static void tap(Activity activity, String text) throws InterruptedException {
        Thread.sleep(600); // a finger's pause: the app takes no click within 500 ms of the last (Util.isFastDoubleClick)
        tap(activity, () -> clickable(find(activity.getWindow().getDecorView(), text)));
    }

    /** Taps the view as a finger does, in the activity's window (Finger.tap), then lets the app answer. */
    static void tap(Activity activity, Supplier<View> view) throws InterruptedException {
        com.zenbefen.android.Finger.tap(activity.getWindow().getDecorView(), view);
        idle(1);
    }

    /** Whether each view shows a picture (its image, else its background: a placeholder's colour), no two the same. */
    static boolean toldApart(View... views) {
        java.util.Set<Integer> colours = new java.util.HashSet<>();
        for (View view : views) {
            android.graphics.drawable.Drawable picture = view instanceof android.widget.ImageView
                    && ((android.widget.ImageView) view).getDrawable() != null ? ((android.widget.ImageView) view).getDrawable() : view.getBackground();
            picture = picture == null ? null : picture.getCurrent();
            Integer colour = null;
            if (picture instanceof android.graphics.drawable.GradientDrawable
                    && ((android.graphics.drawable.GradientDrawable) picture).getColor() != null) {
                colour = ((android.graphics.drawable.GradientDrawable) picture).getColor().getDefaultColor();
            } else if (picture instanceof android.graphics.drawable.ColorDrawable) {
                colour = ((android.graphics.drawable.ColorDrawable) picture).getColor();
            }
            if (colour == null || !colours.add(colour)) {
                return false;
            }
        }
        return true;
    }

    /** The live chat row that shows the message (the chat rows of live and interactive live share their ids). */
    static View chatRow(Activity live, String message) {
        if (!shows(live, message)) {
            throw new AssertionError("the chat does not show " + message);
        }
        View row = find(live.getWindow().getDecorView(), message);
        while (row.findViewById(com.zenbefen.android.factory.modlivestyle10.R.id.item_left_zan_icon) == null) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** The praise count of the chat row that shows the message. */
    static String praises(Activity live, String message) {
        return ((TextView) chatRow(live, message).findViewById(com.zenbefen.android.factory.modlivestyle10.R.id.item_left_zan))
                .getText().toString();
    }

    /** The preview's surface comes up, as the window's does on a phone: the edit screen loads its clips, then lifts its loading cover. */
    static void previewComesUp(Activity screen) throws InterruptedException {
        org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder surface = shadowOf((android.view.SurfaceView) screen.findViewById(
                com.zenbefen.android.factory.modvideoeditpro1.R.id.surfaceview)).getFakeSurfaceHolder();
        for (android.view.SurfaceHolder.Callback preview : surface.getCallbacks()) {
            preview.surfaceCreated(surface);
        }
        if (!waitFor(() -> screen.findViewById(com.zenbefen.android.factory.modvideoeditpro1.R.id.loading_layout).getVisibility() == View.GONE)) {
            throw new AssertionError("the preview loaded");
        }
    }
}
