/*
 * Keeps LotteryInfo objects in the lottery_info table through a JsonTable, using each item's getId
 * as the key. Rows come back in the order they were first added.
 */
package com.zenbefen.android.hz24.db.dao;

import android.database.sqlite.SQLiteDatabase;

import com.zenbefen.android.hz24.data.LotteryInfo;

import java.sql.SQLException;
import java.util.List;

/**
 * The cached lottery pictures, shown before the server's list arrives.
 */
public class LotteryDao {

    private final JsonTable<LotteryInfo> mTable;

    public LotteryDao(SQLiteDatabase db) throws SQLException {
        mTable = new JsonTable<LotteryInfo>(db, "lottery_info", LotteryInfo.class);
    }

    public List<LotteryInfo> queryForAll() throws SQLException {
        return mTable.queryForAll();
    }

    /**
     * Adds the item only if its id is new: 1 means added and 0 means already present. An existing
     * row keeps its earlier JSON.
     */
    public int createIfNotExists(LotteryInfo info) throws SQLException {
        return mTable.createIfNotExists(info.getId(), info);
    }

    /**
     * Removes each item by id and returns the total removed. An id that is not stored counts 0,
     * and an exception stops the loop partway.
     */
    public int delete(List<LotteryInfo> infos) throws SQLException {
        int count = 0;
        for (LotteryInfo info : infos) {
            count += mTable.delete(info.getId());
        }
        return count;
    }
}
