/*
 * Checks that goLoginGo2 sends a logged-out user to the login screen with a toast, and sends a
 * logged-in user straight to the asked screen, with the login state held in the static
 * Variable.SETTING_USER_TOKEN. Before each test the LoginUtil singleton is cleared by reflection.
 * After each test the token is emptied, so no test starts logged in.
 */
package com.zenbefen.android.factory.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.zenbefen.android.CallsAnswered;
import com.zenbefen.android.MainLooper;
import com.zenbefen.android.factory.BrowseHistoryActivity;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.variable.Variable;


import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginUtilTest {
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    /** The app's one LoginUtil keeps the application it was made with: each test's is another. */
    @Before
    public void freshLoginUtil() throws Exception {
        java.lang.reflect.Field instance = LoginUtil.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        // A null static field makes the next LoginUtil call build a new instance.
        instance.set(null, null);
    }

    @After
    public void signOut() {
        Variable.SETTING_USER_TOKEN = "";
    }

    @Test
    public void memberScreenOpensOnlyWhenLoggedIn() {
        Application app = RuntimeEnvironment.getApplication();
        Variable.SETTING_USER_TOKEN = "";
        LoginUtil.goLoginGo2(app, "mine", "BrowseHistory", null);
        // The main looper is run for 600 before the check, so anything the call posts has already
        // happened when the toast is read.
        MainLooper.idleFor(600);
        assertEquals(app.getString(R.string.login_first), ShadowToast.getTextOfLatestToast());
        // logged out: the login screen opens instead of the member screen
        String opened = shadowOf(app).getNextStartedActivity().getComponent().getClassName();
        assertTrue(opened, opened.contains("Login"));

        Variable.SETTING_USER_TOKEN = "token";
        LoginUtil.goLoginGo2(app, "mine", "BrowseHistory", null);
        assertEquals(BrowseHistoryActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
