/*
 * Checks how Go2Util.goTo turns a module link into a started activity, reading the next started
 * intent from the Robolectric application shadow.
 */
package com.zenbefen.android.factory.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.zenbefen.android.CallsAnswered;
import com.zenbefen.android.factory.BrowseHistoryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Go2UtilTest {
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    @Test
    public void moduleLinkOpensItsScreenWithParamsAsExtras() {
        Application app = RuntimeEnvironment.getApplication();
        // The host mine names the module and BrowseHistory the screen. Query parameters become
        // URL-decoded string extras, so %20 arrives as a space, and the fourth argument becomes
        // the title extra.
        Go2Util.goTo(app, "module://mine/BrowseHistory?id=5&tab=a%20b", "", "History", null);

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(BrowseHistoryActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("mine", intent.getStringExtra("sign"));
        assertEquals("5", intent.getStringExtra("id"));
        assertEquals("a b", intent.getStringExtra("tab"));
        assertEquals("History", intent.getStringExtra("title"));
        // The same parameters are also put in a bundle under the extra key.
        assertEquals("5", intent.getBundleExtra("extra").getString("id"));
    }

    @Test
    public void outlinkWinsAndUnknownScreenOpensNothing() {
        Application app = RuntimeEnvironment.getApplication();
        // The second argument, when not empty, is followed instead of the first, so an unknown
        // screen in the first argument doesn't matter.
        Go2Util.goTo(app, "module://mine/NoSuchScreen", "module://mine/BrowseHistory", "", null);
        assertEquals(BrowseHistoryActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        Go2Util.goTo(app, "module://mine/NoSuchScreen", "", "", null);
        // With no outlink and an unknown screen, nothing is started and the call doesn't throw.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
