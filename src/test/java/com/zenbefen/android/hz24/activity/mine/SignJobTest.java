package com.zenbefen.android.hz24.activity.mine;

import static com.zenbefen.android.hz24.activity.mine.Steps.loginAs;
import static com.zenbefen.android.hz24.activity.mine.Steps.record;
import static com.zenbefen.android.hz24.activity.mine.Steps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenbefen.android.CallsAnswered;
import com.zenbefen.android.MainLooper;
import com.zenbefen.android.hz24.R;
import com.cyterel.lib.communication.http.JSONAccessor;
import com.zenbefen.android.hz24.net.data.LoginResult;
import com.zenbefen.android.hz24.net.data.UserParam;
import com.zenbefen.android.hz24.activity.MenuActivityNew;
import com.zenbefen.android.hz24.view.DialogSignSuccess;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.stream.Collectors;

/** Sign in for points on the Mine tab, once a day. */
@RunWith(RobolectricTestRunner.class)
public class SignJobTest {
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    @After
    public void endProcess() {
        Steps.endProcess();
    }

    @Test
    public void signInGivesTheRulesPointsOnceADay() throws Exception {
        JsonObject user = record("core/users.json", 1);
        JsonObject rule = record("mine/point_rules.json", 0); // the sign-in's rule
        loginAs(user);
        // opened on the Mine tab, as a push to it does (the home tab's pages would earn reading points meanwhile)
        MenuActivityNew menu = Robolectric.buildActivity(MenuActivityNew.class,
                new Intent().putExtra("module", R.id.module_mine)).setup().get();
        MainLooper.idleFor(0);
        TextView sign = menu.findViewById(R.id.sign_btn);
        // the user's points as the server holds them now (other tests of the run may have earned some)
        UserParam ask = new UserParam();
        ask.setAction("GETUSERINFO");
        ask.setUser_id(user.get("id").getAsString());
        LoginResult before = new JSONAccessor(menu, 1).execute("https://app.example/ihangzhou/user", ask, LoginResult.class);
        sign.performClick();
        // the main screen's own dialogs (the privacy one) may come over it meanwhile, so it is looked for among those shown
        assertTrue(waitFor(() -> !signInDialogs().isEmpty()));
        Dialog signed = signInDialogs().get(0);
        assertTrue(((TextView) signed.findViewById(R.id.tv_loginday)).getText().toString().contains(rule.get("point").getAsString() + "积分"));
        String points = "积分：" + (Long.parseLong(before.getUser().getPoint()) + rule.get("point").getAsLong());
        TextView shown = menu.findViewById(R.id.point_tv);
        assertTrue("the Mine tab shows " + points, waitFor(() -> points.equals(shown.getText().toString())));

        signed.dismiss();
        sign.performClick(); // the same day again
        Steps.idle(10);
        assertEquals("已签到", sign.getText().toString());
        assertFalse(signed.isShowing());
        assertEquals(1, signInDialogs().size());
        assertEquals(points, shown.getText().toString());
    }

    private static List<Dialog> signInDialogs() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof DialogSignSuccess).collect(Collectors.toList());
    }
}
