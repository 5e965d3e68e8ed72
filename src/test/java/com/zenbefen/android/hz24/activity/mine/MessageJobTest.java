/*
 * Logs in as the first user, opens the Mine tab and follows its unread dot. The message list must
 * show the newest message, and clicking that row must start the detail screen with the message's
 * news content. After the same menu is paused and resumed, the dot must be gone. The controller is
 * kept so that this same menu activity, not a new one, can be paused and resumed.
 */
package com.zenbefen.android.hz24.activity.mine;

import static com.zenbefen.android.hz24.activity.mine.Steps.loginAs;
import static com.zenbefen.android.hz24.activity.mine.Steps.next;
import static com.zenbefen.android.hz24.activity.mine.Steps.openMineTab;
import static com.zenbefen.android.hz24.activity.mine.Steps.record;
import static com.zenbefen.android.hz24.activity.mine.Steps.shows;
import static com.zenbefen.android.hz24.activity.mine.Steps.started;
import static com.zenbefen.android.hz24.activity.mine.Steps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.zenbefen.android.CallsAnswered;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.InformationDetailActivity;
import com.zenbefen.android.hz24.activity.MenuActivityNew;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The unread dot of the Mine tab leads to the messages, each opening its screen; read, the dot goes. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobTest {
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    @After
    public void endProcess() {
        Steps.endProcess();
    }

    @Test
    public void messagesAreListedAndOpenTheirScreen() throws Exception {
        // Record 0 of the messages file is expected as the first row of the list.
        JsonObject newest = record("mine/messages.json", 0); // an article's message
        loginAs(record("core/users.json", 0));
        ActivityController<MenuActivityNew> controller = Robolectric.buildActivity(MenuActivityNew.class).setup();
        MenuActivityNew menu = controller.get();
        openMineTab(menu);
        // The dot is polled because it appears only once the unread state has arrived.
        assertTrue("the unread dot shows", waitFor(() -> menu.findViewById(R.id.red_point).getVisibility() == View.VISIBLE));

        menu.findViewById(R.id.msg_rl).performClick();
        MessageActivity messages = next(menu, MessageActivity.class);
        assertTrue(waitFor(() -> shows(messages, newest.get("content").getAsString())));
        ListView list = ((com.cyterel.lib.listview.PullToRefreshListView) messages.findViewById(R.id.list_view)).getRefreshableView();
        // ListView positions count header views, so the first message sits at the header count;
        // with one pull-to-refresh header, for example, it sits at 1.
        int row = list.getHeaderViewsCount(); // the first message
        // performItemClick needs a row view, so the adapter builds one for that position with no
        // old row to reuse.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Intent detail = started(messages, InformationDetailActivity.class);
        // The message's news_content field, not its id, is what travels as EXTRA_COMMENT_ID.
        assertEquals(newest.get("news_content").getAsString(), detail.getStringExtra("EXTRA_COMMENT_ID"));

        // Pausing and resuming the same menu plays a return from the message screens, and after
        // that the dot must hide.
        controller.pause().resume();
        assertTrue("read, the dot goes", waitFor(() -> menu.findViewById(R.id.red_point).getVisibility() != View.VISIBLE));
    }
}
