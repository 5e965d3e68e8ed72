package com.zenbefen.android.hz24.paike;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/** What the 拍客 jobs' tests do as the user: wait while the stand-in answers, follow a started screen, read and tap rows. */
final class PaikeSteps {
    private PaikeSteps() {
    }

    /** The area's own user (stubs/server/data/core/users.json, id 18), signed in as the app keeps a user after a login. */
    static JsonObject signIn() throws Exception {
        JsonObject user = null;
        for (com.google.gson.JsonElement e : JsonParser.parseString(new String(Files.readAllBytes(
                Paths.get("stubs/server/data/core/users.json")), StandardCharsets.UTF_8)).getAsJsonArray()) {
            if ("18".equals(e.getAsJsonObject().get("id").getAsString())) {
                user = e.getAsJsonObject();
            }
        }
        AppApplication.mUserInfo.delUserInfo();
        AppApplication.mUserInfo.saveUserInfo(new Gson().fromJson(user, UserInfo.class));
        AppApplication.mUserInfo.setPassword(user.get("password").getAsString());
        return user;
    }

    static JsonArray records(String file) throws Exception {
        return JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data/paike/" + file)),
                StandardCharsets.UTF_8)).getAsJsonArray();
    }

    /** Runs the main looper in real time (the network runs on real threads) until the condition holds, at most 15 s. */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 150; i++) {
            layOut();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(100);
            MainLooper.idleFor(100);
        }
        return condition.getAsBoolean();
    }

    private static Activity shown;

    /** Lays the screen out on a phone's 1080x1920 display, as its window would be. */
    static void layOut() {
        if (shown != null) {
            View root = shown.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
        }
    }

    /** The screen of the intent, built and shown as Android would; it is the one laid out from then on. */
    static <T extends Activity> T show(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shown = activity;
        layOut();
        return activity;
    }

    /** The main screen opened on the 拍客 tab, as a tap on the tab opens it. */
    static MenuActivityNew paikeTab() {
        return show(MenuActivityNew.class, new Intent().putExtra("module", R.id.module_photo));
    }

    /** The row view of the list that shows the text (laid out first), or null. */
    static View row(RecyclerView list, String text) {
        layOut();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Whether a visible view under view shows the text. */
    static boolean shows(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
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

    /** The row at the list's adapter position, scrolled to and laid out. */
    static View rowAt(RecyclerView list, int position) {
        list.scrollToPosition(position);
        layOut();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The end of the app's process after a test that opened the main screen (its static self goes with it). */
    static void endProcess() {
        // the taps' debouncing (ButterKnife's, static) takes taps again once the looper has run
        MainLooper.idleFor(0);
        MenuActivityNew.mMenuActivity = null;
        shown = null;
    }
}
