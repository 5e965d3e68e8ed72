/*
 * Stores likes through LikeDbUtil in test FinalDb files and reads them back by user and post. It
 * also covers how user id 0, an empty user id and an empty post are treated.
 */
package com.zenbefen.android.factory.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zenbefen.android.CallsAnswered;

import net.tsz.afinal.db.FinalDb;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LikeDbUtilTest {
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    @Test
    public void likesAreKeptPerUserAndPostAndRemoved() {
        FinalDb db = FinalDb.create(RuntimeEnvironment.getApplication(), "like_test.db");
        LikeDbUtil.saveSupportDate(db, "news", "post7", "u1");

        assertEquals(1, LikeDbUtil.getFooterLikeDate(db, "u1", "post7").size());
        // A like is found only for the user who saved it.
        assertEquals(0, LikeDbUtil.getFooterLikeDate(db, "u2", "post7").size());

        LikeDbUtil.deleteLikeDate(db, "u1", "post7");
        assertEquals(0, LikeDbUtil.getFooterLikeDate(db, "u1", "post7").size());
    }

    @Test
    public void anonymousUserOrEmptyPostGivesNullAndDeletesNothing() {
        FinalDb db = FinalDb.create(RuntimeEnvironment.getApplication(), "like_anon_test.db");
        // The save with user 0 does store a row, as the final count shows.
        LikeDbUtil.saveSupportDate(db, "news", "post7", "0");

        // For user 0, an empty user or an empty post, the read returns null rather than an empty
        // list, so callers must check for null.
        assertNull(LikeDbUtil.getFooterLikeDate(db, "0", "post7"));
        assertNull(LikeDbUtil.getFooterLikeDate(db, "", "post7"));
        assertNull(LikeDbUtil.getFooterLikeDate(db, "u1", ""));

        LikeDbUtil.deleteLikeDate(db, "0", "post7");
        // The delete for user 0 removed nothing: the row saved above is still there.
        assertEquals(1, db.findAllByWhere(com.zenbefen.android.factory.bean.LikeBean.class,
                new String[] { "userId" }, new String[] { "0" }).size());
    }
}
