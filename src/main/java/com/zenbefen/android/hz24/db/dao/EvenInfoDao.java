/*
 * Keeps EventInfo objects in the event_info table through one JsonTable, keyed by each event's
 * getId. Entries are added once per id, read back in insertion order, and removed by id in bulk.
 */
package com.zenbefen.android.hz24.db.dao;

import android.database.sqlite.SQLiteDatabase;

import com.zenbefen.android.hz24.data.EventInfo;

import java.sql.SQLException;
import java.util.List;

/**
 * The cached city events, shown before the server's list arrives.
 */
public class EvenInfoDao {

    private final JsonTable<EventInfo> mTable;

    public EvenInfoDao(SQLiteDatabase db) throws SQLException {
        mTable = new JsonTable<EventInfo>(db, "event_info", EventInfo.class);
    }

    public List<EventInfo> queryForAll() throws SQLException {
        return mTable.queryForAll();
    }

    /**
     * Returns 1 when the row is added and 0 when that id is already stored. The stored JSON is
     * then left as it was, not updated.
     */
    public int createIfNotExists(EventInfo info) throws SQLException {
        return mTable.createIfNotExists(info.getId(), info);
    }

    /**
     * Deletes each event by id and sums the rows removed; ids that are not stored add 0. An
     * SQLException ends the loop, and rows already deleted are not restored here.
     */
    public int delete(List<EventInfo> infos) throws SQLException {
        int count = 0;
        for (EventInfo info : infos) {
            count += mTable.delete(info.getId());
        }
        return count;
    }
}
