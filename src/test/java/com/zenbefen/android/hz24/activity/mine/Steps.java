package com.zenbefen.android.hz24.activity.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenbefen.android.MainLooper;
import com.zenbefen.android.hz24.AppApplication;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.MenuActivityNew;
import com.zenbefen.android.hz24.data.UserInfo;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the Mine jobs' tests do as the user: wait while the network answers, follow a started screen, read a screen. */
public final class Steps {
    private Steps() {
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

    /** The screen of the type that the activity started (waiting for it), built and shown as Android would. */
    static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        return Robolectric.buildActivity(type, started(from, type)).setup().get();
    }

    /** The intent with which the activity started a screen of the type (waiting for it). */
    public static Intent started(Activity from, Class<? extends Activity> type) throws Exception {
        Intent[] started = new Intent[1];
        waitFor(() -> {
            for (Intent i = shadowOf(from).getNextStartedActivity(); i != null && started[0] == null; i = shadowOf(from).getNextStartedActivity()) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                    started[0] = i;
                }
            }
            return started[0] != null;
        });
        if (started[0] == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " did not open " + type.getSimpleName());
        }
        return started[0];
    }

    /**
     * The end of the app's process after a test that opened the main screen: the main screen's static self (which
     * the launcher and the Mine screens read) goes with it, as it would on a device.
     */
    static void endProcess() {
        try {
            messagesBack(MenuActivityNew.mMenuActivity);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        MenuActivityNew.mMenuActivity = null;
    }

    /**
     * Waits until the message list that the main screen asks for on each resume of a member's screen has come back
     * (its task is gone): the answer then lands on the tab that was shown, not on a tab being opened, nor in the next test.
     */
    static void messagesBack(Activity menu) throws InterruptedException {
        if (menu == null) {
            return;
        }
        waitFor(() -> {
            try {
                Field task = MenuActivityNew.class.getDeclaredField("messageListTask");
                task.setAccessible(true);
                return task.get(menu) == null;
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
    }

    /** Whether a visible view (or a row of a visible list) shows the text. */
    static boolean shows(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }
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

    /** Taps the row of the list that shows the text (false when no row shows it). */
    static boolean tapRow(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (shows(row, text)) {
                return list.performItemClick(row, i, list.getAdapter().getItemId(i));
            }
        }
        return false;
    }

    /** Opens the Mine tab of the main screen (its tabs answer once the screen has its colours). */
    static void openMineTab(Activity menu) throws InterruptedException {
        messagesBack(menu);
        if (!waitFor(() -> {
            menu.findViewById(R.id.module_mine).performClick();
            MainLooper.idleFor(0);
            return menu.findViewById(R.id.msg_rl) != null;
        })) {
            throw new AssertionError("the Mine tab did not open");
        }
    }

    static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    /** The SMS codes that the stand-in sent to the mobile, oldest first (it logs each to the file of "standin.log"). */
    static List<String> smsCodes(String mobile) {
        List<String> codes = new ArrayList<>();
        List<String> lines;
        try {
            lines = Files.readAllLines(Paths.get(System.getProperty("standin.log")), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (String line : lines) {
            if (line.contains("SMS code for " + mobile + ": ")) {
                codes.add(line.substring(line.lastIndexOf(' ') + 1));
            }
        }
        return codes;
    }

    /** Asks for an SMS code on a screen with the picture-code dialog (the picture's code typed in); the code sent. */
    static String askSmsCode(Activity screen, int button, String mobile) throws Exception {
        int before = smsCodes(mobile).size();
        screen.findViewById(button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Field shown = screen.getClass().getDeclaredField("vCode"); // what the picture shows
        shown.setAccessible(true);
        ((EditText) dialog.findViewById(R.id.et)).setText((String) shown.get(screen));
        dialog.findViewById(R.id.warn_agree_tv).performClick();
        String[] code = new String[1];
        waitFor(() -> {
            List<String> codes = smsCodes(mobile);
            code[0] = codes.size() > before ? codes.get(codes.size() - 1) : null;
            return code[0] != null;
        });
        return code[0];
    }

    /** The user of the record logged in as the app keeps a user after a login. */
    static void loginAs(JsonObject user) {
        AppApplication.mUserInfo.delUserInfo();
        AppApplication.mUserInfo.saveUserInfo(new Gson().fromJson(user, UserInfo.class));
        AppApplication.mUserInfo.setPassword(user.get("password").getAsString());
    }

    /** The first visible view of the type that shows the text (any text when null). */
    static <T extends View> T find(View view, Class<T> type, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (type.isInstance(view) && (text == null || (view instanceof TextView && ((TextView) view).getText().toString().equals(text)))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void click(Activity activity, String text) {
        find(activity.getWindow().getDecorView(), TextView.class, text).performClick();
    }

    /** The records of a data file of the stand-in (stubs/server/data/...). */
    static JsonArray data(String path) throws Exception {
        return JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data", path)),
                StandardCharsets.UTF_8)).getAsJsonArray();
    }

    static JsonObject record(String path, int index) throws Exception {
        return data(path).get(index).getAsJsonObject();
    }
}
