/*
 * Saves browse-history rows through BrowseHistoryDBUtil into a test FinalDb. It checks the read
 * order, that saving the same content again updates its one row, and that clear empties the table.
 */
package com.zenbefen.android.factory.util;

import static org.junit.Assert.assertEquals;

import com.zenbefen.android.CallsAnswered;
import com.zenbefen.android.factory.bean.BrowseHistoryBean;

import java.util.List;

import net.tsz.afinal.db.FinalDb;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BrowseHistoryDBUtilTest {
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    @Test
    public void reopenedItemMovesToTopOnceAndClearEmpties() {
        FinalDb db = FinalDb.create(RuntimeEnvironment.getApplication(), "history_test.db");
        BrowseHistoryDBUtil.save(db, "c1", "1", "f1", "", "", "news", "First", "2026-01-01");
        BrowseHistoryDBUtil.save(db, "c2", "2", "f2", "", "", "news", "Second", "2026-01-02");
        // Same content id c1 with a new title: the list still has two rows, with c1 now first and
        // showing the newer title, so a repeat save replaces the old row and moves it ahead of c2.
        BrowseHistoryDBUtil.save(db, "c1", "1", "f1", "", "", "news", "First again", "2026-01-01");

        List<BrowseHistoryBean> list = BrowseHistoryDBUtil.getList(db);
        assertEquals(2, list.size());
        assertEquals("c1", list.get(0).getContent_id());
        assertEquals("First again", list.get(0).getTitle());
        assertEquals("c2", list.get(1).getContent_id());

        BrowseHistoryDBUtil.clear(db);
        assertEquals(0, BrowseHistoryDBUtil.getList(db).size());
    }
}
