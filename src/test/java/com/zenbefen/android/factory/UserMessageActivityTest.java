/*
 * Opens the app's message screens by their module routes under Robolectric and checks that titles
 * and text from the recorded sample data appear on them. Each test opens a screen with ModuleRun,
 * asserts on waitFor's result until the text shows, and then either switches to the member's tab
 * or opens one message. The CallsAnswered rule wraps every test. signOut resets the static user
 * token afterwards, so a login made in one test does not carry into the next.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.zenbefen.android.CallsAnswered;
import com.zenbefen.android.factory.variable.Variable;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The message screens as the router opens them: the system messages and the member's own, a message opened. */
@RunWith(RobolectricTestRunner.class)
public class UserMessageActivityTest {
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    @After
    public void signOut() {
        // This runs after each test, pass or fail. The second test opens the message centre
        // without logging in, so it must not inherit the first test's login.
        Variable.SETTING_USER_TOKEN = "";
    }

    @Test
    public void listsTheSystemAndTheMembersMessages() throws Exception {
        // This logs in as the first recorded user. The test fails at once if logIn reports false.
        assertTrue(ModuleRun.logIn(ModuleRun.record("core/users", 0)));
        Activity messages = ModuleRun.open("module://mine/UserMessage", null);
        // The expected title is read from the first recorded system message. The assertion rests
        // on waitFor's boolean result.
        String system = ModuleRun.record("factory1/system_messages", 0).get("title").getAsString();
        assertTrue("a system message", ModuleRun.waitFor(() -> ModuleRun.shows(messages, system)));

        // The tab is looked up by its label text in the window's view tree, not by an id.
        ModuleRun.click(ModuleRun.clickable(ModuleRun.find(messages.getWindow().getDecorView(), "私信"))); // the member's own tab
        JsonObject own = ModuleRun.record("factory1/member_messages", 0);
        assertTrue("the member's message", ModuleRun.waitFor(() -> ModuleRun.shows(messages, own.get("title").getAsString())));
    }

    @Test
    public void opensAMessageOfTheMessageCentre() throws Exception {
        // The expected message is read before the screen opens, so both the wait and the click
        // below use the same record's title.
        JsonObject message = ModuleRun.record("factory1/system_messages", 0);
        Activity centre = ModuleRun.open("module://mine/Message", null);
        assertTrue("a message", ModuleRun.waitFor(() -> ModuleRun.shows(centre, message.get("title").getAsString())));

        // The row is found by the same title that the wait above saw. next then returns the
        // activity that the centre started from that click.
        ModuleRun.click(ModuleRun.clickable(ModuleRun.find(centre.getWindow().getDecorView(), message.get("title").getAsString())));
        Activity detail = ModuleRun.next(centre);
        // This is checked once, without waitFor, so the detail screen must show the content as
        // soon as it is opened.
        assertTrue("its text", ModuleRun.shows(detail, message.get("content").getAsString()));
    }
}
