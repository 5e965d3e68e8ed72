/*
 * Opens the harvest module through ModuleRun and checks it against records read with
 * ModuleRun.records. The home must show the sorts, the top sites and the hot items. Scrolling the
 * latest list to its end loads the rest. On the ranking, a subscribe tap made while logged out
 * must pass through login first, and the row must then read as subscribed. The site's page must
 * show the same subscribed state and at least one of its own items. The helpers titles, row and
 * siteShowsOneOfItsItems are lookups polled inside waitFor conditions, and the @After resets the
 * static session fields.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenbefen.android.CallsAnswered;
import com.zenbefen.android.factory.modharveststyle10.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The subscription sites' home (harvest) as the router opens it, its ranking and a site's page, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ModHarvestStyle10FragmentTest {
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    /**
     * Variable's token and name are statics that outlive the test, and the login below leaves them
     * set, so they are cleared here for the next test to start logged out.
     */
    @After
    public void signOut() {
        Variable.SETTING_USER_TOKEN = "";
        Variable.SETTING_USER_NAME = "";
    }

    /**
     * Collects the titles of harvest_items records whose kind equals the given kind, in record
     * order, so titles("hot").get(0) is the first hot record.
     */
    private static List<String> titles(String kind) throws Exception {
        List<String> titles = new ArrayList<>();
        JsonArray items = ModuleRun.records("factory2/harvest_items");
        for (int i = 0; i < items.size(); i++) {
            if (kind.equals(items.get(i).getAsJsonObject().get("kind").getAsString())) {
                titles.add(items.get(i).getAsJsonObject().get("title").getAsString());
            }
        }
        return titles;
    }

    /** The row of the list that shows the text. */
    private static View row(RecyclerView list, String text) {
        // Only rows currently laid out are children of the RecyclerView, so a row scrolled off
        // screen is not found and null comes back; callers look the row up again inside each wait
        // rather than keeping it.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (ModuleRun.find(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void homeSectionsMoreSubscribeInTheRankingAndASitesPage() throws Exception {
        Activity home = ModuleRun.open("harvest", null);
        JsonObject top = ModuleRun.record("factory2/harvest_sites", 0);
        JsonObject sort = ModuleRun.record("factory2/harvest_sorts", 0);
        List<String> hot = titles("hot");
        assertTrue("sorts, the top sites and the hot list", ModuleRun.waitFor(() -> ModuleRun.shows(home, sort.get("name").getAsString())
                && ModuleRun.shows(home, top.get("name").getAsString()) && ModuleRun.shows(home, hot.get(0))));
        SmartRecyclerViewLayout content = home.findViewById(R.id.rv_harvest10_content);
        List<String> list = titles("list");
        // The first page holds 6 items. The scroll below asks for the next page, after which the
        // count must equal the number of list-kind records.
        assertEquals("the first page of the latest", 6, content.getAdapter().getAdapterItemCount());
        ModuleRun.shows(home, "");
        content.getRecyclerView().scrollBy(0, 100000); // to the end: the next page (offset)
        assertTrue(ModuleRun.waitFor(() -> content.getAdapter().getAdapterItemCount() == list.size()));

        ModuleRun.click(home.findViewById(R.id.harvest10_rank_hot_harvest_more));
        Activity ranking = ModuleRun.next(home);
        JsonObject site = ModuleRun.record("factory2/harvest_sites", 5);
        String name = site.get("name").getAsString();
        assertTrue("the ranking", ModuleRun.waitFor(() -> ModuleRun.shows(ranking, name)));
        RecyclerView rows = ((SmartRecyclerViewLayout) ranking.findViewById(R.id.rv_harvest10_rank_list)).getRecyclerView();
        ModuleRun.click(row(rows, name).findViewById(R.id.tv_harvest10_subscribe_rank_list_item_care)); // logged out: login
        Activity login = ModuleRun.next(ranking);
        JsonObject user = ModuleRun.record("core/users", 3);
        ModuleRun.click(login.findViewById(com.zenbefen.android.factory.comploginstyle1.R.id.login1_register_user_protocal_choose));
        ((EditText) login.findViewById(com.zenbefen.android.factory.comploginstyle1.R.id.login_name_et)).setText(user.get("member_name").getAsString());
        ((EditText) login.findViewById(com.zenbefen.android.factory.comploginstyle1.R.id.login_pwd_et)).setText(user.get("password").getAsString());
        ModuleRun.click(login.findViewById(com.zenbefen.android.factory.comploginstyle1.R.id.login_btn));
        // The login screen finishing is the sign that the credentials were accepted and control is
        // back on the ranking.
        assertTrue(ModuleRun.waitFor(login::isFinishing));

        // The ranking may rebuild its rows after login, so the row is found afresh before the
        // second subscribe tap.
        assertTrue(ModuleRun.waitFor(() -> ModuleRun.shows(ranking, name) && row(rows, name) != null));
        ModuleRun.click(row(rows, name).findViewById(R.id.tv_harvest10_subscribe_rank_list_item_care));
        String subscribed = ranking.getString(R.string.harvest_subscribe);
        assertTrue("subscribed, the ranking shows it so", ModuleRun.waitFor(() -> ModuleRun.shows(ranking, name)
                && row(rows, name) != null && subscribed.equals(((TextView) row(rows, name)
                .findViewById(R.id.tv_harvest10_subscribe_rank_list_item_care)).getText().toString())));

        ModuleRun.click(row(rows, name));
        Activity page = ModuleRun.next(ranking);
        assertTrue("the site's page, subscribed", ModuleRun.waitFor(() -> ModuleRun.shows(page, site.get("brief").getAsString())
                && subscribed.equals(((TextView) page.findViewById(R.id.harvest10_user_center_subscribe_tv)).getText().toString())));
        assertTrue("its columns' contents", ModuleRun.waitFor(() -> siteShowsOneOfItsItems(page, site)));
    }

    /**
     * True as soon as the page shows the title of any item whose site_id matches the site's. A
     * checked exception from reading the records is rethrown as an AssertionError so the polled
     * condition fails the test.
     */
    private static boolean siteShowsOneOfItsItems(Activity page, JsonObject site) {
        try {
            JsonArray items = ModuleRun.records("factory2/harvest_items");
            for (int i = 0; i < items.size(); i++) {
                JsonObject item = items.get(i).getAsJsonObject();
                if (item.get("site_id").getAsString().equals(site.get("site_id").getAsString())
                        && ModuleRun.shows(page, item.get("title").getAsString())) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
