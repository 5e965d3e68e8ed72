/*
 * Marks content as read through ReadedUtil in a test FinalDb and checks that the mark is tied to
 * its module and can be removed.
 */
package com.zenbefen.android.factory.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenbefen.android.CallsAnswered;

import net.tsz.afinal.db.FinalDb;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReadedUtilTest {
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    @Test
    public void readMarksAreStoredPerModuleAndRemoved() {
        FinalDb db = FinalDb.create(RuntimeEnvironment.getApplication(), "readed_test.db");
        ReadedUtil.saveReaded(db, "news", "42");
        // Saving the same mark twice is allowed and doesn't stop the later delete from clearing
        // it.
        ReadedUtil.saveReaded(db, "news", "42");

        assertTrue(ReadedUtil.isReaded(db, "news", "42"));
        // The same content id under another module doesn't count as read.
        assertFalse(ReadedUtil.isReaded(db, "video", "42"));

        ReadedUtil.deleteReaded(db, "news", "42");
        assertFalse(ReadedUtil.isReaded(db, "news", "42"));
    }
}
