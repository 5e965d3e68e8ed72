/*
 * Keeps one msgNum per user id in the user_message_num table. createOrUpdateMsg writes the pair,
 * replacing any earlier row for that id, and getHasReadNum reads it back. Both turn a null user id
 * into an empty string, so a count written for null is found again under null. SQLite errors come
 * out as java.sql.SQLException.
 */
package com.zenbefen.android.hz24.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.zenbefen.android.hz24.data.UserMessageNum;

import java.sql.SQLException;

/**
 * For each user, how many messages the user has seen, so new ones can be counted.
 */
public class UserMessageNumDao {

    private static final String TABLE = "user_message_num";

    private final SQLiteDatabase mDb;

    /**
     * Rejects a null database before any SQL runs, then creates the table if it is missing. An
     * existing table and its rows are kept.
     */
    public UserMessageNumDao(SQLiteDatabase db) throws SQLException {
        if (db == null) {
            throw new SQLException("database not open");
        }
        mDb = db;
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
                    + " (userid TEXT PRIMARY KEY, msgNum INTEGER NOT NULL DEFAULT 0)");
        } catch (SQLiteException e) {
            throw new SQLException(e);
        }
    }

    /** The number of messages the user has seen, 0 when none is stored. */
    public long getHasReadNum(String userid) throws SQLException {
        Cursor cursor = null;
        try {
            // A null userid is replaced by "" so the bind argument is never null, matching what
            // createOrUpdateMsg stores.
            cursor = mDb.query(TABLE, new String[]{"msgNum"}, "userid = ?",
                    new String[]{userid == null ? "" : userid}, null, null, null);
            // userid is the primary key, so at most one row matches and moveToFirst reads it.
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } catch (SQLiteException e) {
            throw new SQLException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Stores the count exactly as given, even if it is smaller than before. CONFLICT_REPLACE
     * overwrites the user's row: storing 5 and then 8 for the same user leaves 8.
     */
    public void createOrUpdateMsg(UserMessageNum num) throws SQLException {
        ContentValues values = new ContentValues();
        values.put("userid", num.getUserid() == null ? "" : num.getUserid());
        values.put("msgNum", num.getMsgNum());
        try {
            mDb.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (SQLiteException e) {
            throw new SQLException(e);
        }
    }
}
