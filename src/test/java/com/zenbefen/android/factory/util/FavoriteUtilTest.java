/*
 * Checks FavoriteUtil against a test FinalDb. Favorites belong to the member in
 * Variable.SETTING_USER_ID, a second add of the same item keeps one row, removal works by content
 * and module, and vod and video share one module. The static member id is reset after each test.
 */
package com.zenbefen.android.factory.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenbefen.android.CallsAnswered;
import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.variable.Variable;

import net.tsz.afinal.db.FinalDb;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FavoriteUtilTest {
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    @After
    public void signOut() {
        Variable.SETTING_USER_ID = "";
    }

    /**
     * Only the content id, the module id and a title built from the id are set.
     */
    private static FavorBean favor(String contentId, String moduleId) {
        FavorBean bean = new FavorBean();
        bean.setContent_id(contentId);
        bean.setModule_id(moduleId);
        bean.setTitle("t" + contentId);
        return bean;
    }

    @Test
    public void favoritesAreKeptOncePerMemberAndRemoved() {
        FinalDb db = FinalDb.create(RuntimeEnvironment.getApplication(), "favor_test.db");
        Variable.SETTING_USER_ID = "m1";
        FavoriteUtil.addFavor(db, favor("9", "news"));
        // The duplicate add leaves one row, as the size check of 1 below shows.
        FavoriteUtil.addFavor(db, favor("9", "news"));

        assertTrue(FavoriteUtil.isFavor(db, "9", "news"));
        assertEquals(1, FavoriteUtil.getFavorListByModule(db, "news").size());

        Variable.SETTING_USER_ID = "m2";
        // The lookup uses the current member id, so m2 doesn't see m1's favorite.
        assertFalse(FavoriteUtil.isFavor(db, "9", "news"));

        Variable.SETTING_USER_ID = "m1";
        FavoriteUtil.removeFavor(db, "9", "news");
        // Checked with the two-argument isFavor, which takes no module id.
        assertFalse(FavoriteUtil.isFavor(db, "9"));
    }

    @Test
    public void vodAndVideoCountAsOneModule() {
        FinalDb db = FinalDb.create(RuntimeEnvironment.getApplication(), "favor_vod_test.db");
        Variable.SETTING_USER_ID = "m1";
        FavoriteUtil.addFavor(db, favor("5", "vod"));
        FavoriteUtil.addFavor(db, favor("6", "video"));

        // Listing by video returns both the vod item and the video item.
        assertEquals(2, FavoriteUtil.getFavorListByModule(db, "video").size());

        // Removing with module video deletes the item saved under vod and leaves item 6.
        FavoriteUtil.removeFavor(db, "5", "video");
        assertFalse(FavoriteUtil.isFavor(db, "5", "vod"));
        assertTrue(FavoriteUtil.isFavor(db, "6", "video"));
    }
}
