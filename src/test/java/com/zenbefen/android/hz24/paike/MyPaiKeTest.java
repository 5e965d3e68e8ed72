/*
 * Signs in as the user with id 18, opens the main screen on the Mine tab, taps the My posts entry
 * and checks its list against blogs.json. Each record whose userId is 18 must appear as a row,
 * with a state label chosen from its state field. Any other record's description must not appear
 * in any laid-out row.
 */
package com.zenbefen.android.hz24.paike;

import static com.zenbefen.android.hz24.activity.mine.Steps.started;
import static com.zenbefen.android.hz24.paike.PaikeSteps.records;
import static com.zenbefen.android.hz24.paike.PaikeSteps.row;
import static com.zenbefen.android.hz24.paike.PaikeSteps.shows;
import static com.zenbefen.android.hz24.paike.PaikeSteps.signIn;
import static com.zenbefen.android.hz24.paike.PaikeSteps.waitFor;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.zenbefen.android.CallsAnswered;
import com.zenbefen.android.MainLooper;
import com.zenbefen.android.hz24.R;
import com.zenbefen.android.hz24.activity.MenuActivityNew;
import com.zenbefen.android.hz24.activity.paike.activity.MyPaiKeActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My posts, opened from the Mine tab, list the user's own posts with their review state, and no one else's. */
@RunWith(RobolectricTestRunner.class)
public class MyPaiKeTest {
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    /**
     * Clears the main screen's static reference and the laid-out screen, so the next test starts
     * without them.
     */
    @After
    public void endProcess() {
        PaikeSteps.endProcess();
    }

    @Test
    public void myPostsListTheUsersOwnPostsWithTheirState() throws Exception {
        signIn();
        MenuActivityNew menu = PaikeSteps.show(MenuActivityNew.class, new Intent().putExtra("module", R.id.module_mine));
        // The tap is repeated on every poll until paike_ll exists, since an early tap may not
        // switch the tab.
        assertTrue("the Mine tab", waitFor(() -> {
            menu.findViewById(R.id.module_mine).performClick();
            MainLooper.idleFor(0);
            return menu.findViewById(R.id.paike_ll) != null;
        }));
        menu.findViewById(R.id.paike_ll).performClick();
        MyPaiKeActivity mine = PaikeSteps.show(MyPaiKeActivity.class, started(menu, MyPaiKeActivity.class));
        RecyclerView list = mine.findViewById(R.id.rv_data);
        for (JsonElement e : records("blogs.json")) {
            String words = e.getAsJsonObject().get("description").getAsString();
            if ("18".equals(e.getAsJsonObject().get("userId").getAsString())) {
                assertTrue(words, waitFor(() -> row(list, words) != null));
                // A state of 1 expects the first label; any other value, say 0, expects the
                // second.
                String state = e.getAsJsonObject().get("state").getAsInt() == 1 ? "已发布" : "审核中";
                assertTrue(state, shows(row(list, words), state));
            } else {
                // Only rows that are currently laid out are searched, and there is no wait, so
                // another user's post is checked against the rows shown now.
                assertNull(words, row(list, words));
            }
        }
    }
}
