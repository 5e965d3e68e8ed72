package com.zenbefen.android.factory;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The spot (现场) module from its router link: the live reports and the notices. */
@RunWith(RobolectricTestRunner.class)
public class ModSpotStyle14FragmentTest {

    @Test
    public void reportsAndNotices() throws Exception {
        Activity spot = ModuleRun.open("spot", null);
        String first = ModuleRun.record("factory2live/spot_list", 0).get("title").getAsString();
        String notice = ModuleRun.record("factory2live/spot_notices", 0).get("title").getAsString();
        assertTrue(ModuleRun.waitFor(() -> ModuleRun.shows(spot, first) && ModuleRun.shows(spot, notice)));
        assertTrue(ModuleRun.shows(spot, ModuleRun.record("factory2live/spot_list", 1).get("title").getAsString()));
    }
}
