/*
 * Opens the harvest5 route and waits for its grid to show the names of site records 2 and 5. It
 * then taps site 2 and waits for that site's first item. The first item is taken to be the first
 * harvest_items record with the same site_id. After the back control returns to the grid, the home
 * route must show the same site. A second test recreates the screen and expects the grid to appear
 * again in the new instance.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenbefen.android.CallsAnswered;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The hot sites (harvest5) and the home (home) as the router opens them: the sites' grid and a site's contents. */
@RunWith(RobolectricTestRunner.class)
public class ModHarvestStyle5Hot4FragmentTest {
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    @Test
    public void theSitesGridOpensASitesContentsAndGoesBack() throws Exception {
        JsonArray sites = ModuleRun.records("factory2/harvest_sites");
        JsonObject site = sites.get(2).getAsJsonObject();
        String name = site.get("name").getAsString();
        Activity hot = ModuleRun.open("harvest5", null);
        assertTrue("the grid of sites", ModuleRun.waitFor(() -> ModuleRun.shows(hot, name)
                && ModuleRun.shows(hot, sites.get(5).getAsJsonObject().get("name").getAsString())));

        ModuleRun.click((View) ModuleRun.find(hot.getWindow().getDecorView(), name).getParent());
        JsonArray items = ModuleRun.records("factory2/harvest_items");
        String title = null;
        // The title == null test ends the loop at the first matching item; if no item matches,
        // first stays null.
        for (int i = 0; i < items.size() && title == null; i++) {
            if (items.get(i).getAsJsonObject().get("site_id").getAsString().equals(site.get("site_id").getAsString())) {
                title = items.get(i).getAsJsonObject().get("title").getAsString();
            }
        }
        // Copied into an effectively final local so the lambda can use it.
        String first = title;
        assertTrue("the site's contents", ModuleRun.waitFor(() -> ModuleRun.shows(hot, first)));
        ModuleRun.click(hot.findViewById(com.zenbefen.android.factory.modharveststyle5.R.id.harvest5_hot4_site_back));
        assertTrue("back to the grid", ModuleRun.waitFor(() -> ModuleRun.shows(hot, name)));

        Activity home = ModuleRun.open("home", null);
        assertTrue("the home is the same grid", ModuleRun.waitFor(() -> ModuleRun.shows(home, name)));
    }

    @Test
    public void aRecreatedScreenShowsItsModuleAgain() throws Exception {
        String name = ModuleRun.records("factory2/harvest_sites").get(2).getAsJsonObject().get("name").getAsString();
        Activity hot = ModuleRun.open("harvest5", null);
        assertTrue(ModuleRun.waitFor(() -> ModuleRun.shows(hot, name)));
        // get() returns the new instance built by the recreation; the waits use it, not hot,
        // because hot is the destroyed one.
        Activity again = ModuleRun.controller(hot).recreate().get(); // as Android does after a change it doesn't hand over
        assertTrue("the grid of sites again", ModuleRun.waitFor(() -> ModuleRun.shows(again, name)));
        ModuleRun.close(hot);
    }
}
